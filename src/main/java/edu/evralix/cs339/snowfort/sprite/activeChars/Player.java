/*
 * Models the player as a sprite whose update, render and throwing are delegated to a current
 * State, either a throwing or a reloading state built in the constructor. Both states share this
 * player's location vector and reach back through addToAmmo, removeFromAmmo, getAmmoList and
 * changeState, so the ammo list is the state they share. A click above the player aims the head of
 * the ammo list and asks the current state to throw it. A click on the player toggles states, and
 * the reloading state also switches back by itself once the list is full.
 */
package edu.evralix.cs339.snowfort.sprite.activeChars;

import edu.evralix.cs339.snowfort.InLevelState;
import edu.evralix.cs339.snowfort.sprite.Sprite;
import edu.evralix.cs339.snowfort.sprite.powerUps.PowerUp;
import edu.evralix.cs339.snowfort.sprite.throwableItem.SnowBall;
import edu.evralix.cs339.snowfort.sprite.throwableItem.ThrowableItem;
import edu.evralix.slickaddons.geom.CartesianVector2f;
import edu.evralix.slickaddons.geom.Vector2f;

import java.util.ArrayList;
import java.util.List;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.geom.Rectangle;

public final class Player implements ObjectThrower {

	private static final int WIDTH = 42;
	private static final int HEIGHT = 74;

	private boolean markedForRemoval = false;

	private static final String PLAYERTHROWIMAGELOCATION = "sprites/player1_throw_good.png";
	private static final String PLAYERRELOADIMAGELOCATION = "sprites/player1_make_good.png";

	private Vector2f location;
	private List<PowerUp> powerUps;
	private double damageMultiplier = 1;
	/**
	 * Passed by value to both states and to every SnowBall this class makes.
	 */
	private int rangePX;
	private InLevelState inLevelState;
	private Rectangle bounds;
	private final int FRAMES = 5;
	private final int FRAME_STEP_MS = 200;
	private int currentFrame = 4;
	private int accumulatedDeltaMS = 0;
	private SpriteSheet spritesheet;

	// States
	private PlayerThrowingState throwingState;
	private PlayerReloadingState reloadingState;
	private State currentState;

	/**
	 * Capacity of the ammo list: the constructor fills it to this count and getAmmoBaySize reports
	 * it as the reload target.
	 */
	private int clipSize = 12;

	private List<ThrowableItem> ammoList;

	public Player(CartesianVector2f location, InLevelState playState)
			throws SlickException {
		powerUps = new ArrayList<>();
		spritesheet = new SpriteSheet(new Image(PLAYERTHROWIMAGELOCATION),
				WIDTH, HEIGHT);

		this.location = location;
		inLevelState = playState;
		bounds = new Rectangle(location.x(), location.y(), WIDTH, HEIGHT);
		rangePX = 500;

		// States
		throwingState = new PlayerThrowingState(this, playState, location,
				rangePX, damageMultiplier, PLAYERTHROWIMAGELOCATION);
		reloadingState = new PlayerReloadingState(this, location, rangePX,
				damageMultiplier, PLAYERRELOADIMAGELOCATION);

		currentState = throwingState;
		// Must exist before the loop below, whose addToAmmo calls add to it.
		ammoList = new ArrayList<>();
		
		//Initial Ammo
		for (int i = 0; i < clipSize; i++) {
			addToAmmo(new SnowBall(location, rangePX, damageMultiplier, this));
		}
	}

	@Override
	public void update(GameContainer container, int deltaMS)
			throws SlickException {

		currentState.update(container, deltaMS);
	}

	@Override
	public void render(GameContainer container, Graphics g) {
		currentState.render(container, g);
	}

	public void throwObject(ThrowableItem item) {
		inLevelState.throwItem(item);
	}

	public void throwObject(int x, int y) {
		if (!ammoList.isEmpty()) {
			// Only the head of the list is aimed and thrown, and an empty list ignores the click.
			// In the reloading state the head is still re-aimed but not thrown.
			ammoList.get(0).changeVelocity(x, y);
			currentState.throwObject(ammoList.get(0));
		}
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
		};
	}

	@Override
	public boolean collidesWith(Sprite s) {
		if (!isMarkedForRemoval() && s.getBounds().intersects(getBounds())) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isMarkedForRemoval() {
		return markedForRemoval;
	}

	@Override
	public void markForRemoval() {
		markedForRemoval = true;
	}

	public void enterState(State entering) {
		currentState = entering;
	}

	public void changeState() {
		// Any state other than the throwing state counts as reloading, so the toggle always lands
		// on one of the two.
		if (currentState.equals(throwingState)) {
			enterState(reloadingState);
		} else {
			enterState(throwingState);
		}
	}

	public void addPowerUp(PowerUp powerUp) {
		// Applied by the throwing state, as a friend's are.
		throwingState.addPowerUp(powerUp);
	}

	public Vector2f getLocation() {
		return location;
	}

	public void addToAmmo(ThrowableItem item) {
		ammoList.add(item);
	}

	public void removeFromAmmo() {
		// Removes the head, the item throwObject aims; on an empty list remove throws, so the
		// throw path runs only after throwObject's isEmpty check.
		ammoList.remove(0);
	}

	public List<ThrowableItem> getAmmoList() {
		// Returns the live list, which the reloading state grows and measures directly.
		return ammoList;
	}

	public int getAmmoBaySize() {
		return clipSize;
	}

	public SnowBall makeSnowBall() {
		return new SnowBall(location, rangePX, damageMultiplier, this);
	}

	public interface State {

		/**
		 * Update this state. Called from the player's update method.
		 */
		void update(GameContainer container, int deltaMS);

		/**
		 * Render this state. Called from the player's render method.
		 */
		void render(GameContainer container, Graphics g);
		
		/**
		 * Receives power-ups; only the throwing state keeps them.
		 */
		void addPowerUp(PowerUp powerUp);
		
		/**
		 * Handles an aimed item; the reloading state ignores it.
		 */
		void throwObject(ThrowableItem item);
	}

	@Override
	public void stopSound() {
		
	}

	/*
	 * Throws at clicks above the player; clicking the player toggles
	 * between throwing and reloading.
	 */
	public void mousePressed(int button, int x, int y) {
		// This class never moves bounds, whose top is location.y, so a click that throws lies
		// above it and cannot also toggle the state.
		if (y < location.y()) {
			throwObject(x, y);
		}
		if (bounds.contains(x, y)) {
			changeState();
		}
	}
}
