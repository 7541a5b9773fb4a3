/*
 * Checks the spawn bands of Level. Each canSpawn method accepts a run of values whose width comes
 * from its weight, and the runs follow one another in the order bandsMatching lists them.
 */
package edu.evralix.cs339.snowfort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The spawn bands that spawnEnemy walks through, first match wins.
 */
public class LevelTest {

	/**
	 * Counts how many bands accept the value; exactly one means the bands neither overlap nor
	 * leave a gap at that value.
	 */
	private static int bandsMatching(Level level, int value) {
		boolean[] bands = { level.canSpawnSmallKid(value), level.canSpawnMiddleSchooler(value),
				level.canSpawnYoungRunner(value), level.canSpawnBully(value), level.canSpawnBallThrower(value),
				level.canSpawnSportsRunner(value), level.canSpawnAnimal(value), level.canSpawnMonitor(value),
				level.canSpawnSnacker(value) };
		int n = 0;
		for (boolean band : bands) {
			if (band) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void everySpawnValueOfEveryLevelFallsInExactlyOneBand() {
		for (Level level : new LevelCreator().getLevelList()) {
			for (int value = 0; value < 100; value++) {
				assertEquals("value " + value, 1, bandsMatching(level, value));
			}
		}
	}

	@Test
	public void firstBandIncludesZeroAndTheNextStartsAfterItsWeight() {
		// With weights 50 and 50, the first band covers 0 through 50, so 50 belongs to it and the
		// second band starts at 51.
		Level level = new Level(50, 50, 0, 0, 0, 0, 0, 0, 0);
		assertTrue(level.canSpawnSmallKid(0));
		assertTrue(level.canSpawnSmallKid(50));
		assertFalse(level.canSpawnMiddleSchooler(50));
		assertTrue(level.canSpawnMiddleSchooler(51));
		assertFalse(level.canSpawnSmallKid(-1));
	}

	@Test
	public void monitorBandFollowsTheAnimalsAndZeroWeightsNeverMatch() {
		// The running totals 30, 60, 80 and 95 end the bully band at 95. Zero weights add nothing,
		// so the monitor's 5 covers 96 to 100.
		Level level = new Level(30, 30, 20, 15, 0, 0, 0, 5, 0);
		assertTrue(level.canSpawnBully(95));
		assertFalse(level.canSpawnMonitor(95));
		assertTrue(level.canSpawnMonitor(96));
		assertTrue(level.canSpawnMonitor(100));
		assertFalse(level.canSpawnMonitor(101));
		for (int value = 0; value <= 100; value++) {
			assertFalse(level.canSpawnBallThrower(value));
			assertFalse(level.canSpawnAnimal(value));
			assertFalse(level.canSpawnSportsRunner(value));
		}
	}
}
