package edu.evralix.cs339.snowfort.sprite.throwableItem;

import edu.evralix.cs339.snowfort.sprite.Sprite;
import edu.evralix.cs339.snowfort.sprite.powerUps.PowerUp;

/**
 * Sprites that a thrower launches. They can be aimed, turned, and changed in range and damage.
 */
public interface ThrowableItem extends Sprite {
	/**
	 * This interface will specify sprites which are throwable items
	 * 
	 */
	void addPowerUp(PowerUp item);

	void setAngle(int destX, int destY);

	void changeVelocity(int x, int y);

	void rangeWasChanged(int x);

	void damageWasChanged(double x);

}
