/*
 * Applies a name typed into a rename dialog. It sets the name on the holder's route, saves that
 * route to the MockPrefs history, renames the adapter item at the holder's position and refreshes
 * that row. If the stored current route has the same id and now differs, it is stored again.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;

import app.alone.ui.RouteItemHolder;
import app.ralrerel.MockPrefs;
import app.info.RoutePlan;
import app.common.adapter.HeaderFooterAdapter;

public final class RenameClickListener implements
        DialogInterface.OnClickListener {


    /**
     * Declared as RenameTarget, but the constructor always receives a RouteItemHolder, which
     * onClick casts it back to.
     */
    public final RenameTarget renameTarget;
    public final EditText nameEdit;

    public RenameClickListener(final RouteItemHolder holder, final EditText editText) {
        renameTarget = holder;
        nameEdit = editText;
    }


    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final RenameTarget target = renameTarget;
        if (target != null) {
            final String name = nameEdit.getText().toString();
            final RouteItemHolder holder = (RouteItemHolder)target;
            final RoutePlan route = holder.route;
            route.setName(name);

            final MockPrefs.MockPrefsStore store = MockPrefs.shared;
            store.updateHistoryRoute(route);

            final HeaderFooterAdapter adapter = holder.owner.host.historyAdapter;
            // The holder's route and the adapter item at its position are both renamed.
            // notifyItemChanged then redraws only that row.
            final int position = holder.owner.position;
            ((RoutePlan)adapter.getItemAt(position)).setName(name);
            holder.owner.host.historyAdapter.notifyItemChanged(position);

            final RoutePlan current = store.getCurrentRoute();
            // The current route is rewritten only when its id matches and its JSON differs from
            // the renamed route. For example, renaming "Home" to "Work" changes the JSON, so
            // current_route is stored again, while applying the same name skips the write.
            if (current != null && current.id.equals(route.id)) {
                final String curRouteJson = JSON.toJSONString(store.getCurrentRoute());
                final String newRouteJson = JSON.toJSONString(route);
                if (!curRouteJson.equals(newRouteJson)) {
                    store.put(route, "current_route");
                }
            }
        }
    }
}
