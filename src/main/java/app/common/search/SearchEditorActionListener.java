/*
 * Handles the keyboard's search action for the panel's input: it hides the soft keyboard, then
 * passes the current text to the panel's search listener. It returns true only when a listener
 * received the query; any other action, or a missing listener, returns false so default handling
 * continues.
 */
package app.common.search;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

  public final SearchPanel panel;

  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    switch (actionId) {
      case EditorInfo.IME_ACTION_SEARCH:
        View input = panel.searchInput;
        try {
          ((InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(input.getWindowToken(), 0);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // The keyboard is hidden even when no listener is set to receive the query.
        if (panel.searchListener != null) {
          panel.searchListener.onSearch(panel.searchInput.getText().toString());
          return true;
        }
        break;
    }
    return false;
  }

  public SearchEditorActionListener(SearchPanel searchPanel) {
    panel = searchPanel;
  }
}
