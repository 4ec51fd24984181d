/*
 * Posted when wifi is off: sets the wifi indicator to state 3 and still calls finishCapture, so
 * saving is offered without wifi data.
 */
package app.dialog;

public final class WifiFailedTask implements Runnable {

    public final WifiCallback callback;

    public WifiFailedTask(WifiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        WifiCallback callback = this.callback;
        callback.dialog.wifiState.setState(3);

        LocationCaptureDialog.finishCapture(callback.dialog);
    }
}
