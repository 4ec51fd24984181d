/*
 * Callback for a popup list: reports the chosen item's position and the popup's dismissal.
 */
package app.common.view;

public interface PopupCallback {
    void onItemSelected(int position);
    void onDismiss();
}
