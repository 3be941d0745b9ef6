/*
 * Maps level packs and levels to XML level resource ids and to flat level ids, using a fixed table
 * and Settings.LEVELS_PER_PACK.
 */
package com.sytera.mentalmouse;

public class LevelXMLIndex {

	private static int levelLocs[][] = new int[][]{
		{R.xml.level1p0, R.xml.level2p0, R.xml.level3p0},
		{R.xml.level1p1, R.xml.level2p1, R.xml.level3p1, R.xml.level4p1, R.xml.level5p1, R.xml.level6p1, R.xml.level7p1, R.xml.level8p1, R.xml.level9p1, R.xml.level10p1},
		{R.xml.level1p2, R.xml.level2p2, R.xml.level3p2, R.xml.level4p2, R.xml.level5p2, R.xml.level6p2, R.xml.level7p2, R.xml.level8p2, R.xml.level9p2, R.xml.level10p2},
		{R.xml.level1p3, R.xml.level2p3, R.xml.level3p3, R.xml.level4p3, R.xml.level5p3, R.xml.level6p3, R.xml.level7p3, R.xml.level8p3, R.xml.level9p3, R.xml.level10p3},
		{R.xml.level1p4, R.xml.level2p4, R.xml.level3p4, R.xml.level4p4, R.xml.level5p4, R.xml.level6p4, R.xml.level7p4, R.xml.level8p4, R.xml.level9p4, R.xml.level10p4},
	};
	
	public static int getLevel(int levelPack, int level){
		// The pack indexes rows from 0 and the level is 1-based: getLevel(1,1) returns
		// R.xml.level1p1.
		return levelLocs[levelPack][level -1];
	}
	
	public static int getPackSize(int pack){
		// Returns 10 for every pack, whatever the argument, though row 0 of the table holds three
		// levels.
		return Settings.LEVELS_PER_PACK;
	}
	
	public static int getLevelID(int pack, int level){
		// The pack is 1-based here, so getLevelID(2,3) is 1*10+3 = 13.
		return (pack-1)*Settings.LEVELS_PER_PACK + level;
	}
	
}
