package core;

import java.io.Serializable;

import androidx.activity.u780_2;

import function.Provider;
import internal.Intrinsics;

/*
 * Holds a value that the initializer computes on first access;
 * the initialization is synchronized on the lock.
 */
public final class Lazy<T> implements Serializable {
	public Provider<? extends T> initializer;

	public volatile Object storedValue;

	public final Object lock;

	public final String toString() {
		// The sentinel u780_2.ނ marks an unset value, so a computed null still counts as
		// initialized.
		boolean initialized = (storedValue != u780_2.ނ);
		return initialized ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
	}

	public Lazy(Provider<? extends T> initializer) {
		super();
		this.initializer = initializer;
		storedValue = u780_2.ނ;
		lock = this;
	}

	public final T getValue() {
		T value = (T) storedValue;
		Object uninitialized = u780_2.ނ;
		// Reads the volatile field without locking, then checks again under the lock so the
		// initializer runs at most once.
		if (value != uninitialized) {
			return value;
		} else {
			synchronized (lock) {
				T result = (T) storedValue;
				if (result == uninitialized) {
					Provider<? extends T> init = initializer;
					Intrinsics.checkNotNull(init);
					result = init.get();
					storedValue = result;
					// After the first run the initializer is never used again, so dropping it
					// frees what it holds.
					initializer = (Provider<? extends T>) null;
				}

				return result;
			}
		}
	}
}
