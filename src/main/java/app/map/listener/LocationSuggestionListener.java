/*
 * Turns a suggestion search result into places for the picker's suggestion list and opens the
 * search field's dropdown. Suggestions without coordinates are dropped, the adapter's items are
 * replaced wholesale, and the dropdown opens only while the activity has not paused suggestions.
 */
package app.map.listener;

import app.common.search.SearchPanel;
import app.info.Place2;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.velrinor.fakelocation.ui.activity.BaiduSelectLocationActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LocationSuggestionListener
    implements OnGetSuggestionResultListener
{
    public final LocationSuggestionAdapter adapter;
    public final BaiduSelectLocationActivity activity;

    public LocationSuggestionListener(LocationSuggestionAdapter baseAdapter, BaiduSelectLocationActivity activity)
    {
        adapter = baseAdapter;
        this.activity = activity;
    }

    @Override
    public final void onGetSuggestionResult(SuggestionResult result)
    {
        final LocationSuggestionAdapter baseAdapter = adapter;
        Intrinsics.checkNotNullParameter(baseAdapter, "$baseAdapter");
        final BaiduSelectLocationActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        List<SuggestionResult.SuggestionInfo> allSuggestions = result.getAllSuggestions();
        // A null result list changes nothing: the old items stay and no dropdown opens.
        if (allSuggestions != null)
        {
            List<app.info.Place2> addrList = new ArrayList<>();
            Iterator<SuggestionResult.SuggestionInfo> iter = allSuggestions.iterator();
            while (iter.hasNext())
            {
                SuggestionResult.SuggestionInfo suggestionInfo = iter.next();
                // Entries with no point cannot be placed on the map, so they are skipped rather
                // than given zero coordinates.
                if (suggestionInfo.pt != null)
                {
                    String key = suggestionInfo.key;
                    String city = suggestionInfo.city;
                    // City, district and address are joined with no separator; a null part becomes
                    // the text "null".
                    String addr = city + suggestionInfo.district + suggestionInfo.address;
                    LatLng point = suggestionInfo.pt;
                    // The suggestion key becomes the place name and the country is left empty.
                    addrList.add(new Place2(key, "", city, addr, point.latitude, point.longitude));
                }
            }
            baseAdapter.items.clear();
            baseAdapter.notifyDataSetChanged();
            // Items were just cleared, so inserting at size() starts at index 0; the list ends
            // holding only this result's places.
            baseAdapter.items.addAll(baseAdapter.items.size(), addrList);
            baseAdapter.notifyDataSetChanged();
            // While suggestions are paused the list is still refreshed but the dropdown stays
            // closed.
            if (!activity.suggestionsPaused)
            {
                SearchPanel searchPanel = activity.searchPanel;
                if (searchPanel == null)
                {
                    // Reaching this with no panel set throws, so results must not arrive before
                    // the panel exists.
                    Intrinsics.throwUninitializedPropertyAccessException("searchPanel");
                    throw null;
                }
                searchPanel.searchInput.showDropDown();
            }
        }
    }
}
