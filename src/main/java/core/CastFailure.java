/*
 * A ClassCastException type that carries only a message.
 */
package core;

public final class CastFailure extends ClassCastException {
	public CastFailure(String message) {
		super(message);
	}
}
