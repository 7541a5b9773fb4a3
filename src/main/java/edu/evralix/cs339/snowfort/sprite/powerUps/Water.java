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
 * A still power up that a snow ball collects; it keeps its place and is removed once hit.
 */
public class Water implements PowerUp {
	/**
	 * This class is the water power up.
	 */

	private static final int WIDTH = 69;
	private static final int HEIGHT = 49;
	private boolean markedForRemoval = false;

	private Rectangle bounds;
	private Image spriteSheet;
	private Vector2f location;

	public Water(Vector2f location) {
		/*
		 * initializes location and creates image and bounds
		 */
		this.location = location;
		Image tempImage = null;
		try {
			tempImage = new Image("sprites/water.png");

		} catch (SlickException e) {

			System.out.println("could not find the image");
			e.printStackTrace();
		}
		// The 69x49 cell size matches the hit box, so the image and bounds cover the same area.
		spriteSheet = new SpriteSheet(tempImage, WIDTH, HEIGHT);
		// Bounds are set once, which holds because update never moves this power up.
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
		 * true, otherwise return false
		 */
		if (!isMarkedForRemoval() && s.getBounds().intersects(getBounds()))
			return true;
		// Once marked it reports no hit, so the same water is not collected twice.
		return false;
	}

	@Override
	public CollisionHandler collisionHandler() {
		/*
		 * handles collision with this power up will be called if it is hit by a snow ball
		 */
		return new CollisionHandler() {

			@Override
			public void visit(SnowBall s) {
				// A snow ball hit only marks this power up; the snow ball hands it on to its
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
		 * marks this power up for removal from the game
		 */
		markedForRemoval = true;

	}

	@Override
	public String toString() {
		return "Water";
	}

	@Override
	public void stopSound() { // no sound
	}

	@Override
	public Vector2f getLocation() {
		return location;
	}

}
