package edu.evralix.cs339.snowfort.sprite.activeChars;

import edu.evralix.cs339.snowfort.InLevelState;
import edu.evralix.cs339.snowfort.sprite.Sprite;
import edu.evralix.cs339.snowfort.sprite.powerUps.PowerUp;
import edu.evralix.cs339.snowfort.sprite.throwableItem.SnowBall;
import edu.evralix.cs339.snowfort.sprite.throwableItem.ThrowableItem;
import edu.evralix.slickaddons.geom.CartesianVector2f;
import edu.evralix.slickaddons.geom.Vector2f;

import java.util.ArrayList;
import java.util.List;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

/**
 *This class represents the Friend NPC that will appear in the level and help the player.
 *It throws snow balls at enemies and switches between throwing and reloading when clicked.
 */

public class Friend implements ObjectThrower{
	
	/**
	 * Both states are built once and reused; changeState compares currentState against this exact
	 * throwingState instance.
	 */
	private FriendThrowingState throwingState;
	private FriendReloadState reloadingState;
	private List<ThrowableItem> ammoList;
	private Rectangle bounds;
	private State currentState;
	private Vector2f location;
	private static final int WIDTH = 49, HEIGHT = 88;
	private int rangePX;
    private double damageMultiplier;
	private boolean markedForRemoval = false;
    private final int AMMO_MAX_CAPACITY = 12;
    private int clipSize;
    private String throwingSpriteLoc;
    private String reloadingSpriteLoc;
	
	public Friend(CartesianVector2f location, InLevelState playState, 
	              String throwingSpriteLoc, String reloadingSpriteLoc) throws SlickException {
	    // clipSize starts at AMMO_MAX_CAPACITY and nothing here changes it.
	    this.clipSize = AMMO_MAX_CAPACITY;
	    this.rangePX = 350;
	    this.damageMultiplier = 1.0;
	    this.location = location;
	    this.throwingSpriteLoc = throwingSpriteLoc;
	    this.reloadingSpriteLoc = reloadingSpriteLoc;
	    bounds = new Rectangle(location.x(), location.y() , WIDTH, HEIGHT);
        // currentState is set only after both states exist, so any state entered from a state
        // constructor is replaced by throwingState.
        throwingState = new FriendThrowingState(this, playState, location, rangePX, damageMultiplier, this.throwingSpriteLoc);
        reloadingState = new FriendReloadState(this, location, rangePX, damageMultiplier, this.reloadingSpriteLoc);
        currentState = throwingState;
        ammoList = new ArrayList<>();
        // Starts full with twelve snowballs; addToAmmo would drop any beyond AMMO_MAX_CAPACITY.
        for(int i = 0; i < clipSize; i++)
        {
            // Each snowball takes the range and multiplier as they are now; later power-up changes
            // reach it only through rangeWasChanged or damageWasChanged.
            addToAmmo(new SnowBall(location, rangePX, damageMultiplier, this));
        }
	}
	
	public void update(GameContainer container, int deltaMS) throws SlickException {
	    currentState.update(container, deltaMS);
	}
	
	public void render(GameContainer container, Graphics g) {
	    currentState.render(container, g);
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public void accept(Visitor v) {
		v.visit(this);
	}

	public CollisionHandler collisionHandler() {
		return new CollisionHandler() {};
	}

	public boolean collidesWith(Sprite s) {
		// Once marked for removal the friend collides with nothing.
		if (!isMarkedForRemoval() && s.getBounds().intersects(getBounds()))
			return true;
		return false;
	}

	public boolean isMarkedForRemoval() {
		return markedForRemoval;
	}

	public void markForRemoval() {
		markedForRemoval = true;
	}
	
	public interface State {
		void update(GameContainer container, int deltaMS);
		void render(GameContainer container, Graphics g);
		void addPowerUp(PowerUp powerUp);
		void throwObject(ThrowableItem item);
	}
	
	public void enterState(State entering) {
		currentState = entering;
	}

	/**
	 *applies power up to the throwing state
	 */
	public void addPowerUp(PowerUp powerUp){
		// Power-ups always go to the throwing state, even while reloading, and act only when that
		// state updates.
		throwingState.addPowerUp(powerUp);
	}
	
	/**
	 * Adds a given ThrowableItem to the Friend's current ammo supply
	 */
	public void addToAmmo(ThrowableItem item)
	{
	    // Items past 12 are silently dropped, so callers may add without checking.
	    if(ammoList.size() < AMMO_MAX_CAPACITY)
	        ammoList.add(item);
	}
	
	/**
	 * Removes a ThrowableItem from the Friends current ammo supply
	 */
	public void removeFromAmmo()
	{
	    // Removes the front item; on an empty list ArrayList throws IndexOutOfBoundsException, so
	    // callers check first.
	    ammoList.remove(0);
	}
	
	/**
	 * Returns the friend's current list of ThrowableItems in ammo
	 */
	public List<ThrowableItem> getAmmoList()
	{
	    // The live list is returned; callers' changes alter the friend's ammo.
	    return ammoList;
	}
	
	/**
	 * This is capacity, not the current count; use getAmmoList().size() for that.
	 */
	public int getAmmoBaySize() {
	    return clipSize;
	}
	
	public SnowBall makeSnowBall()
    {
        return new SnowBall(location, rangePX, damageMultiplier, this);
    }

	/**
	 * Throws a given abstract object
	 */
	public void throwObject(ThrowableItem item) {
		// Throws only while in the throwing state; the reloading state ignores this.
		currentState.throwObject(item);
	}

	/**
	 * Changes from the current state to the next
	 * State changes serve to throw or reload items
	 */
	public void changeState()
	{
		if(currentState.equals(throwingState))
			enterState(reloadingState);
		else
			enterState(throwingState);
	}
	
	/**
	 * A click inside the friend's bounds toggles between throwing and reloading.
	 */
	public void mousePressed(int button, int x, int y)
    {
	    if(bounds.contains(x, y))
	        changeState();
    }

	@Override
	public void stopSound() {		
	}

	@Override
	public Vector2f getLocation() {
		return location;
	}

}
