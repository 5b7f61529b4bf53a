/*
 * Reads the phrase categories, and the phrases of one category, from the database named
 * SPANISH_PHRASES_DB_NAME, the same name under which SQLitePhrasesCopyDB copies its bundled file.
 * One of open, openToRead or openToWrite has to run first, because it creates the SQLiteHelper
 * that both list methods and close use. Each list method gets a readable database from that helper
 * and runs one SELECT. It builds a PhrasesCategoriesData or PhrasesData per row and returns them
 * in an ArrayList, which is empty when nothing matches.
 */
package com.king.hindi.spanish.translator.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.king.hindi.spanish.translator.EUGeneralHelper;
import com.king.hindi.spanish.translator.classes.PhrasesCategoriesData;
import com.king.hindi.spanish.translator.classes.PhrasesData;

import java.util.ArrayList;
import java.util.List;

public class SQLitePhrasesQueries 
{
	// Database fields
	public static final int DATABASE_VERSION     = 1;
	
	/**
	 * Integer key column in both tables, read into row_ID.
	 */
	public static final String KEY_ROW_ID        								= "row_id";
	
	// ================= Phrases Category Data ==================
	public static final String PHRASES_CATEGORY_TABLE  					= "phrases_category";
	public static final String KEY_PHRASE_CATEGORY_ID       			= "phrase_id";
	public static final String KEY_PHRASE_CATEGORY_NAME_ENGLISH     	= "phrase_cat_name_english";
	public static final String KEY_PHRASE_CATEGORY_NAME_SPANISH    	= "phrase_cat_name_spanish";
	
	// ================= Phrases Data ==================
	public static final String PHRASES_DATA_TABLE            				= "phrases_data";
	/**
	 * Same column name as KEY_PHRASE_CATEGORY_ID. getPhrasesDataList filters phrases_data on it,
	 * so a category_id read from phrases_category selects the phrases holding that value.
	 */
	public static final String KEY_PHRASE_DATA_ID         			= "phrase_id";
	public static final String KEY_PHRASE_DATA_ENGLISH      			= "phrase_data_english";
	/**
	 * The column is phrase_data_spanish, with no _meaning suffix, and it fills the
	 * phrases_data_spanish field.
	 */
	public static final String KEY_PHRASE_DATA_SPANISH_MEANING    			= "phrase_data_spanish";
	
	// Database Objects declare here
	private SQLiteDatabase sqLiteDatabase;
	private Context context;
	private SQLiteHelper sqLiteHelper;
	
	
	public SQLitePhrasesQueries(Context c)
	{
		SQLitePhrasesQueries.this.context = c;
	}
	
	// Open database
	public SQLitePhrasesQueries open() throws SQLException 
	{
		// The list methods and close use this helper, so calling them before any open variant
		// throws NullPointerException.
		sqLiteHelper = new SQLiteHelper(context,EUGeneralHelper.SPANISH_PHRASES_DB_NAME, null, DATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getWritableDatabase();
	    return this;
	}
	
	public SQLitePhrasesQueries openToRead() throws SQLException 
	{
		sqLiteHelper = new SQLiteHelper(context,EUGeneralHelper.SPANISH_PHRASES_DB_NAME, null, DATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
	    return this;
	}
	
	public SQLitePhrasesQueries openToWrite() throws SQLException 
	{
		sqLiteHelper = new SQLiteHelper(context,EUGeneralHelper.SPANISH_PHRASES_DB_NAME, null, DATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getWritableDatabase();
	    return this;
	}

	public void close() 
	{
		sqLiteHelper.close();
	}
	
	//===================== Phrases Category Function =====================
	public List getPhrasesCategoryList() 
	{       
		List list = new ArrayList();
		
		// Fetched from the helper on every call rather than taken from the database obtained in
		// open.
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+ PHRASES_CATEGORY_TABLE, null);
		if (cursor != null) 
		{
			if (cursor.getCount() > 0)
			{
				if (cursor.moveToFirst()) 
				{
					do 
					{
						PhrasesCategoriesData phrases_category_data = new PhrasesCategoriesData();
						
						phrases_category_data.row_ID = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
						 
						phrases_category_data.category_id = cursor.getString(cursor.getColumnIndex(KEY_PHRASE_CATEGORY_ID));
						 
						phrases_category_data.category_name_english = cursor.getString(cursor.getColumnIndex(KEY_PHRASE_CATEGORY_NAME_ENGLISH));
						phrases_category_data.category_name_spanish = cursor.getString(cursor.getColumnIndex(KEY_PHRASE_CATEGORY_NAME_SPANISH));
			
						list.add(phrases_category_data);
					} 
					while (cursor.moveToNext());					
				}
			} 
			else 
			{
				// Reached when the category table has no rows; the list then comes back empty.
				Log.e("Cursor ::", "Cursor null...");
			}
		}
		return list;
	}
	
	//===================== Phrases Data Function =====================
	public List getPhrasesDataList(String cat_id) 
	{       
		List list = new ArrayList();
		
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		
		String sql = "SELECT * FROM "+ PHRASES_DATA_TABLE + " WHERE " + KEY_PHRASE_DATA_ID + " = ?";

		// cat_id is bound to the ? placeholder, so its text is compared as a value and never
		// becomes part of the SQL. A null cat_id becomes the string "null" through String.valueOf.
		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(cat_id)});
		
		if (cursor != null) 
		{
			if (cursor.getCount() > 0)
			{
				if (cursor.moveToFirst()) 
				{
					do 
					{
						PhrasesData phrases_data = new PhrasesData();
						
						phrases_data.row_ID = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
						 
						// Taken from the filter column, so every returned phrase carries the
						// cat_id it was selected by.
						phrases_data.category_id = cursor.getString(cursor.getColumnIndex(KEY_PHRASE_DATA_ID));
						 
						phrases_data.phrases_data_english = cursor.getString(cursor.getColumnIndex(KEY_PHRASE_DATA_ENGLISH));
						phrases_data.phrases_data_spanish = cursor.getString(cursor.getColumnIndex(KEY_PHRASE_DATA_SPANISH_MEANING));
			
						list.add(phrases_data);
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
