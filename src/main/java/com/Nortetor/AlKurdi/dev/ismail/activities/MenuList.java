/*
 * Shows a scrollable one-column list built from the parallel arrays in Database and opens Player
 * for a tapped row, passing that row's values as extras. Bookmarks are kept in DB_Helper, where a
 * row is matched by a key made from all six row strings plus its position; the adapter checks and
 * toggles that key. onCreate builds the toolbar, the ads and the first adapter, and onResume
 * rebuilds the adapter from a fresh read of the playlist rows. onDestroy undoes the ad banner, the
 * sound player and the shared open flag that onCreate set up.
 */
package com.Nortetor.AlKurdi.dev.ismail.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Nortetor.AlKurdi.dev.ismail.DB_Helper;
import com.Nortetor.AlKurdi.dev.ismail.DataList;
import com.Nortetor.AlKurdi.dev.ismail.Helper.Utils;
import com.Nortetor.AlKurdi.dev.ismail.Holder.HolderList;
import com.Nortetor.AlKurdi.dev.ismail.R;
import com.Nortetor.AlKurdi.dev.ismail.database.Database;
import com.Nortetor.AlKurdi.dev.ismail.database.prefs.AdsPref;
import com.Nortetor.AlKurdi.dev.ismail.utils.AdNetwork;
import com.Nortetor.AlKurdi.dev.ismail.utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuList extends AppCompatActivity {
    RelativeLayout back;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;
    MenuList.AdapterList adapterList;
    List<String> ItemsNames, ItemsNames1, ItemsNames2, ItemsNames3, ItemsNames4, ItemsPahts;
    DB_Helper db_helper;
    /**
     * Playlist rows from DB_Helper; read in onCreate and again in onResume, and handed to each new
     * adapter, which then re-reads them on its own.
     */
    ArrayList<DataList> PlayListArray = new ArrayList<>();
    Animation top, bottom;
    AdsPref adsPref;
    AdNetwork adNetwork;
    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per screen and released with it; the back handler plays it just before
        // finishing.
        mp = MediaPlayer.create(MenuList.this, R.raw.sound);


        top = AnimationUtils.loadAnimation(this, R.anim.top);
        bottom = AnimationUtils.loadAnimation(this, R.anim.bottom);

        setContentView(R.layout.my_list);

        //Start ads
        adsPref = new AdsPref(this);
        adNetwork = new AdNetwork(this);
        adNetwork.initializeAd();
        adNetwork.updateConsentStatus();
        adNetwork.loadBannerAd(1);
        adNetwork.loadInterstitialAdNetwork(1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // The default title is hidden so that the custom toolbar_title view shows the screen's
        // title instead.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            TextView toolbar_title = findViewById(R.id.toolbar_title);
            toolbar_title.setText(R.string.player_title2);
        }
        // Set while this screen exists; onDestroy sets it back to false.
        Constant.is_app_open = true;

        back = findViewById(R.id.back);
        back.setOnClickListener(v -> {
            Utils.setAnimationViews(back);

            Utils.setAnimationViews(back);
            mp.start();
            finish();

        });

        recyclerView = findViewById(R.id.recyclerView);
        // A one-column GridLayoutManager, so rows stack vertically like a plain list.
        layoutManager = new GridLayoutManager(MenuList.this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        db_helper = new DB_Helper(MenuList.this);
        PlayListArray = db_helper.getAllPlaylistRows();

        layoutManager = new GridLayoutManager(MenuList.this, 1);

        getApplicationContext().getResources();
        ItemsNames = Arrays.asList(Database.surahTitlesArb);//ItemsName
        ItemsNames1 = Arrays.asList(Database.surahAyatCounts);//sub Name
        ItemsNames2 = Arrays.asList(Database.surahNamesEng);//sub Name
        ItemsNames3 = Arrays.asList(Database.surahMeccaMedina);//sub Name
        ItemsNames4 = Arrays.asList(Database.surahNamesArb);//sub Name
        ItemsPahts = Arrays.asList(Database.QURANMP3AUDIO);//ItemsPahts

        // The row count comes from surahTitlesArb; every other array, including the image arrays
        // the adapter reads from Database, is indexed by the same row position.
        adapterList = new MenuList.AdapterList(getApplicationContext(), Database.surahTitlesArb, Database.surahAyatCounts, Database.surahNamesEng, Database.surahMeccaMedina, Database.surahNamesArb, Database.QURANMP3AUDIO, db_helper,PlayListArray);
        recyclerView.setAdapter(adapterList);
        adapterList.notifyDataSetChanged();


    }

    /**
     * Returns the assets of this activity's own Resources object.
     */
    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the open flag, tears down the banner and frees the sound player before the
        // superclass call.
        Constant.is_app_open = false;
        adNetwork.destroyBannerAd();
        mp.release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Each return to the foreground resumes the banner, re-reads the playlist rows and
        // installs a new adapter, so the bookmark icons match the database as it is now.
        super.onResume();
        adNetwork.resumeBannerAd(1);
        db_helper = new DB_Helper(MenuList.this);
        PlayListArray = db_helper.getAllPlaylistRows();

        adapterList = new MenuList.AdapterList(getApplicationContext(), Database.surahTitlesArb, Database.surahAyatCounts, Database.surahNamesEng, Database.surahMeccaMedina, Database.surahNamesArb, Database.QURANMP3AUDIO, db_helper,PlayListArray);
        recyclerView.setAdapter(adapterList);
        adapterList.notifyDataSetChanged();


    }

    /**
     * Binds one row per title. It reads bookmark state from DB_Helper and writes to it when a
     * row's bookmark icon is tapped.
     */
    public class AdapterList extends RecyclerView.Adapter<HolderList> {
        /**
         * Six parallel string arrays; a row's values are the entries at the same index in each
         * array.
         */
        private final String[] ItemsArray, ItemsArray1, ItemsArray2, ItemsArray3, ItemsArray4, ItemsPaths;
        private DB_Helper mDataFavourite;
        private ArrayList<DataList> DataList;
        private Context context;
        /**
         * Drawable resource IDs per row, indexed directly by position.
         */
        int[] meccamedina1,sora_name1;

        AdapterList(Context context, String[] itemsArray, String[] itemsArray1, String[] itemsArray2, String[] itemsArray3, String[] itemsArray4, String[] itemsPaths, DB_Helper mDataBase, ArrayList<DataList> playListArray) {
            this.context = context;
            this.ItemsArray = itemsArray;
            this.ItemsArray1 = itemsArray1;
            this.ItemsArray2 = itemsArray2;
            this.ItemsArray3 = itemsArray3;
            this.ItemsArray4 = itemsArray4;
            this.ItemsPaths = itemsPaths;
            this.meccamedina1=Database.mecca_medina;
            this.sora_name1=Database.sora_name;
            this.mDataFavourite = mDataBase;
            this.DataList = playListArray;

        }

        @NonNull
        @Override
        public HolderList onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            return new HolderList(layoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(@NonNull final HolderList holder, int position) {

            // The title index never wraps, because getItemCount is the title array's length. A
            // shorter array wraps: with 10 entries, position 13 reads index 3.
            final String itemsNames = ItemsArray[position % ItemsArray.length];
            final String itemsNames1 = ItemsArray1[position % ItemsArray1.length];
            final String itemsNames2 = ItemsArray2[position % ItemsArray2.length];
            final String itemsNames3 = ItemsArray3[position % ItemsArray3.length];
            final String itemsNames4 = ItemsArray4[position % ItemsArray4.length];
            final String itemsPaths = ItemsPaths[position % ItemsPaths.length];

            // Tints the name image with the Star1 color before its resource is set.
            int filterColor = getResources().getColor(R.color.Star1);
            holder.soraname.setColorFilter(filterColor, PorterDuff.Mode.SRC_ATOP);

            // These arrays are indexed without wrapping, so each needs at least as many entries as
            // there are titles.
            holder.soraname.setImageResource(sora_name1[position]);

            holder.meccamedina.setImageResource(meccamedina1[position]);

            holder.surahTitle1.setText(itemsNames1);
            holder.surahTitle2.setText(itemsNames2);
            holder.surahTitle3.setText(itemsNames3);
            holder.surahTitle4.setText(itemsNames4);
            holder.surahTitle.setText(itemsNames);
            // Shows a 1-based number: position 0 is shown as 1.
            holder.number.setText(String.valueOf(position + 1));


            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.setAnimationViews(holder.relativeLayout);

                    // Sends every row value and the position under Player's extra keys, so Player
                    // receives the same values this row shows.
                    final Intent intent = new Intent(context, Player.class);
                    intent.putExtra(Player.mItemsNames4, itemsNames4);
                    intent.putExtra(Player.mItemsNames3, itemsNames3);
                    intent.putExtra(Player.mItemsNames2, itemsNames2);
                    intent.putExtra(Player.mItemsNames1, itemsNames1);
                    intent.putExtra(Player.mItemsNames, itemsNames);
                    intent.putExtra(Player.mItemsPaths, itemsPaths);
                    intent.putExtra(Player.mPosition, position);
                    MenuList.this.startActivity(intent);

                    // The interstitial request comes after starting Player, with the interval
                    // taken from AdsPref.
                    adNetwork.showInterstitialAdNetwork(1,adsPref.getInterstitialAdInterval());
                }
            });

            // The icon is chosen on every bind from a fresh database check, so recycled holders
            // never keep a stale icon.
            if (isAdded(itemsNames, itemsNames1, itemsNames2, itemsNames3, itemsNames4, itemsPaths, position)) {
                holder.mFavourite.setImageResource(R.drawable.ic_bookmarked);
            } else {
                holder.mFavourite.setImageResource(R.drawable.ic_bookmark);
            }

            holder.mFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the database again at tap time to decide between removing and adding
                    // the bookmark.
                    if (isAdded(itemsNames, itemsNames1, itemsNames2, itemsNames3, itemsNames4, itemsPaths, position)) {
                        holder.mFavourite.setImageResource(R.drawable.ic_bookmark);
                        mDataFavourite.deleteChanson(itemsNames, itemsNames1, itemsNames2, itemsNames3, itemsNames4, itemsPaths, position);
                        DataList = mDataFavourite.getAllPlaylistRows();
                        // Rebinds all rows, which re-runs isAdded for each visible one.
                        notifyDataSetChanged();
                        // An interstitial is requested only when a bookmark is removed, not when
                        // one is added.
                        adNetwork.showInterstitialAdNetwork(1,adsPref.getInterstitialAdInterval());
                        Toast.makeText(MenuList.this.getApplicationContext(), "تم حدف : " + itemsNames + " من المفضلة", Toast.LENGTH_SHORT).show();

                    } else {
                        holder.mFavourite.setImageResource(R.drawable.ic_bookmarked);
                        mDataFavourite.addChansonToPlaylist(itemsNames, itemsNames1, itemsNames2, itemsNames3, itemsNames4, itemsPaths, position);
                        DataList = mDataFavourite.getAllPlaylistRows();
                        notifyDataSetChanged();
                        Toast.makeText(MenuList.this.getApplicationContext(), "تمت إضافة : "+itemsNames+" إلى المفضلة", Toast.LENGTH_SHORT).show();

                    }
                    Utils.setAnimationViews(holder.mFavourite);
                    AdapterList.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per entry of the title array; an empty array gives an empty list.
            return ItemsArray.length;
        }

        /**
         * Builds the key by joining the six strings and the position with no separator. For
         * example, "A", "7", "B", "C", "D", "p.mp3" at position 3 give "A7BCDp.mp33". A null list
         * or no match returns false.
         */
        private boolean isAdded(String Album, String Album1, String Album2, String Album3, String Album4, String path, int position) {
            boolean isAdded = false;
            // Each call reads every playlist row from the database, so every bind costs one full
            // read.
            DataList = mDataFavourite.getAllPlaylistRows();
            if (DataList != null) {

                for (int i = 0; i < DataList.size(); i++) {
                    // The loop does not stop early; the result is true if any row's
                    // getNamePosition equals the key.
                    if (DataList.get(i).getNamePosition().equals(Album + Album1+Album2+Album3 +Album4+path + position)) {
                        isAdded = true;
                    }
                }
            }
            return isAdded;
        }

    }
}
