/*
 * Makes sure the prebuilt dictionary database exists as a file in the app's databases folder, then
 * opens it. On construction it checks for the file. If the file is present, it opens it read-write
 * into myDataBase. If not, the helper creates an empty file, that connection is closed, and the
 * raw resource is copied over the file byte by byte. After a copy the constructor does not call
 * OpenDatabase, so myDataBase stays null until a caller opens it. onCreate and onUpgrade are
 * empty, so all schema and data come from the copied file.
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

public class SQLiteDictionaryCopyDB extends SQLiteOpenHelper {

    private String DB_PATH = null;
    public SQLiteDatabase myDataBase;
    private Context mContext;
    String dbPath;

    public SQLiteDictionaryCopyDB(Context context) throws IOException {
        super(context, EUGeneralHelper.SPANISH_DICTIONARY_DB_NAME, null, 1);

        this.mContext = context;
        // The app's databases folder; CheckDatabase and OpenDatabase append the database name.
        DB_PATH = mContext.getDatabasePath(EUGeneralHelper.SPANISH_DICTIONARY_DB_NAME).getParent() + "/";
        boolean dbexist = CheckDatabase();
        if (dbexist) {
            OpenDatabase();
        } else {
            CreateDatabase();
        }
    }

    /**
     * Re-checks presence, so a direct call on an existing file does nothing. getReadableDatabase
     * makes the helper create the folder and an empty file. close then releases that connection
     * before the copy truncates and rewrites the file. Non-IO exceptions from the copy, such as a
     * missing raw resource, surface here as an Error.
     */
    public void CreateDatabase() throws IOException {
        boolean dbexist = CheckDatabase();
        if(!dbexist) {
            this.getReadableDatabase();
            close();
            try {
                CopyDatabase();
            } catch (Exception e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Presence is judged by the file alone: a file of any size or content counts as an existing
     * database.
     */
    private boolean CheckDatabase(){
        boolean checkdb = false;
        try{
            String myPath = DB_PATH + EUGeneralHelper.SPANISH_DICTIONARY_DB_NAME;
            File dbfile = new File(myPath);
            checkdb = dbfile.exists();
        }
        catch(SQLiteException e){

        }
        return checkdb;
    }

    private void CopyDatabase() {

        try {
            //Open a stream for reading from our ready-made database
            //The stream source is located in the raw resources
            InputStream ExternalDbStream = mContext.getResources().openRawResource(R.raw.spanish_dictionary);

            //Path to the just created empty database
            dbPath = mContext.getDatabasePath(EUGeneralHelper.SPANISH_DICTIONARY_DB_NAME).getPath();
            //Open the empty database as the output stream
            OutputStream localOutputStream = new FileOutputStream(dbPath);

            //transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            // read blocks until at least one byte is available and returns -1 at end of stream. A
            // 2500-byte resource is written as 1024, 1024 and 452 bytes.
            int length = 0;
            while ((length = ExternalDbStream.read(buffer)) > 0)
            {
                localOutputStream.write(buffer, 0, length);
            }

            //Close and clear the streams
            localOutputStream.flush();
            localOutputStream.close();
            ExternalDbStream.close();
        } catch (IOException e) {
            // The IOException is logged and not rethrown, so CreateDatabase's catch never sees it.
            Log.e("DB", "Error : " + e.getMessage());
            e.printStackTrace();
        }

    }

    public void OpenDatabase() throws SQLException
    {
        String myPath = DB_PATH + EUGeneralHelper.SPANISH_DICTIONARY_DB_NAME;
        // This connection is separate from the helper's own; callers reach it through myDataBase.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null,SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        if(myDataBase != null)
            myDataBase.close();
        super.close();
    }

    /**
     * Nothing is created here because the helper is used only to produce an empty file that the
     * copy replaces.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
