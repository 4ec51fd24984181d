/*
 * Writes a percentage into the holder owner's text view when run; for example, 42 is shown as
 * "42%".
 */
package app.update;

public final class ProgressUpdater implements Runnable {
    public final ProgressHolder holder;
    public final int progress;

    public ProgressUpdater(ProgressHolder holder, int progress) {
        this.holder = holder;
        this.progress = progress;
    }

    @Override
    public final void run() {
        holder.owner.text.setText(progress + "%");
    }
}
