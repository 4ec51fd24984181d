/*
 * A RuntimeException type that carries only a message.
 */
package core;

public final class RuntimeFailure extends RuntimeException {
	public RuntimeFailure(String message) {
		super(message);
	}
}
