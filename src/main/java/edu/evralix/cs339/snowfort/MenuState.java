/*
 * Runs the main menu: a background image, looping title music, and three stacked buttons that lead
 * to PlayState, IntroductionState and OptionState. init loads the assets and calls initButtons.
 * After that, render, update and the mouse callbacks each walk the menuButtons array and forward
 * to every button. enter starts the music and leave stops it, so the track only plays while the
 * menu is the active state.
 */
package edu.evralix.cs339.snowfort;

import edu.evralix.slickaddons.ui.SlickButton;

import org.newdawn.slick.Font;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Music;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.state.transition.BlobbyTransition;
import org.newdawn.slick.state.transition.EmptyTransition;
import org.newdawn.slick.state.transition.HorizontalSplitTransition;

/**
 * Controls game logic for the Main Menu Screen
 */
public final class MenuState extends BasicGameState
{
	public static final int ID = 0;
	private Image background;
	private Music titleTrack;
	
	/**
	 * Holds the same three objects as the separate button fields, so all per-frame and input loops
	 * can treat them alike.
	 */
	private SlickButton[] menuButtons;
	private SlickButton playButton;
	private SlickButton tutorialButton;
	private SlickButton optionsButton;
	private StateBasedGame game;
	private Font menuFont;
	
	@Override
	public int getID() 
	{
		return ID;
	}

	/**
	 * Loads in images and sounds needed for the Main Menu
	 */
	@Override
	public void init(GameContainer gameCont, StateBasedGame game)
			throws SlickException 
	{
		// The game is stored before initButtons runs, because the buttons' state transitions are
		// built from this field.
		this.game = game;
		titleTrack = new Music("backgroundMusic/SnowFort_TitleTrack.ogg", true);
		background = new Image("backgroundImages/titleMenuScale.png");
		
		initButtons(gameCont);
	}
	
	public void initButtons(GameContainer gameCont) throws SlickException
	{		
		playButton = new SlickButton(gameCont, new Image("buttonImages/menuPlayNorm.png"), 0, 0);
		playButton.setMouseOverImage(new Image("buttonImages/menuPlayOver.png"));
		playButton.setMouseDownImage(new Image("buttonImages/menuPlayClick.png"));
		// The three buttons are given different transitions: play passes null with a
		// BlobbyTransition, tutorial passes none, and options passes an EmptyTransition with a
		// HorizontalSplitTransition.
		playButton.setStateTransition(game, PlayState.ID, null, new BlobbyTransition());
		
		tutorialButton = new SlickButton(gameCont, new Image("buttonImages/menuTutorialNorm.png"), 0, 0);
		tutorialButton.setMouseOverImage(new Image("buttonImages/menuTutorialOver.png"));
		tutorialButton.setMouseDownImage(new Image("buttonImages/menuTutorialClick.png"));
		tutorialButton.setStateTransition(this.game, IntroductionState.ID);
		
		optionsButton = new SlickButton(gameCont, new Image("buttonImages/menuOptionsNorm.png"), 0, 0);
		optionsButton.setMouseOverImage(new Image("buttonImages/menuOptionsOver.png"));
		optionsButton.setMouseDownImage(new Image("buttonImages/menuOptionsClick.png"));
		optionsButton.setStateTransition(this.game, OptionState.ID, new EmptyTransition(), new HorizontalSplitTransition());
		
		menuButtons = new SlickButton[3];
		menuButtons[0] = playButton;
		menuButtons[1] = tutorialButton;
		menuButtons[2] = optionsButton;
		
		// The buttons must be placed in index order, because each one after the first is
		// positioned from the Y of the button before it.
		for (int i = 0; i < menuButtons.length; ++i)
		{
			// This puts each button at x = 125 with a provisional Y. The branch below then
			// replaces the Y for every button after the first.
			menuButtons[i].setLocation(125, 250 + i * 50);
			menuButtons[i].setMouseOverSound(new Sound("soundFX/Menu_Cursor_Scroll.ogg"));
			menuButtons[i].setMouseDownSound(new Sound("soundFX/Button_Press.ogg"));
			if (i > 0) 
			{
				// Each Y is the previous button's Y plus this button's height plus a 50-pixel gap.
				// With buttons 40 pixels tall, the Y values are 250, 340 and 430.
				menuButtons[i].setLocation(menuButtons[i].getX(), menuButtons[i-1].getY() + menuButtons[i].getHeight() + 50);
				System.out.println("Adding extra spacing");
			}
		}
	}

	/**
	 * Draws background image and three menu option buttons on Screen
	 */
	@Override
	public void render(GameContainer gameCont, StateBasedGame game, Graphics g)
			throws SlickException
	{
		background.draw();
		g.setFont(menuFont);
		// Buttons are drawn after the background so they appear above it.
		for (int i = 0; i < menuButtons.length; ++i)
		{
			menuButtons[i].render(gameCont, g);
		}
	}

	/**
	 * Logic for animation for the UI Buttons on this screen
	 */
	@Override
	public void update(GameContainer gameCont, StateBasedGame game, int deltaMS)
			throws SlickException 
	{
		for (int i = 0; i < menuButtons.length; ++i)
		{
			menuButtons[i].update();
		}
	}
	
	/**
	 * Starts the title music if music is turned on.
	 */
	@Override
    public void enter(GameContainer container, StateBasedGame game) throws SlickException 
    {
		// The music starts only when the game reports this state as current and the container has
		// music turned on. OptionState sets that flag.
		if (game.getCurrentStateID() == this.getID() &&
				container.isMusicOn())
		{
			System.out.println("Now playing.  game state is " + game.getCurrentStateID());
			titleTrack.loop();
		}
        super.enter(container, game);
    }
	
	@Override
	public void leave(GameContainer container, StateBasedGame game) throws SlickException
	{
		// Stopping here keeps the title track from continuing into the state the menu changes to.
		titleTrack.stop();
		super.leave(container, game);
	}
	
	public void mouseMoved(int oldx, int oldy, int newx, int newy)
	{
		// Every button gets every event; each one decides whether the coordinates concern it.
		for (int i = 0; i < menuButtons.length; ++i)
		{
			menuButtons[i].mouseMoved(oldx, oldy, newx, newy);
		}
	}
	
	public void mousePressed(int button, int x, int y)
	{
		for (int i = 0; i < menuButtons.length; ++i)
		{
			menuButtons[i].mousePressed(button, x, y);
		}
	}
	
	public void mouseReleased(int button, int x, int y)
	{
		for (int i = 0; i < menuButtons.length; ++i)
		{
			menuButtons[i].mouseReleased(button, x, y);
		}
	}
}
