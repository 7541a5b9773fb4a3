package edu.evralix.cs339.snowfort;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

/**
 * SnowFort passes control of the game to each individual screen. Houses the
 * primary entry (main) method.
 */
public final class SnowFort extends StateBasedGame
{
	private MenuState menu;
	private OptionState options;
	private PlayState play;
	private IntroductionState instructions;
	private GameContainer gameCont;
	
	public SnowFort() 
	{
		super("Snow Fort");
	}

	/**
	 * Adds each state to the StateBasedGame
	 */
	@Override
	public void initStatesList(GameContainer container) throws SlickException
	{
		menu = new MenuState();
		options = new OptionState();
		play = new PlayState();
		instructions = new IntroductionState();
		
		// The first state added is the one the game starts in, so the menu is shown first.
		addState(menu);
		addState(options);
		addState(play);
		addState(instructions);
		
		// The container is stored for the escape-key exit in keyPressed.
		gameCont = container;
	}

	/**
	 * Controls game by allowing the escape button to shut down the game
	 */
	@Override
	public void keyPressed(int key, char c)
	{
		// This replaces the base class's key-press dispatch without calling super, so states do
		// not receive keyPressed. PlayState uses keyReleased instead.
		if(key == Input.KEY_ESCAPE)
		{
			gameCont.exit();
		}
	}

	/**
	 * Main entry to the game.
	 */
	public static void main(String[] args) 
	{
		try 
		{
			AppGameContainer container = new AppGameContainer(new SnowFort());				
			// Sets an 800x600 window, not fullscreen. Button positions in the intro and options
			// screens are computed from this size.
			container.setDisplayMode(800, 600, false);
			container.setShowFPS(false);
			container.start();
		}
		catch (SlickException e) 
		{
			// A failure during setup or at run time is printed, and main then returns.
			e.printStackTrace();
		}
	}
}
