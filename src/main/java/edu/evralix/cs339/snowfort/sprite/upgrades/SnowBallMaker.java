/*
 * Places a fixed, animated helper beside a throwing character that makes snowballs over time. Each
 * update advances a reload timer. When the timer reaches the reload interval and the character or
 * the linked pitcher has ammo room, it adds one snowball, alternating targets while the pitcher is
 * in the game. The same update steps the two-frame animation that render draws.
 */
package edu.evralix.cs339.snowfort.sprite.upgrades;

import edu.evralix.cs339.snowfort.sprite.Sprite;
import edu.evralix.cs339.snowfort.sprite.activeChars.ObjectThrower;
import edu.evralix.slickaddons.geom.CartesianVector2f;
import edu.evralix.slickaddons.geom.Vector2f;

import java.util.Objects;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.geom.Rectangle;

public class SnowBallMaker implements Upgrades{
	private static final String IMAGELOCATION = "sprites/maker_good.png";
	private static final int WIDTH = 132;
	private static final int HEIGHT = 90;
	/**
	 * Offsets from the top-left of the character's bounds: the maker sits 120 px left of it and 30
	 * px below it.
	 */
	private static final int X_DISTANCE_FROM_CHARACTER=-120;
	private static final int Y_DISTANCE_FROM_CHARACTER = 30;
	
	private boolean markedForRemoval = false;

	private Vector2f location;
	private SpriteSheet spriteSheet;
	public static final double COST = 200;
	/**
	 * Milliseconds since the last snowball was made; starting at zero means the first snowball
	 * waits a full reload interval.
	 */
	private int time;
	private Rectangle bounds;
	private int reloadSpeedMS;
	private ObjectThrower character;
	private SnowBallPitcher pitcher;
	
	private final int FRAMES = 2;
	private final int FRAME_STEP_MS = 200;
	private int currentFrame = 0;
	/**
	 * Time not yet turned into frame steps; it is kept below FRAME_STEP_MS after each step.
	 */
	private int accumulatedDeltaMS;

	private int snowBallsMade=0;

    public SnowBallMaker (ObjectThrower character, SnowBallPitcher pitcher) {
    	this.character = character;
    	this.pitcher = pitcher;
		// The position is read only here, so the maker stays put if the character moves later.
		location = new CartesianVector2f(character.getBounds().getX()+X_DISTANCE_FROM_CHARACTER, character.getBounds().getY()+Y_DISTANCE_FROM_CHARACTER);
		bounds = new Rectangle(location.x(), location.y(), WIDTH, HEIGHT);
		
		Image tempImage = null;
		try {
			tempImage = new Image(IMAGELOCATION);
		} catch (SlickException e) {
			System.out.println("can't find image");
			// A missing image stops construction rather than leaving the sprite sheet without an
			// image.
			throw new RuntimeException(e);
		}

		spriteSheet = new SpriteSheet(tempImage, WIDTH, HEIGHT);	
		reloadSpeedMS = 1000;
		
	}

	@Override
	public void render(GameContainer container, Graphics g) throws SlickException {
		// Draws column currentFrame of the sheet's single row of 132x90 cells.
		g.drawImage(spriteSheet.getSubImage(currentFrame, 0), location.x(), location.y());
	}

	@Override
	public void update(GameContainer container, int deltaMS) throws SlickException {
		if(time>=reloadSpeedMS && (character.getAmmoList().size()<character.getAmmoBaySize()
				|| (this.pitcher != null && this.pitcher.getAmmoList().size()<pitcher.getAmmoBaySize()))){
			time=0;
			if(pitcher != null && pitcher.isInGame()) {
			
				// Even counts feed the character and odd counts feed the pitcher, so counts 0, 1,
				// 2 go to character, pitcher, character. The count also grows while no pitcher is
				// in play, so the first target after the pitcher joins depends on the count so
				// far.
				if(snowBallsMade%2==0) {
					character.addToAmmo(character.makeSnowBall());
				}else {
					pitcher.addToAmmo(pitcher.makeSnowBall());
				}
				
				
			}else {
				character.addToAmmo(character.makeSnowBall());
			}
			snowBallsMade++;
		}

		time += deltaMS;
		this.accumulatedDeltaMS+=deltaMS;
		// The test is strictly greater than, so exactly 200 ms waits for the next update. With 450
		// ms stored on frame 0, the frame becomes (0 + 2) % 2 = 0 and 50 ms remains.
		if(this.accumulatedDeltaMS>this.FRAME_STEP_MS){
			this.currentFrame = (this.currentFrame+(this.accumulatedDeltaMS/this.FRAME_STEP_MS))%this.FRAMES;
			this.accumulatedDeltaMS %= FRAME_STEP_MS;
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
	public CollisionHandler collisionHandler() {
		return new CollisionHandler() {
		};
	}

	@Override
	public boolean collidesWith(Sprite s) {
		if (!isMarkedForRemoval() && s.getBounds().intersects(getBounds()))
			return true;
		return false;
	}

	@Override
	public boolean isMarkedForRemoval() {
		return markedForRemoval;
	}

	@Override
	public void markForRemoval() {
		markedForRemoval = true;
	}

	@Override
	public void stopSound() {
		
	}
	
	public Vector2f getLocation() {
		return this.location;
	}

    /**
     * Objects.equals lets two makers without a pitcher compare equal.
     */
    public boolean equals(Object obj) {
        if(obj instanceof SnowBallMaker){
            SnowBallMaker comp = (SnowBallMaker)obj;
            if(
				this.location.x() == comp.location.x() && 
				this.location.y() == comp.location.y() && 
				this.bounds.getX() == comp.bounds.getX() && 
				this.bounds.getY() == comp.bounds.getY() && 
				this.reloadSpeedMS == comp.reloadSpeedMS &&
				this.character.equals(comp.character) &&
				Objects.equals(this.pitcher, comp.pitcher)
			) {
                return true;
            }
        }
        return false;
    }
}
