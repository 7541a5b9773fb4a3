/*
 * Models the fort as one sprite with three health points, drawn as three images but collided as a
 * single screen-wide strip. Health goes down through doDamage and back up through applyWater, and
 * update then picks the matching sprite-sheet frame that render draws. Its collision handler has
 * empty bodies for every visit, so it reacts to no sprite type.
 */
package edu.evralix.cs339.snowfort.sprite;

import edu.evralix.cs339.snowfort.sprite.activeChars.MiddleSchooler;
import edu.evralix.cs339.snowfort.sprite.activeChars.SmallKid;
import edu.evralix.cs339.snowfort.sprite.activeChars.SportsRunner;
import edu.evralix.cs339.snowfort.sprite.activeChars.YoungRunner;
import edu.evralix.cs339.snowfort.sprite.upgrades.Upgrades;
import edu.evralix.slickaddons.geom.CartesianVector2f;
import edu.evralix.slickaddons.geom.Vector2f;

import java.util.List;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.geom.Rectangle;

public class Fort implements Sprite {
	
	private static final Vector2f LOCATION = new CartesianVector2f(330f, 430f);
	private int health = 3;
	private List<Upgrades> upgrades;
	private SpriteSheet spriteSheet;
	private Rectangle bounds;
	/**
	 * Frame size within the fort sprite sheet; HEIGHT also sets the height of the collision strip.
	 */
	private static final int WIDTH = 90, HEIGHT = 46;
	private Image image;
	private int currentFrame = 0;
	
	public Fort(GameContainer container) {
		try {
			image = new Image("sprites/fort.png");
		} catch (SlickException e) {
			System.out.println("Fort Image not found");
			e.printStackTrace();
		}
		spriteSheet = new SpriteSheet(image, WIDTH, HEIGHT);
		// The bounds run from x = 0 across the full screen width at y = 430, so anything crossing
		// that band collides, not only the drawn fort images.
		bounds = new Rectangle(0, LOCATION.y(), container.getScreenWidth(), HEIGHT);
	}
	
	public int getHealth() {
		return health;
	}
	
	/**
	 * Caps health at 3: health 2 becomes 3, and 3 stays 3.
	 */
	public void applyWater() {
		if(health < 3) {
			health++;
		}
	}
	
	public List<Upgrades> getUpgrades() {
		return upgrades;
	}

	@Override
	public void render(GameContainer container, Graphics g) throws SlickException {
		g.drawImage(spriteSheet.getSubImage(currentFrame, 0), LOCATION.x(), LOCATION.y());
		// The same frame is drawn at x = 130, 330 and 530, so all three images show the one shared
		// health value.
		g.drawImage(spriteSheet.getSubImage(currentFrame, 0), LOCATION.x() - 200, LOCATION.y());
		g.drawImage(spriteSheet.getSubImage(currentFrame, 0), LOCATION.x() + 200, LOCATION.y());
	}
	
	@Override
	public void update(GameContainer container, int deltaMS) throws SlickException {
		// pick the damage frame matching the current health
		if(health == 3)
			currentFrame = 0;
		// Health outside 1 to 3 matches no case, so the last frame chosen stays on screen.
		if(health == 2)
			currentFrame = 1;
		if(health == 1)
			currentFrame = 2;
	}
	
	@Override
	public Rectangle getBounds() {
		return bounds;
	}

	@Override
	public void accept(Visitor v) {
		v.visit(this);
	}

	@Override
	public boolean collidesWith(Sprite s) {
		return s.getBounds().intersects(getBounds());
	}

	@Override
	public CollisionHandler collisionHandler() {
		return new CollisionHandler() {
			
			@Override
			public void visit(MiddleSchooler m) {
				
			}
			
			@Override
			public void visit(SmallKid s) {
				
			}

            @Override
            public void visit(SportsRunner s) {

            }

            @Override
            public void visit(YoungRunner y) {

            }
		};
	}
	
	public void doDamage(double damage) {
		// The cast truncates, so 1.9 damage removes 1 point and 0.5 removes none.
		health -= (int)damage;
	}

	@Override
	public void stopSound() {		
	}

	@Override
	public Vector2f getLocation() {
		return LOCATION;
	}

	@Override
	public void markForRemoval() throws SlickException {		
	}

	@Override
	public boolean isMarkedForRemoval() {
		return false;
	}
}
