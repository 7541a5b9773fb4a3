package edu.evralix.cs339.snowfort.sprite.powerUps;

import edu.evralix.cs339.snowfort.sprite.Sprite;

/**
 * This interface is used to denote sprites which are power ups
 *
 */
public interface PowerUp extends Sprite {

}
