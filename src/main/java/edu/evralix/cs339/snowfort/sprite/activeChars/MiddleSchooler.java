/*
 * Defines an enemy that starts at a random x on the top row and moves by a polar velocity of
 * length 1 at a fixed time interval. The sign of its heading angle is reversed whenever it reaches
 * a side edge. Each update moves it, keeps bounds in step with location, cycles a four-frame walk
 * and marks it for removal once health is spent. markForRemoval stops the looping walk sound, may
 * drop a Water power-up and adds value to the level score.
 */
package edu.evralix.cs339.snowfort.sprite.activeChars;

import edu.evralix.cs339.snowfort.InLevelState;
import edu.evralix.cs339.snowfort.sprite.Fort;
import edu.evralix.cs339.snowfort.sprite.Sprite;
import edu.evralix.cs339.snowfort.sprite.powerUps.Water;
import edu.evralix.cs339.snowfort.sprite.throwableItem.SnowBall;
import edu.evralix.slickaddons.geom.CartesianVector2f;
import edu.evralix.slickaddons.geom.PolarVector2f;
import edu.evralix.slickaddons.geom.Vector2f;

import java.util.Random;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.geom.Rectangle;

/**
 * Enemy that moves in single velocity steps and flips the sign of its heading angle at each side
 * edge. It damages the fort on contact and scores value when a hit removes it.
 */
public final class MiddleSchooler implements Enemy {

	private static final int WIDTH = 43;
	private static final int HEIGHT = 100;
	private static final int SPRITE_SHEET_WIDTH = 43;
	private static final int SPRITE_SHEET_HEIGHT = 100;
	private boolean markedForRemoval = false;

	/**
	 * Milliseconds since the last movement step; it restarts at zero on each step.
	 */
	private int time;
	private boolean left;

	// Random number generator.
	private Random random;
	private InLevelState inLevelState;

	private Vector2f location;
	private Vector2f velocityPixelsPerDraw;

	private Rectangle bounds;

	private SpriteSheet spriteSheet;

	/**
	 * Damage totalling 2 through doDamage removes this enemy.
	 */
	private double health = 2;

	private int value = 7;

	/**
	 * Compared against nextDouble, which returns a value in [0, 1), so a Water drops on about 5%
	 * of removals.
	 */
	private double dropRate = .05;

	private static final int FRAMES = 4;
	private static final int FRAME_STEP_MS = 300;
	private int currentFrame = 0;
	private int accumulatedDeltaMS = 0;

	private Sound walkingFX;

	public MiddleSchooler(GameContainer container, InLevelState playState)
			throws SlickException {

		inLevelState = playState;

		walkingFX = new Sound("soundFX/SnowWalk_Person.ogg");
		walkingFX.loop(1, 2000);

		random = new Random();

		// Picks the starting heading with equal odds: left gives angle -45, otherwise 45.
		switch (random.nextInt(2)) {
		case 0:
			left = true;
			break;
		case 1:
			left = false;
			break;
		default:
			break;
		}

		// nextInt excludes its bound, so x lies in [0, width - WIDTH) and the whole sprite starts
		// on screen; a container no wider than WIDTH makes nextInt throw.
		location = new CartesianVector2f(random.nextInt(container.getWidth()
				- WIDTH), 0);

		if (left) {
			velocityPixelsPerDraw = new PolarVector2f(-45, 1);
		} else {
			velocityPixelsPerDraw = new PolarVector2f(45, 1);
		}

		spriteSheet = new SpriteSheet(new Image("sprites/middleschooler_good.png"),
				SPRITE_SHEET_WIDTH, SPRITE_SHEET_HEIGHT);

		bounds = new Rectangle(location.x(), location.y(), WIDTH, HEIGHT);
	}

	@Override
	public void render(GameContainer container, Graphics g) throws SlickException {

		g.drawImage(spriteSheet.getSubImage(currentFrame, 0), location.x(),
				location.y());
	}

	@Override
	public void update(GameContainer container, int deltaMS) throws SlickException {

		// The right-edge test runs second, so if both edges hold at once the -45 heading wins; the
		// step length is carried over unchanged.
		if (location.x() <= 0) {
			velocityPixelsPerDraw = new PolarVector2f(45, velocityPixelsPerDraw.length());
		}
		if (location.x() >= container.getWidth() - WIDTH) {
			velocityPixelsPerDraw = new PolarVector2f(-45, velocityPixelsPerDraw.length());
		}

		// Time is tested before this update's delta is added: with 16 ms updates it reads 64 on
		// the fifth call, one step is taken and time restarts at 16, giving one step every four
		// updates.
		if (time > 50) {
			time = 0;
			location = location.add(velocityPixelsPerDraw);
		}
		time += deltaMS;

		bounds.setX(location.x());
		bounds.setY(location.y());

		accumulatedDeltaMS += deltaMS;
		// Advances by whole frame steps and keeps the remainder: 320 ms accumulated moves one
		// frame and leaves 20.
		if (accumulatedDeltaMS > FRAME_STEP_MS) {
			currentFrame = (currentFrame + accumulatedDeltaMS / FRAME_STEP_MS)
					% FRAMES;
			accumulatedDeltaMS %= FRAME_STEP_MS;
		}

		// The marked test keeps later updates from calling markForRemoval, and so from scoring,
		// again.
		if (!isAlive() && !isMarkedForRemoval()) {
			markForRemoval();
		}
	}

	@Override
	public Rectangle getBounds() {
		return bounds;
	}

	@Override
	public void accept(Sprite.Visitor v) {
		v.visit(this);
	}

	public boolean collidesWith(Sprite s) {
		if (!isMarkedForRemoval() && s.getBounds().intersects(getBounds())) {
			return true;
		}
		return false;
	}

	@Override
	public CollisionHandler collisionHandler() {
		return new CollisionHandler() {

			@Override
			public void visit(SnowBall s) {
				s.markForRemoval();
			}

			@Override
			public void visit(Fort f) {
				// Only an unmarked enemy damages the fort, so contact after it was already removed
				// does nothing.
				if (!markedForRemoval) {
					f.doDamage(1);
				}
				// Reaching the fort is no hit, so the enemy leaves without scoring or dropping an item.
				markedForRemoval = true;
				walkingFX.stop();
			}
		};
	}

	public boolean isMarkedForRemoval() {
		return markedForRemoval;
	}

	public void markForRemoval() {
		markedForRemoval = true;
		walkingFX.stop();
		dropItem();
		inLevelState.changeScore(value);
	}

	public void dropItem() {
		if (random.nextDouble() <= dropRate) {
			inLevelState.addPowerUp(new Water(location));
		}
	}

	@Override
	public boolean isAlive() {
		if (health > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void doDamage(double damage) {
		health -= damage;
		if (health <= 0) {
			markForRemoval();
		}
	}

	@Override
	public void stopSound() {
		walkingFX.stop();

	}
	@Override
	public Vector2f getLocation(){
		return location;
	}
}
