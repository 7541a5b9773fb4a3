/*
 * Runs the shop screen shown between levels, where points buy a snowball maker or pitcher, and the
 * game-over screen when the finished level's index is 10. Buttons are built lazily on the first
 * onEnterState, so setNextState, which supplies the InLevelState, and two addAvailableUpgrade
 * calls must come first. The maker button takes available[0] and the pitcher button available[1].
 * increaseNumMakers, increaseNumPitchers and mousePressed only queue buttons in toAdd or toRemove,
 * and update applies those queues after its button loop.
 */
package edu.evralix.cs339.snowfort;

import edu.evralix.cs339.snowfort.sprite.upgrades.Upgrades;
import edu.evralix.slickaddons.ui.SlickButton;

import java.util.ArrayList;
import java.util.List;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.SpriteSheet;

public final class EndLevelState implements PlayState.State {
	private InLevelState inLevel;
	private PlayState playState;
	private Image background;
	private Image gameOverBg;
	private SlickButton playButton;
	private SlickButton snowMakerButton;
	private SlickButton snowPitcherButton;
	/**
	 * Buttons currently drawn and given input; the pitcher button starts outside it and joins only
	 * through toAdd.
	 */
	private List<SlickButton> toDisplay;
	private List<Upgrades> available;
	private int numMakers = 0;
	private int numPitchers = 0;
	private List<SlickButton> toRemove;
	private List<SlickButton> toAdd;
	private GameContainer container;
	/**
	 * Milliseconds left on the game-over screen before playState.gameOver() is called; counted
	 * down only while getLevel() returns 10 and never reset.
	 */
	private int time = 3000;

	public EndLevelState(PlayState state) {
		playState = state;
	}

	@Override
	public void init(GameContainer container) throws SlickException {
		background = new Image("backgroundImages/buyBgScale.png");
		gameOverBg = new Image("backgroundImages/gameOverScale.png");
		toDisplay = new ArrayList<SlickButton>();
		toRemove = new ArrayList<SlickButton>();
		toAdd = new ArrayList<SlickButton>();
		available = new ArrayList<Upgrades>();
		this.container = container;
	}

	/**
	 * Needs inLevel set and at least two entries in available, else available.get throws
	 * IndexOutOfBoundsException. The maker image is the top-left 132x90 frame of its sheet.
	 */
	public void initButtons(GameContainer container) throws SlickException {
		Image snowMaker = new Image("sprites/maker_good.png");
		snowMaker = new SpriteSheet(snowMaker, 132, 90).getSubImage(0, 0);
		snowMakerButton = new SlickButton(container, snowMaker, 125, 115);
		snowMakerButton.setMouseDownSound(new Sound(
				"soundFX/Buying_Stuff.ogg"));
		snowMakerButton.setUpgradeToBuy(available.get(0), inLevel, this);

		Image snowPitcherImg = new Image("sprites/shooter1.png");
		snowPitcherButton = new SlickButton(container, snowPitcherImg, 340, 120);
		snowPitcherButton.setMouseDownSound(new Sound(
				"soundFX/Buying_Stuff.ogg"));
		snowPitcherButton.setUpgradeToBuy(available.get(1), inLevel, this);

		Image playReg = new Image("buttonImages/playReg.png");
		// x equals the image's own width, and y puts the button's bottom edge on the container's
		// bottom edge.
		playButton = new SlickButton(container, playReg,
				playReg.getWidth(), container.getHeight()
						- playReg.getHeight());
		playButton.setMouseOverImage(new Image(
				"buttonImages/playMouseOver.png"));
		playButton.setMouseDownImage(new Image(
				"buttonImages/playOnClick.png"));
		playButton.setMouseOverSound(new Sound(
				"soundFX/Menu_Cursor_Scroll.ogg"));
		playButton.setMouseDownSound(new Sound(
				"soundFX/Button_Press.ogg"));
		playButton.setPlayStateTransition(playState, inLevel);

		toDisplay.add(snowMakerButton);
		toDisplay.add(playButton);
	}

	@Override
	public void render(GameContainer gameCont, Graphics g)
			throws SlickException {
		// getLevel is the index of the level just played, so index 10 draws only the game-over
		// picture; the buttons in toDisplay still get updates and mouse events.
		if (inLevel.getLevel() != 10) {
			background.draw();
			for (SlickButton toRender : toDisplay) {
				toRender.render(gameCont, g);
			}
			g.drawString("SnowBall Maker", 140f, 90f);
			g.drawString("SnowBall Pitcher", 335f, 90f);
			g.drawString("Cost: 200pts", 150f, 200f);
			g.drawString("Cost: 300 pts", 340f, 200f);
		} else {
			gameOverBg.draw();
		}
	}

	@Override
	public void update(GameContainer container, int deltaMS)
			throws SlickException {
		if (inLevel.getLevel() == 10) {
			// With 16 ms frames, time is 3000 - 187*16 = 8 after 187 updates, so gameOver is first
			// called on the 188th (3000 - 3008 = -8).
			time -= deltaMS;
			deltaMS = 0;
			if (time <= 0) {
				playState.gameOver();
			}
		}
		for (SlickButton toUpdate : toDisplay) {
			toUpdate.update();
		}
		// Additions go in before removals, so a button queued both ways in one frame ends up
		// removed.
		if (!toAdd.isEmpty()) {
			toDisplay.addAll(toAdd);
			toAdd.clear();
		}
		if (!toRemove.isEmpty()) {
			toDisplay.removeAll(toRemove);
			toRemove.clear();
		}
	}

	@Override
	public void keyReleased(int key, char c) {

	}

	@Override
	public void mouseMoved(int oldx, int oldy, int newx, int newy) {
		for (SlickButton toCheck : toDisplay) {
			toCheck.mouseMoved(oldx, oldy, newx, newy);
		}
	}

	@Override
	public void mousePressed(int button, int x, int y) {
		for (SlickButton sbutton : toDisplay) {
			sbutton.mousePressed(button, x, y);
			// Checked once per displayed button, so the maker button may be queued several times,
			// which removeAll tolerates. Once two makers are bought, any click hides it at the
			// next update.
			if (numMakers >= 2) {
				toRemove.add(snowMakerButton);
			}
		}
	}

	@Override
	public void mouseReleased(int button, int x, int y) {
		for (SlickButton toCheck : toDisplay) {
			toCheck.mouseReleased(button, x, y);
		}
	}

	@Override
	public void onEnterState() throws SlickException {
		// playButton is null only before the first entry, so buttons are built once and kept for
		// later visits.
		if (playButton == null) {
			initButtons(container);
		}
		playState.stopTransition();
		System.out.println("Now in end level.  Stopping transition");
	}

	@Override
	public void leaveState() {
	}

	public void addAvailableUpgrade(Upgrades toAdd) {
		available.add(toAdd);
	}

	/**
	 * Each maker purchase shows the pitcher button unless it is already shown. A second maker
	 * therefore shows it again after a pitcher purchase hid it.
	 */
	public void increaseNumMakers() {
		numMakers++;
		if (!toDisplay.contains(snowPitcherButton)) {
			toAdd.add(snowPitcherButton);
		}
	}

	/**
	 * Removal is queued on every call; if the pitcher button is not displayed, removeAll leaves
	 * toDisplay unchanged.
	 */
	public void increaseNumPitchers() {
		numPitchers++;
		toRemove.add(snowPitcherButton);
	}

	@Override
	public void setNextState(PlayState.State toTransitionTo) {
		// The cast assumes an InLevelState; any other State throws ClassCastException.
		inLevel = (InLevelState) toTransitionTo;
	}

	@Override
	public String toString() {
		return getClass().getName();
	}

}
