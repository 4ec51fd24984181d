/*
 * A click listener that onBindViewHolder attaches to data rows. On click it reads the holder's
 * current layout position and passes the view and that position to the adapter's clickListener.
 */
package app.common.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final HeaderFooterAdapter adapter;

    public ItemClickListener(HeaderFooterAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public final void onClick(View v) {
        int position = holder.getLayoutPosition();
        adapter.clickListener.onItemClick(v, position);
    }
}
