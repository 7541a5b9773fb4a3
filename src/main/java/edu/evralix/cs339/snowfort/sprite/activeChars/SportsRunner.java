/*
 * A sprite that starts at a random x on the top row (y = 0) and moves on a diagonal, with its
 * heading switched each time it reaches a side edge. Each update reflects the heading at an edge,
 * then moves one velocity step once more than 50 ms have built up. It then advances the walk
 * animation, moves the shared bounds rectangle and marks the runner once health has run out. A
 * looping walk sound starts in the constructor and is stopped on both paths that set
 * markedForRemoval. markForRemoval adds 10 to the level score, while reaching the fort removes the
 * runner without scoring.
 */
package edu.evralix.cs339.snowfort.sprite.activeChars;

import edu.evralix.cs339.snowfort.InLevelState;
import edu.evralix.cs339.snowfort.sprite.Fort;
import edu.evralix.cs339.snowfort.sprite.Sprite;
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
public class SportsRunner implements Enemy {

	private static final int WIDTH = 50;
	private static final int HEIGHT = 100;
	private static final int SPRITE_SHEET_WIDTH = 50;
	private static final int SPRITE_SHEET_HEIGHT = 100;
	/**
	 * Once true, collidesWith reports no contact and update skips its own removal call; it is set
	 * by markForRemoval or directly by the fort handler.
	 */
	private boolean markedForRemoval = false;
	/**
	 * Milliseconds since the last movement step; update resets it to 0 instead of subtracting 50,
	 * so any excess is dropped.
	 */
	private int time;
	private boolean left;
	private Rectangle bounds;
	private Random random;
	private InLevelState inLevelState;
	private Vector2f location;
	private Vector2f velocityPixelsPerDraw;
	private SpriteSheet spriteSheet;
	/**
	 * With 1-point damage, the second doDamage call brings this to 0 and removes the runner.
	 */
	private double health = 2;
	/**
	 * Points passed to changeScore each time markForRemoval runs.
	 */
	private int value = 10;
	private final int FRAMES = 4;
	/**
	 * The animation advances only when more than 200 ms have built up, so exactly 200 waits for
	 * the next update.
	 */
	private final int FRAME_STEP_MS = 200;
	private int currentFrame = 0;
	/**
	 * Carried time toward the next animation frame, kept below FRAME_STEP_MS after each advance.
	 */
	private int accumulatedDeltaMS = 0;
	private Sound walkingFX;

	/**
	 * This is how you use L&R to determine which way the sprite is walking.
	 * 
	 */
	public SportsRunner(GameContainer container, InLevelState playState) throws SlickException {
		this.inLevelState = playState;
		this.walkingFX = new Sound("soundFX/SnowWalk_Person.ogg");
		walkingFX.loop(1, 2000);
		this.random = new Random();
		// nextInt(2) yields only 0 or 1, so left is always assigned.
		switch (random.nextInt(2)) {
		case 0:
			this.left = true;
			break;
		case 1:
			this.left = false;
			break;
		}
		// x is drawn from 0 to width - 51, so the 50-pixel sprite starts fully on screen; an
		// 800-pixel container gives 0 to 749.
		this.location = new CartesianVector2f(random.nextInt(container.getWidth() - WIDTH), 0);
		if (left) {
			// The angles work out to -45 when left and 45 otherwise, each 4 pixels per step;
			// update reuses these same two angles at the edges.
			this.velocityPixelsPerDraw = new PolarVector2f(225-270, 4);
		} else {
			this.velocityPixelsPerDraw = new PolarVector2f(315-270, 4);
		}
		//Housekeeping for images
		this.spriteSheet = new SpriteSheet(new Image("sprites/sportsrunner_good.png"), SPRITE_SHEET_WIDTH, SPRITE_SHEET_HEIGHT);
		// bounds is created once and moved in place by update, so a caller holding getBounds'
		// result sees later positions.
		this.bounds = new Rectangle(location.x(), location.y(), WIDTH, HEIGHT);
	}

	@Override
	public void render(GameContainer container, Graphics g) throws SlickException {
		g.drawImage(spriteSheet.getSubImage(currentFrame, 0), 
				location.x(), location.y());
	}

	@Override
	public void update(GameContainer container, int deltaMS) {
		
		// At either edge, the heading is rebuilt from the fixed angle while the current speed is
		// kept.
		if(location.x() <= 0){
			velocityPixelsPerDraw = new PolarVector2f(315-270, velocityPixelsPerDraw.length());
		}
		if(location.x() >= container.getWidth() - WIDTH){
			velocityPixelsPerDraw = new PolarVector2f(225-270, velocityPixelsPerDraw.length());
		}
		// With a steady 16 ms delta, time reads 0, 16, 32, 48, 64 at this check, so the runner
		// moves on the fifth update and every fourth one after that.
		if(time > 50){
			time = 0;
			location = location.add(velocityPixelsPerDraw);
		}
		time = time + deltaMS;
		bounds.setX(location.x());
		bounds.setY(location.y());
		accumulatedDeltaMS += deltaMS;
		if(accumulatedDeltaMS > FRAME_STEP_MS){
			// Several frames can pass at once: 450 ms from frame 3 gives (3 + 2) % 4 = 1 and
			// leaves 50 ms.
			currentFrame = (currentFrame + accumulatedDeltaMS/FRAME_STEP_MS) % FRAMES;
			accumulatedDeltaMS %= FRAME_STEP_MS;
		}
		// The flag check keeps this call from scoring again once the runner is marked.
		if(!isAlive() && !isMarkedForRemoval()){
			markForRemoval();
		}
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
		// A marked runner never collides, so snowballs and the fort stop reacting to it.
		if (!isMarkedForRemoval() && s.getBounds().intersects(getBounds())) {
			return true;
		}

		return false;
	}

	@Override
	public CollisionHandler collisionHandler() {
		// A new handler is built on each call; its visits act on the sprite this runner touched.
		return new CollisionHandler() {

			@Override
			public void visit(SnowBall s) {
				s.markForRemoval();
			}

			@Override
			public void visit(Fort f) {
				// The fort takes 1 damage only on the first call.
				if (!markedForRemoval) {
					f.doDamage(1);
				}
				// Reaching the fort is no hit, so the enemy leaves without scoring.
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
		this.markedForRemoval = true;
		this.walkingFX.stop();
		inLevelState.changeScore(value);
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
