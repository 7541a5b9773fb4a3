/*
 * Runs the options screen: a back button to the menu and a pair of sound toggles for on and off.
 * init stores the game and container and then builds the buttons; render and update forward to all
 * three buttons. Hover events reach all three buttons, but presses reach only the back button.
 * mouseReleased checks whether the release landed on a toggle, and if so it changes the
 * container's music and sound flags and flips both toggles.
 */
package edu.evralix.cs339.snowfort;

import edu.evralix.slickaddons.ui.SlickButton;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

/**
 * Controls game logic for the options screen
 */
public final class OptionState extends BasicGameState
{
	public static final int ID = 1;
	private SlickButton backButton;
	private SlickButton soundOnToggle;
	private SlickButton soundOffToggle;
	private StateBasedGame game;
	/**
	 * Kept so that mouseReleased, which receives no container, can read and change the sound and
	 * music flags.
	 */
	private GameContainer gameCont;
	private Image background;
	
	/**
	 * Returns the identifying number for OptionState in the StateBasedGame
	 */
	@Override
	public int getID()
	{
		return ID;
	}

	/**
	 * Initializes background and buttons for OptionState
	 */
	@Override
	public void init(GameContainer gameCont, StateBasedGame game)
			throws SlickException 
	{
		// The game must be stored before initButtons, because the back button's transition is
		// built from it.
		this.game = game;
		this.gameCont = gameCont;
		initButtons(gameCont);
		this.background = new Image("backgroundImages/optionsBgScale.png");
	}
	
	private void initButtons(GameContainer gameCont) throws SlickException
	{
		Image back = new Image("buttonImages/backNorm.png");
		// Subtracting the image size from the window size puts the back button flush in the
		// lower-right corner.
		backButton = new SlickButton(gameCont, back, gameCont.getWidth() - back.getWidth(), gameCont.getHeight() - back.getHeight());
		backButton.setMouseOverImage(new Image("buttonImages/backOver.png"));
		backButton.setMouseDownImage(new Image("buttonImages/backClick.png"));
		backButton.setMouseOverSound(new Sound("soundFX/Menu_Cursor_Scroll.ogg"));
		backButton.setMouseDownSound(new Sound("soundFX/Button_Press.ogg"));
		backButton.setStateTransition(this.game, MenuState.ID);
		
		Image soundOn = new Image("buttonImages/soundOnSelectedScale.png");
		// The on-toggle's left edge is 1.5 image widths left of the centre and the off-toggle's is
		// half a width right of it. In an 800-pixel window with 100-pixel images they land at x =
		// 250 and x = 450, leaving a 100-pixel gap centred on the screen.
		soundOnToggle = new SlickButton(gameCont, soundOn, 
					gameCont.getWidth()/2 - (int)(soundOn.getWidth()*1.5), 
					gameCont.getHeight()/2 - soundOn.getHeight()/2);
		System.out.println("Position of soundOnToggle is: " + ((gameCont.getWidth()/2) - soundOn.getWidth()/2));
		soundOnToggle.setMouseDownImage(new Image("buttonImages/soundOnScale.png"));
		soundOnToggle.setMouseOverColor(Color.green);
		// The toggles are made toggleable, and their state is changed only through toggle() calls
		// in mouseReleased.
		soundOnToggle.makeToggleable();
		Image soundOff = new Image("buttonImages/soundOffScale.png");
		soundOffToggle = new SlickButton(gameCont, soundOff, (gameCont.getWidth()/2 + soundOff.getWidth()/2),
				gameCont.getHeight()/2 - soundOff.getHeight()/2);
		soundOffToggle.setMouseDownImage(new Image("buttonImages/soundOffSelectedScale.png"));
		soundOffToggle.setMouseOverColor(Color.green);
		soundOffToggle.makeToggleable();
	}

	/**
	 * Draws background and buttons on screen
	 */
	@Override
	public void render(GameContainer gameCont, StateBasedGame game, Graphics g)
			throws SlickException 
	{
		background.draw();
		soundOnToggle.render(gameCont, g);
		backButton.render(gameCont, g);
		soundOffToggle.render(gameCont, g);
	}

	/**
	 * Animates buttons on OptionState
	 */
	@Override
	public void update(GameContainer gameCont, StateBasedGame game, int deltaMS)
			throws SlickException 
	{
		backButton.update();
		soundOnToggle.update();
		soundOffToggle.update();
	}
	
	public void mouseMoved(int oldx, int oldy, int newx, int newy)
	{
		backButton.mouseMoved(oldx, oldy, newx, newy);
		soundOnToggle.mouseMoved(oldx, oldy, newx, newy);
		soundOffToggle.mouseMoved(oldx, oldy, newx, newy);
	}
	
	public void mousePressed(int button, int x, int y)
	{
		// Only the back button receives presses. The toggles are handled on release by a hit test
		// instead.
		backButton.mousePressed(button, x, y);
	}
	
	public void mouseReleased(int button, int x, int y)
	{
		backButton.mouseReleased(button, x, y);
		// The isSoundOn guard means clicking the toggle for the state already in effect does
		// nothing. Both toggles are flipped together so their images change as a pair.
		if (soundOnToggle.contains(x, y) && !gameCont.isSoundOn())
		{
			System.out.println("Turning on sound");
			// Music and sound effects are switched together; MenuState.enter checks the music
			// flag.
			gameCont.setMusicOn(true);
			gameCont.setSoundOn(true);
			soundOffToggle.toggle();
			soundOnToggle.toggle();
		}
		else if (soundOffToggle.contains(x, y) && gameCont.isSoundOn())
		{
			System.out.println("Turning off sound");
			gameCont.setMusicOn(false);
			gameCont.setSoundOn(false);
			soundOnToggle.toggle();
			soundOffToggle.toggle();
		}
	}
}
