/*
 * Shows a single-column list of supplication recordings and opens the player screen for the one
 * tapped. Titles and audio paths come from two static arrays paired by index. The nested adapter
 * binds row p to title p and path p, and on a tap passes both, plus p, to PlayerAd3iya as intent
 * extras. Banner and interstitial ads are set up in onCreate, the banner is resumed in onResume
 * and destroyed in onDestroy, and a row tap also requests an interstitial. Playlist rows are read
 * from the database helper on both create and resume and handed to each new adapter.
 */
package com.Nortetor.AlKurdi.dev.ismail.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Nortetor.AlKurdi.dev.ismail.Config;
import com.Nortetor.AlKurdi.dev.ismail.DB_HelperAd3iya;
import com.Nortetor.AlKurdi.dev.ismail.DataListAd3iya;
import com.Nortetor.AlKurdi.dev.ismail.Helper.Utils;
import com.Nortetor.AlKurdi.dev.ismail.Holder.HolderListAd3ia;
import com.Nortetor.AlKurdi.dev.ismail.R;
import com.Nortetor.AlKurdi.dev.ismail.database.Ad3iya;
import com.Nortetor.AlKurdi.dev.ismail.database.prefs.AdsPref;
import com.Nortetor.AlKurdi.dev.ismail.utils.AdNetwork;
import com.Nortetor.AlKurdi.dev.ismail.utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class mListAd3iya extends AppCompatActivity {

    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager layoutManager;
    List<String> ItemsNames;
    List<String> ItemsPahts;
    RelativeLayout back;
    AdapterList4 adapterList4;
    AdsPref adsPref;
    AdNetwork adNetwork;
    /**
     * Rows from the playlist helper, replaced on every resume so the adapter gets the rows as they
     * are each time the screen returns.
     */
    ArrayList<DataListAd3iya> PlayListArray4 = new ArrayList<DataListAd3iya>();
    DB_HelperAd3iya db_helper4;
    MediaPlayer player;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_list);
        Config.status_app="on";
        // Released with the screen. The sound is started just before the screen finishes.
        player = MediaPlayer.create(this, R.raw.sound);
        adsPref = new AdsPref(this);
        adNetwork = new AdNetwork(this);
        // Consent is updated before any ad is loaded, and the interstitial loaded here is the one
        // a row tap may later show.
        adNetwork.initializeAd();
        adNetwork.updateConsentStatus();
        adNetwork.loadBannerAd(1);
        adNetwork.loadInterstitialAdNetwork(1);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            TextView toolbar_title = findViewById(R.id.toolbar_title);
            toolbar_title.setText(R.string.qa2mtiiad3iya);
        }
        back = findViewById(R.id.back);
        back.setOnClickListener(v -> {
            Utils.setAnimationViews(back);
            Utils.setAnimationViews(back);
            player.start();
            finish();
        });
        db_helper4 = new DB_HelperAd3iya(this);
        PlayListArray4 = db_helper4.getAllPlaylistRows4();
        mRecyclerView = findViewById(R.id.recyclerView);
        // A grid with a span count of 1 puts one item per line, so it behaves as a vertical list.
        layoutManager = new GridLayoutManager(this,1);
        // Tells RecyclerView that adapter changes never alter its own size, so it can skip
        // relayouts when items change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        getApplicationContext().getResources();
        ItemsNames = Arrays.asList(Ad3iya.listad3iya);
        ItemsPahts = Arrays.asList(Ad3iya.linkad3iya);
        // The adapter keeps the static arrays themselves, not copies, and its constructor does not
        // store the helper argument.
        adapterList4 = new AdapterList4(getApplicationContext(),Ad3iya.listad3iya,Ad3iya.linkad3iya,db_helper4,PlayListArray4);
        mRecyclerView.setAdapter(adapterList4);
        adapterList4.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared app-open flag, then frees the banner and the click sound, so neither
        // may be used after this point.
        Constant.is_app_open = false;
        adNetwork.destroyBannerAd();
        player.release();
        super.onDestroy();
    }
    /**
     * onResume also runs right after onCreate, so on first display the helper, rows and adapter
     * built there are replaced here; on each later return they are read again.
     */
    @Override
    public void onResume() {
        super.onResume();
        adNetwork.resumeBannerAd(1);
        db_helper4 = new DB_HelperAd3iya(this);
        PlayListArray4 = db_helper4.getAllPlaylistRows4();
        adapterList4 = new AdapterList4(getApplicationContext(),Ad3iya.listad3iya,Ad3iya.linkad3iya,db_helper4,PlayListArray4);
        mRecyclerView.setAdapter(adapterList4);
        adapterList4.notifyDataSetChanged();
    }

    /**
     * Inner, non-static adapter, so onClick can call the activity's startActivity and reach its
     * adNetwork and adsPref fields.
     */
    public class AdapterList4 extends RecyclerView.Adapter<HolderListAd3ia> {
        private  Context context;
        private final String[] ItemsArray;
        private final String[] ItemsPaths;
        private ArrayList<DataListAd3iya> DataListAd3iya;
        AdapterList4(Context context,String[] Array,String[] paths, DB_HelperAd3iya db_helper, ArrayList<DataListAd3iya> DataListArray){
            this.context = context;
            this.ItemsArray = Array;
            this.ItemsPaths=paths;
            this.DataListAd3iya = DataListArray;
        }
        @Override
        public HolderListAd3ia onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            return new HolderListAd3ia(layoutInflater,parent);
        }

        @Override
        public void onBindViewHolder(final HolderListAd3ia holder, final int position) {
            // The modulo keeps each index inside its own array even if the lengths differ; with
            // both at 53 entries, position p maps to entry p, e.g. 52 % 53 = 52.
            final String itemsNames = ItemsArray[position % ItemsArray.length];
            final String itemsPaths =ItemsPaths[position % ItemsPaths.length];
            holder.surahTitle.setText(itemsNames);
            // Rows are numbered from 1, so position 0 shows "1".
            holder.number.setText(String.valueOf(position + 1));
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.setAnimationViews(holder.relativeLayout);
                    // The intent uses the application context but is started by the enclosing
                    // activity, so no new-task flag is needed.
                    Intent intent = new Intent(context,PlayerAd3iya.class);
                    intent.putExtra(PlayerAd3iya.mItemsNames, itemsNames);
                    intent.putExtra(PlayerAd3iya.mItemsPaths, itemsPaths);
                    intent.putExtra(PlayerAd3iya.mPosition, position);
                    startActivity(intent);
                    // The interstitial is requested only after the player screen is started,
                    // passing the interval stored in the ad preferences.
                    adNetwork.showInterstitialAdNetwork(1,adsPref.getInterstitialAdInterval());
                }
            });
        }
        @Override
        public int getItemCount() {
            // The row count follows the title array alone; the path array is only read through the
            // modulo above.
            return ItemsArray.length;
        }
    }

}
