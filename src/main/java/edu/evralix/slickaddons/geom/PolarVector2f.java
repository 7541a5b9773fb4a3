package edu.evralix.slickaddons.geom;

/**
 * Vector defined in terms of its angle and magnitude.
 */

public class PolarVector2f implements Vector2f {

	private static final long serialVersionUID = -5309570687675646059L;

	/** Angle of vector */
	private float theta;

	/** Magnitude of vector */
	private float d;

	/**
	 * Initialise this vector with polar values.
	 * 
	 * @param theta
	 *            the angle
	 * @param d
	 *            the magnitude
	 */
	public PolarVector2f(final float theta, final float d) {
		super();
		this.theta = theta;
		this.d = d;
	}

	/**
	 * Copy constructor from existing vector.
	 * 
	 * @param v
	 *            Vector to copy.
	 */
	public PolarVector2f(final Vector2f v) {
		super();
		// atan2 keeps the quadrant and measures from the y axis, as x() and y() do.
		theta = (float) Math.atan2(v.x(), v.y());
		d = (float) Math.hypot(v.x(), v.y());
	}

	/**
	 * Clone.
	 * 
	 * @see java.lang.Object#clone()
	 */
	protected Object clone() throws CloneNotSupportedException {
		return new PolarVector2f(theta, d);
	}

	@Override
	public Vector2f add(final Vector2f v) {
		// The sum is always a CartesianVector2f.
		return new CartesianVector2f(x(), y()).add(v);
	}

	@Override
	public float angle() {
		// theta is measured from the y axis; the interface's angle is atan(y/x).
		return (float) Math.atan(y() / x());
	}

	@Override
	public float length() {
		return d;
	}

	@Override
	public Vector2f rotate(final float theta) {
		// Java % keeps the dividend's sign, so the angle stays within (-2pi, 2pi). For example, 0
		// rotated by -1 stays -1.
		return new PolarVector2f((this.theta + theta) % (float) (Math.PI * 2), d);
	}

	@Override
	public Vector2f scale(final float f) {
		// A negative factor gives a negative magnitude, which flips both components.
		return new PolarVector2f(theta, d * f);
	}

	@Override
	public float x() {
		// The angle is measured from the y axis, using sin for x and cos for y, so theta = 0 gives
		// (0, d).
		return (float) Math.sin(theta) * d;
	}

	@Override
	public float y() {
		return (float) Math.cos(theta) * d;
	}

	@Override
	public String toString() {
		return "[" + x() + ", " + y() + "]";
	}
}
