/*
 * Defines an enemy that starts at a random x on the top row and moves straight along a polar
 * velocity of length 2 at a fixed time interval, with no edge handling. Each update moves it,
 * syncs its bounds, cycles a four-frame walk and marks it for removal once health is spent. A
 * snowball touching it is marked for removal, and the fort it reaches takes one point of damage.
 * markForRemoval stops the walk sound, may drop a Twinkie and adds value to the score.
 */
package edu.evralix.cs339.snowfort.sprite.activeChars;

import edu.evralix.cs339.snowfort.InLevelState;
import edu.evralix.cs339.snowfort.sprite.Fort;
import edu.evralix.cs339.snowfort.sprite.Sprite;
import edu.evralix.cs339.snowfort.sprite.powerUps.Twinkie;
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
 * Enemy that moves by a fixed-length velocity step. It damages the fort on contact and scores
 * value when a hit removes it.
 */
public final class SmallKid implements Enemy {

	private static final int WIDTH = 47;
	private static final int HEIGHT = 100;
	private static final int SPRITE_SHEET_WIDTH = 47;
	private static final int SPRITE_SHEET_HEIGHT = 100;
	private boolean markedForRemoval = false;

	// Random number generator.
	private Random random;
	private Rectangle bounds;
	private int time;

	private InLevelState inLevelState;

	private Vector2f location;
	private Vector2f velocityPixelsPerDraw;

	private SpriteSheet spriteSheet;

	/**
	 * A single point of damage removes this enemy.
	 */
	private double health = 1;

	private int value = 5;

	/**
	 * nextDouble returns a value in [0, 1), so a Twinkie drops on about 5% of removals.
	 */
	private double dropRate = .05;
	
	private final int FRAMES = 4;
	private final int FRAME_STEP_MS = 250;
	private int currentFrame = 0;
	private int accumulatedDeltaMS = 0;

	private Sound walkingFX;

	public SmallKid(GameContainer container, InLevelState playState)
			throws SlickException {

		inLevelState = playState;

		walkingFX = new Sound("soundFX/SnowWalk_Person.ogg");
		// The sound loops from construction; markForRemoval, the fort handler and stopSound each
		// stop it.
		walkingFX.loop(1, 2000);

		random = new Random();

		// x is drawn from [0, width - WIDTH), so the sprite starts fully on screen.
		location = new CartesianVector2f(random.nextInt(container.getWidth()
				- WIDTH), 0);

		// Angle 0 and length 2; the heading is never changed afterwards.
		velocityPixelsPerDraw = new PolarVector2f(0, 2);

		spriteSheet = new SpriteSheet(new Image("sprites/smallkid_good.png"),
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

		// Delta is added before the test: with 16 ms updates time reaches 64 on the fourth call,
		// triggers a step and restarts at 0, so the 14 ms excess is dropped.
		time += deltaMS;
		if (time > 50) {
			time = 0;
			location = location.add(velocityPixelsPerDraw);
		}
		bounds.setX(location.x());
		bounds.setY(location.y());
		
		accumulatedDeltaMS += deltaMS;
		// The test is strict, so exactly 250 ms waits for a later update, while 530 ms advances
		// two frames and keeps 30.
		if (accumulatedDeltaMS > FRAME_STEP_MS) {
			currentFrame = (currentFrame + accumulatedDeltaMS / FRAME_STEP_MS)
					% FRAMES;
			accumulatedDeltaMS %= FRAME_STEP_MS;
		}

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
		// Marked sprites report no collision, so a removed enemy stops interacting.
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
				// Only an unmarked enemy damages the fort, so contact after a removal does
				// nothing.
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
			inLevelState.addPowerUp(new Twinkie(location));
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
		// Damage that brings health to zero or below removes the enemy at once and adds its value
		// to the score.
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
