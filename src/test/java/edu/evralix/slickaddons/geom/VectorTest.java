/*
 * Checks the two Vector2f forms: Cartesian values, and polar values given as an angle then a
 * length. The polar angle is taken from the y axis, so x is length times sine and y is length
 * times cosine. Sums come back Cartesian, and equality holds across the two forms.
 */
package edu.evralix.slickaddons.geom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The vector arithmetic that moves every sprite.
 */
public class VectorTest {

	/**
	 * The tolerance for float results that pass through trigonometry.
	 */
	private static final float EPS = 1e-4f;

	@Test
	public void cartesianArithmetic() {
		Vector2f v = new CartesianVector2f(3, 4);
		assertEquals(5, v.length(), EPS);
		assertEquals(new CartesianVector2f(4, 6), v.add(new CartesianVector2f(1, 2)));
		assertEquals(new CartesianVector2f(-6, -8), v.scale(-2));
		assertEquals(Math.atan(4 / 3.0), v.angle(), EPS);
		assertEquals((float) (Math.PI / 2), new CartesianVector2f(0, 1).angle(), EPS);
		// The zero vector has no direction, so its angle is NaN.
		assertTrue(Float.isNaN(new CartesianVector2f().angle()));
	}

	@Test
	public void cartesianEqualityAndHash() {
		Vector2f v = new CartesianVector2f(3, 4);
		// A zero polar vector plus (3,4) equals the Cartesian (3,4).
		assertEquals(v, new PolarVector2f(0, 0).add(v));
		assertEquals(v.hashCode(), new CartesianVector2f(3, 4).hashCode());
		// Swapped components must give different hash codes.
		assertNotEquals(v.hashCode(), new CartesianVector2f(4, 3).hashCode());
		assertNotEquals(v, "3,4");
	}

	@Test
	public void polarAngleIsMeasuredFromTheYAxis() {
		Vector2f down = new PolarVector2f(0, 2);
		assertEquals(0, down.x(), EPS);
		assertEquals(2, down.y(), EPS);
		Vector2f right = new PolarVector2f((float) (Math.PI / 2), 2);
		assertEquals(2, right.x(), EPS);
		assertEquals(0, right.y(), EPS);
		Vector2f sum = right.add(down);
		assertTrue(sum instanceof CartesianVector2f);
		assertEquals(2, sum.x(), EPS);
		assertEquals(2, sum.y(), EPS);
		Vector2f flipped = down.scale(-1);
		assertEquals(-2, flipped.y(), EPS);
		// The length reported after scaling by -1 is -2, keeping the sign of the scale.
		assertEquals(-2, flipped.length(), EPS);
	}

	@Test
	public void angleCopyAndRotationKeepTheDirection() {
		// angle() itself is measured from the x axis, so the polar vector at angle 0, which points
		// along y, reports π/2.
		assertEquals("angle() is measured from the x axis", Math.PI / 2, new PolarVector2f(0, 1).angle(), EPS);
		Vector2f copy = new PolarVector2f(new CartesianVector2f(1, 0));
		assertEquals(1, copy.x(), EPS);
		assertEquals(0, copy.y(), EPS);
		Vector2f same = new CartesianVector2f(-3, 4).rotate(0);
		assertEquals(-3, same.x(), EPS);
		assertEquals(4, same.y(), EPS);
		Vector2f quarter = new CartesianVector2f(1, 0).rotate((float) (Math.PI / 2));
		assertEquals(0, quarter.x(), EPS);
		assertEquals(1, quarter.length(), EPS);
		Vector2f back = new PolarVector2f(0, 1).rotate(-1);
		// Rotating the polar (0,1) by -1 radian gives (sin -1, cos -1), the same y-axis rule.
		assertEquals(Math.sin(-1), back.x(), EPS);
		assertEquals(Math.cos(-1), back.y(), EPS);
	}
}
