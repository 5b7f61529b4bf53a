/*
 * Reads the four learning tables of english_spanish_data.db into lists of model objects: the learn
 * categories, the vocabulary categories, and the learn or vocabulary items of one category. A
 * caller first calls open, openToRead or openToWrite, which builds the SQLiteHelper that every
 * list method relies on, then calls any list method, and finally close. Each list method gets a
 * readable database from that helper and runs one SELECT. It copies each row's columns into a new
 * model object and returns the list, which is empty when no rows match.
 */
package com.king.hindi.spanish.translator.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.king.hindi.spanish.translator.classes.LearnCategoriesData;
import com.king.hindi.spanish.translator.classes.LearnData;
import com.king.hindi.spanish.translator.classes.VocabularyCategoriesData;
import com.king.hindi.spanish.translator.classes.VocabularyData;

import java.util.ArrayList;
import java.util.List;

public class SQLiteLearningQueries 
{
	// Database fields
	public static final int DATABASE_VERSION     = 1;
	/**
	 * Name of the file each open variant hands to the helper, together with DATABASE_VERSION.
	 */
	public static final String DATABASE_NAME     = "english_spanish_data.db";
	
	/**
	 * Integer key column in all four tables; every list method reads it with getInt into row_ID.
	 */
	public static final String KEY_ROW_ID        								= "row_id";
	
	// ================= Learn Category Data ==================
	public static final String LEARN_CATEGORY_TABLE  					= "learn_category";
	public static final String KEY_LEARN_CATEGORY_ID       			= "learn_category_id";
	public static final String KEY_LEARN_CATEGORY_NAME_ENGLISH      = "learn_category_name_english";
	public static final String KEY_LEARN_CATEGORY_NAME_SPANISH    	= "learn_category_name_spanish";
	
	// ================= Learn Data ==================
	public static final String LEARN_DATA_TABLE            				= "learn_data";
	/**
	 * Same column name as KEY_LEARN_CATEGORY_ID. getLearnDataList filters learn_data on it with
	 * the caller's cat_id, so passing a category_id read by getLearnCategoryList selects the rows
	 * holding that value.
	 */
	public static final String KEY_LEARN_DATA_ID         			= "learn_category_id";
	public static final String KEY_LEARN_DATA_ENGLISH         		= "learn_data_english";
	public static final String KEY_LEARN_DATA_SPANISH_MEANING    		= "learn_data_spanish_meaning";
	
	// ================= Vocabulary Category Data =====================
	public static final String VOCABULARY_CATEGORY_TABLE = "vocabulary_category";
	public static final String KEY_VOCABULARY_CATEGORY_ID       			= "vocabulary_id";
	public static final String KEY_VOCABULARY_CATEGORY_NAME_ENGLISH     	= "vocabulary_cat_name_english";
	public static final String KEY_VOCABULARY_CATEGORY_NAME_SPANISH    	= "vocabulary_cat_name_spanish";
		
	// ================= Vocabulary Data ==================
	public static final String VOCABULARY_DATA_TABLE       	= "vocabulary_data";
	/**
	 * Same column name as KEY_VOCABULARY_CATEGORY_ID. getVocabularyDataList matches it against
	 * cat_id, which links vocabulary_data rows to a vocabulary_category row by value.
	 */
	public static final String KEY_VOCABULARY_DATA_ID        			= "vocabulary_id";
	public static final String KEY_VOCABULARY_DATA_ENGLISH      		= "vocabulary_data_english";
	public static final String KEY_VOCABULARY_DATA_SPANISH_MEANING     	= "vocabulary_data_spanish_meaning";
	
	// Database Objects declare here
	private SQLiteDatabase sqLiteDatabase;
	private Context context;
	private SQLiteHelper sqLiteHelper;
	
	/**
	 * Scratch fields that the matching list method reassigns with a fresh object for every row, so
	 * each list entry is a distinct object. After a call each field holds only the last row built,
	 * or keeps its earlier value if no rows came back.
	 */
	LearnData learn_data;
	LearnCategoriesData learn_category_data;
	VocabularyData vocabulary_data;
	VocabularyCategoriesData vocabulary_category_data;
	
	/**
	 * Only stores the context; no database work happens until one of the open methods runs.
	 */
	public SQLiteLearningQueries(Context c)
	{
		SQLiteLearningQueries.this.context = c;
	}
	
	// Open database
	public SQLiteLearningQueries open() throws SQLException 
	{
		// The list methods and close use this helper, so calling any of them before an open
		// variant throws NullPointerException.
		sqLiteHelper = new SQLiteHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getWritableDatabase();
		this.sqLiteDatabase.close();
	    return this;
	}
	
	public SQLiteLearningQueries openToRead() throws SQLException 
	{
		sqLiteHelper = new SQLiteHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		sqLiteDatabase.close();
	    return this;
	}
	
	public SQLiteLearningQueries openToWrite() throws SQLException 
	{
		sqLiteHelper = new SQLiteHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getWritableDatabase();
		sqLiteDatabase.close();
	    return this;
	}

	/**
	 * Needs an earlier open call, since sqLiteHelper is null until then.
	 */
	public void close() 
	{
		sqLiteHelper.close();
	}

	//===================== Vocabulary Category Function =====================
	public List getVocabularyCategoryList() 
	{       
		List list = new ArrayList();
		
		// Each query asks the helper for a database at call time and does not rely on the one
		// obtained in open.
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+ VOCABULARY_CATEGORY_TABLE, null);
		if (cursor != null) 
		{
			if (cursor.getCount() > 0)
			{
				if (cursor.moveToFirst()) 
				{
					do 
					{
						vocabulary_category_data = new VocabularyCategoriesData();
						
						// getColumnIndex returns -1 for a column the table lacks, and reading
						// index -1 fails, so these key names must match the stored schema exactly.
						vocabulary_category_data.row_ID = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
						 
						vocabulary_category_data.category_id = cursor.getString(cursor.getColumnIndex(KEY_VOCABULARY_CATEGORY_ID));
						 
						vocabulary_category_data.category_name_english = cursor.getString(cursor.getColumnIndex(KEY_VOCABULARY_CATEGORY_NAME_ENGLISH));
						vocabulary_category_data.category_name_spanish = cursor.getString(cursor.getColumnIndex(KEY_VOCABULARY_CATEGORY_NAME_SPANISH));
			
						list.add(vocabulary_category_data);
					} 
					while (cursor.moveToNext());					
				}
			} 
			else 
			{
				// Reached when the query yields no rows; the list is then returned empty.
				Log.e("Cursor ::", "Cursor null...");
			}
		}
		
		return list;
	}
	
	//===================== Vocabulary Function =====================
	public List getVocabularyDataList(String cat_id) 
	{       
		List list = new ArrayList();
		
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		
		String sql = "SELECT * FROM "+ VOCABULARY_DATA_TABLE + " WHERE " + KEY_VOCABULARY_DATA_ID + " = ?";

		// cat_id is bound to the ? placeholder rather than spliced into the SQL. String.valueOf
		// turns a null cat_id into the text "null", which is then compared against vocabulary_id.
		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(cat_id)});
		if (cursor != null) 
		{
			if (cursor.getCount() > 0)
			{
				if (cursor.moveToFirst()) 
				{
					do 
					{
						vocabulary_data = new VocabularyData();
						
						vocabulary_data.row_ID = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
						 
						// Read back from the filter column, so every returned item carries the
						// cat_id it was selected by.
						vocabulary_data.category_id = cursor.getString(cursor.getColumnIndex(KEY_VOCABULARY_DATA_ID));
						 
						vocabulary_data.vocabulary_data_english = cursor.getString(cursor.getColumnIndex(KEY_VOCABULARY_DATA_ENGLISH));
						vocabulary_data.vocabulary_data_spanish_meaning = cursor.getString(cursor.getColumnIndex(KEY_VOCABULARY_DATA_SPANISH_MEANING));
			
						list.add(vocabulary_data);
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
	
	// ======================= Learn Function ======================
	public List getLearnCategoryList() 
	{       
		List list = new ArrayList();
		
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		// No WHERE clause, so every learn category row is loaded in one call.
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+ LEARN_CATEGORY_TABLE, null);
		if (cursor != null) 
		{
			if (cursor.getCount() > 0)
			{
				if (cursor.moveToFirst()) 
				{
					do 
					{
						learn_category_data = new LearnCategoriesData();
						
						learn_category_data.row_ID = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
						 
						learn_category_data.category_id = cursor.getString(cursor.getColumnIndex(KEY_LEARN_CATEGORY_ID));
						 
						learn_category_data.category_name_english = cursor.getString(cursor.getColumnIndex(KEY_LEARN_CATEGORY_NAME_ENGLISH));
						learn_category_data.category_name_spanish = cursor.getString(cursor.getColumnIndex(KEY_LEARN_CATEGORY_NAME_SPANISH));
			
						list.add(learn_category_data);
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
	
	//===================== Learn Data Function =====================
	public List getLearnDataList(String cat_id) 
	{       
		List list = new ArrayList();
		
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		
		// Same shape as getVocabularyDataList but against learn_data, filtered on
		// learn_category_id with the bound cat_id.
		String sql = "SELECT * FROM "+ LEARN_DATA_TABLE + " WHERE " + KEY_LEARN_DATA_ID + " = ?";

		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(cat_id)});
		if (cursor != null) 
		{
			if (cursor.getCount() > 0)
			{
				if (cursor.moveToFirst()) 
				{
					do 
					{
						learn_data = new LearnData();
						
						learn_data.row_ID = cursor.getInt(cursor.getColumnIndex(KEY_ROW_ID));
						 
						learn_data.category_id = cursor.getString(cursor.getColumnIndex(KEY_LEARN_DATA_ID));
						 
						learn_data.learn_data_english = cursor.getString(cursor.getColumnIndex(KEY_LEARN_DATA_ENGLISH));
						learn_data.learn_data_spanish_meaning = cursor.getString(cursor.getColumnIndex(KEY_LEARN_DATA_SPANISH_MEANING));
			
						list.add(learn_data);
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
