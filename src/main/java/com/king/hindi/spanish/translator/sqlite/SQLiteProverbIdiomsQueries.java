/*
 * Loads the whole idioms, proverbs or slang table from the database named
 * SPANISH_PROVERBS_DB_NAME, which SQLiteProverbsCopyDB copies from a raw resource under the same
 * name. open, openToRead or openToWrite must run first, since they create the SQLiteHelper that
 * the three Get methods and close depend on. Each Get method runs an unfiltered SELECT and maps
 * every row to a new IdiomsData, ProverbsData or SlangData. It returns them in a raw List, which
 * is empty when the table has no rows.
 */
package com.king.hindi.spanish.translator.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.classes.IdiomsData;
import com.king.hindi.spanish.translator.classes.ProverbsData;
import com.king.hindi.spanish.translator.classes.SlangData;

import java.util.ArrayList;
import java.util.List;

public class SQLiteProverbIdiomsQueries 
{
	
	// Database fields
	public static final int DATABASE_VERSION     = 1;
    /**
     * All three tables share row_id, letter and explanation; they differ only in their text
     * column: proverb, idiom or slang_word.
     */
    public static final String KEY_ROW_ID        = "row_id"; 
	public static final String KEY_PROVERB       = "proverb";
	/**
	 * Column letter; each Get method copies it into the model's alphabet field.
	 */
	public static final String KEY_LATTER        = "letter";
	public static final String KEY_IDIOM         = "idiom";
	public static final String KEY_SLANG         = "slang_word";
	public static final String KEY_EXPLANATION   = "explanation";
	public static final String PROVERBS_TABLE    = "table_proverbs";
	public static final String IDIOMS_TABLE      = "table_idioms";
	public static final String SLANG_TABLE       = "table_slang";
	
	// Database Objects declare here
	private SQLiteDatabase sqLiteDatabase;
	private Context mContext;
	private SQLiteHelper sqLiteHelper;
	
	public SQLiteProverbIdiomsQueries(Context c)
	{
		SQLiteProverbIdiomsQueries.this.mContext= c;
	}
	
	// Open database
	public SQLiteProverbIdiomsQueries open() throws SQLException 
	{
		// The Get methods and close use this helper, so calling them before any open variant
		// throws NullPointerException.
		sqLiteHelper = new SQLiteHelper(mContext,EUGeneralHelper.SPANISH_PROVERBS_DB_NAME, null, DATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getWritableDatabase();
	    return this;
	}
	
	public SQLiteProverbIdiomsQueries openToRead() throws SQLException 
	{
		sqLiteHelper = new SQLiteHelper(mContext,EUGeneralHelper.SPANISH_PROVERBS_DB_NAME, null, DATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
	    return this;
	}
	
	public SQLiteProverbIdiomsQueries openToWrite() throws SQLException 
	{
		sqLiteHelper = new SQLiteHelper(mContext,EUGeneralHelper.SPANISH_PROVERBS_DB_NAME, null, DATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getWritableDatabase();
	    return this;
	}

	public void close() 
	{
		sqLiteHelper.close();
	}
	
	public List GetIdiomsData() 
	{
		List list = new ArrayList();
		
		// Taken from the helper on each call instead of reusing the database obtained in open.
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+ IDIOMS_TABLE, null);
		if (cursor != null) 
		{
			if (cursor.getCount() > 0) 
			{
				if (cursor.moveToFirst()) 
				{
					do 
					{
						IdiomsData idioms_data = new IdiomsData();
						
						// getColumnIndex yields -1 for a column the table lacks, and reading index
						// -1 fails, so these keys must match the stored schema.
						idioms_data.row_ID = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
						
						idioms_data.alphabet = cursor.getString(cursor.getColumnIndex(KEY_LATTER));
						idioms_data.idiom = cursor.getString(cursor.getColumnIndex(KEY_IDIOM));
						idioms_data.explanation = cursor.getString(cursor.getColumnIndex(KEY_EXPLANATION));
			
						
						list.add(idioms_data);
					} 
					while (cursor.moveToNext());
					
				}
			} 
			else 
			{
				// Reached when the table is empty; the returned list is then empty.
				Log.e("Cursor ::", "Cursor null...");
			}
		}
		
		return list;
	}

	public List GetProverbsData() 
	{
		List list = new ArrayList();
		
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		
		// No WHERE clause: every proverb is loaded at once, whatever its letter.
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+ PROVERBS_TABLE, null);
		if (cursor != null) 
		{
			if (cursor.getCount() > 0)
			{
				if (cursor.moveToFirst()) 
				{
					do 
					{
						ProverbsData proverbs_data = new ProverbsData();
						
						proverbs_data.row_ID = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
						
						proverbs_data.alphabet = cursor.getString(cursor.getColumnIndex(KEY_LATTER));
						proverbs_data.proverb = cursor.getString(cursor.getColumnIndex(KEY_PROVERB));
						proverbs_data.explanation = cursor.getString(cursor.getColumnIndex(KEY_EXPLANATION));
			
						
						list.add(proverbs_data);
					} 
					while (cursor.moveToNext());
					
				}
			} 
			else 
			{
				Log.e("Cursor ::", "Cursor null...");
			}
		}
		
		return list;
	}

	public List GetSLangData() 
	{
		List list = new ArrayList();
		
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		
		// Also unfiltered, so the whole slang table is held in memory as one list.
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+ SLANG_TABLE, null);
		if (cursor != null) 
		{
			if (cursor.getCount() > 0)
			{
				if (cursor.moveToFirst()) 
				{
					do 
					{
						SlangData slang_data = new SlangData();
						
						slang_data.row_ID = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
						
						slang_data.alphabet = cursor.getString(cursor.getColumnIndex(KEY_LATTER));
						// slang_word fills the slang field; the other columns map exactly as they
						// do for idioms and proverbs.
						slang_data.slang = cursor.getString(cursor.getColumnIndex(KEY_SLANG));
						slang_data.explanation = cursor.getString(cursor.getColumnIndex(KEY_EXPLANATION));
			
						
						list.add(slang_data);
					} 
					while (cursor.moveToNext());				
				}
			} 
			else 
			{
				Log.e("Cursor ::", "Cursor null...");
			}
		}
		
		return list;
	}
}
