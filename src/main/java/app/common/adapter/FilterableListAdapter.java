/*
 * A BaseAdapter for list widgets whose items can be narrowed by a text query. Subclasses supply
 * createItemView and bindView, and getView wraps each view in a ViewHolder that stores itself as
 * the view's tag. The ListFilter copies items into originalItems the first time it runs. Each
 * later pass copies that snapshot under the lock and keeps the entries whose lowercase toString
 * matches the query. publishResults then swaps items for the result, so once originalItems is set,
 * filtering starts from it rather than from the current items.
 */
package app.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterableListAdapter<T> extends BaseAdapter implements Filterable {

    /**
     * getView calls this on every bind and throws IllegalArgumentException if it returns null.
     */
    public abstract View createItemView();

    public abstract void bindView(ViewHolder holder, T data);

    /**
     * Holds the rows that are currently shown. publishResults replaces it with the filter's result
     * list, so after a filter pass it is a different list from the one the constructor created.
     */
    public List<T> items;

    /**
     * Guards the copies of items and originalItems that the filter makes on its worker thread.
     */
    public final Object lock = new Object();
    public FilterableListAdapter<T>.ListFilter filter;
    public List<T> originalItems;// 过滤前数据源存储
    public final class ListFilter extends Filter {
        @Override
        public final FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (FilterableListAdapter.this.originalItems == null) {
                synchronized (FilterableListAdapter.this.lock) {
                    FilterableListAdapter.this.originalItems = new ArrayList<>(FilterableListAdapter.this.items);
                }
            }
            // A null or empty query returns a copy of the whole snapshot.
            if (constraint == null || constraint.length() == 0) {
                ArrayList<T> list;
                synchronized (FilterableListAdapter.this.lock) {
                    list = new ArrayList<>(FilterableListAdapter.this.originalItems);
                }
                results.values = list;
                results.count = list.size();
            } else {
                String prefixString = constraint.toString().toLowerCase();
                ArrayList<T> values;
                synchronized (FilterableListAdapter.this.lock) {
                    values = new ArrayList<>(FilterableListAdapter.this.originalItems);
                }
                final int count = values.size();
                ArrayList<T> newValues = new ArrayList<>();
                outer:
                for (int i = 0; i < count; i++) {
                    final T value = values.get(i);
                    // Each item's toString is the matched text, so items must be non-null.
                    final String valueText = value.toString().toLowerCase();
                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        // Words are split on single spaces only. continue outer stops at the first
                        // matching word, so each item is added at most once.
                        final String[] words = valueText.split(" ");
                        for (String word : words) {
                            if (word.startsWith(prefixString)) {
                                newValues.add(value);
                                continue outer;
                            }
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }
        @SuppressWarnings("unchecked")
        @Override
        public final void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the UI thread with the list built by performFiltering.
            FilterableListAdapter.this.items = (List<T>) results.values;
            final int count = results.count;
            if (count > 0) {
                FilterableListAdapter.this.notifyDataSetChanged();
            } else {
                FilterableListAdapter.this.notifyDataSetChanged();
            }
        }
    }

    public FilterableListAdapter(Context context) {
        items = new ArrayList<>();
        LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final T getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so ids change when filtering reorders rows.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView = createItemView();
        if (itemView == null) {
            throw new IllegalArgumentException("getItemView() not return null or getItemLayoutId() not return -1.");
        }
        // A recycled convertView is bound through the ViewHolder stored in its tag. Otherwise the
        // newly created view gets a new holder.
        ViewHolder holder = convertView == null ? new ViewHolder(itemView) : (ViewHolder) convertView.getTag();
        bindView(holder, getItem(position));
        return holder.view;
    }

    @Override
    public final Filter getFilter() {
        if (filter == null) {
            filter = new ListFilter();
        }
        return filter;
    }

    /**
     * Registers itself as its view's tag in the constructor, which is how getView recovers it from
     * a recycled convertView.
     */
    public static final class ViewHolder {
        public final View view;

        public ViewHolder(View view) {
            new SparseArray<>();
            this.view = view;
            this.view.setTag(this);
        }
    }
}
