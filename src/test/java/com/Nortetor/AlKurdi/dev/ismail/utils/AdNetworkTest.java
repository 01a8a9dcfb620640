/*
 * Checks banner and interstitial ads. One test goes from Home to four screens and expects each
 * banner slot's first child to be an AdView with the same unit id; with ad_type "google", it
 * expects mList to hold a PublisherAdView. The other test drives AdNetwork's interstitial
 * directly. It uses object identity to tell whether a show call also loaded a new ad, and expects
 * no ad at all once ad_status is "off".
 */
package com.Nortetor.AlKurdi.dev.ismail.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.Nortetor.AlKurdi.dev.ismail.Device;
import com.Nortetor.AlKurdi.dev.ismail.R;
import com.Nortetor.AlKurdi.dev.ismail.activities.Home;
import com.Nortetor.AlKurdi.dev.ismail.activities.HomeNit;
import com.Nortetor.AlKurdi.dev.ismail.activities.MenuFav;
import com.Nortetor.AlKurdi.dev.ismail.activities.MenuList;
import com.Nortetor.AlKurdi.dev.ismail.activities.mList;
import com.Nortetor.AlKurdi.dev.ismail.activities.mListAd3iya;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdNetworkTest {

    @Rule
    public final Device device = new Device();

    private static ViewGroup banner(Activity screen) {
        return screen.findViewById(R.id.banner_ad_view);
    }

    @Test
    public void everyScreenShowsTheConfiguredBanner() throws Exception {
        Home home = device.launch();
        assertEquals("ca-app-pub-3940256099942544/6300978111", ((AdView) banner(home).getChildAt(0)).getAdUnitId());
        // buttons and screens are paired by index: each tap must open the screen at the same
        // position.
        int[] buttons = {R.id.startButton, R.id.ad3iyaButton, R.id.myfav, R.id.startNetButton};
        Class<?>[] screens = {MenuList.class, mListAd3iya.class, MenuFav.class, HomeNit.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Activity screen = device.open(screens[i].asSubclass(Activity.class));
            assertEquals("ca-app-pub-3940256099942544/6300978111", ((AdView) banner(screen).getChildAt(0)).getAdUnitId());
        }

        // commit rather than apply, so the write is done before the next line starts HomeNit.
        Device.app().getSharedPreferences("ads_setting", Context.MODE_PRIVATE).edit().putString("ad_type", "google").commit();
        ((HomeNit) device.start(HomeNit.class, null)).findViewById(R.id.start).performClick();
        assertEquals("/6499/example/banner", ((PublisherAdView) banner(device.open(mList.class)).getChildAt(0)).getAdUnitId());
    }

    @Test
    public void interstitialIsShownAndReloadedOnEveryIntervalthTap() throws Exception {
        Home home = device.launch();
        AdNetwork adNetwork = new AdNetwork(home);
        adNetwork.loadInterstitialAdNetwork(1);
        InterstitialAd first = adNetwork.interstitialAd;
        // With an interval of 3, the first two calls keep the loaded ad and the third replaces it,
        // so a new ad comes on every third call.
        adNetwork.showInterstitialAdNetwork(1, 3);
        adNetwork.showInterstitialAdNetwork(1, 3);
        assertSame(first, adNetwork.interstitialAd);
        adNetwork.showInterstitialAdNetwork(1, 3);
        InterstitialAd second = adNetwork.interstitialAd;
        assertNotSame(first, second);
        // A first argument of 0 leaves the ad as it is, even with an interval of 1.
        adNetwork.showInterstitialAdNetwork(0, 1);
        assertSame(second, adNetwork.interstitialAd);

        // With 0 and with 1 as the interval, every single call replaces the ad.
        for (int interval : new int[]{0, 1}) {
            InterstitialAd before = adNetwork.interstitialAd;
            adNetwork.showInterstitialAdNetwork(1, interval);
            assertNotSame(before, adNetwork.interstitialAd);
        }

        // With ad_status "off", loading leaves interstitialAd null and showing creates none.
        Device.app().getSharedPreferences("ads_setting", Context.MODE_PRIVATE).edit().putString("ad_status", "off").commit();
        AdNetwork off = new AdNetwork(home);
        off.loadInterstitialAdNetwork(1);
        off.showInterstitialAdNetwork(1, 1);
        assertNull(off.interstitialAd);
    }
}
