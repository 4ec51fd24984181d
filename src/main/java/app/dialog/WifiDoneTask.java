/*
 * Sets the wifi indicator to state 2, then calls finishCapture, which offers saving if the dialog
 * is still showing.
 */
package app.dialog;

public final class WifiDoneTask implements Runnable {

    public final WifiCallback callback;

    public WifiDoneTask(WifiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        WifiCallback callback = this.callback;
        callback.dialog.wifiState.setState(2);

        LocationCaptureDialog.finishCapture(callback.dialog);
    }
}
