/*
 * Scroll listener that stores an LRecyclerView but adds no behavior: both callbacks only defer to
 * the base class, and the stored list is never read.
 */
package app.common.search;

import androidx.recyclerview.widget.RecyclerView;

import com.velrinor.lib.factory.widget.LRecyclerView;

public final class ScrollListener extends RecyclerView.OnScrollListener {

  public final LRecyclerView listView;

  @Override
  public final void onScrollStateChanged(RecyclerView view, int newState) {
    super.onScrollStateChanged(view, newState);
  }

  @Override
  public final void onScrolled(RecyclerView view, int dx, int dy) {
    super.onScrolled(view, dx, dy);
  }

  public ScrollListener(LRecyclerView filePickerView) {
    this.listView = filePickerView;
  }
}
