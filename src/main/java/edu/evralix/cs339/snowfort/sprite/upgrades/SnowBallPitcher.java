/*
 * Fires snowballs automatically from beside a character. It starts with a full clip of twelve and
 * throws one every 500 ms while any remain. Each shot hands the item to the level state, then
 * drops the head of its own ammo list. The snowball maker refills this list through addToAmmo. It
 * checks isInGame to decide whether to share new snowballs with this pitcher.
 */
package edu.evralix.cs339.snowfort.sprite.upgrades;

import edu.evralix.cs339.snowfort.InLevelState;
import edu.evralix.cs339.snowfort.sprite.Sprite;
import edu.evralix.cs339.snowfort.sprite.activeChars.ObjectThrower;
import edu.evralix.cs339.snowfort.sprite.powerUps.PowerUp;
import edu.evralix.cs339.snowfort.sprite.throwableItem.SnowBall;
import edu.evralix.cs339.snowfort.sprite.throwableItem.ThrowableItem;
import edu.evralix.slickaddons.geom.CartesianVector2f;
import edu.evralix.slickaddons.geom.Vector2f;

import java.util.ArrayList;
import java.util.List;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.geom.Rectangle;

public class SnowBallPitcher implements Upgrades, ObjectThrower {
	private static final String IMAGELOCATION = "sprites/shooter1.png";
	/**
	 * The pitcher sits 40 px right of and 30 px below the character's top-left corner, fixed at
	 * construction.
	 */
	private static final int X_DISTANCE_FROM_CHARACTER=40;
	private static final int Y_DISTANCE_FROM_CHARACTER = 30;
	private static final int WIDTH = 20;
	private static final int HEIGHT = 20;
	
	private boolean markedForRemoval = false;
	private double rangePX;
	private double damageMultiplier;
	/**
	 * Serves both as the starting ammo count and as the size reported by getAmmoBaySize.
	 */
	private int clipSize=12;

	private Vector2f location;
	private SpriteSheet spriteSheet;
	private List<PowerUp> powerUps;
	public static final double COST = 300;
	private int time;
	private Rectangle bounds;
	private int shootingSpeedMS;
	private List<ThrowableItem> ammoList;
	private InLevelState inLevelState;

	/**
	 * False until setInGame is called; nothing here sets it back to false.
	 */
	private boolean isInGame=false;

    public SnowBallPitcher (ObjectThrower character, InLevelState playState) {
    	this.inLevelState = playState;
		// Only the character's position is used, and no reference to the character is kept.
		location = new CartesianVector2f(character.getBounds().getX()+X_DISTANCE_FROM_CHARACTER, character.getBounds().getY()+Y_DISTANCE_FROM_CHARACTER);
		bounds = new Rectangle(location.x(), location.y(), WIDTH, HEIGHT);

		Image tempImage = null;
		try {
			tempImage = new Image(IMAGELOCATION);
		} catch (SlickException e) {
			System.out.println("can't find image");
			e.printStackTrace();
		}

		spriteSheet = new SpriteSheet(tempImage, WIDTH, HEIGHT);	
		shootingSpeedMS = 500;
		rangePX = 400;
		damageMultiplier=1;
		powerUps = new ArrayList<>();
		ammoList = new ArrayList<>();
		// Every starting snowball gets this pitcher's location vector, a range of 400 and a
		// multiplier of 1.
		for(int i=0; i<this.clipSize; i++) {
			addToAmmo(new SnowBall(this.location, rangePX, damageMultiplier, this));
		}
		
	}

	@Override
	public void render(GameContainer container, Graphics g) throws SlickException {
		spriteSheet.draw(location.x(), location.y());
	}

	@Override
	public void update(GameContainer container, int deltaMS) throws SlickException {
		// time is checked before this update's delta is added. With 60 ms updates, shots come
		// every 540 ms, the first multiple of 60 at or above 500. While the list is empty, time
		// keeps growing, so a refill fires on the next update.
		if(time>=this.shootingSpeedMS && !ammoList.isEmpty()){
			time=0;
			throwObject(ammoList.get(0));
		}
		time += deltaMS;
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

	public void addPowerUp(PowerUp powerUp) {
		powerUps.add(powerUp);
	}

	@Override
	public void addToAmmo(ThrowableItem item) {
		ammoList.add(item);
	}

	@Override
	public void removeFromAmmo() {
		// Removes the head of the list; on an empty list ArrayList throws
		// IndexOutOfBoundsException, so callers need at least one item.
		ammoList.remove(0);
	}
	
	@Override
	public List<ThrowableItem> getAmmoList(){
		// Returns the live list, so the maker's size checks see shots and refills at once.
		return this.ammoList;
	}
	
	@Override
	public int getAmmoBaySize() {
		return this.clipSize;
	}
	
	@Override
	public SnowBall makeSnowBall() {
		// Uses the current range and multiplier, and shares the location vector.
		return new SnowBall(this.location, rangePX, damageMultiplier, this);
	}

	@Override
	public void throwObject(ThrowableItem item) {
		// The given item is thrown, but the list's head is removed; update always passes the head,
		// so the two match.
		inLevelState.throwItem(item);
		removeFromAmmo();
	}

	public boolean isInGame() {
		return isInGame;
	}
	
	public void setInGame() {
		this.isInGame = true;
	}

	@Override
	public void stopSound() {
		
	}
	
	public Vector2f getLocation() {
		return this.location;
	}

    @Override
    public boolean equals(Object obj) {
        // Ammo, location and the timer are not compared.
        if(obj instanceof SnowBallPitcher){
            SnowBallPitcher comp = (SnowBallPitcher) obj;
            if(            
				this.bounds.equals(comp.bounds) &&
				this.clipSize == comp.clipSize &&
				this.damageMultiplier == comp.damageMultiplier &&
				this.inLevelState.equals(comp.inLevelState) &&
				this.powerUps.equals(comp.powerUps) &&
				this.rangePX == comp.rangePX &&
				this.shootingSpeedMS == comp.shootingSpeedMS &&
				this.spriteSheet.equals(comp.spriteSheet)
			) 
			{
                return true;
            }
        }
        return false;
    }
}
