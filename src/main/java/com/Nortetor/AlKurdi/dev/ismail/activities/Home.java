/*
 * Runs the app's main screen. In onCreate it copies link settings into static fields and shows a
 * consent dialog until the user accepts it. It then starts the ad network and wires each tile to a
 * press animation, a click sound, its action and an interstitial request. The layout also holds an
 * in-page exit panel, and the back key shows that panel when the drawer is closed and no fragment
 * is on the back stack. onDestroy tears down the banner, the sound player and the open-app flag.
 */
package com.Nortetor.AlKurdi.dev.ismail.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.Nortetor.AlKurdi.dev.ismail.BuildConfig;
import com.Nortetor.AlKurdi.dev.ismail.Helper.AppPreferences;
import com.Nortetor.AlKurdi.dev.ismail.Helper.Utils;
import com.Nortetor.AlKurdi.dev.ismail.R;
import com.Nortetor.AlKurdi.dev.ismail.database.prefs.AdsPref;
import com.Nortetor.AlKurdi.dev.ismail.database.prefs.SharedPref;
import com.Nortetor.AlKurdi.dev.ismail.utils.AdNetwork;
import com.Nortetor.AlKurdi.dev.ismail.utils.Constant;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.util.Objects;

public class Home extends AppCompatActivity {
    private RelativeLayout myfavButton;
    private RelativeLayout startNetButton;
    private RelativeLayout ad3iyaButton;
    private RelativeLayout startButton;
    private RelativeLayout moreButton;
    private RelativeLayout sitewebButton;
    private RelativeLayout rateButton;
    private RelativeLayout privacyButton;
    private RelativeLayout btn_about;
    private DrawerLayout drawerLayout;
    private LinearLayout lyt_exit;
    private View lyt_dialog;
    /**
     * Static link strings, refilled from the "setting" preferences on each onCreate, so code
     * elsewhere can read them without a reference to this activity.
     */
    private AdsPref adsPref;    public static String QuranLink,QuranLink1 ,QuranLink2,QuranLink3,QuranLink4,Link_SITEWEB,policy,more_apps;
    private AppPreferences appPreferences;
    private AlertDialog privacyAlert;
    SharedPref sharedPref;
    Animation top, bottom;
    AdNetwork adNetwork;
    SharedPreferences sharedPreferences;
    MediaPlayer mp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adsPref = new AdsPref(this);
        sharedPref = new SharedPref(this);
        // Each key that is absent from the private "setting" file leaves its field as the string
        // "0" rather than null.
        sharedPreferences = getSharedPreferences("setting", MODE_PRIVATE);
        QuranLink= sharedPreferences.getString("quran_link","0");
        QuranLink1= sharedPreferences.getString("quran_link1","0");
        QuranLink2= sharedPreferences.getString("quran_link2","0");
        QuranLink3= sharedPreferences.getString("quran_link3","0");
        QuranLink4= sharedPreferences.getString("quran_link4","0");
        Link_SITEWEB= sharedPreferences.getString("link_siteweb","0");
        policy= sharedPreferences.getString("privacy_policy_url","0");
        more_apps= sharedPreferences.getString("more_apps_url","0");
        appPreferences = new AppPreferences(getApplicationContext());
        // setAcceptPrivacy(true) is called only by the dialog's accept button, so the dialog
        // appears on every launch until accept is pressed. It is shown before setContentView,
        // which works because the dialog has its own window.
        if (!appPreferences.isAcceptPrivacy()) {
            setPrivacyAlert();
        }
        // The content view must be set before initExitDialog and every findViewById below, or
        // those lookups would return null.
        setContentView(R.layout.activity_main);
        // A single player is created once and shared by every button, so each tap plays the same
        // sound. It is released with the screen.
        mp = MediaPlayer.create(this, R.raw.sound);
        top = AnimationUtils.loadAnimation(this, R.anim.top);
        bottom = AnimationUtils.loadAnimation(this, R.anim.bottom);
        // This fills lyt_exit, which onBackPressed and showExitDialog both use.
        initExitDialog();
        adNetwork = new AdNetwork(this);
        // Setup runs in this order: initialize, refresh consent, then load the slot-1 banner, the
        // native ad and the interstitial. The interstitial loaded here is the one each tile's
        // click requests.
        adNetwork.initializeAd();
        adNetwork.updateConsentStatus();
        adNetwork.loadBannerAd(1);
        adNetwork.loadNativeAd2(1);
        adNetwork.loadInterstitialAdNetwork(1);

        drawerLayout = findViewById(R.id.drawer_layout);
        btn_about = findViewById(R.id.btn_about);
        // The tiles alternate between the top and bottom entry animations.
        btn_about.setAnimation(bottom);
        // Every tile handler follows the same steps: animate the pressed view, do its action, play
        // the shared sound, then call showInterstitialAdNetwork for slot 1 with the interval read
        // from AdsPref.
        btn_about.setOnClickListener(view -> {
            Utils.setAnimationViews(btn_about);
            aboutDialog();
            mp.start();
            adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
        });

        startButton = findViewById(R.id.startButton);
        startButton.setAnimation(bottom);
        startButton.setOnClickListener(view -> {
            Utils.setAnimationViews(startButton);
            startActivity(new Intent(getApplicationContext(), MenuList.class));
            mp.start();
            adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
        });

        startNetButton = findViewById(R.id.startNetButton);
        startNetButton.setAnimation(top);
        startNetButton.setOnClickListener(view -> {
            Utils.setAnimationViews(startNetButton);
            startActivity(new Intent(getApplicationContext(), HomeNit.class));
            mp.start();
            adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
        });

        moreButton = findViewById(R.id.moreApps);
        moreButton.setAnimation(bottom);
        moreButton.setOnClickListener(view -> {
            Utils.setAnimationViews(moreButton);
            mp.start();
            // No screen is opened here; the Utils helper is handed the application context.
            Utils.setMoreApps(getApplicationContext());
            adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
        });

        privacyButton = findViewById(R.id.privacy);
        privacyButton.setAnimation(top);
        privacyButton.setOnClickListener(view -> {
            Utils.setAnimationViews(privacyButton);
            mp.start();
            startActivity(new Intent(getApplicationContext(), FragmentWebView.class));
            adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
        });

        myfavButton = findViewById(R.id.myfav);
        myfavButton.setAnimation(bottom);
        myfavButton.setOnClickListener(view -> {
            Utils.setAnimationViews(myfavButton);
            mp.start();
            startActivity(new Intent(getApplicationContext(), MenuFav.class));
            adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
        });

        sitewebButton = findViewById(R.id.siteweb);
        sitewebButton.setAnimation(top);
        sitewebButton.setOnClickListener(view -> {
            Utils.setAnimationViews(sitewebButton);
            mp.start();
            startActivity(new Intent(getApplicationContext(), Website.class));
            adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
        });

        rateButton = findViewById(R.id.rateButton);
        rateButton.setAnimation(bottom);
        rateButton.setOnClickListener(view -> {
            Utils.setAnimationViews(rateButton);
            mp.start();
            // As with moreApps, this tile hands off to a Utils helper instead of starting an
            // activity.
            Utils.setRateApplication(getApplicationContext());
            adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
        });
        ad3iyaButton = findViewById(R.id.ad3iyaButton);
        ad3iyaButton.setAnimation(top);
        ad3iyaButton.setOnClickListener(view -> {
            Utils.setAnimationViews(ad3iyaButton);
            mp.start();
            startActivity(new Intent(getApplicationContext(), mListAd3iya.class));
            adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
        });
    }

    /**
     * GONE, not INVISIBLE, so the hidden panel takes no layout space.
     */
    public void showExitDialog(boolean visibility) {
        if (visibility) {
            lyt_exit.setVisibility(View.VISIBLE);
        } else {
            lyt_exit.setVisibility(View.GONE);
        }
    }

    public void initExitDialog() {
        lyt_exit = findViewById(R.id.lyt_exit);
        lyt_dialog = findViewById(R.id.lyt_dialog);

        // An empty click listener still makes the view clickable, so taps on the panel are
        // consumed instead of reaching the tiles beneath it.
        lyt_exit.setOnClickListener(view -> {/*lock background when dialog is visible*/});
        lyt_dialog.setOnClickListener(view -> {/*lock background when dialog is visible*/});

        // Cancel hides the panel 300 ms after the tap, posted on the main looper.
        findViewById(R.id.txt_cancel).setOnClickListener(view -> new Handler(Looper.getMainLooper()).postDelayed(() -> showExitDialog(false), 300));
        findViewById(R.id.txt_minimize).setOnClickListener(view -> {
            // The panel is hidden before minimizing, so it is already closed when the app comes
            // back to the foreground.
            showExitDialog(false);
            Utils.minimizeApp(getApplicationContext());
        });
        // Exit finishes only this activity, 300 ms after the tap.
        findViewById(R.id.txt_exit).setOnClickListener(view -> new Handler(Looper.getMainLooper()).postDelayed(this::finish, 300));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            switch (requestCode) {
                case 0:
                    startActivity(new Intent(getApplicationContext(), MenuList.class));
                    break;
                case 1:
                    startActivity(new Intent(getApplicationContext(), MenuFav.class));
                    break;
            }
            Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Opps..Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a non-cancelable about dialog and keeps it in privacyAlert so the button handlers can
     * close it. The transparent window background lets the custom layout's own shape show through.
     */
    public void aboutDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.custom_dialog_about, null);
        builder.setView(dialogView).setCancelable(false);
        privacyAlert = builder.create();
        privacyAlert.show();
        // requireNonNull turns a missing window into an immediate NullPointerException.
        Objects.requireNonNull(privacyAlert.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView text = dialogView.findViewById(R.id.txt_app_version);
        // The shown text is the about-version string, one space, then BuildConfig.VERSION_NAME.
        text.setText(getString(R.string.sub_about_app_version) + " " + BuildConfig.VERSION_NAME);
        dialogView.findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button opens more apps and leaves the dialog open, unlike the other
                // buttons.
                Utils.setMoreApps(getApplicationContext());
            }
        });
        dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               privacyAlert.cancel();
            }
        });
        dialogView.findViewById(R.id.textterms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), FragmentWebView.class));
                privacyAlert.cancel();
            }

        });
        dialogView.findViewById(R.id.contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.setReportBugs(getApplicationContext());
                privacyAlert.cancel();
            }

        });

    }
    /**
     * Builds the non-cancelable consent dialog, so only accept or exit dismisses it.
     */
    private void setPrivacyAlert() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.consent_privacy, null);
        builder.setView(dialogView).setCancelable(false);
        privacyAlert = builder.create();
        privacyAlert.show();
        Objects.requireNonNull(privacyAlert.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogView.findViewById(R.id.accept).setOnClickListener(view -> {
            // The accepted flag is saved before the consent call. If setting PERSONALIZED throws,
            // the exception is logged, acceptance still counts and the dialog still closes.
            appPreferences.setAcceptPrivacy(true);
            try {
                ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (privacyAlert != null)
                privacyAlert.cancel();
        });


        dialogView.findViewById(R.id.consentTitle).setOnClickListener(view -> {
            Utils.setPrivacyPolicyApplication(getApplicationContext());
        });
        // Exit finishes the activity without saving the flag, so the dialog returns on the next
        // launch.
        dialogView.findViewById(R.id.exit).setOnClickListener(view -> finish());

    }



    @Override
    public void onBackPressed() {
        // Back is handled in priority order: close an open start drawer, else show the exit panel
        // when the fragment back stack is empty, else pop one fragment.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (count == 0) {
            lyt_exit.setVisibility(View.VISIBLE);
            showExitDialog(true);
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes the slot-1 banner, then the activity.
        adNetwork.resumeBannerAd(1);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Teardown clears Constant.is_app_open, destroys the banner and releases the player, after
        // which mp can no longer play.
        Constant.is_app_open = false;
        adNetwork.destroyBannerAd();
        mp.release();
        super.onDestroy();
    }

    @Override
    public AssetManager getAssets() {
        // Assets are taken from the activity's resources.
        return getResources().getAssets();
    }

}
