/*
 * When the MainFragment history adapter reports a data change, posts a task to the history list
 * view that shows the empty hint if no data remains, or hides it otherwise.
 */
package app.alone.ui;

import app.common.adapter.HeaderFooterAdapter;

public final class HistoryEmptyListener implements HeaderFooterAdapter.DataChangeListener {
   public final MainFragment fragment;

   public HistoryEmptyListener(MainFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onNotify() {
      if (fragment.historyAdapter.getDataCount() == 0) {
         fragment.historyList.post(new ShowEmptyHintTask(this.fragment));
      } else {
         fragment.historyList.post(new HideEmptyHintTask(this.fragment));
      }
   }
}
