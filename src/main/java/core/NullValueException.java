/*
 * A NullPointerException type, built with or without a message.
 */
package core;

public final class NullValueException extends NullPointerException {
	public NullValueException() {
	}

	public NullValueException(String msg) {
		super(msg);
	}
}
