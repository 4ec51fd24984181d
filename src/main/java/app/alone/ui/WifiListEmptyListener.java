/*
 * On each MockWifiFragment history adapter change, posts a task to the history list that shows the
 * empty hint when no data remains, otherwise one that hides it.
 */
package app.alone.ui;

import app.common.adapter.HeaderFooterAdapter;

public final class WifiListEmptyListener implements HeaderFooterAdapter.DataChangeListener {
   public final MockWifiFragment fragment;

   public WifiListEmptyListener(final MockWifiFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onNotify() {
      if (fragment.historyAdapter.getDataCount() == 0) {
         // Posting defers the hint change to the view's message queue instead of running it inside
         // the notify call.
         fragment.historyList.post(new ShowEmptyHintTask(this.fragment));
         return;
      }
      fragment.historyList.post(new HideEmptyHintTask(this.fragment));
   }
}
