/*
 * Runs read queries against the dictionary table in the database file named by
 * SPANISH_DICTIONARY_DB_NAME, the same file the copy helper prepares. The constructor also opens a
 * SQLiteFavouriteQueries for writing; this sets the shared static favourites connection that
 * GetDailyWordsData uses through CheckFavouriteWordExist. One of the open methods must run before
 * any query or close, because they create sqLiteHelper. Each query then fetches a readable
 * database from that helper. The inner helper defines no schema, so the tables must already exist
 * in the copied file.
 */
package com.king.hindi.spanish.translator.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.classes.AllDictionaryWords;
import com.king.hindi.spanish.translator.classes.DailyWords;

import java.util.ArrayList;
import java.util.List;

public class SQLiteDictionaryQueries {

    /**
     * rowid is SQLite's implicit row id, which every ordinary table has even when it is not
     * declared.
     */
    public static final String KEY_ROW_ID = "rowid";
    public static final String KEY_ENGLISH_WORD = "english_word";
    public static final String KEY_SPANISH_WORD = "spanish_word";

    public static final String SPANISH_DICTIONARY_TABLE = "dict_english_spanish";
    public static final int DATABASE_VERSION = 1;
    SQLiteFavouriteQueries SQLite_favourite_queries;

    private SQLiteHelper sqLiteHelper;
    private SQLiteDatabase sqLiteDatabase;

    private Context context;

    public SQLiteDictionaryQueries(Context c) {
        context = c;

        SQLite_favourite_queries = new SQLiteFavouriteQueries(c);
        SQLite_favourite_queries.openToWrite();
    }

    /**
     * Each open method replaces sqLiteHelper with a new helper; WAL is also turned off in onOpen,
     * so openToWrite gets the same journal mode.
     */
    public SQLiteDictionaryQueries open() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, EUGeneralHelper.SPANISH_DICTIONARY_DB_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        sqLiteDatabase.disableWriteAheadLogging();
        return this;
    }

    public SQLiteDictionaryQueries openToRead() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, EUGeneralHelper.SPANISH_DICTIONARY_DB_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        sqLiteDatabase.disableWriteAheadLogging();
        return this;
    }

    public SQLiteDictionaryQueries openToWrite() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, EUGeneralHelper.SPANISH_DICTIONARY_DB_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    /**
     * Throws NullPointerException if no open method has run yet.
     */
    public void close() {
        sqLiteHelper.close();
    }

    /**
     * Single quotes are doubled so the term stays inside the literal: "o'clock" with pattern 2 in
     * English gives english_word LIKE 'o''clock%'. The projection lists spanish_word twice, so the
     * cursor has four columns with the last two equal. Rows are sorted by the searched column,
     * ignoring case.
     */
    public Cursor dictionary_search_query(String searchTerm, int matchPattern, boolean isEnglish) {

        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        String selection = getWhereLike(searchTerm.replaceAll("'", "''").replaceAll("\"", "\"\""), matchPattern, isEnglish);

        return sqLiteDatabase.query(SPANISH_DICTIONARY_TABLE, new String[] {KEY_ROW_ID, KEY_ENGLISH_WORD, KEY_SPANISH_WORD, KEY_SPANISH_WORD}, selection, null, null, null, isEnglish ? KEY_ENGLISH_WORD + " COLLATE NOCASE":KEY_SPANISH_WORD + " COLLATE NOCASE", null);
    }

    /**
     * Builds a full-text MATCH clause on the chosen column; with pattern 2, "casa" becomes MATCH
     * 'casa*'.
     */
    private String getWhereMatch(String searchTerm, int matchPattern, boolean isEnglish)  {
        String column = isEnglish ? KEY_ENGLISH_WORD : KEY_SPANISH_WORD;
        return column + " MATCH '" + getSearchTermMatch(searchTerm, matchPattern) + "'";
    }

    /**
     * LIKE in SQLite ignores ASCII case by default, so this pattern also matches "Casa" or "CASA".
     */
    private String getWhereLike(String searchTerm, int matchPattern, boolean isEnglish)  {
        String column = isEnglish ? KEY_ENGLISH_WORD : KEY_SPANISH_WORD;
        return column + " LIKE '" + getSearchTermLike(searchTerm, matchPattern) + "'";
    }

    // 2 = starts with
    private String getSearchTermMatch(String searchTerm, int matchPattern) {
        String term = searchTerm;
        if(matchPattern == 2) {
            term = term + "*";
        }
        return term;
    }

    // 2 = starts with, 3 = contains
    private String getSearchTermLike(String searchTerm, int matchPattern) {
        String term = searchTerm;
        if(matchPattern == 2) {
            term = term + "%";
        }
        else if (matchPattern == 3) {
            term = "%" + term + "%";
        }

        return term;
    }

    /**
     * Reads every row and trims both words, which requires both columns to be non-null. An empty
     * table only logs and returns an empty list.
     */
    public List GetDictAllData() {
        List<AllDictionaryWords> allDictionaryWordsArrayList = new ArrayList<AllDictionaryWords>();

        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        String query = "SELECT * FROM " + SPANISH_DICTIONARY_TABLE;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String english_word = cursor.getString(cursor.getColumnIndex(KEY_ENGLISH_WORD));
                        String spanish_word = cursor.getString(cursor.getColumnIndex(KEY_SPANISH_WORD));
                        AllDictionaryWords allDictionaryWords = new AllDictionaryWords();
                        allDictionaryWords.english_word = english_word.trim();
                        allDictionaryWords.spanish_word = spanish_word.trim();

                        allDictionaryWordsArrayList.add(allDictionaryWords);
                    } while (cursor.moveToNext());
                }
            } else {
                Log.e("Cursor ::", "Cursor null...");
            }
        }
        return allDictionaryWordsArrayList;
    }

    /**
     * The row id is an int, so concatenating it needs no quoting. Because rowid is unique the loop
     * sees at most one row. Null is returned when no row has that id. Both words must be
     * non-empty, or charAt(0) throws.
     */
    public DailyWords GetDailyWordsData(int randomNumberRowID) {
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        String query = "SELECT * FROM " + SPANISH_DICTIONARY_TABLE + " WHERE " + KEY_ROW_ID + "=" + randomNumberRowID;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        DailyWords dailyWords = null;

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String english_word = cursor.getString(cursor.getColumnIndex(KEY_ENGLISH_WORD));
                        String spanish_word = cursor.getString(cursor.getColumnIndex(KEY_SPANISH_WORD));

                        // The uncapitalized word is passed on, and CheckFavouriteWordExist
                        // upper-cases its first letter itself before comparing.
                        boolean check_is_fav_exist = SQLiteFavouriteQueries.CheckFavouriteWordExist(english_word);

                        char english_1st_char = english_word.charAt(0);
                        english_1st_char = Character.toUpperCase(english_1st_char);
                        // Capitalizes the first letter only: "good morning" becomes "Good
                        // morning".
                        english_word = english_1st_char + english_word.substring(1);

                        char spanish_1st_char = spanish_word.charAt(0);
                        spanish_1st_char = Character.toUpperCase(spanish_1st_char);
                        spanish_word = spanish_1st_char + spanish_word.substring(1);

                        dailyWords = new DailyWords();
                        dailyWords.english_word = english_word;
                        dailyWords.spanish_word = spanish_word;

                        if(check_is_fav_exist) {
                            dailyWords.is_favourite = 1;
                        }
                        else {
                            dailyWords.is_favourite = 0;
                        }

                    } while (cursor.moveToNext());
                }
            } else {
                Log.e("Cursor ::", "Cursor null...");
            }
        }

        return dailyWords;
    }

    // helper class to create a database helper class
    public class SQLiteHelper extends SQLiteOpenHelper {

        /**
         * The name, factory and version arguments are ignored; the helper always opens the
         * dictionary file at DATABASE_VERSION with the default cursor factory.
         */
        public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, EUGeneralHelper.SPANISH_DICTIONARY_DB_NAME, null, DATABASE_VERSION);
        }

        /**
         * No tables are created, so if the file was never copied, queries run against an empty
         * database and fail.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {

        }

        @Override
        public void onOpen (SQLiteDatabase db) {
            super.onOpen(db);
            db.disableWriteAheadLogging();
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        }
    }
}
