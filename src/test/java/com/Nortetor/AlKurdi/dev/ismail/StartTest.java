package com.Nortetor.AlKurdi.dev.ismail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import com.Nortetor.AlKurdi.dev.ismail.activities.Home;
import com.Nortetor.AlKurdi.dev.ismail.activities.Splash;
import com.Nortetor.AlKurdi.dev.ismail.database.prefs.AdsPref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final Device device = new Device();

    @Test
    public void splashOpensHomeAfterItsDelay() throws Exception {
        Device.standIn();
        long created = SystemClock.uptimeMillis();
        device.start(Splash.class, null);
        // This runs up to 1900 ms after creation, whatever start itself took. If start used 300
        // ms, 1600 more are run.
        device.run(created + 1900 - SystemClock.uptimeMillis());
        assertNull(shadowOf(Device.app()).peekNextStartedActivity());
        device.run(200);
        assertNotNull(device.open(Home.class));
    }

    @Test
    public void withAnAppOpenAdHomeOpensAfterTheAdAndTheTimer() throws Exception {
        device.launch();
        assertEquals("on", new AdsPref(Device.app()).getAdStatus());

        long created = SystemClock.uptimeMillis();
        device.start(Splash.class, null);
        device.run(created + 3900 - SystemClock.uptimeMillis());
        assertNull(shadowOf(Device.app()).peekNextStartedActivity());
        device.run(200);
        assertNotNull(device.open(Home.class));
    }
}
