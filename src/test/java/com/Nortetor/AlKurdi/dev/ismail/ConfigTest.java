/*
 * Robolectric tests for how the app gets its remote config. The Device rule brings up the emulated
 * device, and Config.JSON_URLL is pointed at the address under test before Splash or MyApplication
 * starts. Each test runs the main looper until the expected value appears, then checks what ended
 * up in SharedPref, AdsPref and Home's static fields. Three of the tests cover falling back to the
 * bundled config: a missing file, an empty settings array and an unreachable host.
 */
package com.Nortetor.AlKurdi.dev.ismail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.Nortetor.AlKurdi.dev.ismail.activities.Home;
import com.Nortetor.AlKurdi.dev.ismail.activities.MyApplication;
import com.Nortetor.AlKurdi.dev.ismail.activities.Splash;
import com.Nortetor.AlKurdi.dev.ismail.database.prefs.AdsPref;
import com.Nortetor.AlKurdi.dev.ismail.database.prefs.SharedPref;
import com.onesignal.OneSignal;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Rule
    public final Device device = new Device();

    /**
     * Reads the preferences from the app on every call, so each assertion sees whatever the app
     * has applied so far.
     */
    private SharedPreferences setting() {
        return Device.app().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    @Test
    public void remoteConfigIsSavedAndShownByHome() throws Exception {
        // standIn also points Config.JSON_URLL at this server, so launch fetches the served config
        // rather than the bundled one.
        StandInServer standIn = Device.standIn();
        device.launch();

        // The same audio URL must reach both the saved preferences and Home's static field.
        assertEquals(standIn.audioUrl(), setting().getString("quran_link", null));
        assertEquals(standIn.audioUrl(), Home.QuranLink);
        assertEquals("https://config.example/", Home.Link_SITEWEB);
        assertEquals("https://config.example/privacy-policy.html", Home.policy);
        assertEquals("Placeholder+Developer", Home.more_apps);
        // 20 and 3 can only come from the served config, because before any save getrate and
        // getInterstitialAdInterval both return 0.
        assertEquals(20, new SharedPref(Device.app()).getrate());
        AdsPref adsPref = new AdsPref(Device.app());
        assertEquals("admob", adsPref.getAdType());
        assertEquals(3, adsPref.getInterstitialAdInterval());
    }

    @Test
    public void applicationSubscribesTheTopicFromTheRemoteConfig() throws Exception {
        // Only the server and URL are set up here. MyApplication.onCreate is then called directly,
        // without starting any activity.
        Device.standIn();
        ((MyApplication) Device.app()).onCreate();
        // The push settings that follow the app id are made before the config has come.
        assertFalse(OneSignal.isLocationShared());
        // The config is fetched in the background, so the looper runs for up to 5000 ms until the
        // app-id line appears. The topic line is then checked without any further waiting.
        assertTrue(device.runUntil(5000, () -> ShadowLog.getLogsForTag(MyApplication.TAG).stream()
                .anyMatch(log -> log.msg.equals("OneSignal App ID : 00000000-0000-0000-0000-000000000000"))));
        assertTrue(ShadowLog.getLogsForTag(MyApplication.TAG).stream()
                .anyMatch(log -> log.msg.equals("FCM Subscribe topic : quran_player")));
    }

    @Test
    public void bundledConfigIsSavedWhenTheServerHasNone() throws Exception {
        // Swapping the file name keeps the server reachable but requests a path it does not serve,
        // which drives Splash to the bundled fallback.
        Config.JSON_URLL = Device.standIn().configUrl().replace("config.json", "missing.json");
        device.start(Splash.class, null);
        // runUntil returns false on timeout, so assertTrue fails here instead of letting the
        // equality checks read an empty file.
        assertTrue(device.runUntil(5000, () -> setting().contains("quran_link")));

        assertEquals("https://audio.example/quran/", setting().getString("quran_link", null));
        assertEquals("https://config.example/privacy-policy.html", setting().getString("privacy_policy_url", null));
        // The bundled config sets the status to "on", which tells it apart from AdsPref's "off"
        // default.
        assertEquals("on", new AdsPref(Device.app()).getAdStatus());
    }

    @Test
    public void bundledConfigIsSavedWhenTheServerSendsNoSettings() throws Exception {
        // Port 0 lets the OS choose a free loopback port, which is read back below through
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A well-formed body with empty arrays, so the fetch succeeds but there is no settings
            // entry to save.
            byte[] body = "{\"settings\": [], \"ads\": []}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Set before the manual onCreate and the Splash start, so both read this server's
            // address.
            Config.JSON_URLL = "http://127.0.0.1:" + server.getAddress().getPort() + "/config.json";
            ((MyApplication) Device.app()).onCreate();
            device.start(Splash.class, null);
            assertTrue(device.runUntil(5000, () -> setting().contains("quran_link")));
            assertEquals("https://audio.example/quran/", setting().getString("quran_link", null));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server and its port
            // open.
            server.stop(0);
        }
    }

    @Test
    public void bundledConfigIsSavedWhenTheServerCannotBeReached() throws Exception {
        // The reserved .invalid domain never resolves, so the fetch fails without any network
        // access.
        Config.JSON_URLL = "http://unreachable.invalid/remote.json";
        device.start(Splash.class, null);
        assertTrue(device.runUntil(5000, () -> setting().contains("quran_link")));
        // Checks quran_link2 rather than quran_link, which confirms the whole bundled settings
        // entry was written and not only the first link.
        assertEquals("https://audio.example/quran2/", setting().getString("quran_link2", null));
    }
}
