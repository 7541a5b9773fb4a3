/*
 * Pairs two sprites found touching; collision strategies return these.
 */
package edu.evralix.cs339.snowfort.collision;

import edu.evralix.cs339.snowfort.sprite.Sprite;

public interface Collision {
	Sprite spriteA();
	Sprite spriteB();
}
