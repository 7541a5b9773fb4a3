package edu.evralix.slickaddons.util;

/**
 * Folds field values into a hash code, one call per field, starting from a seed.
 */
public final class HashCodeUtil {

	private static final int ODD_PRIME = 37;

	private HashCodeUtil() {
	}

	/**
	 * Returns the seed folded with the value's bits, so the order of the calls changes the result.
	 */
	public static int hash(final int seed, final float value) {
		return ODD_PRIME * seed + Float.floatToIntBits(value);
	}
}
