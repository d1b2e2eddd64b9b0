// Stand-in for Google Places' autocomplete screen (not in the served Places 6.1.0): a search field over a small list of
// places kept below. Typing filters the list by name or address; a tap returns RESULT_OK with the place (only the
// requested fields) for Autocomplete.getPlaceFromIntent; back returns RESULT_CANCELED; a request without fields returns
// RESULT_ERROR with a Status. Its views are made in code, so it needs no resources. Declare it in the app's manifest.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    /** id, name, address, latitude, longitude */
    private static final Object[][] PLACES = {
            {"stub-dubai-mall", "The Dubai Mall", "Financial Center Rd, Downtown Dubai, Dubai", 25.1972, 55.2796},
            {"stub-burj-khalifa", "Burj Khalifa", "Sheikh Mohammed bin Rashid Blvd, Downtown Dubai, Dubai", 25.1972, 55.2744},
            {"stub-moe", "Mall of the Emirates", "Sheikh Zayed Rd, Al Barsha 1, Dubai", 25.1181, 55.2006},
            {"stub-marina-mall", "Dubai Marina Mall", "Sheikh Zayed Rd, Dubai Marina, Dubai", 25.0764, 55.1405},
            {"stub-jbr", "The Walk, JBR", "Jumeirah Beach Residence, Dubai", 25.0782, 55.1346},
            {"stub-burjuman", "BurJuman", "Khalid Bin Al Waleed Rd, Bur Dubai, Dubai", 25.2531, 55.3022},
            {"stub-deira-cc", "City Centre Deira", "Port Saeed, Deira, Dubai", 25.2522, 55.3304},
            {"stub-dxb", "Dubai International Airport", "Al Garhoud, Dubai", 25.2532, 55.3657},
            {"stub-business-bay", "Bay Avenue", "Business Bay, Dubai", 25.1905, 55.2662},
            {"stub-palm", "Palm Jumeirah", "Palm Jumeirah, Dubai", 25.1124, 55.1390},
            {"stub-silicon-oasis", "Dubai Silicon Oasis", "Dubai Silicon Oasis, Dubai", 25.1185, 55.3823},
            {"stub-al-nahda", "Al Nahda", "Al Nahda 2, Dubai", 25.2920, 55.3655},
            {"stub-sharjah-cc", "City Centre Sharjah", "Al Wahda St, Sharjah", 25.3255, 55.3911},
            {"stub-corniche", "Corniche Beach", "Corniche Rd, Abu Dhabi", 24.4764, 54.3213},
    };

    private final List<Object[]> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private List<String> fields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fields = getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS);
        if (fields == null || fields.isEmpty()) {
            setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS,
                    new Status(CommonStatusCodes.DEVELOPER_ERROR, "No place fields requested")));
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(this);
        search.setHint("Search");
        search.setSingleLine(true);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        layout.addView(search, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> pick(shown.get(position)));
        filter("");
    }

    /**
     * Matching is a case-insensitive substring test over the fixed PLACES table, and an empty
     * query lists every entry. The library's screen instead asks the Places service for
     * predictions as the user types.
     */
    private void filter(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        adapter.clear();
        for (Object[] place : PLACES) {
            String name = (String) place[1], address = (String) place[2];
            if (name.toLowerCase(Locale.ROOT).contains(q) || address.toLowerCase(Locale.ROOT).contains(q)) {
                shown.add(place);
                adapter.add(name + "\n" + address);
            }
        }
    }

    /**
     * The returned id is this table's own key, not a Google place id that further Places requests
     * could look up.
     */
    private void pick(Object[] place) {
        Place picked = new Place(
                fields.contains(Place.Field.ID.name()) ? (String) place[0] : null,
                fields.contains(Place.Field.NAME.name()) ? (String) place[1] : null,
                fields.contains(Place.Field.ADDRESS.name()) ? (String) place[2] : null,
                fields.contains(Place.Field.LAT_LNG.name()) ? new LatLng((Double) place[3], (Double) place[4]) : null);
        setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, picked));
        finish();
    }
}
