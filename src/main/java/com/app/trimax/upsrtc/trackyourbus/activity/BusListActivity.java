/*
 * Lists the bus services between two stops for a journey date taken from the launching intent.
 * initViews wires the views and toolbar, shows the route and date from intent extras, records the
 * route in SessionState and the "upsrtc" shared preferences, then calls loadBusServices. That
 * posts a JSON body built from four intent extras through AvailableServicesApi2; on success it
 * sorts the services by name ignoring case and hands them to a TripListAdapter, or shows an
 * empty-list message. A toolbar arrow flips the list between descending and ascending name order
 * on each tap and does nothing until a response has arrived.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;
import com.app.trimax.upsrtc.trackyourbus.Utils.SessionState;
import com.app.trimax.upsrtc.trackyourbus.adapter.TripListAdapter;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.controller.AvailableServicesApi2;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusService;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BusListActivity extends AppCompatActivity {

    Toolbar toolbar;
    private View toolbarView,titleLayout;
    private TextView moduleNameView,sourceView,destinationView,dateView;
    private Context context;
    private TripListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Null until the first successful response; the sort toggle checks for null before touching
     * it.
     */
    private List<BusService> busServices;
    private LinearLayoutManager layoutManager;
    private LinearLayout linearLayout;
    /**
     * False means the list is in ascending order, as it is after loading, so the first arrow tap
     * sorts descending.
     */
    private boolean sortDescending = false;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    private void initViews() {
        context = this;
        toolbarView = findViewById(R.id.included_toolbar_busList);
        toolbar = (Toolbar) toolbarView.findViewById(R.id.tool_bar);
        moduleNameView = (TextView) toolbarView.findViewById(R.id.txt_module_name);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view_bus_list_details);
        linearLayout=(LinearLayout)findViewById(R.id.linearlayout);
        // Hidden at start; nothing in this class makes it visible again.
        linearLayout.setVisibility(View.GONE);
        titleLayout=findViewById(R.id.included_title_recylerview);
        sourceView=(TextView)titleLayout.findViewById(R.id.text_view_from_trip);
        dateView=(TextView)titleLayout.findViewById(R.id.text_view_trip_date);
        destinationView=(TextView)titleLayout.findViewById(R.id.text_view_trip_to);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Draws a divider line between rows of the vertical list.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // Must run after toolbarView is found above, since setupToolbar looks up that view's
        // children.
        setupToolbar();
        sourceView.setText(getIntent().getStringExtra("sourceBusStop"));
        sourceView.setTextColor(getResources().getColor(R.color.red));
        dateView.setText(getIntent().getStringExtra("dateOfJourney"));
        destinationView.setText(getIntent().getStringExtra("destinationBusStop"));
        destinationView.setTextColor(getResources().getColor(R.color.red));

        //sessionstate
        SessionState.journeyRoute = getIntent().getStringExtra("sourceBusStop") + " to "+getIntent().getStringExtra("destinationBusStop");

        //Shared preference
        preferences = getSharedPreferences("upsrtc", MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString("sourcestop",getIntent().getStringExtra("sourceBusStop"));
        editor.putString("destination",getIntent().getStringExtra("destinationBusStop"));
        // commit writes synchronously, unlike apply; a missing extra gives null, and putString
        // with null removes the key instead of storing it.
        editor.commit();

        moduleNameView.setText(R.string.bus_services_list);
        // Loading starts only after the header views are filled, so the route and date show while
        // the progress dialog is up.
        loadBusServices();
    }

    private void loadBusServices() {
        if (AppUtils.isNetworkAvailable(this)) {
            // The dialog opened here is closed in both callbacks below.
            AppUtils.showProgressDialog(this, "", getResources().getString(R.string.obtaining_bus));

            // The body comes from buildRequest; the result arrives in onSuccess or onFailure.
            AvailableServicesApi2.fetchAvailableServices("http://203.0.113.10:8080/BusWebService/API/planYourTrip", Request.Method.POST, buildRequest(), new ResponseCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                AppUtils.dismissProgressDialog();
                // The callback hands over a plain Object that is cast to a list of services; a
                // null would throw at size() below.
                busServices = (List<BusService>) responseObject;
                if (busServices.size() > 0) {
                    // Ascending by service name ignoring case, e.g. "express", "Local",
                    // "ordinary", which matches sortDescending starting as false.
                    Collections.sort(busServices, new Comparator<BusService>() {
                        @Override
                        public int compare(BusService o1, BusService o2) {
                            return o1.getServiceName().compareToIgnoreCase(o2.getServiceName());
                        }
                    });

                    adapter = new TripListAdapter(context, busServices);
                    // When the list is empty, no adapter is set and the "not available" text is
                    // shown instead.
                    recyclerView.setAdapter(adapter);
                }else{
                    ((TextView)findViewById(R.id.text_view_bus_list_not_available)).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Object responseObject) {
                AppUtils.dismissProgressDialog();
                // The message shown is whatever the failure object's toString gives.
                AppUtils.showMessage(context, responseObject.toString());
            }
        });
        } else {
            Toast.makeText(this, R.string.internet_connection_is_not_available, Toast.LENGTH_SHORT).show();
            // No dialog was opened on this path; the dismiss only clears one that might still be
            // showing.
            AppUtils.dismissProgressDialog();
        }
    }

    /**
     * A missing extra gives null, and JSONObject.put with a null value leaves that key out of the
     * body.
     */
    private JSONObject buildRequest() {
        JSONObject requestJson = new JSONObject();

        try {
            requestJson.put("sourceBusStopCD", getIntent().getStringExtra("sourceBusStopCD"));
            requestJson.put("destinationBusStopCD", getIntent().getStringExtra("destinationBusStopCD"));
            requestJson.put("dateOfJourney", getIntent().getStringExtra("dateOfJourney"));
            requestJson.put("serviceType", getIntent().getStringExtra("serviceType"));
        } catch (JSONException exception) {
            // put throws only for a null key or a non-finite number, neither possible with these
            // string values, so the full object is returned in practice.
            exception.printStackTrace();
        }

        return requestJson;
    }

    private void  setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((TextView) toolbarView.findViewById(R.id.txt_module_name)).setText(R.string.bus_services_list);
        ((ImageView) toolbarView.findViewById(R.id.img_module_image)).setBackgroundResource(R.drawable.list);
        ImageButton imageButton = (ImageButton) toolbarView.findViewById(R.id.image_button_home);
        // Final so the anonymous listener below can animate it.
        final ImageButton arrowButton = (ImageButton) toolbarView.findViewById(R.id.image_arrow);
        arrowButton.setVisibility(View.VISIBLE);
        // toggles the sort order of the list
        arrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first successful response there is nothing to sort, so taps are
                // ignored; an empty list just sorts to itself.
                if (busServices == null) {
                    return;
                }
                // The rotation plays on every accepted tap, whichever direction is chosen.
                Animation animRotate = AnimationUtils.loadAnimation(context, R.anim.single_rotation);
                arrowButton.startAnimation(animRotate);
                if (!sortDescending) {
                    Collections.sort(busServices, new Comparator<BusService>() {
                        @Override
                        public int compare(BusService o1, BusService o2) {
                            // Swapping the arguments (o2 before o1) reverses the order to
                            // descending.
                            return o2.getServiceName().compareToIgnoreCase(o1.getServiceName());
                        }
                    });
                    // A new adapter is built over the same re-sorted list instead of notifying the
                    // old one.
                    adapter = new TripListAdapter(context, busServices);
                    recyclerView.setAdapter(adapter);
                    // Flipped only after the list is re-sorted, so the flag always names the order
                    // now on screen.
                    sortDescending = true;
                } else {
                    Collections.sort(busServices, new Comparator<BusService>() {
                        @Override
                        public int compare(BusService o1, BusService o2) {
                            return o1.getServiceName().compareToIgnoreCase(o2.getServiceName());
                        }
                    });
                    adapter = new TripListAdapter(context, busServices);
                    recyclerView.setAdapter(adapter);
                    sortDescending = false;
                }
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarts MainActivity explicitly, then finishes this screen.
                startActivity(new Intent(BusListActivity.this,MainActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_list);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes, returning to whatever activity lies below in the back stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
