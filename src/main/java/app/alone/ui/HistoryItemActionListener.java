package app.alone.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import java.util.Iterator;
import java.util.List;

import app.common.adapter.HeaderFooterAdapter;
import app.dialog.RenameClickListener;
import app.info.RoutePlan;
import app.ralrerel.MockPrefs;

import dev.velrinor.fakelocation.R;

/** A route history row: a tap applies the route; a long press offers edit, rename, pin and delete. */
public final class HistoryItemActionListener implements HeaderFooterAdapter.OnItemClickListener {
    public final RouteFragment host;

    public HistoryItemActionListener(RouteFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        final RoutePlan route = host.historyAdapter.getItemAt(position);
        if (route != null) {
            RouteFragment.applyRoute(host, route, false);
        }
    }

    @Override
    public void onItemLongClick(View itemView, int position) {
        final RoutePlan route = host.historyAdapter.getItemAt(position);
        if (route == null) return;
        final PopupMenu menu = new PopupMenu(host.context, itemView);
        menu.getMenu().add(0, 0, 0, R.string.f_route_menu_item_edit);
        menu.getMenu().add(0, 1, 1, R.string.f_route_menu_item_rename);
        menu.getMenu().add(0, 2, 2, route.getStickTime() > 0 ? R.string.f_route_menu_item_unstick : R.string.f_route_menu_item_stick);
        menu.getMenu().add(0, 3, 3, R.string.f_route_menu_item_delete);
        menu.setOnMenuItemClickListener(new ItemMenu(host, position, route));
        menu.show();
    }

    /** The long-press menu of one row. */
    public static final class ItemMenu implements PopupMenu.OnMenuItemClickListener {
        public final RouteFragment host;
        public final int position;
        public final RoutePlan route;

        public ItemMenu(RouteFragment host, int position, RoutePlan route) {
            this.host = host;
            this.position = position;
            this.route = route;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case 0:
                    host.selectRoute(route);
                    break;
                case 1:
                    final EditText name = new EditText(host.context);
                    name.setText(route.getName());
                    new AlertDialog.Builder(host.context)
                            .setTitle(R.string.f_route_menu_item_rename)
                            .setView(name)
                            .setNegativeButton(R.string.d_route_rename_btn_cancel, null)
                            .setPositiveButton(R.string.d_route_rename_btn_ok, new RenameClickListener(new RouteItemHolder(this, route), name))
                            .show();
                    break;
                case 2:
                    // Pinned routes keep the time they were pinned: the latest pinned comes first.
                    route.setStickTime(route.getStickTime() > 0 ? 0 : System.currentTimeMillis());
                    MockPrefs.shared.updateHistoryRoute(route);
                    host.loadHistory();
                    break;
                case 3:
                    final List<RoutePlan> routes = MockPrefs.shared.getHistoryRoutes();
                    if (routes != null) {
                        for (Iterator<RoutePlan> it = routes.iterator(); it.hasNext(); ) {
                            if (route.id.equals(it.next().id)) it.remove();
                        }
                        MockPrefs.shared.put(routes, "history_route");
                    }
                    host.loadHistory();
                    break;
            }
            return true;
        }
    }
}
