/*
 * Declares the contract every game object follows: per-frame update and render, rectangle bounds
 * for collision tests, removal marking, and visitor-based double dispatch. accept passes the
 * sprite to the visit overload for its own concrete type, so a Visitor or CollisionHandler can
 * choose behaviour by type without casts. AbstractVisitor gives empty defaults, so a handler
 * overrides only the types it cares about.
 */
package edu.evralix.cs339.snowfort.sprite;

import edu.evralix.cs339.snowfort.sprite.activeChars.Friend;
import edu.evralix.cs339.snowfort.sprite.activeChars.MiddleSchooler;
import edu.evralix.cs339.snowfort.sprite.activeChars.Player;
import edu.evralix.cs339.snowfort.sprite.activeChars.SmallKid;
import edu.evralix.cs339.snowfort.sprite.activeChars.SportsRunner;
import edu.evralix.cs339.snowfort.sprite.activeChars.YoungRunner;
import edu.evralix.cs339.snowfort.sprite.neutral.Animal;
import edu.evralix.cs339.snowfort.sprite.neutral.Monitor;
import edu.evralix.cs339.snowfort.sprite.neutral.Neutral;
import edu.evralix.cs339.snowfort.sprite.powerUps.MellowYellow;
import edu.evralix.cs339.snowfort.sprite.powerUps.Twinkie;
import edu.evralix.cs339.snowfort.sprite.powerUps.WarmGloves;
import edu.evralix.cs339.snowfort.sprite.powerUps.Water;
import edu.evralix.cs339.snowfort.sprite.throwableItem.SnowBall;
import edu.evralix.cs339.snowfort.sprite.upgrades.SnowBallMaker;
import edu.evralix.cs339.snowfort.sprite.upgrades.SnowBallPitcher;
import edu.evralix.slickaddons.geom.Vector2f;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Rectangle;

public interface Sprite {

	/**
	 * Implementations call visitor.visit(this), which lets overload resolution pick the method for
	 * the sprite's concrete class.
	 */
	void accept(Visitor visitor);

	/**
	 * Returns the visitor this sprite uses to react to other sprites by their type.
	 */
	CollisionHandler collisionHandler();

	/**
	 * Fort and Friend implement this as an intersection of getBounds rectangles; Friend also
	 * returns false once it is marked for removal.
	 */
	boolean collidesWith(Sprite other);

    void markForRemoval() throws SlickException;

    boolean isMarkedForRemoval();

	/**
	 * deltaMS is the milliseconds since the previous update; the Friend states add it to timers
	 * compared against millisecond thresholds.
	 */
	void update(GameContainer container, int deltaMS) throws SlickException;

	void render(GameContainer container,Graphics g) throws SlickException;

	Rectangle getBounds();

	void stopSound();

	Vector2f getLocation();

	/**
	 * One overload per concrete sprite type; a new sprite type needs its own overload here before
	 * accept can dispatch to it.
	 */
	interface Visitor {
		void visit(Friend friend);
		void visit(MiddleSchooler middleSchooler);
		void visit(Player player);
		void visit(SmallKid smallKid);
        void visit(SportsRunner sportsRunner);
        void visit(YoungRunner youngRunner);
        void visit(Animal animal);
        void visit(Monitor monitor);
        void visit(Neutral neutral);
		void visit(MellowYellow mellowYellow);
		void visit(Twinkie twinkie);
		void visit(WarmGloves warmGloves);
		void visit(Fort fort);
		void visit(Water water);
        void visit(SnowBall snowBall);
        void visit(SnowBallMaker snowBallMaker);
        void visit(SnowBallPitcher snowBallPitcher);
	}
	abstract class AbstractVisitor implements Sprite.Visitor {
		@Override public void visit(Friend f) {}
		@Override public void visit(MiddleSchooler m) {}
		@Override public void visit(Player p) {}
		@Override public void visit(SmallKid s) {}
        @Override public void visit(SportsRunner s) {}
        @Override public void visit(YoungRunner y) {}
        @Override public void visit(Animal a) {}
        @Override public void visit(Monitor m) {}
		@Override public void visit(Neutral n) {}
		@Override public void visit(MellowYellow m) {}
		@Override public void visit(Twinkie t) {}
		@Override public void visit(WarmGloves w) {}
		@Override public void visit(Water w) {}
        @Override public void visit(SnowBall s) {}
        @Override public void visit(SnowBallMaker s) {}
        @Override public void visit(SnowBallPitcher s) {}
		@Override
		public void visit(Fort f) {
		}
	}


	/**
	 * Adds nothing to AbstractVisitor; collisionHandler implementations extend it and override
	 * only the visits they need.
	 */
	abstract class CollisionHandler extends AbstractVisitor {
	}
}
