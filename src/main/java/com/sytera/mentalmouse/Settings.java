/*
 * Holds app-wide static constants and mutable state read across the game: preference and game
 * names, service keys, pack sizes, the shared GameData instance, the current pack and level, and
 * display and preloader flags.
 */
package com.sytera.mentalmouse;

public class Settings {
	
	public final static String PREFS_NAME = "Settings";
	
	public final static String gameID = "YOUR_GAME_ID", gameKey = "YOUR_GAME_KEY", gameSecret= "YOUR_GAME_SECRET", gameName="BikeMania";
	
	public final static int levelPackSize = 10;
	
	/**
	 * Null until some other code assigns it.
	 */
	public static GameData gameData;
	
	public static final int MAX_LEVELS = 10, MAX_PACKS = 8, LEVELS_PER_PACK = 10;
	
	public static boolean skipLevelSelect = false;
	
	public static int levelUpTo = 0, currentLevel = 1, currentLevelPack = 1;
	
	public static boolean SHOW_FPS = false;
	public static final boolean DEBUG_LEVEL_LINES = false;
	
	public static boolean shownPreloader = false;
	public static final long PRELOADER_TIME = 4000;
	
	public static boolean playingVideo = false;
	
}
