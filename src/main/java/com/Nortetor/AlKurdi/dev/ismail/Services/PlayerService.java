/*
 * Runs audio playback as a started Android service around one ExoPlayer, driven by intents built
 * with startAction or startAction1 and by the buttons on its media notification. onStartCommand
 * merges each intent's track names and path into static fields that the notification and other
 * classes read. It then plays, pauses or stops the player and forwards the action to a
 * MediaSession, whose callbacks redraw the foreground notification and broadcast the state. Player
 * events, a half-second position ticker and seek requests also travel as LocalBroadcastManager
 * broadcasts. Losing audio focus pauses playback through the same intent path, and regaining focus
 * resumes it only if the player had been set to play.
 */
package com.Nortetor.AlKurdi.dev.ismail.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.media.session.MediaButtonReceiver;

import com.Nortetor.AlKurdi.dev.ismail.Config;
import com.Nortetor.AlKurdi.dev.ismail.R;
import com.Nortetor.AlKurdi.dev.ismail.activities.MenuList;
import com.Nortetor.AlKurdi.dev.ismail.activities.mList;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class PlayerService extends Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Extra keys written by startAction1; onStartCommand reads this set first, so values under the
     * unprefixed keys win when one intent carries both.
     */
    private static final String STREAM1_NAME_PARAMETER = "1getName";
    private static final String STREAM1_NAME_PARAMETER1 = "1getName1";
    private static final String STREAM1_NAME_PARAMETER2 = "1getName2";
    private static final String STREAM1_NAME_PARAMETER3 = "1getName3";
    private static final String STREAM1_NAME_PARAMETER4 = "1getName4";
    private static final String STREAM1_URL_PARAMETER = "1getPath";

    /**
     * Extra keys written by startAction: a main name, four numbered names and the media path.
     */
    private static final String STREAM_NAME_PARAMETER = "getName";
    private static final String STREAM_NAME_PARAMETER1 = "getName1";
    private static final String STREAM_NAME_PARAMETER2 = "getName2";
    private static final String STREAM_NAME_PARAMETER3 = "getName3";
    private static final String STREAM_NAME_PARAMETER4 = "getName4";
    private static final String STREAM_URL_PARAMETER = "getPath";

    public static final String ACTION_UNMUTE = "unmute";
    public static final String ACTION_MUTE = "mute";
    public static final String ACTION_STOP = "stop";
    public static final String ACTION_LOADED = "loaded";
    public static final String CHANNEL_DEFAULT_IMPORTANCE = "Channel";
    /**
     * Foreground notification id passed to startForeground; each rebuild reuses it, so the
     * notification is replaced rather than stacked.
     */
    public static final int ONGOING_NOTIFICATION_ID = 19;

    public static final String TAG = "PlayerService";

    /**
     * These serve both as service intent actions and as local broadcast actions, so a screen
     * listening for next hears the service asking it to advance, for example when a track ends
     * without repeat.
     */
    public static final String ACTION_NEXT = "next";
    public static final String ACTION_PREVIOUS = "previous";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_BUFFERING = "buffering";
    public static final String ACTION_ERROR = "error";
    public static final String ACTION_PAYLOAD = "payload";
    public static final String ACTION_CURRENT_POS = "current_pos";
    public static final String ACTION_SEEK_TO = "seek_to";
    public static final String ACTION_NOTIF_STOP = "notification_stop";

    /**
     * Current track names and path, static so other classes can read them and they survive across
     * service instances; buildNotification copies them into the notification's activity intents.
     */
    public static String setNamesServices = "";
    public static String setNamesServices1 = "";
    public static String setNamesServices2 = "";
    public static String setNamesServices3 = "";
    public static String setNamesServices4 = "";
    public static String setPathsServices = "";

    /**
     * isPlaying is set on READY and cleared on buffering, end, timeline change, stop and error;
     * playingRecording marks a local file or FROM_RECORDING_PLAYER source.
     */
    public static boolean playingRecording, isPlaying;
    /**
     * A path equal to this, like a path starting with file:, marks the source as a recording when
     * the player becomes ready.
     */
    public static final String FROM_RECORDING_PLAYER = "player0";
    public static boolean isRepeat;
    public static boolean isRandom;
    /**
     * -1 means no recording is selected; it is reset to -1 whenever a non-recording source becomes
     * ready.
     */
    public static int currentPlayingRecording = -1;
    /**
     * Set by pause and stop, cleared by play; READY starts playback only while it is false.
     */
    public static boolean isPaused;
    /**
     * Captured from getPlayWhenReady on focus loss, so regaining focus resumes only what was
     * playing before.
     */
    private boolean shouldResumeAfterInterruption;
    /**
     * Set on each command and used by onDestroy to abandon audio focus.
     */
    private AudioManager mAudioManager;
    private WifiManager.WifiLock wifiLock;

    private ExoPlayer exoPlayer;

    private MediaSession mSession;
    private MediaController mController;
    private Handler handlerPlayerPosition;
    /**
     * Kept so onDestroy can unregister the seek receiver; stays null if no command ever arrived.
     */
    LocalBroadcastManager broadcastManager;
    /**
     * True when the next play must prepare a new media source; false means the prepared one is
     * just resumed.
     */
    public boolean exoMedia;
    public DataSource.Factory dataSourceFactory;
    DefaultExtractorsFactory extractorsFactory;
    MediaSessionCompat mMediaSession;

    /**
     * Handles ACTION_SEEK_TO broadcasts whose payload is a position in whole seconds, seeking
     * within the current item; a missing payload or non-numeric text throws and is caught, so that
     * seek is skipped.
     */
    BroadcastReceiver seekbarBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if (!intent.getStringExtra(ACTION_PAYLOAD).equals("")) {
                    if (exoPlayer != null) {
                        // Seconds become milliseconds below: a payload of "42" seeks to 42000 ms.
                        long seek_to = Long.parseLong(intent.getStringExtra(ACTION_PAYLOAD));
                        try {
                            exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(),seek_to*1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Same as startAction but writes the 1-prefixed extra keys; onStartCommand applies both sets
     * the same way.
     */
    public static void startAction1(Context context, String action,
                                    String streamName, String streamName1, String streamName2, String streamName3, String streamName4, String setPathsServices) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.setAction(action);
        intent.putExtra(STREAM1_NAME_PARAMETER, streamName);
        intent.putExtra(STREAM1_NAME_PARAMETER1, streamName1);
        intent.putExtra(STREAM1_NAME_PARAMETER2, streamName2);
        intent.putExtra(STREAM1_NAME_PARAMETER3, streamName3);
        intent.putExtra(STREAM1_NAME_PARAMETER4, streamName4);
        intent.putExtra(STREAM1_URL_PARAMETER, setPathsServices);
        context.startService(intent);
    }
    public static void startAction(Context context, String action,
                                   String streamName, String streamName1, String streamName2, String streamName3, String streamName4, String setPathsServices) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.setAction(action);
        intent.putExtra(STREAM_NAME_PARAMETER, streamName);
        intent.putExtra(STREAM_NAME_PARAMETER1, streamName1);
        intent.putExtra(STREAM_NAME_PARAMETER2, streamName2);
        intent.putExtra(STREAM_NAME_PARAMETER3, streamName3);
        intent.putExtra(STREAM_NAME_PARAMETER4, streamName4);
        intent.putExtra(STREAM_URL_PARAMETER, setPathsServices);
        context.startService(intent);
    }

    /**
     * Sends a bare action with no extras through LocalBroadcastManager, so only receivers in this
     * process see it.
     */
    private void sendBroadcastAction(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Rebuilds and posts the foreground media notification; the argument picks the middle button,
     * where play in any case shows Play and any other value shows Pause. Below Android M it builds
     * nothing, so startForeground is not called there.
     */
    private void buildNotification(String playPauseStatus) {
        Intent intent = new Intent(this, MenuList.class);
        intent.putExtra("names1", setNamesServices);
        intent.putExtra("names11", setNamesServices1);
        intent.putExtra("names21", setNamesServices2);
        intent.putExtra("names31", setNamesServices3);
        intent.putExtra("names41", setNamesServices4);
        intent.putExtra("paths1", setPathsServices);
        // Both activity PendingIntents use request code 0, but their intents name different
        // activities, so they remain distinct.
        Intent menuIntent = new Intent(this, mList.class);
        menuIntent.putExtra("1", setNamesServices);
        menuIntent.putExtra("2", setNamesServices1);
        menuIntent.putExtra("3", setNamesServices2);
        menuIntent.putExtra("4", setNamesServices3);
        menuIntent.putExtra("5", setNamesServices4);
        menuIntent.putExtra("6", setPathsServices);
        PendingIntent pendingIntent;
        PendingIntent listPendingIntent;
        // On M and later the intents are immutable, which Android 12 and later require to be
        // declared. FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent, so they
        // name the current track.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            listPendingIntent = PendingIntent.getActivity(this, 0, menuIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            listPendingIntent = PendingIntent.getActivity(this, 0, menuIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_DEFAULT_IMPORTANCE);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
            // Channels exist only from Android O; creating a channel whose id already exists only
            // updates its name and description, so repeating this on every rebuild does not add
            // channels.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_DEFAULT_IMPORTANCE, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(getString(R.string.app_name));
                channel.setShowBadge(false);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(channel);
            }
            // setOnlyAlertOnce keeps repeated rebuilds from alerting again, and the delete intent
            // sends a media-button stop when the notification is dismissed.
            notificationBuilder.setStyle(mediaStyle())
                    .setSmallIcon(R.drawable.image)
                    .setContentTitle(setNamesServices)
                    .setLargeIcon(getLargeIcon())
                    .setOnlyAlertOnce(true)
                    .setShowWhen(false)
                    .setContentIntent(pendingIntent)
                    .setContentIntent(listPendingIntent)
                    .setUsesChronometer(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setColor(ContextCompat.getColor(this, R.color.Star))
                    .setOnlyAlertOnce(true)
                    .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this,
                            PlaybackStateCompat.ACTION_STOP));

            // Actions are added in the order previous, play or pause, next, stop, matching the
            // indices 0 to 3 that mediaStyle shows in the compact view.
            notificationBuilder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_previous_grey, "Previous", pendingAction(ACTION_PREVIOUS)).build());

            if (playPauseStatus.equalsIgnoreCase(ACTION_PLAY)) {
                notificationBuilder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_play_arrow_white, "Play", pendingAction(ACTION_PLAY)).build());
            } else {
                notificationBuilder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_pause_white, "Pause", pendingAction(ACTION_PAUSE)).build());
            }

            notificationBuilder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_next_grey, "Next", pendingAction(ACTION_NEXT)).build());
            notificationBuilder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_close, "Stop", pendingAction(ACTION_NOTIF_STOP)).build());
            // Promotes the service to the foreground, or replaces its notification if it is
            // already there.
            startForeground(ONGOING_NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    /**
     * Builds the service intent behind a notification button; all buttons share request code 0,
     * but PendingIntent matching compares actions, so each button keeps its own PendingIntent.
     */
    private PendingIntent pendingAction(String action) {
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction(action);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The intent carries only an action and no extras, so the immutable PendingIntent
            // needs no update flag.
            pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    /**
     * Creates the compat session on first use and reuses it, so every rebuilt notification points
     * at the same session token.
     */
    private MediaStyle mediaStyle() {
        if (mMediaSession == null)
            mMediaSession = new MediaSessionCompat(this, "PlayerService");
        return new MediaStyle()
                .setMediaSession(mMediaSession.getSessionToken())
                .setShowCancelButton(true)
                .setShowActionsInCompactView(0, 1, 2, 3)
                .setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_STOP));
    }

    /**
     * Decodes the drawable afresh on every notification rebuild.
     */
    public Bitmap getLargeIcon() {
        return  BitmapFactory.decodeResource(getResources(), R.drawable.image);
    }

    /**
     * Applies one command. It merges the intent's names and path and handles mute and player
     * control, then mirrors the action through the MediaSession so its callbacks redraw the
     * notification and broadcast the state. A null intent or action skips all of this.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The session and controller are made once per instance; the transport-control calls
        // further down need mController set.
        if(mSession == null){
            initMediaSessions();
        }
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentSchedule = new IntentFilter();
        intentSchedule.addAction(ACTION_SEEK_TO);
        broadcastManager.registerReceiver(seekbarBroadcastReceiver, intentSchedule);

        if (intent != null && intent.getAction() != null) {
            String intentAction = intent.getAction();
            String mName = intent.getStringExtra(STREAM_NAME_PARAMETER);
            String mName1 = intent.getStringExtra(STREAM_NAME_PARAMETER1);
            String mName2 = intent.getStringExtra(STREAM_NAME_PARAMETER2);
            String mName3 = intent.getStringExtra(STREAM_NAME_PARAMETER3);
            String mName4 = intent.getStringExtra(STREAM_NAME_PARAMETER4);
            String mPath = intent.getStringExtra(STREAM_URL_PARAMETER);

            String mNames1 = intent.getStringExtra(STREAM1_NAME_PARAMETER);
            String mNames11 = intent.getStringExtra(STREAM1_NAME_PARAMETER1);
            String mNames21 = intent.getStringExtra(STREAM1_NAME_PARAMETER2);
            String mNames31 = intent.getStringExtra(STREAM1_NAME_PARAMETER3);
            String mNames41 = intent.getStringExtra(STREAM1_NAME_PARAMETER4);
            String mPaths1 = intent.getStringExtra(STREAM1_URL_PARAMETER);


            // A new media source is needed for a fresh player or a changed path
            if(exoPlayer == null){
                exoMedia = true;
            } else {
                exoMedia = false;
            }

            // Each name keeps its old value when its extra is absent, and the unprefixed extras
            // applied next override these.
            setNamesServices = mNames1 != null ? mNames1 : setNamesServices;
            setNamesServices1 = mNames11 != null ? mNames11 : setNamesServices1;
            setNamesServices2 = mNames21 != null ? mNames21 : setNamesServices2;
            setNamesServices3 = mNames31 != null ? mNames31 : setNamesServices3;
            setNamesServices4 = mNames41 != null ? mNames41 : setNamesServices4;
            // For example, a stored path a.mp3 and an incoming b.mp3 set exoMedia, while the same
            // path with an existing player only resumes.
            if(mPaths1 != null) {
                if (!setPathsServices.equals(mPaths1))
                    exoMedia = true;
                setPathsServices = mPaths1;
            }
            setNamesServices = mName != null ? mName : setNamesServices;
            setNamesServices1 = mName1 != null ? mName1 : setNamesServices1;
            setNamesServices2 = mName2 != null ? mName2 : setNamesServices2;
            setNamesServices3 = mName3 != null ? mName3 : setNamesServices3;
            setNamesServices4 = mName4 != null ? mName4 : setNamesServices4;
            if(mPath != null) {
                if (!setPathsServices.equals(mPath))
                    exoMedia = true;
                setPathsServices = mPath;
            }
            // Mute and unmute act on the system music stream and match none of the later action
            // checks.
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (intent.getAction().equals(ACTION_MUTE)) {
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
            } else if (intent.getAction().equals(ACTION_UNMUTE)) {
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
            }
            if (intent.getAction().equals(ACTION_PLAY)) {
                isPaused = false;
                // Playback proceeds only when focus is granted; otherwise the player is untouched,
                // though the session step further down still runs for play.
                int result = mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // Keeps Wi-Fi active while streaming with the screen off. One lock serves the
                    // service, and it is acquired only when not already held.
                    if (wifiLock == null)
                        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "wifiLock");
                    if (wifiLock != null && !wifiLock.isHeld())
                        wifiLock.acquire();
                    if (exoPlayer == null) {
                        initializeExoplayer();
                    }
                    if (exoMedia) {
                        try {
                            if(Config.status_app.equals("on")) {
                                MediaSource audioSource = buildMediaSource(Uri.parse(setPathsServices));
                                // Preparing drives the listener, whose READY state sets the
                                // playing flags and starts the position ticker.
                                exoPlayer.prepare(audioSource);
                                exoPlayer.setPlayWhenReady(true);
                            } else if(Config.status_app.equals("off")) {
                                MediaSource audioSource = buildMediaSource(Uri.parse("asset:///" + setPathsServices));
                                exoPlayer.prepare(audioSource);
                                exoPlayer.setPlayWhenReady(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            sendBroadcastAction(ACTION_ERROR);
                            // After a failed prepare the player is released and dropped, and the
                            // service stops, so the next play builds a fresh player.
                            exoPlayer.release();
                            exoPlayer = null;
                            stopSelf();
                        }
                    } else {
                        // The playback state stays READY when only playWhenReady changes, so the
                        // listener does not fire again and the ticker is restarted here for
                        // recordings.
                        exoPlayer.setPlayWhenReady(true);
                        if (playingRecording) {
                            sendAudioLengthInfo();
                        }
                    }
                }
            } else if(intentAction.equalsIgnoreCase(ACTION_PAUSE)){
                if(exoPlayer != null) {
                    isPaused = true;
                    exoPlayer.setPlayWhenReady(false);
                }
            } else if(intentAction.equalsIgnoreCase(ACTION_STOP)) {
                if(exoPlayer != null) {
                    exoPlayer.stop();
                    isPlaying = false;
                    isPaused = true;
                    exoPlayer.release();
                    playingRecording = false;
                    sendBroadcastAction(ACTION_STOP);
                }
                if (wifiLock != null && wifiLock.isHeld())
                    wifiLock.release();
                stopSelf();
            }
            // Play, pause, next and previous pass through the session controller, whose callbacks
            // in initMediaSessions redraw the notification and broadcast the action, and each
            // branch here rebuilds the notification as well.
            if(intentAction.equalsIgnoreCase(ACTION_PLAY)){
                mController.getTransportControls().play();
                buildNotification(ACTION_PLAY);

            } else if(intentAction.equalsIgnoreCase(ACTION_PAUSE)){
                mController.getTransportControls().pause();
                buildNotification(ACTION_PLAY);

            } else if(intentAction.equalsIgnoreCase(ACTION_STOP)){
                NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                int NOTIFICATION_ID = 5354;
                mNotificationManager.cancel(NOTIFICATION_ID);

            } else if(intentAction.equalsIgnoreCase(ACTION_PREVIOUS)){
                mController.getTransportControls().skipToPrevious();
                buildNotification(ACTION_PAUSE);

            } else if(intentAction.equalsIgnoreCase(ACTION_NEXT)){
                mController.getTransportControls().skipToNext();
                buildNotification(ACTION_PAUSE);

            } else if (intentAction.equalsIgnoreCase(ACTION_NOTIF_STOP)) {
                // The notification's Stop button re-enters the service twice with ACTION_STOP,
                // once through each extra-key set, carrying the current names and path.
                startAction1(this, ACTION_STOP, setNamesServices, setNamesServices1,
                        setNamesServices2, setNamesServices3, setNamesServices4, setPathsServices);
                startAction(this, ACTION_STOP, setNamesServices, setNamesServices1,
                        setNamesServices2, setNamesServices3, setNamesServices4, setPathsServices);
            }
        }
        // Service's default start mode is START_STICKY on current target levels, so a restart can
        // deliver a null intent, which the check above skips.
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Builds the player with adaptive track selection and default buffering, and attaches the
     * listener that turns player events into status flags and local broadcasts.
     */
    private void initializeExoplayer() {
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(getApplicationContext(), trackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        exoPlayer = new ExoPlayer.Builder(getApplicationContext()).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
                // A timeline change, such as preparing a new source, clears isPlaying and
                // broadcasts stop until READY marks playback again.
                Player.Listener.super.onTimelineChanged(timeline, reason);

                isPlaying = false;
                sendBroadcastAction(ACTION_STOP);
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);

                // At the end, repeat seeks back to 0 in the same item and playback restarts
                // because playWhenReady is still set; otherwise the screen is asked for the next
                // track.
                if (playbackState == Player.STATE_ENDED) {
                    isPlaying = false;

                    if (isRepeat) {
                        exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), 0);
                    } else {
                        sendBroadcastAction(ACTION_NEXT);
                    }

                } else if (playbackState == Player.STATE_BUFFERING) {
                    // Clearing isPlaying here makes the position ticker send its end marker and
                    // stop; the next READY starts a new ticker.
                    isPlaying = false;

                    sendBroadcastAction(ACTION_BUFFERING);

                } else if (playbackState == Player.STATE_READY) {

                    try {
                        // READY also arrives while paused, so playback restarts only when isPaused
                        // is false.
                        if (!isPaused)
                            startPlaying();

                        // Paths starting with file: or equal to FROM_RECORDING_PLAYER count as
                        // recordings; anything else, such as an http stream, clears the recording
                        // selection to -1.
                        if (setPathsServices.startsWith("file:") || setPathsServices.equals(FROM_RECORDING_PLAYER)) {
                            isPlaying = true;
                            playingRecording = true;
                        } else {
                            isPlaying = true;
                            playingRecording = false;
                            currentPlayingRecording = -1;
                        }
                        // Every READY starts a new position ticker.
                        sendAudioLengthInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Sent even when the steps above threw.
                    sendBroadcastAction(ACTION_LOADED);
                }
            }

            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                Player.Listener.super.onPlayerError(error);

                sendBroadcastAction(ACTION_ERROR);
                // The listener releases and drops the player, and the service stops.
                exoPlayer.release();
                exoPlayer = null;
                isPlaying = false;
                stopSelf();

            }
        });
    }


    /**
     * DefaultDataSourceFactory reads http, file and asset URIs, covering both status_app cases.
     * Constant-bitrate seeking lets files without a seek index, like many MP3s, seek by estimating
     * from the bitrate. Both factories are rebuilt on every call.
     */
    private MediaSource buildMediaSource(Uri uri) {
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)));
        extractorsFactory = new DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true);
        return new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(uri));
    }

    /**
     * Broadcasts duration and position in whole seconds every 500 ms, for example 183500 ms giving
     * "183". When playback stops, it sends "total" "-100" with position "0" as an end marker; after
     * a playback error, which drops the player, it just stops.
     */
    private void sendAudioLengthInfo() {
        // One intent is reused for every tick, with its extras overwritten each time.
        Intent intent = new Intent(ACTION_CURRENT_POS);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);

        handlerPlayerPosition = new Handler();
        try {
            handlerPlayerPosition.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (exoPlayer == null) return;
                    intent.putExtra("total", String.valueOf(exoPlayer.getDuration()/1000));
                    intent.putExtra(ACTION_PAYLOAD, String.valueOf(exoPlayer.getCurrentPosition()/1000));
                    broadcastManager.sendBroadcast(intent);
                    // Reschedules while isPlaying holds; the first tick after it clears sends the
                    // end marker and ends the loop.
                    if (isPlaying & handlerPlayerPosition != null)
                        handlerPlayerPosition.postDelayed(this, 500);
                    else {
                        intent.putExtra("total", "-100");
                        intent.putExtra(ACTION_PAYLOAD, "0");
                        broadcastManager.sendBroadcast(intent);
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPlaying() {
        exoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange > 0) {

            if (shouldResumeAfterInterruption) {
                startAction(this, ACTION_PLAY, setNamesServices, setNamesServices1,
                        setNamesServices2, setNamesServices3, setNamesServices4, setPathsServices);
            }
        } else {
            try {
                shouldResumeAfterInterruption = exoPlayer != null && exoPlayer.getPlayWhenReady();
            } catch (Exception e) {
                e.printStackTrace();
            }
            startAction(this, ACTION_PAUSE, setNamesServices, setNamesServices1,
                    setNamesServices2, setNamesServices3, setNamesServices4, setPathsServices);
        }
    }

    /**
     * This framework session dispatches onStartCommand's transport-control calls and is separate
     * from the compat session whose token mediaStyle gives the notification. Play and pause redraw
     * the notification with the opposite button, while both skips show Pause.
     */
    private void initMediaSessions() {
        mSession = new MediaSession(getApplicationContext(), "PlayerActivity Session");
        mController = new MediaController(getApplicationContext(), mSession.getSessionToken());
        mSession.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                super.onPlay();
                buildNotification(ACTION_PAUSE);
                sendBroadcastAction(ACTION_PLAY);
            }

            @Override
            public void onPause() {
                super.onPause();
                buildNotification(ACTION_PLAY);
                sendBroadcastAction(ACTION_PAUSE);
            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
                buildNotification(ACTION_PAUSE);
                sendBroadcastAction(ACTION_NEXT);
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
                buildNotification(ACTION_PAUSE);
                sendBroadcastAction(ACTION_PREVIOUS);
            }
        });
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if(mSession != null){
            mSession.release();
        }
        return super.onUnbind(intent);
    }

    /**
     * Releases focus, the seek receiver, the player, the Wi-Fi lock and both sessions; any
     * exception is swallowed so super.onDestroy still runs.
     */
    public void onDestroy() {
        try {
            if (mAudioManager != null)
                mAudioManager.abandonAudioFocus(this);
            if (broadcastManager != null)
                broadcastManager.unregisterReceiver(seekbarBroadcastReceiver);
            if (exoPlayer != null) {
                exoPlayer.stop();
                exoPlayer.release();
            }
            if (wifiLock != null && wifiLock.isHeld())
                wifiLock.release();
            if (mSession != null)
                mSession.release();
            if (mMediaSession != null)
                mMediaSession.release();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

}
