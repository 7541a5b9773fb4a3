package edu.evralix.slickaddons.ui;

import edu.evralix.cs339.snowfort.EndLevelState;
import edu.evralix.cs339.snowfort.InLevelState;
import edu.evralix.cs339.snowfort.PlayState;
import edu.evralix.cs339.snowfort.sprite.upgrades.SnowBallMaker;
import edu.evralix.cs339.snowfort.sprite.upgrades.SnowBallPitcher;
import edu.evralix.cs339.snowfort.sprite.upgrades.Upgrades;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.state.transition.Transition;

/**
 * An image button that reacts only to the mouse events its screen forwards to it. It shows its
 * over image (or over tint) while the pointer is on it and its down image while a left press holds
 * it, and a left press on it runs its click action.
 */
public class SlickButton {

	private interface Action {
		void run() throws SlickException;
	}

	private int x;
	private int y;
	private Image normalImage;
	private Image mouseOverImage;
	private Image mouseDownImage;
	private Image shownImage;
	private Sound mouseOverSound;
	private Sound mouseDownSound;
	private Color mouseOverColor = Color.white;
	private boolean over;
	private boolean pressed;
	private boolean toggleable;
	private Action click;

	public SlickButton(GameContainer container, Image image, int x, int y) {
		this.x = x;
		this.y = y;
		normalImage = mouseOverImage = mouseDownImage = shownImage = image;
	}

	public void setMouseOverImage(Image image) {
		mouseOverImage = image;
	}

	public void setMouseDownImage(Image image) {
		mouseDownImage = image;
	}

	public void setMouseOverSound(Sound sound) {
		mouseOverSound = sound;
	}

	public void setMouseDownSound(Sound sound) {
		mouseDownSound = sound;
	}

	public void setMouseOverColor(Color color) {
		mouseOverColor = color;
	}

	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getHeight() {
		return normalImage.getHeight();
	}

	public boolean contains(int px, int py) {
		return px >= x && py >= y && px < x + normalImage.getWidth() && py < y + getHeight();
	}

	/**
	 * A click enters the game state id; a null transition is none. The screen that is left sees
	 * neither the release nor the pointer leaving, so the button forgets both first.
	 */
	public void setStateTransition(StateBasedGame game, int id) {
		setStateTransition(game, id, null, null);
	}

	public void setStateTransition(final StateBasedGame game, final int id, final Transition leave,
			final Transition enter) {
		click = () -> {
			over = pressed = false;
			game.enterState(id, leave, enter);
		};
	}

	/**
	 * A click enters one of PlayState's sub-states.
	 */
	public void setPlayStateTransition(final PlayState playState, final PlayState.State toEnter) {
		click = () -> {
			over = pressed = false;
			playState.enterState(toEnter);
		};
	}

	/**
	 * A click tries to buy the upgrade and tells the shop what was bought.
	 */
	public void setUpgradeToBuy(final Upgrades upgrade, final InLevelState inLevel, final EndLevelState endLevel) {
		click = () -> {
			if (inLevel.addUpgrade(upgrade)) {
				if (upgrade instanceof SnowBallMaker) {
					endLevel.increaseNumMakers();
				} else if (upgrade instanceof SnowBallPitcher) {
					endLevel.increaseNumPitchers();
				}
			}
		};
	}

	/**
	 * A toggleable button keeps showing one of its normal and down images until toggle swaps them.
	 */
	public void makeToggleable() {
		toggleable = true;
	}

	public void toggle() {
		shownImage = (shownImage == normalImage) ? mouseDownImage : normalImage;
	}

	public void update() {
		if (toggleable) {
			return;
		}
		if (over && pressed) {
			shownImage = mouseDownImage;
		} else if (over) {
			shownImage = mouseOverImage;
		} else {
			shownImage = normalImage;
		}
	}

	public void render(GameContainer container, Graphics g) {
		shownImage.draw(x, y, over ? mouseOverColor : Color.white);
	}

	public void mouseMoved(int oldx, int oldy, int newx, int newy) {
		boolean wasOver = over;
		over = contains(newx, newy);
		// a press that left the button, or whose release went to another screen, is over
		pressed &= over;
		if (over && !wasOver && mouseOverSound != null) {
			mouseOverSound.play();
		}
	}

	public void mousePressed(int button, int px, int py) {
		if (button != Input.MOUSE_LEFT_BUTTON || !contains(px, py)) {
			return;
		}
		over = pressed = true;
		if (mouseDownSound != null) {
			mouseDownSound.play();
		}
		if (click != null) {
			try {
				click.run();
			} catch (SlickException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public void mouseReleased(int button, int px, int py) {
		if (button == Input.MOUSE_LEFT_BUTTON) {
			pressed = false;
		}
	}
}
