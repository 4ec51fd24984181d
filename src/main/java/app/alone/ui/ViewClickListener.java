package app.alone.ui;

import android.view.View;

/**
 * Opens the page's search panel beneath the tapped search button.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public ViewClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchPopup.showBelow(v);
    }
}
