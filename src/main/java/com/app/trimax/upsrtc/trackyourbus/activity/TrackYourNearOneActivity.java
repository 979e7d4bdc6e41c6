/*
 * Shows the bus stops near the device's saved location and lets the user narrow them by typing.
 * onCreate sets up the toolbar and reads latitude and longitude from the "Location" preferences.
 * When a network is available, it posts those coordinates through StationListApi while a progress
 * dialog is shown. On success the returned stops are sorted with BusStopComparator and placed in a
 * BusStopSearchAdapter on the RecyclerView. From then on, each text change in the SearchView is
 * passed to that adapter's filter. A failure, or having no network, shows a toast instead.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.BusStopComparator;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;
import com.app.trimax.upsrtc.trackyourbus.adapter.BusStopSearchAdapter;
import com.app.trimax.upsrtc.trackyourbus.controller.StationListApi;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_BusStops;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TrackYourNearOneActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {


    private Context context;

    private Toolbar toolbar;
    private View includedToolbar;


    private LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    SearchView searchView;

    LinearLayoutManager recyclerLayoutManager;

    /**
     * Set only by the success callback, and null until the response arrives.
     */
    private List<M_BusStops> busStops;
    /**
     * Created only when the response holds at least one stop; after an empty result or a failure
     * it stays null.
     */
    private BusStopSearchAdapter busStopAdapter;

    private void initViews() {
        searchView = (SearchView) findViewById(R.id.search_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);

        layoutManager = new LinearLayoutManager(this);

        // The toolbar sits inside an included layout, so it and its children are found through
        // includedToolbar rather than from the activity root.
        includedToolbar = findViewById(R.id.included_toolbar_show_routes_1);
        toolbar = (Toolbar) includedToolbar.findViewById(R.id.tool_bar);

        // Has to run after toolbar and includedToolbar are assigned, because setupToolbar reads
        // both.
        setupToolbar();

    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView textView = includedToolbar.findViewById(R.id.txt_module_name);
        textView.setText("TRACK YOUR NEAR ONE");

        ImageView imageView = includedToolbar.findViewById(R.id.img_module_image);
        imageView.setBackgroundResource(R.drawable.ic_bus_black);

        ImageButton button = includedToolbar.findViewById(R.id.image_button_home);

        // Home opens MainActivity and closes this screen, the same behaviour as on the menu
        // screen.
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(TrackYourNearOneActivity.this,MainActivity.class));
                finish();
            }
        });
    }

    private void setupSearchView() {
        // The field is shown expanded from the start, and its text events come back to this
        // activity.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        searchView.setQueryHint("You are at?");
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false keeps the SearchView's default submit handling; the filtering itself
        // happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // The adapter only exists once stops have been loaded
        if (busStopAdapter != null) {
            busStopAdapter.filterStops(text);
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_your_nearone2);
        this.context = this;
        initViews();

        // The device location saved by the splash and MapsActivity is sent to the stop lookup
        HashMap<String, String> headerMap = new HashMap<>();
        // Coordinates are sent as strings under the keys "lati" and "longi".
        SharedPreferences locationPrefs = getSharedPreferences("Location", MODE_PRIVATE);
        // A coordinate that was never saved is sent as an empty string, and the request still goes
        // out.
        headerMap.put("lati", locationPrefs.getString("latitude", ""));
        headerMap.put("longi", locationPrefs.getString("longitude", ""));


        if (AppUtils.isNetworkAvailable(this)) {
            // The dialog opens before the request and is dismissed in both callbacks, so it closes
            // whether the call succeeds or fails.
            AppUtils.showProgressDialog(this, "", getResources().getString(R.string.please_wait));

            StationListApi.fetchStationList("https://203.0.113.10:8080/TransitWebService/API/showLatLongBasedStops",
                    Request.Method.POST, new JSONObject(headerMap), new ResponseCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            AppUtils.dismissProgressDialog();

                            // The callback delivers a plain Object, which is taken here to be the
                            // list of stops.
                            busStops = (List<M_BusStops>) object;
                            Log.e("Sucess Object", " " + busStops.size());

                            if(busStops.size() > 0) {

                                // Sorting happens before the adapter is built, so the list appears
                                // in the comparator's order.
                                Collections.sort(busStops, new BusStopComparator());
                                busStopAdapter = new BusStopSearchAdapter(context, busStops);
                                // The adapter and the layout manager are attached only once data
                                // exists; before that, the RecyclerView has neither.
                                recyclerView.setNestedScrollingEnabled(false);
                                recyclerView.setAdapter(busStopAdapter);
                                recyclerLayoutManager = new LinearLayoutManager(context);
                                recyclerView.setLayoutManager(recyclerLayoutManager);
                                recyclerView.setHasFixedSize(true);
                            }
                            else {
                                // An empty result leaves busStopAdapter null, so typing later has
                                // nothing to filter.
                                Toast.makeText(getApplicationContext(), "No data avialable", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Object object) {

                            AppUtils.dismissProgressDialog();
                            // The failure object's string form is both logged and shown to the
                            // user as the toast text.
                            Log.e("", "ssssssss" + object.toString());
                            Toast.makeText(getApplicationContext(), object.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
            );

        } else {
            AppUtils.dismissProgressDialog();
            Toast.makeText(getApplicationContext(), R.string.internet_connection_is_not_available, Toast.LENGTH_SHORT).show();
        }


        // The search listener is attached after the request has started, so text can change before
        // the stops arrive; this is why onQueryTextChange checks the adapter for null.
        setupSearchView();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen without starting MainActivity, unlike the toolbar's
            // home button.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
