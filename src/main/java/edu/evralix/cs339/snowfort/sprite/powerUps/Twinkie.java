package edu.evralix.cs339.snowfort.sprite.powerUps;

import edu.evralix.cs339.snowfort.sprite.Sprite;
import edu.evralix.cs339.snowfort.sprite.throwableItem.SnowBall;
import edu.evralix.slickaddons.geom.Vector2f;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.geom.Rectangle;

/**
 * A still power up that a snow ball collects; it stays put and goes away once hit.
 */
public class Twinkie implements PowerUp {
	/**
	 * This is the twinkie power up.
	 * 
	 */
	private static final int WIDTH = 70;
	private static final int HEIGHT = 53;
	private boolean markedForRemoval = false;

	private Rectangle bounds;
	private Image spriteSheet;
	private Vector2f location;

	public Twinkie(Vector2f location) {
		/*
		 * initializes the location and sets the image, and bounds
		 */
		this.location = location;
		Image tempImage = null;
		try {
			tempImage = new Image("sprites/twinkie.png");
		} catch (SlickException e) {
			System.out.println("Could not find image");
			e.printStackTrace();
		}
		// The 70x53 cell size matches the hit box, so the drawn image and the bounds line up.
		spriteSheet = new SpriteSheet(tempImage, WIDTH, HEIGHT);
		// Bounds are set once, which holds because update never moves the power up.
		bounds = new Rectangle(location.x(), location.y(), WIDTH, HEIGHT);

	}

	@Override
	public void render(GameContainer container, Graphics g)
			throws SlickException {
		g.drawImage(spriteSheet, location.x(), location.y());

	}

	@Override
	public void update(GameContainer container, int deltaMS)
			throws SlickException {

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
		/*
		 * if this power up is not marked for removal and intersects the snow ball return 
		 * true, else false
		 */
		if (!isMarkedForRemoval() && s.getBounds().intersects(getBounds()))
			return true;
		// Once marked, no hit is reported, so it cannot be collected twice before removal.
		return false;
	}

	@Override
	/*
	 * handles collisions with this power up when the snow ball visits it
	 */
	public CollisionHandler collisionHandler() {
		// Only a snow ball hit is handled here, and it simply marks this power up for removal.
		return new CollisionHandler() {

			@Override
			public void visit(SnowBall s) {
				markForRemoval();
			}

		};
	}

	@Override
	public boolean isMarkedForRemoval() {
		return markedForRemoval;
	}

	@Override
	/*
	 * marks this power up for removal
	 */
	public void markForRemoval() {
		// The flag is never cleared.
		markedForRemoval = true;
	}

	@Override
	public String toString() {
		return "Twinkie";
		
	}

	@Override
	public void stopSound() {
		// no sound
	}

	@Override
	public Vector2f getLocation() {
		return location;
	}

}
