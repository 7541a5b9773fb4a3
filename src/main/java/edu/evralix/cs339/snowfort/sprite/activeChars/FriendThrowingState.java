/*
 * Runs the friend's throwing behaviour each frame: it applies queued power-ups, then about once a
 * second aims the front ball of the friend's ammo at the nearest enemy and hands it to the level.
 * Water is used at once, while Twinkie and MellowYellow raise range or damage for 20 seconds and
 * write the current values onto the next ball to be thrown. A throw restarts a short animation
 * that ends on idle frame 4.
 */
package edu.evralix.cs339.snowfort.sprite.activeChars;

import edu.evralix.cs339.snowfort.InLevelState;
import edu.evralix.cs339.snowfort.sprite.powerUps.MellowYellow;
import edu.evralix.cs339.snowfort.sprite.powerUps.PowerUp;
import edu.evralix.cs339.snowfort.sprite.powerUps.Twinkie;
import edu.evralix.cs339.snowfort.sprite.powerUps.WarmGloves;
import edu.evralix.cs339.snowfort.sprite.powerUps.Water;
import edu.evralix.cs339.snowfort.sprite.throwableItem.ThrowableItem;
import edu.evralix.slickaddons.geom.Vector2f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;

/**
 * An implementation of the state pattern that represents the Friends throwing state
 * The friend, in this state throws objects at enemies in the room
 */
public final class FriendThrowingState implements Friend.State {

	private Friend friend;
	private FriendReloadState reloadingState;
	/**
	 * Expired timed power-ups are set to null in place and purged after the loop in update, so
	 * indexes stay valid during the loop.
	 */
	private List<PowerUp> powerUps;
	private Random random;
	private Image image;
	private SpriteSheet spritesheet;
	private double damageMultiplier;
    private int rangePX;
    private Vector2f location;
    /**
     * Milliseconds since the last throw check; it is reset to 0 rather than reduced, so any excess
     * over 1000 is dropped.
     */
    private int time;
    private InLevelState inLevelState;
    private final int FRAMES = 5;
    private final int FRAME_STEP_MS = 250;
    /**
     * Frame 4 is the idle pose; update only animates while the frame differs from it.
     */
    private int currentFrame = 4;
    private int accumulatedDeltaMS = 0;
    /**
     * A zero timer means the boost has not been applied yet, which is how the manage methods add
     * it only on their first call.
     */
    private int twinkieTimer = 0;
    private int mellowYellowTimer = 0;
	
	/**
	 *Constructor for this state.
	 */
	public FriendThrowingState(Friend friend, InLevelState inLevel, Vector2f location, int rangePX, double damageMultiplier, String friendImageLocation) throws SlickException {
		this.friend = friend;
		this.location = location;
		this.rangePX = rangePX;
		this.damageMultiplier = damageMultiplier;
		this.random = new Random();	
		this.inLevelState = inLevel;
		friend.enterState(reloadingState);
		powerUps = new ArrayList<>();
		try 
		{
            image = new Image(friendImageLocation);
            spritesheet = new SpriteSheet(image, 49, 88);
        } catch (SlickException e) {
            System.out.println("can't find image");
            e.printStackTrace();
        }
	}

	@Override
	public void render(GameContainer container, Graphics g) {
	    g.drawImage(spritesheet.getSubImage(currentFrame, 0), location.x(), location.y());
	}

	@Override
	public void update(GameContainer container, int deltaMS) {
		ArrayList<Integer> waterIndexes = new ArrayList<Integer>();
		for(int i = 0; i < powerUps.size(); i++)
		{
			if(powerUps.get(i) instanceof Water)
			{
				inLevelState.applyWater();
				waterIndexes.add(i);
			}
			else if(powerUps.get(i) instanceof Twinkie)
			{
				manageTwinkie(deltaMS, i);
			}
			else if(powerUps.get(i) instanceof MellowYellow)
			{
				manageMellowYellow(deltaMS, i);
			}
			else if(powerUps.get(i) instanceof WarmGloves)
			{
				manageWarmGloves(deltaMS, i);
			}
		}
		
		// remove from the highest index down so earlier removals don't shift later ones
		for(int k = waterIndexes.size() - 1; k >= 0; k--)
			powerUps.remove(waterIndexes.get(k).intValue());
		waterIndexes.clear();
		// Drops the slots nulled by manageTwinkie or manageMellowYellow when they expire.
		powerUps.removeAll(Collections.singleton(null));
		
		if(time >= 1000)
		{
			time = 0;
			if(!friend.getAmmoList().isEmpty())
			{
				Vector2f closestEnemyLoc = findClosestEnemy();
				if(closestEnemyLoc != null)
				{
					// A location of (-1, -1) counts as no enemy, and nothing is thrown.
					if(closestEnemyLoc.x() != -1 || closestEnemyLoc.y() != -1)
					{
						// Picks one of three aim points 50 px below the enemy: an enemy at (400,
						// 100) gives (400, 150), (350, 150) or (450, 150).
						int whichDirection = random.nextInt(3);
						if(whichDirection == 0)
							friend.getAmmoList().get(0).changeVelocity((int)closestEnemyLoc.x(), (int)closestEnemyLoc.y() + 50);
						else if(whichDirection == 1)
							friend.getAmmoList().get(0).changeVelocity((int)closestEnemyLoc.x() - 50, (int)closestEnemyLoc.y() + 50);
						else
							friend.getAmmoList().get(0).changeVelocity((int)closestEnemyLoc.x() + 50, (int)closestEnemyLoc.y() + 50);
						// Throws index 0, the ball just aimed; throwObject then removes index 0
						// from the ammo.
						throwObject(friend.getAmmoList().get(0));
						currentFrame = 2;
						accumulatedDeltaMS = 0;
					}
				}
			
			}
			
		}
				
		time += deltaMS;
        accumulatedDeltaMS += deltaMS;
        // if enough time has passed, change the frame, otherwise roll over
        // and save the remainder
        if (currentFrame != 4 && accumulatedDeltaMS > FRAME_STEP_MS) {
            currentFrame = (currentFrame + (accumulatedDeltaMS / FRAME_STEP_MS)) % FRAMES;
            accumulatedDeltaMS = accumulatedDeltaMS % FRAME_STEP_MS;
        }
	}
	
	/**
	 * i is the power-up's index in powerUps; range rises, for example from 350 to 550 px, for
	 * 20000 ms of accumulated update time.
	 */
	public void manageTwinkie(int deltaMS, int i)
	{
		if(twinkieTimer == 0)
		{
			rangePX += 200;
		}
		twinkieTimer += deltaMS;
		if(twinkieTimer >= 20000)
		{
			rangePX -= 200;
			twinkieTimer = 0;
			// Emptied in place, so update's loop reaches the next power-up this frame.
			powerUps.set(i, null);
		}
		// Applied after the expiry check, so the front ball also gets the restored range.
		if(!friend.getAmmoList().isEmpty())
			friend.getAmmoList().get(0).rangeWasChanged(rangePX);
	}
	
	public void manageMellowYellow(int deltaMS, int i)
	{
		// damageMultiplier rises from 1.0 to 11.0, for instance, and the front ball is resynced
		// every frame, so whichever ball is thrown next carries the current value.
		if(mellowYellowTimer == 0)
		{
			damageMultiplier += 10;
		}
		mellowYellowTimer += deltaMS;
		if(mellowYellowTimer >= 20000)
		{
			damageMultiplier -= 10;
			mellowYellowTimer = 0;
			powerUps.set(i, null);
		}
		if(!friend.getAmmoList().isEmpty())
			friend.getAmmoList().get(0).damageWasChanged(damageMultiplier);
	}
	
	public void manageWarmGloves(int deltaMS, int i)
	{
		// warm gloves have no effect on the friend
	}

	/**
	 *Returns the location of the enemy closest to the friend
	 */
	public Vector2f findClosestEnemy()
	{
		return inLevelState.getClosestEnemyVector(friend);
	}

	@Override
	public void throwObject(ThrowableItem item) {
		inLevelState.throwItem(item);
		friend.removeFromAmmo();
	}

	@Override
	public void addPowerUp(PowerUp powerUp) {
		// Friend.addPowerUp always forwards here, so power-ups picked up while reloading wait in
		// this list until this state updates again.
		powerUps.add(powerUp);
	}
}
