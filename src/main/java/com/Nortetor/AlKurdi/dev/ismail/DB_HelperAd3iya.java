/*
 * Keeps a three-field list (name, path, position) in table motya4 of its own database file,
 * mDatabase.sqlite4. Rows are added with an all_item4 key made from name, path and position. They
 * are deleted by rebuilding that key, counted, and read back as DataListAd3iya objects whose
 * getNamePosition returns the same key.
 */
package com.Nortetor.AlKurdi.dev.ismail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DB_HelperAd3iya extends SQLiteOpenHelper {
    private static final String DATABASE_NAME4 = "mDatabase.sqlite4";
    private static final int DB_VERSION4 = 1;
    private static final String TABLE_NAME4 = "motya4";
    private static final String COLUMN_NAMES4 = "name4";
    private static final String COLUMN_POSITION4 = "position4";
    private static final String COLUMN_PATH4 = "path4";
    private static final String COLUMN_ALB_NUM4 = "all_item4";
    private Context context;
    private String CREATE_TABLE4;


    public DB_HelperAd3iya(Context context) {
        super(context, DATABASE_NAME4, null, DB_VERSION4);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Position is stored in a TEXT column, so an int 7 is saved and later read back as "7".
        CREATE_TABLE4 = "CREATE TABLE " + TABLE_NAME4 + "(" + COLUMN_NAMES4 + " TEXT," + COLUMN_POSITION4 +  " TEXT," + COLUMN_PATH4 + " TEXT," + COLUMN_ALB_NUM4 + " TEXT)";
        db.execSQL(CREATE_TABLE4);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table with all its rows and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME4);
        onCreate(db);
    }

    public boolean addChansonToPlaylist(String chansonName4, String chansonpath4,
                                        int chansonposition4) {
        SQLiteDatabase database = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(COLUMN_NAMES4, chansonName4);
        values.put(COLUMN_PATH4, chansonpath4);
        values.put(COLUMN_POSITION4, chansonposition4);
        // Example: name "x", path "p" and position 7 give the key "xp7".
        values.put(COLUMN_ALB_NUM4, chansonName4 + chansonpath4 + chansonposition4);


        database.insert(TABLE_NAME4, null, values);
        database.close();

        return true;
    }

    public Integer deleteChanson(String chansonName4,String chansonpath4, int chansonposition4) {
        SQLiteDatabase db = getWritableDatabase();
        // Uses the same order as on insert; the delete returns how many rows held this key,
        // duplicates included.
        String itemscomb = chansonName4 + chansonpath4 + chansonposition4;

        return db.delete(TABLE_NAME4, COLUMN_ALB_NUM4 + " = ?", new String[]{itemscomb});
    }


    /**
     * Counts the rows of motya4 with a COUNT query without loading them.
     */
    public int numberOfRows() {
        SQLiteDatabase db = getWritableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME4);
    }

    public ArrayList<DataListAd3iya> getAllPlaylistRows4() {

        ArrayList<DataListAd3iya> arrayList = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT  * FROM " + TABLE_NAME4, null);

        // An empty table skips the loop and yields an empty list.
        if (cursor.moveToFirst()) {
            do {
                // The argument order name, path, position matches the DataListAd3iya constructor.
                arrayList.add(new DataListAd3iya(cursor.getString(cursor.getColumnIndex(COLUMN_NAMES4)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_PATH4)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_POSITION4))));

            } while (cursor.moveToNext());

        }
        cursor.close();

        return arrayList;
    }

}
