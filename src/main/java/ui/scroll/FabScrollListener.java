package ui.scroll;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** Hides the FAB while the app bar is fully collapsed and shows it again as the bar opens. */
public final class FabScrollListener implements AppBarLayout.OnOffsetChangedListener {
    public final FloatingActionButton fab;

    public FabScrollListener(FloatingActionButton fab) {
        this.fab = fab;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (appBarLayout.getTotalScrollRange() > 0 && -verticalOffset >= appBarLayout.getTotalScrollRange()) fab.hide();
        else fab.show();
    }
}
