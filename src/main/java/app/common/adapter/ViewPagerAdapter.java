/*
 * A pager adapter whose page count is the size of views. Each ViewItem wraps one page View, which
 * is fixed when the item is built.
 */
package app.common.adapter;

import android.view.View;

import java.util.ArrayList;

import app.pager.BasePagerAdapter;

public final class ViewPagerAdapter extends BasePagerAdapter {
    public ArrayList<ViewItem> views;
    public ViewPagerAdapter() {
        views = new ArrayList<>();
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    public static final class ViewItem {
        public ViewItem(View view) {
            this.view = view;
        }
        public final View view;
    }
}
