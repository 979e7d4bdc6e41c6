/*
 * Shows the live details of one bus, looked up by the vehicle number passed in the launching
 * intent, and then lists its stops. onCreate posts the number to the tracking service and keeps a
 * successful reply in busInfoList. The first element of that list fills the header and also feeds
 * the stop request that fetchBusStops sends. A non-empty stop reply fills the header again and
 * hands the stops to StopNameAdapter. Each successful reply stores latLong and location, which the
 * map button forwards to ShowCurrentBusOnMap, and a saved locale of hi or en chooses Hindi or
 * English origin and destination names.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;
import com.app.trimax.upsrtc.trackyourbus.adapter.StopNameAdapter;
import com.app.trimax.upsrtc.trackyourbus.controller.BusDetailsApi;
import com.app.trimax.upsrtc.trackyourbus.controller.PnrTrackingApi;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusDetail;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusStop;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleNoDetailsActivity extends AppCompatActivity {

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    private Context context;

    SharedPreferences locationPrefs;

    private TextView pnrNoText, busNoPnrText, busTypeText, fromText, toText, etaPnrText,
            stationText, journeyDateText,currentLocationText,stationTitleText,noEtaText,boardingEtaText;

    RecyclerView busStopsList;
    private TableLayout firstLayout, tableLayout;
    private View pnrToolbarView,vehicleToolbarView;
    private Toolbar pnrToolbar;

    private StopNameAdapter busStopsAdapter;
    private List<BusStop> busStops;
    /**
     * Holds the details reply, and only element 0 is ever read: by the details callback, by
     * buildBusStopsRequest and by the stop callback. It must be assigned before fetchBusStops
     * runs.
     */
    private List<BusDetail> busInfoList;
    private TextView busesNotAvailableText;

    private String busNo;

    /**
     * Both are null until a successful reply stores them from element 0. latLong is latitude and
     * longitude joined by a comma, so 26.85 and 80.95 give "26.85,80.95".
     */
    String latLong,location;

    Button trackOnMapButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicledetails);
        // Only the toolbar field is bound here; every other view is looked up by hand in
        // initViews.
        ButterKnife.bind(this);
        // This toolbar is the action bar only until setupToolbar makes pnrToolbar the action bar
        // instead.
        setSupportActionBar(toolbar);
        // The same three calls are repeated in setupToolbar for the second toolbar.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        context = this;

        pnrToolbarView = findViewById(R.id.included_toolbar_pnr_details);
        pnrToolbar = (Toolbar) pnrToolbarView.findViewById(R.id.tool_bar);

        // The "Saved Locale" value read from this file picks between Hindi and English stop names;
        // with none saved it is "en", the language the splash screen starts with.
        locationPrefs = getSharedPreferences("Location", MODE_PRIVATE);

        vehicleToolbarView = findViewById(R.id.included_toolbar_vehicle_deatils);

        // Must run before the listener below is attached, because trackOnMapButton is null until
        // initViews assigns it.
        initViews();

        trackOnMapButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // latLong and location are read when the button is clicked, not when the listener
                // is set, so the map gets the values from the latest successful reply.
                Intent intent = new Intent(VehicleNoDetailsActivity.this,ShowCurrentBusOnMap.class);
                intent.putExtra("CurrentLatLong",latLong);
                intent.putExtra("Location",location);
                startActivity(intent); }
        });

        // The launching intent must carry a "busno" string, because setupToolbar upper-cases it
        // for the title and the request body sends it as is.
        busNo = getIntent().getExtras().getString("busno");

        // Called only after busNo is read, since the title text is built from it.
        setupToolbar();
        // Each path below dismisses this dialog: both callbacks and the no-network branch.
        AppUtils.showProgressDialog(this, "", getResources().getString(R.string.loading_routes));
        Map<String, String> detailsParams = new HashMap<>();
        // The body has a single field, for example {"busNo":"ab12"} for bus number ab12.
        detailsParams.put("busNo", busNo);

        if (AppUtils.isNetworkAvailable(this))
        {
            BusDetailsApi.fetchBusDetails("http://203.0.113.10:8080/BusTrackingService/API/trackByVehicle", Request.Method.POST, new JSONObject(detailsParams), new ResponseCallback()
            {
                @Override
                public void onSuccess(Object arg) {
                    AppUtils.dismissProgressDialog();
                    // The size is checked before the status is read from element 0; an empty list
                    // is shown as no bus details, like a failure.
                    busInfoList = (List<BusDetail>) arg;
                    Log.e("onSucccesssss: ", busInfoList.size() + "");
                    // Details are shown only when the first element's status is Success. Any
                    // status other than Success or Failure leaves every view unchanged.
                    if (busInfoList.size() > 0 && busInfoList.get(0).getStatus().equals("Success"))
                    {
                        if (busInfoList.size() > 0)
                        {

                            // The stop request is started before the views are filled, but its
                            // body is built right away from busInfoList, which is already set. Its
                            // reply arrives later and writes the same header fields again.
                            fetchBusStops();

                            firstLayout.setVisibility(View.VISIBLE);
                            tableLayout.setVisibility(View.VISIBLE);
                            busStopsList.setVisibility(View.VISIBLE);
                            trackOnMapButton.setVisibility(View.VISIBLE);

                            pnrNoText.setText(busInfoList.get(0).getBusServiceNo());
                            busNoPnrText.setText(busInfoList.get(0).getBusNo());
                            busTypeText.setText(busInfoList.get(0).getBusType());

                            // The locale is read each time a reply arrives, so a changed setting
                            // applies to the next reply.
                            String language = locationPrefs.getString("Saved Locale", "en");

                            // Hindi stop names, with the English name where one is blank
                            if (language.equalsIgnoreCase("hi"))
                            {
                                // Branches are tried in order. A blank Hindi origin shows the
                                // English origin with the Hindi destination. Otherwise, a blank
                                // Hindi destination shows the English destination with the Hindi
                                // origin. Otherwise both Hindi names are shown. Blank means empty
                                // or exactly the fixed whitespace string with a line break; any
                                // other whitespace counts as a name.
                                if (busInfoList.get(0).getFromHindi().equalsIgnoreCase("")
                                        || busInfoList.get(0).getFromHindi().equalsIgnoreCase("                                                    \r\n                                                        "))
                                {
                                    fromText.setText(busInfoList.get(0).getFrom());
                                    toText.setText(busInfoList.get(0).getToHindi());
                                }

                                else if(busInfoList.get(0).getToHindi().equalsIgnoreCase("")
                                        || busInfoList.get(0).getToHindi().equalsIgnoreCase("                                                    \r\n                                                        "))
                                {
                                    toText.setText(busInfoList.get(0).getTo());
                                    fromText.setText(busInfoList.get(0).getFromHindi());
                                }

                                else if(busInfoList.get(0).getFromHindi().equalsIgnoreCase("")
                                        || busInfoList.get(0).getToHindi().equalsIgnoreCase(""))
                                {
                                    fromText.setText(busInfoList.get(0).getFrom());
                                    toText.setText(busInfoList.get(0).getTo());
                                }

                                else {
                                    fromText.setText(busInfoList.get(0).getFromHindi());
                                    toText.setText(busInfoList.get(0).getToHindi());
                                }
                            }

                            else if (language.equalsIgnoreCase("en"))
                            {
                                fromText.setText(busInfoList.get(0).getFrom());
                                toText.setText(busInfoList.get(0).getTo());
                            }

                            currentLocationText.setText(busInfoList.get(0).getCurrentLocation());

                            location = busInfoList.get(0).getCurrentLocation();
                            latLong = busInfoList.get(0).getLatitude()+","+busInfoList.get(0).getLongitude();
                            stationText.setText(busInfoList.get(0).getStation());
                            etaPnrText.setText(busInfoList.get(0).getEta());
                            // The current local date; the stop request uses the same date.
                            journeyDateText.setText(getCurrentDate());
                        }
                    }

                    else if (busInfoList.size() == 0 || busInfoList.get(0).getStatus().equals("Failure"))
                    {
                        firstLayout.setVisibility(View.GONE);
                        tableLayout.setVisibility(View.GONE);
                        busStopsList.setVisibility(View.GONE);
                        busesNotAvailableText.setVisibility(View.VISIBLE);
                        trackOnMapButton.setVisibility(View.GONE);
                        Toast.makeText(VehicleNoDetailsActivity.this, R.string.bus_details, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Object arg) {
                    AppUtils.dismissProgressDialog();
                    busesNotAvailableText.setText(R.string.poor_connectivity);
                    busesNotAvailableText.setVisibility(View.VISIBLE);
                }
            });
        }
        else
        {
            Toast.makeText(this, R.string.internet_connection_is_not_available, Toast.LENGTH_SHORT).show();
            AppUtils.dismissProgressDialog();
        }
    }

    /**
     * Must run after setContentView, since findViewById searches the current content view.
     */
    private void initViews()
    {
        noEtaText = (TextView)findViewById(R.id.text_No_ETA);
        pnrNoText = (TextView) findViewById(R.id.txt_pnrNo);
        busNoPnrText = (TextView) findViewById(R.id.txt_busNoPnr);
        busTypeText = (TextView) findViewById(R.id.txt_busType);
        fromText = (TextView) findViewById(R.id.txt_from);
        toText = (TextView) findViewById(R.id.txt_to);
        etaPnrText = (TextView) findViewById(R.id.txt_eta_pnr);
        stationText = (TextView) findViewById(R.id.txt_station);
        journeyDateText = (TextView) findViewById(R.id.txt_journey_date);
        currentLocationText = (TextView)findViewById(R.id.txt_currentLocation);

        busStopsList = (RecyclerView) findViewById(R.id.recyler_view_show_pnr_busStops);
        firstLayout = (TableLayout) findViewById(R.id.first_lay);
        tableLayout = (TableLayout) findViewById(R.id.tableLayout);
        busesNotAvailableText = (TextView) findViewById(R.id.busesNotAvailable);
        stationTitleText = (TextView)findViewById(R.id.textViewStation);
        boardingEtaText = (TextView)findViewById(R.id.etaAtBoardingPoint);

        trackOnMapButton = (Button)findViewById(R.id.buton_pnr_details_track_bus_on_google_map);

        // Stops are listed vertically, and the divider takes its orientation from the same layout
        // manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        busStopsList.setLayoutManager(layoutManager);
        busStopsList.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
    }

    /**
     * Replaces the action bar set in onCreate with the toolbar inside the included pnr toolbar
     * view, then fills that view's title, icon and home button.
     */
    private void setupToolbar()
    {
        setSupportActionBar(pnrToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView moduleNameText = (TextView) pnrToolbarView.findViewById(R.id.txt_module_name);
        // The title is the label, a tab, then busNo upper-cased in the default locale, so ab12
        // appears as AB12.
        moduleNameText.setText(getResources().getString(R.string.details_of_bus_no) + "\t" + busNo.toUpperCase());

        ImageView moduleImage = (ImageView) pnrToolbarView.findViewById(R.id.img_module_image);
        moduleImage.setBackgroundResource(R.drawable.ic_bus_black);

        ImageButton homeImageButton = (ImageButton) pnrToolbarView.findViewById(R.id.image_button_home);
        homeImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Finishing here removes this screen from the back stack, so going back from
                // MainActivity does not return to it.
                startActivity(new Intent(VehicleNoDetailsActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    private void fetchBusStops()
    {
        // The details dialog was already dismissed before this call, so this second dialog covers
        // only the stop request.
        AppUtils.showProgressDialog(VehicleNoDetailsActivity.this, "",
                getResources().getString(R.string.loading_routes));

        PnrTrackingApi.fetchBusStops("http://203.0.113.10:8080/BusTrackingService/API/getBusStops", Request.Method.POST, buildBusStopsRequest(), new ResponseCallback()
        {
            @Override
            public void onSuccess(Object arg) {
                AppUtils.dismissProgressDialog();
                busStops = (List<BusStop>) arg;
                // A null reply only shows a toast. An empty list does nothing at all, leaving the
                // header as the details callback filled it and no adapter on the list.
                if (busStops == null) {
                    Toast.makeText(VehicleNoDetailsActivity.this, R.string.no_bus_details,
                            Toast.LENGTH_SHORT).show();
                } else if (busStops.size() > 0) {
                    firstLayout.setVisibility(View.VISIBLE);
                    tableLayout.setVisibility(View.VISIBLE);
                    busStopsList.setVisibility(View.VISIBLE);
                    trackOnMapButton.setVisibility(View.VISIBLE);
                    // Refills the header from busInfoList element 0, the same values the details
                    // callback wrote, so it relies on busInfoList still holding that reply.
                    pnrNoText.setText(busInfoList.get(0).getBusServiceNo());
                    busNoPnrText.setText(busInfoList.get(0).getBusNo());
                    busTypeText.setText(busInfoList.get(0).getBusType());

                    String language = locationPrefs.getString("Saved Locale", "en");

                    // Hindi stop names, with the English name where one is blank
                    if (language.equalsIgnoreCase("hi"))
                    {
                        if (busInfoList.get(0).getFromHindi().equalsIgnoreCase("")
                                || busInfoList.get(0).getFromHindi().equalsIgnoreCase("                                                    \r\n                                                        "))
                        {
                            fromText.setText(busInfoList.get(0).getFrom());
                            toText.setText(busInfoList.get(0).getToHindi());
                        }

                        else if(busInfoList.get(0).getToHindi().equalsIgnoreCase("")
                                || busInfoList.get(0).getToHindi().equalsIgnoreCase("                                                    \r\n                                                        "))
                        {
                            toText.setText(busInfoList.get(0).getTo());
                            fromText.setText(busInfoList.get(0).getFromHindi());
                        }

                        else if(busInfoList.get(0).getFromHindi().equalsIgnoreCase("")
                                || busInfoList.get(0).getToHindi().equalsIgnoreCase(""))
                        {
                            fromText.setText(busInfoList.get(0).getFrom());
                            toText.setText(busInfoList.get(0).getTo());
                        }

                        else {
                            fromText.setText(busInfoList.get(0).getFromHindi());
                            toText.setText(busInfoList.get(0).getToHindi());
                        }
                    }

                    else if (language.equalsIgnoreCase("en"))
                    {
                        fromText.setText(busInfoList.get(0).getFrom());
                        toText.setText(busInfoList.get(0).getTo());
                    }

                    currentLocationText.setText(busInfoList.get(0).getCurrentLocation());
                    location = busInfoList.get(0).getCurrentLocation();
                    latLong = busInfoList.get(0).getLatitude()+","+busInfoList.get(0).getLongitude();
                    stationText.setText(busInfoList.get(0).getStation());
                    etaPnrText.setText(busInfoList.get(0).getEta());
                    // The adapter is first created here, so the list stays empty until a non-empty
                    // stop reply arrives.
                    busStopsAdapter = new StopNameAdapter(VehicleNoDetailsActivity.this, busStops);
                    busStopsList.setAdapter(busStopsAdapter);
                }
            }

            @Override
            public void onFailure(Object arg) {
                // Unlike a details failure, a stop failure only shows a toast; the header already
                // shown stays visible.
                AppUtils.dismissProgressDialog();
                Toast.makeText(VehicleNoDetailsActivity.this, R.string.poor_connectivity,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private JSONObject buildBusStopsRequest()
    {
        // Sends bus_service_no and bus_no from element 0 plus today's date. If a put throws, the
        // trace is printed and the object built so far is returned rather than null, because it is
        // created before the first put.
        JSONObject requestObject = null;

        try
        {
            requestObject = new JSONObject();
            requestObject.put("bus_service_no", busInfoList.get(0).getBusServiceNo());
            requestObject.put("bus_no", busInfoList.get(0).getBusNo());
            requestObject.put("date", getCurrentDate());
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        return requestObject;
    }

    public String getCurrentDate()
    {
        // Formats the current moment as a two-digit day, a two-digit month and a four-digit year
        // joined by dashes, in the default time zone; the same format is used for both the shown
        // date and the stop request.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat currentDate = new SimpleDateFormat("dd-MM-yyyy");
        return currentDate.format(calendar.getTime());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow closes this screen; the item is still passed to the superclass, whose
        // result is returned.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
