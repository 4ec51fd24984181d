package com.baidu.mapapi.search.sug;

/** Stand-in for the Baidu suggestion search's answer listener. */
public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
