/*
 * Runs a full-screen player for a list of recordings. It reads five title strings, a path and a
 * position from the launching intent, shows them, and controls PlayerService through its static
 * startAction calls. It listens for the service's local broadcasts to update the play button,
 * equalizer, seek bar and time labels. Stepping between tracks happens in the receiver's next and
 * previous branches, which index the Ad3iya and Database arrays by the shared getPosition and then
 * reload titles from PlayerService's static fields. Playback state is shared with the service
 * through static flags such as isPlaying, isPaused, isRandom and isRepeat. A sleep timer schedules
 * a one-shot alarm for SleepTimeReceiver and records it in SharedSettings, and a delayed rating
 * prompt keeps returning until the user gives three stars or more.
 */
package com.Nortetor.AlKurdi.dev.ismail.activities;

import android.Manifest;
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
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.Nortetor.AlKurdi.dev.ismail.Config;
import com.Nortetor.AlKurdi.dev.ismail.DB_Helper;
import com.Nortetor.AlKurdi.dev.ismail.DataList;
import com.Nortetor.AlKurdi.dev.ismail.Helper.Utils;
import com.Nortetor.AlKurdi.dev.ismail.R;
import com.Nortetor.AlKurdi.dev.ismail.Services.PlayerService;
import com.Nortetor.AlKurdi.dev.ismail.Services.SleepTimeReceiver;
import com.Nortetor.AlKurdi.dev.ismail.SharedSettings;
import com.Nortetor.AlKurdi.dev.ismail.database.Ad3iya;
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

public class PlayerAd3iya extends AppCompatActivity implements View.OnClickListener {

    /**
     * Name of the private SharedPreferences file. The only key this screen uses in it is "hi",
     * which is set to "go" once the rating prompt has opened the store page.
     */
    public final static String MyPREFERENCES = "MyPrefs";
    /**
     * These are the intent extra keys read in onCreate, so a launcher must use the same keys. A
     * missing position extra defaults to 0, and a missing name or path extra arrives as null.
     */
    public static final String mPosition = "position1";
    public static final String mItemsNames = "names1";
    public static final String mItemsNames1 = "names11";
    public static final String mItemsNames2 = "names21";
    public static final String mItemsNames3 = "names31";
    public static final String mItemsNames4 = "names41";
    public static final String mItemsPaths = "paths1";
    /**
     * Local mute toggle for this screen. It starts false on every new instance and is flipped only
     * by the unmute button.
     */
    boolean isMute = false;
    EqualizerView equalizerView;
    private String getNames;
    private String getNames1;
    private String getNames2;
    private String getNames3;
    private String getNames4;
    private String getPaths;
    List<String> ItemsNames;
    List<String> ItemsNames1;
    List<String> ItemsNames2;
    List<String> ItemsNames3;
    List<String> ItemsNames4;
    List<String> ItemsPahts;
    /**
     * Index into Ad3iya.listad3iya and the parallel Database arrays. Only next and previous
     * broadcasts move it, and it forms the last part of the key checked in isAdded.
     */
    private int getPosition;
    private SeekBar mSeekBar;
    private ImageView mini;
    private ImageView play, option, mg2, random, repeate, fav, selping, download, unmute, next, previews;
    private TextView Title, Title1, Title2, Title3, Title4, FullTime, CountTime;
    private IntentFilter mIntentFilter;
    private LocalBroadcastManager mLocal = null;
    private RelativeLayout img1, relative_pause, share, back;
    /**
     * Scratch fields that each call to getTimeFromSec overwrites. Nothing else here reads them.
     */
    private int hours, minutes, seconds;
    /**
     * Request code shared by TrackTimerSleep and CountDownDialog. Because both use it with the
     * same intent, the PendingIntent built for cancelling matches the one that set the alarm.
     */
    private final int PENDING_INDEX = 99;
    Animation top, bottom;
    SharedPreferences.Editor editor;
    SharedPreferences sharedpreferences;
    boolean is_timer_run;
    CountDownTimer countDownTimer;

    DB_Helper db_helper;

    private SharedSettings sharedSettings;
    private AlertDialog dialog;

    /**
     * Cached playlist rows. They are reloaded in onCreate, in onResume and on every isAdded call.
     */
    ArrayList<DataList> PlayListArray = new ArrayList<>();

    AdsPref adsPref;
    AdNetwork adNetwork;
    SharedPref sharedPref;
    // The click sound, released with the screen
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);

        // The click sound must exist before initializeViews runs, because setOnclickViews, reached
        // from there, starts it as soon as the screen opens.
        mediaPlayer = MediaPlayer.create(this, R.raw.sound);

        adsPref = new AdsPref(this);
        sharedPref = new SharedPref(this);

        // Ads are set up before the intent extras are read. The index 1 passed here is the same
        // one used later for the resume and interstitial calls on this screen.
        adNetwork = new AdNetwork(this);
        adNetwork.initializeAd();
        adNetwork.updateConsentStatus();
        adNetwork.loadBannerAd(1);
        adNetwork.loadInterstitialAdNetwork(1);

        Config.status_app = "on";

        getNames = getIntent().getStringExtra(mItemsNames);
        getNames1 = getIntent().getStringExtra(mItemsNames1);
        getNames2 = getIntent().getStringExtra(mItemsNames2);
        getNames3 = getIntent().getStringExtra(mItemsNames3);
        getNames4 = getIntent().getStringExtra(mItemsNames4);
        getPaths = getIntent().getStringExtra(mItemsPaths);
        getPosition = getIntent().getIntExtra(mPosition, 0);

        Log.d("motya", "Position comming is : " + getPosition);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        equalizerView = findViewById(R.id.equalizer_view);
        mLocal = LocalBroadcastManager.getInstance(this);

        db_helper = new DB_Helper(this);
        PlayListArray = db_helper.getAllPlaylistRows();


        // initializeViews must run before setPlayerLocal, because isPlaying and the receiver touch
        // the play button and the pause overlay found there.
        initializeViews();
        setPlayerLocal();

        mg2 = findViewById(R.id.img10);
        mg2.setBackgroundResource(R.drawable.kkkk);

        // The rating prompt is scheduled on each creation of the screen until the "hi" key holds
        // "go".
        if (!sharedpreferences.getString("hi", "no").equals("go")) {
            rate();
        }

    }

    public void rate() {
        // getrate gives a delay in seconds, and zero turns the prompt off. For example, 45 becomes
        // 45,000 ms.
        int rate = sharedPref.getrate();
        if (rate != 0) {
            int rate_appp = rate * 1000;
            // Marks the timer as started so onDestroy cancels it only when it exists.
            is_timer_run = true;
            // The timer serves only as a one-shot delay: onTick does nothing, and onFinish builds
            // and shows the rating dialog.
            countDownTimer = new CountDownTimer(rate_appp, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Any exception while building or showing the dialog is caught and dropped, so
                    // the timer callback cannot crash the screen.
                    try {
                        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PlayerAd3iya.this);
                        LayoutInflater inflater = getLayoutInflater();
                        final View dialogView = inflater.inflate(R.layout.dialog_saved, null);
                        RatingBar ratingBar = dialogView.findViewById(R.id.ratingbar);
                        dialogBuilder.setView(dialogView);
                        final AlertDialog alertDialog = dialogBuilder.create();
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();

                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                                // Three stars or more opens the store page for this package and
                                // stores "hi"="go", so later onCreate calls skip the prompt. A
                                // lower rating only closes the dialog, so the prompt comes back on
                                // the next creation.
                                if (rating >= 3.0F) {

                                    String appPackageName = PlayerAd3iya.this.getApplicationContext().getPackageName();

                                    try {
                                        // The activity is started from the application context,
                                        // which is why FLAG_ACTIVITY_NEW_TASK is set. If no app
                                        // can open the link, the exception skips the preference
                                        // write, so the prompt stays active.
                                        PlayerAd3iya.this.getApplicationContext()
                                                .startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.GG_APPS + appPackageName))
                                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        editor.putString("hi", "go");
                                        editor.commit();
                                    } catch (ActivityNotFoundException anfe) {
                                    }
                                    alertDialog.dismiss();

                                } else {

                                    alertDialog.dismiss();

                                }
                            }
                        });

                    } catch (Exception e) {
                    }

                }
            }.start();

        }
    }

    private void setPlayerLocal() {
        // Registers the receiver first, then draws the play button from the service's current
        // static state. Reopening the screen during playback therefore shows the pause icon at
        // once.
        setPlayer();
        isPlaying(PlayerService.isPlaying);


        // The service is restarted only when both the name and the path differ from what it holds;
        // if either one matches, the running track is left alone. getNames and getPaths must not
        // be null here, because equals is called on them.
        if (!getNames.equals(PlayerService.setNamesServices) && !getPaths.equals(PlayerService.setPathsServices)) {
            PlayerService.startAction(PlayerAd3iya.this, "stop", getNames, getNames1, getNames2, getNames3, getNames4, getPaths);
            // Stop is sent at once and play follows 500 ms later on the main thread, so the
            // service gets the two requests in that order with a gap between them.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    PlayerService.startAction(getApplicationContext(), "play", getNames, getNames1, getNames2, getNames3, getNames4, getPaths);
                }
            }, 500);
        }


    }

    private void initializeViews() {

        fav = findViewById(R.id.unfav);
        // The bookmark button is hidden, although updateInfo still switches its icon after each
        // track change.
        fav.setVisibility(View.GONE);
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

        mini = findViewById(R.id.minimize);


        img1 = findViewById(R.id.img1);

        // One tint from R.color.Star1 is applied to the icon buttons here, and again to the play
        // button on every tap.
        int color = getResources().getColor(R.color.Star1);

        unmute.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        play.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        next.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        previews.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        fav.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        selping.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        option.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        download.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mini.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mini.setVisibility(View.VISIBLE);
        top = AnimationUtils.loadAnimation(this, R.anim.top);
        bottom = AnimationUtils.loadAnimation(this, R.anim.bottom);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar. Its built-in title is hidden, and the toolbar_title
        // text view shows the string instead.
        setSupportActionBar(toolbar);



        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            TextView toolbarTitle = findViewById(R.id.toolbar_title);
            toolbarTitle.setText(R.string.title5511111);
        }

        mSeekBar = findViewById(R.id.player_seekbar);

        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setAnimationViews(option);
                // On Android 6.0 and later, the option button checks storage permissions first. It
                // goes on only when both are already granted, then opens the system page for
                // modifying system settings if this app may not do so yet. A tap without the
                // permissions only triggers the request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermissions()) {
                        if (!Settings.System.canWrite(PlayerAd3iya.this)) {
                            Intent intent = new Intent(
                                    Settings.ACTION_MANAGE_WRITE_SETTINGS).setData(Uri.parse("package:" + getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }

                }

            }
        });

        sharedSettings = new SharedSettings(getApplicationContext());
        // The sleep icon shows the state stored in SharedSettings, read after setCheckSleepTime
        // has run.
        sharedSettings.setCheckSleepTime();

        if (sharedSettings.getIsSleepTimeOn()) {
            selping.setImageResource(R.drawable.ic_alarm_on);
        } else {
            selping.setImageResource(R.drawable.ic_alarm_off);
        }

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded, as a local "seek_to" broadcast carrying the new
                // progress. The receiver's own setProgress calls have fromUser false, so they are
                // not sent back.
                if (fromUser) {
                    broadcastAction("seek_to", "" + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Only the on states are drawn here. When the flags are false, the icons from the layout
        // stay.
        if (PlayerService.isRepeat) {
            repeate.setImageResource(R.drawable.ic_repeat_on);
        }

        if (PlayerService.isRandom) {
            random.setImageResource(R.drawable.ic_shuffle_on);
        }

        // The titles first come from the intent extras. After any track change, updateInfo
        // replaces them with the service's values.
        Title4.setText(getNames4);
        Title3.setText(getNames3);
        Title2.setText(getNames2);
        Title.setText(getNames);
        Title1.setText(getNames1);

        getApplicationContext().getResources();

        ItemsNames = Arrays.asList(Ad3iya.listad3iya);
        ItemsNames1 = Arrays.asList(Database.surahAyatCounts);
        ItemsNames2 = Arrays.asList(Database.surahNamesEng);
        ItemsNames3 = Arrays.asList(Database.surahMeccaMedina);
        ItemsNames4 = Arrays.asList(Ad3iya.listad3iya);

        ItemsPahts = Arrays.asList(Ad3iya.linkad3iya);

        setOnclickViews();
    }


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
        mini.setOnClickListener(this);

        // The click sound plays once as the screen opens, and img1 gets the top animation at the
        // same moment.
        mediaPlayer.start();
        img1.setAnimation(top);
        back.setOnClickListener(this);
        share.setOnClickListener(this);

    }

    /**
     * Builds a key by joining the five names, the path and the decimal position with no separator.
     * It reports true if any playlist row's getNamePosition equals that key exactly. For example,
     * names "a" to "e", path "p" and position 3 give "abcdep3". A null name joins as "null", as
     * Java string concatenation does. A null row list yields false, and the loop checks every row
     * even after a match.
     */
    private boolean isAdded(String Album, String Album1, String Album2, String Album3, String Album4, String path, int position) {
        boolean flag = false;
        PlayListArray = db_helper.getAllPlaylistRows();

        if (PlayListArray != null) {
            for (int i = 0; i < PlayListArray.size(); i++) {
                if (PlayListArray.get(i).getNamePosition().equals(Album + Album1 + Album2 + Album3 + Album4 + path + position)) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        // Every button registered in setOnclickViews goes through setViewClick.
        setViewClick(view);
    }


    private void setPlayer() {
        // Subscribes the single receiver to the service's status actions through
        // LocalBroadcastManager, so only broadcasts sent inside this app process reach it.
        // "seek_to", which this screen sends, is not in the filter, so the screen does not receive
        // its own seek requests.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("loaded");// loaded
        mIntentFilter.addAction("error");// error loading
        mIntentFilter.addAction("buffering");
        mIntentFilter.addAction("current_pos");
        mIntentFilter.addAction("play");
        mIntentFilter.addAction("pause");
        mIntentFilter.addAction("previous");
        mIntentFilter.addAction("next");
        mIntentFilter.addAction("stop");
        mLocal.registerReceiver(mBroadcastReceiver, mIntentFilter);


    }

    private AlertDialog mDialog;
    private androidx.appcompat.app.AlertDialog dialog_wait;

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Runs on the main thread for each local broadcast and matches action names ignoring case.
        // "buffering" is in the filter but has no branch, so it has no effect.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String payload = intent.getStringExtra("payload");

            if (action.equalsIgnoreCase("loaded")) {
                // Shows the pause icon only if the service is not flagged as paused, because
                // isPlaying checks that flag as well.
                isPlaying(true);
            } else if (action.equalsIgnoreCase("error")) {
                isPlaying(false);
                Log.d("motya", "Loading...");
                // The loading dialog cannot be cancelled. Its close button finishes the whole
                // activity, and refresh loads the recording again when the network is there.
                final androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(PlayerAd3iya.this);
                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.dialogue_loading1, null);
                dialogBuilder.setView(dialogView);
                dialogBuilder.setCancelable(false);
                // Each error builds a new dialog and replaces dialog_wait, so refresh dismisses
                // only the most recent one.
                dialog_wait = dialogBuilder.create();

                RelativeLayout colos_btn = dialogView.findViewById(R.id.colos_btn);
                final ProgressBar progress_bar = dialogView.findViewById(R.id.progress_bar);
                Button refresh = dialogView.findViewById(R.id.refresh);

                refresh.setOnClickListener(v -> {
                    progress_bar.setVisibility(View.VISIBLE);
                    // With a WiFi or mobile network active, refresh closes the dialog and asks the
                    // service to play the same names and path again. Without one, it only hides
                    // the spinner and the dialog stays open.
                    if (checkConnection()) {
                        dialog_wait.dismiss();
                        PlayerService.startAction(PlayerAd3iya.this, "play", getNames, getNames1, getNames2, getNames3, getNames4, getPaths);
                    } else progress_bar.setVisibility(View.GONE);
                });

                dialog_wait.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                colos_btn.setOnClickListener(v -> finish());
                // The dialog is not shown while the activity is finishing, for example after its
                // close button has called finish.
                if (!PlayerAd3iya.this.isFinishing()) {
                    dialog_wait.show();
                }
            } else if (action.equalsIgnoreCase("play")) {
                // The play broadcast changes the icon only when the service's static isPlaying
                // flag agrees with it.
                if (PlayerService.isPlaying) {
                    isPlaying(true);
                }
            } else if (action.equalsIgnoreCase("pause")) {
                isPlaying(false);
            } else if (action.equalsIgnoreCase("stop")) {
                isPlaying(false);
                // Stop also returns the seek bar and both time labels to zero.
                resetSeekbarAndTime();
            } else if (action.equalsIgnoreCase("current_pos")) {
                try {
                    // current_pos carries the position in "payload" and the total in "total", both
                    // as strings. A null payload hides the bar, and a total of -100 leaves the bar
                    // and labels as they were. Both numbers go through getTimeFromSec, so they are
                    // treated as seconds: payload "65" with total "200" shows "01:05" of "03:20".
                    // A missing or non-numeric total throws NumberFormatException, which the catch
                    // logs.
                    if (payload != null) {
                        int pos = Integer.parseInt(payload);
                        int total = Integer.valueOf(intent.getStringExtra("total"));
                        if (total != -100) {
                            mSeekBar.setMax(total);
                            mSeekBar.setProgress(pos);
                            mSeekBar.setVisibility(View.VISIBLE);
                            String mTotalTime = getTimeFromSec(total);
                            String mCountTime = getTimeFromSec(pos);
                            FullTime.setText(mTotalTime);
                            CountTime.setText(mCountTime);
                        }
                    } else {
                        mSeekBar.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (action.equalsIgnoreCase("next")) {
                // getPosition moves only when a "next" or "previous" broadcast arrives. The
                // buttons in setViewClick send those actions to the service instead of stepping
                // here.
                getNextTrack();

            } else if (action.equalsIgnoreCase("previous")) {
                getPreviousTrack();
            }
        }
    };


    /**
     * ConnectivityManager.TYPE_WIFI and TYPE_MOBILE both count as connected. Any other type must
     * be connected or connecting, and no active network returns false.
     */
    private boolean checkConnection() {
        boolean connected;
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null) {

            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {

                connected = true;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {

                connected = true;
            } else {
                connected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            }
        } else {
            connected = false;
        }
        return connected;
    }


    /**
     * Advances only while getPosition is below the last index of Ad3iya.listad3iya, or in shuffle
     * mode. Otherwise at the end it plays nothing and only refreshes the titles.
     */
    private void getNextTrack() {
        try {
            if (PlayerService.isRandom || getPosition < Ad3iya.listad3iya.length - 1) {

                if (PlayerService.isRandom) {
                    // Shuffle ends with an index from 0 to listad3iya.length - 1, so it can pick
                    // the current track again.
                    getPosition = getRandom(Ad3iya.listad3iya.length);
                    getPosition = getRandom(Database.surahAyatCounts.length);
                    getPosition = getRandom(Database.surahNamesEng.length);
                    getPosition = getRandom(Database.surahMeccaMedina.length);
                    getPosition = getRandom(Ad3iya.listad3iya.length);
                } else {
                    getPosition = getPosition + 1;
                }

                Log.d("motya", "counter next : " + getPosition);

                // All six values are read at the same index, so surahAyatCounts, surahNamesEng,
                // surahMeccaMedina and linkad3iya need at least as many entries as listad3iya. A
                // shorter array throws ArrayIndexOutOfBoundsException after getPosition has
                // already moved; the catch logs it and updateInfo still runs. The first and fifth
                // titles both come from listad3iya.
                PlayerService.startAction(this, "play",
                        Ad3iya.listad3iya[getPosition]
                        , Database.surahAyatCounts[getPosition]
                        , Database.surahNamesEng[getPosition]
                        , Database.surahMeccaMedina[getPosition]
                        , Ad3iya.listad3iya[getPosition]
                        , Ad3iya.linkad3iya[getPosition]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        updateInfo();
    }

    /**
     * Steps back only while getPosition is above 0; shuffle mode draws a random index instead of
     * stepping, wherever it is.
     */
    private void getPreviousTrack() {
        try {
            if (PlayerService.isRandom || getPosition > 0) {
                if (PlayerService.isRandom) {
                    getPosition = getRandom(Ad3iya.listad3iya.length);
                    getPosition = getRandom(Database.surahAyatCounts.length);
                    getPosition = getRandom(Database.surahNamesEng.length);
                    getPosition = getRandom(Database.surahMeccaMedina.length);
                    getPosition = getRandom(Ad3iya.listad3iya.length);
                } else {
                    getPosition = getPosition - 1;
                }

                Log.d("motya", "counter previous : " + getPosition);

                // Sends the same six values as getNextTrack, so it has the same requirement on
                // array lengths.
                PlayerService.startAction(this, "play"
                        , Ad3iya.listad3iya[getPosition]
                        , Database.surahAyatCounts[getPosition]
                        , Database.surahNamesEng[getPosition]
                        , Database.surahMeccaMedina[getPosition]
                        , Ad3iya.listad3iya[getPosition]
                        , Ad3iya.linkad3iya[getPosition]);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateInfo();
    }

    private void updateInfo() {
        // After 500 ms, copies the service's current static names and path into this screen's
        // fields and titles. Later button actions then send what the service actually holds. The
        // bookmark icon is chosen next through isAdded, using the local getPosition.
        new Handler().postDelayed(new Runnable() {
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

                if (isAdded(getNames, getNames1, getNames2
                        , getNames3, getNames4, getPaths, getPosition)) {
                    fav.setImageResource(R.drawable.ic_bookmarked);
                } else {
                    fav.setImageResource(R.drawable.ic_bookmark);
                }
            }
        }, 500);

    }

    private int getRandom(int max) {
        // Returns a value from 0 to max - 1, using a fresh Random each time. max must be positive,
        // or nextInt throws IllegalArgumentException.
        return new Random().nextInt(max);
    }

    private void TrackTimerSleep() {
        // Builds a dialog that cannot be cancelled, so only its two buttons close it. The
        // IndicatorSeekBar, from 1 to 120 minutes, is created in code and added to frameLayout.
        // Yes schedules the alarm and no only closes the dialog.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PlayerAd3iya.this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialogue_time, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        final TextView tv_min = dialogView.findViewById(R.id.txt_minutes);
        // The starting label matches the seek bar's starting progress of 1.
        tv_min.setText("1 min");
        final FrameLayout frameLayout = dialogView.findViewById(R.id.frameLayout);
        final IndicatorSeekBar seekbar = IndicatorSeekBar.with(getApplicationContext()).min(1).max(120)
                .progress(1).thumbColor(getResources().getColor(R.color.Star1))
                .indicatorColor(getResources().getColor(R.color.dialogue_time_seek1))
                .trackProgressColor(getResources().getColor(R.color.dialogue_time_seek2))
                .build();
        dialog = dialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        frameLayout.addView(seekbar);
        dialog.show();
        Button btn_yes = dialogView.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minutes are split into "hh:mm" for timeToMillis. For example, 75 gives
                // "01:15", which is 4,500,000 ms.
                String hour = String.valueOf(seekbar.getProgress() / 60);
                String minute = String.valueOf(seekbar.getProgress() % 60);
                String time = hour.length() == 1 ? "0" + hour : hour;
                String time2 = minute.length() == 1 ? "0" + minute : minute;
                String timer = time + ":" + time2;
                // sleepTime is an absolute wall-clock time in milliseconds, which both the
                // RTC_WAKEUP alarm and setCountDownTime expect.
                long sleepTime = timeToMillis(timer) + System.currentTimeMillis();

                Random rand = new Random();
                // A random number from 0 to 99 is stored in SharedSettings along with the sleep
                // time.
                int randomNumber = rand.nextInt(100);

                sharedSettings.setSleepTime(true, sleepTime, randomNumber);


                Intent intent = new Intent(getApplicationContext(), SleepTimeReceiver.class);

                PendingIntent pendingIntent;

                // Android 12 and later require a mutability flag on a PendingIntent. Both branches
                // use FLAG_ONE_SHOT and PENDING_INDEX, so CountDownDialog can rebuild a matching
                // PendingIntent to cancel it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), PENDING_INDEX, intent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
                }else{
                    pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), PENDING_INDEX, intent, PendingIntent.FLAG_ONE_SHOT);
                }

                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // setExact with RTC_WAKEUP fires at sleepTime even when the device is asleep.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, sleepTime, pendingIntent);

                // The icon is read back from SharedSettings instead of being set directly, so it
                // shows what was actually stored.
                if (sharedSettings.getIsSleepTimeOn()) {
                    selping.setImageResource(R.drawable.ic_alarm_on);
                } else {
                    selping.setImageResource(R.drawable.ic_alarm_off);
                }
                dialog.dismiss();
            }
        });

        Button btn_No = dialogView.findViewById(R.id.btn_no);
        btn_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        seekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // The label follows the thumb as it is dragged and shows the chosen minutes.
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

    private void CountDownDialog() {
        // Opens in place of TrackTimerSleep while a sleep time is stored. It shows the time left
        // and lets the user switch the timer off.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PlayerAd3iya.this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialogue_time_counter, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        dialog = dialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        TextView countdown = dialogView.findViewById(R.id.countdown);
        Button btn_yes = dialogView.findViewById(R.id.btn_yes);

        setCountDownTime(countdown, sharedSettings.getSleepTime());

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The intent and request code match those in TrackTimerSleep, so getBroadcast
                // returns a PendingIntent equal to the scheduled one. That PendingIntent is
                // cancelled and also removed from AlarmManager.
                Intent intent = new Intent(getApplicationContext(), SleepTimeReceiver.class);

                PendingIntent pendingIntent;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), PENDING_INDEX, intent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
                }else{
                    pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), PENDING_INDEX, intent, PendingIntent.FLAG_ONE_SHOT);
                }

                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                pendingIntent.cancel();
                alarmManager.cancel(pendingIntent);

                // Clearing the stored state also ends the setCountDownTime loop, which checks
                // getIsSleepTimeOn before each update.
                sharedSettings.setSleepTime(false, 0, 0);
                if (sharedSettings.getIsSleepTimeOn()) {
                    selping.setImageResource(R.drawable.ic_alarm_on);
                } else {
                    selping.setImageResource(R.drawable.ic_alarm_off);
                }
                dialog.dismiss();
                // Turning the timer off may show an interstitial, depending on the interval stored
                // in AdsPref.
                adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
            }
        });

        Button btn_no = dialogView.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Refreshes the label once a second until the time is reached, the timer is switched off or
     * the dialog has closed. For example, 3,725,000 ms left shows "01:02:05".
     */
    private void setCountDownTime(final TextView timeFt, long setSleepTime) {
        long currentTime = System.currentTimeMillis();
        // If the stored time has already passed, the label keeps its layout text and no further
        // update is posted.
        long diffSleepTime = setSleepTime - currentTime;

        if (diffSleepTime > 0) {
            timeFt.setText(String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(diffSleepTime),
                    TimeUnit.MILLISECONDS.toMinutes(diffSleepTime) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(diffSleepTime) % TimeUnit.MINUTES.toSeconds(1)));

            new Handler().postDelayed(() -> {
                if (sharedSettings.getIsSleepTimeOn() && timeFt.isAttachedToWindow()) {
                    setCountDownTime(timeFt, sharedSettings.getSleepTime());
                }
            }, 1000);

        }
    }


    // Parses "hours:minutes" into milliseconds
    public long timeToMillis(String str) {
        Pattern pattern;
        // Text built in TrackTimerSleep, such as "01:15", takes the second pattern, where the dot
        // matches the colon as any single character.
        if (str.contains("\\:"))
            pattern = Pattern.compile("(\\d+):(\\d+)");
        else
            pattern = Pattern.compile("(\\d+).(\\d+)");

        Matcher m = pattern.matcher(str);
        long timeInMillis = 0;
        // Group 1 is hours and group 2 is minutes. "02:30" gives 7,200,000 + 1,800,000 = 9,000,000
        // ms, and a string that does not match returns 0.
        if (m.matches()) {
            long hoursMillis = Integer.parseInt(m.group(1)) * 60 * 60 * 1000L;
            long minutesMillis = Integer.parseInt(m.group(2)) * 60 * 1000;
            timeInMillis = hoursMillis + minutesMillis;
        }

        return timeInMillis;
    }

    private void isPlaying(boolean isPlaying) {
        // The pause icon and the equalizer animation need both the argument to be true and
        // PlayerService.isPaused to be false. Otherwise the play icon and the pause overlay show
        // and the bars stop.
        if (isPlaying && !PlayerService.isPaused) {
            play.setImageResource(R.drawable.ic_pause);
            relative_pause.setVisibility(View.GONE);
            equalizerView.animateBars();
        } else {
            play.setImageResource(R.drawable.ic_play);
            relative_pause.setVisibility(View.VISIBLE);
            equalizerView.stopBars();
        }
    }

    private void resetSeekbarAndTime() {
        // The time labels reset to the short mm:ss form that getTimeFromSec uses when there are no
        // hours.
        mSeekBar.setProgress(0);
        FullTime.setText("00:00");
        CountTime.setText("00:00");
        isPlaying(false);
    }

    private void broadcastAction(String action, String payload) {
        // The payload is always sent as a string extra, which matches how the receiver reads its
        // own "payload" extra.
        Intent intent = new Intent(action);
        intent.putExtra("payload", payload);
        mLocal.sendBroadcast(intent);

    }

    public String getTimeFromSec(int TotalSec) {
        // 4000 gives 1 hour, 6 minutes and 40 seconds, shown as "01:06:40". 125 has zero hours and
        // gives the short form "02:05".
        hours = (TotalSec / 3600);
        minutes = (TotalSec % 3600) / 60;
        seconds = TotalSec % 60;
        if (hours == 0)
            return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        else
            return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }

    /**
     * Returns true only when read and write external storage are both granted already. Otherwise
     * it requests the missing ones with code 3 and returns false, so the caller does nothing on
     * that tap.
     */
    private boolean checkPermissions() {
        int STORAGE_PERMISSION_CODE = 3;
        int permissionRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionRead != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), STORAGE_PERMISSION_CODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        int STORAGE_PERMISSION_CODE = 3;
        // Only the first grant result is checked. The granted toast also needs request code 3,
        // while the denied toast shows for any code, including an empty result array.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == STORAGE_PERMISSION_CODE) {
                Toast.makeText(getApplicationContext(), "Permission granted", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Opps..Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the player buttons. Only some branches start the click sound.
     */
    private void setViewClick(View view) {
        switch (view.getId()) {
            case R.id.previous_btn:
                Utils.setAnimationViews(previews);
                // Previous and next pass the current names and path to the service. The stepping
                // itself happens in the receiver when a "previous" or "next" broadcast arrives.
                PlayerService.startAction(this, "previous", getNames, getNames1, getNames2, getNames3, getNames4, getPaths);
                break;


            case R.id.playe_btn:

                Utils.setAnimationViews(play);
                int color = getResources().getColor(R.color.Star1);
                play.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

                // The service's static isPaused flag decides the action: when it is not paused the
                // tap sends pause, and when it is paused it sends play.
                if (!PlayerService.isPaused) {
                    PlayerService.startAction(this, "pause", getNames, getNames1, getNames2, getNames3, getNames4, getPaths);
                } else {
                    PlayerService.startAction(this, "play", getNames, getNames1, getNames2, getNames3, getNames4, getPaths);
                }

                break;

            case R.id.next_btn:
                Utils.setAnimationViews(next);
                PlayerService.startAction(this, "next", getNames, getNames1, getNames2, getNames3, getNames4, getPaths);
                break;

            case R.id.random_btn:
                Utils.setAnimationViews(random);
                // The icon is set from the old value before the flag flips. PlayerService.isRandom
                // is static, so getNextTrack and getPreviousTrack see the change at once.
                if (PlayerService.isRandom) {
                    random.setImageResource(R.drawable.ic_shuffle);
                } else {
                    random.setImageResource(R.drawable.ic_shuffle_on);
                }
                PlayerService.isRandom = !PlayerService.isRandom;

                break;
            case R.id.repeat_btn:
                Utils.setAnimationViews(repeate);
                // Repeat toggles in the same way as shuffle, through the static
                // PlayerService.isRepeat flag.
                if (PlayerService.isRepeat) {
                    repeate.setImageResource(R.drawable.ic_repeat_off);
                } else {
                    repeate.setImageResource(R.drawable.ic_repeat_on);
                }
                PlayerService.isRepeat = !PlayerService.isRepeat;
                break;
            case R.id.selping:
                Utils.setAnimationViews(selping);
                // A stored sleep time opens the countdown dialog; otherwise the minute picker
                // opens.
                if (sharedSettings.getIsSleepTimeOn()) {
                    CountDownDialog();
                } else {
                    TrackTimerSleep();
                }

                break;
            case R.id.unmute:
                Utils.setAnimationViews(unmute);
                mediaPlayer.start();

                // Unmuting also shows an interstitial, depending on the AdsPref interval, while
                // muting does not. The click sound starts before the branch and again inside it.
                if (isMute) {
                    isMute = false;
                    unmute.setImageResource(R.drawable.unmute);
                    mediaPlayer.start();
                    PlayerService.startAction(this, "unmute", getNames, getNames1, getNames2, getNames3, getNames4, getPaths);
                    adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
                } else {
                    isMute = true;
                    PlayerService.startAction(this, "mute", getNames, getNames1, getNames2, getNames3, getNames4, getPaths);
                    unmute.setImageResource(R.drawable.mute);
                    mediaPlayer.start();
                }

                break;
            case R.id.share:

                Utils.setAnimationViews(share);

                mediaPlayer.start();
                Utils.setShareApplication(getApplicationContext());

                break;
            case R.id.minimize:

                Utils.setAnimationViews(mini);
                mediaPlayer.start();
                // Opens the home screen in a new task instead of finishing, so this activity stays
                // in its own task.
                Intent minimize = new Intent(Intent.ACTION_MAIN);
                minimize.addCategory(Intent.CATEGORY_HOME);
                minimize.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(minimize);

                break;

            case R.id.back:

                Utils.setAnimationViews(back);
                mediaPlayer.start();
                // Back finishes the activity, and onDestroy then frees the receiver, the rating
                // timer and the click sound.
                finish();

                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears Constant.is_app_open on every resume. The playlist cache is reloaded through a
        // new DB_Helper, so bookmark checks see rows that changed while the screen was away.
        Constant.is_app_open = false;
        adNetwork.resumeBannerAd(1);

        db_helper = new DB_Helper(this);
        PlayListArray = db_helper.getAllPlaylistRows();
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the receiver and the rating timer are released.
        adNetwork.destroyBannerAd();

        // The receiver and the rating timer are released however the screen is left.
        if (mLocal != null) {
            mLocal.unregisterReceiver(mBroadcastReceiver);
        }

        if (is_timer_run) {
            countDownTimer.cancel();
        }
        // The click sound player is released last, just before the superclass call.
        mediaPlayer.release();
        super.onDestroy();
    }
}
