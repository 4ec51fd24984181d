/*
 * Passes each keyword from the search panel to the history adapter's filter, which narrows the
 * shown wifi rows.
 */
package app.alone.ui;

import app.common.search.SearchPanel;

public final class SearchTextListener implements SearchPanel.OnSearchListener {
   public final MockWifiFragment fragment;

   public SearchTextListener(final MockWifiFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onSearch(final String keyword) {
      this.fragment.historyAdapter.getFilter().filter(keyword);
   }

}
