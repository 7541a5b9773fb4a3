package edu.evralix.cs339.snowfort;

import java.util.LinkedList;
import java.util.List;

public class LevelCreator 
{
	private List<Level> levelList;
	
	public LevelCreator()
	{
		// Levels are listed in play order. Each row's weights add up to 100, so every level's
		// bands end at 100.
		levelList = new LinkedList<Level>();
		levelList.add(new Level(50, 50 , 0 , 0 , 0, 0 , 0 , 0 , 0));//just kids
		
		
		levelList.add(new Level(40, 40 , 20 , 0 , 0, 0 , 0 , 0 , 0));//With younger runners
		
		levelList.add(new Level(30, 30 , 20 , 15 , 0, 0 , 0 , 5 , 0));//Adds Bully
		
		levelList.add(new Level(25, 25 , 20 , 15 , 0, 0 , 5 , 5 , 5));//Crazy animals arrive

		
		levelList.add(new Level(20, 20 , 25 , 20 , 0, 0 , 5 , 5 , 5));//More kids and bully
		
		levelList.add(new Level(15, 15 , 25 , 20 , 0 , 10 , 5 , 5 , 5));
		
		levelList.add(new Level(15, 15 , 20 , 20 , 0, 15 , 5 , 5 , 5));
		
		levelList.add(new Level(10, 15 , 20 , 20 , 5, 15 , 5 , 5 , 5));//Ball Throwers.  Uh oh
	}
	
	/**
	 * This returns the live list, so callers' changes alter it.
	 */
	public List<Level> getLevelList()
	{
		return levelList;
	}
	
}
