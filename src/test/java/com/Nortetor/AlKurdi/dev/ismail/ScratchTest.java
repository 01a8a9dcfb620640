package com.Nortetor.AlKurdi.dev.ismail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void explore() throws Exception {
        System.out.println("VM " + System.getProperty("java.vm.name"));
    }
}
