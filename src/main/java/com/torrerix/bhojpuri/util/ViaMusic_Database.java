/*
 * Stores three song lists in one SQLite database: recent plays, favourites and following. Every
 * row holds an id, a name and a URL, and following rows also hold a mode. Recent inserts keep the
 * table near 50 rows by removing a repeat of the same URL, or else one existing row, before adding
 * the new one. Each read method maps cursor columns by position into App_Model objects, highest
 * SONG_ID first. The write and delete methods open the database with getWritableDatabase and close
 * it when done, while the read methods leave it open.
 */
package com.torrerix.bhojpuri.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrerix.bhojpuri.model.App_Model;

import java.util.ArrayList;

public class ViaMusic_Database extends SQLiteOpenHelper {


    /**
     * DATABASE_NAME and DATABASE_VERSION are compile-time constants, so they can be used here
     * although they are declared below the constructor.
     */
    public ViaMusic_Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "ViaMusic_DB";

    // Table Names
    private static final String RECENT = "RECENT";
    private static final String TABLE_FAV = "TABLE_FAV";
    private static final String TABLE_FOL = "TABLE_FOL";


    // Common column names
    private static final String SONG_ID = "SONG_ID";
    private static final String SONG_NAME = "SONG_NAME";
    private static final String SONG_URL = "SONG_URL";
    /**
     * Only TABLE_FOL has this column, so only the following methods read or write a mode.
     */
    private static final String SONG_MODE = "SONG_MODE";

    private static final String LOG = "DatabaseHelper";

    // Recent table create statement
    private static final String CREATE_TABLE_RECENT = "CREATE TABLE "
            + RECENT + "(" + SONG_ID + " INTEGER PRIMARY KEY, "+ SONG_NAME + " TEXT, "+ SONG_URL + " TEXT"
            + " )";

    // Favourite table create statement
    private static final String CREATE_TABLE_FAV = "CREATE TABLE "
            + TABLE_FAV + "(" + SONG_ID + " INTEGER PRIMARY KEY, "+ SONG_NAME + " TEXT, "+ SONG_URL + " TEXT"
            + " )";

    /**
     * Column order matters: every reader uses cursor indexes, with 0 for id, 1 for name, 2 for URL
     * and 3 for mode, so new columns must go at the end.
     */
    private static final String CREATE_TABLE_FOL = "CREATE TABLE "
            + TABLE_FOL + "(" + SONG_ID + " INTEGER PRIMARY KEY, "+ SONG_NAME + " TEXT, "+ SONG_URL + " TEXT, "+ SONG_MODE + " TEXT"
            + " )";

    /**
     * Runs only when the database file does not exist yet, and creates all three tables in that
     * case.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE_RECENT);
        db.execSQL(CREATE_TABLE_FAV);
        db.execSQL(CREATE_TABLE_FOL);

    }

    /**
     * Raising DATABASE_VERSION drops and recreates all three tables, which erases every stored
     * song.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + RECENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAV);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FOL);

        onCreate(db);
    }


    //.........RECENT Table.........

    boolean duplicate_found = false;
    //Insert Song in table; keeps at most 50 entries by removing a duplicate or the oldest one
    public boolean insert_SONG_IN_RECENT(App_Model song ) {

        // The flag is an instance field, so it must be reset on each call or a previous duplicate
        // would leak into this result.
        duplicate_found = false;
        try {
            SQLiteDatabase db_write = this.getWritableDatabase();

            SQLiteDatabase db_read = this.getReadableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put(SONG_ID, song.getSong_id());
            contentValues.put(SONG_NAME, song.getSong_name());
            contentValues.put(SONG_URL, song.getSong_url_path());

            // Below the cap, a matching URL is removed and the song is re-added without deleting
            // anything else. With 10 rows and a new URL, the table grows to 11.
            if(getSongsCount_in_RECENT()  < 50 ) {
                String countQuery = "SELECT * FROM RECENT";
                Cursor cursor = db_read.rawQuery(countQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        // Column 2 is SONG_URL. A null URL on the song throws here, the outer
                        // catch swallows it, and nothing is inserted.
                        if (song.getSong_url_path().equalsIgnoreCase(cursor.getString(2))) {

                            String song_url = cursor.getString(2);
                            // The delete uses the stored URL rather than the song's own, so it
                            // removes every row whose URL exactly equals that stored spelling.
                            db_write.delete(RECENT, SONG_URL + " = ? ", new String[]{song_url});
                            break;
                        }
                    } while (cursor.moveToNext());
                }
                // Deleting first and inserting afterwards keeps a URL from repeating within this
                // branch. List position still follows SONG_ID, not insert time.
                db_write.insert(RECENT, null, contentValues);
                cursor.close();
            }else {

                // The count was 50 or more, so the cursor cannot be empty and the moveToFirst at
                // 125 always lands on a row.
                Cursor cursor = db_read.rawQuery("SELECT * FROM RECENT", null);
                if (cursor.moveToFirst()) {
                    do {
                        if (song.getSong_url_path().equalsIgnoreCase(cursor.getString(2))) {

                            String song_url = cursor.getString(2);
                            db_write.delete(RECENT, SONG_URL + " = ? ", new String[]{song_url});
                            // duplicate_found is only set on this branch, so the method returns true
                            // only when the table was full and the song was already in it. It
                            // returns false below the cap and when an exception is swallowed.
                            duplicate_found = true;
                            break;
                        }
                    } while (cursor.moveToNext());
                }
                // With no repeat found, the first row of the unordered SELECT is evicted. Example:
                // 50 rows and a new URL gives one deletion, one insert, and 50 rows again.
                if(!duplicate_found) {
                    cursor.moveToFirst();
                    String song_url = cursor.getString(2);
                    db_write.delete(RECENT, SONG_URL + " = ? ", new String[]{song_url});

                }

                // If SONG_ID already exists in the table, SQLiteDatabase.insert returns -1 instead
                // of throwing, so the row is silently not added.
                db_write.insert(RECENT, null, contentValues);
                cursor.close();
            }

            // Closing here also ends the connection that db_read uses.
            db_write.close();

        }catch (Exception e){

        }
        // The caller cannot tell a successful insert below the cap from a swallowed failure,
        // because both return false.
        return  duplicate_found;

    }



    /**
     * Rows come back ordered by SONG_ID descending. A row that fails to map is logged and skipped,
     * and the rest are still returned.
     */
    public ArrayList<App_Model> get_all_RECENT_songs() {

        ArrayList<App_Model> songlist = new ArrayList<>();
        SQLiteDatabase db_read = this.getReadableDatabase();
        Cursor cursor = db_read.rawQuery("SELECT * FROM RECENT ORDER BY SONG_ID DESC ", null);
        if (cursor.moveToFirst()) {

            do {
                try {

                    App_Model song = new App_Model();
                    song.setSong_id(cursor.getString(0));
                    song.setSong_name(cursor.getString(1));
                    song.setSong_url_path(cursor.getString(2));

                    songlist.add(song);

                }catch (Exception e){
                    e.printStackTrace();
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return songlist;
    }

    /**
     * The count is taken by loading every row into a cursor and calling getCount. Callers such as
     * insert_SONG_IN_RECENT call this before each insert.
     */
    public int getSongsCount_in_RECENT() {
        String countQuery = "SELECT  * FROM " + RECENT;
        SQLiteDatabase db_read = this.getReadableDatabase();
        Cursor cursor = db_read.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void deletitem(String video_id) {
        // The parameter is matched against SONG_URL as an exact, case-sensitive string. This
        // differs from the equalsIgnoreCase test used when inserting.
        String deleteQuery = "DELETE FROM RECENT WHERE SONG_URL= ?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery, new Object[]{video_id});
        db.close();

    }





    //............... FAV Table .............

    public void add_VideoToFav(App_Model song) {


        // Nothing checks for an existing favourite here. Callers can use ceckFav first, and a
        // repeated SONG_ID makes insert return -1 without an exception.
        try {
            SQLiteDatabase db_write = this.getWritableDatabase();


            ContentValues contentValues = new ContentValues();
            contentValues.put(SONG_ID, song.getSong_id());
            contentValues.put(SONG_NAME, song.getSong_name());
            contentValues.put(SONG_URL, song.getSong_url_path());


            db_write.insert(TABLE_FAV, null, contentValues);

            db_write.close();
        }catch (Exception e){}

    }



    public ArrayList<App_Model> get_all_FavouriteVideos() {

        ArrayList<App_Model> fav_list = new ArrayList<>();
        SQLiteDatabase db_read = this.getReadableDatabase();
        // This uses the same positional mapping and id ordering as get_all_RECENT_songs, over
        // TABLE_FAV.
        Cursor cursor = db_read.rawQuery("SELECT * FROM TABLE_FAV ORDER BY SONG_ID DESC ", null);
        if (cursor.moveToFirst()) {

            do {
                try {

                    App_Model song = new App_Model();
                    song.setSong_id(cursor.getString(0));
                    song.setSong_name(cursor.getString(1));
                    song.setSong_url_path(cursor.getString(2));

                    fav_list.add(song);

                }catch (Exception e){
                    e.printStackTrace();
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return fav_list;
    }


    /**
     * Counts every favourite row by loading all of them into a cursor.
     */
    public int getSongsCount_in_Fav() {
        String countQuery = "SELECT  * FROM " + TABLE_FAV;
        SQLiteDatabase db_read = this.getReadableDatabase();
        Cursor cursor = db_read.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void deletFavitem(String video_id) {
        // Favourites are removed by URL, so every row with that exact URL goes, whatever its id.
        String deleteQuery = "DELETE FROM TABLE_FAV WHERE SONG_URL= ?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery, new Object[]{video_id});
        db.close();

    }

    /**
     * Returns the number of favourites with exactly this URL, or 0 if the query fails. Callers can
     * treat any value above 0 as already favourited.
     */
    public int ceckFav(String video_id) {
        int count = 0;
        try{
            String countQuery = "SELECT * FROM TABLE_FAV WHERE SONG_URL= ?";
            SQLiteDatabase db_read = this.getReadableDatabase();
            Cursor cursor = db_read.rawQuery(countQuery, new String[]{video_id});
            count = cursor.getCount();
            cursor.close();
        }catch (Exception e){}

        return count;
    }






    //............... FOL Table .............

    public void add_VideoToFol(App_Model song) {


        // Same as add_VideoToFav but also stores the mode. There is no duplicate check, so a
        // repeated SONG_ID is rejected by insert returning -1.
        try {
            SQLiteDatabase db_write = this.getWritableDatabase();


            ContentValues contentValues = new ContentValues();
            contentValues.put(SONG_ID, song.getSong_id());
            contentValues.put(SONG_NAME, song.getSong_name());
            contentValues.put(SONG_URL, song.getSong_url_path());
            contentValues.put(SONG_MODE, song.getSong_mode());


            db_write.insert(TABLE_FOL, null, contentValues);

            db_write.close();
        }catch (Exception e){}

    }



    public ArrayList<App_Model> get_all_FollowingVideos() {

        ArrayList<App_Model> fav_list = new ArrayList<>();
        SQLiteDatabase db_read = this.getReadableDatabase();
        Cursor cursor = db_read.rawQuery("SELECT * FROM TABLE_FOL ORDER BY SONG_ID DESC ", null);
        if (cursor.moveToFirst()) {

            do {
                try {

                    App_Model song = new App_Model();

                    song.setSong_id(cursor.getString(0));
                    song.setSong_name(cursor.getString(1));
                    song.setSong_url_path(cursor.getString(2));
                    // Index 3 exists only because CREATE_TABLE_FOL declares SONG_MODE fourth.
                    song.setSong_mode(cursor.getString(3));

                    fav_list.add(song);

                }catch (Exception e){
                    e.printStackTrace();
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return fav_list;
    }

    /**
     * Counts every following row by loading all of them into a cursor.
     */
    public int getSongsCount_in_Fol() {
        String countQuery = "SELECT  * FROM " + TABLE_FOL;
        SQLiteDatabase db_read = this.getReadableDatabase();
        Cursor cursor = db_read.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void deletFolitem(String video_id) {
        // Unlike the recent and favourite deletes, following rows are matched by SONG_ID. SQLite
        // compares the bound string numerically against the INTEGER column, so "7" matches id 7.
        String deleteQuery = "DELETE FROM TABLE_FOL WHERE SONG_ID= ?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery, new Object[]{video_id});
        db.close();

    }

    /**
     * Looks up by SONG_ID, matching deletFolitem, and returns 0 when nothing matches or the query
     * throws.
     */
    public int ceckFol(String video_id) {
        int count = 0;
        try{
            String countQuery = "SELECT * FROM TABLE_FOL WHERE SONG_ID= ?";
            SQLiteDatabase db_read = this.getReadableDatabase();
            Cursor cursor = db_read.rawQuery(countQuery, new String[]{video_id});
            count = cursor.getCount();
            cursor.close();
        }catch (Exception e){}

        return count;
    }







}
