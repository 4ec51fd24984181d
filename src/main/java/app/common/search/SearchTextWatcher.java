/*
 * Live-search watcher: after each text change in the panel's input it forwards the full text to
 * the search listener, then shows the clear button when text is present or the voice button when
 * it is empty.
 */
package app.common.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class SearchTextWatcher implements TextWatcher {

  public final SearchPanel panel;
  public final View clearButton;
  public final View voiceButton;

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {}

  @Override
  public void afterTextChanged(Editable editable) {
    // Changes made by dropdown completion are skipped, so picking a suggestion neither starts a
    // search nor toggles the buttons.
    if (panel.searchInput.isPerformingCompletion()) {
      return;
    }
    if (panel.searchListener != null) {
      panel.searchListener.onSearch(panel.searchInput.getText().toString());
    }
    boolean isEmpty = panel.searchInput.getText().toString().isEmpty();
    clearButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    voiceButton.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
  }

  public SearchTextWatcher(SearchPanel searchPanel, View view, View btnVoice) {
    panel = searchPanel;
    clearButton = view;
    voiceButton = btnVoice;
  }
}
