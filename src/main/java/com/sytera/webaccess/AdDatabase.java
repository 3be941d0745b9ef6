/*
 * Keeps ad slots in SQLite, one row per slotid, with the image and link URLs, the x and y
 * placement values, and the hd and active flags. getAds reads every row into a new DynamicAdData
 * bound to the given activity. addAd works as an upsert: it looks for a row with the same slotid,
 * inserts one if none is found, and otherwise rewrites the other columns. deleteAllAds empties the
 * table. Booleans are written as 1 or 0 and read back as true only for 1.
 */
package com.sytera.webaccess;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class AdDatabase extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which leaves the existing table as it
	 * is.
	 */
	private final static int DATABASE_VERSION = 1;
	/**
	 * The column order here must match TABLE_COLUMNS and the column list in addAd's INSERT.
	 */
	private final static String TABLE_CREATE = "CREATE TABLE "
			+ AdDatabase.TABLE_NAME
			+ " (updatetime INTEGER, slotid TEXT, adurl TEXT,imgurl TEXT,hd TINYINT(1),x FLOAT,y FLOAT,active TINYINT(1));";
	public final static String TABLE_NAME = "Levels";
	private static String DATABASE_NAME = "DynamicAds";

	public final static String[] TABLE_COLUMNS = { "updatetime", "slotid",
			"adurl", "imgurl", "hd", "x", "y", "active" };

	/**
	 * 1000 * 60 * 60 ms is 3,600,000 ms, one hour.
	 */
	public static long promoTime = 1000 * 60 * 60;

	public AdDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns an empty list when the table has no rows. Each ad keeps the activity so it can later
	 * read and write its cached image file.
	 */
	public ArrayList<DynamicAdData> getAds(Activity activity) {
		ArrayList<DynamicAdData> ads = new ArrayList<DynamicAdData>(0);
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor c = db.query(TABLE_NAME, TABLE_COLUMNS, null, null, null, null,
				null);

		if (c != null) {
			// Column indexes are looked up once and reused for every row.
			int updatetime = c.getColumnIndex("updatetime");
			int slotid = c.getColumnIndex("slotid");
			int adurl = c.getColumnIndex("adurl");
			int imgurl = c.getColumnIndex("imgurl");
			int hd = c.getColumnIndex("hd");
			int x = c.getColumnIndex("x");
			int y = c.getColumnIndex("y");
			int active = c.getColumnIndex("active");

			// moveToFirst returns false on an empty table, so the loop body never runs.
			if (c.moveToFirst()) {
				do {
					DynamicAdData ad = new DynamicAdData(activity);
					ad.updatetime = c.getInt(updatetime);
					ad.slotid = c.getString(slotid);
					ad.adurl = c.getString(adurl);
					ad.imgurl = c.getString(imgurl);
					// A stored 0, or any value other than 1, reads as false.
					ad.hd = c.getInt(hd) == 1;
					ad.x = c.getFloat(x);
					ad.y = c.getFloat(y);
					ad.setActive(c.getInt(active) == 1);
					ads.add(ad);
				} while (c.moveToNext());
			}
		}
		c.close();
		return ads;
	}

	public void addAd(DynamicAdData ad) {
		SQLiteDatabase readDb = this.getReadableDatabase();
		// sqlEscapeString wraps the value in single quotes and doubles embedded quotes, so a'b
		// becomes 'a''b'.
		Cursor c = readDb.rawQuery("SELECT slotid FROM " + TABLE_NAME
				+ " WHERE slotid = " + DatabaseUtils.sqlEscapeString(ad.slotid),
				null);

		// A count of zero means no row has this slotid yet.
		if (c.getCount() == 0) {
			// ad isnt already here, so add it
			SQLiteDatabase db = this.getWritableDatabase();

			// Numbers are escaped as quoted text, e.g. x = 0.5 becomes '0.5'. SQLite's numeric
			// affinity on the INTEGER and FLOAT columns stores them back as numbers.
			String query = "INSERT INTO "
					+ TABLE_NAME
					+ "(updatetime,slotid,adurl,imgurl,hd,x,y,active) VALUES ("
					+ DatabaseUtils.sqlEscapeString("" + ad.updatetime)
					+ "," + DatabaseUtils.sqlEscapeString("" + ad.slotid)
					+ "," + DatabaseUtils.sqlEscapeString("" + ad.adurl)
					+ "," + DatabaseUtils.sqlEscapeString("" + ad.imgurl)
					+ "," + (ad.hd ? 1 : 0)
					+ "," + DatabaseUtils.sqlEscapeString("" + ad.x) + ","
					+ DatabaseUtils.sqlEscapeString("" + ad.y) + "," + (ad.getActive() ? 1 : 0) + ")";

			db.execSQL(query);
		} else {
			// ad was already here, so just update
			String query = "UPDATE "
					+ TABLE_NAME
					+ " SET  updatetime="
					+ DatabaseUtils.sqlEscapeString("" + ad.updatetime)
					+ ", adurl=" + DatabaseUtils.sqlEscapeString("" + ad.adurl)
					+ ", imgurl=" + DatabaseUtils.sqlEscapeString("" + ad.imgurl)
					+ ", hd=" + (ad.hd ? 1 : 0)
					+ ", x=" + DatabaseUtils.sqlEscapeString("" + ad.x)
					+ ", y=" + DatabaseUtils.sqlEscapeString("" + ad.y) + ", active=" + (ad.getActive() ? 1 : 0)
					+ " WHERE slotid=" + DatabaseUtils.sqlEscapeString("" + ad.slotid);
			
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(query);

		}
		// The lookup cursor is closed only after the write has run.
		c.close();
	}
	
	/**
	 * Removes every row but keeps the table, so later addAd calls insert fresh rows.
	 */
	public void deleteAllAds(){
		String query = "DELETE FROM " + TABLE_NAME;
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(query);
	}
}
