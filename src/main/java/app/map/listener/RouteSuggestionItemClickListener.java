/*
 * Handles a tap on a route suggestion: the chosen place is stored on the search field as tags, its
 * name is shown, the camera moves to it, a route search starts and the search panel closes.
 */
package app.map.listener;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatTextView;

import app.common.search.SearchPanel;
import app.info.Place2;
import com.velrinor.fakelocation.ui.activity.BaiduSelectRouteActivity;
import app.common.adapter.FilterableListAdapter;
import kotlin.jvm.internal.Intrinsics;

import dev.velrinor.fakelocation.R;

public final class RouteSuggestionItemClickListener
    implements AdapterView.OnItemClickListener
{
    public final FilterableListAdapter<Place2> adapter;
    public final AppCompatTextView editText;
    public final BaiduSelectRouteActivity activity;
    public final SearchPanel searchPanel;

    public RouteSuggestionItemClickListener(FilterableListAdapter<Place2> baseAdapter, AppCompatTextView editText, BaiduSelectRouteActivity activity, SearchPanel searchPanel)
    {
        adapter = baseAdapter;
        this.editText = editText;
        this.activity = activity;
        this.searchPanel = searchPanel;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        FilterableListAdapter<Place2> baseAdapter = adapter;
        Intrinsics.checkNotNullParameter(baseAdapter, "$baseAdapter");
        AppCompatTextView editTextLocal = editText;
        Intrinsics.checkNotNullParameter(editTextLocal, "$editText");
        BaiduSelectRouteActivity activityVar = this.activity;
        Intrinsics.checkNotNullParameter(activityVar, "this$0");
        SearchPanel dialogLocal = searchPanel;
        Intrinsics.checkNotNullParameter(dialogLocal, "$searchPanel");
        // position indexes the adapter's items directly, so it must match the list the dropdown
        // shows.
        Object routes_obj = baseAdapter.items.get(position);
        Place2 routes_interface = (Place2)routes_obj;
        // The plain tag holds a new Place2 built from the chosen one's fields, so later changes to
        // the suggestion object do not reach it; the keyed tag holds just the name.
        editTextLocal.setTag(new Place2(routes_interface.name, routes_interface.country, routes_interface.city, routes_interface.getAddress(), routes_interface.getLatitude(), routes_interface.getLongitude()));
        editTextLocal.setTag(R.id.tag_route_addr, routes_interface.name);
        editTextLocal.setText(routes_interface.name);
        // The camera moves before searchRoute runs, and the panel is hidden last.
        activityVar.moveTo(routes_interface.getLatitude(), routes_interface.getLongitude(), null);
        activityVar.searchRoute();
        SearchPanel panel = dialogLocal;
        // A null panel throws here, after the route search has already started.
        Intrinsics.checkNotNull(panel);
        panel.hide();
    }
}
