/*
 * A neutral sprite that enters from the left or right edge at a random height and walks across at
 * 2 pixels per move step. When it reaches the opposite edge it is marked without a score change.
 * When its health is gone it is marked through markForRemoval, which subtracts 70. Unlike Animal,
 * doDamage only lowers health, so the penalty is applied by the next update's death check. Its
 * collision handler only consumes snowballs that touch it. The walk sound loops from construction
 * until either removal path stops it.
 */
package edu.evralix.cs339.snowfort.sprite.neutral;

import edu.evralix.cs339.snowfort.InLevelState;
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

public class Monitor implements Neutral{
	private Vector2f location;
	private Vector2f velocityPixelsPerDraw;
	private SpriteSheet spriteSheet;
	/**
	 * Passed to changeScore once when the monitor is removed by damage, costing 70 points.
	 */
	private int value = -70;
	private final static int WIDTH = 53;
	private final static int HEIGHT = 108;
	private final static int SPRITE_SHEET_WIDTH = 53;
	private final static int SPRITE_SHEET_HEIGHT = 108;
	private Rectangle bounds;
	/**
	 * One point of damage brings this to 0, and the next update removes the monitor.
	 */
	private double health = 1;
	private boolean markedForRemoval = false;
	
	/**
	 * Two animation columns, advanced once more than 300 ms have built up.
	 */
	private final int FRAMES = 2;
	private final int FRAME_STEP_MS = 300;
	private int currentFrame = 0;
	private int accumulatedDeltaMS = 0;
	private Random random;
	/**
	 * True means the monitor entered at x = 0; false means it entered at the container's width and
	 * moves toward x = 0.
	 */
	private boolean left;
	private int time;
	
	private Sound walkingFX;
	private InLevelState inLevelState;
	
	public Monitor(GameContainer container, InLevelState playState) throws SlickException{
		this.inLevelState = playState;
		
		this.walkingFX = new Sound("soundFX/SnowWalk_Person.ogg");
		walkingFX.loop(1, 2000);
		
		random = new Random();
		
		switch (random.nextInt(2)) {
		case 0:	this.left = true;
				// The y is drawn from 0 to height - 109, keeping the 108-pixel sprite inside the
				// container.
				this.location = new CartesianVector2f(0, random.nextInt(container.getHeight() - SPRITE_SHEET_HEIGHT));
			break;
		case 1: this.left = false;
				// Starting at x = width is past the right-edge limit, but that limit is only
				// tested when left is true, so the monitor is not removed at spawn.
				this.location = new CartesianVector2f(container.getWidth(), random.nextInt(container.getHeight() - SPRITE_SHEET_HEIGHT));
			break;
		}
		if(left){
			// Angles 90 and -90 at length 2 give a straight crossing with no bounce.
			this.velocityPixelsPerDraw = new PolarVector2f(0+90, 2);
		}else{
			this.velocityPixelsPerDraw = new PolarVector2f(0-90, 2);
		}
		this.spriteSheet = new SpriteSheet(new Image("sprites/monitor_good.png"), SPRITE_SHEET_WIDTH, SPRITE_SHEET_HEIGHT);
		this.bounds = new Rectangle(location.x(), location.y(), WIDTH, HEIGHT);
	}

	@Override
	public void render(GameContainer container, Graphics g) throws SlickException {
		// The image is drawn as stored when moving from the left and mirrored for the other
		// direction, the opposite of Animal.
		if(left){
		g.drawImage(spriteSheet.getSubImage(currentFrame, 0), 
				location.x(), location.y());
		}else{
			g.drawImage(spriteSheet.getSubImage(currentFrame, 0).getFlippedCopy(true, false),
					location.x(), location.y());
		}
	}

	@Override
	public void update(GameContainer container, int deltaMS) throws SlickException {
		// Walking off the far edge removes the monitor without the -70 that a hit costs, as with
		// Animal.
		if(location.x() <= 0 && !left){
			this.markedForRemoval = true;
			this.walkingFX.stop();
		}
		if(location.x() >= container.getWidth() - WIDTH && left){
			this.markedForRemoval = true;
			this.walkingFX.stop();
		}
		// Time is zeroed rather than reduced, so with a 16 ms delta the monitor moves on the fifth
		// update and every fourth after that.
		if(time > 50){
			time = 0;
			location = location.add(velocityPixelsPerDraw);
		}
		time += deltaMS;
		accumulatedDeltaMS += deltaMS;
		if(accumulatedDeltaMS > FRAME_STEP_MS){
			// 400 ms from frame 1 gives (1 + 1) % 2 = 0 and leaves 100 ms.
			currentFrame = (currentFrame + accumulatedDeltaMS/FRAME_STEP_MS) % FRAMES;
			accumulatedDeltaMS %= FRAME_STEP_MS;
		}
		bounds.setX(location.x());
		bounds.setY(location.y());
		// This is the only call to markForRemoval in this class, so a dead monitor is scored at
		// its next update, and the flag check keeps it from scoring again.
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
		// A marked monitor reports no collisions.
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
		// No removal happens here; update turns health at or below zero into a single
		// markForRemoval.
		health -= damage;
	}
	
	public void stopSound(){
		this.walkingFX.stop();
	}

	@Override
	public Vector2f getLocation() {
		return location;
	}
}
