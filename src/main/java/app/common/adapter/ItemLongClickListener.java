/*
 * A long-click listener attached to data rows. It passes the view and the holder's current layout
 * position to the adapter's clickListener and returns true, so the long press is consumed.
 */
package app.common.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final RecyclerView.ViewHolder holder;
    public final HeaderFooterAdapter adapter;
    public ItemLongClickListener(HeaderFooterAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public final boolean onLongClick(View v) {
        int position = holder.getLayoutPosition();
        adapter.clickListener.onItemLongClick(v, position);
        return  true;
    }
}
