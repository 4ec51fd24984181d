/*
 * Handles taps and long presses on rows of the MockWifiFragment wifi history. A tap applies that
 * row's network as the current mock wifi and shows a short snackbar. A long press opens a popup
 * with edit and delete. Edit runs WifiDialog, writes the changed network back into the history
 * stored under "history_wifi" and reloads the adapter. Delete removes the entry from storage and
 * adapter and offers undo. Both paths reapply or clear the current wifi when it is the entry being
 * edited or deleted.
 */
package app.alone.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.google.android.material.snackbar.Snackbar;

import app.common.adapter.HeaderFooterAdapter;
import app.ralrerel.MockSettings;
import app.dialog.WifiDialog;
import app.common.CollectionUtils;
import app.info.WifiNetwork;
import app.location.ProSnackbar;

import dev.velrinor.fakelocation.R;

import java.util.Collections;
import java.util.List;

public final class HistoryItemListener implements HeaderFooterAdapter.OnItemClickListener {
   public final MockWifiFragment fragment;

   public HistoryItemListener(final MockWifiFragment page) {
      this.fragment = page;
   }

   @Override
   public void onItemClick(final View view, final int position) {
      final WifiNetwork wifi = (WifiNetwork) this.fragment.historyAdapter.getItemAt(position);
      MockWifiFragment.applyWifi(this.fragment, wifi);
      ProSnackbar.createSnackbar(this.fragment.switchButton, this.fragment.getString(R.string.f_fakewifi_hint_wifi_changed), Snackbar.LENGTH_SHORT).show();
   }

   @Override
   public void onItemLongClick(final View view, final int position) {
      final PopupMenu popupMenu = new PopupMenu(this.fragment.context, view, 5);
      // Item ids 0 and 1 added here are the cases matched in onMenuItemClick below.
      popupMenu.getMenu().add(0, 0, 0, (int) R.string.f_fakeloc_menu_location_item_edit);
      popupMenu.getMenu().add(0, 1, 1, (int) R.string.f_fakeloc_menu_location_item_delete);
      popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
         @Override
         public boolean onMenuItemClick(final MenuItem item) {
            switch (item.getItemId()) {
            case 0:
               final WifiNetwork wifi = (WifiNetwork) HistoryItemListener.this.fragment.historyAdapter.getItemAt(position);
               WifiDialog.show(HistoryItemListener.this.fragment.context, wifi, new WifiDialog.Callback2() {
                  @Override
                  public void onWifiSelected(WifiNetwork selected) {

                     // Every stored entry whose id equals the edited network's id is overwritten
                     // in place with its values, then the whole list is saved back.
                     final List<WifiNetwork> wifis = MockSettings.wifiSettings.getHistoryWifis();
                     for (int i = 0; i < wifis.size(); ++i) {
                        final WifiNetwork dataWifi = wifis.get(i);
                        if (selected.id.equals(dataWifi.id)) {
                           dataWifi.set(selected);
                        }
                     }
                     MockSettings.wifiSettings.putObject(wifis, "history_wifi");

                     final WifiNetwork current = MockSettings.wifiSettings.getCurrentWifi();

                     // The edited entry is reapplied only when it is the current mock wifi, so the
                     // service receives the new values.
                     if (null != current && current.id.equals(selected.id)) {
                        MockWifiFragment.applyWifi(HistoryItemListener.this.fragment, selected);
                     }

                     // Reload the history list, newest first
                     final MockWifiFragment page = HistoryItemListener.this.fragment;
                     // The adapter is rebuilt from storage rather than patched row by row, the
                     // same way onActivityCreated fills it.
                     final List<WifiNetwork> history = MockSettings.wifiSettings.getHistoryWifis();
                     Collections.reverse(history);
                     page.historyAdapter.clearItems();
                     page.historyAdapter.addItems(history);
                  }
               });
               break;
            case 1:
               final WifiNetwork wifi2 = (WifiNetwork) HistoryItemListener.this.fragment.historyAdapter.getItemAt(position);

               // removeIndex keeps the storage index of the last matching entry, or -1 if none
               // matched; the final copy lets the undo callback capture it.
               int removeIndex = -1;
               final List<WifiNetwork> wifis = MockSettings.wifiSettings.getHistoryWifis();
               for(int i = 0; i < wifis.size(); ++i) {
                  final WifiNetwork dataWifi = wifis.get(i);
                  if (wifi2.id.equals(dataWifi.id)) {
                     wifis.remove(dataWifi);
                     // Stepping i back rechecks the element that shifted into slot i. Example:
                     // with matches at 2 and 3, both are removed and removeIndex ends as 2.
                     removeIndex = i--;
                  }
               }
               final int removeIndex2 = removeIndex;

               MockSettings.wifiSettings.putObject(wifis, "history_wifi");

               final MockWifiFragment page = HistoryItemListener.this.fragment;
               // The adapter row is removed by value, not by the clicked position.
               page.historyAdapter.removeItemByValue(wifi2);
               final WifiNetwork current = MockSettings.wifiSettings.getCurrentWifi();
               // Deleting the current mock wifi clears it: applyWifi stores null as current and
               // passes null on to ServiceStateTask2.
               if (null != current && current.id.equals(wifi2.id)) {
                  MockWifiFragment.applyWifi(page, null);
               }

               final Snackbar snackbar = ProSnackbar.createSnackbar(page.switchButton, page.getString(R.string.f_fakeloc_hint_item_removed), Snackbar.LENGTH_LONG);
               snackbar.setAction(snackbar.getContext().getText(R.string.f_fakeloc_btn_undo), new View.OnClickListener() {
                  @Override
                  public void onClick(final View v) {

                     // Fast repeated taps on undo return early, so the entry is not restored
                     // twice.
                     if (CollectionUtils.isFastClick()) {
                        return;
                     }

                     // Undo reinserts at the clicked adapter position and at the saved storage
                     // index, which is -1 if no stored entry matched.
                     HistoryItemListener.this.fragment.historyAdapter.addItem(position, wifi2);
                     MockSettings.wifiSettings.addWifi(removeIndex2, wifi2);
                  }
               });
               snackbar.show();
               break;
            }
            // Every menu click is reported as handled, including ids with no case.
            return true;
         }
      });
      popupMenu.show();
   }
}
