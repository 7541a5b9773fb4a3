/*
 * Drives whole games through GameDriver, which starts a fresh SnowFort on one shared 800x600
 * display, feeds it clicks, moves and keys, and steps frames with fixed deltas. Each test reaches
 * a screen by clicking where its button is drawn, then checks the current state ID, sampled pixel
 * colours, music and sound, and private fields read or written by reflection. settle waits out
 * state transitions, because the driver drops any input the game is not accepting. RulesTest also
 * uses the helpers here.
 */
package edu.evralix.cs339.snowfort;

import static edu.evralix.cs339.snowfort.GameDriver.field;
import static edu.evralix.cs339.snowfort.GameDriver.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.evralix.cs339.snowfort.sprite.Fort;
import edu.evralix.cs339.snowfort.sprite.Sprite;
import edu.evralix.cs339.snowfort.sprite.activeChars.Enemy;
import edu.evralix.cs339.snowfort.sprite.activeChars.Friend;
import edu.evralix.cs339.snowfort.sprite.activeChars.Player;
import edu.evralix.cs339.snowfort.sprite.powerUps.Twinkie;
import edu.evralix.cs339.snowfort.sprite.powerUps.Water;
import edu.evralix.cs339.snowfort.sprite.throwableItem.SnowBall;
import edu.evralix.cs339.snowfort.sprite.upgrades.SnowBallPitcher;
import edu.evralix.slickaddons.geom.CartesianVector2f;

import java.util.List;

import org.junit.Test;
import org.lwjgl.opengl.Display;
import org.newdawn.slick.Color;
import org.newdawn.slick.Input;
import org.newdawn.slick.Music;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;

/**
 * One test for each job the game offers, through SnowFort as main starts it.
 */
public class JobsTest {

	/**
	 * Each channel may differ from the expected value by at most 3, so small rendering differences
	 * in the sampled pixel do not fail the check.
	 */
	static void assertColour(int r, int g, int b, Color c) {
		assertTrue("expected " + r + "," + g + "," + b + " but was " + c,
				Math.abs(c.getRed() - r) <= 3 && Math.abs(c.getGreen() - g) <= 3 && Math.abs(c.getBlue() - b) <= 3);
	}

	/** The options toggles' looks: the chosen one selected, the other not. */
	static void assertTogglesShow(GameDriver d, boolean soundOn) {
		// The two points lie on the options screen's toggles: the options test clicks (300,300) to
		// switch sound on and (500,300) to switch it off. Each setting expects a different colour
		// pair.
		if (soundOn) {
			assertColour(20, 150, 20, d.pixel(300, 300));
			assertColour(200, 150, 150, d.pixel(500, 300));
		} else {
			assertColour(150, 200, 150, d.pixel(300, 300));
			assertColour(150, 20, 20, d.pixel(500, 300));
		}
	}

	/** Frames until a game-state transition has finished and input is taken again. */
	static void settle(GameDriver d) throws SlickException {
		// The loop ends as soon as input is accepted again, or after 500 frames of 20 ms, which is
		// ten seconds of game time.
		for (int i = 0; i < 500 && !d.game.isAcceptingInput(); i++) {
			d.frames(1, 20);
		}
		// One more frame makes sure the new screen has been drawn before any pixel is sampled.
		d.frames(1, 20);
	}

	static GameDriver playing() throws SlickException {
		GameDriver d = GameDriver.start();
		// Clicks the first menu button, which menuButtonsHoverAndOpenTheirScreens maps to
		// PlayState.
		d.click(200, 270);
		settle(d);
		assertEquals(PlayState.ID, d.game.getCurrentStateID());
		return d;
	}

	/** How many pixels from x0 to x1 on row y the last frame drew near black, as text is. */
	static int darkPixels(GameDriver d, int x0, int x1, int y) {
		int dark = 0;
		for (int x = x0; x < x1; x++) {
			Color c = d.pixel(x, y);
			// A pixel counts as dark only when all three channels are under 100.
			if (c.getRed() < 100 && c.getGreen() < 100 && c.getBlue() < 100) {
				dark++;
			}
		}
		return dark;
	}

	/**
	 * Reads the level's private sprite list, so callers can count its sprites or add to it
	 * directly.
	 */
	static List<Sprite> sprites(InLevelState level) {
		return field(level, "sprites");
	}

	static int count(InLevelState level, Class<?> type) {
		int n = 0;
		for (Sprite s : sprites(level)) {
			if (type.isInstance(s)) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void startsOnTheMenuAndEscapeQuits() throws SlickException {
		GameDriver d = GameDriver.start();
		assertEquals("Snow Fort", Display.getTitle());
		assertEquals(800, d.container.getWidth());
		assertEquals(600, d.container.getHeight());
		assertEquals(MenuState.ID, d.game.getCurrentStateID());
		d.frames(1, 20);
		d.key(Input.KEY_ESCAPE);
		assertFalse(d.container.isRunning());
	}

	@Test
	public void menuButtonsHoverAndOpenTheirScreens() throws SlickException {
		// Each pair holds the y of a menu button at x 200 and the state its click must enter.
		int[][] buttons = { { 270, PlayState.ID }, { 360, IntroductionState.ID }, { 450, OptionState.ID } };
		for (int[] button : buttons) {
			// Each button gets a fresh game, since each click leaves the menu.
			GameDriver d = GameDriver.start();
			Music title = field(d.game.getState(MenuState.ID), "titleTrack");
			assertTrue(title.playing());
			// A click at y 310, between two buttons, must leave the game on the menu.
			d.click(200, 310);
			d.frames(2, 20);
			assertEquals(MenuState.ID, d.game.getCurrentStateID());
			// Moving first to a spot with no button gives the unhovered colour to compare against.
			d.move(600, 100);
			d.frames(1, 20);
			Color normal = d.pixel(200, button[0]);
			d.move(200, button[0]);
			d.frames(1, 20);
			assertFalse(normal.equals(d.pixel(200, button[0])));
			d.click(200, button[0]);
			settle(d);
			assertEquals(button[1], d.game.getCurrentStateID());
			assertFalse(title.playing());
		}
	}

	@Test
	public void introductionTellsTheStoryAndPlayStartsAGame() throws SlickException {
		GameDriver d = GameDriver.start();
		d.click(200, 360);
		settle(d);
		assertEquals(IntroductionState.ID, d.game.getCurrentStateID());
		// Row 57 from x 0 to 400 must hold more than 20 near-black pixels, as drawn text would.
		assertTrue("the first line of the story is drawn", darkPixels(d, 0, 400, 57) > 20);
		d.click(700, 530);
		settle(d);
		assertEquals(PlayState.ID, d.game.getCurrentStateID());
	}

	@Test
	public void optionsSwitchSoundOffAndOnAndBackReturns() throws SlickException {
		GameDriver d = GameDriver.start();
		d.click(200, 450);
		settle(d);
		assertEquals(OptionState.ID, d.game.getCurrentStateID());
		assertTogglesShow(d, true);

		// Clicking the off toggle twice checks that a second click keeps sound off rather than
		// flipping it back.
		for (int i = 0; i < 2; i++) {
			d.click(500, 300);
			// Moving away before sampling keeps SlickButton's hover tint, drawn while the pointer
			// is over a button, out of the checked colours.
			d.move(10, 10);
			d.frames(1, 20);
			assertFalse(d.container.isSoundOn());
			assertFalse(d.container.isMusicOn());
			assertTogglesShow(d, false);
		}

		d.click(740, 575);
		settle(d);
		assertEquals(MenuState.ID, d.game.getCurrentStateID());
		Music title = field(d.game.getState(MenuState.ID), "titleTrack");
		// The title track stays silent because music was switched off.
		assertFalse(title.playing());

		d.click(200, 450);
		settle(d);
		d.click(300, 300);
		d.move(10, 10);
		d.frames(1, 20);
		assertTrue(d.container.isSoundOn());
		assertTrue(d.container.isMusicOn());
		assertTogglesShow(d, true);
	}

	@Test
	public void playerAndFriendsThrowAndReload() throws SlickException {
		GameDriver d = playing();
		InLevelState level = d.inLevel();
		Player player = field(level, "player");
		Friend left = field(level, "leftFriend");
		Friend right = field(level, "rightFriend");

		// One throw takes the player from 12 balls to 11 and adds one SnowBall to the sprites.
		d.click(360, 300);
		d.frames(1, 20);
		assertEquals(11, player.getAmmoList().size());
		assertEquals(1, count(level, SnowBall.class));

		// A click at y 500 starts a reload, during which a throw at y 300 is refused. Two seconds
		// refill the player to 12.
		d.click(360, 500);
		d.click(360, 300);
		assertEquals("no throw while reloading", 11, player.getAmmoList().size());
		d.frames(2, 1000);
		assertEquals(12, player.getAmmoList().size());
		d.click(360, 300);
		assertEquals("back to throwing once full", 11, player.getAmmoList().size());

		// Twenty enemies give the friends targets, so within three seconds each has thrown at
		// least once.
		for (int i = 0; i < 20; i++) {
			level.spawnEnemy(d.container);
		}
		d.frames(3, 1000);
		assertTrue(left.getAmmoList().size() < 12);
		assertTrue(right.getAmmoList().size() < 12);

		int before = left.getAmmoList().size();
		// A click at (170,520) makes the left friend reload, and it gains one ball in two seconds.
		d.click(170, 520);
		d.frames(2, 1000);
		assertEquals(before + 1, left.getAmmoList().size());
	}

	@Test
	public void enemiesSpawnAndHurtTheFort() throws SlickException {
		GameDriver d = playing();
		InLevelState level = d.inLevel();
		Fort fort = field(level, "fort");
		// 140 frames of 20 ms make 2.8 s with no enemy; ten more frames reach 3 s and exactly one
		// enemy.
		d.frames(140, 20);
		assertEquals(0, count(level, Enemy.class));
		d.frames(10, 20);
		assertEquals("one spawn every 3 s", 1, count(level, Enemy.class));

		Enemy enemy = null;
		for (Sprite s : sprites(level)) {
			if (s instanceof Enemy) {
				enemy = (Enemy) s;
			}
		}
		set(enemy, "location", new CartesianVector2f(100, 400));
		// With the enemy moved to (100,400), two frames take the fort from 3 to 2 and remove the
		// enemy. The fort then shows its next frame, and the second background track replaces the
		// first.
		d.frames(2, 20);
		assertEquals(2, fort.getHealth());
		assertEquals("reaching the fort scores nothing", 0, level.getScore());
		assertEquals(0, count(level, Enemy.class));
		assertEquals(1, (int) field(fort, "currentFrame"));
		assertTrue(((Music) field(level, "bgTrack2")).playing());
		assertFalse(((Music) field(level, "bgTrack1")).playing());
	}

	@Test
	public void powerUpsThePlayerHitsAreApplied() throws SlickException {
		GameDriver d = playing();
		InLevelState level = d.inLevel();
		Player player = field(level, "player");
		Fort fort = field(level, "fort");
		// Damage of 2 leaves the fort at 1, so two applied waters bring it back to 3.
		fort.doDamage(2);
		level.addPowerUp(new Water(new CartesianVector2f(300, 250)));
		level.addPowerUp(new Water(new CartesianVector2f(360, 250)));
		d.frames(1, 20);
		// One click at (352,270), between the two waters; 70 frames of 20 ms give 1.4 s for both
		// to be taken.
		d.click(352, 270);
		d.frames(70, 20);
		assertEquals(0, count(level, Water.class));
		assertEquals("both waters applied", 3, fort.getHealth());

		level.addPowerUp(new Twinkie(new CartesianVector2f(320, 250)));
		d.frames(1, 20);
		d.click(352, 270);
		d.frames(70, 20);
		assertEquals(0, count(level, Twinkie.class));
		// The Twinkie sets the range of the player's first ball to 700.
		assertEquals(700.0, (double) field(player.getAmmoList().get(0), "rangeOfThrowingObjectPX"), 0);
	}

	@Test
	public void spacePausesAndResumes() throws SlickException {
		GameDriver d = playing();
		InLevelState level = d.inLevel();
		d.key(Input.KEY_SPACE);
		// Pausing also switches sound off.
		assertFalse(d.container.isSoundOn());
		// 200 frames of 20 ms make 4 s, which is longer than the 3 s spawn interval, so any spawn
		// would show.
		d.frames(200, 20);
		assertEquals("nothing spawns while paused", 0, count(level, Enemy.class));
		assertTrue("Pause is shown", darkPixels(d, 350, 450, 300) > 5);

		d.key(Input.KEY_SPACE);
		assertTrue(d.container.isSoundOn());
		d.frames(200, 20);
		assertEquals(1, count(level, Enemy.class));
	}

	@Test
	public void levelEndsInTheShopAndTheNextLevelUsesWhatWasBought() throws SlickException {
		GameDriver d = playing();
		InLevelState level = d.inLevel();
		Sound bell = field(level, "levelEndBell");
		// The deltas add up to 26.9 s without the bell and 27.2 s with it. At 29.9 s the level is
		// still running and at 30.1 s the shop is open.
		d.frames(1, 26900);
		assertFalse(bell.playing());
		d.frames(1, 300);
		assertTrue(bell.playing());
		d.frames(1, 2700);
		assertTrue(d.playSubState() instanceof InLevelState);
		d.frames(1, 200);
		assertTrue(d.playSubState() instanceof EndLevelState);

		d.frames(1, 20);
		// Sets the score to exactly 1000, whatever it was before.
		level.changeScore(1000 - level.getScore());
		// Buys a maker (200), the left pitcher (300) and a second maker (200), leaving 1000 - 700
		// = 300.
		d.click(190, 160);
		d.frames(1, 20);
		d.click(350, 130);
		d.frames(1, 20);
		d.click(190, 160);
		d.frames(1, 20);
		assertEquals(300, level.getScore());
		// The click at (180,570) leaves the shop and starts the next level, numbered 1.
		d.click(180, 570);
		d.frames(1, 20);
		assertTrue(d.playSubState() instanceof InLevelState);
		assertEquals(1, level.getLevel());

		Friend left = field(level, "leftFriend");
		Friend right = field(level, "rightFriend");
		SnowBallPitcher pitcher = field(level, "leftPitcher");
		// With both friends' ammo emptied, each holds exactly one ball two seconds later, and the
		// bought pitcher has fewer than 12 because it has thrown.
		left.getAmmoList().clear();
		right.getAmmoList().clear();
		d.frames(2, 1000);
		assertEquals(1, left.getAmmoList().size());
		assertEquals(1, right.getAmmoList().size());
		assertTrue(pitcher.getAmmoList().size() < 12);

		// About 39.9 s into the second level it is still running, and at about 40.1 s the shop
		// opens.
		d.frames(1, 37900);
		assertTrue("the second level lasts 40 s", d.playSubState() instanceof InLevelState);
		d.frames(1, 200);
		assertTrue(d.playSubState() instanceof EndLevelState);
	}

	@Test
	public void gameOverReturnsToTheMenuAndPlayStartsAfresh() throws SlickException {
		GameDriver d = playing();
		InLevelState level = d.inLevel();
		level.changeScore(50);
		Fort fort = field(level, "fort");
		// Three points of damage use up the fort's starting health of 3.
		fort.doDamage(3);
		// Two seconds later the centre of the screen shows the expected colour while PlayState is
		// still current. One more second and a settle return the game to the menu.
		d.frames(1, 2000);
		assertColour(110, 20, 20, d.pixel(400, 300));
		assertEquals(PlayState.ID, d.game.getCurrentStateID());
		d.frames(1, 1000);
		settle(d);
		assertEquals(MenuState.ID, d.game.getCurrentStateID());

		d.click(200, 270);
		settle(d);
		assertEquals(PlayState.ID, d.game.getCurrentStateID());
		// The new game starts with score 0, level 0 and a fort of 3, so nothing from the lost game
		// carries over.
		assertEquals(0, d.inLevel().getScore());
		assertEquals(0, d.inLevel().getLevel());
		assertEquals(3, ((Fort) field(d.inLevel(), "fort")).getHealth());
	}
}
