/*
 * Contract for sprites that keep an ammo list of throwable items, hand items to the level, take
 * power-ups and make snowballs; Player implements it and its states call back through it.
 */
package edu.evralix.cs339.snowfort.sprite.activeChars;

import edu.evralix.cs339.snowfort.sprite.Sprite;
import edu.evralix.cs339.snowfort.sprite.powerUps.PowerUp;
import edu.evralix.cs339.snowfort.sprite.throwableItem.SnowBall;
import edu.evralix.cs339.snowfort.sprite.throwableItem.ThrowableItem;

import java.util.List;

public interface ObjectThrower extends Sprite{

	public void throwObject(ThrowableItem item);
	public void addPowerUp(PowerUp powerUp);
	public void addToAmmo(ThrowableItem snowBall);
	public void removeFromAmmo();
	public List<ThrowableItem> getAmmoList();
	public int getAmmoBaySize();
	public SnowBall makeSnowBall();
}
