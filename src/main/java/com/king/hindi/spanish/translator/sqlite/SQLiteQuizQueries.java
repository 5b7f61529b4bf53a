/*
 * Reads quiz rows and records correctly answered questions in the quiz database file. Callers
 * first use one of the open methods, which builds a helper and caches a database handle. Each
 * query method then needs that helper, and the insert uses the cached handle directly. quiz_data
 * is only read here. word_correct_data is written with repeated questions ignored, which relies on
 * its UNIQUE question column.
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
import com.king.hindi.spanish.translator.classes.QuizWordsData;

import java.util.ArrayList;
import java.util.List;

public class SQLiteQuizQueries {

    public static final String WORD_GAME_TABLE = "quiz_data";
    public static final String KEY_ROW_ID = "row_id";
    public static final String KEY_WORD_QUESTION = "question";
    public static final String KEY_WORD_OPTION_1 = "option1";
    public static final String KEY_WORD_OPTION_2 = "option2";
    public static final String KEY_WORD_OPTION_3 = "option3";
    public static final String KEY_WORD_OPTION_4 = "option4";
    public static final String KEY_WORD_ANSWER = "answer";


    public static final String WORD_CORRECT_DATA_TABLE = "word_correct_data";

    /**
     * Schema run by SQLiteHelper.onCreate. The UNIQUE constraint on question is what makes
     * InsertCorrectWordData skip a repeated question.
     */
    private static final String CREATE_CORRECT_DATA_TABLE =
            "create table word_correct_data (row_id integer primary key autoincrement, "
                    + "question varchar(200) not null UNIQUE,"
                    + "answer varchar(200));";


    public static final int DATABASE_VERSION = 1;

    private Context context;
    private SQLiteDatabase sqLiteDatabase;
    private SQLiteHelper sqLiteHelper;

    public SQLiteQuizQueries(Context c) {
        context = c;
    }

    /**
     * open and openToWrite do the same thing. Each open method makes a new helper and replaces the
     * stored one, so close reaches only the latest helper.
     */
    public SQLiteQuizQueries open() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, EUGeneralHelper.QUIZ_DB_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    public SQLiteQuizQueries openToRead() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, EUGeneralHelper.QUIZ_DB_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        return this;
    }

    public SQLiteQuizQueries openToWrite() throws SQLException {
        sqLiteHelper = new SQLiteHelper(context, EUGeneralHelper.QUIZ_DB_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    /**
     * Throws NullPointerException if no open method has run, since sqLiteHelper is still null.
     */
    public void close() {
        sqLiteHelper.close();
    }

    public class SQLiteHelper extends SQLiteOpenHelper {

        public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            // The name, factory and version arguments are not used; the helper always opens the
            // quiz database name at DATABASE_VERSION.
            super(context, EUGeneralHelper.QUIZ_DB_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // Runs on every open, so changes go into the main database file rather than a separate
            // write-ahead log file.
            db.disableWriteAheadLogging();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper calls this only when the file's version is 0, such as a file it has
            // just created. Only in that case does this helper create word_correct_data.
            db.execSQL(CREATE_CORRECT_DATA_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Turns every quiz_data row into a QuizWordsData, mapping the question, answer and four
     * options by column name. An empty table gives an empty list plus a log line.
     */
    public List getGameWordsList() {
        List wordsDataList = new ArrayList();
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        String query = "SELECT * FROM " + WORD_GAME_TABLE;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        QuizWordsData quizWordsData = new QuizWordsData();
                        quizWordsData.quiz_question = cursor.getString(cursor.getColumnIndex(KEY_WORD_QUESTION));
                        quizWordsData.question_answer = cursor.getString(cursor.getColumnIndex(KEY_WORD_ANSWER));
                        quizWordsData.word_option_1 = cursor.getString(cursor.getColumnIndex(KEY_WORD_OPTION_1));
                        quizWordsData.word_option_2 = cursor.getString(cursor.getColumnIndex(KEY_WORD_OPTION_2));
                        quizWordsData.word_option_3 = cursor.getString(cursor.getColumnIndex(KEY_WORD_OPTION_3));
                        quizWordsData.word_option_4 = cursor.getString(cursor.getColumnIndex(KEY_WORD_OPTION_4));
                        wordsDataList.add(quizWordsData);
                    } while (cursor.moveToNext());
                }
            } else {
                Log.e("Cursor ::", "Cursor null...");
            }
        }
        return wordsDataList;
    }

    public boolean CheckCorrectAnswerExist(String word_question) {
        boolean is_exist = false;
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        // Searches quiz_data, not word_correct_data, with an exact match. The text is not trimmed,
        // so " hola " will not match a stored "hola".
        String query = "SELECT * FROM " + WORD_GAME_TABLE + " WHERE question=?";
        // String.valueOf turns a null question into the text "null", which is then searched for
        // literally.
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(word_question)});
        if (cursor != null) {
            if (!(cursor.getCount() == 0)) {
                is_exist = true;
            }
        }
        return is_exist;
    }

    public long InsertCorrectWordData(String english_word, String spanish_word) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_WORD_QUESTION, english_word.trim());
        contentValues.put(KEY_WORD_ANSWER, spanish_word.trim());
        // Because question is UNIQUE, a repeated question is skipped and the call returns -1;
        // otherwise it returns the new row id. Example: inserting (" hola ", "hello") stores
        // "hola" and "hello", and then inserting ("hola", "hi") returns -1. trim throws on a null
        // word.
        return sqLiteDatabase.insertWithOnConflict(WORD_CORRECT_DATA_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public boolean CheckCorrectWordExist(String word_question) {
        boolean is_exist = false;
        sqLiteDatabase = sqLiteHelper.getReadableDatabase();
        // Same exact, untrimmed match as CheckCorrectAnswerExist, but against word_correct_data.
        // It tells whether InsertCorrectWordData has already stored the question.
        String query = "SELECT * FROM " + WORD_CORRECT_DATA_TABLE + " WHERE question=?";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(word_question)});
        if (cursor != null) {
            if (!(cursor.getCount() == 0)) {
                is_exist = true;
            }
        }
        return is_exist;
    }

}
