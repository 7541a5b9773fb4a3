/*
 * Implements the player's reloading state: each update adds one snowball to the player's ammo list
 * per second of elapsed time until the list reaches the bay size, then calls changeState to return
 * to throwing. It plays a two-frame animation at the shared player location. Its snowballs carry
 * the range and damage passed at construction, not power-up values.
 */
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

public final class PlayerReloadingState implements Player.State {

	private Player player;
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

	public PlayerReloadingState(Player player, Vector2f location,
			double rangePX, double damageMultiplier, String playerImageLocation) {
		this.player = player;
		this.location = location;
		this.rangePX = rangePX;
		this.damageMultiplier = damageMultiplier;
		reloadSpeedMS = 1000;

		try {
			image = new Image(playerImageLocation);
			// Frames are a third of the image width and 88 pixels high; only the first two columns
			// are shown because FRAMES is 2.
			spritesheet = new SpriteSheet(image, image.getWidth()/3, 88);
		} catch (SlickException e) {
			System.out.println("can't find image");
			e.printStackTrace();
		}
	}

	@Override
	public void addPowerUp(PowerUp powerUp) {
		// Added to throwing
	}

	@Override
	public void render(GameContainer container, Graphics g) {
		g.drawImage(spritesheet.getSubImage(currentFrame, 0), location.x(),
				location.y());
	}

	@Override
	public void throwObject(ThrowableItem item) {
		// Does nothing
	}

	public void update(GameContainer container, int deltaMS) {

		// Time is tested before this update's delta is added and keeps its remainder: at 1016 ms
		// one snowball is added and 16 ms carry over. It also carries over between visits to this
		// state.
		if (time >= reloadSpeedMS && player.getAmmoList().size() < player.getAmmoBaySize()) {
			time %= reloadSpeedMS;
			player.addToAmmo(new SnowBall(location, rangePX, damageMultiplier,
					player));
		}
		time += deltaMS;

		accumulatedDeltaMS += deltaMS;
		if (accumulatedDeltaMS > FRAME_STEP_MS) {
			currentFrame = (currentFrame + accumulatedDeltaMS / FRAME_STEP_MS)
					% FRAMES;
			accumulatedDeltaMS %= FRAME_STEP_MS;
		}

		// Also holds on the first update if the list was already full, so entering this state with
		// full ammo returns at once.
		if (player.getAmmoList().size() == player.getAmmoBaySize()) {
			player.changeState();
		}
	}
}
