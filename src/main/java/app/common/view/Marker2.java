/*
 * Declares an empty interface, so implementing it adds no methods or behavior.
 */
package app.common.view;

public interface Marker2 {
}
