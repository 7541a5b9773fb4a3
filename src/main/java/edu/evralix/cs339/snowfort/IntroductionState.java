/*
 * Shows a fixed eight-line story over a background image, followed by a single play button that
 * moves the game into PlayState. init builds the text, font, background and button once; render
 * draws the lines top to bottom and then the button. update and the three mouse callbacks only
 * forward to the button, which uses them to switch its image, play its sounds and start the state
 * change.
 */
package edu.evralix.cs339.snowfort;

import edu.evralix.slickaddons.ui.SlickButton;

import java.util.ArrayList;
import java.util.List;

import org.newdawn.slick.AngelCodeFont;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.state.transition.BlobbyTransition;

public class IntroductionState extends BasicGameState
{
	public static final int ID = 3;
	private List<String> introduction;
	private StateBasedGame game;
	private SlickButton playButton;
	private AngelCodeFont introFont;
	private Image background;
	
	public IntroductionState()
	{
		super();
	}
	
	@Override
	public int getID()
	{
		return ID;
	}

	@Override
	public void init(GameContainer gameCont, StateBasedGame game)
			throws SlickException 
	{
		// The font must be loaded before render runs, since every story line is drawn with it.
		introFont = new AngelCodeFont("fonts/menufont.fnt", "fonts/menufont_00.tga", true);
		// Each entry is drawn as its own row, so the line breaks are chosen by hand here rather
		// than computed from the text width.
		introduction = new ArrayList<String>();
		introduction.add("One day, you and two of your friends decide ");
		introduction.add("to build a snow fort during recess. ");
		introduction.add("Unfortunately, you choose to build it right ");
		introduction.add("on the jungle gym...and other students want ");
		introduction.add("to play there, too! Now, if you want ");
		introduction.add("to keep your snow fort in good condition, ");
		introduction.add("you must defend it from the other students ");
		introduction.add("who want to use the jungle gym. Good luck!");
		this.game = game;
		background = new Image("backgroundImages/gamePlayBgScale.png");
		// The button is placed relative to the window's lower-right corner, so in the 800x600
		// window it sits at (650, 500).
		playButton = new SlickButton(gameCont, new Image("buttonImages/playReg.png"), 
				gameCont.getWidth()-150, gameCont.getHeight()-100);
		playButton.setMouseDownImage(new Image("buttonImages/playOnClick.png"));
		playButton.setMouseOverImage(new Image("buttonImages/playMouseOver.png"));
		playButton.setMouseOverSound(new Sound("soundFX/Menu_Cursor_Scroll.ogg"));
		playButton.setMouseDownSound(new Sound("soundFX/Button_Press.ogg"));
		playButton.setStateTransition(this.game, PlayState.ID, null, new BlobbyTransition());
	}

	@Override
	public void render(GameContainer gameCont, StateBasedGame game, Graphics g)
			throws SlickException 
	{
		background.draw();
		// The offset is increased before each line is drawn, so the first line is at y = 40 and
		// the eighth at y = 320.
		int prevY = 0;
		// The list is only created in init, so this check covers a render call that comes before
		// init.
		if(introduction != null)
		{
			for(String line: introduction)
			{
				prevY += 40;
				introFont.drawString(0, prevY, line, Color.black);
			}
		}
		// The button is drawn last so that it appears above the background and the text.
		playButton.render(gameCont, g);
	}

	@Override
	public void update(GameContainer gameCont, StateBasedGame game, int deltaMS)
			throws SlickException 
	{
		playButton.update();
	}
	
	public void mouseMoved(int oldx, int oldy, int newx, int newy)
	{
		playButton.mouseMoved(oldx, oldy, newx, newy);
	}
	
	public void mousePressed(int button, int x, int y)
	{
		playButton.mousePressed(button, x, y);
	}
	
	public void mouseReleased(int button, int x, int y)
	{
		playButton.mouseReleased(button, x, y);
	}
}
