/*
 * Drives the Home screen through the Device rule and checks where each of its controls leads. Each
 * test clicks a view by id, then reads what the shadows recorded: the latest alert dialog or
 * toast, the next started intent, the stored privacy flag and consent status, or an overlay's
 * visibility. The link tests register an activity that answers https views, because with none the
 * privacy title shows the not-available toast instead of starting anything. Started intents sit in
 * a queue and are taken off one at a time, so each assertion reads the intent from the click just
 * before it.
 */
package com.Nortetor.AlKurdi.dev.ismail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.Nortetor.AlKurdi.dev.ismail.Helper.AppPreferences;
import com.Nortetor.AlKurdi.dev.ismail.Helper.Utils;
import com.Nortetor.AlKurdi.dev.ismail.activities.FragmentWebView;
import com.Nortetor.AlKurdi.dev.ismail.activities.Home;
import com.Nortetor.AlKurdi.dev.ismail.activities.HomeNit;
import com.Nortetor.AlKurdi.dev.ismail.activities.MenuFav;
import com.Nortetor.AlKurdi.dev.ismail.activities.MenuList;
import com.Nortetor.AlKurdi.dev.ismail.activities.Website;
import com.Nortetor.AlKurdi.dev.ismail.activities.mList;
import com.Nortetor.AlKurdi.dev.ismail.activities.mListAd3iya;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Rule shared by every test: it gives the application and the launch, start, open and run
     * calls used below.
     */
    @Rule
    public final Device device = new Device();

    /**
     * A browser and a store app that open web and market links.
     */
    private void installBrowser() {
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        ShadowPackageManager packageManager = shadowOf(Device.app().getPackageManager());
        // The activity has to be known to the package manager before a filter can be attached to
        // it. The filter matches only ACTION_VIEW with the default category and the https scheme.
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so two calls in a row give two
     * different starts, or null once the queue is empty.
     */
    private Intent nextStarted() {
        return shadowOf(Device.app()).getNextStartedActivity();
    }

    @Test
    public void privacyDialogAcceptedIsStoredAndNotShownAgain() throws Exception {
        // Nothing is stored yet on a first launch, so the privacy dialog is the latest alert
        // dialog.
        device.launch();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(privacy.isShowing());

        // Accept closes the dialog and stores both the acceptance and a personalized consent
        // status.
        privacy.findViewById(R.id.accept).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(new AppPreferences(Device.app()).isAcceptPrivacy());
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(Device.app()).getConsentStatus());

        // reset forgets the remembered dialog, so a null afterwards proves that the second Home
        // start showed none.
        ShadowAlertDialog.reset();
        device.start(Home.class, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void privacyDialogExitClosesHomeAndItsTitleOpensThePolicy() throws Exception {
        Home home = device.launch();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();

        // The first click has no activity to resolve to and only toasts. After installBrowser the
        // same click starts a view intent for the policy page, and the dialog stays open behind
        // it.
        privacy.findViewById(R.id.consentTitle).performClick();
        assertEquals(Utils.NotAvailableMessage, ShadowToast.getTextOfLatestToast());
        installBrowser();
        privacy.findViewById(R.id.consentTitle).performClick();
        assertEquals("https://config.example/privacy-policy.html", nextStarted().getDataString());
        assertTrue(privacy.isShowing());

        // Exit finishes Home without storing acceptance.
        privacy.findViewById(R.id.exit).performClick();
        assertTrue(home.isFinishing());
        assertFalse(new AppPreferences(Device.app()).isAcceptPrivacy());
    }

    @Test
    public void menuButtonsOpenTheirScreens() throws Exception {
        Home home = device.launch();
        // The two arrays are paired by index, so a button added to one must go into the other at
        // the same place.
        int[] buttons = {R.id.startButton, R.id.ad3iyaButton, R.id.myfav, R.id.siteweb, R.id.privacy, R.id.startNetButton};
        Class<?>[] screens = {MenuList.class, mListAd3iya.class, MenuFav.class, Website.class, FragmentWebView.class, HomeNit.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // peek leaves the intent queued. It is removed for every button but the last, so the
            // HomeNit start is still there for device.open just below.
            assertEquals(screens[i].getName(), shadowOf(Device.app()).peekNextStartedActivity().getComponent().getClassName());
            if (i < buttons.length - 1) nextStarted();
        }
        HomeNit homeNit = device.open(HomeNit.class);
        homeNit.findViewById(R.id.start).performClick();
        device.open(mList.class);

        // siteweb is clicked again so that Website can be opened from a fresh start. The page it
        // loads is read from the WebView that is the first child of its content frame.
        home.findViewById(R.id.siteweb).performClick();
        ViewGroup content = device.open(Website.class).findViewById(android.R.id.content);
        assertEquals("https://config.example/", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void moreAppsRateAndAboutOpenTheirLinks() throws Exception {
        // Installed before launch, so the link buttons below have an activity to resolve to.
        installBrowser();
        Home home = device.launch();

        home.findViewById(R.id.moreApps).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Placeholder+Developer", nextStarted().getDataString());
        home.findViewById(R.id.rateButton).performClick();
        Intent rate = nextStarted();
        // The rate intent carries the app's own package id in a market link and is pinned to the
        // store package.
        assertEquals("market://details?id=com.Nortetor.AlKurdi.dev.ismail", rate.getDataString());
        assertEquals("com.android.vending", rate.getPackage());

        home.findViewById(R.id.btn_about).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 1.1.3", ((TextView) about.findViewById(R.id.txt_app_version)).getText().toString());
        // The terms link starts FragmentWebView and also dismisses the about dialog.
        about.findViewById(R.id.textterms).performClick();
        assertEquals(FragmentWebView.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(about.isShowing());
    }

    @Test
    public void backShowsTheExitOverlay() throws Exception {
        Home home = device.launch();
        View overlay = home.findViewById(R.id.lyt_exit);
        home.onBackPressed();
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // Cancel does not hide the overlay at once; it is checked as gone only after 300 ms have
        // run.
        home.findViewById(R.id.txt_cancel).performClick();
        device.run(300);
        assertEquals(View.GONE, overlay.getVisibility());

        home.onBackPressed();
        // Minimize hides the overlay straight away and starts a home-category intent.
        home.findViewById(R.id.txt_minimize).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));

        home.onBackPressed();
        // Exit finishes Home only after a delay: it is not finishing right after the click, but it
        // is once 300 ms more have run.
        home.findViewById(R.id.txt_exit).performClick();
        assertFalse(home.isFinishing());
        device.run(300);
        assertTrue(home.isFinishing());
    }
}
