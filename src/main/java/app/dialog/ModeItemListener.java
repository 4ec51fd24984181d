/*
 * Records a tapped row's position as the selected mode and redraws the list so the check mark
 * moves; long clicks are ignored.
 */
package app.dialog;

import android.view.View;

import app.common.adapter.HeaderFooterAdapter;

public final class ModeItemListener implements HeaderFooterAdapter.OnItemClickListener {

    public final HeaderFooterAdapter adapter;

    public ModeItemListener(ModeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        SwitchModeDialog.currentMode = position;

        // An exception from redrawing is only logged, so the new selection is still kept.
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
