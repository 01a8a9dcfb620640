/*
 * Stores playlist entries in the SQLite table motya of the database file mDatabase.sqlite, with
 * one TEXT column per field. Each insert also writes an all_item string built from every field.
 * deleteChanson rebuilds that string from its arguments to find rows, so callers must pass the
 * values exactly as they were added. getAllPlaylistRows reads every row back into DataList
 * objects, and numberOfRows counts them.
 */
package com.Nortetor.AlKurdi.dev.ismail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DB_Helper extends SQLiteOpenHelper {
    private static final String DB_NAME = "mDatabase.sqlite";
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "motya";
    private static final String COLUMN_NAMES = "name";
    private static final String COLUMN_NAMES1 = "name1";
    private static final String COLUMN_NAMES2 = "name2";
    private static final String COLUMN_NAMES3 = "name3";
    private static final String COLUMN_NAMES4 = "name4";
    private static final String COLUMN_POSITION = "position";
    private static final String COLUMN_PATH = "path";
    private static final String COLUMN_ALB_NUM = "all_item";
    private Context context;
    private String CREATE_TABLE;


    public DB_Helper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT, so the int position is kept as text; for example, 3 becomes "3".
        CREATE_TABLE="CREATE TABLE "+TABLE_NAME+"("+ COLUMN_NAMES +" TEXT,"+ COLUMN_NAMES1 +" TEXT,"+ COLUMN_NAMES2 +" TEXT,"+ COLUMN_NAMES3 +" TEXT,"+ COLUMN_NAMES4 +" TEXT,"+ COLUMN_POSITION
        +" TEXT,"+ COLUMN_PATH +" TEXT,"+ COLUMN_ALB_NUM +" TEXT)";

        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DB_VERSION wipes all saved rows, because the table is dropped before it is
        // recreated empty.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(db);

    }

    public boolean addChansonToPlaylist(String chansonId,String chansonName,String chansonName1,String chansonName2,String chansonName3,String chansonpath,
                                        int chansonposition){
        SQLiteDatabase database=getWritableDatabase();

        ContentValues values=new ContentValues();

        values.put(COLUMN_NAMES,chansonId);
        values.put(COLUMN_NAMES1,chansonName);
        values.put(COLUMN_NAMES2,chansonName1);
        values.put(COLUMN_NAMES3,chansonName2);
        values.put(COLUMN_NAMES4,chansonName3);
        values.put(COLUMN_PATH,chansonpath);
        values.put(COLUMN_POSITION,chansonposition);
        // combined key used to find the row again on delete
        values.put(COLUMN_ALB_NUM,chansonId+chansonName+chansonName1+chansonName2+chansonName3+chansonpath+chansonposition);


       database.insert(TABLE_NAME,null,values);
        database.close();

        return true;
    }

    public Integer deleteChanson(String chansonId,String chansonName,String chansonName1,String chansonName2,String chansonName3,String chansonpath,
                                 int chansonposition)
    {
     SQLiteDatabase db=getWritableDatabase();
         // Must follow the concatenation order used on insert, otherwise no row is found and 0 is
         // returned.
         String itemscomb=chansonId+chansonName+chansonName1+chansonName2+chansonName3+chansonpath+chansonposition;

        // Returns the count of deleted rows, so duplicate inserts of the same entry are all
        // removed at once.
        return db.delete(TABLE_NAME, COLUMN_ALB_NUM + " = ?", new String[]{itemscomb});

    }


    public int numberOfRows(){
        SQLiteDatabase db=getWritableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    public ArrayList<DataList> getAllPlaylistRows(){

        ArrayList<DataList> arrayList=new ArrayList<>();
        SQLiteDatabase database=getReadableDatabase();
        // There is no ORDER BY, so rows arrive in whatever order SQLite returns them.
        Cursor cursor=database.rawQuery("SELECT  * FROM " + TABLE_NAME,null);

        // On an empty table moveToFirst returns false, so an empty list is returned.
        if(cursor.moveToFirst()){
            do{
                // Values are passed in the order name through name4, then path, then position, all
                // read back as strings.
                arrayList.add(new DataList(cursor.getString(cursor.getColumnIndex(COLUMN_NAMES)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAMES1)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAMES2)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAMES3)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAMES4)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_PATH)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_POSITION))));

            }while (cursor.moveToNext());

        }
        cursor.close();

        return arrayList;
    }

}
