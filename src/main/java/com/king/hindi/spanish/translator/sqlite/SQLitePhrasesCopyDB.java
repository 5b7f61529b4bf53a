/*
 * Places the bundled phrases database from R.raw.spanish_phrases in the app's databases folder
 * under SPANISH_PHRASES_DB_NAME whenever an instance is constructed. The constructor computes the
 * folder path, asks CheckDataDataBase whether a copy is present, and then calls CreateDatabase.
 * CreateDatabase lets the helper create the file and folder, then overwrites the file with the
 * resource bytes. CheckDataDataBase returns false in every branch, so each construction recopies
 * the resource and leaves myDataBase null until OpenDatabase is called.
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

public class SQLitePhrasesCopyDB extends SQLiteOpenHelper
{
	private String DB_PATH;
	private Context mContext;

	String dbPath;
	public SQLiteDatabase myDataBase;
	private SQLiteDatabase sqLiteDatabase;
	private SQLiteHelper sqLiteHelper;
	
	public SQLitePhrasesCopyDB(Context context) throws IOException
	{
		super(context, EUGeneralHelper.SPANISH_PHRASES_DB_NAME, null, 1);
		mContext =context;
			
		// The app's databases folder; CheckDataDataBase and OpenDatabase append the database name.
		DB_PATH = mContext.getDatabasePath(EUGeneralHelper.SPANISH_PHRASES_DB_NAME).getParent() + "/";
			
		boolean dbExist = CheckDataDataBase();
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
		// Opening and closing through the helper creates the databases folder and file, so the
		// FileOutputStream in CopyDatabase has a path to write to. onCreate adds nothing, and the
		// copy then overwrites the file.
		getReadableDatabase();
		this.close();

		try {
			CopyDatabase();
		} 
		catch (Exception e) {
			// CopyDatabase catches IOException itself, so only other exceptions reach this line.
			throw new Error("Error copying database");
		}
	}

	// An existing copy is deleted so that the bundled database gets copied again
	private boolean CheckDataDataBase() 
	{
		try {
			String myPath = DB_PATH + EUGeneralHelper.SPANISH_PHRASES_DB_NAME;
			File file = new File(myPath);
			boolean fileExists = file.exists();
			if (fileExists) {
				try {
					file.delete();
					return false;
				}catch (SQLiteException e){}
			}

			return fileExists;
		} catch (SQLiteException e) 
		{
			return false;
		}
	}

	private void CopyDatabase() 
	{
		try {
			
			InputStream myInput = mContext.getResources().openRawResource(R.raw.spanish_phrases);
			dbPath=  mContext.getDatabasePath(EUGeneralHelper.SPANISH_PHRASES_DB_NAME).getPath();

			OutputStream myOutput = new FileOutputStream(dbPath);
			// Transferring bytes from inputfile to outputfile
			byte[] buffer = new byte[1024];
			int length;
			// Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte resource
			// is written as 1024, 1024 and 452 bytes.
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
		 e.printStackTrace();
		}
	}

	public void OpenDatabase() throws SQLException 
	{
		// Keeps the handle in myDataBase, which close() releases before the helper's own close.
		myDataBase= SQLiteDatabase.openDatabase(DB_PATH +EUGeneralHelper.SPANISH_PHRASES_DB_NAME, null,SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() 
	{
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
