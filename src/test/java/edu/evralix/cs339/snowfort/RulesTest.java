/*
 * Checks single rules below the screens, mostly on sprites built directly or read by reflection
 * from a started game. The rules covered are collision pairing, snowball flight and range, fort
 * damage and water, neutral scoring, friends' aim and reload, and upgrade prices and order. It
 * also checks what the shop draws. Tests that need a playing level or the shop reach it through
 * playing and shop.
 */
package edu.evralix.cs339.snowfort;

import static edu.evralix.cs339.snowfort.GameDriver.field;
import static edu.evralix.cs339.snowfort.GameDriver.set;
import static edu.evralix.cs339.snowfort.JobsTest.playing;
import static edu.evralix.cs339.snowfort.JobsTest.sprites;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.evralix.cs339.snowfort.collision.BruteForceStrategy;
import edu.evralix.cs339.snowfort.collision.Collision;
import edu.evralix.cs339.snowfort.sprite.Fort;
import edu.evralix.cs339.snowfort.sprite.activeChars.Enemy;
import edu.evralix.cs339.snowfort.sprite.activeChars.Friend;
import edu.evralix.cs339.snowfort.sprite.activeChars.MiddleSchooler;
import edu.evralix.cs339.snowfort.sprite.activeChars.SmallKid;
import edu.evralix.cs339.snowfort.sprite.activeChars.SportsRunner;
import edu.evralix.cs339.snowfort.sprite.activeChars.YoungRunner;
import edu.evralix.cs339.snowfort.sprite.neutral.Animal;
import edu.evralix.cs339.snowfort.sprite.neutral.Monitor;
import edu.evralix.cs339.snowfort.sprite.neutral.Neutral;
import edu.evralix.cs339.snowfort.sprite.throwableItem.SnowBall;
import edu.evralix.cs339.snowfort.sprite.upgrades.SnowBallMaker;
import edu.evralix.cs339.snowfort.sprite.upgrades.SnowBallPitcher;
import edu.evralix.slickaddons.geom.CartesianVector2f;
import edu.evralix.slickaddons.geom.Vector2f;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.newdawn.slick.Color;
import org.newdawn.slick.SlickException;

/**
 * The rules the jobs rest on: collisions, throwing, the fort, reloading, scoring and the shop.
 */
public class RulesTest {

	private static SnowBall ball(float x, float y) {
		// A snowball at the given point; the other constructor arguments are the same in every
		// test.
		return new SnowBall(new CartesianVector2f(x, y), 100, 1, null);
	}

	/**
	 * Places a new small kid by writing its location field, then updates it once with a zero delta
	 * before it is used.
	 */
	private static SmallKid kidAt(GameDriver d, float x, float y) throws SlickException {
		SmallKid kid = new SmallKid(d.container, d.inLevel());
		set(kid, "location", new CartesianVector2f(x, y));
		kid.update(d.container, 0);
		return kid;
	}

	@Test
	public void bruteForceReportsEachTouchingPairOnceEarlierFirst() throws SlickException {
		// Only the shared display is needed here; the driver this returns is not used.
		GameDriver.start();
		// a, b and c lie within 10 px of each other and far lies well away, so three pairs touch.
		SnowBall a = ball(0, 0), b = ball(10, 10), far = ball(100, 100), c = ball(5, 5);
		List<Collision> hits = new BruteForceStrategy().checkForCollisions(Arrays.asList(a, b, far, c));
		assertEquals(3, hits.size());
		// Pairs come out in list order with the earlier sprite first: (a,b), (a,c), then (b,c).
		assertSame(a, hits.get(0).spriteA());
		assertSame(b, hits.get(0).spriteB());
		assertSame(a, hits.get(1).spriteA());
		assertSame(c, hits.get(1).spriteB());
		assertSame(b, hits.get(2).spriteA());
		assertSame(c, hits.get(2).spriteB());

		// Once a is marked for removal, its two pairs drop out and only (b,c) remains.
		a.markForRemoval();
		assertEquals("a marked ball hits nothing", 1,
				new BruteForceStrategy().checkForCollisions(Arrays.asList(a, b, far, c)).size());
	}

	@Test
	public void snowBallFliesTowardTheClick() throws SlickException {
		GameDriver d = GameDriver.start();
		// The ball moves 20 px in 100 ms toward the click, so a 45-degree click moves it about
		// 14.14 px on each axis.
		float diagonal = (float) (20 / Math.sqrt(2));
		float[][] cases = { // click x, y, then where the ball is 100 ms later
				{ 500, 300, 400 + diagonal, 400 - diagonal }, { 300, 300, 400 - diagonal, 400 - diagonal },
				{ 400, 100, 400, 380 }, { 500, 400, 420, 400 } };
		for (float[] c : cases) {
			SnowBall s = ball(400, 400);
			// The velocity comes from the click point, with the float coordinates cast to int.
			s.changeVelocity((int) c[0], (int) c[1]);
			s.update(d.container, 100);
			assertEquals(c[2], s.getLocation().x(), 0.01);
			assertEquals(c[3], s.getLocation().y(), 0.01);
		}
	}

	@Test
	public void snowBallIsRemovedOnceItPassesItsRange() throws SlickException {
		GameDriver d = GameDriver.start();
		SnowBall s = ball(400, 400);
		s.changeVelocity(400, 0);
		// At 20 px per 100 ms, 24 steps of 20 ms cover 96 px and leave the ball in play, while 26
		// steps cover 104 px and mark it.
		for (int i = 0; i < 24; i++) {
			s.update(d.container, 20);
		}
		assertFalse(s.isMarkedForRemoval());
		s.update(d.container, 20);
		s.update(d.container, 20);
		assertTrue(s.isMarkedForRemoval());

		SnowBall longer = ball(400, 400);
		// With the range changed to 300, the same 104 px leave the ball in play.
		longer.rangeWasChanged(300);
		for (int i = 0; i < 26; i++) {
			longer.update(d.container, 20);
		}
		assertFalse(longer.isMarkedForRemoval());
	}

	@Test
	public void fortLosesWholePointsOncePerEnemyAndWaterStopsAtThree() throws SlickException {
		GameDriver d = GameDriver.start();
		InLevelState level = d.inLevel();
		Fort fort = null;
		// The first enemy is placed by kidAt and the rest stay where their constructors put them,
		// since each collision is passed straight to the fort.
		for (Enemy enemy : Arrays.asList(kidAt(d, 100, 400), new MiddleSchooler(d.container, level),
				new YoungRunner(d.container, level), new SportsRunner(d.container, level))) {
			// Each enemy meets a fresh fort of 3, and two accepts of the same enemy's handler cost
			// only one point.
			fort = new Fort(d.container);
			fort.accept(enemy.collisionHandler());
			fort.accept(enemy.collisionHandler());
			assertEquals("an enemy hurts the fort once", 2, fort.getHealth());
			assertTrue(enemy.isMarkedForRemoval());
		}
		assertEquals("reaching the fort scores nothing", 0, level.getScore());
		// Damage of 0.9 does not lower the reported health of 2.
		fort.doDamage(0.9);
		assertEquals(2, fort.getHealth());
		fort.applyWater();
		fort.applyWater();
		assertEquals(3, fort.getHealth());
	}

	@Test
	public void neutralsCostPointsWhenHitButNotWhenTheyWalkOff() throws SlickException {
		GameDriver d = GameDriver.start();
		InLevelState level = d.inLevel();
		Animal hit = new Animal(d.container, level);
		// Hitting an animal removes it and takes 30 points off at once.
		hit.doDamage(1);
		assertTrue(hit.isMarkedForRemoval());
		assertEquals(-30, level.getScore());

		Monitor monitor = new Monitor(d.container, level);
		// A hit monitor changes nothing until its next update, which takes 70 more, for -100 in
		// all.
		monitor.doDamage(1);
		assertEquals("a monitor is scored on its next update", -30, level.getScore());
		monitor.update(d.container, 20);
		assertEquals(-100, level.getScore());

		for (Neutral walker : Arrays.asList(new Animal(d.container, level), new Monitor(d.container, level))) {
			// Using its left flag, each walker is put at the edge opposite the one it came from.
			// Two updates then mark it for removal without touching the score.
			boolean fromLeft = field(walker, "left");
			set(walker, "location", new CartesianVector2f(fromLeft ? 800 : 0, 100));
			walker.update(d.container, 20);
			walker.update(d.container, 20);
			assertTrue(walker.isMarkedForRemoval());
		}
		assertEquals(-100, level.getScore());
	}

	@Test
	public void friendsAimAtTheLowestEnemyOnTheirSide() throws SlickException {
		GameDriver d = GameDriver.start();
		InLevelState level = d.inLevel();
		Friend left = field(level, "leftFriend");
		Friend right = field(level, "rightFriend");
		// The left friend's kids are at y 50 and y 150, and it aims at the one with the larger y.
		sprites(level).addAll(Arrays.asList(kidAt(d, 100, 50), kidAt(d, 200, 150), kidAt(d, 500, 0)));
		assertEquals(new CartesianVector2f(200, 150), level.getClosestEnemyVector(left));
		// The right friend's only kid sits at y 0, which gives no target, so the result is
		// (-1,-1).
		assertEquals("none lower than the top", new CartesianVector2f(-1, -1), level.getClosestEnemyVector(right));
		sprites(level).add(kidAt(d, 600, 20));
		assertEquals(new CartesianVector2f(600, 20), level.getClosestEnemyVector(right));
	}

	@Test
	public void friendReloadsOneASecondUpToTwelveThenThrows() throws SlickException {
		GameDriver d = playing();
		Friend left = field(d.inLevel(), "leftFriend");
		// Three balls are removed and the friend is clicked to reload. Three seconds bring it to
		// 11 and a fourth to 12, where it is back in its throwing state.
		left.getAmmoList().subList(0, 3).clear();
		d.click(170, 520);
		d.frames(3, 1000);
		assertEquals(11, left.getAmmoList().size());
		d.frames(1, 1000);
		assertEquals(12, left.getAmmoList().size());
		Object throwing = field(left, "throwingState");
		assertSame(throwing, field(left, "currentState"));
	}

	@Test
	public void upgradesCostTheirPriceAndGoLeftThenRight() throws SlickException {
		InLevelState level = GameDriver.start().inLevel();
		SnowBallMaker maker = field(level, "leftSnowBallMaker");
		SnowBallPitcher pitcher = field(level, "leftPitcher");
		SnowBallPitcher rightPitcher = field(level, "rightPitcher");
		// A maker built from the left friend with no pitcher is not equal to the level's left
		// maker.
		assertFalse("a maker may have no pitcher", new SnowBallMaker(field(level, "leftFriend"), null).equals(maker));

		// 199 points are too few for a maker, while 300 buy it and leave 100, so a maker costs
		// 200.
		level.changeScore(199);
		assertFalse(level.addUpgrade(maker));
		level.changeScore(101);
		// The pitcher is refused here because its side has no maker yet, not for lack of points.
		assertFalse("a pitcher needs the maker on its side", level.addUpgrade(pitcher));
		assertTrue(level.addUpgrade(maker));
		assertEquals(100, level.getScore());
		assertTrue((boolean) field(level, "addedLeftMaker"));
		level.changeScore(200);
		// From 300 the pitcher leaves 0, so it costs 300, and it goes to the left side.
		assertTrue(level.addUpgrade(pitcher));
		assertEquals(0, level.getScore());
		assertTrue(pitcher.isInGame());

		// The same maker and pitcher objects then buy for the right side. The pitcher waits for
		// the right maker, and a third maker is refused even with 300 points.
		level.changeScore(300);
		assertFalse("the right side has no maker yet", level.addUpgrade(pitcher));
		assertTrue(level.addUpgrade(maker));
		assertTrue((boolean) field(level, "addedRightMaker"));
		assertEquals(100, level.getScore());
		level.changeScore(200);
		assertFalse("two makers at most", level.addUpgrade(maker));
		assertTrue(level.addUpgrade(pitcher));
		assertTrue(rightPitcher.isInGame());
		assertEquals(0, level.getScore());
	}

	private static GameDriver shop() throws SlickException {
		GameDriver d = playing();
		// One 30 s frame and one 20 ms frame end the first level and open the shop; 2000 points
		// then cover every purchase.
		d.frames(1, 30000);
		d.frames(1, 20);
		assertTrue(d.playSubState() instanceof EndLevelState);
		d.inLevel().changeScore(2000);
		return d;
	}

	@Test
	public void shopHidesTheMakerAfterTwoAndThePitcherOnceBought() throws SlickException {
		GameDriver d = shop();
		int score = d.inLevel().getScore();
		// A point with no button gives the background colour; a button pixel that differs from it
		// shows the button is drawn.
		Color background = d.pixel(600, 400);
		assertNotEquals(background, d.pixel(190, 160));
		assertEquals("no pitcher before a maker", background, d.pixel(350, 130));

		// Buying a maker shows the pitcher button and buying the pitcher hides it. A second maker
		// hides the maker button, for a total of 200 + 300 + 200 = 700 points.
		d.click(190, 160);
		d.frames(1, 20);
		assertNotEquals(background, d.pixel(350, 130));
		d.click(350, 130);
		d.frames(1, 20);
		assertEquals(background, d.pixel(350, 130));
		d.click(190, 160);
		d.frames(1, 20);
		assertEquals(background, d.pixel(190, 160));
		assertEquals(score - 700, d.inLevel().getScore());
	}

	@Test
	public void oneClickBuysOnePitcherAfterTwoMakers() throws SlickException {
		GameDriver d = shop();
		int score = d.inLevel().getScore();
		// After two makers, one pitcher click costs 300 more, 700 in all, and brings only the left
		// pitcher into the game, leaving the right one out.
		d.click(190, 160);
		d.frames(1, 20);
		d.click(190, 160);
		d.frames(1, 20);
		d.click(350, 130);
		d.frames(1, 20);
		assertEquals(score - 700, d.inLevel().getScore());
		assertFalse(((SnowBallPitcher) field(d.inLevel(), "rightPitcher")).isInGame());
	}
}
