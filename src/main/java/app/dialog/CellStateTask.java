package app.dialog;

/**
 * Marks the cell stage done, then moves on to the Wi-Fi stage.
 */
public final class CellStateTask implements Runnable {

    public final CellCallback callback;

    public CellStateTask(CellCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        CellCallback callback = this.callback;
        callback.dialog.cellState.setState(2);
        LocationCaptureDialog.startCellCapture(callback.dialog);
    }
}
