package core;

import java.io.Serializable;

import java.util.function.Supplier;

import kotlin.jvm.internal.Intrinsics;

/*
 * Holds a value that the initializer computes on first access;
 * the initialization is synchronized on the lock.
 */
public final class Lazy<T> implements Serializable {
	private static final Object UNINITIALIZED = new Object();

	public Supplier<? extends T> initializer;

	public volatile Object storedValue;

	public final Object lock;

	public final String toString() {
		// The sentinel UNINITIALIZED marks an unset value, so a computed null still counts as
		// initialized.
		boolean initialized = (storedValue != UNINITIALIZED);
		return initialized ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
	}

	public Lazy(Supplier<? extends T> initializer) {
		super();
		this.initializer = initializer;
		storedValue = UNINITIALIZED;
		lock = this;
	}

	public final T getValue() {
		T value = (T) storedValue;
		Object uninitialized = UNINITIALIZED;
		// Reads the volatile field without locking, then checks again under the lock so the
		// initializer runs at most once.
		if (value != uninitialized) {
			return value;
		} else {
			synchronized (lock) {
				T result = (T) storedValue;
				if (result == uninitialized) {
					Supplier<? extends T> init = initializer;
					Intrinsics.checkNotNull(init);
					result = init.get();
					storedValue = result;
					// After the first run the initializer is never used again, so dropping it
					// frees what it holds.
					initializer = (Supplier<? extends T>) null;
				}

				return result;
			}
		}
	}
}
