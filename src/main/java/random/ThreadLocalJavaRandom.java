/*
 * Gives each thread its own java.util.Random, created on that thread's first impl call, so no two
 * threads ever share one generator.
 */
package random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalJavaRandom extends JavaRandom {
	public final ThreadLocal implStorage = new ThreadLocal() {
		@Override
		public final Object initialValue() {
			return new Random();
		}
	};

	@Override
	public final Random impl() {
		Object random = implStorage.get();
		Intrinsics.checkNotNullExpressionValue(random, "implStorage.get()");
		return (Random) random;
	}
}
