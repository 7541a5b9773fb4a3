/*
 * Implements the player's throwing state, which holds the player's power-ups and applies them on
 * each update. Water is applied to the level once and dropped. Twinkie raises range by 200 and
 * MellowYellow raises the damage multiplier by 10, each for 20000 ms, and the current value is
 * pushed onto the head of the ammo list, the next item to be thrown. A throw passes the item to
 * the level, removes it from the player's ammo and replays the throw animation, which stops on its
 * last, idle frame.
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

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;

public final class PlayerThrowingState implements Player.State {

	private Player player;
	private PlayerReloadingState reloadingState;
	private List<PowerUp> powerUps;
	private Image image;
	private SpriteSheet spritesheet;
	/**
	 * Working copies that the timed power-ups raise and lower, starting from the player's values.
	 */
	private double damageMultiplier;
	private int rangePX;
	private Vector2f location;
	private int time;
	private InLevelState inLevelState;
	private final int FRAMES = 5;
	private final int FRAME_STEP_MS = 250;
	private int currentFrame = 4;
	private int accumulatedDeltaMS = 0;
	/**
	 * One timer per effect type, shared by every power-up of that type in the list, so two
	 * Twinkies present advance it twice per update; zero means the effect is inactive.
	 */
	private int twinkieTimer = 0;
	private int mellowYellowTimer = 0;

	public PlayerThrowingState(Player player, InLevelState inLevel,
			Vector2f location, int rangePX, double damageMultiplier,
			String playerImageLocation) throws SlickException {
		this.player = player;
		inLevelState = inLevel;
		this.location = location;
		this.rangePX = rangePX;
		this.damageMultiplier = damageMultiplier;

		powerUps = new ArrayList<>();

		try {
			image = new Image(playerImageLocation);
			// Splits the sheet into FRAMES equal columns over the full image height.
			spritesheet = new SpriteSheet(image, image.getWidth() / FRAMES,
					image.getHeight());
		} catch (SlickException e) {
			System.out.println("can't find image");
			e.printStackTrace();
		}
	}

	@Override
	public void render(GameContainer container, Graphics g) {
		g.drawImage(spritesheet.getSubImage(currentFrame, 0), location.x(),
				location.y());
	}

	@Override
	public void update(GameContainer container, int deltaMS) {

		// Water indexes are gathered and removed after the loop, since removing inside it would
		// shift the next element past the index.
		ArrayList<Integer> waterIndexes = new ArrayList<>();
		for (int i = 0; i < powerUps.size(); i++) {
			if (powerUps.get(i) instanceof Water) {
				inLevelState.applyWater();
				waterIndexes.add(i);

			} else if (powerUps.get(i) instanceof Twinkie) {
				manageTwinkie(deltaMS, i);
			} else if (powerUps.get(i) instanceof MellowYellow) {
				manageMellowYellow(deltaMS, i);
			} else if (powerUps.get(i) instanceof WarmGloves) {
				manageWarmGloves(deltaMS, i);
			}
		}
		// Removed from the highest index down, so earlier removals don't shift later ones.
		for (int k = waterIndexes.size() - 1; k >= 0; k--) {
			powerUps.remove(waterIndexes.get(k).intValue());
		}
		waterIndexes.clear();
		// Drops the slots nulled by expired timed effects.
		powerUps.removeAll(Collections.singleton(null));
		time += deltaMS;

		// The last frame is the idle pose; animation only runs after a throw.
		accumulatedDeltaMS += deltaMS;
		// After a throw sets frame 2, this shows frame 3 and then idle frame 4, one step per 250
		// ms, and stops there.
		if (currentFrame != FRAMES - 1 && accumulatedDeltaMS > FRAME_STEP_MS) {
			currentFrame = (currentFrame + accumulatedDeltaMS / FRAME_STEP_MS)
					% FRAMES;
			accumulatedDeltaMS %= FRAME_STEP_MS;
		}
	}

	public void manageTwinkie(int deltaMS, int i) {
		if (twinkieTimer == 0) {
			// With 16 ms updates, range goes from 500 to 700 on the first call and back to 500 on
			// the 1250th call, when the timer reaches 20000.
			rangePX += 200;
		}
		twinkieTimer += deltaMS;
		if (twinkieTimer >= 20000) {
			rangePX -= 200;
			twinkieTimer = 0;
			// Emptied in place, so update's loop reaches the next power-up this frame.
			powerUps.set(i, null);
		}
		if (!player.getAmmoList().isEmpty()) {
			// Only the next snowball to be thrown gets the new range, and it is re-applied every
			// update, the restored range included once the effect ends.
			player.getAmmoList().get(0).rangeWasChanged(rangePX);
		}
	}

	public void manageMellowYellow(int deltaMS, int i) {
		if (mellowYellowTimer == 0) {
			// Same pattern as manageTwinkie: +10 on the first call, undone once 20000 ms have
			// passed.
			damageMultiplier += 10;
		}
		mellowYellowTimer += deltaMS;
		if (mellowYellowTimer >= 20000) {
			damageMultiplier -= 10;
			mellowYellowTimer = 0;
			powerUps.set(i, null);
		}
		if (!player.getAmmoList().isEmpty()) {
			player.getAmmoList().get(0).damageWasChanged(damageMultiplier);
		}
	}

	public void manageWarmGloves(int deltaMS, int i) {
	}

	@Override
	public void throwObject(ThrowableItem item) {
		inLevelState.throwItem(item);
		player.removeFromAmmo();
		// Restarts the throw animation partway through the sheet, dropping the time spent idle.
		currentFrame = 2;
		accumulatedDeltaMS = 0;
	}

	@Override
	public void addPowerUp(PowerUp powerUp) {
		powerUps.add(powerUp);
	}
}
