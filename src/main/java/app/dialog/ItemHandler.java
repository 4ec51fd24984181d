/*
 * Empty interface; AppListConfirmListener casts its value to AppItemActionListener.Handler.
 */
package app.dialog;

public interface ItemHandler {
}
