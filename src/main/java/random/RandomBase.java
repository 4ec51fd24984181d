package random;

import java.io.Serializable;

/**
 * Base class of the random number generators.
 */
public abstract class RandomBase {

	public abstract int nextInt();

	/**
	 * The default random number generator.
	 */
	public static final DefaultImpl Default = new DefaultImpl();

	// Generator supplied by the platform, used by Default
	public static final RandomBase Implementation = new ThreadLocalJavaRandom();

	/**
	 * Delegates to the platform's generator.
	 */
	public final static class DefaultImpl extends RandomBase implements Serializable {

		@Override
		public final int nextInt() {
			// Reads Implementation on every call. Default holds no state of its own, so any copy
			// of it uses the platform generator.
			return RandomBase.Implementation.nextInt();
		}
	}

}
