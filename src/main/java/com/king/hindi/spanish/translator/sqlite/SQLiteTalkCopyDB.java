/*
 * Makes sure the conversation database file exists in the app's databases folder, copying it from
 * a bundled raw resource on first use, and then opens it by path. Construction does all the work.
 * If the file is present it is opened into myDataBase; if not, the helper creates a placeholder
 * file that the resource bytes then overwrite. No schema is created or upgraded here, so the
 * tables the query class reads come only from the copied file.
 */
package com.king.hindi.spanish.translator.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SQLiteTalkCopyDB extends SQLiteOpenHelper {
	private String DB_PATH;
    private Context mContext;
    /**
     * Set only by OpenDatabase. It remains null on the run that performs the copy, which is why
     * close checks it.
     */
    public SQLiteDatabase myDataBase;
    String dbPath;

    private SQLiteDatabase sqLiteDatabase;
    private SQLiteHelper sqLiteHelper;

    public SQLiteTalkCopyDB(Context c) throws IOException {
        super(c, EUGeneralHelper.SPANISH_TALK_DB_NAME, null, 1);
        mContext = c;

        // The app's databases folder; CheckDatabase and OpenDatabase append the database name.
        DB_PATH = mContext.getDatabasePath(EUGeneralHelper.SPANISH_TALK_DB_NAME).getParent() + "/";

        if (CheckDatabase()) {
            OpenDatabase();
        } else {
            CreateDatabase();
        }

    }

    public void CreateDatabase() throws IOException {
        boolean dbExist = CheckDatabase();
        if (!dbExist) {
            // Lets the framework create the databases folder and an empty file at the path.
            // Closing it frees that file so CopyDatabase can overwrite it.
            this.getReadableDatabase();
            this.close();
            try {
                // I/O failures are caught inside CopyDatabase, so only other exceptions are turned
                // into an Error here.
                CopyDatabase();
            } catch (Exception e) {
                throw new Error("Error copying database");
            }
        }
    }

    private boolean CheckDatabase() {
        boolean exist = false;
        try {
            String myPath = DB_PATH + EUGeneralHelper.SPANISH_TALK_DB_NAME;
            exist = new File(myPath).exists();
        } catch (SQLiteException e) {
            exist = false;
        }
        return exist;
    }

    private void CopyDatabase() {
        try {
            InputStream myInput = mContext.getResources().openRawResource(R.raw.spanish_talk);
            String outputFileName = mContext.getDatabasePath(EUGeneralHelper.SPANISH_TALK_DB_NAME).getPath();
            dbPath = outputFileName;
            OutputStream myOutput = new FileOutputStream(outputFileName);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in chunks of up to 1024 bytes, writing only the count returned by each read.
            // The loop stops when read reports the end of the stream with -1.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            // Logs the message and stack trace, then returns normally, so the constructor finishes
            // without an open database.
            Log.e("DB", "Error : " + e.getMessage());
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
        String myPath = DB_PATH + EUGeneralHelper.SPANISH_TALK_DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        // Closes the path-opened handle before the helper's own database.
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }
}
