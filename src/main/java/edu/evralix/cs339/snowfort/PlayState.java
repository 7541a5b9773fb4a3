/*
 * Acts as the gameplay screen, delegating all work to whichever of two sub-states is current:
 * InLevelState or EndLevelState. init links the two to each other and starts with the in-level
 * state. render, update, the mouse callbacks and keyReleased all forward to currentState.
 * enterState swaps the current sub-state and sets a transitioning flag; while the flag is set,
 * drawing is skipped and update receives a delta of zero. stopTransition clears the flag and is
 * public so that code outside this class can call it.
 */
package edu.evralix.cs339.snowfort;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

public final class PlayState extends BasicGameState
{
	public static final int ID = 2;
	private InLevelState inLevel;
	private EndLevelState endLevel;
	private State currentState;
	private boolean transitioning;
	private StateBasedGame game;
		
	public PlayState()
	{
		super();
	}

	@Override
	public int getID()
	{
		return ID;
	}

	public void init(GameContainer container, StateBasedGame game) throws SlickException 
	{
		inLevel = new InLevelState(this);
		endLevel = new EndLevelState(this);
		inLevel.init(container);
		endLevel.init(container);
		// Each sub-state's next state is the other one, so the game alternates between playing a
		// level and the end-of-level screen.
		inLevel.setNextState(endLevel);
		endLevel.setNextState(inLevel);
		currentState = inLevel;
		transitioning = false;
		this.game = game;
	}

	public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException
	{
		if(!transitioning)
			currentState.render(container, g);
	}

	public void update(GameContainer container, StateBasedGame game, int deltaMS) throws SlickException
	{
		// A zero delta keeps the sub-state updating while time does not advance during a
		// transition.
		if(transitioning)
			deltaMS = 0;
		currentState.update(container, deltaMS);
	}
	
	@Override
	public void mouseMoved(int oldx, int oldy, int newx, int newy)
	{
		currentState.mouseMoved(oldx, oldy, newx, newy);
	}
	
	@Override
	public void mousePressed(int button, int x, int y)
	{
		currentState.mousePressed(button, x, y);
	}
	
	@Override
	public void mouseReleased(int button, int x, int y)
	{
		currentState.mouseReleased(button, x, y);	
	}
	
	@Override
	public void keyReleased(int key, char c)
	{
		currentState.keyReleased(key, c);
	}
	
	public void enterState(State toEnter) throws SlickException
	{
		// The outgoing state is left before currentState changes, so its leaveState runs on the
		// old state and onEnterState runs on the new one. The transitioning flag stays set until
		// stopTransition is called.
		currentState.leaveState();
		startTransition();
		currentState = toEnter;
		currentState.onEnterState();
	}
	
	private void startTransition()
	{
		transitioning = true;
	}
	
	public void stopTransition()
	{
		transitioning = false;
	}

	public void gameOver()
	{
		game.enterState(MenuState.ID);
	}
	
	@Override
	public void leave(GameContainer container, StateBasedGame game) throws SlickException
	{
		// Running init again on leave replaces both sub-states, so the next time this state is
		// entered play starts again from a new in-level state.
		init(container, game);
		super.leave(container, game);
	}
	
	/**
	 * The contract each sub-state implements. It matches the game-state callbacks but without the
	 * StateBasedGame argument, and adds hooks for entering, leaving and linking states.
	 */
	public interface State
	{
		void init(GameContainer container) throws SlickException;
	
		void render(GameContainer container, Graphics g) throws SlickException;
	
		void update(GameContainer container, int deltaMS) throws SlickException;
		
		public void mouseMoved(int oldx, int oldy, int newx, int newy);
		
		public void mousePressed(int button, int x, int y);
		
		public void mouseReleased(int button, int x, int y);
		
		public void keyReleased(int key, char c);
	
		void onEnterState() throws SlickException;
	
		void leaveState() throws SlickException;
	
		void setNextState(State nextState);
	
		String toString();
	}
}
