/*
 * A JUnit rule that plays the Android system's part around each Robolectric test. Before the test
 * it gives media a duration and creates the manifest's content providers; afterwards it closes
 * activities, PlayerService and static state. In between, tests move time forward with run and
 * runUntil, whose 50 ms steps deliver queued service starts to a single PlayerService controller
 * and end activities that have finished. start and open record every activity controller in one
 * list, and run and powerOff walk that list.
 */
package com.Nortetor.AlKurdi.dev.ismail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.lifecycle.LifecycleObserver;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.Nortetor.AlKurdi.dev.ismail.Services.PlayerService;
import com.Nortetor.AlKurdi.dev.ismail.activities.Home;
import com.Nortetor.AlKurdi.dev.ismail.activities.Splash;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The host's part of a device, shared by the start and the tests: the audio device behind
 * MediaPlayer.create, services started by the app delivered to PlayerService, due alarms fired,
 * activities the app starts brought up, and time passed on the main looper.
 */
public class Device implements TestRule {

    /**
     * Static, so one server lasts across every test in the run; only stopStandIn ends it.
     */
    private static StandInServer standIn;
    /**
     * Every activity brought up through start, in launch order; powerOff closes them newest first.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private ServiceController<PlayerService> service;
    /**
     * Incremented before each startCommand, so the first delivery in a test gets id 1.
     */
    private int startId;

    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                // powerOff runs in finally, so even a failing test leaves no activities, service
                // or static state behind for the next one.
                powerOn();
                try {
                    test.evaluate();
                } finally {
                    powerOff();
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    private void powerOn() throws Exception {
        // Every data source reports a 2000 ms duration with no preparation delay, so media can be
        // prepared for any source.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The system creates the manifest's content providers at process start; Robolectric does not.
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS);
        // Each provider class is loaded by name and registered under its manifest authority.
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /**
     * The stand-in config and audio server, with Config.JSON_URLL pointed at it. The tests share
     * one for their whole run, which ends it: the surah links that database.Database builds keep
     * its address.
     */
    public static StandInServer standIn() throws Exception {
        // The server is created lazily on first use. Every call re-points Config.JSON_URLL because
        // an earlier test may have changed it.
        if (standIn == null) standIn = new StandInServer();
        Config.JSON_URLL = standIn.configUrl();
        return standIn;
    }

    public static void stopStandIn() {
        // Clearing the field lets a later standIn call start a new server.
        if (standIn != null) standIn.stop();
        standIn = null;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Passes ms of device time on the main looper in short steps, with the background threads
     * (network, ExoPlayer) given time to work, started services delivered and finished activities
     * ended in between.
     */
    public void run(long ms) throws InterruptedException {
        // Time passes in 50 ms steps and the loop stops only once passed reaches ms. For example,
        // ms of 120 runs three steps (passed 0, 50 and 100) and advances 150 ms in total.
        for (long passed = 0; passed < ms; passed += 50) {
            deliverServices();
            for (ActivityController<?> controller : activities) {
                Activity activity = controller.get();
                // An activity that called finish is taken through pause, stop and destroy here, in
                // the order the system would use.
                if (activity.isFinishing() && !activity.isDestroyed()) controller.pause().stop().destroy();
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            // The real 2 ms sleep gives background threads wall-clock time to work, which idling
            // the looper alone does not.
            Thread.sleep(2);
        }
        // A final delivery picks up services started during the last looper step.
        deliverServices();
    }

    /**
     * Runs until the condition holds or ms of device time have passed; tells whether it holds.
     */
    public boolean runUntil(long ms, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each step and once more at the end, so a condition that
        // is already true returns true without passing any time.
        for (long passed = 0; passed < ms && !condition.getAsBoolean(); passed += 50) run(50);
        return condition.getAsBoolean();
    }

    /**
     * Hands each intent the app started a service with to PlayerService, creating it when none
     * runs and destroying it once it has stopped itself or been stopped.
     */
    public void deliverServices() {
        // A service that stopped itself since the last call is destroyed first, so the next intent
        // creates a fresh one.
        if (service != null && shadowOf(service.get()).isStoppedBySelf()) stopService();
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            // The first intent both builds and creates the service; that intent and every later
            // one then go through startCommand.
            if (service == null) service = Robolectric.buildService(PlayerService.class, intent).create();
            service.withIntent(intent).startCommand(0, ++startId);
            // Checked after each command, so a service that stops itself partway through the queue
            // is recreated for the next intent.
            if (shadowOf(service.get()).isStoppedBySelf()) stopService();
        }
        // One stop request is taken per call, and it acts only when a service is running.
        if (shadowOf(app()).getNextStoppedService() != null && service != null) stopService();
    }

    private void stopService() {
        // Runs onDestroy and drops the controller, so service() returns null until the next start.
        service.destroy();
        service = null;
    }

    /**
     * Closes what the app left open, as the end of its process would: the activities and
     * PlayerService, and the app's watch on the process lifecycle, which outlives a test here.
     */
    private void powerOff() throws Exception {
        // Newest first, so an activity opened from another is closed before the one beneath it.
        // Activities already destroyed are skipped.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isDestroyed()) activities.get(i).close();
        }
        if (service != null) stopService();
        // A second of device time lets work posted during those closures finish before the static
        // state is reset.
        run(1000);
        // Removing the application as an observer keeps later tests' process lifecycle events from
        // reaching this instance.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver((LifecycleObserver) app());
        // A new process starts with the static state at its initial values: no local broadcast
        // receivers, the player's fields as declared.
        Field localBroadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        localBroadcasts.setAccessible(true);
        localBroadcasts.set(null, null);
        PlayerService.setNamesServices = PlayerService.setPathsServices = "";
        PlayerService.isPlaying = PlayerService.isPaused = PlayerService.isRepeat = PlayerService.isRandom = false;
    }

    public PlayerService service() {
        // Returns null when no service is running, including after it stopped itself and
        // deliverServices destroyed it.
        return service == null ? null : service.get();
    }

    /**
     * Fires the alarms set for the given wall-clock time or earlier.
     */
    public void fireAlarmsDueBy(long timeMillis) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.triggerAtTime <= timeMillis) alarms.fireAlarm(alarm);
        }
    }

    /**
     * Starts the app as launchFromSplash does, with the stand-in config.
     */
    public Home launch() throws Exception {
        standIn();
        return launchFromSplash();
    }

    /**
     * Starts the app from its launcher activity, Splash, and brings up Home once Splash has
     * started it.
     */
    public Home launchFromSplash() throws Exception {
        start(Splash.class, null);
        // Waits up to 10000 ms for Splash to start any activity. open then fails unless that
        // activity is Home.
        runUntil(10000, () -> shadowOf(app()).peekNextStartedActivity() != null);
        return open(Home.class);
    }

    /**
     * Brings up the activity the app started last, which must be of the given class.
     */
    public <T extends Activity> T open(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be opened only once.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // A null intent or an intent for another class fails with an AssertionError naming what
        // was actually started.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return start(type, intent);
    }

    /**
     * Creates, starts and resumes the activity as the system would for the intent.
     */
    public <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible. The
        // controller is kept so that run and powerOff can later finish and close it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        return controller.get();
    }
}
