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

/**
 * Opens the bundled learning-data database, copying it from the raw resources when the file is not
 * yet on disk.
 */
public class SQLiteLearningDataCopyDB extends SQLiteOpenHelper {

    private String DB_PATH = null;
    public SQLiteDatabase myDataBase;
    private Context mContext;
    String dbPath;

    public SQLiteLearningDataCopyDB(Context context) throws IOException {
        super(context, EUGeneralHelper.SPANISH_DATA_DB_NAME, null, 1);

        this.mContext = context;
        // The app's databases folder; CheckDataBase and OpenDatabase append the database name.
        DB_PATH = mContext.getDatabasePath(EUGeneralHelper.SPANISH_DATA_DB_NAME).getParent() + "/";
        // Ends with either an opened database or a fresh copy; after a copy myDataBase stays null
        // until OpenDatabase is called.
        boolean dbexist = CheckDataBase();
        if (dbexist) {
            OpenDatabase();
        } else {
            CreateDatabase();
        }
    }

    public void CreateDatabase() throws IOException {
        boolean dbexist = CheckDataBase();
        if(!dbexist) {
            // Opening through the helper first creates the databases directory and an empty file;
            // it is closed again so nothing holds the file while the copy replaces it.
            this.getReadableDatabase();
            close();
            try {
                CopyDatabase();
            } catch (Exception e) {
                // Any exception from the copy is rethrown as an Error, which escapes catch
                // (Exception) blocks.
                throw new Error("Error copying database");
            }
        }
    }

    private boolean CheckDataBase(){
        boolean checkdb = false;
        try{
            String myPath = DB_PATH + EUGeneralHelper.SPANISH_DATA_DB_NAME;
            File dbfile = new File(myPath);
            // A file of any size passes this check, including one left incomplete by a failed
            // copy.
            checkdb = dbfile.exists();
        }
        catch(SQLiteException e){
            System.out.println("Database doesn't exist");
        }
        return checkdb;
    }

    //Method for copy the data base from raw resources to device's system files
    private void CopyDatabase() {

        try {
            //Open a stream for reading from our ready-made database
            //The stream source is located in the raw resources
            InputStream ExternalDbStream = mContext.getResources().openRawResource(R.raw.english_spanish_data);

            //Path to the just created empty database
            dbPath = mContext.getDatabasePath(EUGeneralHelper.SPANISH_DATA_DB_NAME).getPath();
            //Open the empty database as the output stream
            OutputStream localOutputStream = new FileOutputStream(dbPath);

            //transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length = 0;
            // The loop stops when read returns -1 at end of stream, and also on a read of 0 bytes.
            while ((length = ExternalDbStream.read(buffer)) > 0)
            {
                localOutputStream.write(buffer, 0, length);
            }

            //Close and clear the streams
            localOutputStream.flush();
            localOutputStream.close();
            ExternalDbStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void OpenDatabase() throws SQLException
    {
        String myPath = DB_PATH + EUGeneralHelper.SPANISH_DATA_DB_NAME;
        // The database is opened read-write and stays open in myDataBase until close().
        myDataBase = SQLiteDatabase.openDatabase(myPath, null,SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        if(myDataBase != null)
            myDataBase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
