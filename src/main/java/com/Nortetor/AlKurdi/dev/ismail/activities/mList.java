/*
 * Shows the surah list as a single-column RecyclerView built from parallel static arrays in
 * Database, with a bookmark toggle on every row backed by DB_HelperFv. The inner adapter uses the
 * activity's adNetwork, adsPref and resources, so it only works as a member of a live mList.
 * Tapping a row starts PlayerActivity with that row's strings and position, then asks adNetwork
 * for an interstitial. Tapping the bookmark adds or deletes a favourite row identified by one
 * concatenated string. onResume rebuilds the adapter from a fresh database read, so bookmark
 * changes made on other screens show when the user returns.
 */
package com.Nortetor.AlKurdi.dev.ismail.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Nortetor.AlKurdi.dev.ismail.DB_HelperFv;
import com.Nortetor.AlKurdi.dev.ismail.DataListFav;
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

public class mList extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager1;
    AdapterList1 adapterList1;
    /**
     * Favourite rows read from DB_HelperFv and handed to the adapter. Both onCreate and onResume
     * replace this list with a fresh read.
     */
    ArrayList<DataListFav> PlayListArray1 = new ArrayList<DataListFav>();

    RecyclerView recyclerView1;
    RecyclerView.LayoutManager layoutManager;
    DB_HelperFv db_helper1;
    Animation top, bottom;
    RelativeLayout back;
    AdsPref adsPref;
    AdNetwork adNetwork;
    MediaPlayer sound;



    List<String> ItemsNames, ItemsNames2, ItemsNames3, ItemsNames4, ItemsNames1, ItemsPahts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per activity and released with it. It is played on the back click just
        // before finish().
        sound = MediaPlayer.create(mList.this, R.raw.sound);

        top = AnimationUtils.loadAnimation(this, R.anim.top);
        bottom = AnimationUtils.loadAnimation(this, R.anim.bottom);

        setContentView(R.layout.my_list);

        adsPref = new AdsPref(this);
        adNetwork = new AdNetwork(this);
        // Ad setup runs in this order: initialize, consent update, then the banner and
        // interstitial loads. The same argument 1 goes to every banner and interstitial call in
        // this class that takes one.
        adNetwork.initializeAd();
        adNetwork.updateConsentStatus();
        adNetwork.loadBannerAd(1);
        adNetwork.loadInterstitialAdNetwork(1);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden, and the text goes into the layout's own toolbar_title view
        // instead.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            TextView toolbarTitle = findViewById(R.id.toolbar_title);
            toolbarTitle.setText(R.string.text_Player);
        }
        back = findViewById(R.id.back);
        back.setOnClickListener(v -> {
            Utils.setAnimationViews(back);
            Utils.setAnimationViews(back);
            // The sound starts and finish() follows at once. The MediaPlayer is released later, in
            // onDestroy.
            sound.start();
            finish();
        });

        recyclerView = findViewById(R.id.recyclerView);
        // A GridLayoutManager with a span count of 1 lays the rows out as a plain vertical list.
        layoutManager1 = new GridLayoutManager(mList.this, 1);
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setHasFixedSize(true);

        db_helper1 = new DB_HelperFv(this);
        // Favourites are loaded before the adapter is built because the adapter takes this list in
        // its constructor.
        PlayListArray1 = db_helper1.getAllPlaylistRows1();

        getApplicationContext().getResources();

        ItemsNames = Arrays.asList(Database.surahTitlesArb);
        ItemsNames1 = Arrays.asList(Database.surahAyatCounts);
        ItemsNames2 = Arrays.asList(Database.surahNamesEng);
        ItemsNames3 = Arrays.asList(Database.surahMeccaMedina);
        ItemsNames4 = Arrays.asList(Database.surahNamesArb);
        ItemsPahts = Arrays.asList(Database.QURANMP3AUDIO1);

        // The arrays are parallel: index i of each describes the same surah. getItemCount uses the
        // length of Database.surahTitlesArb, so every other array must be at least that long.
        adapterList1 = new AdapterList1(getApplicationContext(), Database.surahTitlesArb, Database.surahAyatCounts, Database.surahNamesEng,
                Database.surahMeccaMedina, Database.surahNamesArb, Database.QURANMP3AUDIO1, db_helper1, PlayListArray1);

        recyclerView.setAdapter(adapterList1);

        adapterList1.notifyDataSetChanged();
    }

    /**
     * Returns true for an active Wi-Fi or mobile network without checking its state. Any other
     * active network counts only when it is connected or connecting. With no active network it
     * returns false.
     */
    private boolean checkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return true;

            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return true;

            if (activeNetwork.isConnectedOrConnecting())
                return true;
        }
        return false;
    }

    /**
     * Binds row i to index i of each string array and of Database.sora_name and
     * Database.mecca_medina. DataList1 holds the favourites and is reloaded from the database on
     * every bookmark check.
     */
    public class AdapterList1 extends RecyclerView.Adapter<HolderList> {
        int[] meccamedina1;
        int[] sora_name1;
        private final String[] ItemsArray, ItemsArray1, ItemsArray2, ItemsArray3, ItemsArray4,ItemsPaths;

        private Context context;
        private DB_HelperFv mDataFavourite1;
        private ArrayList<DataListFav> DataList1;

        AdapterList1(Context context, String[] itemsNames, String[] itemsNames1, String[] itemNames2,
                     String[] itemsNames3, String[] itemsNames4, String[] ItemsPaths,
                     DB_HelperFv mDataBase, ArrayList<DataListFav> PlayListArray) {
            this.context = context;
            this.ItemsArray = itemsNames;
            this.ItemsArray1 = itemsNames1;
            this.ItemsArray2 = itemNames2;
            this.ItemsArray3 = itemsNames3;
            this.ItemsArray4 = itemsNames4;
            this.ItemsPaths = ItemsPaths;
            // These int arrays hold image resource ids and are indexed by position with no
            // wrap-around. Each must have at least getItemCount() entries, or binding throws
            // ArrayIndexOutOfBoundsException.
            meccamedina1 = Database.mecca_medina;
            sora_name1 = Database.sora_name;
            mDataFavourite1 = mDataBase;
            DataList1 = PlayListArray;

        }

        @Override
        public HolderList onCreateViewHolder(ViewGroup parent, int viewType) {

            return new HolderList(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(final HolderList holder, final int position1) {

            // Each string index wraps with %, so an array shorter than ItemsArray repeats: with
            // length 3, position 4 reads index 4 % 3 = 1. ItemsArray itself never wraps because
            // getItemCount returns its length.
            final String itemsNames = ItemsArray[position1 % ItemsArray.length];
            final String itemsNames1 = ItemsArray1[position1 % ItemsArray1.length];
            final String itemNames2 = ItemsArray2[position1 % ItemsArray2.length];
            final String itemsNames3 = ItemsArray3[position1 % ItemsArray3.length];
            final String itemsNames4 = ItemsArray4[position1 % ItemsArray4.length];
            final String itemsPaths = ItemsPaths[position1 % ItemsPaths.length];

            // The Star1 colour tints the soraname image with SRC_ATOP, which recolours its drawn
            // pixels and keeps its transparency.
            int color = mList.this.getResources().getColor(R.color.Star1);
            holder.soraname.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            holder.soraname.setImageResource(sora_name1[position1]);
            holder.meccamedina.setImageResource(meccamedina1[position1]);
            holder.surahTitle1.setText(itemsNames1);
            holder.surahTitle2.setText(itemNames2);
            holder.surahTitle3.setText(itemsNames3);
            holder.surahTitle4.setText(itemsNames4);
            holder.surahTitle.setText(itemsNames);
            // Rows are numbered from 1, so position 0 shows "1".
            holder.number.setText(String.valueOf(position1 + 1));
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Utils.setAnimationViews(holder.relativeLayout);

                    // The extras go under PlayerActivity's own keys. Changing a value type here
                    // breaks the player.
                    Intent intent = new Intent(context, PlayerActivity.class);
                    intent.putExtra(PlayerActivity.mItemsNames4, itemsNames4);
                    intent.putExtra(PlayerActivity.mItemsNames3, itemsNames3);
                    intent.putExtra(PlayerActivity.mItemsNames2, itemNames2);
                    intent.putExtra(PlayerActivity.mItemsNames1, itemsNames1);
                    intent.putExtra(PlayerActivity.mItemsNames, itemsNames);
                    intent.putExtra(PlayerActivity.mItemsPaths, itemsPaths);
                    intent.putExtra(PlayerActivity.mPosition, position1);
                    startActivity(intent);
                    // The interstitial call comes after startActivity and passes the interval
                    // stored in AdsPref.
                    adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
                }
            });
            // The bookmark icon is recomputed from the database on every bind, so a recycled
            // holder never keeps the previous row's icon.
            if (isAdded(itemsNames, itemsNames1, itemNames2, itemsNames3, itemsNames4, itemsPaths, position1)) {
                holder.mFavourite.setImageResource(R.drawable.ic_bookmarked);

            } else {
                holder.mFavourite.setImageResource(R.drawable.ic_bookmark);

            }

            holder.mFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is re-read at click time instead of trusting the icon, so a row
                    // changed elsewhere still toggles the right way.
                    if (isAdded(itemsNames, itemsNames1, itemNames2, itemsNames3, itemsNames4, itemsPaths, position1)) {
                        holder.mFavourite.setImageResource(R.drawable.ic_bookmark);

                        // The delete uses the same seven values that isAdded concatenates.
                        // Afterwards DataList1 is refreshed and all rows rebind.
                        mDataFavourite1.deleteChanson1(itemsNames, itemsNames1, itemNames2, itemsNames3, itemsNames4, itemsPaths, position1);
                        DataList1 = mDataFavourite1.getAllPlaylistRows1();
                        notifyDataSetChanged();
                        // Only the removal branch asks for an interstitial; adding a favourite
                        // does not.
                        adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
                        Toast.makeText(getApplicationContext(), "تم حدف : " + itemsNames + " من المفضلة", Toast.LENGTH_SHORT).show();
                    } else {
                        holder.mFavourite.setImageResource(R.drawable.ic_bookmarked);

                        mDataFavourite1.addChansonToPlaylist1(itemsNames, itemsNames1, itemNames2, itemsNames3, itemsNames4,itemsPaths, position1);
                        DataList1 = mDataFavourite1.getAllPlaylistRows1();
                        notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(), "تمت إضافة : " + itemsNames + " إلى المفضلة", Toast.LENGTH_SHORT).show();

                    }
                    Utils.setAnimationViews(holder.mFavourite);
                    // This rebind recomputes every icon through isAdded, so the icon set above is
                    // replaced by whatever the database now holds.
                    notifyDataSetChanged();

                }
            });

        }

        @Override
        public int getItemCount() {
            return ItemsArray.length;
        }

        /**
         * Reloads every favourite row from the database on each call. It then compares each stored
         * getNamePosition1 value with the seven arguments joined with no separator. For example,
         * names "A" to "E", path "p" and position 3 give "ABCDEp3". The loop does not stop at the
         * first match, and duplicate rows still return true.
         */
        private boolean isAdded(String name1, String name2, String name3, String name4, String name5, String path, int position) {
            boolean flag = false;
            DataList1 = mDataFavourite1.getAllPlaylistRows1();
            // A null list is treated as having no favourites.
            if (DataList1 != null) {
                for (int i = 0; i < DataList1.size(); i++) {
                    if (DataList1.get(i).getNamePosition1().equals(name1 + name2 + name3 + name4 + name5 + path + position)) {
                        flag = true;
                    }
                }
            }
            return flag;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Constant.is_app_open is cleared when this screen is destroyed.
        Constant.is_app_open=false;
        adNetwork.destroyBannerAd();
        // The banner is destroyed and the MediaPlayer released before super.onDestroy.
        sound.release();
        super.onDestroy();
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner resumes before the list is rebuilt.
        adNetwork.resumeBannerAd(1);
        // A new DB_HelperFv and a new adapter replace the old ones on every resume, including the
        // first resume right after onCreate. Bookmark state therefore comes from a fresh database
        // read each time.
        db_helper1 = new DB_HelperFv(this);
        PlayListArray1 = db_helper1.getAllPlaylistRows1();

        adapterList1 = new AdapterList1(getApplicationContext(), Database.surahTitlesArb, Database.surahAyatCounts, Database.surahNamesEng,
                Database.surahMeccaMedina, Database.surahNamesArb, Database.QURANMP3AUDIO1, db_helper1, PlayListArray1);

        recyclerView.setAdapter(adapterList1);

        adapterList1.notifyDataSetChanged();
    }
}
