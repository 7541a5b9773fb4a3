/*
 * Turns nine per-enemy spawn weights into consecutive integer ranges and reports which range a
 * given spawn value falls in. The constructor stores running totals instead of the raw weights,
 * and each canSpawn method checks its value against its own range: from the previous total plus
 * one up to its own total. When all weights are non-negative the ranges do not overlap, so a given
 * value satisfies at most one check. An enemy with a weight of zero gets an empty range, because
 * its minimum is larger than its maximum.
 */
package edu.evralix.cs339.snowfort;

public class Level 
{
	private int smallKidWeight;
	private int middleSchoolerWeight;
	private int youngRunnerWeight;
	private int bullyWeight;
	private int dodgeBallThrowerWeight;
	private int sportsRunnerWeight;
	private int animalWeight;
	private int monitorWeight;
	private int snackerWeight;
	/**
	 * Not read by any method in this class.
	 */
	public static final int LEVEL_DURATION = 30000;
	
	public Level(	int smallKidWeight,
			int middleSchoolerWeight,
			int youngRunnerWeight,
			int bullyWeight,
			int dodgeBallThrowerWeight,
			int sportsRunnerWeight,
			int animalWeight,
			int monitorWeight,
			int snackerWeight)
	{
		// Each field is the sum of its own weight and all weights before it. With the first
		// level's (50, 50, 0, …), smallKidWeight is 50 and every field from middleSchoolerWeight
		// on is 100. Reordering these assignments would shift every range below.
		this.smallKidWeight = smallKidWeight;
		this.middleSchoolerWeight = this.smallKidWeight+middleSchoolerWeight;
		this.youngRunnerWeight = this.middleSchoolerWeight+youngRunnerWeight;
		this.bullyWeight = this.youngRunnerWeight + bullyWeight;
		this.dodgeBallThrowerWeight = this.bullyWeight + dodgeBallThrowerWeight;
		this.sportsRunnerWeight = this.dodgeBallThrowerWeight + sportsRunnerWeight;
		this.animalWeight = this.sportsRunnerWeight + animalWeight;
		this.monitorWeight = this.animalWeight + monitorWeight;
		this.snackerWeight = this.monitorWeight + snackerWeight;
	}
	
	public boolean canSpawnSmallKid(int spawnValue)
	{
		int smallKidMin = 0;
		int smallKidMax = smallKidWeight;
		// The range starts at 0, so with a weight of 50 the values 0 to 50 all match.
		if (spawnValue >= smallKidMin && spawnValue <= smallKidMax)
		{
			return true;
		}
		return false;
	}
	
	public boolean canSpawnMiddleSchooler(int spawnValue)
	{
		// The minimum is one above the previous running total so the boundary value is not shared.
		// With 50 and 50 the range is 51 to 100.
		int middleMin = smallKidWeight + 1;
		int middleMax = middleSchoolerWeight;
		if (spawnValue >= middleMin && spawnValue<= middleMax)
		{
			return true;
		}
		return false;
	}
	
	public boolean canSpawnYoungRunner(int spawnValue)
	{
		// For the first level this range is 101 to 100 and is empty, because this weight was 0.
		int yRunnerMin = middleSchoolerWeight + 1;
		int yRunnerMax = youngRunnerWeight;
		if (spawnValue >= yRunnerMin && spawnValue <= yRunnerMax)
		{
			return true;
		}
		return false;
	}
	
	public boolean canSpawnBully(int spawnValue)
	{
		int bullyMin = youngRunnerWeight + 1;
		int bullyMax = bullyWeight;
		if (spawnValue >= bullyMin && spawnValue <= bullyMax)
		{
			return true;
		}
		return false;
	}
	
	public boolean canSpawnBallThrower(int spawnValue)
	{
		int bThrowMin = bullyWeight + 1;
		int bThrowMax = dodgeBallThrowerWeight;
		if (spawnValue >= bThrowMin && spawnValue <= bThrowMax)
		{
			return true;
		}
		return false;
	}
	
	public boolean canSpawnSportsRunner(int spawnValue)
	{
		int sRunMin = dodgeBallThrowerWeight +1;
		int sRunMax = sportsRunnerWeight;
		if (spawnValue >= sRunMin && spawnValue <= sRunMax)
		{
			return true;
		}
		return false;
	}

	public boolean canSpawnAnimal(int spawnValue)
	{
		int animalMin = sportsRunnerWeight+1;
		int animalMax = animalWeight;
		if (spawnValue >= animalMin && spawnValue <= animalMax)
		{
			return true;
		}
		return false;
	}
	
	public boolean canSpawnMonitor(int spawnValue)
	{
		// Testing strictly greater than animalWeight is the same as testing at least animalWeight
		// + 1, like the other methods do.
		int monitorMin = animalWeight;
		int monitorMax = monitorWeight;
		if (spawnValue > monitorMin && spawnValue <= monitorMax)
		{
			return true;
		}
		return false;
	}
	
	public boolean canSpawnSnacker(int spawnValue)
	{
		// This is the last range, so its maximum, snackerWeight, is the total of all nine weights.
		int snackMin = monitorWeight + 1;
		int snackMax = snackerWeight;
		if (spawnValue >= snackMin && spawnValue <= snackMax)
		{
			return true;
		}
		return false;
	}
}
