package edu.evralix.cs339.snowfort.sprite.activeChars;

import edu.evralix.cs339.snowfort.sprite.Sprite;

/**
 * Marks hostile sprites, which snowballs damage until they are no longer alive.
 */
public interface Enemy extends Sprite {

	boolean isAlive();

	void doDamage(double damage);
}
