/*
 * Switches the floating menu's view switcher to the history page and fills a list there from the
 * stored history, newest first. Each click builds a new adapter and wires item clicks to
 * LocationHistoryItemClickListener. It also rebinds the back and add buttons so that they act on
 * this adapter and list.
 */
package app.location;

import android.view.View;

import com.velrinor.lib.factory.widget.LRecyclerView;
import com.velrinor.lib.factory.widget.LViewSwitcher;

import app.ralrerel.MockSettings;
import app.info.Place2;

import dev.velrinor.fakelocation.R;

import java.util.Collections;
import java.util.List;

public final class HistoryPanelClickListener implements View.OnClickListener {
    public final RockerController rocker;

    public HistoryPanelClickListener(RockerController rocker) {
        this.rocker = rocker;
    }

    @Override
    public final void onClick(View v) {
        final RockerController rocker = this.rocker;
        LViewSwitcher viewSwitcher = (LViewSwitcher) rocker.menuView.findViewById(R.id.l_rocker_menu_lvs);
        viewSwitcher.setInAnimation(rocker.context, R.anim.fade_in);
        viewSwitcher.setOutAnimation(rocker.context, R.anim.fade_out);
        // Child 1 is the history page, and ViewSwitcherBackListener returns to child 0.
        viewSwitcher.setDisplayedChild(1);

        LRecyclerView recyclerView = (LRecyclerView) rocker.menuView.findViewById(R.id.l_rocker_menu_lrv_loc_history);
        // A new adapter is built on every click, so the rows always come from the store read below
        // rather than from an earlier panel.
        LocationHistoryAdapter adapter = new LocationHistoryAdapter(rocker.context);
        adapter.clickListener = new LocationHistoryItemClickListener(rocker, adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LRecyclerView.WrapContentLinearLayoutManager());

        // newest entries first
        List<Place2> placeList = MockSettings.addressSettings.getHistoryLocations();
        // reverse works in place on the returned list. For stored order A, B, C the panel shows C,
        // B, A, which is why AddLocationClickListener inserts new places at index 0.
        Collections.reverse(placeList);
        adapter.clearItems();
        adapter.addItems(placeList);

        View btnBack = rocker.menuView.findViewById(R.id.l_rocker_menu_loc_history_btn_back);
        btnBack.setOnClickListener(new ViewSwitcherBackListener(viewSwitcher));
        View btnAdd = rocker.menuView.findViewById(R.id.l_rocker_menu_loc_history_btn_add);
        btnAdd.setOnClickListener(new AddLocationClickListener(rocker, adapter, recyclerView));
    }
}
