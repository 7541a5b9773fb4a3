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
 * A still power up that a snow ball collects; it is drawn at a fixed spot and goes away once hit.
 */
public class MellowYellow implements PowerUp {
    /**
     * This class is the mellow yellow power up.
     */

    private static final int WIDTH = 69;
    private static final int HEIGHT = 49;
    private boolean markedForRemoval = false;

    private Rectangle bounds;
    private Image image;
    private Vector2f location;

    public MellowYellow(Vector2f location) {
		/*
         * initializes the location and creates the image and bounds
		 */
        this.location = location;
        Image tempImage = null;
        try {
            tempImage = new Image("sprites/yellow_snow.png");

        } catch (SlickException e) {

            System.out.println("could not find image");
            e.printStackTrace();

        }
        // The sheet is cut into 69x49 cells, the same size as the hit box below.
        image = new SpriteSheet(tempImage, WIDTH, HEIGHT);
        // Bounds are built once, which holds because update never moves this power up.
        bounds = new Rectangle(location.x(), location.y(), WIDTH, HEIGHT);

    }

    @Override
    public void render(GameContainer container, Graphics g)
            throws SlickException {
        g.drawImage(image, location.x(), location.y());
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
		 * if this power up is not marked for removal and intersects the snow ball return true, else false
		 */
        if (!isMarkedForRemoval() && s.getBounds().intersects(getBounds()))
            return true;
        // A power up already marked reports no hit, so it is not collected twice before removal.
        return false;
    }

    @Override
	/*
	 * handles collision when the snow ball visits this power up
	 */ public CollisionHandler collisionHandler() {
        // Only a snow ball hit is handled; it marks this power up, and the snow ball hands it to
        // its thrower.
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
	 * mark this power up for removal
	 */ public void markForRemoval() {
        // The flag is one way and is never reset.
        markedForRemoval = true;
    }

    @Override
    public String toString() {
        return "MellowYellow";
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
