/*
 * Adapts a java.util.Random, supplied by subclasses through impl, to RandomBase.
 */
package random;

import java.util.Random;

public abstract class JavaRandom extends RandomBase {
	public abstract Random impl();

	@Override
	public final int nextInt() {
		return impl().nextInt();
	}
}
