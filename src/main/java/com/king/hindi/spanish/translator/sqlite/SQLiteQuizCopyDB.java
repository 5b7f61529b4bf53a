/*
 * Makes sure the quiz SQLite database exists in the app's databases folder, copying it once from a
 * raw resource, and then opens it by path. The constructor drives the whole flow. It checks for
 * the file and either opens it into myDataBase or copies the bundled bytes over a placeholder file
 * made through the helper. The empty onCreate and onUpgrade mean the helper never builds or
 * migrates a schema, so every table comes from the copied file.
 */
package com.king.hindi.spanish.translator.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SQLiteQuizCopyDB extends SQLiteOpenHelper {
	private String DB_PATH;
    private Context mContext;
    /**
     * Handle set by OpenDatabase. After a first-run copy it stays null, because CreateDatabase
     * copies the file but does not open it.
     */
    public SQLiteDatabase myDataBase;
    String dbPath;

    private SQLiteDatabase sqLiteDatabase;
    private SQLiteHelper sqLiteHelper;

    public SQLiteQuizCopyDB(Context c) throws IOException {
        super(c, EUGeneralHelper.QUIZ_DB_NAME, null, 1);
        mContext = c;

        // The app's databases folder; CheckDataBase and OpenDatabase append the database name.
        DB_PATH = mContext.getDatabasePath(EUGeneralHelper.QUIZ_DB_NAME).getParent() + "/";

        if (CheckDataBase()) {
            OpenDatabase();
        } else {
            CreateDatabase();
        }
    }

    public void CreateDatabase() throws IOException {
        boolean dbExist = CheckDataBase();
        if (!dbExist) {
            // Opening through the helper makes the framework create the databases folder and an
            // empty file at the target path. Closing it releases that file so the copy below can
            // overwrite it byte for byte.
            this.getReadableDatabase();
            this.close();
            try {
                // CopyDatabase catches IOException itself, so only other exceptions reach this
                // catch and become an Error.
                CopyDatabase();
            } catch (Exception e) {
                throw new Error("Error copying database");
            }
        }
    }

    private boolean CheckDataBase() {
        boolean exist = false;
        try {
            String myPath = DB_PATH + EUGeneralHelper.QUIZ_DB_NAME;
            exist = new File(myPath).exists();
        } catch (SQLiteException e) {
            exist = false;
        }
        return exist;
    }

    private void CopyDatabase() {
        try {
            InputStream myInput = mContext.getResources().openRawResource(R.raw.english_spanish_quiz);
            String outputFileName = mContext.getDatabasePath(EUGeneralHelper.QUIZ_DB_NAME).getPath();
            dbPath = outputFileName;
            OutputStream myOutput = new FileOutputStream(outputFileName);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop. Each pass writes only
            // the bytes actually read, so a final 300-byte chunk writes 300 bytes, not 1024.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }

    public void OpenDatabase() throws SQLException {
        String myPath = DB_PATH + EUGeneralHelper.QUIZ_DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        // Closes the handle opened by path first, then lets the helper close any database it
        // opened itself.
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }
}
