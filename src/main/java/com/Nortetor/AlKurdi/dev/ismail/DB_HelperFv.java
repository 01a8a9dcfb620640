/*
 * Keeps a second list of seven-field entries in table motya of the database file
 * mmDatabase.sqlite. This file is separate from DB_Helper's even though the table name is the
 * same, and it uses column names such as nname and ppath. Inserts store every field plus an
 * all_itemm key made by joining them. deleteChanson1 rebuilds that key from the same arguments to
 * remove matching rows, and getAllPlaylistRows1 returns all rows as DataListFav objects.
 */
package com.Nortetor.AlKurdi.dev.ismail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DB_HelperFv extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "mmDatabase.sqlite";
    /**
     * This is version 2, so a device holding a version 1 file gets onUpgrade, which discards its
     * rows.
     */
    private static final int DB_VERSION = 2;
    private static final String TABLE_NAME2 = "motya";
    private static final String COLUMN1_NAMES = "nname";
    private static final String COLUMN_NAMES1 = "nname1";
    private static final String COLUMN_NAMES2 = "nname2";
    private static final String COLUMN_NAMES3 = "nname3";
    private static final String COLUMN_NAMES4 = "nname4";
    private static final String COLUMN_POSITION = "positionn";
    private static final String COLUMN_PATH = "ppath";
    private static final String COLUMN_ALB_NUM = "all_itemm";
    private Context context;
    private String CREATE_TABLE;


    public DB_HelperFv(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All columns are TEXT, so the int position is kept as its decimal text.
        CREATE_TABLE = "CREATE TABLE " + TABLE_NAME2 + "(" + COLUMN1_NAMES + " TEXT," + COLUMN_NAMES1 + " TEXT," + COLUMN_NAMES2 + " TEXT," + COLUMN_NAMES3 + " TEXT," + COLUMN_NAMES4 + " TEXT," + COLUMN_POSITION
                + " TEXT," + COLUMN_PATH + " TEXT," + COLUMN_ALB_NUM + " TEXT)";

        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the whole table so the recreated one starts empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME2);
        onCreate(db);
    }

    public boolean addChansonToPlaylist1(String chansonName0, String chansonName1, String chansonName2, String chansonName3, String chansonName4, String chansonpath,
                                         int chansonposition) {
        SQLiteDatabase database = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(COLUMN1_NAMES, chansonName0);
        values.put(COLUMN_NAMES1, chansonName1);
        values.put(COLUMN_NAMES2, chansonName2);
        values.put(COLUMN_NAMES3, chansonName3);
        values.put(COLUMN_NAMES4, chansonName4);
        values.put(COLUMN_PATH, chansonpath);
        values.put(COLUMN_POSITION, chansonposition);
        // Example: "a", "b", "c", "d", "e", path "p" and position 12 give "abcdep12".
        values.put(COLUMN_ALB_NUM, chansonName0 + chansonName1 + chansonName2 + chansonName3 + chansonName4 + chansonpath + chansonposition);


        database.insert(TABLE_NAME2, null, values);
        database.close();

        return true;
    }

    public Integer deleteChanson1(String chansonName0, String chansonName1, String chansonName2, String chansonName3, String chansonName4, String chansonpath,
                                 int chansonposition) {
        SQLiteDatabase db = getWritableDatabase();
        // Built in the same order as in addChansonToPlaylist1, so rows added with identical values
        // produce this same key.
        String itemscomb = chansonName0 + chansonName1 + chansonName2 + chansonName3 + chansonName4 + chansonpath + chansonposition;

        // Returns the number of rows removed: 0 when nothing matched, and more than 1 when the
        // same entry was inserted more than once.
        return db.delete(TABLE_NAME2, COLUMN_ALB_NUM + " = ?", new String[]{itemscomb});

    }


    /**
     * Counts the rows via a COUNT query without reading them.
     */
    public int numberOfRows() {
        SQLiteDatabase db = getWritableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME2);
    }

    public ArrayList<DataListFav> getAllPlaylistRows1() {

        ArrayList<DataListFav> arrayList = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT  * FROM " + TABLE_NAME2, null);

        // For an empty table the loop is skipped and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                // Field order is nname through nname4, then path, then position as a string.
                arrayList.add(new DataListFav(cursor.getString(cursor.getColumnIndex(COLUMN1_NAMES)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAMES1)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAMES2)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAMES3)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAMES4)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_PATH)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_POSITION))));

            } while (cursor.moveToNext());

        }
        cursor.close();

        return arrayList;
    }

}
