/*
 * Holds one level's id, time and star count. The id and stars are fixed at construction; only the
 * time can change, through setTime.
 */
package com.sytera.mentalmouse;

public class LevelData {

	private int id, time, stars;
	
	public LevelData(int id, int time, int stars){
		this.id = id;
		this.time = time;
		this.stars = stars;
	}
	
	public int getID(){
		return id;
	}
	
	public int getStars(){
		return stars;
	}
	
	public int getTime(){
		return time;
	}
	
	public void setTime(int t){
		time = t;
	}
	
	@Override
	public String toString(){
		return "id = " + id + " time = " + time + " stars = " + stars;
	}
	
}
