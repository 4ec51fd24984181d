/*
 * An empty marker type. RenameClickListener stores its target as this type and casts it to
 * RouteItemHolder.
 */
package app.dialog;

public interface RenameTarget {
}
