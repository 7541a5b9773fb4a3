/*
 * Finds every colliding pair of sprites by testing each unordered pair once, and wraps each hit in
 * an anonymous Collision whose spriteA is the sprite earlier in the list.
 */
package edu.evralix.cs339.snowfort.collision;

import edu.evralix.cs339.snowfort.sprite.Sprite;

import java.util.ArrayList;
import java.util.List;

import org.newdawn.slick.Graphics;

public class BruteForceStrategy implements CollisionStrategy {

	@Override
	public List<Collision> checkForCollisions(List<Sprite> sprites) {
		List<Collision> collisions = new ArrayList<>();
		for (int i = 0; i < sprites.size(); i++) {
			// Starting j at i + 1 skips self-tests and reversed duplicates, so 4 sprites cost 6
			// checks; only r1.collidesWith(r2) is asked, never the reverse.
			for (int j = i + 1; j < sprites.size(); j++) {
                final Sprite r1 = sprites.get(i);
                final Sprite r2 = sprites.get(j);
                if (r1.collidesWith(r2)) {
                    collisions.add(new Collision() {

                        @Override
                        public Sprite spriteA() {
                            return r1;
                        }

                        @Override
                        public Sprite spriteB() {
                            return r2;
                        }
                    });
                }
			}
		}
		return collisions;
	}

	@Override
	public void render(Graphics g) {
		
	}

}
