/*
 * Keeps an in-memory list of level records, loaded once from the database when the object is
 * built, and answers unlock, completion and star queries from that list. New or faster times
 * update the list and queue matching SQL writes on one shared single-thread executor, so the
 * writes run in the order they were made. Star thresholds and leaderboard ids come from fixed
 * tables indexed by level. The constructor must finish loading before any query, because later
 * reads see only the list, never the table.
 */
package com.sytera.mentalmouse;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameData {
	
	private ArrayList<LevelData> levelData;
	private DataBaseHelper database;
	/**
	 * Runs the database writes one at a time in the order they were made.
	 */
	private static final ExecutorService writer = Executors.newSingleThreadExecutor();
	
	public GameData(Context context){
		
		// Starts empty. It is filled only from the rows read below and from setLevelTime.
		levelData = new ArrayList<LevelData>(0);
		
		database = new DataBaseHelper(context);
		
		SQLiteDatabase db = database.getReadableDatabase();
		
		Cursor c = db.query(DataBaseHelper.TABLE_NAME, DataBaseHelper.TABLE_COLUMNS, null, null, null, null, null);
		
		if(c != null){
			int idIndex = c.getColumnIndex("id");
			int starIndex = c.getColumnIndex("stars");
			int timeIndex = c.getColumnIndex("time");
			if (c.moveToFirst()) {
				do {
					int id = c.getInt(idIndex);
					int stars = c.getInt(starIndex);
					int time = c.getInt(timeIndex);
					// The LevelData constructor takes time before stars, unlike the column order.
					levelData.add(new LevelData(id, time, stars));
				} while (c.moveToNext());
			}
			
		}
		
		c.close();
		
	}
	
	/**
	 * Locks on the helper so concurrent callers serialise; the background writer below does not
	 * take this lock.
	 */
	public int getStarsForCompletedLevel(int level){
		synchronized(database){
			
			return database.getStarsForLevel(level);
		}
	}
	
	public LevelData getLevelData(int id){
		for(int i = 0; i < levelData.size(); i++){
			if(levelData.get(i).getID() == id){
				return levelData.get(i);
			}
		}
		
		// An unknown id gets a zero-time, zero-star record. It is not added to the list.
		return new LevelData(id, 0, 0);
	}
	
	public boolean unlockedLevel(int thisLevel){
			
		// Checks against thisLevel + 1. With stored ids {1,2}, unlockedLevel(2) tests 3 <= 3 and
		// returns true, while unlockedLevel(3) tests 4 <= 3 and returns false. With an empty list,
		// maxLevel stays -10, so only unlockedLevel(0) is true.
		thisLevel += 1;
		
		int maxLevel = -10;
		
		for(int i = 0; i < levelData.size(); i++){
			if(levelData.get(i).getID() > maxLevel){
				maxLevel = levelData.get(i).getID();
			}
		}
		
		
		Log.v("GameData", "thislevel = " + thisLevel);
		Log.v("GameData", "max level " + maxLevel);
		
		if(thisLevel == 1){
			return true;
		}
		else if(thisLevel <= maxLevel + 1){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean completedLevel(int thisLevel){
		// Looks up id thisLevel + 1, so completedLevel(0) reports whether id 1 has a record.
		thisLevel++;
		for(int i = 0; i < levelData.size(); i++){
			if(levelData.get(i).getID() == thisLevel){
				return true;
			}
		}
		return false;
	}
	
	public void saveData(){
		
	}
	
	public boolean setLevelTime(int level, long time, int stars){
		for(int i = 0; i < levelData.size(); i++){
			if(levelData.get(i).getID() == level){
				// Only a strictly smaller time replaces the entry. Equal or slower times return
				// false and nothing is written.
				if(levelData.get(i).getTime() > time){
					// The index is copied to a final local so the Runnable can use it.
					final int pos = i;
					
					
					Runnable r = new Runnable(){

						@Override
						public void run() {
							
							// The list entry is changed on the worker thread, so readers may
							// briefly see the old time and stars.
							levelData.set(pos, new LevelData(level, (int)time, stars));
							
							// The time is cast to int both in the list entry and in the stored
							// value.
							database.getWritableDatabase().execSQL("UPDATE Levels SET time = '" + (int)time + "' WHERE id = '" + level + "'");
							database.getWritableDatabase().execSQL("UPDATE Levels SET stars = '" + stars + "' WHERE id = '" + level + "'");
						}
						
					};
					
					writer.execute(r);
					
					return true;
				}else{
					return false;
				}
			}
		}
		
		// A level with no record is added to the list right away on the caller's thread. Only the
		// INSERT waits on the writer.
		levelData.add(new LevelData(level, (int)time, stars));
		
		Runnable r = new Runnable(){

			@Override
			public void run() {				
				database.getWritableDatabase().execSQL("INSERT INTO Levels"
			         + "(id, stars, time) " + "VALUES (" + level + "," + stars + "," + time + ")");
			}
			
		};
		
		writer.execute(r);
		
		return true;
	}
	
	public int getStarsForTime(long time, int level){
		float times[][] = new float[][]{
				{0,0},
				{18,25},
				{18,25},
				{20,25},
				{22,25},
				{20,25},
				{22,25},
				{22,26},
				{20,24},
				{19,22},
				{19,22},
				{20,23},
				{18,21},
				{17,19},
				{16,18},
				{18,20},
				{12,14},
				{13,15},
				{16,18},
				{13,17},
				{18,20},
				{17,19},
				{22,24},
				{18,20},
				{14,16},
				{16,18},
				{15,17},
				{18.5f,20.5f},
				{16,18},
				{16,18},
				{17,19},
				{17,19},
				{20,22},
				{23,25},
				{21,23},
				{15,17},
				{14,16},
				{13,15},
				{19,21},
				{14,16},
				{16,18}
		};
		
		// Each threshold is multiplied by 1000 before the comparison. For level 1 the row is
		// {18,25}: time 17000 gives 3 stars, 20000 gives 2 and 25000 gives 1. A negative level
		// always gives 3. A level above 40 indexes past the table and throws.
		if(level < 0 || time < times[level][0] * 1000){
			return 3;
		}else if( time < times[level][1] * 1000){
			return 2;
		}else{
			return 1;
		}
	}
	
	public String getLeaderBoardID(int level){
		String levID[] = new String[]{"-1",
				"785796","785826","785836","785846","785856","785866","785876","785886","785896","785906","785966","785976","785986","785996","786006","786016","786036","786046","786026","786056","786066","786076","786086","786096","786106","786116","786126","786156","786176","786196","786206","786216","786226","786236","786246","786256","786266","786276","786286","786296","786306","786316","786326","786336","786346","786356","786366","786376","786386","786396","786406","786416","786426","786436","786446","786456","786466","786476","786486","786496",
				"-1","-1","-1","-1","-1","-1","-1","-1","-1","-1","-1","-1","-1","-1","-1","-1","-1","-1","-1","-1","-1","-1","-1","-1","-1","-1","-1",
		};
		
		String id = "-1";
		
		try{
			// A level outside 0 to 87 throws, which is caught here, so the result stays "-1".
			// Index 0 also holds "-1".
			id = levID[level];
		}catch(Exception e){
			
		}
		
		return id;
		
	}
}
