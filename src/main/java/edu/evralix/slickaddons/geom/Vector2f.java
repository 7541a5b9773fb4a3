package edu.evralix.slickaddons.geom;

import java.io.Serializable;

/**
 * Interface defining a Vector.
 */

public interface Vector2f extends Cloneable, Serializable {

	/**
	 * @return the x axis component of this vector
	 */
	float x();

	/**
	 * @return the y axis component of this vector
	 */
	float y();

	/**
	 * @return the angle of this vector #Math.atan(y/x)#
	 */
	float angle();

	/**
	 * @return the magnitude of this vector #sqrt(x^2 + y^2)#
	 */
	float length();

	/**
	 * Add 2 vectors.
	 * 
	 * @param v
	 *            Vector with which to add.
	 * @return the sum vector
	 */
	Vector2f add(Vector2f v);

	/**
	 * Multiply both values by the specified factor.
	 * 
	 * @param f
	 *            Scale factor.
	 * @return new scaled vector.
	 */
	Vector2f scale(float f);

	/**
	 * Rotate current vector by a constant radian.
	 * 
	 * @param dTheta
	 *            Radian to rotate by.
	 * @return new rotated vector.
	 */
	Vector2f rotate(float dTheta);
}
