/*
 * Runs a secondary menu screen. It uses the same ad setup as Home, except that it loads a native
 * ad through loadNativeAd instead of loadNativeAd2. A custom toolbar title replaces the action
 * bar's own title. The back tile plays the sound and finishes the screen, and the start tile opens
 * mList and then requests an interstitial.
 */
package com.Nortetor.AlKurdi.dev.ismail.activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.Nortetor.AlKurdi.dev.ismail.Helper.Utils;
import com.Nortetor.AlKurdi.dev.ismail.R;
import com.Nortetor.AlKurdi.dev.ismail.database.prefs.AdsPref;
import com.Nortetor.AlKurdi.dev.ismail.database.prefs.SharedPref;
import com.Nortetor.AlKurdi.dev.ismail.utils.AdNetwork;
import com.Nortetor.AlKurdi.dev.ismail.utils.Constant;

public class HomeNit extends AppCompatActivity {
    AdNetwork adNetwork;
    AdsPref adsPref;
    SharedPref sharedPref;
    RelativeLayout back;
    private RelativeLayout start,start1,start2,start3,start4;
    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_nit);
        // One player serves both tiles and is released in onDestroy.
        mp = MediaPlayer.create(this, R.raw.sound);
        adsPref = new AdsPref(this);
        sharedPref = new SharedPref(this);
        adNetwork = new AdNetwork(this);
        adNetwork.initializeAd();
        adNetwork.updateConsentStatus();
        adNetwork.loadBannerAd(1);
        adNetwork.loadNativeAd(1);
        adNetwork.loadInterstitialAdNetwork(1);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The title text is set only when the toolbar became the action bar, and the default title
        // is hidden so that only this TextView shows.
        if (getSupportActionBar() != null) {
            ((TextView)findViewById(R.id.toolbar_title)).setText(R.string.player_title1);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        back = findViewById(R.id.back);
        back.setOnClickListener(view -> {
            Utils.setAnimationViews(back);
            Utils.setAnimationViews(back);
            mp.start();
            // finish returns to the screen that opened this one.
            finish();
        });


        start = findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.setAnimationViews(start);
                startActivity(new Intent(getApplicationContext(), mList.class));
                mp.start();
                // Same slot and AdsPref interval as the tiles on Home.
                adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors Home: it clears Constant.is_app_open, destroys the banner and releases
        // the player.
        Constant.is_app_open = false;
        adNetwork.destroyBannerAd();
        mp.release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }
}
