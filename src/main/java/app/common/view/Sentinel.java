package app.common.view;

/**
 * Empty interface; implementing it adds nothing to provide, only a type to test against.
 */
public interface Sentinel {
}
