/*
 * Shows where the bus for a booked ticket is. It reads a JSON request handed over in the launching
 * intent, asks a web service for the matching bus, and fills a header of ticket and bus fields
 * from the first result. It then asks a second service for that bus's stops and lists them in a
 * vertical RecyclerView. Both calls report back through ResponseCallback, and the stop request is
 * sent only from inside a successful, non-empty bus reply, so the buses field is already set when
 * the stops arrive. A button passes the bus's last known position and place name to a map screen.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.android.volley.Request;
import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;
import com.app.trimax.upsrtc.trackyourbus.adapter.StopNameAdapter;
import com.app.trimax.upsrtc.trackyourbus.controller.PnrTrackingApi;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusDetails;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusStop;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PNRDetailsActivity extends AppCompatActivity {

    /**
     * Made visible by a successful, non-empty bus reply; its click handler, set in onCreate, opens
     * the map screen.
     */
    Button trackOnMapButton;
    /**
     * Filled only by the successful bus-details callback and read when the map button is clicked;
     * until then both are null. currentLatLong joins latitude and longitude with a comma, so 1.5
     * and 2.25 give "1.5,2.25".
     */
    String location, currentLatLong;
    private Toolbar toolbar;
    private View toolbarView;
    private TableLayout tableLayout;
    private TableLayout firstLayout;
    /**
     * True only when the launching intent carries the isActivityCalledFromHomeActivity extra set
     * to true; it only picks the toolbar title.
     */
    private boolean isCalledFromHome;
    private TextView pnrNoText, busNoText, busTypeText, fromText, toText, journeyDateText, currentLocationText,
            etaText, etaBoardingText, stationText, noBusesText, stationLabelText;
    /**
     * Body for the bus-stop request, rebuilt by buildStopsRequest on each call; if parsing fails
     * there, the value from an earlier call, or null on the first call, is sent.
     */
    private JSONObject stopsRequest;
    /**
     * Server reply for the ticket; only index 0 is ever shown.
     */
    private List<BusDetails> buses;
    private StopNameAdapter busStopAdapter;
    private List<BusStop> busStops;
    private RecyclerView busStopsView;

    /**
     * Installs the included toolbar as the action bar with an empty built-in title, so the custom
     * TextView in the toolbar layout carries the heading; the Up arrow it enables is handled in
     * onOptionsItemSelected.
     */
    private void setupToolbar(String message) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView tittle = (TextView) toolbarView.findViewById(R.id.txt_module_name);
        tittle.setText(message);
        ImageView iconTittle = (ImageView) toolbarView.findViewById(R.id.img_module_image);
        iconTittle.setBackgroundResource(R.drawable.ic_bus_black);
        ImageButton homeButton = (ImageButton) toolbarView.findViewById(R.id.image_button_home);
        // The home button goes to MainActivity and finishes this screen, unlike the Up arrow,
        // which goes to PNRActivity.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PNRDetailsActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Load Bus Details Request and populate the UI from JSONObject
     */
    private void loadBusDetails() {
        // The dialog is shown before the network check, so the offline branch below has to dismiss
        // it again.
        AppUtils.showProgressDialog(this, "", getResources().getString(R.string.obtaining_bus));
        if (AppUtils.isNetworkAvailable(this)) {

            // The request body comes from readIntentJson and is null when the intent extra is not
            // valid JSON.
            PnrTrackingApi.fetchBusDetails("https://203.0.113.10:8080/TransitWebService/API/getBusNo", Request.Method.POST,
                    readIntentJson(), new ResponseCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            AppUtils.dismissProgressDialog();
                            // The result is cast to a BusDetails list and kept in the field,
                            // because the callback in loadBusStops later reads buses.get(0).
                            buses = (List<BusDetails>) result;

                            // A null reply hides the three result areas and shows the no-buses
                            // text instead; an empty list falls through both branches and leaves
                            // the screen as it was, apart from the dismissed dialog.
                            if (buses == null) {
                                firstLayout.setVisibility(View.GONE);
                                tableLayout.setVisibility(View.GONE);
                                busStopsView.setVisibility(View.GONE);
                                noBusesText.setVisibility(View.VISIBLE);
                                Toast.makeText(PNRDetailsActivity.this, getResources().getString(R.string.no_bus_details), Toast.LENGTH_SHORT).show();
                            } else {
                                if (buses.size() > 0) {
                                    // Started before the header is filled; its reply arrives later
                                    // on its own callback, with a second progress dialog shown
                                    // meanwhile.
                                    loadBusStops();
                                    firstLayout.setVisibility(View.VISIBLE);
                                    tableLayout.setVisibility(View.VISIBLE);
                                    busStopsView.setVisibility(View.VISIBLE);
                                    trackOnMapButton.setVisibility(View.VISIBLE);
                                    // Expects a date part, one space, then a time with hours and
                                    // minutes; a value such as "<date> 10:45:00" is shown as the
                                    // date part, a tab and "10:45", dropping the seconds.
                                    String[] date = buses.get(0).getJourneyDateTime().split(" ");
                                    String[] time = date[1].split(":");
                                    String getjurneyDateandTime = date[0] + "\t" + time[0] + ":" + time[1];
                                    pnrNoText.setText(buses.get(0).getPnrNo());
                                    busNoText.setText(buses.get(0).getBusNo());
                                    busTypeText.setText(buses.get(0).getBusType());
                                    fromText.setText(buses.get(0).getFromStop());
                                    toText.setText(buses.get(0).getToStop());
                                    currentLocationText.setText(buses.get(0).getCurrentLocation());
                                    // Saved for the map button, along with the comma-joined
                                    // coordinates on the next line.
                                    location = buses.get(0).getCurrentLocation();
                                    currentLatLong = buses.get(0).getLatitude() + "," + buses.get(0).getLongitude();
                                    stationText.setText(buses.get(0).getStation());
                                    etaText.setText(buses.get(0).getEta());
                                    journeyDateText.setText(getjurneyDateandTime);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Object result) {
                            AppUtils.dismissProgressDialog();
                            // On failure the no-buses text is reused to show the poor connectivity
                            // message, while the result layouts keep their current visibility.
                            noBusesText.setText(R.string.poor_connectivity);
                            noBusesText.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            Toast.makeText(this, R.string.internet_connection_is_not_available, Toast.LENGTH_SHORT).show();
            AppUtils.dismissProgressDialog();

        }
    }

    /**
     * Fetches the stops for the bus named in the intent and binds them to busStopsView through a
     * new StopNameAdapter. It is called only from the non-empty branch of the bus callback, which
     * is what keeps buses.get(0) valid here. It has no network check of its own; that check ran
     * before the first request.
     */
    private void loadBusStops() {
        AppUtils.showProgressDialog(this, "", getResources().getString(R.string.loading_routes));

        PnrTrackingApi.fetchBusStops("https://203.0.113.10:8080/TransitWebService/API/getBusStops", Request.Method.POST,
                buildStopsRequest(), new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        AppUtils.dismissProgressDialog();
                        busStops = (List<BusStop>) result;

                        // A null list only shows a toast; the stop list keeps whatever adapter it
                        // had, if any.
                        if (busStops == null) {
                            Toast.makeText(PNRDetailsActivity.this, R.string.no_bus_details, Toast.LENGTH_SHORT).show();
                        } else {
                            if (busStops.size() > 0) {
                                // Refills the same header fields as the bus callback from
                                // buses.get(0), with the same date and time split, before
                                // attaching the stop list.
                                String[] date = buses.get(0).getJourneyDateTime().split(" ");
                                String[] time = date[1].split(":");
                                String getjurneyDateandTime = date[0] + "\t" + time[0] + ":" + time[1];
                                pnrNoText.setText(buses.get(0).getPnrNo());
                                busNoText.setText(buses.get(0).getBusNo());
                                busTypeText.setText(buses.get(0).getBusType());
                                fromText.setText(buses.get(0).getFromStop());
                                toText.setText(buses.get(0).getToStop());
                                currentLocationText.setText(buses.get(0).getCurrentLocation());
                                stationText.setText(buses.get(0).getStation());
                                etaText.setText(buses.get(0).getEta());
                                journeyDateText.setText(getjurneyDateandTime);
                                // A new adapter is created for each reply rather than updating an
                                // existing one.
                                busStopAdapter = new StopNameAdapter(PNRDetailsActivity.this, busStops);
                                busStopsView.setAdapter(busStopAdapter);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object result) {
                        AppUtils.dismissProgressDialog();
                        // Unlike a failed bus request, a failed stop request only shows a toast,
                        // so the header filled earlier stays visible.
                        Toast.makeText(PNRDetailsActivity.this, R.string.poor_connectivity, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Looks up every view the callbacks write to; it must run before loadBusDetails and before the
     * map button listener is set.
     */
    private void bindViews() {
        pnrNoText = (TextView) findViewById(R.id.txt_pnrNo);
        busNoText = (TextView) findViewById(R.id.txt_busNoPnr);
        busTypeText = (TextView) findViewById(R.id.txt_busType);
        fromText = (TextView) findViewById(R.id.txt_from);
        toText = (TextView) findViewById(R.id.txt_to);
        etaText = (TextView) findViewById(R.id.txt_eta_pnr);
        stationText = (TextView) findViewById(R.id.txt_station);
        journeyDateText = (TextView) findViewById(R.id.txt_journey_date);
        currentLocationText = (TextView) findViewById(R.id.txt_currentLocation);
        busStopsView = (RecyclerView) findViewById(R.id.recyler_view_show_pnr_busStops);
        firstLayout = (TableLayout) findViewById(R.id.first_lay);
        tableLayout = (TableLayout) findViewById(R.id.tableLayout);
        noBusesText = (TextView) findViewById(R.id.busesNotAvailable);
        stationLabelText = (TextView) findViewById(R.id.textViewStation);
        etaBoardingText = (TextView) findViewById(R.id.etaAtBoardingPoint);
        trackOnMapButton = (Button) findViewById(R.id.buton_pnr_details_track_bus_on_google_map);
        // LinearLayoutManager lays rows out vertically by default, matching the vertical divider
        // added next.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        busStopsView.setLayoutManager(mLayoutManager);
        busStopsView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    /**
     * Parse the JSON string passed in the intent
     *
     * @return json_object for getBusNo, or null if it cannot be parsed
     */
    private JSONObject readIntentJson() {
        // Stays null if parsing throws, so the bus request is then sent with a null body.
        JSONObject json_object = null;
        try {
            String json_string = getIntent().getStringExtra("jsonObject");
            json_object = new JSONObject(json_string);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json_object;
    }

    /**
     * Convert the string to json and extract the individual strings
     *
     * @return json_object getBusStops
     */
    private JSONObject buildStopsRequest() {
        // Reads the same jsonObject extra as readIntentJson but copies only two of its values
        // under new keys: busServiceNumber becomes bus_service_no and bus_no stays bus_no, plus
        // the boardingTime extra as date.
        try {
            String json_string = getIntent().getStringExtra("jsonObject");
            JSONObject json_object = new JSONObject(json_string);
            String busServiceNumber = json_object.getString("busServiceNumber");
            String busNumber = json_object.getString("bus_no");
            // Created only after both getString calls succeed, since org.json throws for a missing
            // key, so a failed parse leaves the field unchanged.
            stopsRequest = new JSONObject();
            stopsRequest.put("bus_service_no", busServiceNumber);
            stopsRequest.put("bus_no", busNumber);
            stopsRequest.put("date", getIntent().getStringExtra("boardingTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stopsRequest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set before any lookup, the toolbar view is found before
        // setupToolbar reads it, and bindViews runs before loadBusDetails and the button listener,
        // which both use the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnrdetails);
        toolbarView = findViewById(R.id.included_toolbar_pnr_details);
        toolbar = (Toolbar) toolbarView.findViewById(R.id.tool_bar);
        isCalledFromHome = getIntent().getBooleanExtra("isActivityCalledFromHomeActivity", false);
        // Picks the heading by how the screen was opened; the near-bus path uses a fixed English
        // title instead of a string resource.
        String title = isCalledFromHome ? "TRACK YOUR NEAR ONE" : getResources().getString(R.string.track_your_pnr);
        setupToolbar(title);
        bindViews();
        loadBusDetails();
        trackOnMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry whatever the last successful bus reply stored, or null if none
                // has arrived.
                Intent track = new Intent(PNRDetailsActivity.this, ShowCurrentBusOnMap.class);
                track.putExtra("CurrentLatLong", currentLatLong);
                track.putExtra("Location", location);
                startActivity(track);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow opens PNRActivity and closes this screen rather than going back; the event
        // still passes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            Intent pnrIntent = new Intent(this, PNRActivity.class);
            startActivity(pnrIntent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
