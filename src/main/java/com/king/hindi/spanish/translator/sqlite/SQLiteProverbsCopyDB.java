/*
 * Makes sure the bundled proverbs and idioms database from R.raw.spanish_proverb_idioms exists in
 * the app's databases folder under SPANISH_PROVERBS_DB_NAME. On construction it checks for the
 * file. If the file is present, it opens it read-write into myDataBase. Otherwise CreateDatabase
 * lets the helper create the file and folder, then overwrites the file with the resource bytes.
 * This class never replaces an existing file, so the resource is copied only when no copy is
 * present.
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

public class SQLiteProverbsCopyDB extends SQLiteOpenHelper
{
	private String DB_PATH;
	private Context mContext;

	String dbPath;
	public SQLiteDatabase myDataBase;
	private SQLiteDatabase sqLiteDatabase;
	private SQLiteHelper sqLiteHelper;
	
	public SQLiteProverbsCopyDB(Context context) throws IOException
	{
		super(context, EUGeneralHelper.SPANISH_PROVERBS_DB_NAME, null, 1);
		mContext =context;
		
		// The app's databases folder; CheckDatabase and OpenDatabase append the database name.
		DB_PATH = mContext.getDatabasePath(EUGeneralHelper.SPANISH_PROVERBS_DB_NAME).getParent() + "/";
	    
		boolean dbExist = CheckDatabase();
		if (dbExist) 
		{
			OpenDatabase();
		} else 
		{
			CreateDatabase();
		}
	}

	public void CreateDatabase() throws IOException 
	{
		// Checks again because CreateDatabase is public; when the file already exists, nothing is
		// done.
		boolean dbExist = CheckDatabase();
		if (dbExist) 
		{
			
		}else
		{
			// Creating and closing the database through the helper makes the folder and file exist
			// before CopyDatabase writes over them; onCreate adds no tables.
			getReadableDatabase();
			this.close();

			try {
				CopyDatabase();
			} 
			catch (Exception e) {
				// IOException is caught inside CopyDatabase, so only other exceptions turn into
				// this Error.
				throw new Error("Error copying database");
			}
		}
	}

	private boolean CheckDatabase() 
	{
		boolean checkDB = false;
		try {
			String myPath = DB_PATH + EUGeneralHelper.SPANISH_PROVERBS_DB_NAME;
			File dbfile = new File(myPath);
			// Only the file's existence is tested, so a file with any content counts as present.
			checkDB = dbfile.exists();

		} catch (SQLiteException e) 
		{
		}
		return checkDB;
	}

	private void CopyDatabase() 
	{
		try {
			
			InputStream myInput = mContext.getResources().openRawResource(R.raw.spanish_proverb_idioms);
			dbPath=  mContext.getDatabasePath(EUGeneralHelper.SPANISH_PROVERBS_DB_NAME).getPath();

			OutputStream myOutput = new FileOutputStream(dbPath);
			// Transferring bytes from inputfile to outputfile
			byte[] buffer = new byte[1024];
			int length;
			// Reads 1024 bytes at a time until read returns -1; for example, 3000 bytes are
			// written as 1024, 1024 and 952.
			while ((length = myInput.read(buffer)) > 0) 
			{
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();

		}
		  catch (IOException e) 
		{
			 Log.e("DB", "Error : "+e.getMessage());
			 e.printStackTrace();
		}
	}

	public void OpenDatabase() throws SQLException 
	{
		myDataBase= SQLiteDatabase.openDatabase(DB_PATH +EUGeneralHelper.SPANISH_PROVERBS_DB_NAME, null,SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() 
	{
		// myDataBase is non-null only after OpenDatabase has run, as in the constructor's
		// existing-file branch.
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		
	}

}
