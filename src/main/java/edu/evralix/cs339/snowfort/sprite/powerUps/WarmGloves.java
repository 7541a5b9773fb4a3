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
 * A still power up that a snow ball collects; it does not move and is removed once hit.
 */
public class WarmGloves implements PowerUp {
	/**
	 * This class is the warm gloves power up.
	 */
	private static final int WIDTH = 69;
	private static final int HEIGHT = 49;
	private boolean markedForRemoval = false;

	private Rectangle bounds;
	private Image spriteSheet;
	private Vector2f location;

	/**
	 * Unlike the other power ups, a missing image is not caught here; the caller gets the
	 * SlickException.
	 */
	public WarmGloves(Vector2f location) throws SlickException {
		/*
		 * initializes the location and sets the image and bounds
		 */
		this.location = location;
		Image tempImage = new Image("sprites/gloves.png");
		spriteSheet = new SpriteSheet(tempImage, WIDTH, HEIGHT);
		// Bounds are fixed at construction, since update never moves the gloves.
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
		 * checks to see if this sprite is marked for removal and if 
		 * it is intersecting the bounds of a snow ball
		 */
		if (!isMarkedForRemoval() && s.getBounds().intersects(getBounds()))
			return true;
		// A marked power up reports no hit, so it is not picked up twice before removal.
		return false;
	}

	@Override
	public CollisionHandler collisionHandler() {
		/*
		 * handles collision with this sprite when a snow ball visits it.
		 */
		return new CollisionHandler() {

			@Override
			public void visit(SnowBall s) {
				// A snow ball hit only marks this power up; the snow ball passes it to its
				// thrower.
				markForRemoval();
			}

		};
	}

	@Override
	public boolean isMarkedForRemoval() {
		return markedForRemoval;
	}

	@Override
	public void markForRemoval() {
		/*
		 * sets this sprite to be removed from the game
		 */
		markedForRemoval = true;

	}

	@Override
	public String toString() {
		return "WarmGloves";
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
