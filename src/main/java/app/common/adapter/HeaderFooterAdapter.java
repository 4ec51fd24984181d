/*
 * A RecyclerView adapter that lays one flat run of positions out as header views, then data items
 * mixed with "full" views keyed by adapter position, then footer views. getItemViewType sorts each
 * position into one of these. onCreateViewHolder builds either the inflated item layout or an
 * empty container, and onBindViewHolder moves the stored View into that container or passes the
 * data item to bindItem. Mutators must run on the main thread. They turn adapter positions into
 * data indexes with toDataPosition, reset filteredItems and notify with adapter positions. Binding
 * near the end of the data posts a next-page request, and the observer forwards every change to
 * dataChangeListener.
 */
package app.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.paging.PageLoader;

@SuppressWarnings({"unused", "unchecked","CollectionsToArray", "rawtypes"})
public abstract class HeaderFooterAdapter <ITEM> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    // Built in the constructor, so it posts to the looper of the thread that created the adapter.
    // It defers load-more requests until the current bind has finished.
    public final Handler handler;
    // Keyed by absolute adapter position, not by data index. getItemViewType, countFullViewsBefore
    // and toDataPosition all rely on that.
    public final HashMap<Integer, View> fullViews;
    public final List<View> headerViews;
    public final List<View> footerViews;
    public final LayoutInflater inflater;
    // When there are more than 3 data items, binding the row 3 places before the last data row
    // requests the next page.
    public final int threshold = 3;
    public final boolean loadMoreEnabled = true;
    public final RecyclerView.AdapterDataObserver observer;
    public final Context context;
    // -1 means not yet captured. The first holder bound at position 0 records its top padding, and
    // that value is reapplied to every later holder at position 0.
    public int paddingTop = -1;
    public OnItemClickListener clickListener;

    public DataChangeListener dataChangeListener;
    public LoadMoreLoader loadMoreLoader;

    public abstract int getItemLayoutId();
    public abstract void bindItem(ItemViewHolder itemHolder, int index, ITEM item);

    // The data that is currently shown. ItemFilter.publishResults replaces it with the filter
    // result, and later add and remove calls edit whatever list it then holds.
    public List<ITEM> items;
    // The ItemFilter's snapshot of items, taken on its first run. Every mutator sets it to null so
    // that the next filter pass snapshots the current items again.
    public List<ITEM> filteredItems;
    public final Object lock = new Object();
    public final int getDataCount() {
        return items.size();
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * The result type is inferred from the caller's assignment. findViewById returns null when
         * no view has that id.
         */
        public final <T extends View> T findView(int id) {
            return itemView.findViewById(id);
        }

        public ItemViewHolder(View itemView) {
            super(itemView);

        }

        public final void setImage(Drawable d, int img) {
            ImageView imageView = findView(img);
            imageView.setImageDrawable(d);
        }
        /**
         * The string argument is a view id. The call does nothing when no view with that id
         * exists.
         */
        public final void setText(int string, String text) {
            TextView textView = findView(string);
            if(textView != null) {
                textView.setText(text);
            }
        }
    }
    public HeaderFooterAdapter(Context cnt) {
        headerViews =  Collections.synchronizedList(new ArrayList<>());
        footerViews =  Collections.synchronizedList(new ArrayList<>());
        fullViews = new HashMap<>();
        context = cnt;
        inflater = LayoutInflater.from(cnt);
        items = Collections.synchronizedList(new ArrayList<>());
        handler = new Handler();
        // Every change callback ends in dataChangeListener.onNotify. The payload variant also
        // calls the two-argument variant first, so a payload change notifies twice.
        this.observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public final void onChanged() {
                if (HeaderFooterAdapter.this.dataChangeListener != null) {
                    HeaderFooterAdapter.this.dataChangeListener.onNotify();
                }
            }
            @Override
            public final void onItemRangeChanged(int positionStart, int itemCount) {
                if (HeaderFooterAdapter.this.dataChangeListener != null) {
                    HeaderFooterAdapter.this.dataChangeListener.onNotify();
                }
            }
            @Override
            public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                this.onItemRangeChanged(positionStart, itemCount);
                if (HeaderFooterAdapter.this.dataChangeListener != null) {
                    HeaderFooterAdapter.this.dataChangeListener.onNotify();
                }
            }
            @Override
            public final void onItemRangeInserted(int positionStart, int itemCount) {
                if (HeaderFooterAdapter.this.dataChangeListener != null) {
                    HeaderFooterAdapter.this.dataChangeListener.onNotify();
                }
            }
            @Override
            public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (HeaderFooterAdapter.this.dataChangeListener != null) {
                    HeaderFooterAdapter.this.dataChangeListener.onNotify();
                }
            }
            @Override
            public final void onItemRangeRemoved(int positionStart, int itemCount) {
                if (HeaderFooterAdapter.this.dataChangeListener != null) {
                    HeaderFooterAdapter.this.dataChangeListener.onNotify();
                }
            }
        };
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a data row. Headers and footers get an empty centered LinearLayout and full
        // views an empty FrameLayout, to be filled at bind time; any other type falls back to the
        // item layout.
        if (viewType == 0) {
            return new ItemViewHolder(inflater.inflate(getItemLayoutId(), parent, false));
        }
        if (viewType == VIEW_HEADER) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER);
            return new ItemViewHolder(linearLayout);
        }
        if (viewType == VIEW_FOOTER) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER);
            return new ItemViewHolder(linearLayout);
        }
        if (viewType == VIEW_FULL) {
            FrameLayout frameLayout = new FrameLayout(context);
            return new ItemViewHolder(frameLayout);
        }
        return new ItemViewHolder(inflater.inflate(getItemLayoutId(), parent, false));
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 如果是第一个位置，处理 padding
        if (position == 0) {
            if (paddingTop == -1) {
                paddingTop = holder.itemView.getPaddingTop();
            }
            holder.itemView.setPadding(
                    holder.itemView.getPaddingLeft(),
                    paddingTop + 0,
                    holder.itemView.getPaddingRight(),
                    holder.itemView.getPaddingBottom()
            );
        }
        int type = getItemViewType(position);
        try {
            if (type == VIEW_HEADER) {
                // The container is cleared and the header is detached from any earlier parent,
                // because a View can have only one parent and addView throws otherwise.
                ViewGroup itemView = (ViewGroup)((ItemViewHolder) holder).itemView;
                itemView.removeAllViews();
                // Headers fill positions 0 to headerCount-1, so the adapter position is also the
                // list index.
                View view = headerViews.get(position);
                if(view.getParent() != null) {
                    ((ViewGroup)view.getParent()).removeView(view);
                }
                itemView.addView(view);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if(layoutParams != null) {
                    // The container takes on the stored view's layout params, so the view's size
                    // settings apply to the whole row.
                    itemView.setLayoutParams(layoutParams);
                }
            } else if (type == VIEW_FULL) {
                ViewGroup itemView = (ViewGroup)((ItemViewHolder) holder).itemView;
                itemView.removeAllViews();
                // Full views are looked up by absolute adapter position.
                View view = fullViews.get(position);
                if(view.getParent() != null) {
                    ((ViewGroup)view.getParent()).removeView(view);
                }
                itemView.addView(view);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if(layoutParams != null) {
                    itemView.setLayoutParams(layoutParams);
                }
            } else if (type == VIEW_FOOTER) {
                // Example: with 1 header, 2 full views and 10 data items, position 13 gives
                // 13-1-2-10 = 0, the first footer.
                int value = position - headerViews.size() - fullViews.size() - getDataCount();
                ViewGroup itemView = (ViewGroup)((ItemViewHolder) holder).itemView;
                itemView.removeAllViews();
                View view = footerViews.get(value);
                if(view.getParent() != null) {
                    ((ViewGroup)view.getParent()).removeView(view);
                }
                itemView.addView(view);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if(layoutParams != null) {
                    itemView.setLayoutParams(layoutParams);
                }
            } else {
                // Click listeners are attached only if clickListener was set before this row was
                // bound.
                if(clickListener != null) {
                    holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
                    holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, holder));
                }
                // bindItem receives the adapter position, while getItemAt converts it to the data
                // index.
                bindItem((ItemViewHolder) holder, position, getItemAt(position));
            }
        } catch (Exception e) {
            // Binding failures are printed and swallowed, so the load-more check below still runs.
            e.printStackTrace();
        }
        // Example: with 1 header, no full views before the row and 20 data items, the request
        // fires when the row at layout position 20+1-3 = 18 is bound.
        if (this.loadMoreEnabled && loadMoreLoader != null) {
            int itemCount = this.getDataCount();
            if (itemCount > this.threshold) {
                int layoutPosition = holder.getLayoutPosition();
                int headerCount = headerViews.size();
                int offset = countFullViewsBefore(holder.getLayoutPosition()) + headerCount;
                // Request the next page once the item `threshold` positions before the last data item is bound
                if (layoutPosition == this.getDataCount() + offset - this.threshold && this.loadMoreLoader != null) {
                    this.handler.post(() -> {
                        // loadMoreLoader must be a PageLoader or this cast throws. A page is
                        // requested only while canLoadMore is true.
                        PageLoader loader = (PageLoader) HeaderFooterAdapter.this.loadMoreLoader;
                        if (loader.canLoadMore) {
                            loader.loadPage(loader.page + 1);
                        }
                    });
                }
            }
        }
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView's base implementation ignores the payloads and calls the two-argument
        // onBindViewHolder.
        super.onBindViewHolder(holder, position, payloads);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    // position is an adapter position. For example, with 2 headers and no full views, position 2
    // inserts at data index 0. Calling this off the main thread throws a RuntimeException.
    public final synchronized void addItem(int position, ITEM item) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Support only within the main thread!");
        }
        items.add(toDataPosition(position), item);
        filteredItems = null;
        try {
            notifyItemInserted(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public final int getItemCount() {
        return headerViews.size() + fullViews.size() + getDataCount() + footerViews.size();
    }

    public final void addItems(List<ITEM> addItems) {
        // The insert point is the slot just before the footers. For example, with 1 header, 5
        // items and 2 footers, getItemCount is 8, position is 6 and toDataPosition(6) is 5, so the
        // items are appended. A null or empty list does nothing.
        int position = getItemCount() - footerViews.size();
        synchronized (this) {
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                throw new RuntimeException("Support only within the main thread!");
            }
            if (addItems != null && !addItems.isEmpty()) {
                items.addAll(toDataPosition(position), addItems);
                filteredItems = null;
                try {
                    notifyItemRangeInserted(position, addItems.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    // position is an adapter position. An out-of-range index throws inside the try and is only
    // printed. The notification goes out only when the removed element is non-null.
    public final synchronized void removeItem(int position) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Support only within the main thread!");
        }
        try {
            ITEM removed = items.remove(toDataPosition(position));
            filteredItems = null;
            if (removed != null) {
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Walks forward from headers+index until the position maps to at least that data index and is
    // not a full view. Example: 1 header, a full view at 2 and the value at index 1 give a start
    // of 2. That maps to index 1 but is the full view, so the walk goes on to 3, which maps to
    // 3-1-1 = 1, and removeItem(3) runs. The thread check is in removeItem.
    public final synchronized void removeItemByValue(Parcelable value) {
        int index = items.indexOf(value);
        int position = headerViews.size() + index;
        while (toDataPosition(position) < index || fullViews.containsKey(position)) {
            position++;
        }
        removeItem(position);
    }

    public final synchronized void clearItems() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Support only within the main thread!");
        }
        items.clear();
        filteredItems = null;
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Returns null when the converted index is outside items, for example for footer positions.
    public final ITEM getItemAt(int position) {
        int value = toDataPosition(position);
        if(value >= 0 && value < getDataCount()) {
            return items.get(value);
        }
        return null;
    }

    public HeaderFooterAdapter<ITEM>.ItemFilter filter;
    @Override
    public final Filter getFilter() {
        if (filter == null) {
            filter = new ItemFilter();
        }
        return filter;
    }

    // position is an index into footerViews, not an adapter position. An out-of-range index is
    // ignored. The notified adapter position is the footer's index plus all header, full and data
    // rows.
    public final synchronized void removeFooter(int position) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Support only within the main thread!");
        }
        if (position < 0 || position >= footerViews.size()) {
            return;
        }
        int beforeSize = footerViews.size();
        View removed = footerViews.remove(position);
        if (removed != null) {
            try {
                notifyItemRemoved(headerViews.size() + fullViews.size() + getDataCount() + position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Each index is looked up just before that footer is removed, so the shift from earlier
    // removals is taken into account.
    public final synchronized void removeFooters(View... costoms) {
        for (View custom : costoms) {
            if (footerViews.contains(custom)) {
                removeFooter(footerViews.indexOf(custom));
            }
        }
    }

    // The view types are negative so they cannot clash with 0, the type of data rows.
    private static final int VIEW_FULL = -102;
    private static final int VIEW_HEADER = -100;
    private static final int VIEW_FOOTER = -101;

    // Counts the full-view keys strictly below the position. Example: for keys {3, 7} and position
    // 7 it returns 1, and a negative position returns 0.
    public final int countFullViewsBefore(final int adapterPosition) {
        if (adapterPosition < 0) {
            return 0;
        }
        int count = 0;
        for (Integer pos : fullViews.keySet()) {
            if (pos < adapterPosition) {
                count++;
            }
        }
        return count;
    }
    // Orders matches in two groups: first items whose text starts with the query or has a word
    // that does, then items that only contain it. Example: for "app" over ["Snapple", "Apple pie"]
    // the result is ["Apple pie", "Snapple"].
    public final class ItemFilter extends Filter {
        @Override
        public final FilterResults performFiltering(CharSequence filterString) {
            FilterResults r = new FilterResults();
            // The snapshot is taken on the first pass after each mutation, so filtering always
            // starts from the data as it stood after the last add or remove.
            if(HeaderFooterAdapter.this.filteredItems == null) {
                synchronized (HeaderFooterAdapter.this.lock) {
                    HeaderFooterAdapter.this.filteredItems = new ArrayList<>(HeaderFooterAdapter.this.items);
                }
            }
            if(filterString == null ||  filterString.length() == 0) {
                ArrayList<ITEM> values;
                synchronized (HeaderFooterAdapter.this.lock) {
                    values = new ArrayList<>(HeaderFooterAdapter.this.filteredItems);
                }
                r.values = values;
                r.count = values.size();
            }
            else {
                String s =  filterString.toString().toLowerCase();
                ArrayList<ITEM> values;
                synchronized (HeaderFooterAdapter.this.lock) {
                    values = new ArrayList<>(HeaderFooterAdapter.this.filteredItems);
                }
                int count = values.size();
                final List<ITEM> containsValues = new ArrayList<>();
                outer:
                for (int i = 0; i < count; i++) {
                    final ITEM value = values.get(i);
                    String str = value.toString();
                    // A null toString is matched as an empty string.
                    str = str == null ? "" : str;
                    final String valueText = str.toLowerCase();
                    if (valueText.startsWith(s)) {
                        containsValues.add(value);
                    } else {
                        final String[] words = valueText.split(" ");
                        for (String word : words) {
                            if (word.startsWith(s)) {
                                containsValues.add(value);
                                continue outer;
                            }
                        }
                    }
                }
                // Then append the remaining items that contain the text anywhere
                for (ITEM v : values) {
                    // contains uses equals. Of several equal items that only match by substring,
                    // just the first is added.
                    if (containsValues.contains(v)) {
                        continue;
                    }
                    String str = v.toString();
                    str = str == null ? "" : str;
                    if (str.toLowerCase().contains(s)) {
                        containsValues.add(v);
                    }
                }
                values = new ArrayList<>(containsValues);
                r.values = values;
                r.count = values.size();
            }
            return r;
        }
        @Override
        public final void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the UI thread. The filtered list becomes items, so counts,
            // positions and mutators now work on it.
            HeaderFooterAdapter.this.items = (List<ITEM>)results.values;
            if(results.count > 0) {
                HeaderFooterAdapter.this.notifyDataSetChanged();
            }
            else {
                HeaderFooterAdapter.this.notifyDataSetChanged();
            }
        }
    }
    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The observer is registered while the adapter is attached and removed on detach, so
        // dataChangeListener only hears changes made in between.
        super.onAttachedToRecyclerView(recyclerView);
        registerAdapterDataObserver(this.observer);
    }
    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        unregisterAdapterDataObserver(this.observer);
        super.onDetachedFromRecyclerView(recyclerView);
    }
    @Override
    public final int getItemViewType(int position) {
        int headerCount = this.headerViews.size();
        if (position < headerCount) {
            return VIEW_HEADER;
        }
        if (this.fullViews.containsKey(position) ) {
            return VIEW_FULL;
        }
        int fullCount = this.fullViews.size();
        int footerStart = headerCount + fullCount + this.getDataCount();
        if (position >= footerStart) {
            return VIEW_FOOTER;
        }
        return 0;
    }
    // Example: in the layout above, position 5 gives 5-2-1 = 2, the third data item.
    public final int toDataPosition(int position) {
        return position - headerViews.size() - countFullViewsBefore(position);
    }
    public interface DataChangeListener {
        void onNotify();
    }
    // Only a marker type. onBindViewHolder casts the value to PageLoader to load pages.
    public interface LoadMoreLoader {
    }
    // Both callbacks receive the row's layout position, not a data index.
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
        void onItemLongClick(View itemView, int position);
    }
}
