/*
 * A thrown snowball that moves in a straight line at a fixed speed of 200 pixels per second and
 * flags itself for removal once the distance it has covered exceeds its range. Its heading is
 * either random (first constructor) or aimed at a target point through setAngle, which both the
 * second constructor and changeVelocity use. When a collision handler visits another sprite, it
 * damages characters or hands power ups to the thrower that created it. It then marks itself
 * removed, and the shared flag stops collidesWith from reporting further hits.
 */
package edu.evralix.cs339.snowfort.sprite.throwableItem;

import edu.evralix.cs339.snowfort.sprite.Sprite;
import edu.evralix.cs339.snowfort.sprite.activeChars.MiddleSchooler;
import edu.evralix.cs339.snowfort.sprite.activeChars.ObjectThrower;
import edu.evralix.cs339.snowfort.sprite.activeChars.SmallKid;
import edu.evralix.cs339.snowfort.sprite.activeChars.SportsRunner;
import edu.evralix.cs339.snowfort.sprite.activeChars.YoungRunner;
import edu.evralix.cs339.snowfort.sprite.neutral.Animal;
import edu.evralix.cs339.snowfort.sprite.neutral.Monitor;
import edu.evralix.cs339.snowfort.sprite.powerUps.MellowYellow;
import edu.evralix.cs339.snowfort.sprite.powerUps.PowerUp;
import edu.evralix.cs339.snowfort.sprite.powerUps.Twinkie;
import edu.evralix.cs339.snowfort.sprite.powerUps.WarmGloves;
import edu.evralix.cs339.snowfort.sprite.powerUps.Water;
import edu.evralix.slickaddons.geom.CartesianVector2f;
import edu.evralix.slickaddons.geom.PolarVector2f;
import edu.evralix.slickaddons.geom.Vector2f;

import java.util.Random;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

public class SnowBall implements ThrowableItem {
    /**
     * This class is a snowball. The sprite the player throws to collected power ups or do damage to enemies.
     */
    private static final int WIDTH = 15;
    private static final int HEIGHT = 15;
    private static final String SNOWBALL_IMAGE_LOCATION = "sprites/snowball_white.png";
    private static final int SNOWBALL_MAGNITUDE = 200;
    private float angle;
    private Vector2f location;
    private Random random;
    private Vector2f velocityPPS;
    private double distanceTraveled;
    private Image snowballImage;
    /**
     * Base damage of 1, multiplied by the constructor's damageMultiplier; for example, a
     * multiplier of 1.5 gives 1.5 per hit.
     */
    private double damage = 1;
    private Rectangle bounds;
    private boolean markedForRemoval;
    private double rangeOfThrowingObjectPX;
    private ObjectThrower objectThrower;

    /**
     * Constructor for snow ball
     */
    public SnowBall(Vector2f location, double rangeOfThrowingObject, double damageMultiplier, ObjectThrower objectThrower) {
        this.objectThrower = objectThrower;
        damage *= damageMultiplier;
        random = new Random();
        // nextInt(90) yields 0 to 89, so the random heading lies between 135 and 224 degrees
        // before conversion to radians.
        angle = (float) Math.toRadians(random.nextInt(90) + 135);

        this.location = new CartesianVector2f(location);
        velocityPPS = new PolarVector2f(angle, SNOWBALL_MAGNITUDE);

        try {
            snowballImage = new Image(SNOWBALL_IMAGE_LOCATION);

        } catch (SlickException e) {
            System.out.println("Image not found");
            // A missing image is rethrown unchecked, so construction fails instead of leaving a
            // null image for render and getScaledCopy.
            throw new RuntimeException(e);

        }
        // Scaling to 15 by 15 keeps the drawn image the same size as the collision rectangle built
        // next.
        snowballImage = snowballImage.getScaledCopy(WIDTH, HEIGHT);
        bounds = new Rectangle(this.location.x(), this.location.y(), WIDTH, HEIGHT);
        rangeOfThrowingObjectPX = rangeOfThrowingObject;
    }

    /**
     * Constructor for snowball
     */
    public SnowBall(Vector2f throwerLoc, double rangeOfThrowingObject, int x, int y, double damageMultiplier, ObjectThrower objectThrower) throws SlickException {
        this.objectThrower = objectThrower;
        damage *= damageMultiplier;
        location = new CartesianVector2f(throwerLoc);
        // setAngle reads location, so location must be assigned on the line above before this
        // call.
        setAngle(x, y);
        velocityPPS = new PolarVector2f(angle, SNOWBALL_MAGNITUDE);
        snowballImage = new Image(SNOWBALL_IMAGE_LOCATION);
        snowballImage = snowballImage.getScaledCopy(WIDTH, HEIGHT);
        bounds = new Rectangle(location.x(), location.y(), WIDTH, HEIGHT);
        rangeOfThrowingObjectPX = rangeOfThrowingObject;
    }

    @Override
    public void changeVelocity(int x, int y) {
        // Retargets from the snowball's current position; the speed stays at SNOWBALL_MAGNITUDE
        // and only the direction changes.
        setAngle(x, y);
        velocityPPS = new PolarVector2f(angle, SNOWBALL_MAGNITUDE);
    }

    @Override
    public void render(GameContainer container, Graphics g) {
        snowballImage.draw(location.x(), location.y(), WIDTH, HEIGHT);
    }

    @Override
    public void update(GameContainer container, int deltaMS) {

        Vector2f previousLocation = location;
        // deltaMS divided by 1000 converts to seconds; a 16 ms frame moves 200 × 0.016 = 3.2
        // pixels along the velocity.
        location = location.add(velocityPPS.scale(deltaMS / 1000F));

        // Adds the straight-line length of this frame's step, so distanceTraveled grows by about
        // 3.2 pixels per 16 ms frame.
        distanceTraveled += Math.sqrt((previousLocation.x() - location.x())
                * (previousLocation.x() - location.x()) + (previousLocation.y() - location.y())
                * (previousLocation.y() - location.y()));

        // The comparison is strict, so a range of 0 removes the ball after its first nonzero step.
        if (distanceTraveled > rangeOfThrowingObjectPX)
            markedForRemoval = true;

        // The rectangle is moved in place, so any holder of getBounds sees the current position;
        // its size never changes.
        bounds.setX(location.x());
        bounds.setY(location.y());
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
    public CollisionHandler collisionHandler() {

        return new CollisionHandler() {

            @Override
            public void visit(MiddleSchooler m) {
                // Damage is applied only while the ball is live, so after its first hit, later
                // visits in the same pass deal nothing. Each character visit below follows the
                // same rule.
                if (!markedForRemoval)
                    m.doDamage(damage);
                markForRemoval();
            }

            @Override
            public void visit(SmallKid s) {
                if (!markedForRemoval)
                    s.doDamage(damage);
                markForRemoval();
            }

            @Override
            public void visit(SportsRunner s) {
                if (!markedForRemoval)
                    s.doDamage(damage);
                markForRemoval();
            }

            @Override
            public void visit(YoungRunner y) {
                if (!markedForRemoval)
                    y.doDamage(damage);
                markForRemoval();
            }

            @Override
            public void visit(Animal a) {
                if (!markedForRemoval)
                    a.doDamage(damage);
                markForRemoval();
            }

            @Override
            public void visit(Monitor m) {
                if (!markedForRemoval)
                    m.doDamage(damage);
                markForRemoval();
            }

            @Override
            public void visit(Water w) {
                // Power ups are passed to the thrower whether or not the ball is already flagged;
                // only character hits check the flag.
                addPowerUp(w);
                markForRemoval();
            }

            @Override
            public void visit(WarmGloves w) {
                addPowerUp(w);
                markForRemoval();
            }

            @Override
            public void visit(MellowYellow w) {
                addPowerUp(w);
                markForRemoval();
            }

            @Override
            public void visit(Twinkie w) {
                addPowerUp(w);
                markForRemoval();
            }

        };
    }

    @Override
    public boolean collidesWith(Sprite s) {
        // A removed snowball reports no collisions, even if its rectangle still overlaps the other
        // sprite.
        if (!isMarkedForRemoval() && s.getBounds().intersects(getBounds()))
            return true;

        return false;
    }

    @Override
    public boolean isMarkedForRemoval() {
        return markedForRemoval;
    }

    @Override
    public void markForRemoval() {
        if (!markedForRemoval)
            markedForRemoval = true;
    }

    @Override
    public void setAngle(int destX, int destY) {

        // goalLoc points from the target back to the snowball. For example, location (100,100) and
        // target (150,100) give (-50,0), which takes the first branch below.
        CartesianVector2f goalLoc = new CartesianVector2f(location.x() - destX, location.y() - destY);

        // A negative x (target to the right) uses the positive sum with 90 degrees; otherwise the
        // same sum is negated.
        if (goalLoc.x() < 0)
            angle = Math.abs(goalLoc.angle()) + (float) Math.toRadians(90);
        else
            angle = -(Math.abs(goalLoc.angle()) + (float) Math
                    .toRadians(90));

    }

    @Override
    public void addPowerUp(PowerUp item) {
        objectThrower.addPowerUp(item);
    }

    @Override
    public void rangeWasChanged(int x) {
        // Only the limit changes; distanceTraveled is kept, so lowering the range below it removes
        // the ball on the next update.
        rangeOfThrowingObjectPX = x;
    }

    @Override
    public void damageWasChanged(double x) {
        // The new value replaces damage outright, including any multiplier applied at
        // construction.
        damage = x;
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
