/*
 * Keeps favourite word pairs in their own database, in one table that the inner helper creates
 * when the file is first made. Callers open a connection, then insert, list, delete or look up
 * words. english_word is UNIQUE, and inserts skip rows whose English word is already stored.
 * CheckFavouriteWordExist is static so it can be called without an instance, as
 * SQLiteDictionaryQueries does, but some instance must have opened the shared connection first.
 */
package com.king.hindi.spanish.translator.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.classes.FavouriteWords;

import java.util.ArrayList;
import java.util.List;

/**
 * The helper and database are static, so all instances share them and the last open call decides
 * which connection every method, including the static check, uses. Each open closes the helper it
 * replaces.
 */
public class SQLiteFavouriteQueries {

    public static final String KEY_ROW_ID = "rowid";
    public static final String KEY_ENGLISH_WORD = "english_word";
    public static final String KEY_SPANISH_WORD = "spanish_word";
    public static final String KEY_IS_FAVOURITE = "is_favourite";

    public static final String FAVOURITE_TABLE = "favourite_data";
    public static final int DATABASE_VERSION = 1;

    /**
     * rowid is declared as INTEGER PRIMARY KEY AUTOINCREMENT, so it aliases SQLite's row id and
     * ids are not reused after deletes. SQLite stores the boolean column as an integer, 0 or 1.
     */
    private static final String CREATE_FAVOURITE_TABLE ="create table " + FAVOURITE_TABLE +
            " (" +KEY_ROW_ID+ " integer primary key autoincrement, " +
            KEY_ENGLISH_WORD + " varchar(500) not null UNIQUE," +
            KEY_SPANISH_WORD + " varchar(1000)," +
            KEY_IS_FAVOURITE + " boolean" + ");";

    private static SQLiteOpenHelper sqLiteHelper;
    private static SQLiteDatabase sqLiteDatabase;

    private Context context;

    public SQLiteFavouriteQueries (Context c) {
        context = c;
    }

    public SQLiteFavouriteQueries open() throws SQLException {
        if (sqLiteHelper != null) {
            sqLiteHelper.close();
        }
        sqLiteHelper = new SQLiteHelper(context, EUGeneralHelper.FAVOURITE_DB_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    /**
     * On Android, getReadableDatabase normally returns the same writable connection and falls back
     * to read-only only when the database cannot be opened for writing.
     */
    public SQLiteFavouriteQueries openToRead() throws SQLException {
        if (sqLiteHelper != null) {
            sqLiteHelper.close();
        }
        sqLiteHelper = new SQLiteHelper(context, EUGeneralHelper.FAVOURITE_DB_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        return this;
    }

    public SQLiteFavouriteQueries openToWrite() throws SQLException {
        if (sqLiteHelper != null) {
            sqLiteHelper.close();
        }
        sqLiteHelper = new SQLiteHelper(context, EUGeneralHelper.FAVOURITE_DB_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    /**
     * Throws NullPointerException if no instance has called an open method yet, since the shared
     * helper starts null.
     */
    public void close() {
        sqLiteHelper.close();
    }

    /**
     * Both words are trimmed before storing. Inserting "Casa" when "Casa" is already stored keeps
     * the existing row and returns -1; otherwise the new row id is returned.
     */
    public long InsertFavouriteWordData(String english_word, String spanish_word, int is_favourite) {

        ContentValues content = new ContentValues();
        content.put(KEY_ENGLISH_WORD, english_word.trim());
        content.put(KEY_SPANISH_WORD, spanish_word.trim());
        content.put(KEY_IS_FAVOURITE, is_favourite);

        return sqLiteDatabase.insertWithOnConflict(FAVOURITE_TABLE, null, content, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * The query has no ORDER BY, so row order is not defined. is_favourite is not read into the
     * result. Any exception is printed, and the rows collected so far are returned.
     */
    public List GetFavouriteWords() {
        List<FavouriteWords> allFavouriteWordsArrayList = new ArrayList<FavouriteWords>();

       try {
           sqLiteDatabase = sqLiteHelper.getReadableDatabase();
           String query = "SELECT * FROM " + FAVOURITE_TABLE;
           Cursor cursor = sqLiteDatabase.rawQuery(query, null);

           if (cursor != null) {
               if (cursor.getCount() > 0) {
                   if (cursor.moveToFirst()) {
                       do {
                           FavouriteWords favouriteWords = new FavouriteWords();
                           favouriteWords.row_ID = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
                           favouriteWords.english_word = cursor.getString(cursor.getColumnIndex(KEY_ENGLISH_WORD));
                           favouriteWords.spanish_word = cursor.getString(cursor.getColumnIndex(KEY_SPANISH_WORD));

                           allFavouriteWordsArrayList.add(favouriteWords);
                       } while (cursor.moveToNext());
                   }
               } else {
                   Log.e("Cursor ::", "Cursor null...");
               }
           }
       } catch (Exception e) {
           e.printStackTrace();
       }

        return allFavouriteWordsArrayList;
    }

    public void DeleteFavouriteByWord(String english_word) {
        // The word is bound as a selection argument, so quotes need no escaping. The match is
        // exact and case-sensitive.
        sqLiteDatabase.delete(FAVOURITE_TABLE, KEY_ENGLISH_WORD + "=?", new String[]{String.valueOf(english_word)});
    }

    public void DeleteAllFavouritesData() {
        // DELETE keeps SQLite's AUTOINCREMENT counter, so new rows continue numbering after the
        // deleted ones.
        sqLiteDatabase.execSQL("delete from " + FAVOURITE_TABLE);
    }

    /**
     * The first letter is upper-cased before an exact, case-sensitive comparison: "hello" is
     * looked up as "Hello". An empty or null word throws inside the try, and the method returns
     * false.
     */
    public static boolean CheckFavouriteWordExist(String english_word) {
        boolean is_exist_flag = false;
        try {
            sqLiteDatabase = sqLiteHelper.getReadableDatabase();
            char ch = english_word.charAt(0);
            ch = Character.toUpperCase(ch);
            english_word = ch + english_word.substring(1);
            String query = "SELECT * FROM " + FAVOURITE_TABLE + " WHERE " + KEY_ENGLISH_WORD + "=?";
            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{english_word});

            if (cursor != null && (cursor.getCount() != 0)) {
                is_exist_flag = true;
            } else {
                is_exist_flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return is_exist_flag;
    }

    // helper class to create a database helper class
    public class SQLiteHelper extends SQLiteOpenHelper {

        public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, EUGeneralHelper.FAVOURITE_DB_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs once, when the favourites file does not exist yet.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(CREATE_FAVOURITE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        }
    }
}
