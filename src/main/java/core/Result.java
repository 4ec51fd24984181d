package core;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holder of an outcome; a failed outcome is stored as a {@link Failure}.
 */
public final class Result<T> implements Serializable {
	/**
	 * Returns the exception of the given value if it is a {@link Failure},
	 * otherwise {@code null}.
	 */
	public static final Throwable exceptionOrNull(Object value) {
		// Any value that is not a Failure, null included, yields null.
		return value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
	}

	/**
	 * Represents a failure.
	 */
	public static final class Failure implements Serializable {
		public final Throwable exception;

		public Failure(Throwable exception) {
			// A Failure always holds an exception, so hashCode and toString never meet null.
			Intrinsics.checkNotNullParameter(exception, "exception");
			this.exception = exception;
		}

		@Override
		public final boolean equals(Object other) {
			// Two failures are equal only when their exceptions are equal.
			if (other instanceof Result.Failure) {
				Throwable otherException = ((Result.Failure) other).exception;
				if (Intrinsics.areEqual(exception, otherException)) {
					return true;
				}
			}

			return false;
		}

		@Override
		public final int hashCode() {
			return exception.hashCode();
		}

		@Override
		public final String toString() {
			final StringBuilder builder = new StringBuilder();
			builder.append("Failure(").append(exception).append(')');
			return builder.toString();
		}
	}
}
