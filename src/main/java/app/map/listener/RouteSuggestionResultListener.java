/*
 * Converts a suggestion result into places for the route picker's suggestion list, dropping
 * suggestions without coordinates and replacing the adapter's items. The dropdown opens only when
 * a search panel was given and the activity has not paused suggestions.
 */
package app.map.listener;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.velrinor.fakelocation.ui.activity.BaiduSelectRouteActivity;
import app.common.adapter.FilterableListAdapter;
import app.common.search.SearchPanel;
import app.info.Place2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Route picker counterpart of LocationSuggestionListener; here the panel may still be null.
 */
public final class RouteSuggestionResultListener
    implements OnGetSuggestionResultListener
{
    public final FilterableListAdapter<Place2> adapter;
    public final SearchPanel searchPanel;
    public final BaiduSelectRouteActivity activity;

    public RouteSuggestionResultListener(FilterableListAdapter<Place2> baseAdapter, SearchPanel searchPanel, BaiduSelectRouteActivity routeActivity)
    {
        adapter = baseAdapter;
        this.searchPanel = searchPanel;
        activity = routeActivity;
    }

    @Override
    public final void onGetSuggestionResult(SuggestionResult suggestionResult)
    {
        FilterableListAdapter<Place2> baseAdapter = adapter;
        Intrinsics.checkNotNullParameter(baseAdapter, "$baseAdapter");
        SearchPanel searchPanel = this.searchPanel;
        BaiduSelectRouteActivity routeActivity = activity;
        Intrinsics.checkNotNullParameter(routeActivity, "this$0");
        List<SuggestionResult.SuggestionInfo> allSuggestions = suggestionResult.getAllSuggestions();
        // A null list returns early, keeping the old items.
        if (allSuggestions == null)
        {
            return;
        }
        List<Place2> addrList = new ArrayList<>();
        Iterator<SuggestionResult.SuggestionInfo> iterator = allSuggestions.iterator();
        while (iterator.hasNext())
        {
            SuggestionResult.SuggestionInfo suggestionInfo = iterator.next();
            // Entries without a point are skipped, not given zero coordinates.
            if (suggestionInfo.pt != null)
            {
                String key = suggestionInfo.key;
                String city = suggestionInfo.city;
                String summaryCity = suggestionInfo.city;
                String district = suggestionInfo.district;
                // City, district and address are joined with no separator, and a null part turns
                // into the text "null".
                String summary = summaryCity + district + suggestionInfo.address;
                LatLng latLng = suggestionInfo.pt;
                // The key becomes the place name, the country is empty, and the city is the
                // suggestion's city.
                addrList.add(new Place2(key, "", city, summary, latLng.latitude, latLng.longitude));
            }
        }
        baseAdapter.items.clear();
        baseAdapter.notifyDataSetChanged();
        // Items were just cleared, so insertion at size() starts at index 0 and the list holds
        // only this result's places.
        baseAdapter.items.addAll(baseAdapter.items.size(), addrList);
        baseAdapter.notifyDataSetChanged();
        SearchPanel dialog = searchPanel;
        // A missing panel skips the dropdown instead of throwing, and paused suggestions keep it
        // closed while the list still updates.
        if (dialog != null && !routeActivity.suggestionsPaused)
        {
            dialog.searchInput.showDropDown();
        }
    }
}
