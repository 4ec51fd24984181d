/*
 * Click handler that empties the panel's search input; the panel's text watcher then reacts to
 * that change like any other edit.
 */
package app.common.search;

import android.view.View;

public final class ClearClickListener implements View.OnClickListener {

  public final SearchPanel panel;

  @Override
  public void onClick(View view) {
    panel.searchInput.setText("");
  }

  public ClearClickListener(SearchPanel searchPanel) {
    panel = searchPanel;
  }
}
