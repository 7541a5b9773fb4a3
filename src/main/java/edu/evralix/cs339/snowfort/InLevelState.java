/*
 * Runs one level of play: it owns the sprite list, counts down the level clock, spawns an enemy
 * for every 3000 ms of play, resolves collisions and changes the looping track as the fort's
 * health drops. Sprites enter through toBeAdded and leave through toBeRemoved, both flushed near
 * the end of update, so sprites can queue changes from inside the update and collision loops.
 * Bought pitchers stay out of the list and are updated and drawn separately. When the clock runs
 * out it enters EndLevelState, which hands this object to its buy buttons, and each later entry
 * calls nextLevel to rebuild the list from allyList plus a new Fort.
 */
package edu.evralix.cs339.snowfort;

import edu.evralix.cs339.snowfort.collision.BruteForceStrategy;
import edu.evralix.cs339.snowfort.collision.Collision;
import edu.evralix.cs339.snowfort.collision.CollisionStrategy;
import edu.evralix.cs339.snowfort.sprite.Fort;
import edu.evralix.cs339.snowfort.sprite.Sprite;
import edu.evralix.cs339.snowfort.sprite.activeChars.Enemy;
import edu.evralix.cs339.snowfort.sprite.activeChars.Friend;
import edu.evralix.cs339.snowfort.sprite.activeChars.MiddleSchooler;
import edu.evralix.cs339.snowfort.sprite.activeChars.Player;
import edu.evralix.cs339.snowfort.sprite.activeChars.SmallKid;
import edu.evralix.cs339.snowfort.sprite.activeChars.SportsRunner;
import edu.evralix.cs339.snowfort.sprite.activeChars.YoungRunner;
import edu.evralix.cs339.snowfort.sprite.neutral.Animal;
import edu.evralix.cs339.snowfort.sprite.neutral.Monitor;
import edu.evralix.cs339.snowfort.sprite.powerUps.PowerUp;
import edu.evralix.cs339.snowfort.sprite.throwableItem.ThrowableItem;
import edu.evralix.cs339.snowfort.sprite.upgrades.SnowBallMaker;
import edu.evralix.cs339.snowfort.sprite.upgrades.SnowBallPitcher;
import edu.evralix.slickaddons.geom.CartesianVector2f;
import edu.evralix.slickaddons.geom.Vector2f;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.newdawn.slick.AngelCodeFont;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.Music;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;

public final class InLevelState implements PlayState.State {
	private static final CartesianVector2f FRIEND1LOC = new CartesianVector2f(
			150, 480);
	private static final CartesianVector2f FRIEND2LOC = new CartesianVector2f(
			550, 480);
	private static final CartesianVector2f PLAYERLOC = new CartesianVector2f(
			350, 480);
	private static final String FRIEND1THROWSPRITELOC = "sprites/friend1_throw_good.png";
	private static final String FRIEND1LOADSPRITELOC = "sprites/friend1_make_good.png";
	private static final String FRIEND2THROWSPRITELOC = "sprites/friend2_throw_good.png";
	private static final String FRIEND2LOADSPRITELOC = "sprites/friend2_make_good.png";
	/**
	 * Everything that is updated, collision-checked and drawn each frame.
	 */
	private List<Sprite> sprites;
	private List<Sprite> toBeAdded;
	private List<Sprite> toBeRemoved;
	/**
	 * Sprites that survive a level change; nextLevel copies them back into sprites, and bought
	 * makers are appended so they persist too.
	 */
	private List<Sprite> allyList;
	private Random random;
	/**
	 * Milliseconds gathered toward the next enemy spawn; zeroed when a level ends or starts.
	 */
	private int time;
	private boolean isPaused = false;
	private CollisionStrategy collisionStrategy;
	private Player player;
	private Friend leftFriend;
	private SnowBallMaker leftSnowBallMaker;
	private SnowBallPitcher leftPitcher;
	private Friend rightFriend;
	private Fort fort;
	private SnowBallMaker rightSnowBallMaker;
	private SnowBallPitcher rightPitcher;
	private Sound snowballHit;
	private Sound levelEndBell;
	private Image background;
	private Image gameOverBg;
	/**
	 * Delay in ms between the fort reaching 0 health and playstate.gameOver(); never reset.
	 */
	private int timeUntilMenu = 3000;
	private int levelTime;
	private List<Level> levels;
	private Level currentLevel;
	private PlayState playstate;
	private EndLevelState endLevel;
	private AngelCodeFont hudFont;
	private int score = 0;
	/**
	 * A side's pitcher can only be bought after that side's maker, and the right maker only after
	 * the left.
	 */
	private boolean addedLeftMaker = false;
	private boolean addedRightMaker = false;
	public GameContainer container;
	private Music bgTrack1;
	private Music bgTrack2;
	private Music bgTrack3;

	public InLevelState(PlayState state) {
		playstate = state;
	}

	@Override
	public void init(GameContainer container) throws SlickException {
		sprites = new ArrayList<Sprite>();
		toBeAdded = new ArrayList<Sprite>();
		toBeRemoved = new ArrayList<Sprite>();
		allyList = new ArrayList<Sprite>();
		random = new Random();
		this.container = container;
		// Later levels get LEVEL_DURATION + 10000 * index ms, set in nextLevel.
		levelTime = Level.LEVEL_DURATION;
		// The list must be non-empty; index 0 is current until nextLevel advances it.
		levels = new LevelCreator().getLevelList();
		currentLevel = levels.get(0);
		leftFriend = new Friend(FRIEND1LOC, this, FRIEND1THROWSPRITELOC,
				FRIEND1LOADSPRITELOC);
		leftPitcher = new SnowBallPitcher(leftFriend, this);
		leftSnowBallMaker = new SnowBallMaker(leftFriend, leftPitcher);
		rightFriend = new Friend(FRIEND2LOC, this, FRIEND2THROWSPRITELOC,
				FRIEND2LOADSPRITELOC);
		rightPitcher = new SnowBallPitcher(rightFriend, this);
		rightSnowBallMaker = new SnowBallMaker(rightFriend, rightPitcher);
		player = new Player(PLAYERLOC, this);
		// The fort is not an ally because nextLevel replaces it with a new object each level.
		allyList.add(leftFriend);
		allyList.add(rightFriend);
		allyList.add(player);
		fort = new Fort(container);
		sprites.add(leftFriend);
		sprites.add(rightFriend);
		sprites.add(player);
		sprites.add(fort);
		collisionStrategy = new BruteForceStrategy();
		initResources();
	}

	public void initResources() throws SlickException {
		hudFont = new AngelCodeFont("fonts/menufont.fnt",
				"fonts/menufont_00.tga");
		snowballHit = new Sound("soundFX/SnowballHit_BottomEnd.ogg");
		levelEndBell = new Sound("soundFX/EndGameBell.ogg");
		// Loaded once here, so the textures are already cached when the sprites load them.
		new Image("sprites/young_runnergood.png");
		new Image("cannonParts/cannonWheel.png");
		new Image("cannonParts/cannon.png");
		new Image("sprites/smallkid_good.png");
		new Image("sprites/middleschooler_good.png");
		new Image("sprites/cat_good.png");
		new Image("sprites/dog_good.png");
		new Image("sprites/raccoon_good.png");
		new Image("sprites/squirrel_good.png");
		new Image("sprites/monitor_good.png");
		new Image("sprites/fort.png");
		bgTrack1 = new Music("backgroundMusic/SnowFort_GamePlayVersion1.ogg", true);
		bgTrack2 = new Music("backgroundMusic/SnowFort_GamePlayVersion2.ogg", true);
		bgTrack3 = new Music("backgroundMusic/SnowFort_GamePlayVersion3.ogg", true);
		background = new Image("backgroundImages/gamePlayBgScale.png");
		gameOverBg = new Image("backgroundImages/gameOverScale.png");
	}

	@Override
	public void render(GameContainer container, Graphics g)
			throws SlickException {
		// At health 0 only the game-over picture is drawn, hiding the HUD and all sprites.
		if (fort.getHealth() != 0) {
			background.draw();
			// Seconds are truncated by integer division, so 4999 ms shows as 4.
			hudFont.drawString(
					container.getWidth()
							- hudFont.getWidth("Time: "
									+ ((levelTime / 1000) + 1000
											* (levels.size() - 1))), 0, "Time: "
							+ (levelTime / 1000), Color.black);
			hudFont.drawString(
					container.getWidth() / 2 - hudFont.getWidth("Score: ") / 2,
					0, "Score: " + score, Color.black);
			// The level number shown is the list index plus one.
			hudFont.drawString(0, 0,
					"Level " + (levels.indexOf(currentLevel) + 1),
					Color.black);
			// Each ally's ammo count is drawn 10 px right of and 70 px below its location.
			hudFont.drawString(leftFriend.getLocation().x() + 10,
					leftFriend.getLocation().y() + 70,
					"" + leftFriend.getAmmoList().size(), Color.black);
			hudFont.drawString(player.getLocation().x() + 10,
					player.getLocation().y() + 70,
					"" + player.getAmmoList().size(), Color.black);
			hudFont.drawString(rightFriend.getLocation().x() + 10,
					rightFriend.getLocation().y() + 70,
					"" + rightFriend.getAmmoList().size(), Color.black);
			if (isPaused) {
				hudFont.drawString(container.getWidth() / 2
						- hudFont.getWidth("Pause") / 2,
						container.getHeight() / 2
								- hudFont.getHeight("Pause") / 2, "Pause",
						Color.black);
			}
			for (Sprite sprite : sprites) {
				sprite.render(container, g);
			}
			// Pitchers are drawn after the sprites, so they appear on top.
			if (leftPitcher.isInGame()) {
				leftPitcher.render(container, g);
			}
			if (rightPitcher.isInGame()) {
				rightPitcher.render(container, g);
			}
		} else {
			gameOverBg.draw();
		}
	}

	@Override
	public void update(GameContainer container, int deltaMS)
			throws SlickException {
		// Health 0 starts the menu countdown and zeroes deltaMS, so the level clock, spawn timer,
		// sprites and pitchers all see no elapsed time.
		if (fort.getHealth() == 0) {
			timeUntilMenu -= deltaMS;
			if (timeUntilMenu <= 0) {
				playstate.gameOver();
			}
			deltaMS = 0;
		}
		// Each health value from 3 to 1 has its own track; a track starts only if it is not
		// already playing and stops the other two, so at most one plays. Other health values leave
		// the music unchanged.
		switch (fort.getHealth()) {
		case 3:
			if (!bgTrack1.playing()) {
				bgTrack2.stop();
				bgTrack3.stop();
				bgTrack1.loop();
				System.out.println("PLAY TRACK 1");
			}
			break;
		case 2:
			if (!bgTrack2.playing()) {
				bgTrack1.stop();
				bgTrack3.stop();
				bgTrack2.loop();
				System.out.println("PLAY TRACK 2");
			}
			break;
		case 1:
			if (!bgTrack3.playing()) {
				bgTrack1.stop();
				bgTrack2.stop();
				bgTrack3.loop();
				System.out.println("PLAY TRACK 3");
			}
			break;
		default:
			System.out.println("GAME OVER");
		}

		// Pause also zeroes deltaMS, freezing clock, spawning and movement while render keeps
		// drawing the frozen scene.
		if (isPaused) {
			deltaMS = 0;
		}
		levelTime -= deltaMS;
		// The bell is started, and started again whenever it finishes, while levelTime stays at or
		// below 3000 ms.
		if (levelTime <= 3000 && !levelEndBell.playing()) {
			levelEndBell.play();
		}
		// Every sprite, allies and fort included, is queued and silenced, and the queue is flushed
		// later in this same update; zeroing time also keeps spawnEnemy from running this frame.
		if (levelTime <= 0) {
			time = 0;
			System.out.println("Next level!");
			playstate.enterState(endLevel);
			for (Sprite purge : sprites) {
				toBeRemoved.add(purge);
				purge.stopSound();
			}
		}
		for (Sprite sprite : sprites) {
			sprite.update(container, deltaMS);
		}
		// Each contact is dispatched both ways: each sprite accepts the other's handler, so both
		// react to the same collision.
		for (Collision c : collisionStrategy.checkForCollisions(sprites)) {
			Sprite s1 = c.spriteA();
			Sprite s2 = c.spriteB();
			s1.accept(s2.collisionHandler());
			s2.accept(s1.collisionHandler());
		}
		// Excess time carries over, e.g. 3016 becomes 16 before this frame's delta is added; at
		// most one enemy spawns per frame.
		if (time >= 3000) {
			time %= 3000;
			spawnEnemy(container);
		}
		time += deltaMS;
		// Pitchers get the same deltaMS, so they also stop while paused or after the fort falls.
		if (leftPitcher.isInGame()) {
			leftPitcher.update(container, deltaMS);
		}
		if (rightPitcher.isInGame()) {
			rightPitcher.update(container, deltaMS);
		}
		// Additions go in before removals, so a sprite queued both ways this frame ends up
		// removed.
		if (!toBeAdded.isEmpty()) {
			sprites.addAll(toBeAdded);
			toBeAdded.clear();
		}
		if (!toBeRemoved.isEmpty()) {
			sprites.removeAll(toBeRemoved);
			toBeRemoved.clear();
		}
		// This runs after the flush, so sprites marked this frame are removed at the next update
		// and are drawn once more.
		checkForItemsToBeRemoved();
	}

	public void spawnEnemy(GameContainer container) throws SlickException {
		// spawnValue lies in 0..99; the Level checks are tried in order and the first that accepts
		// it picks the enemy, so earlier checks win where ranges overlap. Enemies go straight into
		// sprites, so callers must not be iterating sprites.
		int spawnValue = random.nextInt(100);
		if (currentLevel.canSpawnSmallKid(spawnValue)) {
			sprites.add(new SmallKid(container, this));
		}

		else if (currentLevel.canSpawnMiddleSchooler(spawnValue)) {
			sprites.add(new MiddleSchooler(container, this));
		}

		else if (currentLevel.canSpawnSportsRunner(spawnValue)) {
			sprites.add(new SportsRunner(container, this));
		}

		else if (currentLevel.canSpawnYoungRunner(spawnValue)) {
			sprites.add(new YoungRunner(container, this));
		}

		else if (currentLevel.canSpawnAnimal(spawnValue)) {
			sprites.add(new Animal(container, this));
		}

		else if (currentLevel.canSpawnMonitor(spawnValue)) {
			sprites.add(new Monitor(container, this));
		}

		else if (currentLevel.canSpawnBully(spawnValue)) {

		}

		else if (currentLevel.canSpawnBallThrower(spawnValue)) {

		}

	}

	/**
	 * The hit sound plays for each marked sprite that is not a ThrowableItem.
	 */
	public void checkForItemsToBeRemoved() {
		for (Sprite sprite : sprites) {
			if (sprite.isMarkedForRemoval()) {
				toBeRemoved.add(sprite);
				if (!(sprite instanceof ThrowableItem)) {
					snowballHit.play(1f, 10000f);
				}
			}
		}
	}

	/**
	 * Queued rather than added, so callers inside the update or collision loops do not change
	 * sprites mid-iteration.
	 */
	public void throwItem(ThrowableItem item) {
		toBeAdded.add(item);
	}

	public void addPowerUp(PowerUp item) {
		toBeAdded.add(item);
	}

	public void applyWater() {
		fort.applyWater();
	}

	public void changeScore(int x) {
		score += x;
	}

	public int getScore() {
		return score;
	}

	/**
	 * Zero-based index into levels, or -1 if currentLevel is not in the list.
	 */
	public int getLevel() {
		return levels.indexOf(currentLevel);
	}

	/**
	 * Returns true only when a purchase was made and its cost subtracted. Any purchase first needs
	 * score of at least SnowBallMaker.COST. Makers fill the left side, then the right. The right
	 * pitcher is tried only once the left pitcher is in game, and each needs its own side's maker.
	 */
	public boolean addUpgrade(Sprite toAdd) {
		if (score < SnowBallMaker.COST) {
			System.out.println("Wit ya broke ass...");
			return false;
		}
		if (toAdd instanceof SnowBallPitcher) {
			if (!leftPitcher.isInGame()) {
				if (addedLeftMaker && score >= SnowBallPitcher.COST) {
					// Pitchers never join sprites; setInGame lets update and render handle them.
					leftPitcher.setInGame();
					score -= SnowBallPitcher.COST;
					System.out.println("Bought left pitcher");
					return true;
				}
			} else if (!rightPitcher.isInGame()) {
				if (addedRightMaker && score >= SnowBallPitcher.COST) {
					rightPitcher.setInGame();
					score -= SnowBallPitcher.COST;
					System.out.println("Bought right pitcher");
					return true;
				}
			}
		} else if (toAdd instanceof SnowBallMaker) {
			if (!addedLeftMaker) {
				if (score >= SnowBallMaker.COST) {
					// Added to allyList so nextLevel keeps it, and to toBeAdded so it enters play
					// at the next flush.
					allyList.add(leftSnowBallMaker);
					toBeAdded.add(leftSnowBallMaker);
					score -= SnowBallMaker.COST;
					System.out.println("Bought left maker");
					addedLeftMaker = true;
					return true;
				}
			} else if (!addedRightMaker) {
				if (score >= SnowBallMaker.COST) {
					allyList.add(rightSnowBallMaker);
					toBeAdded.add(rightSnowBallMaker);
					score -= SnowBallMaker.COST;
					System.out.println("Bought right maker");
					addedRightMaker = true;
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void keyReleased(int key, char c) {
		/*
		 * Space toggles pause and switches the sound off or back on
		 */
		if (key == Input.KEY_SPACE) {
			isPaused = !isPaused;
			container.setSoundOn(!container.isSoundOn());
		}
	}

	@Override
	public void mouseMoved(int oldx, int oldy, int newx, int newy) {

	}

	@Override
	public void mousePressed(int button, int x, int y) {
		// Every click is forwarded to all three allies.
		player.mousePressed(button, x, y);
		leftFriend.mousePressed(button, x, y);
		rightFriend.mousePressed(button, x, y);
	}

	/**
	 * Picks the Enemy with the largest bounds y, furthest down the screen, on the friend's side of
	 * the player: left of the player's x for leftFriend, right of it for any other friend. With
	 * enemies at y 120 and 300 on the left, the one at 300 is chosen. Only y above 0 can win, and
	 * an enemy exactly at the player's x is on neither side. Returns (-1, -1) when none qualifies.
	 */
	public Vector2f getClosestEnemyVector(Friend friend) {
		int indexOfClosestEnemy;
		float closestEnemyY = 0.0f;
		if (friend.equals(leftFriend)) {
			indexOfClosestEnemy = -1;
			for (int i = 0; i < sprites.size(); i++) {
				if (sprites.get(i) instanceof Enemy) {
					if (sprites.get(i).getBounds().getX() < player
							.getLocation().x()) {
						if (sprites.get(i).getBounds().getY() > closestEnemyY) {
							closestEnemyY = sprites.get(i).getBounds().getY();
							indexOfClosestEnemy = i;
						}
					}
				}
			}
			if (indexOfClosestEnemy == -1) {
				return new CartesianVector2f(-1, -1);
			} else {
				return sprites.get(indexOfClosestEnemy).getLocation();
			}
		} else {
			indexOfClosestEnemy = -1;
			for (int i = 0; i < sprites.size(); i++) {
				if (sprites.get(i) instanceof Enemy) {
					if (sprites.get(i).getBounds().getX() > player
							.getLocation().x()) {
						if (sprites.get(i).getBounds().getY() > closestEnemyY) {
							closestEnemyY = sprites.get(i).getBounds().getY();
							indexOfClosestEnemy = i;
						}
					}
				}
			}
			if (indexOfClosestEnemy == -1) {
				return new CartesianVector2f(-1, -1);
			} else {
				return sprites.get(indexOfClosestEnemy).getLocation();
			}
		}
	}

	@Override
	public void mouseReleased(int button, int x, int y) {

	}

	private void nextLevel() throws SlickException {
		// Advances one entry and wraps after the last; with 5 levels, index 4 goes back to 0.
		if ((levels.size() - 1) > levels.indexOf(currentLevel)) {
			currentLevel = levels.get(levels.indexOf(currentLevel) + 1);
		} else {
			currentLevel = levels.get(0);
		}
		// Clearing both queues drops pending throws and removals from the finished level; only
		// allies and a new Fort come back.
		sprites.clear();
		toBeAdded.clear();
		toBeRemoved.clear();
		time = 0;
		for (Sprite readd : allyList) {
			sprites.add(readd);
		}
		sprites.add(fort = new Fort(container));
		// At index 2 the level lasts LEVEL_DURATION + 20000 ms.
		levelTime = Level.LEVEL_DURATION + 10000 * levels.indexOf(currentLevel);
	}

	@Override
	public void setNextState(PlayState.State toTransitionTo) {
		// The cast assumes an EndLevelState; any other State throws ClassCastException.
		endLevel = (EndLevelState) toTransitionTo;
	}

	@Override
	public void onEnterState() throws SlickException {
		// Each entry advances currentLevel, and the track choice below follows the new fort's
		// health without waiting for the first update.
		playstate.stopTransition();
		nextLevel();
		switch (fort.getHealth()) {
		case 3:
			if (!bgTrack1.playing()) {
				bgTrack2.stop();
				bgTrack3.stop();
				bgTrack1.loop();
				System.out.println("PLAY TRACK 1");
			}
			break;
		case 2:
			if (!bgTrack2.playing()) {
				bgTrack1.stop();
				bgTrack3.stop();
				bgTrack2.loop();
				System.out.println("PLAY TRACK 2");
			}
			break;
		case 1:
			if (!bgTrack3.playing()) {
				bgTrack1.stop();
				bgTrack2.stop();
				bgTrack3.loop();
				System.out.println("PLAY TRACK 3");
			}
			break;
		}
	}

	@Override
	public void leaveState() throws SlickException {
		// Stops the first playing track found; the track choice keeps at most one playing.
		if (bgTrack1.playing()) {
			bgTrack1.stop();
		} else if (bgTrack2.playing()) {
			bgTrack2.stop();
		} else if (bgTrack3.playing()) {
			bgTrack3.stop();
		}
		System.out.println("Current level is " + levels.indexOf(currentLevel));
		// At index 0 the left maker and pitcher are registered, which EndLevelState's buttons read
		// as available[0] and available[1]. Later visits to index 0 append them again and leave
		// those two positions unchanged.
		if (levels.indexOf(currentLevel) == 0) {
			endLevel.addAvailableUpgrade(leftSnowBallMaker);
			endLevel.addAvailableUpgrade(leftPitcher);
		}
	}

	@Override
	public String toString() {
		return getClass().getName();
	}
}
