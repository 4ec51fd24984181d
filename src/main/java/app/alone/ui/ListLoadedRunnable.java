/*
 * Applies one loaded page on the UI thread. It ends the spinners, decides whether paging
 * continues, sorts the page by status and schedules a refresh while packing is in progress. It
 * then appends the items and toggles the empty hint.
 */
package app.alone.ui;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.common.CollectionUtils;
import app.info.DiyPackage;

public final class ListLoadedRunnable implements Runnable {
    public final PageCallback pageCallback;
    public final List<DiyPackage> list;

    public ListLoadedRunnable(PageCallback pageCallback, List<DiyPackage> list) {
        this.pageCallback = pageCallback;
        this.list = list;
    }

    @Override
    public void run() {
        // clear current list when refresh
        final DiyPackageFragment fragment = this.pageCallback.fragment;
        // A refresh sets refreshing, so the page replaces the list; other loads append to it.
        if (fragment.refreshing) {
            fragment.adapter.clearItems();
        }
        fragment.setRefreshing(false);
        fragment.setLoading(false);

        // fill adapter
        final List<DiyPackage> result = this.list;
        // A null list stops further paging and leaves the items and the empty hint unchanged.
        if (result == null) {
            try {
                if (fragment.recyclerView != null)
                    fragment.canLoadMore = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // check if no more data
            if (result.size() < fragment.pageSize) {
                try {
                    if (fragment.recyclerView != null)
                        fragment.canLoadMore = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (CollectionUtils.isNotEmpty(result)) {
                // Reset here, then set when any item has status 10 or 11 (the sort below compares
                // no item of a one-item list).
                fragment.hasPendingItems = false;
                for (DiyPackage item : result) {
                    if (item.getStatus() == 10 || item.getStatus() == 11) fragment.hasPendingItems = true;
                }
                // sort items
                Collections.sort(result, new Comparator<DiyPackage>() {
                    @Override
                    public int compare(DiyPackage o1, DiyPackage o2) {
                        if (o1.getStatus() == 10
                                || o1.getStatus() == 11
                                || o2.getStatus() == 10
                                || o2.getStatus() == 11) {
                            pageCallback.fragment.hasPendingItems = true;
                        }

                        // Sorts by descending status, so finished downloads (31) come first and
                        // packages that are not activated (0) come last.
                        return o2.getStatus() - o1.getStatus();
                    }
                });

                // refresh after 30s
                final boolean hasPendingItems = fragment.hasPendingItems;
                // Clearing what 0 first stops repeated loads from stacking refreshes. An empty
                // page skips this whole block and leaves hasPendingItems and any scheduled refresh
                // as they were.
                fragment.handler.removeMessages(0);
                if (hasPendingItems) {
                    fragment.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageCallback.fragment.refresh();
                        }
                    }, 30 * 1000);
                }
            }
            fragment.adapter.addItems(result);

            // The check looks at every adapter item, not just this page, so an empty later page
            // keeps the hint hidden.
            if (fragment.adapter.items.isEmpty()) {
                fragment.runOnUi(new ShowEmptyHint(fragment));
            } else {
                fragment.runOnUi(new HideEmptyHint(fragment));
            }
        }
    }
}
