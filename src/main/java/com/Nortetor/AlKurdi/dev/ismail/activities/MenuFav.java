/*
 * Shows two favourites lists on one screen. Each list reads its rows from its own database helper,
 * DB_Helper or DB_HelperFv, and appears in its own RecyclerView. Two tab buttons swap which list
 * is visible and recolour the tab icons and labels. Each list has an inner adapter that re-reads
 * its table on every bind, opens a player screen with the row's fields as Intent extras on tap,
 * and deletes a row after a confirmation dialog. onResume rebuilds both adapters from fresh
 * queries, and banner ads and a back-button click sound are tied to the activity lifecycle.
 */
package com.Nortetor.AlKurdi.dev.ismail.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Nortetor.AlKurdi.dev.ismail.DB_Helper;
import com.Nortetor.AlKurdi.dev.ismail.DB_HelperFv;
import com.Nortetor.AlKurdi.dev.ismail.DataList;
import com.Nortetor.AlKurdi.dev.ismail.DataListFav;
import com.Nortetor.AlKurdi.dev.ismail.Helper.Utils;
import com.Nortetor.AlKurdi.dev.ismail.Holder.HolderListFavourite;
import com.Nortetor.AlKurdi.dev.ismail.Holder.HolderListFavouriteNit;
import com.Nortetor.AlKurdi.dev.ismail.R;
import com.Nortetor.AlKurdi.dev.ismail.database.Database;
import com.Nortetor.AlKurdi.dev.ismail.database.prefs.AdsPref;
import com.Nortetor.AlKurdi.dev.ismail.database.prefs.SharedPref;
import com.Nortetor.AlKurdi.dev.ismail.utils.AdNetwork;
import com.Nortetor.AlKurdi.dev.ismail.utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds both lists' state: the two RecyclerViews, their adapters and row lists, and the two
 * database helpers. It also holds one dialog field that both adapters' delete prompts share.
 */
public class MenuFav extends AppCompatActivity {

    RecyclerView mRecyclerView1;
    RecyclerView.LayoutManager layoutManager1;
    /**
     * Rows of the second list, read from DB_HelperFv; replaced by a fresh query in onCreate and
     * again in each onResume.
     */
    ArrayList<DataListFav> PlayListArray1 = new ArrayList<>();
    DB_HelperFv db_helper1;
    AdapaterDB1 adapaterDB1;
    List<String> ItemsNames, ItemsNames1, ItemsNames2,  ItemsPahts;
    String[] ItemsNames3, ItemsNames4;
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Rows of the first list, read from DB_Helper; the adapter is handed this list but replaces
     * its own reference with a new query on every bind.
     */
    ArrayList<DataList> PlayListArray = new ArrayList<>();
    DB_Helper db_helper;
    AdapaterDB adapaterDB;
    /**
     * Holds the most recently created delete dialog; both adapters assign it in BuilDiag, and
     * their Yes and No handlers dismiss whatever it holds at click time.
     */
    AlertDialog dialog;

    /**
     * Placeholder layout that is made visible when the loaded lists leave nothing to display.
     */
    RelativeLayout empty;
    RelativeLayout back;
    ImageView buttonList, buttonQuraa, mg1, mg2, mg3, mg4;
    AdsPref adsPref;
    AdNetwork adNetwork;
    SharedPref sharedPref;
    MediaPlayer player;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_fav);
        // One MediaPlayer is created per screen, played when the back button is pressed and
        // released with the screen.
        player = MediaPlayer.create(this, R.raw.sound);
        adsPref = new AdsPref(this);
        sharedPref = new SharedPref(this);
        adNetwork = new AdNetwork(this);
        // The ad network is initialised and its consent status refreshed before the banner and
        // interstitial are requested.
        adNetwork.initializeAd();
        adNetwork.updateConsentStatus();
        adNetwork.loadBannerAd(1);
        adNetwork.loadInterstitialAdNetwork(1);

        empty = findViewById(R.id.relative_empty);
        back = findViewById(R.id.back);
        buttonList = findViewById(R.id.button_list);
        buttonQuraa = findViewById(R.id.button_qorae);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Guarded because getSupportActionBar can return null; the default title is hidden and the
        // text goes into the custom toolbar TextView instead.
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            TextView title = findViewById(R.id.toolbar_title);
            title.setText(R.string.qa2mtii);
        }

        mg2 = findViewById(R.id.mg2);
        mg1 = findViewById(R.id.mg1);
        mg3 = findViewById(R.id.mg3);
        mg4 = findViewById(R.id.mg4);
        // Starting icon tint: mg1 and mg2 in Star1, mg3 and mg4 in white.
        Resources res = getResources();
        int color1 = res.getColor(R.color.Star1);
        mg1.setColorFilter(color1, PorterDuff.Mode.SRC_ATOP);
        mg2.setColorFilter(color1, PorterDuff.Mode.SRC_ATOP);
        int color2 = res.getColor(R.color.white);
        mg3.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);
        mg4.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);

        buttonList = findViewById(R.id.button_list);
        buttonQuraa = findViewById(R.id.button_qorae);
        // List tab: shows the first RecyclerView, hides the second and gives this button the
        // btn_homel background. It paints tt2, mg1 and mg4 in Star1 and tt1, mg2 and mg3 in white.
        // The recycler fields are assigned further down in onCreate, which finishes before any
        // click can be delivered.
        buttonList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setAnimationViews(buttonList);
                buttonList.setBackgroundResource(R.drawable.btn_homel);
                buttonQuraa.setBackgroundResource(R.drawable.btn_home);
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView1.setVisibility(View.GONE);
                ( (TextView) findViewById(R.id.tt2)).setTextColor(getResources().getColor(R.color.Star1));
                ( (TextView) findViewById(R.id.tt1)).setTextColor(getResources().getColor(R.color.white));
                Resources res = getResources();
                int color1 = res.getColor(R.color.Star1);
                mg1.setColorFilter(color1, PorterDuff.Mode.SRC_ATOP);
                int color2 = res.getColor(R.color.white);
                mg2.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);
                int color3 = res.getColor(R.color.white);
                mg3.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP);
                int color4 = res.getColor(R.color.Star1);
                mg4.setColorFilter(color4, PorterDuff.Mode.SRC_ATOP);
            }
        });
        // Second tab, the mirror of the list tab: shows the second RecyclerView, paints tt1, mg2
        // and mg3 in Star1 and tt2, mg1 and mg4 in white. It also sets mg1's background to logo2,
        // which the list tab's handler does not change back.
        buttonQuraa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mg1.setBackgroundResource(R.drawable.logo2);
                Utils.setAnimationViews(buttonQuraa);
                buttonQuraa.setBackgroundResource(R.drawable.btn_homel);
                buttonList.setBackgroundResource(R.drawable.btn_home);
                mRecyclerView.setVisibility(View.GONE);
                mRecyclerView1.setVisibility(View.VISIBLE);
                ( (TextView) findViewById(R.id.tt2)).setTextColor(getResources().getColor(R.color.white));
                ( (TextView) findViewById(R.id.tt1)).setTextColor(getResources().getColor(R.color.Star1));
                Resources res = getResources();
                int color1 = res.getColor(R.color.white);
                mg1.setColorFilter(color1, PorterDuff.Mode.SRC_ATOP);
                int color2 = res.getColor(R.color.Star1);
                mg2.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);
                int color3 = res.getColor(R.color.Star1);
                mg3.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP);
                int color5 = res.getColor(R.color.white);
                mg4.setColorFilter(color5, PorterDuff.Mode.SRC_ATOP);

            }
        });
        // Plays the click sound and closes the screen; the same MediaPlayer is released later in
        // onDestroy.
        back.setOnClickListener(view -> {
            Utils.setAnimationViews(back);
            player.start();
            finish();
        });
        mRecyclerView1 = findViewById(R.id.recyclerview_fav1);
        // A GridLayoutManager with one span lays rows out in a single column; fixed size lets
        // RecyclerView skip re-measuring itself when adapter contents change.
        layoutManager1 = new GridLayoutManager(this,1);
        mRecyclerView1.setHasFixedSize(true);
        // The second list starts hidden, so the first list is the default visible tab.
        mRecyclerView1.setVisibility(View.GONE);
        mRecyclerView1.setLayoutManager(layoutManager1);
        mRecyclerView = findViewById(R.id.recyclerview_fav);
        layoutManager = new GridLayoutManager(this,1);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        getApplicationContext().getResources();
        ItemsNames = Arrays.asList(Database.surahTitlesArb);
        ItemsNames1 = Arrays.asList(Database.surahAyatCounts);
        ItemsNames2 = Arrays.asList(Database.surahNamesEng);
        ItemsNames2 = Arrays.asList(Database.surahMeccaMedina);
        ItemsNames2 = Arrays.asList(Database.surahNamesArb);
        ItemsPahts = Arrays.asList(Database.QURANMP3AUDIO);
        db_helper = new DB_Helper(this);
        // Loads the first list. When it has rows, the adapter is attached and the method returns
        // early, so the second list's adapter is not built here; onResume, which always follows
        // onCreate, builds both.
        PlayListArray = db_helper.getAllPlaylistRows();
        if (PlayListArray.size() > 0) {
            adapaterDB = new AdapaterDB(getApplicationContext(), Database.surahTitlesArb, Database.surahAyatCounts, Database.surahNamesEng,  ItemsNames3, ItemsNames4, Database.QURANMP3AUDIO, db_helper, PlayListArray);
            mRecyclerView.setAdapter(adapaterDB);
            // Posting queues the refresh on the main thread, so it runs after the rest of the
            // current onCreate work.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapaterDB.notifyDataSetChanged();
                }
            });
            empty.setVisibility(View.GONE);
            return;
        } else {
            empty.setVisibility(View.VISIBLE);
        }

        getApplicationContext().getResources();
        ItemsNames = Arrays.asList(Database.surahTitlesArb);
        ItemsNames1 = Arrays.asList(Database.surahAyatCounts);
        ItemsNames2 = Arrays.asList(Database.surahNamesEng);
        ItemsNames2 = Arrays.asList(Database.surahMeccaMedina);
        ItemsNames2 = Arrays.asList(Database.surahNamesArb);
        ItemsPahts = Arrays.asList(Database.QURANMP3AUDIO);
        db_helper1 = new DB_HelperFv(this);
        // Reached only when the first list is empty: the second list is loaded and the placeholder
        // stays visible only if it is empty too.
        PlayListArray1 = db_helper1.getAllPlaylistRows1();
        if (PlayListArray1.size() > 0) {
            adapaterDB1 = new AdapaterDB1(getApplicationContext(), Database.surahTitlesArb, Database.surahAyatCounts, Database.surahNamesEng,  ItemsNames3, ItemsNames4, Database.QURANMP3AUDIO, db_helper1, PlayListArray1);
            mRecyclerView1.setAdapter(adapaterDB1);
            mRecyclerView1.post(new Runnable() {
                @Override
                public void run() {
                    adapaterDB1.notifyDataSetChanged();
                }
            });
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass pause; onResume resumes it after the
        // superclass resume.
        adNetwork.pauseBannerAd(1);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroys the banner, clears the app-open flag in Constant and frees the MediaPlayer
        // created in onCreate, which must not be started after this.
        adNetwork.destroyBannerAd();
        Constant.is_app_open = false;
        player.release();
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        adNetwork.resumeBannerAd(1);
        // Fresh helpers, queries and adapters are made on every resume, so rows added or removed
        // while another screen was in front show up on return. This also runs right after
        // onCreate.
        db_helper1 = new DB_HelperFv(this);
        db_helper = new DB_Helper(this);

        PlayListArray = db_helper.getAllPlaylistRows();
        PlayListArray1 = db_helper1.getAllPlaylistRows1();
        adapaterDB1 = new AdapaterDB1(getApplicationContext(), Database.surahTitlesArb, Database.surahAyatCounts, Database.surahNamesEng,  ItemsNames3, ItemsNames4, Database.QURANMP3AUDIO, db_helper1, PlayListArray1);
        adapaterDB = new AdapaterDB(getApplicationContext(), Database.surahTitlesArb, Database.surahAyatCounts, Database.surahNamesEng,  ItemsNames3, ItemsNames4, Database.QURANMP3AUDIO, db_helper, PlayListArray);
        mRecyclerView1.setAdapter(adapaterDB1);
        mRecyclerView.setAdapter(adapaterDB);
        adapaterDB1.notifyDataSetChanged();
        adapaterDB.notifyDataSetChanged();
        // The placeholder is hidden when either list has rows and shown only when both are empty.
        // For example, 0 rows in the first list and 3 in the second hides it.
        if (PlayListArray.size() > 0) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
            if (PlayListArray1.size() > 0) {
                empty.setVisibility(View.GONE);
            } else {
                empty.setVisibility(View.VISIBLE);
            }

        }

    }
    /**
     * Adapter for the DB_Helper list. It reads rows through the helper it is given; tapping a row
     * opens Player, and the trash icon opens a delete prompt.
     */
    public class AdapaterDB extends RecyclerView.Adapter<HolderListFavourite> {
        private DB_Helper mDataFavourite;
        private Context context;
        private ArrayList<DataList> DataList;
        private final String[] ItemsArray, ItemsArray1, ItemsArray2, ItemsArray3, ItemsArray4, ItemsPaths;
        int[] sora_name1, meccamedina1;

        AdapaterDB(Context context, String[] ItemsNames, String[] ItemsNames1, String[] ItemsNames2, String[] ItemsNames3, String[] ItemsNames4, String[] ItemsPaths, DB_Helper mDataBase, ArrayList<DataList> DataList) {
            this.context = context;
            this.ItemsArray = ItemsNames;
            this.ItemsArray1 = ItemsNames1;
            this.ItemsArray2 = ItemsNames2;
            this.ItemsArray3 = ItemsNames3;
            this.ItemsArray4 = ItemsNames4;
            this.ItemsPaths = ItemsPaths;
            // Image resource tables from Database, both indexed by the row's stored position in
            // onBindViewHolder.
            this.meccamedina1 = Database.mecca_medina;
            this.sora_name1 = Database.sora_name;
            this.mDataFavourite = mDataBase;
            this.DataList = DataList;
        }

        @Override
        public HolderListFavourite onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HolderListFavourite(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(final HolderListFavourite holder, final int position) {
            // Each bind re-queries the whole table and replaces DataList, so a position shows the
            // current database row and getItemCount reports the size of the latest query. It also
            // means one full query per bound row.
            DataList = mDataFavourite.getAllPlaylistRows();
            final String nameData4 = DataList.get(position).getName4();
            final String nameData3 = DataList.get(position).getName3();
            final String nameData2 = DataList.get(position).getName2();
            final String nameData1 = DataList.get(position).getName1();
            final String nameData = DataList.get(position).getName();
            // The stored position is text parsed to an int. It indexes both image tables and is
            // shown one-based: stored "0" displays 1 and selects each table's first image.
            // Non-numeric text throws NumberFormatException, and a value outside the tables throws
            // ArrayIndexOutOfBoundsException.
            final int positionData = Integer.parseInt(DataList.get(position).getPosition());
            final String pathData = DataList.get(position).getPath();
            // Every row's name image is tinted Star1, whatever its position.
            int color = getResources().getColor(R.color.Star1);
            holder.soraname.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            holder.soraname.setImageResource(sora_name1[positionData]);
            holder.meccamedina.setImageResource(meccamedina1[positionData]);
            holder.surahTitle4.setText(nameData4);
            holder.surahTitle3.setText(nameData3);
            holder.surahTitle2.setText(nameData2);
            holder.surahTitle1.setText(nameData1);
            holder.surahTitle.setText(nameData);
            holder.number.setText(String.valueOf(positionData + 1));
            // Tapping a row hands its five name fields, path and numeric position to Player as
            // extras. It then asks the ad network for an interstitial, spaced by the interval
            // stored in AdsPref.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.setAnimationViews(holder.relativeLayout);
                    Intent mIntent = new Intent(context, Player.class);
                    mIntent.putExtra(Player.mItemsNames4, nameData4);
                    mIntent.putExtra(Player.mItemsNames3, nameData3);
                    mIntent.putExtra(Player.mItemsNames2, nameData2);
                    mIntent.putExtra(Player.mItemsNames1, nameData1);
                    mIntent.putExtra(Player.mItemsNames, nameData);
                    mIntent.putExtra(Player.mItemsPaths, pathData);
                    mIntent.putExtra(Player.mPosition, positionData);
                    startActivity(mIntent);
                    adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
                }
            });
            // The trash icon only opens the confirmation dialog; show() returns without waiting,
            // so the notifyDataSetChanged below redraws before the user answers. Removal happens
            // in the dialog's Yes handler.
            holder.trash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.setAnimationViews(holder.trash);
                    BuilDiag(nameData, nameData1, nameData2, nameData3, nameData4, pathData, positionData);
                    notifyDataSetChanged();
                    adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
                }
            });
        }

        @Override
        public int getItemCount() {
            return DataList.size();
        }
        /**
         * Builds a non-cancelable confirmation from the delete_fav layout, so only its Yes or No
         * button closes it. The row's fields are captured as finals for the Yes handler.
         */
        void BuilDiag(final String nameData, final String nameData1, final String nameData2, final String nameData3, final String nameData4, final String pathData, final int position) {
            AlertDialog.Builder mbuilder = new AlertDialog.Builder(MenuFav.this);
            View mView = getLayoutInflater().inflate(R.layout.delete_fav, null);
            Button btn_yes = mView.findViewById(R.id.btn_yes);
            Button btn_no = mView.findViewById(R.id.btn_no);
            mbuilder.setView(mView);
            mbuilder.setCancelable(false);
            dialog = mbuilder.create();
            // A transparent window background lets the custom layout supply the dialog's visible
            // shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes only while the cached list has rows. The row is removed by matching
                    // all its fields and position, the list is re-read so getItemCount drops, and
                    // the view is refreshed. Then an interstitial is offered and a toast names the
                    // item; the dialog is dismissed either way.
                    if (DataList.size() > 0) {
                        mDataFavourite.deleteChanson(nameData, nameData1, nameData2, nameData3, nameData4, pathData, position);
                        DataList = mDataFavourite.getAllPlaylistRows();
                        notifyDataSetChanged();
                        adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
                        Toast.makeText(getApplicationContext(), "تم حدف : " + nameData + " من المفضلة", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Adapter for the DB_HelperFv list, laid out like AdapaterDB. It reads with
     * getAllPlaylistRows1, deletes with deleteChanson1 and opens PlayerActivity instead of Player.
     */
    public class AdapaterDB1 extends RecyclerView.Adapter<HolderListFavouriteNit> {
        private DB_HelperFv mDataFavourite1;
        private Context context;
        private ArrayList<DataListFav> DataList1;
        private final String[] ItemsArray, ItemsArray1, ItemsArray2, ItemsArray3, ItemsArray4, ItemsPaths;
        int[] sora_name1, meccamedina1;

        AdapaterDB1(Context context, String[] ItemsNames, String[] ItemsNames1, String[] ItemsNames2, String[] ItemsNames3, String[] ItemsNames4, String[] ItemsPaths, DB_HelperFv mDataBase, ArrayList<DataListFav> DataList1) {
            this.context = context;
            this.ItemsArray = ItemsNames;
            this.ItemsArray1 = ItemsNames1;
            this.ItemsArray2 = ItemsNames2;
            this.ItemsArray3 = ItemsNames3;
            this.ItemsArray4 = ItemsNames4;
            this.ItemsPaths = ItemsPaths;
            this.sora_name1 = Database.sora_name;
            this.meccamedina1 = Database.mecca_medina;
            this.mDataFavourite1 = mDataBase;
            // The list passed in is used only until the first bind, which replaces it with a fresh
            // query.
            this.DataList1 = DataList1;

        }

        @Override
        public HolderListFavouriteNit onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HolderListFavouriteNit(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(final HolderListFavouriteNit holder, final int position) {
            // Same re-query on every bind as the first adapter, against the DB_HelperFv table;
            // getItemCount follows the latest result.
            DataList1 = mDataFavourite1.getAllPlaylistRows1();
            final String nameData4 = DataList1.get(position).getName4();
            final String nameData3 = DataList1.get(position).getName3();
            final String nameData2 = DataList1.get(position).getName2();
            final String nameData1 = DataList1.get(position).getName1();
            final String nameData = DataList1.get(position).getName();
            // Parsed the same way: the stored text becomes a zero-based index into both image
            // tables and is shown plus one. Non-numeric or out-of-range values throw.
            final int positionData = Integer.parseInt(DataList1.get(position).getPosition());
            final String pathData = DataList1.get(position).getPath();

            int color = getResources().getColor(R.color.Star1);
            holder.soraname.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            holder.soraname.setImageResource(sora_name1[positionData]);
            holder.meccamedina.setImageResource(meccamedina1[positionData]);
            holder.surahTitle4.setText(nameData4);
            holder.surahTitle3.setText(nameData3);
            holder.surahTitle2.setText(nameData2);
            holder.surahTitle1.setText(nameData1);
            holder.surahTitle.setText(nameData);
            holder.number.setText(String.valueOf(positionData + 1));
            // A row tap sends the same extras as the first list, but under PlayerActivity's keys
            // and to PlayerActivity.
            holder.relativeLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.setAnimationViews(holder.relativeLayout1);
                    Intent mIntent = new Intent(context, PlayerActivity.class);
                    mIntent.putExtra(PlayerActivity.mItemsNames4, nameData4);
                    mIntent.putExtra(PlayerActivity.mItemsNames3, nameData3);
                    mIntent.putExtra(PlayerActivity.mItemsNames2, nameData2);
                    mIntent.putExtra(PlayerActivity.mItemsNames1, nameData1);
                    mIntent.putExtra(PlayerActivity.mItemsNames, nameData);
                    mIntent.putExtra(PlayerActivity.mItemsPaths, pathData);
                    mIntent.putExtra(PlayerActivity.mPosition, positionData);
                    startActivity(mIntent);
                    adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
                }
            });
            // As in the first adapter, the refresh below runs before the dialog is answered;
            // removal happens only in the Yes handler.
            holder.trash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.setAnimationViews(holder.trash);
                    BuilDiag(nameData, nameData1, nameData2, nameData3, nameData4, pathData, positionData);
                    notifyDataSetChanged();
                    adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
                }
            });
        }

        @Override
        public int getItemCount() {
            return DataList1.size();
        }
        /**
         * Same confirmation flow as the first adapter. It overwrites the shared dialog field, so
         * the Yes and No handlers dismiss the latest dialog built by either adapter.
         */
        void BuilDiag(final String nameData, final String nameData1, final String nameData2, final String nameData3, final String nameData4, final String pathData, final int position) {
            AlertDialog.Builder mbuilder = new AlertDialog.Builder(MenuFav.this);
            View mView = getLayoutInflater().inflate(R.layout.delete_fav, null);
            Button btn_yes = mView.findViewById(R.id.btn_yes);
            Button btn_no = mView.findViewById(R.id.btn_no);
            mbuilder.setView(mView);
            mbuilder.setCancelable(false);
            dialog = mbuilder.create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes only when the cached list has rows, then re-reads it with
                    // getAllPlaylistRows1 so the count drops. The dialog is dismissed whether or
                    // not a row was removed.
                    if (DataList1.size() > 0) {
                        mDataFavourite1.deleteChanson1(nameData, nameData1, nameData2, nameData3, nameData4, pathData, position);
                        DataList1 = mDataFavourite1.getAllPlaylistRows1();
                        notifyDataSetChanged();
                        adNetwork.showInterstitialAdNetwork(1, adsPref.getInterstitialAdInterval());
                        Toast.makeText(getApplicationContext(), "تم حدف : " + nameData + " من المفضلة", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            });
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }
}
