package suggest;

import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.velrinor.fakelocation.ui.activity.BaiduSelectRouteActivity;

import app.common.search.SearchPanel;

/**
 * The route screen's search-panel listener: asks the suggestion search, nationwide, for the typed
 * words. Blank text (left by clearing or hiding the panel) asks nothing.
 */
public final class AutoCompleteHelper implements SearchPanel.OnSearchListener {
    public final int kind;
    public final BaiduSelectRouteActivity activity;
    public final SuggestionSearch suggestionSearch;

    public AutoCompleteHelper(int kind, BaiduSelectRouteActivity activity, SuggestionSearch suggestionSearch) {
        this.kind = kind;
        this.activity = activity;
        this.suggestionSearch = suggestionSearch;
    }

    @Override
    public void onSearch(String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return;
        }
        suggestionSearch.requestSuggestion(new SuggestionSearchOption().city("全国").citylimit(false).keyword(keyword));
    }
}
