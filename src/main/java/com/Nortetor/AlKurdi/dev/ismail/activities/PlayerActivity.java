/*
 * Runs the player screen for one recitation track from a fixed catalogue of parallel arrays in
 * Database. Playback itself happens in PlayerService: the activity sends it commands through
 * PlayerService.startAction1 and reads its static fields (isPlaying, isPaused, isRandom, isRepeat
 * and the current track strings). It also listens for the service's local broadcasts to update the
 * play icon, seek bar, time labels and titles. The screen also manages favourites in DB_HelperFv,
 * keyed by the track's strings plus its index. It sets an exact alarm for a sleep timer and can
 * show a delayed rating prompt. Both persist their state in preferences.
 */
package com.Nortetor.AlKurdi.dev.ismail.activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.Nortetor.AlKurdi.dev.ismail.Config;
import com.Nortetor.AlKurdi.dev.ismail.DB_HelperFv;
import com.Nortetor.AlKurdi.dev.ismail.DataListFav;
import com.Nortetor.AlKurdi.dev.ismail.Helper.Utils;
import com.Nortetor.AlKurdi.dev.ismail.R;
import com.Nortetor.AlKurdi.dev.ismail.Services.PlayerService;
import com.Nortetor.AlKurdi.dev.ismail.Services.SleepTimeReceiver;
import com.Nortetor.AlKurdi.dev.ismail.SharedSettings;
import com.Nortetor.AlKurdi.dev.ismail.database.Database;
import com.Nortetor.AlKurdi.dev.ismail.database.prefs.AdsPref;
import com.Nortetor.AlKurdi.dev.ismail.database.prefs.SharedPref;
import com.Nortetor.AlKurdi.dev.ismail.utils.AdNetwork;
import com.Nortetor.AlKurdi.dev.ismail.utils.Constant;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Name of the preferences file that holds the "hi" flag checked in onCreate and written by
     * rate.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Intent extra keys. Keys "1" to "5" carry the five display strings of the track, "6" its
     * audio path and "7" its index in the Database arrays.
     */
    public static final String mItemsNames = "1";
    public static final String mItemsNames1 = "2";
    public static final String mItemsNames2 = "3";
    public static final String mItemsNames3 = "4";
    public static final String mItemsNames4 = "5";
    public static final String mItemsPaths = "6";
    public static final String mPosition = "7";
    /**
     * List views over the Database arrays, filled in initializeViews.
     */
    List<String> ItemsNames;
    List<String> ItemsNames1;
    List<String> ItemsNames2;
    List<String> ItemsNames3;
    List<String> ItemsNames4;
    List<String> ItemsPahts;
    private RelativeLayout back;
    private AlertDialog mDialog;
    private ImageView random;
    private ImageView play;
    private ImageView next;
    private ImageView repeate;
    private ImageView previews;
    private ImageView option;
    private ImageView fav;
    private ImageView selping;
    private ImageView unmute;
    private AlertDialog dialog;
    private TextView Title, Title1, Title2, Title3, Title4;
    private IntentFilter mIntentFilter;
    /**
     * Index of the current track in the Database arrays. It starts from the intent extra (default
     * 0) and getNextTrack and getPreviousTrack move it. It is also part of the favourite key built
     * in isAdded.
     */
    private int getPosition;
    /**
     * Scratch fields that getTimeFromSec overwrites on each call.
     */
    private int seconds;
    private int minutes;
    private int hours;
    /**
     * Error dialog, rebuilt each time an "error" broadcast arrives.
     */
    private androidx.appcompat.app.AlertDialog dialog_wait;
    private String getNames, getNames1, getNames2, getNames3, getNames4;
    private String getPaths;
    private SharedSettings sharedSettings;
    private SeekBar mSeekBar;
    private TextView FullTime, CountTime;
    private RelativeLayout img1;
    /**
     * Request code shared by the alarm that TrackTimerSleep sets and the one CountDownDialog
     * cancels. With the same code and the same receiver intent, PendingIntent.getBroadcast returns
     * a matching token, so the cancel reaches the scheduled alarm.
     */
    private final int PENDING_INDEX = 99;
    private RelativeLayout relative_pause;
    private ImageView download, mg2;
    /**
     * Local mute toggle. It starts false for each new activity and only the unmute button flips
     * it.
     */
    boolean isMute = false;
    private RelativeLayout share;
    /**
     * In-process broadcast manager. The activity uses it both to receive the service's events and
     * to send "seek_to".
     */
    private LocalBroadcastManager mLocal = null;
    DB_HelperFv db_helper1;
    /**
     * Cached favourite rows, reloaded by isAdded, onResume and after each favourite toggle.
     */
    ArrayList<DataListFav> PlayListArray1 = new ArrayList<DataListFav>();
    Animation top;
    Animation bottom;
    private TextView barname;
    AdNetwork adNetwork;
    AdsPref adsPref;
    /**
     * Created only when rate() runs with a nonzero delay. is_timer_run records that, so onDestroy
     * cancels only a timer that exists.
     */
    CountDownTimer countDownTimer;
    SharedPreferences sharedpreferences;
    SharedPref sharedPref;
    SharedPreferences.Editor editor;
    boolean is_timer_run;
    EqualizerView equalizerView;
    // The click sound, released with the screen
    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);

        // The click sound is played by setOnclickViews and several buttons.
        mp = MediaPlayer.create(this, R.raw.sound);
        adsPref = new AdsPref(this);
        sharedPref = new SharedPref(this);

        // Ad setup. Placement 1 is used here and for every later banner and interstitial call in
        // this class.
        adNetwork = new AdNetwork(this);
        adNetwork.initializeAd();
        adNetwork.updateConsentStatus();
        adNetwork.loadBannerAd(1);
        adNetwork.loadInterstitialAdNetwork(1);

        Config.status_app = "on";
        // The names and paths extras must be present: setPlayerLocal calls equals on getNames, and
        // getPaths is passed to equals.
        getNames = getIntent().getStringExtra(mItemsNames);
        getNames1 = getIntent().getStringExtra(mItemsNames1);
        getNames2 = getIntent().getStringExtra(mItemsNames2);
        getNames3 = getIntent().getStringExtra(mItemsNames3);
        getNames4 = getIntent().getStringExtra(mItemsNames4);
        getPaths = getIntent().getStringExtra(mItemsPaths);
        getPosition = getIntent().getIntExtra(mPosition, 0);

        Log.d("motya", "Position comming is : " + getPosition);

        equalizerView = findViewById(R.id.equalizer_view);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        // Must be set before setPlayerLocal, which registers the receiver on it.
        mLocal = LocalBroadcastManager.getInstance(PlayerActivity.this);

        db_helper1 = new DB_HelperFv(this);
        PlayListArray1 = db_helper1.getAllPlaylistRows1();

        mg2 = findViewById(R.id.img10);
        mg2.setBackgroundResource(R.drawable.image);

        // Order matters here. initializeViews finds the play button and pause overlay, and
        // equalizerView is found above, before setPlayerLocal calls isPlaying, which uses all
        // three.
        initializeViews();
        setPlayerLocal();

        // The rating prompt is scheduled on every visit until "hi" becomes "go". That only happens
        // after a rating of 3 or more opens the store page.
        if (!sharedpreferences.getString("hi", "no").equals("go")) {
            rate();
        }
    }

    /**
     * Shows the rating dialog after a delay of sharedPref.getrate() seconds. A value of 0 disables
     * the prompt. For example, 30 gives a 30,000 ms CountDownTimer that ticks every 1,000 ms;
     * onTick does nothing and all the work happens in onFinish.
     */
    public void rate() {
        if (sharedPref.getrate() != 0) {
            is_timer_run = true;
            int timer = sharedPref.getrate() * 1000;
            countDownTimer = new CountDownTimer(timer, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // The outer catch swallows any failure building or showing the dialog, such as
                    // the window no longer being valid.
                    try {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(PlayerActivity.this);
                        View view1 = getLayoutInflater().inflate(R.layout.dialog_saved, null);
                        RatingBar ratingBar = view1.findViewById(R.id.ratingbar);

                        builder1.setView(view1);
                        final AlertDialog alertDialog1 = builder1.create();
                        alertDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog1.show();

                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                // Any rating change closes the dialog. Only 3 stars or more open
                                // the store page.
                                if (rating >= 3) {
                                    final String appName = getApplicationContext().getPackageName();
                                    try {
                                        // The view intent is started from the application context,
                                        // which needs FLAG_ACTIVITY_NEW_TASK. The URI is
                                        // Config.GG_APPS followed by this app's package name.
                                        getApplicationContext().startActivity(new Intent(Intent
                                                        .ACTION_VIEW,
                                                Uri.parse(Config.GG_APPS +
                                                        appName))
                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        // The flag is committed synchronously and only after
                                        // startActivity succeeds. If no app can handle the link,
                                        // the exception is swallowed, the flag stays unset and the
                                        // prompt comes back on the next visit.
                                        editor.putString("hi", "go");
                                        editor.commit();
                                    } catch (ActivityNotFoundException anfe) {

                                    }
                                    alertDialog1.dismiss();
                                } else alertDialog1.dismiss();
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }.start();
        }
    }

    /**
     * Registers for the service's events, then sets the play icon from the service's static state.
     * It restarts playback only if the incoming track differs from the one the service holds.
     */
    private void setPlayerLocal() {
        setPlayer();

        isPlaying(PlayerService.isPlaying);
        // Both the name and the path must differ from the service's copies for a restart. If
        // either matches, the service keeps playing what it has.
        if (!getNames.equals(PlayerService.setNamesServices) && !getPaths.equals(PlayerService
                .setPathsServices)) {
            // "stop" goes out now and "play" 500 ms later on the main thread, so the play command
            // always follows the stop.
            PlayerService.startAction1(PlayerActivity.this, "stop", getNames, getNames1, getNames2, getNames3, getNames4, getPaths);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayerService.startAction1(getApplicationContext(), "play", getNames, getNames1, getNames2, getNames3, getNames4, getPaths);
                }
            }, 500);
        }
    }

    /**
     * Binds views, tints the controls and sets each toggle icon from stored state: the sleep timer
     * from SharedSettings, shuffle and repeat from PlayerService's static flags, and the favourite
     * icon from the database. It then fills the titles from the intent's strings.
     */
    private void initializeViews() {
        fav = findViewById(R.id.unfav);
        download = findViewById(R.id.download);
        repeate = findViewById(R.id.repeat_btn);
        previews = findViewById(R.id.previous_btn);
        play = findViewById(R.id.playe_btn);
        next = findViewById(R.id.next_btn);
        random = findViewById(R.id.random_btn);

        Title = findViewById(R.id.title_playing);
        Title1 = findViewById(R.id.title_playing1);
        Title2 = findViewById(R.id.title_playing2);
        Title3 = findViewById(R.id.title_playing3);
        Title4 = findViewById(R.id.title_playing4);
        relative_pause = findViewById(R.id.icon_player_pause);
        share = findViewById(R.id.share);
        unmute = findViewById(R.id.unmute);
        back = findViewById(R.id.back);
        selping = findViewById(R.id.selping);
        option = findViewById(R.id.option);

        FullTime = findViewById(R.id.full_time);
        CountTime = findViewById(R.id.reduce_time);
        img1 = findViewById(R.id.img1);

        top = AnimationUtils.loadAnimation(this, R.anim.top);
        bottom = AnimationUtils.loadAnimation(this, R.anim.bottom);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.text_Player);
        }

        int color = getResources().getColor(R.color.Star1);

        unmute.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        play.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        next.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        previews.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        fav.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        selping.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        option.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        download.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        mSeekBar = findViewById(R.id.player_seekbar);
        sharedSettings = new SharedSettings(getApplicationContext());

        // Called before getIsSleepTimeOn is read for the alarm icon.
        sharedSettings.setCheckSleepTime();

        if (sharedSettings.getIsSleepTimeOn()) {
            selping.setImageResource(R.drawable.ic_alarm_on);
        } else {
            selping.setImageResource(R.drawable.ic_alarm_off);
        }

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags send "seek_to", with the progress as a string. Progress set from
                // "current_pos" updates has fromUser false, so it is not echoed back to the
                // service.
                if (fromUser) {
                    broadcastAction("seek_to", progress + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // These flags are static on the service, so they keep their value between visits to this
        // screen.
        if (PlayerService.isRepeat) {
            repeate.setImageResource(R.drawable.ic_repeat_on);
        }
        if (PlayerService.isRandom) {
            random.setImageResource(R.drawable.ic_shuffle_on);
        }
        // The favourite icon shows whether a row matches the key isAdded builds from these seven
        // values.
        if (isAdded(getNames, getNames1, getNames2, getNames3, getNames4, getPaths, getPosition))
            fav.setImageResource(R.drawable.ic_bookmarked);
        else fav.setImageResource(R.drawable.ic_bookmark);

        if (isAdded(getNames, getNames1, getNames2, getNames3, getNames4, getPaths, getPosition))
            fav.setImageResource(R.drawable.ic_bookmarked);
        else fav.setImageResource(R.drawable.ic_bookmark);

        Title4.setText(getNames4);
        Title3.setText(getNames3);
        Title2.setText(getNames2);
        Title.setText(getNames);
        Title1.setText(getNames1);

        getApplicationContext().getResources();
        // The six lists are built from the same Database arrays that getNextTrack and
        // getPreviousTrack index directly.
        ItemsNames = Arrays.asList(Database.surahTitlesArb);
        ItemsNames1 = Arrays.asList(Database.surahAyatCounts);
        ItemsNames2 = Arrays.asList(Database.surahNamesEng);
        ItemsNames3 = Arrays.asList(Database.surahMeccaMedina);
        ItemsNames4 = Arrays.asList(Database.surahNamesArb);
        ItemsPahts = Arrays.asList(Database.QURANMP3AUDIO1);

        setOnclickViews();
    }

    /**
     * Attaches this activity as the click listener for every control, so all taps go through
     * setViewClick. It also plays the click sound and attaches the top animation to img1.
     */
    private void setOnclickViews() {
        play.setOnClickListener(this);
        next.setOnClickListener(this);
        previews.setOnClickListener(this);
        random.setOnClickListener(this);
        repeate.setOnClickListener(this);
        fav.setOnClickListener(this);
        download.setOnClickListener(this);
        selping.setOnClickListener(this);
        unmute.setOnClickListener(this);
        back.setOnClickListener(this);
        share.setOnClickListener(this);

        mp.start();
        img1.setAnimation(top);
    }

    /**
     * Re-queries the favourites and looks for a row whose getNamePosition1 equals the seven
     * arguments joined with no separator. For example, "A","B","C","D","E", path "p" and position
     * 3 give "ABCDEp3". A null list gives false. The loop does not stop early: any matching row
     * makes the result true.
     */
    private boolean isAdded(String Album, String Album1, String Album2, String Album3,
                            String Album4, String path, int position) {
        boolean added = false;
        PlayListArray1 = db_helper1.getAllPlaylistRows1();
        if (PlayListArray1 != null) {
            for (int i = 0; i < PlayListArray1.size(); i++) {
                if (PlayListArray1.get(i).getNamePosition1().equals(Album + Album1 + Album2
                        + Album3 + Album4 + path + position)) {
                    added = true;
                }
            }
        }
        return added;
    }

    @Override
    public void onClick(View view) {
        setViewClick(view);
    }

    /**
     * Subscribes the receiver to the nine service actions on the local manager. onDestroy removes
     * it.
     */
    private void setPlayer() {
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("loaded");
        mIntentFilter.addAction("error");
        mIntentFilter.addAction("buffering");
        mIntentFilter.addAction("current_pos");
        mIntentFilter.addAction("play");
        mIntentFilter.addAction("pause");
        mIntentFilter.addAction("previous");
        mIntentFilter.addAction("next");
        mIntentFilter.addAction("stop");
        mLocal.registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    /**
     * Maps each service event to UI changes. Actions are compared ignoring case.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String payload = intent.getStringExtra("payload");
            if (action.equalsIgnoreCase("loaded")) {
                isPlaying(true);
            } else if (action.equalsIgnoreCase("error")) {
                // Each "error" builds a new dialog that cannot be dismissed by tapping outside.
                // The user either retries with Refresh or leaves the screen with close.
                isPlaying(false);
                Log.d("motya", "Loading...");

                androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(PlayerActivity.this);
                View view1 = getLayoutInflater().inflate(R.layout.dialogue_loading1, null);
                builder1.setView(view1);
                builder1.setCancelable(false);
                dialog_wait = builder1.create();

                RelativeLayout close = view1.findViewById(R.id.colos_btn);
                ProgressBar progressBar = view1.findViewById(R.id.progress_bar);
                Button Refresh = view1.findViewById(R.id.refresh);

                Refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressBar.setVisibility(View.VISIBLE);
                        // With a connection the track is loaded again; without one the dialog
                        // stays for another try.
                        if (checkConnection()) {
                            dialog_wait.dismiss();
                            PlayerService.startAction1(PlayerActivity.this, "play", getNames, getNames1, getNames2, getNames3, getNames4, getPaths);
                        } else progressBar.setVisibility(View.GONE);
                    }
                });

                dialog_wait.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                // Showing a dialog on a finishing activity can fail with a window error, so it is
                // skipped then.
                if (!PlayerActivity.this.isFinishing()) {
                    dialog_wait.show();
                }
            } else if (action.equalsIgnoreCase("play")) {
                // A "play" event only shows the pause icon if the service's own flag agrees.
                if (PlayerService.isPlaying) isPlaying(true);
            } else if (action.equalsIgnoreCase("pause")) {
                isPlaying(false);
            } else if (action.equalsIgnoreCase("stop")) {
                isPlaying(false);
                // A stop clears the seek bar and labels. resetSeekbarAndTime also sets the play
                // icon again.
                resetSeekbarAndTime();
            } else if (action.equalsIgnoreCase("current_pos")) {
                try {
                    if (payload != null) {
                        // The payload is the current position and the "total" extra is the length.
                        // getTimeFromSec reads both as seconds, and the seek bar's max is set to
                        // the total, so "seek_to" progress uses the service's own unit. For
                        // example, payload 65 with total 300 shows 01:05 of 05:00.
                        int current_pos = Integer.parseInt(payload);
                        int total = Integer.valueOf(intent.getStringExtra("total"));
                        // A total of -100 leaves the bar and labels unchanged.
                        if (total != -100) {
                            mSeekBar.setMax(total);
                            mSeekBar.setProgress(current_pos);
                            mSeekBar.setVisibility(View.VISIBLE);
                            String totalTime = getTimeFromSec(total);
                            String current = getTimeFromSec(current_pos);
                            FullTime.setText(totalTime);
                            CountTime.setText(current);
                        }
                    } else {
                        mSeekBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equalsIgnoreCase("next")) {
                // On a "next" or "previous" event the activity chooses the new index itself and
                // tells the service to play it.
                getNextTrack();
            } else if (action.equalsIgnoreCase("previous")) {
                getPreviousTrack();
            }
        }
    };

    /**
     * Returns true for any active network of the Wi-Fi or mobile type. For other types it returns
     * true only if the network is connected or connecting. With no active network it returns
     * false.
     */
    private boolean checkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            // connected to the internet
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            } else if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    private void getNextTrack() {
        try {
            // There is no wrap-around: on the last track nothing new is played unless shuffle is
            // on, but updateInfo still refreshes the labels.
            if (PlayerService.isRandom || getPosition < Database.surahTitlesArb.length - 1) {
                if (PlayerService.isRandom) {
                    // Each call replaces getPosition, so the index kept is the one from the last
                    // call: 0 to surahNamesArb.length - 1.
                    getPosition = getRandom(Database.surahTitlesArb.length);
                    getPosition = getRandom(Database.surahAyatCounts.length);
                    getPosition = getRandom(Database.surahNamesEng.length);
                    getPosition = getRandom(Database.surahMeccaMedina.length);
                    getPosition = getRandom(Database.surahNamesArb.length);
                } else getPosition++;
                Log.d("motya", "counter next : " + getPosition);
                // The same index picks one entry from each of the six parallel arrays. An index
                // the arrays lack throws, and the catch below logs it.
                PlayerService.startAction1(this, "play",
                        Database.surahTitlesArb[getPosition],
                        Database.surahAyatCounts[getPosition],
                        Database.surahNamesEng[getPosition],
                        Database.surahMeccaMedina[getPosition],
                        Database.surahNamesArb[getPosition],
                        Database.QURANMP3AUDIO1[getPosition]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateInfo();
    }

    private void getPreviousTrack() {
        try {
            // There is no wrap-around: on the first track nothing new is played unless shuffle is
            // on, but updateInfo still refreshes the labels.
            if (PlayerService.isRandom || getPosition > 0) {
                // Same shuffle rule as in getNextTrack: the index kept comes from the last call.
                if (PlayerService.isRandom) {
                    getPosition = getRandom(Database.surahTitlesArb.length);
                    getPosition = getRandom(Database.surahAyatCounts.length);
                    getPosition = getRandom(Database.surahNamesEng.length);
                    getPosition = getRandom(Database.surahMeccaMedina.length);
                    getPosition = getRandom(Database.surahNamesArb.length);
                } else getPosition--;

                Log.d("motya", "counter previous : " + getPosition);
                PlayerService.startAction1(this, "play",
                        Database.surahTitlesArb[getPosition],
                        Database.surahAyatCounts[getPosition],
                        Database.surahNamesEng[getPosition],
                        Database.surahMeccaMedina[getPosition],
                        Database.surahNamesArb[getPosition],
                        Database.QURANMP3AUDIO1[getPosition]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateInfo();
    }

    /**
     * After 500 ms, copies the track strings from the service's static fields, so the titles
     * follow what the service actually loaded. It then recomputes the favourite icon with the
     * current getPosition.
     */
    private void updateInfo() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getNames = PlayerService.setNamesServices;
                getNames1 = PlayerService.setNamesServices1;
                getNames2 = PlayerService.setNamesServices2;
                getNames3 = PlayerService.setNamesServices3;
                getNames4 = PlayerService.setNamesServices4;
                getPaths = PlayerService.setPathsServices;

                Title4.setText(getNames4);
                Title3.setText(getNames3);
                Title2.setText(getNames2);
                Title.setText(getNames);
                Title1.setText(getNames1);

                if (isAdded(getNames, getNames1, getNames2, getNames3, getNames4, getPaths,
                        getPosition)) {
                    fav.setImageResource(R.drawable.ic_bookmarked);
                } else {
                    fav.setImageResource(R.drawable.ic_bookmark);
                }
            }
        }, 500);
    }

    /**
     * Returns a value from 0 up to elements - 1. elements must be positive, or nextInt throws
     * IllegalArgumentException.
     */
    private int getRandom(int elements) {
        return new Random().nextInt(elements);
    }

    /**
     * Opens the sleep timer picker. The minute slider, from 1 to 120 and starting at 1, is built
     * in code and added to the dialog's frame. Confirming it schedules the alarm and saves the
     * trigger time.
     */
    private void TrackTimerSleep() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(PlayerActivity.this);
        View view1 = getLayoutInflater().inflate(R.layout.dialogue_time, null);
        builder1.setView(view1);
        builder1.setCancelable(false);

        final TextView tv_min = view1.findViewById(R.id.txt_minutes);
        tv_min.setText("1 min");

        FrameLayout seekBarContainner = view1.findViewById(R.id.frameLayout);
        final IndicatorSeekBar seekBar = IndicatorSeekBar.with(getApplicationContext())
                .min(1)
                .max(120)
                .progress(1)
                .thumbColor(getResources().getColor(R.color.Star1))
                .indicatorColor(getResources().getColor(R.color.dialogue_time_seek1))
                .trackProgressColor(getResources().getColor(R.color.dialogue_time_seek2))
                .build();

        dialog = builder1.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        seekBarContainner.addView(seekBar);

        dialog.show();

        Button Yes = view1.findViewById(R.id.btn_yes);
        Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The seek bar's progress is in minutes (1 to 120). Splitting it by 60 gives hours
                // and minutes, which timeToMillis reads back as "H:M". For example, 90 becomes
                // "01:30", which is 5,400,000 ms, or 90 minutes.
                int hours = seekBar.getProgress() / 60;
                int minutes = seekBar.getProgress() % 60;
                String hour_str = String.valueOf(hours);
                String min_str = String.valueOf(minutes);

                if (hour_str.length() == 1)
                    hour_str = "0" + hour_str;
                if (min_str.length() == 1)
                    min_str = "0" + min_str;
                String time_seek = hour_str + ":" + min_str;
                long add_time = timeToMillis(time_seek);
                // The alarm time is an absolute wall-clock time. RTC_WAKEUP fires it even if the
                // device is asleep.
                long trigger_time = System.currentTimeMillis() + add_time;
                // This random id, from 0 to 99, is only stored with the sleep time. The
                // PendingIntent below uses PENDING_INDEX.
                int INTENT_ID = new Random().nextInt(100);
                sharedSettings.setSleepTime(true, trigger_time, INTENT_ID);
                Intent intent = new Intent(getApplicationContext(), SleepTimeReceiver.class);
                final PendingIntent pendingIntent;
                // From Android 12 (API S) a PendingIntent must declare whether it is mutable, so
                // FLAG_MUTABLE is added there. FLAG_ONE_SHOT lets it be used only once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), PENDING_INDEX,
                            intent, PendingIntent.FLAG_ONE_SHOT
                                    | PendingIntent.FLAG_MUTABLE);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), PENDING_INDEX,
                            intent, PendingIntent.FLAG_ONE_SHOT);
                }
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, trigger_time, pendingIntent);
                // The icon is read back from storage rather than assumed, so it matches what
                // setSleepTime saved.
                if (sharedSettings.getIsSleepTimeOn()) {
                    selping.setImageResource(R.drawable.ic_alarm_on);
                } else {
                    selping.setImageResource(R.drawable.ic_alarm_off);
                }

                // The interstitial is offered only after a timer is set, at the stored interval.
                adNetwork.showInterstitialAdNetwork(1,
                        adsPref.getInterstitialAdInterval());
                dialog.dismiss();
            }
        });

        Button No = view1.findViewById(R.id.btn_no);
        No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Keeps the label in step with the slider while dragging.
                tv_min.setText(seekParams.progress + " min");
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }

    /**
     * Shows the remaining sleep time as a live countdown. Confirming cancels the timer.
     */
    private void CountDownDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(PlayerActivity.this);
        View view1 = getLayoutInflater().inflate(R.layout.dialogue_time_counter, null);
        builder1.setView(view1);
        builder1.setCancelable(false);

        dialog = builder1.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        TextView counter = view1.findViewById(R.id.countdown);
        Button Yes = view1.findViewById(R.id.btn_yes);

        setCountDownTime(counter, sharedSettings.getSleepTime());

        Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This rebuilds the same intent, request code and flags as TrackTimerSleep, so the
                // token matches the scheduled alarm. Both the token and the alarm are cancelled,
                // then the stored state is cleared to off, 0 and 0.
                Intent intent = new Intent(getApplicationContext(), SleepTimeReceiver.class);
                final PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), PENDING_INDEX, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), PENDING_INDEX, intent, PendingIntent.FLAG_ONE_SHOT);
                }
                AlarmManager alarm_manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                pendingIntent.cancel();
                alarm_manager.cancel(pendingIntent);
                sharedSettings.setSleepTime(false, 0L, 0);
                if (sharedSettings.getIsSleepTimeOn()) {
                    selping.setImageResource(R.drawable.ic_alarm_on);
                } else {
                    selping.setImageResource(R.drawable.ic_alarm_off);
                }
                dialog.dismiss();
            }
        });

        Button No = view1.findViewById(R.id.btn_no);
        No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the time left as HH:MM:SS. For example, a difference of 5,400,000 ms gives hours 1,
     * minutes 90 % 60 = 30 and seconds 5,400 % 60 = 0, so "01:30:00". If the time has passed, the
     * text is not set and no further update is scheduled.
     */
    private void setCountDownTime(final TextView tv, long sleepTime) {
        long diff = sleepTime - System.currentTimeMillis();
        if (diff > 0) {
            tv.setText(String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(diff),
                    TimeUnit.MILLISECONDS.toMinutes(diff) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(diff) % TimeUnit.MINUTES.toSeconds(1)));
            final Handler handler = new Handler();
            // This re-schedules itself every second while the sleep timer is on. It stops when the
            // timer is turned off, when the time runs out or when the dialog has closed.
            handler.postDelayed(() -> {
                if (sharedSettings.getIsSleepTimeOn() && tv.isAttachedToWindow()) {
                    setCountDownTime(tv, sharedSettings.getSleepTime());
                }
            }, 1000);
        }
    }

    /**
     * Parses "H:M" into milliseconds as hours × 3,600,000 plus minutes × 60,000. For "01:30",
     * contains("\\:") looks for a backslash followed by a colon and finds none, so the second
     * pattern is used; its dot matches any single character, including the colon. That gives 1 and
     * 30, so 3,600,000 + 1,800,000 = 5,400,000. A string neither pattern matches returns 0.
     */
    public long timeToMillis(String time) {
        Pattern pattern;
        Matcher matcher;
        int hours, minutes;

        if (time.contains("\\:")) {
            pattern = Pattern.compile("(\\d+):(\\d+)");
        } else {
            pattern = Pattern.compile("(\\d+).(\\d+)");
        }
        matcher = pattern.matcher(time);
        // The body always returns on the first pass, so this loop acts as an if.
        while (matcher.matches()) {
            hours = Integer.parseInt(matcher.group(1));
            minutes = Integer.parseInt(matcher.group(2));
            return (hours * 3600000L) + ((60) * minutes * 1000);
        }
        return 0;
    }

    /**
     * Shows the pause icon, hides the pause overlay and animates the equaliser only when asked to
     * show playing and the service is not paused. Every other case shows the stopped look.
     */
    private void isPlaying(boolean isPlay) {
        if (isPlay && !PlayerService.isPaused) {
            play.setImageResource(R.drawable.ic_pause);
            relative_pause.setVisibility(View.GONE);
            equalizerView.animateBars();
        } else {
            play.setImageResource(R.drawable.ic_play);
            this.relative_pause.setVisibility(View.VISIBLE);
            equalizerView.stopBars();
        }
    }

    private void resetSeekbarAndTime() {
        mSeekBar.setProgress(0);
        FullTime.setText("00:00");
        CountTime.setText("00:00");
        isPlaying(false);
    }

    /**
     * Sends an in-process broadcast with the action name and a "payload" string extra. Here it
     * carries only "seek_to" from the seek bar.
     */
    private void broadcastAction(String action, String payload) {
        Intent intent = new Intent(action);
        intent.putExtra("payload", payload);
        mLocal.sendBroadcast(intent);
    }

    /**
     * Formats seconds as MM:SS, or HH:MM:SS once there is at least an hour. For example, 3725
     * gives hours 1, remainder 125, minutes 2 and seconds 5, so "01:02:05"; 125 gives "02:05".
     */
    public String getTimeFromSec(int i) {
        String s = "";
        hours = i / (3600);
        int remainder = i % 3600;
        minutes = remainder / 60;
        seconds = i % 60;
        if (hours == 0) {
            s = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        } else {
            s = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        }
        return s;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The granted toast appears only for request code 3. The denied toast appears for any code
        // when the result is empty or the first permission was refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 3) Toast.makeText(getApplicationContext(), "Permission granted", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(getApplicationContext(), "Opps..Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles every control tap. Track commands always pass the activity's current strings to the
     * service.
     */
    private void setViewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                Utils.setAnimationViews(back);
                mp.start();
                finish();
                break;

            case R.id.next_btn:
                Utils.setAnimationViews(next);
                PlayerService.startAction1(PlayerActivity.this, "next", getNames, getNames1,
                        getNames2, getNames3, getNames4, getPaths);
                break;

            case R.id.playe_btn:
                Utils.setAnimationViews(play);
                // The play button's action follows the service's isPaused flag, not the icon.
                if (!PlayerService.isPaused) {
                    PlayerService.startAction1(PlayerActivity.this, "pause", getNames, getNames1,
                            getNames2, getNames3, getNames4, getPaths);
                } else {
                    PlayerService.startAction1(PlayerActivity.this, "play", getNames, getNames1,
                            getNames2, getNames3, getNames4, getPaths);
                }
                break;
            case R.id.previous_btn:
                Utils.setAnimationViews(previews);
                PlayerService.startAction1(PlayerActivity.this, "previous", getNames, getNames1,
                        getNames2, getNames3, getNames4, getPaths);
                break;
            case R.id.random_btn:
                Utils.setAnimationViews(random);
                // The icon is chosen from the old value, then the static flag is flipped. The
                // change lasts for this screen and for the service.
                if (PlayerService.isRandom) {
                    random.setImageResource(R.drawable.ic_shuffle);
                } else {
                    random.setImageResource(R.drawable.ic_shuffle_on);
                }
                PlayerService.isRandom = !PlayerService.isRandom;
                break;
            case R.id.repeat_btn:
                Utils.setAnimationViews(repeate);
                if (PlayerService.isRepeat) {
                    repeate.setImageResource(R.drawable.ic_repeat_off);
                } else {
                    repeate.setImageResource(R.drawable.ic_repeat_on);
                }
                PlayerService.isRepeat = !PlayerService.isRepeat;
                break;
            case R.id.selping:
                Utils.setAnimationViews(selping);
                // When a sleep timer is already on, the tap shows the countdown so it can be
                // cancelled; otherwise it opens the picker.
                if (sharedSettings.getIsSleepTimeOn()) {
                    CountDownDialog();
                } else {
                    TrackTimerSleep();
                }
                break;
            case R.id.share:
                mp.start();
                Utils.setAnimationViews(share);
                Utils.setShareApplication(getApplicationContext());
                break;
            case R.id.unfav:
                Utils.setAnimationViews(fav);
                // The favourite toggle uses the same seven-value key that isAdded checks. After
                // either change the cache is reloaded. The interstitial is offered only when
                // adding.
                if (isAdded(getNames, getNames1, getNames2, getNames3, getNames4, getPaths, getPosition)) {
                    fav.setImageResource(R.drawable.ic_bookmark);
                    // The toast names the removed item using getNames.
                    db_helper1.deleteChanson1(getNames, getNames1, getNames2, getNames3, getNames4, getPaths, getPosition);
                    PlayListArray1 = db_helper1.getAllPlaylistRows1();
                    Toast.makeText(getApplicationContext(), "تم حدف : " + getNames + " من المفضلة", Toast.LENGTH_SHORT).show();
                } else {
                    fav.setImageResource(R.drawable.ic_bookmarked);
                    db_helper1.addChansonToPlaylist1(getNames, getNames1, getNames2, getNames3, getNames4, getPaths, getPosition);
                    PlayListArray1 = db_helper1.getAllPlaylistRows1();
                    Toast.makeText(getApplicationContext(), "تمت إضافة : " + getNames + " إلى المفضلة", Toast.LENGTH_SHORT).show();
                    adNetwork.showInterstitialAdNetwork(1,
                            adsPref.getInterstitialAdInterval());
                }
                break;
            case R.id.unmute:
                Utils.setAnimationViews(unmute);
                mp.start();
                int color = getResources().getColor(R.color.Star1);
                unmute.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                // isMute only tracks taps on this screen. The service gets "mute" or "unmute" to
                // match.
                if (isMute) {
                    isMute = false;
                    unmute.setImageResource(R.drawable.unmute);
                    PlayerService.startAction1(this, "unmute", getNames, getNames1, getNames2,
                            getNames3, getNames4, getPaths);
                } else {
                    isMute = true;
                    PlayerService.startAction1(this, "mute", getNames, getNames1, getNames2,
                            getNames3, getNames4, getPaths);
                    unmute.setImageResource(R.drawable.mute);
                    mp.start();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adNetwork.resumeBannerAd(1);
        // A fresh helper and reload pick up any favourites changed while this screen was in the
        // background.
        db_helper1 = new DB_HelperFv(this);
        PlayListArray1 = db_helper1.getAllPlaylistRows1();
    }

    @Override
    protected void onDestroy() {
        // Constant.is_app_open is cleared before the banner is destroyed.
        Constant.is_app_open = false;
        adNetwork.destroyBannerAd();
        // The receiver registered in setPlayer is removed here, however the screen is left.
        if (mLocal != null) {
            mLocal.unregisterReceiver(mBroadcastReceiver);
        }
        // countDownTimer is null unless rate() created it, so it is cancelled only when
        // is_timer_run is set.
        if (is_timer_run) {
            countDownTimer.cancel();
        }
        mp.release();
        super.onDestroy();
    }
}
