package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PlaceList;
import com.google.android.libraries.places.api.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Places SDK's autocomplete screen: a search field over the places of the
 * stand-in place list (stubs/com/baidu/mapapi/search/core/PlaceList.java) whose name or address holds
 * the typed words; a tap answers RESULT_OK with that place, RESULT_ERROR when Places is not initialised.
 */
public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    public EditText query;
    public ListView results;
    private final List<PlaceList.Place> found = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Places.isInitialized()) {
            setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.STATUS, "Places must be initialized first."));
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        query = new EditText(this);
        results = new ListView(this);
        layout.addView(query);
        layout.addView(results);
        setContentView(layout);
        final ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        results.setAdapter(names);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                found.clear();
                names.clear();
                if (s.toString().trim().length() > 0)
                    found.addAll(PlaceList.match(s.toString(), null, false));
                for (PlaceList.Place place : found)
                    names.add(place.name + "  " + place.address);
            }
        });
        results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlaceList.Place place = found.get(position);
                setResult(RESULT_OK, new Intent().putExtra(Autocomplete.NAME, place.name).putExtra(Autocomplete.ADDRESS, place.address)
                        .putExtra(Autocomplete.LAT, place.location.latitude).putExtra(Autocomplete.LNG, place.location.longitude));
                finish();
            }
        });
    }
}
