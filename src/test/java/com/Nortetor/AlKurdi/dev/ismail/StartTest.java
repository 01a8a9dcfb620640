package com.Nortetor.AlKurdi.dev.ismail;

import static org.junit.Assert.assertNotNull;

import com.Nortetor.AlKurdi.dev.ismail.activities.Home;
import com.Nortetor.AlKurdi.dev.ismail.activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensHome() throws Exception {
        Device device = new Device();
        Robolectric.buildActivity(Splash.class).setup();
        device.run(2500);
        assertNotNull(device.open(Home.class));
    }
}
