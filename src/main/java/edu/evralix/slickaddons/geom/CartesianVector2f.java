package edu.evralix.slickaddons.geom;

import edu.evralix.slickaddons.util.HashCodeUtil;

/**
 * A 2 dimensional vector as defined in terms of Cartesian co-ordinates.
 */

public final strictfp class CartesianVector2f implements Vector2f {

	private static final long serialVersionUID = -3476215577347724601L;

	/** X-axis component */
	private final float x;

	/** Y-axis component */
	private final float y;

	/**
	 * Initialise a null vector.
	 */
	public CartesianVector2f() {
		super();
		y = x = 0;
	}

	/**
	 * Initialise this vector with two (x,y) values.
	 * 
	 * @param x
	 *            the abscissa magnitude
	 * @param y
	 *            the ordinate magnitude
	 */
	public CartesianVector2f(final float x, final float y) {
		super();
		this.x = x;
		this.y = y;
	}

	/**
	 * Copy constructor.
	 * 
	 * @param v
	 *            Vector to copy.
	 */
	public CartesianVector2f(final Vector2f v) {
		super();
		x = v.x();
		y = v.y();
	}

	@Override
	public Vector2f add(final Vector2f v) {
		return new CartesianVector2f(x + v.x(), y + v.y());
	}

	@Override
	public float angle() {
		// The result lies in [-pi/2, pi/2]. With x = 0, float division gives +/-infinity and so
		// +/-pi/2, and (0, 0) gives NaN.
		return (float) Math.atan(y / x);
	}

	@Override
	public float length() {
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public Vector2f scale(float f) {
		return new CartesianVector2f(x * f, y * f);
	}

	@Override
	public float x() {
		return x;
	}

	@Override
	public float y() {
		return y;
	}

	@Override
	public Vector2f rotate(final float dTheta) {
		final PolarVector2f v = new PolarVector2f(this);
		return v.rotate(dTheta);
	}

	public Object clone() throws CloneNotSupportedException {
		return new CartesianVector2f(this);
	}

	@Override
	public boolean equals(final Object o) {
		if (o instanceof Vector2f) {
			final Vector2f v = (Vector2f) o;
			// Equal to any Vector2f with the same components under float ==, whatever its class.
			return (x == v.x() && y == v.y());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Seed 23 is folded with x and then with y, so swapping the components changes the hash.
		return HashCodeUtil.hash(HashCodeUtil.hash(23, x), y);
	}

	@Override
	public String toString() {
		return this.getClass().getName() + "[" + x + "," + y + "]";
	}
}
