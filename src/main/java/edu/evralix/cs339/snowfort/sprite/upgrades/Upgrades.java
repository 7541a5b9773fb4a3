/*
 * Groups upgrade sprites under one type, adding nothing beyond Sprite.
 */
package edu.evralix.cs339.snowfort.sprite.upgrades;

import edu.evralix.cs339.snowfort.sprite.Sprite;

public interface Upgrades extends Sprite {}
