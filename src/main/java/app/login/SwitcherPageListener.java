/*
 * Page-change listener that mirrors a navigator's page index onto a view switcher by showing the
 * child at the same index. Start and finish events are ignored.
 */
package app.login;

import com.velrinor.lib.factory.widget.LViewSwitcher;

import app.nav.PageNavigator;

public final class SwitcherPageListener implements PageNavigator.PageChangeListener {
    public final LViewSwitcher switcher;

    public SwitcherPageListener(LViewSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void showPage(int pageIndex) {
        this.switcher.setDisplayedChild(pageIndex);
    }

    @Override
    public final void onFinish() {
    }
}
