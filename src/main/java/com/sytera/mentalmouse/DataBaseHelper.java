/*
 * Opens or creates the SQLite database holding one row per played level with its id, stars and
 * time. Rows come from GameData's writes or from creatTestFields, and are read back by
 * getStarsForLevel.
 */
package com.sytera.mentalmouse;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
	
	public final static String TABLE_NAME = "Levels";
	
	private static String DATABASE_NAME = "BikeMania";
	private static final int DATABASE_VERSION = 1;
	
	public final static String[] TABLE_COLUMNS = {"id","stars", "time"};
	
	private static final String TABLE_CREATE =
			"CREATE TABLE " + TABLE_NAME + " (id INTEGER, stars INTEGER, time INTEGER);";
	
	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Opening the database here forces onCreate to run, so the Levels table exists once the
		// helper is constructed.
		getReadableDatabase();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_CREATE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Each call appends rows for ids 0 and 1. The table has no key, so calling it again adds
	 * duplicate rows.
	 */
	public void creatTestFields(){
		getWritableDatabase().execSQL("INSERT INTO Levels"
		         + "(id, stars, time) " + "VALUES (0,2,10)");
		
		getWritableDatabase().execSQL("INSERT INTO Levels"
		         + "(id, stars, time) " + "VALUES (1,2,10)");
	}

	public int getStarsForLevel(int level){
		
		// Stays -1 when no row matches the level; otherwise it takes the stars of the first
		// matching row.
		int pos = -1;
		// The level is an int joined straight into the SQL text.
		String query = "SELECT stars FROM Levels WHERE id = " + level;
		Cursor c = getReadableDatabase().rawQuery(query, null);
		if(c != null){
			int starIndex = c.getColumnIndex("stars");
			if (c.moveToFirst()) {
				pos = c.getInt(starIndex);
			}
			
		}
		c.close();
		return pos;
	}
	
}
