/*
 * Declares three constant states as a plain enum without fields.
 */
package app.coroutine;

public enum CoroutineSingletons {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
