/*
 * A neutral sprite, one of four animal kinds picked at random, that enters from the left or right
 * edge at a random height and crosses at 5 pixels per move step. Update first runs boundryCheck,
 * which removes the animal without penalty once it reaches the far edge or moves upward past y =
 * 0. It then moves the animal once more than 50 ms have built up, cycles two frames every 300 ms
 * and syncs the shared bounds. Hitting it with enough damage calls markForRemoval, which subtracts
 * 30 from the level score. Its collision handler only consumes snowballs that touch it.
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

public class Animal implements Neutral{
	/**
	 * Holds one of the four kind names set by the constructor's switch; it is read only to pick
	 * the sprite image.
	 */
	private String animalType = new String();
	private final static int WIDTH = 73;
	private final static int HEIGHT = 58;
	private final static int SPRITE_SHEET_WIDTH = 73;
	private final static int SPRITE_SHEET_HEIGHT = 58;
	private Rectangle bounds;
	private double health = 1;
	private boolean markedForRemoval = false;
	private Vector2f location;
	private Vector2f velocityPixelsPerDraw;
	private SpriteSheet spriteSheet;
	/**
	 * Two animation columns, advanced once more than 300 ms have built up.
	 */
	private final int FRAMES = 2;
	private final int FRAME_STEP_MS = 300;
	private int currentFrame = 0;
	private int accumulatedDeltaMS = 0;
	/**
	 * Passed to changeScore on a hit removal, so hitting an animal costs 30 points.
	 */
	private int value = -30;
	private Random random;
	/**
	 * True means the animal entered at x = 0 and moves toward the right edge; false means it
	 * entered at the container's width.
	 */
	private boolean left;
	/**
	 * Milliseconds since the last move step, zeroed when a step is taken.
	 */
	private int time;
	private Sound walkingFX;
	private InLevelState inLevelState;
	/**
	 * Kept so boundryCheck can read the container width without a parameter.
	 */
	private GameContainer container;
	
	/**
	 * This is just the standard set up that sprites will do,
	 * setting up what sprite to grab and where to put.
	 * This also allows for determining if it crosses from
	 * left or right of the screen.
	 */

	public Animal(GameContainer container, InLevelState playState) throws SlickException {
		this.inLevelState = playState;
		this.container = container;
		this.walkingFX = new Sound("soundFX/SnowWalk_Person.ogg");
		walkingFX.loop(1, 2000);
		random = new Random();
		
		// nextInt(4) yields 0 to 3, so exactly one of the four kinds is set.
		switch (random.nextInt(4)) {
		case 0: this.animalType = "raccoon";
				break;
		case 1: this.animalType = "squirrel";
				break;
		case 2: this.animalType = "dog";
				break;
		case 3: this.animalType = "cat";
				break;
		}
		
		switch (random.nextInt(2)) {
		case 0:	this.left = true;
				// The y is drawn from 0 to height - 59, so a 600-pixel container gives 0 to 541
				// and the 58-pixel sprite stays inside.
				this.location = new CartesianVector2f(0, random.nextInt(container.getHeight() - SPRITE_SHEET_HEIGHT));
			break;
		case 1: this.left = false;
				// A right-side start sits at x = width, beyond width - WIDTH; boundryCheck only
				// tests that edge when left is true, so this start is not removed at once.
				this.location = new CartesianVector2f(container.getWidth(), random.nextInt(container.getHeight() - SPRITE_SHEET_HEIGHT));
			break;
		}
		
		if(left){
			// Angles 90 and -90 at length 5 give a straight crossing opposite to the entry edge,
			// with no bounce.
			this.velocityPixelsPerDraw = new PolarVector2f(0+90, 5);
		}else{
			this.velocityPixelsPerDraw = new PolarVector2f(0-90, 5);
		}
		Image tempImage;
		// Each kind maps to its own sheet of 73 by 58 cells.
		if(animalType.equals("raccoon")){
			 tempImage = new Image("sprites/raccoon_good.png");
		}else if(animalType.equals("squirrel")){
			 tempImage = new Image("sprites/squirrel_good.png");
		}else if(animalType.equals("dog")){
			 tempImage = new Image("sprites/dog_good.png");
		}else if(animalType.equals("cat")){
			 tempImage = new Image("sprites/cat_good.png");
		}else{
			 tempImage = new Image("sprites/raccoon_good.png");
		}
		//Housekeeping for images
		this.spriteSheet = new SpriteSheet(tempImage, SPRITE_SHEET_WIDTH, SPRITE_SHEET_HEIGHT);
		this.bounds = new Rectangle(location.x(), location.y(), WIDTH, HEIGHT);
	}

	@Override
	public void render(GameContainer container, Graphics g) throws SlickException {
		// The image is mirrored when moving from the left, so the sprite faces its direction of
		// travel.
		if(left){
		g.drawImage(spriteSheet.getSubImage(currentFrame, 0).getFlippedCopy(true, false), 
				location.x(), location.y());
		}else{
			g.drawImage(spriteSheet.getSubImage(currentFrame, 0),
					location.x(), location.y());
		}
	}

	@Override
	public void update(GameContainer container, int deltaMS) throws SlickException {
		// The edge check runs before the move step, so removal uses the position from the previous
		// update.
		boundryCheck();
		// Time is zeroed rather than reduced, so with a 16 ms delta the animal moves on the fifth
		// update and every fourth after that.
		if(time > 50){
			time = 0;
			location = location.add(velocityPixelsPerDraw);
		}
		time += deltaMS;
		accumulatedDeltaMS += deltaMS;
		if(accumulatedDeltaMS > FRAME_STEP_MS){
			// 650 ms from frame 1 gives (1 + 3) % 2 = 0 and leaves 50 ms.
			currentFrame = (currentFrame + accumulatedDeltaMS/FRAME_STEP_MS) % FRAMES;
			accumulatedDeltaMS %= FRAME_STEP_MS;
		}
		bounds.setX(location.x());
		bounds.setY(location.y());
		// The flag check stops a score change from being repeated once the animal is marked.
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
		// A marked animal reports no collisions.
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
	
	/**
	 * Removes the animal without touching the score, for animals that leave the screen unhit.
	 */
	private void noPenaltyRemoval(){
		this.markedForRemoval = true;
		this.walkingFX.stop();
	}
	
	public void boundryCheck(){
		// Each edge counts only as the exit edge, checked against the entry side, so the edge an
		// animal enters at never removes it.
		if(location.x() <= 0 && !left){
			noPenaltyRemoval();
		}
		if(location.x() >= container.getWidth() - WIDTH && left){
			noPenaltyRemoval();
		}
		// This only fires when the velocity has an upward y part; the constant 90 and -90 headings
		// are tested against that too.
		if(location.y() <= 0 && velocityPixelsPerDraw.y() < 0){
			noPenaltyRemoval();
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
		if(health <= 0){
			// Dropping to zero or below removes the animal and applies the -30 at once.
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
