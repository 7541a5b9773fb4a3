/*
 * Turns a sprite list into touching pairs, plus a render hook that the brute-force strategy leaves
 * empty.
 */
package edu.evralix.cs339.snowfort.collision;

import edu.evralix.cs339.snowfort.sprite.Sprite;

import java.util.List;

import org.newdawn.slick.Graphics;

public interface CollisionStrategy {
	List<Collision> checkForCollisions(List<Sprite> sprites);
	void render(Graphics g);
}
