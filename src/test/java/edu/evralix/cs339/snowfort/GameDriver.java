package edu.evralix.cs339.snowfort;

import java.lang.reflect.Field;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.Color;
import org.newdawn.slick.SlickException;

/**
 * Opens the game's 800x600 display once, as SnowFort.main does, and drives a fresh SnowFort
 * through it: input passed the way Slick's Input passes it, frames advanced with fixed deltas.
 */
final class GameDriver {

	static final class Screen extends AppGameContainer {
		private Screen() throws SlickException {
			super(new SnowFort());
			setDisplayMode(800, 600, false);
			setShowFPS(false);
			setup();
			// Slick draws only while the window has the focus, which nothing gives it here.
			setAlwaysRender(true);
		}

		private void play(SnowFort fresh) throws SlickException {
			running = true;
			setMusicOn(true);
			setSoundOn(true);
			game = fresh;
			fresh.init(this);
		}

		private void step(int deltaMS) throws SlickException {
			updateAndRender(deltaMS);
		}

		boolean isRunning() {
			return running();
		}
	}

	private static Screen screen;

	final Screen container;
	final SnowFort game;

	private GameDriver(Screen container, SnowFort game) {
		this.container = container;
		this.game = game;
	}

	/**
	 * A new game, initialised on the shared display as the real start initialises it.
	 */
	static GameDriver start() throws SlickException {
		if (screen == null) {
			screen = new Screen();
		}
		SnowFort game = new SnowFort();
		screen.play(game);
		return new GameDriver(screen, game);
	}

	/** Runs the container's own update-and-render step, as its game loop does. */
	void frames(int count, int deltaMS) throws SlickException {
		for (int i = 0; i < count; i++) {
			container.step(deltaMS);
		}
	}

	void move(int x, int y) {
		if (game.isAcceptingInput()) {
			game.mouseMoved(x, y, x, y);
		}
	}

	void click(int x, int y) {
		move(x, y);
		if (game.isAcceptingInput()) {
			game.mousePressed(0, x, y);
		}
		if (game.isAcceptingInput()) {
			game.mouseReleased(0, x, y);
		}
	}

	void key(int key) {
		if (game.isAcceptingInput()) {
			game.keyPressed(key, ' ');
		}
		if (game.isAcceptingInput()) {
			game.keyReleased(key, ' ');
		}
	}

	/** The colour the last frame drew at (x, y). */
	Color pixel(int x, int y) {
		return container.getGraphics().getPixel(x, y);
	}

	InLevelState inLevel() {
		return field(game.getState(PlayState.ID), "inLevel");
	}

	PlayState.State playSubState() {
		return field(game.getState(PlayState.ID), "currentState");
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object owner, String name, Object value) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
