package edu.evralix.cs339.snowfort.sprite.activeChars;

import edu.evralix.cs339.snowfort.sprite.Sprite;

/**
 * Marks hostile sprites; adds nothing to Sprite.
 */
public interface Enemy extends Sprite {

}
