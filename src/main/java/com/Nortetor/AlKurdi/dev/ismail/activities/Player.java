/*
 * Shows the playback screen for one item of the Database arrays and drives PlayerService through
 * its static startAction calls, while PlayerService state comes back two ways: static fields read
 * directly and local broadcasts that mBroadcastReceiver turns into icon, seekbar and title
 * updates. The item arrives as five name extras, a path and a position. On a "next" or "previous"
 * broadcast that position moves through the Database arrays, in order or at random, and the titles
 * are re-read from PlayerService half a second later. Favourites are stored in DB_Helper under a
 * key built from all seven fields, a sleep timer is armed through AlarmManager and SharedSettings,
 * and a rating dialog is timed from SharedPref. onCreate registers the receiver and onDestroy
 * unregisters it, cancels the rating timer and releases the click sound.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

/**
 * Implements View.OnClickListener so that one listener, routed through setViewClick, serves all
 * the player buttons; the option button is the exception and keeps its own anonymous listener.
 */
public class Player extends AppCompatActivity implements View.OnClickListener {

    /**
     * Name of the private preferences file that holds the rating flag: key "hi" set to "go" stops
     * rate() from being scheduled again.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Intent extra keys under which the calling screen passes the track's path, its five name
     * fields and its index; onCreate reads each back with the same key, so the sender must use
     * these constants.
     */
    public static final String mItemsPaths = "paths1";
    public static final String mItemsNames = "names1";
    public static final String mItemsNames1 = "names11";
    public static final String mItemsNames2 = "names21";
    public static final String mItemsNames3 = "names31";
    public static final String mItemsNames4 = "names41";
    public static final String mPosition = "position1";
    private ImageView play,next,previews,random,repeate,mini,mg2;
    private ImageView fav,download,selping,unmute,option;
    private TextView Title,Title1,Title2,Title3,Title4, FullTime, CountTime;
    private AlertDialog dialog;
    /**
     * Scratch fields overwritten on every getTimeFromSec call; they hold only the last value
     * formatted.
     */
    private int hours,minutes,seconds;
    private RelativeLayout img1,relative_pause,share,back;
    Animation top, bottom;
    private SeekBar mSeekBar;
    private AlertDialog mDialog;
    private SharedSettings sharedSettings;
    private IntentFilter mIntentFilter;
    /**
     * Null until onCreate assigns it; setPlayer and broadcastAction both need it set, and
     * onDestroy checks it before unregistering.
     */
    private LocalBroadcastManager mLocal = null;
    /**
     * Fields of the track now shown: first taken from the intent extras, later replaced by
     * PlayerService's static fields in updateInfo. Together with getPosition they form the
     * favourite key used by isAdded and DB_Helper.
     */
    private String getNames,getNames1,getNames2,getNames3,getNames4,getPaths;
    /**
     * Index into the parallel Database arrays; defaults to 0 when the extra is missing and is
     * changed only by getNextTrack and getPreviousTrack.
     */
    private int getPosition;
    DB_Helper db_helper;
    CountDownTimer countDownTimer;
    /**
     * Request code used both when the sleep alarm is scheduled and when it is cancelled, so the
     * PendingIntent rebuilt in CountDownDialog matches the one handed to AlarmManager in
     * TrackTimerSleep.
     */
    private final int PENDING_INDEX = 99;
    /**
     * Set only when rate() actually starts countDownTimer; onDestroy checks it because the timer
     * stays null when SharedPref's rate value is 0.
     */
    boolean is_timer_run;
    // Items arrays hold the surahs names and paths from the database
    List<String> ItemsPahts, ItemsNames, ItemsNames1, ItemsNames2, ItemsNames3, ItemsNames4;
    /**
     * Reloaded from DB_Helper in onCreate, on every isAdded call, after each favourite toggle and
     * in onResume.
     */
    ArrayList<DataList> PlayListArray = new ArrayList<>();
    SharedPref sharedPref;
    AdsPref adsPref;
    /**
     * Starts false for each new Player instance, whatever state the service is in, and is flipped
     * only in the unmute case of setViewClick.
     */
    boolean isMute = false;
    EqualizerView equalizerView; // equalizer for the seekbar
    AdNetwork adNetwork;
    // These variables is for rating dialogue
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    // The click sound, released with the screen
    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);
        // The click sound must exist before initializeViews runs, because setOnclickViews calls
        // mp.start() at its end.
        mp = MediaPlayer.create(this, R.raw.sound);
        adsPref = new AdsPref(this);
        sharedPref = new SharedPref(this);

        adNetwork = new AdNetwork(this);
        adNetwork.initializeAd();
        adNetwork.updateConsentStatus();
        adNetwork.loadBannerAd(1);
        adNetwork.loadInterstitialAdNetwork(1);

        // set the player background image
        mg2 = findViewById(R.id.img10);
        mg2.setBackgroundResource(R.drawable.image);
        // mark the app status as off
        Config.status_app = "off";

        // map the info's parsed from previous activities 
        getNames = getIntent().getStringExtra(mItemsNames);
        getNames1 = getIntent().getStringExtra(mItemsNames1);
        getNames2 = getIntent().getStringExtra(mItemsNames2);
        getNames3 = getIntent().getStringExtra(mItemsNames3);
        getNames4 = getIntent().getStringExtra(mItemsNames4);
        getPaths = getIntent().getStringExtra(mItemsPaths);
        // A missing position extra gives 0, the first entry of the Database arrays.
        getPosition = getIntent().getIntExtra(mPosition,0);
        Log.d("motya", "Position comming is : "+getPosition);

        // config the rating dialogue
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        equalizerView = findViewById(R.id.equalizer_view);

        // mLocal has to be set before setPlayerLocal, whose setPlayer call registers
        // mBroadcastReceiver on it.
        mLocal = LocalBroadcastManager.getInstance(this);
        db_helper = new DB_Helper(this);
        PlayListArray = db_helper.getAllPlaylistRows();
        // Views are looked up before setPlayerLocal because its isPlaying call touches play,
        // relative_pause and equalizerView.
        initializeViews();
        setPlayerLocal();

        // The rating countdown is scheduled on every open until a rating of 3 or more has stored
        // "go" under "hi".
        if (!sharedpreferences.getString("hi","no").equals("go"))
            rate();
    }

    /**
     * Shows the rating dialog once after a delay read from SharedPref; a stored value of 0 skips
     * it entirely.
     */
    public void rate() {

        if (sharedPref.getrate() != 0) {
            // counter is the seconds to pop, converted to milliseconds
            int counter = sharedPref.getrate()*1000;
            //running time for popup
            is_timer_run = true;
            countDownTimer = new CountDownTimer(counter, 1000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    // Any exception raised while building or showing the dialog is caught and
                    // dropped, so the timer firing can never crash the screen.
                    try {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Player.this);
                        View promptView = getLayoutInflater().inflate(R.layout.dialog_saved, null);
                        RatingBar ratingBar = promptView.findViewById(R.id.ratingbar);
                        builder.setView(promptView);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();

                        //rating
                        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                                // A rating of 3 or more opens Config.GG_APPS followed by this
                                // package name. The "go" flag is committed only when startActivity
                                // does not throw, so a device without a handler will show the
                                // dialog again next time; lower ratings only dismiss it.
                                if (v >= 3) {
                                    String url = getApplicationContext().getPackageName();
                                    try {
                                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is
                                        // started from the application context, not from this
                                        // activity.
                                        getApplicationContext().startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(Config.GG_APPS + url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        editor.putString("hi", "go");
                                        editor.commit();
                                    } catch (ActivityNotFoundException e) {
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


    /**
     * Registers the receiver first, so broadcasts caused by the play request below already reach
     * this screen.
     */
    private void setPlayerLocal(){
        setPlayer();
        // ui update
        isPlaying(PlayerService.isPlaying);

        // Playback is restarted only when both the name and the path differ from what
        // PlayerService holds; if either one matches, the running playback is left alone.
        if (!getNames.equals(PlayerService.setNamesServices) && !getPaths.equals(PlayerService.setPathsServices)){
            // first stop to make sure service create only once
            PlayerService.startAction(this,"stop",getNames,getNames1,getNames2,getNames3,getNames4,getPaths);
            // The play request is sent 500 ms after the stop request rather than straight after
            // it.
            new Handler().postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    PlayerService.startAction(getApplicationContext(),"play",getNames,getNames1,getNames2,getNames3,getNames4,getPaths);
                }
            }, 500);

        }
    }

    private void initializeViews(){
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
        mini = findViewById(R.id.minimize);
        img1 = findViewById(R.id.img1);
        // Applies the same tint to every control icon, so they all share the Star1 colour.
        int colorFilter1 = getResources().getColor(R.color.Star1);
        unmute.setColorFilter(colorFilter1,PorterDuff.Mode.SRC_ATOP);
        play.setColorFilter(colorFilter1,PorterDuff.Mode.SRC_ATOP);
        next.setColorFilter(colorFilter1,PorterDuff.Mode.SRC_ATOP);
        previews.setColorFilter(colorFilter1,PorterDuff.Mode.SRC_ATOP);
        fav.setColorFilter(colorFilter1,PorterDuff.Mode.SRC_ATOP);
        selping.setColorFilter(colorFilter1,PorterDuff.Mode.SRC_ATOP);
        option.setColorFilter(colorFilter1,PorterDuff.Mode.SRC_ATOP);
        download.setColorFilter(colorFilter1,PorterDuff.Mode.SRC_ATOP);
        mini.setColorFilter(colorFilter1,PorterDuff.Mode.SRC_ATOP);
        top = AnimationUtils.loadAnimation(this, R.anim.top);
        bottom = AnimationUtils.loadAnimation(this, R.anim.bottom);

        // set up the toolbar
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // set the title
            TextView title = findViewById(R.id.toolbar_title);
            title.setText(R.string.player_title2);
        }

        mSeekBar = findViewById(R.id.player_seekbar);

        // check if application has a write settings permissions
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.setAnimationViews(option);
                // Only on Android 6 and up. checkPermissions requests any storage permission still
                // missing and returns false, so the write-settings screen opens only on a later
                // click, once both permissions are granted and the app cannot yet write system
                // settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkPermissions()) {
                    if (!Settings.System.canWrite(Player.this)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                .setData(Uri.parse("package:" + getPackageName()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }

            }
        });

        // get the sleep time object methods from this class
        sharedSettings = new SharedSettings(getApplicationContext());

        // change the color of sleep time icon based on the status from sleep time object
        sharedSettings.setCheckSleepTime();
        if (sharedSettings.getIsSleepTimeOn()){
            selping.setImageResource(R.drawable.ic_alarm_on);
        } else selping.setImageResource(R.drawable.ic_alarm_off);

        // set seekbar action
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // if user drag seekbar by hand
                if (b)
                    broadcastAction("seek_to",i+"");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // change the icon dependent on variable isrepate
        if (PlayerService.isRepeat) repeate.setImageResource(R.drawable.ic_repeat_on);
        // change the icon dependent on variable israndom
        if (PlayerService.isRandom) random.setImageResource(R.drawable.ic_shuffle_on);

        // change the fav icon based on the condition
        if (isAdded(getNames,getNames1,getNames2,getNames3,getNames4,getPaths,getPosition))
            fav.setImageResource(R.drawable.ic_bookmarked);
        else fav.setImageResource(R.drawable.ic_bookmark);

        if (isAdded(getNames,getNames1,getNames2,getNames3,getNames4,getPaths,getPosition))
            fav.setImageResource(R.drawable.ic_bookmarked);
        else fav.setImageResource(R.drawable.ic_bookmark);

        // set the title
        Title4.setText(getNames4);
        Title3.setText(getNames3);
        Title2.setText(getNames2);
        Title.setText(getNames);
        Title1.setText(getNames1);

        getApplicationContext().getResources();
        // set the ids and paths from the database
        ItemsNames = Arrays.asList(Database.surahTitlesArb);
        ItemsNames1 = Arrays.asList(Database.surahAyatCounts);
        ItemsNames2 = Arrays.asList(Database.surahNamesEng);
        ItemsNames3 = Arrays.asList(Database.surahMeccaMedina);
        ItemsNames4 = Arrays.asList(Database.surahNamesArb);
        ItemsPahts = Arrays.asList(Database.QURANMP3AUDIO);

        setOnclickViews();
    }

    /**
     * Besides wiring the listeners, plays the click sound once and starts the top animation on
     * img1 as the screen opens.
     */
    private void setOnclickViews(){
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
        mp.start();
        img1.setAnimation(top);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    /**
     * Reloads the favourites and returns true if any row's getNamePosition equals the plain
     * concatenation of the five names, the path and the position. For example, position 5 is
     * appended as "5". A null list gives false, and a null field joins in as the text "null".
     */
    private boolean isAdded(String names,String names1,String names2,String names3,
                            String names4,String paths,int Position){
        PlayListArray = db_helper.getAllPlaylistRows();
        boolean add = false;
        if (PlayListArray != null) {
            for (int i = 0; i < PlayListArray.size(); i++) {

                if (PlayListArray.get(i).getNamePosition().equals(names + names1
                        + names2 + names3 + names4 + paths + Position))
                    add = true;
            }
        }

        return add;
    }

    @Override
    public void onClick(View view) {
        // All buttons wired in setOnclickViews land here; the branching by view id is in
        // setViewClick.
        setViewClick(view);
    }

    /**
     * Create Player and register broadcast receiver
     */
    private void setPlayer() {
        // Each action string must match what PlayerService broadcasts; mBroadcastReceiver compares
        // them case-insensitively.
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
     * Runs when a "next" broadcast arrives. In order mode, position 5 becomes 6 and that entry is
     * sent to PlayerService. Any exception, such as an index outside the arrays, is printed and
     * swallowed.
     */
    private void getNextTrack(){
        try {
            // At the last index nothing is started unless in random mode, but updateInfo still
            // runs. The index must be valid for every Database array passed below.
            if (PlayerService.isRandom || getPosition < (Database.surahTitlesArb.length - 1) ) {
                if (PlayerService.isRandom) {
                    // The position comes from the last draw, so it is bounded by
                    // Database.surahNamesArb.length. It may repeat the current index.
                    getPosition = getRandom(Database.surahTitlesArb.length);
                    getPosition = getRandom(Database.surahAyatCounts.length);
                    getPosition = getRandom(Database.surahNamesEng.length);
                    getPosition = getRandom(Database.surahMeccaMedina.length);
                    getPosition = getRandom(Database.surahNamesArb.length);
                }else {
                    getPosition = getPosition +1;
                }
                Log.d("motya","counter next : "+getPosition);
                // The same index is read from all six Database arrays, so they must have equal
                // length and matching order.
                PlayerService.startAction(this, "play", Database.surahTitlesArb[getPosition], Database.surahAyatCounts[getPosition],
                        Database.surahNamesEng[getPosition], Database.surahMeccaMedina[getPosition],
                        Database.surahNamesArb[getPosition], Database.QURANMP3AUDIO[getPosition]);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs even when nothing was started, so the titles and the bookmark icon are re-read from
        // the service in every case.
        updateInfo();
    }

    /**
     * Runs when a "previous" broadcast arrives. In order mode, position 5 becomes 4; at 0 nothing
     * is started. In random mode a fresh index is drawn as in getNextTrack.
     */
    private void getPreviousTrack(){
        try {
            // At index 0 nothing is started unless in random mode.
            if (PlayerService.isRandom || getPosition > 0) {
                if (PlayerService.isRandom) {
                    getPosition = getRandom(Database.surahTitlesArb.length);
                    getPosition = getRandom(Database.surahAyatCounts.length);
                    getPosition = getRandom(Database.surahNamesEng.length);
                    getPosition = getRandom(Database.surahMeccaMedina.length);
                    getPosition = getRandom(Database.surahNamesArb.length);
                }else {
                    getPosition = getPosition -1;
                }
                Log.d("motya","counter previous : "+getPosition);
                PlayerService.startAction(this, "play", Database.surahTitlesArb[getPosition], Database.surahAyatCounts[getPosition],
                        Database.surahNamesEng[getPosition], Database.surahMeccaMedina[getPosition],
                        Database.surahNamesArb[getPosition], Database.QURANMP3AUDIO[getPosition]);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        updateInfo();
    }

    /**
     * Waits 500 ms so the play request has had time to update PlayerService's static name and path
     * fields, then copies them in and refreshes the titles and the bookmark icon. The position
     * used in the favourite key stays the local getPosition.
     */
    private void updateInfo(){
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                getNames = PlayerService.setNamesServices;
                getNames1 = PlayerService.setNamesServices1;
                getNames2 = PlayerService.setNamesServices2;
                getNames3 = PlayerService.setNamesServices3;
                getNames4 = PlayerService.setNamesServices4;
                getPaths = PlayerService.setPathsServices;

                // set the title
                Title4.setText(getNames4);
                Title3.setText(getNames3);
                Title2.setText(getNames2);
                Title.setText(getNames);
                Title1.setText(getNames1);


                // change the fav icon based on the condition
                if (isAdded(getNames,getNames1,getNames2,getNames3,getNames4,getPaths,getPosition))
                    fav.setImageResource(R.drawable.ic_bookmarked);
                else fav.setImageResource(R.drawable.ic_bookmark);
            }
        }, 500);

    }

    private int getRandom(int i) {
        // Uniform index from 0 to i-1; i must be positive or nextInt throws.
        return new Random().nextInt(i);
    }

    /**
     * Builds the sleep-time picker, an IndicatorSeekBar from 1 to 120 minutes added to the
     * dialog's frame at runtime. On confirm it stores the end time in SharedSettings and schedules
     * SleepTimeReceiver for that moment.
     */
    private void TrackTimerSleep(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View promptView = getLayoutInflater().inflate(R.layout.dialogue_time, null);
        builder.setView(promptView);
        builder.setCancelable(false);
        final TextView tv_min = promptView.findViewById(R.id.txt_minutes);
        // Matches the seekbar's starting progress of 1, since the label changes only once the user
        // starts seeking.
        tv_min.setText("1 min");
        final FrameLayout layout = promptView.findViewById(R.id.frameLayout);
        final IndicatorSeekBar seekbar =  IndicatorSeekBar.with(getApplicationContext())
                .min(1)
                .max(120)
                .progress(1)
                .thumbColor(getResources().getColor(R.color.Star1))
                .indicatorColor(getResources().getColor(R.color.dialogue_time_seek1))
                .trackProgressColor(getResources().getColor(R.color.dialogue_time_seek2))
                .build();

        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layout.addView(seekbar);
        dialog.show();

        Button button = promptView.findViewById(R.id.btn_yes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Seekbar progress is in minutes, from 1 to 120. It is split into zero-padded
                // hours and minutes for timeToMillis. Example: 95 becomes "01" and "35", so
                // "01:35", which is 5700000 ms added to the current time.
                String hour = String.valueOf(seekbar.getProgress() / 60); //Hour
                String minute = String.valueOf(seekbar.getProgress() % 60); //Minute

                hour = hour.length() == 1 ? "0" + hour : hour;
                minute = minute.length() == 1 ? "0" + minute : minute;

                String time = hour + ":" + minute;

                long timeMillis = System.currentTimeMillis();
                long newTimeMillis = timeToMillis(time) + timeMillis;

                // A code from 0 to 99 is stored alongside the end time; the PendingIntent itself
                // always uses PENDING_INDEX.
                int randomCode = new Random().nextInt(100);
                // set the sleep time status
                sharedSettings.setSleepTime(true, newTimeMillis, randomCode);

                // schedule the sleep alarm
                Intent stopIntent = new Intent(getApplicationContext(), SleepTimeReceiver.class);
                PendingIntent sleepIntent;
                // From Android 12 a mutability flag is required, so FLAG_MUTABLE is added there;
                // FLAG_ONE_SHOT makes the intent usable only once.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    sleepIntent = PendingIntent.getBroadcast(getApplicationContext(), PENDING_INDEX, stopIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_ONE_SHOT);

                } else sleepIntent = PendingIntent.getBroadcast(getApplicationContext(), PENDING_INDEX, stopIntent, PendingIntent.FLAG_ONE_SHOT);

                final AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                // RTC_WAKEUP fires at the absolute wall-clock time newTimeMillis and can wake the
                // device.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, newTimeMillis, sleepIntent);

                    // Re-reads the flag just stored, so the icon switches to the "on" alarm image.
                    if (sharedSettings.getIsSleepTimeOn()){
                        selping.setImageResource(R.drawable.ic_alarm_on);
                    } else selping.setImageResource(R.drawable.ic_alarm_off);
                    dialog.dismiss();
            }
        });

        Button button2 =  promptView.findViewById(R.id.btn_no);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        seekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override public void onSeeking(SeekParams seekParams) {
                // Keeps the label in step with the thumb, since the seekbar value is what the
                // confirm button reads.
                tv_min.setText(seekParams.progress +" min");
            }
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }
            @Override public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });

    }

    /**
     * Shown instead of the picker when a sleep timer is already on: it counts down the time left,
     * and the confirm button cancels the alarm and clears the setting.
     */
    private void CountDownDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View promptView = getLayoutInflater().inflate(R.layout.dialogue_time_counter, null);
        builder.setView(promptView);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final TextView countdown = promptView.findViewById(R.id.countdown);
        Button button = promptView.findViewById(R.id.btn_yes);
        // handler to update the time dialog
        setCountDownTime(countdown,sharedSettings.getSleepTime());

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds a PendingIntent for the same receiver class with the same request code,
                // so it refers to the alarm scheduled in TrackTimerSleep.
                Intent stopIntent = new Intent(getApplicationContext(), SleepTimeReceiver.class);
                PendingIntent stopServicePendingIndex;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    stopServicePendingIndex = PendingIntent.getBroadcast(getApplicationContext(), PENDING_INDEX, stopIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_ONE_SHOT);
                } else stopServicePendingIndex = PendingIntent.getBroadcast(getApplicationContext(), PENDING_INDEX, stopIntent, PendingIntent.FLAG_ONE_SHOT);
                final AlarmManager alarmManagerService = (AlarmManager) getSystemService(ALARM_SERVICE);
                // Both the PendingIntent and the AlarmManager entry are cancelled, and then the
                // stored state is reset to off with time 0 and code 0.
                stopServicePendingIndex.cancel();
                alarmManagerService.cancel(stopServicePendingIndex);
                sharedSettings.setSleepTime(false,0,0);

                // With the setting just cleared, this shows the "off" alarm icon.
                if (sharedSettings.getIsSleepTimeOn()){
                    selping.setImageResource(R.drawable.ic_alarm_on);
                } else selping.setImageResource(R.drawable.ic_alarm_off);
                dialog.dismiss();

                adNetwork.showInterstitialAdNetwork(1,adsPref.getInterstitialAdInterval());
            }
        });

        Button button2 =  promptView.findViewById(R.id.btn_no);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Writes the time left until lastTime as hh:mm:ss. For example, 5700000 ms left shows
     * "01:35:00". When the time has passed, the label keeps its last text and no further update is
     * posted.
     */
    private void setCountDownTime(final TextView tv_view, long lastTime){

        long millis = lastTime - System.currentTimeMillis();
        if (millis > 0) {

            tv_view.setText(String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1)));


            new Handler().postDelayed(() -> {
                // Re-arms every second while the sleep timer is still on and the dialog shows. The
                // chain ends when the time has passed (millis <= 0), the setting has been cleared
                // or the dialog has closed.
                if (sharedSettings.getIsSleepTimeOn() && tv_view.isAttachedToWindow()) setCountDownTime(tv_view, sharedSettings.getSleepTime());
            }, 1000);
        }

    }

    /*
     * Converts an "hh:mm" string to milliseconds
     */
    public long timeToMillis(String time) {
        // Returns hours times 3600000 plus minutes times 60000. "01:35" gives 3600000 + 2100000 =
        // 5700000. Input that does not match gives 0.
        Pattern pattern;

        // The literal here is a backslash followed by a colon, so "01:35" takes the else pattern,
        // where the dot matches any single character, the colon included.
        if (time.contains("\\:"))
            pattern = Pattern.compile("(\\d+):(\\d+)");
        else
            pattern = Pattern.compile("(\\d+).(\\d+)");

        Matcher matcher = pattern.matcher(time);
        if (matcher.matches()) {
            return Integer.parseInt(matcher.group(1)) * 3600000L
                    + Integer.parseInt(matcher.group(2)) * 60000;
        }
        return 0;
    }

    /**
     * UI update based on variable isPlay
     *
     * @param isPlay boolean value
     */
    private void isPlaying(boolean isPlay) {
        // The pause icon shows only while the service reports playing and not paused. Otherwise
        // the play icon and the pause overlay show and the equalizer bars stop.
        if (isPlay && !PlayerService.isPaused) {
            play.setImageResource(R.drawable.ic_pause);
            relative_pause.setVisibility(View.GONE);
            equalizerView.animateBars();
        } else {
            play.setImageResource(R.drawable.ic_play);
            relative_pause.setVisibility(View.VISIBLE);
            equalizerView.stopBars();
        }

    }

    /**
     * Used for the "stop" broadcast: clears progress and both time labels and switches to the
     * stopped look.
     */
    private void resetSeekbarAndTime() {
        mSeekBar.setProgress(0);
        FullTime.setText("00:00");
        CountTime.setText("00:00");
        isPlaying(false);
    }

    /**
     * Local broadcast receiver
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Service messages carry their value as a string extra named "payload"; current_pos
            // also carries "total".
            String action = intent.getAction();
            String payload = intent.getStringExtra("payload");
            if (action.equalsIgnoreCase("loaded")) {
                // On Preparing
                isPlaying(true);

            } else if (action.equalsIgnoreCase("error")) {
                isPlaying(false);
            } else if (action.equalsIgnoreCase("play")) {
               // The "play" action changes the icon only if the service's static flag already says
               // playing.
               if (PlayerService.isPlaying) isPlaying(true);
            } else if (action.equalsIgnoreCase("pause")) {
                isPlaying(false);
            } else if (action.equalsIgnoreCase("stop")) {
                // just reset the seek bar (call when finish the current playing track)
                isPlaying(false);
                resetSeekbarAndTime();
            }
            else if (action.equalsIgnoreCase("current_pos")) {
                // calling from player service to broadcast
                try {
                    // Both values go through getTimeFromSec as seconds. Payload "75" with total
                    // "3725" sets max 3725 and progress 75, and shows "01:15" of "01:02:05". A
                    // total of -100 leaves the bar and labels untouched, and a missing total
                    // throws and is caught below.
                    if (payload != null) {
                        int i = Integer.parseInt(payload);
                        int j = Integer.valueOf(intent.getStringExtra("total"));
                        if (j != -100) {
                            mSeekBar.setMax(j);
                            mSeekBar.setProgress(i);
                            mSeekBar.setVisibility(View.VISIBLE);

                            String timerDuration = getTimeFromSec(j);  //Total Duration
                            String timerDuration1 = getTimeFromSec(i);  //Current Duration
                            FullTime.setText(timerDuration);
                            CountTime.setText(timerDuration1);
                        }
                    } else mSeekBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (action.equalsIgnoreCase("next")){
                getNextTrack();
            }else if (action.equalsIgnoreCase("previous")){
                getPreviousTrack();
            }
        }
    };

    /**
     * broadcast action to Player Service
     *
     * @param action receiver action
     * @param intent payload message
     */
    private void broadcastAction(String action, String intent) {
        // Sent through the same LocalBroadcastManager, so only receivers registered in this
        // process, such as the one in PlayerService, can get it.
        Intent broadCast = new Intent(action);
        broadCast.putExtra("payload", intent);
        mLocal.sendBroadcast(broadCast);
    }

    /**
     * method to convert time (seconds) to time format suitable for display
     *
     * @param totalSec value in seconds to convert
     */
    public String getTimeFromSec(int totalSec) {
        // Under an hour gives mm:ss and longer gives hh:mm:ss. For example, 3725 gives hours 1,
        // minutes (125)/60 = 2 and seconds 5, so "01:02:05", while 75 gives "01:15".
        hours = totalSec / 3600;
        minutes = (totalSec % 3600) / 60;
        seconds = totalSec % 60;
        String duration;
        if (hours == 0) {
            duration = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        } else {
            duration = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        }
        return duration;
    }

    /**
     * Returns true only when both storage permissions are already granted. Otherwise it requests
     * the missing ones with request code 3, which onRequestPermissionsResult checks.
     */
    private boolean checkPermissions() {
        // Initialize Local Variables
        int storage_permission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int storage_permission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (storage_permission1 != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (storage_permission2 != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 3);
            return false;
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Check for Permissions
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 3) {
                Toast.makeText(getApplicationContext(), "Permission granted", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Opps..Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }


    private void setViewClick(View view){
        // Dispatches on the clicked view's id; most cases send an action to PlayerService and let
        // the broadcasts that come back update the UI.
        switch (view.getId()){

            case R.id.playe_btn:
                Utils.setAnimationViews(play);
                int colorFilter1 = getResources().getColor(R.color.Star1);
                play.setColorFilter(colorFilter1, PorterDuff.Mode.SRC_ATOP);

                // Toggles on the service's isPaused flag, which is re-tinted and animated first;
                // the icon itself changes only when the matching broadcast arrives.
                if (!PlayerService.isPaused){
                   PlayerService.startAction(this,"pause",getNames,getNames1,getNames2,getNames3,getNames4,getPaths);
                }else PlayerService.startAction(this,"play",getNames,getNames1,getNames2,getNames3,getNames4,getPaths);

                break;
            case R.id.next_btn:
                Utils.setAnimationViews(next);
                // Only the service is asked here; position and title updates happen in
                // getNextTrack when a "next" broadcast comes back.
                PlayerService.startAction(this,"next",getNames,getNames1,getNames2,getNames3,getNames4,getPaths);
                break;
            case R.id.unmute:
                Utils.setAnimationViews(unmute);
                mp.start();
                // Flips the local mute flag and the icon, and sends "unmute" or "mute" to the
                // service; the interstitial is offered only on unmute.
                if (isMute){
                    isMute =false;
                    unmute.setImageResource(R.drawable.unmute);
                    PlayerService.startAction(this,"unmute",getNames,getNames1,getNames2,getNames3,getNames4,getPaths);
                    adNetwork.showInterstitialAdNetwork(1,adsPref.getInterstitialAdInterval());
                } else {
                    isMute = true;
                    PlayerService.startAction(this, "mute", getNames, getNames1, getNames2, getNames3, getNames4, getPaths);
                    unmute.setImageResource(R.drawable.mute);
                    mp.start();
                }

                break;
            case R.id.previous_btn:
                Utils.setAnimationViews(previews);
                PlayerService.startAction(this,"previous",getNames,getNames1,getNames2,getNames3,getNames4,getPaths);
                break;
            case R.id.unfav:
                Utils.setAnimationViews(fav);
                // Deletes or adds a row with the same seven fields that isAdded concatenates, then
                // reloads the list so the next isAdded check sees the change.
                if (isAdded(getNames,getNames1,getNames2,getNames3,getNames4,getPaths,getPosition)){
                    fav.setImageResource(R.drawable.ic_bookmark);
                    db_helper.deleteChanson(getNames,getNames1,getNames2,getNames3,getNames4,getPaths,getPosition);
                    // update the playList array for fav button at views 
                    PlayListArray = db_helper.getAllPlaylistRows();

                    adNetwork.showInterstitialAdNetwork(1,adsPref.getInterstitialAdInterval());

                    Toast.makeText(getApplicationContext(), "تم حدف : " +
                            getNames+ " من المفضلة",Toast.LENGTH_SHORT).show();
                }else {
                    fav.setImageResource(R.drawable.ic_bookmarked);
                    db_helper.addChansonToPlaylist(getNames,getNames1,getNames2,getNames3,getNames4,getPaths,getPosition);
                    // update the playList array for fav button at views 
                    PlayListArray = db_helper.getAllPlaylistRows();

                    Toast.makeText(getApplicationContext(), "تمت إضافة : " +
                           getNames+ " إلى المفضلة",Toast.LENGTH_SHORT).show();
                    adNetwork.showInterstitialAdNetwork(1,adsPref.getInterstitialAdInterval());
                }
                break;
            case R.id.random_btn:
                Utils.setAnimationViews(random);
                 // The icon is chosen from the old value, before the static flag is flipped.
                 if (PlayerService.isRandom) random.setImageResource(R.drawable.ic_shuffle);
                else random.setImageResource(R.drawable.ic_shuffle_on);
                PlayerService.isRandom = !PlayerService.isRandom;

                break;
            case R.id.repeat_btn:
                Utils.setAnimationViews(repeate);
                if (PlayerService.isRepeat) repeate.setImageResource(R.drawable.ic_repeat_off);
                else repeate.setImageResource(R.drawable.ic_repeat_on);
                PlayerService.isRepeat = !PlayerService.isRepeat;

                break;

            case R.id.selping:
                Utils.setAnimationViews(selping);
                // Opens the countdown when a timer is already set, otherwise the picker.
                if (sharedSettings.getIsSleepTimeOn()) CountDownDialog();
                else TrackTimerSleep();

                break;

            case R.id.share:
                Utils.setAnimationViews(share);
                Utils.setShareApplication(getApplicationContext());
                mp.start();
                break;

            // Offers an interstitial, plays the click sound and then finishes the screen;
            // onDestroy does the cleanup.
            case R.id.back:
                Utils.setAnimationViews(back);
                adNetwork.showInterstitialAdNetwork(1,adsPref.getInterstitialAdInterval());
                mp.start();
                finish();
                break;

            // Brings up the home screen in a new task; this activity is left in the background,
            // not finished, and any failure to launch is ignored.
            case R.id.minimize:
                Utils.setAnimationViews(mini);
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }catch (Exception e){

                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Constant.is_app_open = false;
        adNetwork.resumeBannerAd(1);
        db_helper = new DB_Helper(this);
        PlayListArray = db_helper.getAllPlaylistRows();
    }

    @Override
    protected void onDestroy() {
        adNetwork.destroyBannerAd();
        // However the screen is left, it stops following the service and the rating timer.
        if (mLocal != null) {
            mLocal.unregisterReceiver(mBroadcastReceiver);
        }
        if( is_timer_run ) {
            countDownTimer.cancel();
        }
        // Released last in the sequence; mp must not be used after this point.
        mp.release();
        super.onDestroy();
    }
}
