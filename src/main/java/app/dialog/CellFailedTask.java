/*
 * Marks the cell indicator with state 3 after a cell error, then still calls startCellCapture, so
 * the wifi stage runs and the capture goes on.
 */
package app.dialog;

public final class CellFailedTask implements Runnable {

    public final CellCallback callback;

    public CellFailedTask(CellCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        CellCallback callback = this.callback;
        callback.dialog.cellState.setState(3);
        LocationCaptureDialog.startCellCapture(callback.dialog);
    }
}
