package core;

/**
 * Shared value used where there is no other meaningful value to return.
 */
public final class Unit {
	/**
	 * The only instance created here. toString always returns the fixed text kotlin.Unit.
	 */
	public static final Unit INSTANCE = new Unit();

	@Override
	public final String toString() {
		return "kotlin.Unit";
	}
}
