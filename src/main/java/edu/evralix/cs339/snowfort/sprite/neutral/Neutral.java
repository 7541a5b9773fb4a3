/*
 * A sprite that takes damage and reports whether it is still alive.
 */
package edu.evralix.cs339.snowfort.sprite.neutral;

import edu.evralix.cs339.snowfort.sprite.Sprite;

/**
 * Neutral character
 */
public interface Neutral extends Sprite {

	boolean isAlive();

	void doDamage(double damage);
}
