/*
 * Click handler that closes the given search panel by calling its hide method whenever the
 * attached view is clicked.
 */
package app.common.search;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {

  public final SearchPanel panel;

  @Override
  public final void onClick(View view) {
    panel.hide();
  }

  public BackClickListener(SearchPanel searchPanel) {
    panel = searchPanel;
  }
}
