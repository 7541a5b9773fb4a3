/*
 * A sprite that starts at a random x on the top row, moves 2 pixels per step at a 30-degree
 * heading either way, and has its heading switched at the side edges. Update moves it once more
 * than 50 ms have built up, cycles four frames every 300 ms, marks it when health is gone and then
 * syncs the shared bounds. A single point of damage removes it. Removal by markForRemoval adds 8
 * to the score and gives a 3% chance of leaving a MellowYellow power-up where it stood. Reaching
 * the fort damages the fort by 1 and sets the flag directly, so nothing is scored or dropped.
 */
package edu.evralix.cs339.snowfort.sprite.activeChars;

import edu.evralix.cs339.snowfort.InLevelState;
import edu.evralix.cs339.snowfort.sprite.Fort;
import edu.evralix.cs339.snowfort.sprite.Sprite;
import edu.evralix.cs339.snowfort.sprite.powerUps.MellowYellow;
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
 * Enemy character
 */
public class YoungRunner implements Enemy {

	/**
	 * Used for the sprite-sheet cell, the bounds and the right-edge limit, so the spawn x ranges
	 * from 0 to width - 84.
	 */
	private final static int WIDTH = 83;
	private final static int HEIGHT = 100;
	private boolean markedForRemoval = false;
	private Random random;
	private Rectangle bounds;
	private int time;
	private boolean left;
	private InLevelState inLevelState;
	/**
	 * Any damage of 1 or more removes the runner on the first hit.
	 */
	private double health = 1;
	private int value = 8;
	/**
	 * dropItem succeeds when nextDouble() is at most 0.03, about three removals in a hundred.
	 */
	private double dropRate = .03;
	private Vector2f location;
	private Vector2f velocityPixelsPerDraw;
	private SpriteSheet spriteSheet;
	/**
	 * FRAMES columns cycled in the sheet, advancing once more than 300 ms have built up.
	 */
	private final int FRAMES = 4;
	private final int FRAME_STEP_MS = 300;
	private int currentFrame = 0;
	private int accumulatedDeltaMS = 0;
	private Sound walkingFX;

	public YoungRunner(GameContainer container, InLevelState playState) throws SlickException {
		this.inLevelState = playState;
		this.walkingFX = new Sound("soundFX/SnowWalk_Person.ogg");
		walkingFX.loop(1, 2000);
		this.random = new Random();
		switch (random.nextInt(2)) {
		case 0:
			this.left = true;
			break;
		case 1:
			this.left = false;
			break;
		}
		// The 83-pixel width is subtracted so the sprite starts inside the container.
		this.location = new CartesianVector2f(random.nextInt(container.getWidth() - WIDTH), 0);
		if(left){
			// The starting angle is 30 degrees, but the edge checks in update use 45, so after the
			// first edge the runner travels at 45 degrees at the same length of 2.
			this.velocityPixelsPerDraw = new PolarVector2f(-30, 2);
		}else{
			this.velocityPixelsPerDraw = new PolarVector2f(30, 2);
		}
		this.spriteSheet = new SpriteSheet(new Image("sprites/young_runnergood.png"), WIDTH, HEIGHT);
		this.bounds = new Rectangle(location.x(), location.y(), WIDTH, HEIGHT);
	}

	@Override
	public void render(GameContainer container, Graphics g) throws SlickException {
		g.drawImage(spriteSheet.getSubImage(currentFrame, 0),
				location.x(), location.y());
	}

	@Override
	public void update(GameContainer container, int deltaMS) throws SlickException {
		// At either edge, the heading is replaced with a fixed angle and the speed is kept.
		if(location.x() <= 0){
			velocityPixelsPerDraw = new PolarVector2f(315-270, velocityPixelsPerDraw.length());
		}
		if(location.x() >= container.getWidth() - WIDTH){
			velocityPixelsPerDraw = new PolarVector2f(225-270, velocityPixelsPerDraw.length());
		}
		// Time is zeroed, not reduced, so with a 16 ms delta the runner moves on the fifth update
		// and every fourth one after that.
		if(time > 50){
			time = 0;
			location = location.add(velocityPixelsPerDraw);
		}
		time = time + deltaMS;
		accumulatedDeltaMS += deltaMS;
		if(accumulatedDeltaMS > FRAME_STEP_MS){
			// 700 ms built up from frame 2 gives (2 + 2) % 4 = 0 and leaves 100 ms.
			currentFrame = (currentFrame + accumulatedDeltaMS/FRAME_STEP_MS) % FRAMES;
			accumulatedDeltaMS %= FRAME_STEP_MS;
		}
		// This check runs before bounds are updated, so the removal happens at the runner's last
		// position.
		if(!isAlive() && !isMarkedForRemoval()){
			markForRemoval();
		}
		bounds.setX(location.x());
		bounds.setY(location.y());
	}

	@Override
	public Rectangle getBounds() {
		return bounds;
	}

	@Override
	public void accept(Visitor v) {
		v.visit(this);

	}

	@Override
	public boolean collidesWith(Sprite s) {
		// Once marked, the runner stops colliding with snowballs and the fort.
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
				// Only the first visit while unmarked damages the fort; later visits only set the
				// flag and stop the sound.
				if (!markedForRemoval) {
					f.doDamage(1);
				}
				// Reaching the fort is no hit, so the enemy leaves without scoring or dropping an item.
				markedForRemoval = true;
				walkingFX.stop();
			}

		};
	}

	@Override
	public boolean isMarkedForRemoval() {
		return markedForRemoval;
	}

	@Override
	public void markForRemoval() {
		// A hit that removes the runner rolls for a drop and adds its value.
		this.markedForRemoval = true;
		this.walkingFX.stop();
		// The drop is rolled before the score changes, using the current location.
		dropItem();
		inLevelState.changeScore(value);
	}
	
	public void dropItem(){
		if(random.nextDouble() <= dropRate){
			// The power-up receives this runner's location vector as it stands at removal.
			inLevelState.addPowerUp(new MellowYellow(location));
		}
	}

	@Override
	public boolean isAlive() {
		if(health > 0){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void doDamage(double damage) {
		health -= damage;
		// Reaching zero or below removes the runner at once, so update's own check finds it
		// already marked.
		if(health <= 0){
			markForRemoval();
		}
	}
	
	public void stopSound(){
		this.walkingFX.stop();
	}

	@Override
	public Vector2f getLocation() {
		return location;
	}

}
