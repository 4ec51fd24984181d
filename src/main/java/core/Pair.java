/*
 * Holds two values, either of which may be null, in final fields. Equality compares both parts by
 * value, and toString prints them as (first, second).
 */
package core;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * A pair of two values.
 */
public final class Pair<A, B> implements Serializable {
	public final A first;

	public final B second;

	public Pair(A a, B b) {
		first = a;
		second = b;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof Pair)) {
			return false;
		}

		Pair otherPair = (Pair) other;
		if (!Intrinsics.areEqual(first, otherPair.first)) {
			return false;
		}
		if (!Intrinsics.areEqual(second, otherPair.second)) {
			return false;
		}

		return true;
	}

	@Override
	public final int hashCode() {
		A a = first;
		int num1 = 0;
		// The hash is 31 times the hash of first plus the hash of second, with null counting as 0.
		// For example, hashes 2 and 5 give 31 * 2 + 5 = 67.
		int num2 = (a != null ? a.hashCode() : 0) * 31;
		B b = second;
		if (b != null) {
			num1 = b.hashCode();
		}
		return num2 + num1;
	}

	@Override
	public final String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append('(').append(first).append(", ").append(second).append(')');
		return builder.toString();
	}
}
