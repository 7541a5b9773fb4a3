package edu.evralix.cs339.snowfort.sprite.activeChars;

import edu.evralix.cs339.snowfort.sprite.powerUps.PowerUp;
import edu.evralix.cs339.snowfort.sprite.throwableItem.SnowBall;
import edu.evralix.cs339.snowfort.sprite.throwableItem.ThrowableItem;
import edu.evralix.slickaddons.geom.Vector2f;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;

/**
 * An implementation of the state pattern that represents the Friends reloading state
 * In this state - friend adds a snow ball to its ammo list each time the loading time has run out
 */
public final class FriendReloadState implements Friend.State {

	private Friend friend;
	private Image image;
	private SpriteSheet spritesheet;
	private int time;
	private Vector2f location;
    private double rangePX;
    private double damageMultiplier;
    private int reloadSpeedMS;
    private final int FRAMES = 2;
    private final int FRAME_STEP_MS = 500;
    private int currentFrame = 0;
    private int accumulatedDeltaMS = 0;

	/**
	 *Constructor for this state
	 */
	public FriendReloadState(Friend friend, Vector2f location, double rangePX, double damageMultiplier, String friendImageLocation) {
		this.friend = friend;
		this.location = location;
		this.rangePX = rangePX;
		this.damageMultiplier = damageMultiplier;
		this.reloadSpeedMS = 1000;
        try {
            image = new Image(friendImageLocation);
            // 49 by 88 matches Friend's WIDTH and HEIGHT, one frame per cell.
            spritesheet = new SpriteSheet(image, 49, 88);
        } catch (SlickException e) {
            System.out.println("can't find image");
            e.printStackTrace();
        }
    }

	/**
	 * Power-ups are not kept here; Friend routes them to the throwing state.
	 */
	@Override
	public void addPowerUp(PowerUp powerUp) {
	}

	@Override
	public void render(GameContainer container, Graphics g) {
        g.drawImage(spritesheet.getSubImage(currentFrame, 0), location.x(), location.y());
	}

	@Override
	public void throwObject(ThrowableItem item) {
	}
	
	public void update(GameContainer container, int deltaMS)
	{
	    // At most one snowball per update once 1000 ms has built up; the modulo keeps the
	    // overshoot, so 1030 ms leaves 30. The check runs before this frame's delta is added.
	    if(time >= reloadSpeedMS && friend.getAmmoList().size() < 12)
        {
            time = time % reloadSpeedMS;
            friend.addToAmmo(new SnowBall(location, rangePX, damageMultiplier, friend));
        }
        time += deltaMS;
        accumulatedDeltaMS += deltaMS;
        // if enough time has passed, change the frame, otherwise roll over
        // and save the remainder
        if (accumulatedDeltaMS > FRAME_STEP_MS) {
            // Advances one frame per whole step elapsed: 1200 ms from frame 0 gives (0 + 2) % 2 =
            // 0, leaving 200.
            currentFrame = (currentFrame + (accumulatedDeltaMS / FRAME_STEP_MS)) % FRAMES;
            accumulatedDeltaMS = accumulatedDeltaMS % FRAME_STEP_MS;
        }
	    // When full, switches back; changeState moves to throwing because currentState is this
	    // instance.
	    if(friend.getAmmoList().size() == 12)
	    {
	    	friend.changeState();
	    }
	}

}
