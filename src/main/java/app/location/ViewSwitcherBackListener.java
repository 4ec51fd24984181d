/*
 * Returns the given view switcher to child 0, leaving the page that HistoryPanelClickListener
 * showed as child 1.
 */
package app.location;

import android.view.View;

import com.velrinor.lib.factory.widget.LViewSwitcher;

public final class ViewSwitcherBackListener implements View.OnClickListener {
    public final LViewSwitcher switcher;

    public ViewSwitcherBackListener(LViewSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public final void onClick(View v) {
        switcher.setDisplayedChild(0);
    }
}
