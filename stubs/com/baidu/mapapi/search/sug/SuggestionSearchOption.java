package com.baidu.mapapi.search.sug;

/** Stand-in for a Baidu suggestion request: the typed words, and the city it may be limited to. */
public class SuggestionSearchOption {
    String city;
    boolean cityLimit;
    String keyword;

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption citylimit(Boolean limit) {
        this.cityLimit = limit != null && limit;
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
