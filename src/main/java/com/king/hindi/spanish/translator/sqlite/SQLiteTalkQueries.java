/*
 * Reads conversation categories and conversations from the copied talk database into plain data
 * objects. One of the open methods must run first. It creates the helper and caches a handle, and
 * every reader asks that helper for a readable database again. Each reader runs a SELECT, maps
 * each row by column name, closes the cursor and returns a list. The list is empty, not null, when
 * no rows match.
 */
package com.king.hindi.spanish.translator.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.classes.TalkCategoriesData;
import com.king.hindi.spanish.translator.classes.TalkConversationsData;

import java.util.ArrayList;
import java.util.List;

public class SQLiteTalkQueries {

    /**
     * These column names must match the copied file's all_conversations table, because the readers
     * look them up by name.
     */
    public static final String CONVERSATION_TABLE = "all_conversations";
    public static final String KEY_ROW_ID = "row_id";
    public static final String KEY_CATEGORY_ID = "category_id";
    public static final String KEY_SHORT_CONVERSATION = "short_conversation";
    public static final String KEY_SHORT_CONVERSATION_SPANISH = "short_conversation_spanish";
    public static final String KEY_LONG_CONVERSATION = "long_conversation";


    /**
     * Categories share category_id with conversations, which is what GetConversationsByCategory
     * filters on.
     */
    public static final String CATEGORY_TABLE = "all_categories";
    public static final String KEY_CATEGORY_NAME = "category_name";
    public static final String KEY_CATEGORY_NAME_SPANISH = "category_name_spanish";


    public static final int DATABASE_VERSION = 1;

    private Context context;
    private SQLiteDatabase sqLiteDatabase;
    private SQLiteHelper sqLiteHelper;

    public SQLiteTalkQueries(Context c) {
        context = c;
    }

    /**
     * All three open methods build a new helper and replace the stored one. open and openToWrite
     * are identical, and openToRead asks for a readable handle.
     */
    public SQLiteTalkQueries open() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, EUGeneralHelper.SPANISH_TALK_DB_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    public SQLiteTalkQueries openToRead() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, EUGeneralHelper.SPANISH_TALK_DB_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        return this;
    }

    public SQLiteTalkQueries openToWrite() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, EUGeneralHelper.SPANISH_TALK_DB_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    /**
     * Throws NullPointerException if no open method has run, since sqLiteHelper is still null.
     */
    public void close() {
        sqLiteHelper.close();
    }

    /**
     * Builds one TalkCategoriesData per all_categories row with its row id, category id and both
     * names. An empty table returns an empty list after a log line.
     */
    public List GetAllCategories() {
        List wordsDataList = new ArrayList();
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        String query = "SELECT * FROM " + CATEGORY_TABLE;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        TalkCategoriesData talkCategoriesData = new TalkCategoriesData();

                        talkCategoriesData.row_ID = (cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID)));
                        talkCategoriesData.category_id = (cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_ID)));
                        talkCategoriesData.category_name = (cursor.getString(cursor.getColumnIndex(KEY_CATEGORY_NAME)));
                        talkCategoriesData.category_name_spanish = (cursor.getString(cursor.getColumnIndex(KEY_CATEGORY_NAME_SPANISH)));
                        wordsDataList.add(talkCategoriesData);
                    } while (cursor.moveToNext());
                }
            } else {
                Log.e("Cursor ::", "Cursor null...");
            }
            // Closed here for both the empty and the filled case, after all rows have been read.
            cursor.close();
        }
        return wordsDataList;
    }

    public List GetConversationsByCategory(int category_id) {
        List wordsDataList = new ArrayList();
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        // The int is concatenated straight into the SQL. For example, category_id 3 gives "SELECT
        // * FROM all_conversations WHERE category_id = 3", and an unknown id gives an empty list.
        String query = "SELECT * FROM " + CONVERSATION_TABLE + " WHERE category_id = " + category_id;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        TalkConversationsData talkConversationsData = new TalkConversationsData();
                        talkConversationsData.row_ID = (cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID)));
                        talkConversationsData.category_id = (cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_ID)));
                        talkConversationsData.short_conversation = (cursor.getString(cursor.getColumnIndex(KEY_SHORT_CONVERSATION)));
                        talkConversationsData.short_conversation_spanish = (cursor.getString(cursor.getColumnIndex(KEY_SHORT_CONVERSATION_SPANISH)));
                        talkConversationsData.long_conversation = (cursor.getString(cursor.getColumnIndex(KEY_LONG_CONVERSATION)));
                        wordsDataList.add(talkConversationsData);
                    } while (cursor.moveToNext());
                }
            } else {
                Log.e("Cursor ::", "Cursor null...");
            }
            cursor.close();
        }
        return wordsDataList;
    }

    /**
     * Returns every conversation regardless of category, with the same field mapping and cursor
     * handling as GetConversationsByCategory.
     */
    public List GetSpanishConversations() {
        List wordsDataList = new ArrayList();
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        String query = "SELECT * FROM " + CONVERSATION_TABLE;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        TalkConversationsData talkConversationsData = new TalkConversationsData();
                        talkConversationsData.row_ID = (cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID)));
                        talkConversationsData.category_id = (cursor.getInt(cursor.getColumnIndex(KEY_CATEGORY_ID)));
                        talkConversationsData.short_conversation = (cursor.getString(cursor.getColumnIndex(KEY_SHORT_CONVERSATION)));
                        talkConversationsData.short_conversation_spanish = (cursor.getString(cursor.getColumnIndex(KEY_SHORT_CONVERSATION_SPANISH)));
                        talkConversationsData.long_conversation = (cursor.getString(cursor.getColumnIndex(KEY_LONG_CONVERSATION)));
                        wordsDataList.add(talkConversationsData);
                    } while (cursor.moveToNext());
                }
            } else {
                Log.e("Cursor ::", "Cursor null...");
            }
            cursor.close();
        }
        return wordsDataList;
    }

}
