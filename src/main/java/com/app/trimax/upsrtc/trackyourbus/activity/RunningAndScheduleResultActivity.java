/*
 * Shows the stop-by-stop list for one bus service in one of two modes, chosen by the type extra:
 * general schedule or currently running. Each mode builds a JSON body from intent extras, calls
 * its own API under a progress dialog, and on success stores the reply in busList and shows it
 * through StopsAdapter in the RecyclerView. In running mode the track button is shown, and a tap
 * opens ShowCurrentBusOnMap with the first record's coordinates and location. ButterKnife fills
 * the annotated fields before initViews and the request code use them.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;
import com.app.trimax.upsrtc.trackyourbus.adapter.StopsAdapter;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.controller.RunningScheduleApi;
import com.app.trimax.upsrtc.trackyourbus.controller.ScheduleApi;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_CurrentAndGeneral;
import com.app.trimax.upsrtc.trackyourbus.type.BusScheduleType;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener; in this class only the track button registers it, so onClick
 * always comes from that button.
 */
public class RunningAndScheduleResultActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The BindView fields are filled when ButterKnife.bind runs in onCreate and are null before
     * that.
     */
    @BindView(R.id.linear_layout_book_bus_serviceDetails)
    LinearLayout linear_layout_book_bus_serviceDetails;
    @BindView(R.id.texViewError)
    TextView     texViewError;
    @BindView(R.id.tool_bar)
    Toolbar      toolbar;
    @BindView(R.id.txt_module_name)
    TextView txtModuleName;
    @BindView(R.id.schedule_depature)
    TextView txtScheduleDeapture;
    @BindView(R.id.txt_status)
    TextView txtStatus;
    @BindView(R.id.buton_track_bus_on_google_map)
    Button   buton_track_bus_on_google_map;
    /**
     * Mode read from the type extra. If it is null or matches neither constant, no request is made
     * and only the toolbar is set up.
     */
    BusScheduleType  requestType;
    private String serviceId;

    private Context   context;
    private StopsAdapter adapter;
    private RecyclerView            recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Reply of whichever request ran; it is null until a request succeeds, and onClick reads only
     * its first element.
     */
    private List<M_CurrentAndGeneral>     busList;
    /**
     * Passed to StopsAdapter in general mode, while running mode passes false directly.
     */
    private boolean           showDetails = true;

    /*View*/
    private View includedToolbar;

    /**
     * Makes the bound toolbar the action bar and gives the list a vertical LinearLayoutManager;
     * setHasFixedSize tells RecyclerView that adapter changes do not alter the list view's own
     * size. The last three lines look up the toolbar and title again inside the included toolbar
     * view, and setupIncludedToolbar later works from those references.
     */
    private void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        txtModuleName.setText(R.string.bus_top_timing);
        // Kept so the anonymous callbacks can build StopsAdapter with this activity as context.
        context = this;

        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        includedToolbar = findViewById(R.id.included_toolbar_current);
        toolbar = (Toolbar) includedToolbar.findViewById(R.id.tool_bar);
        txtModuleName = (TextView) includedToolbar.findViewById(R.id.txt_module_name);
    }

    /**
     * Dialog with a single button whose only action is to close it.
     */
    private void showNoDataDialog() {
        new AlertDialog.Builder(this).setMessage("No data available.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void setupIncludedToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView textView = (TextView) includedToolbar.findViewById(R.id.txt_module_name);
        textView.setText(getResources().getString(R.string.bus_top_timing));
        ImageView imageView = (ImageView) includedToolbar.findViewById(R.id.img_module_image);
        imageView.setBackgroundResource(R.drawable.ic_bus_black);
        ImageButton imageButtonHome = (ImageButton) includedToolbar.findViewById(R.id.image_button_home);
        imageButtonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RunningAndScheduleResultActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The button can be visible while no bus details are loaded
        if (busList == null || busList.isEmpty()) {
            showNoDataDialog();
            return;
        }
        Log.e("CurrentRunning1", "CurrentLatLong: " + busList.get(0).currentLatLong);
        Log.e("CurrentRunning1", "Location: " + busList.get(0).location);
        // Only the first record is checked. The map opens unless its coordinate text is the
        // placeholder vehicle LatLong NA or its location is "-", both compared after trimming and
        // ignoring case; for example " Vehicle LatLong NA " matches and shows the dialog.
        if (busList.get(0).currentLatLong.trim().equalsIgnoreCase("vehicle LatLong NA") || busList.get(0).location.trim().equalsIgnoreCase("-")) {
            showNoDataDialog();
        } else {
            // ShowCurrentBusOnMap splits CurrentLatLong on a comma, so the value must have the
            // form latitude,longitude.
            Intent intent = new Intent(this, ShowCurrentBusOnMap.class);
            intent.putExtra("CurrentLatLong", busList.get(0).currentLatLong);
            intent.putExtra("Location", busList.get(0).location);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running_and_schedule_result);
        // Binding must come before initViews, which reads the bound toolbar and title view.
        ButterKnife.bind(this);
        initViews();
        // getSerializableExtra returns null when the type extra is absent, and a null type skips
        // both request branches.
        requestType = (BusScheduleType) getIntent().getSerializableExtra("type");
        serviceId = getIntent().getExtras().getString("serviceId");
        // INVISIBLE rather than GONE, so the button keeps its space in the layout; only running
        // mode makes it visible.
        buton_track_bus_on_google_map.setVisibility(View.INVISIBLE);
        buton_track_bus_on_google_map.setOnClickListener(this);
        // General mode sends only the service number and relabels the status column with the
        // scheduled-arrival text.
        if (BusScheduleType.GENERAL_SCHEDULE == requestType) {
            txtStatus.setText(getResources().getString(R.string.sch_arrival));
            HashMap<String, String> params = new HashMap<>();
            params.put("serviceNo", serviceId);
            Log.e("RunningServices: ", "Service Id: " + serviceId);
            // Without a network, no request is sent and only a toast appears.
            if (AppUtils.isNetworkAvailable(this)) {
                AppUtils.showProgressDialog(this, "", getResources().getString(R.string.please_wait));
                ScheduleApi.fetchSchedule("http://203.0.113.10:8080/BusTrackWebService/API/getGeneralServDetails", Request.Method.POST, new JSONObject(params), new ResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        AppUtils.dismissProgressDialog();
                        busList = (List<M_CurrentAndGeneral>) object;
                        Log.e("Success Object", " " + busList.size());
                        // In this mode an empty reply leaves the list blank with no message,
                        // unlike running mode.
                        if (busList.size() > 0) {
                            adapter = new StopsAdapter(context, busList, showDetails);
                            recyclerView.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onFailure(Object object) {
                        AppUtils.dismissProgressDialog();
                        Toast.makeText(getApplicationContext(), object.toString(), Toast.LENGTH_SHORT).show();
                    }

                });
            } else {
                AppUtils.dismissProgressDialog();
                Toast.makeText(getApplicationContext(),
                        R.string.internet_connection_is_not_available, Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (BusScheduleType.CURRENT_RUNNING == requestType) {
            // Running mode relabels the departure column as ETA and also sends the source schedule
            // time and bus number taken from the extras.
            txtScheduleDeapture.setText(getResources().getString(R.string.eta));
            buton_track_bus_on_google_map.setVisibility(View.VISIBLE);
            HashMap<String, String> params = new HashMap<>();
            params.put("serviceNo", serviceId);
            params.put("srcScheduleTime", getIntent().getStringExtra("srcScheduleTime"));
            params.put("busNo", getIntent().getStringExtra("busNo"));

            Log.e("RunningBusDetails", "serviceNo: " + serviceId);
            Log.e("RunningBusDetails", "srcScheduleTime: " + getIntent().getStringExtra(
                    "srcScheduleTime"));
            Log.e("RunningBusDetails", "busNo: " + getIntent().getStringExtra("busNo"));
            Log.e("RunningBusDetails", "Url.urlToCurrentRunningId: http://203.0.113.10:8080/BusTrackWebService/API/getRunninServDetails");
            if (AppUtils.isNetworkAvailable(this)) {
                AppUtils.showProgressDialog(this, "", getResources().getString(R.string.please_wait));
                RunningScheduleApi.fetchRunningSchedule("http://203.0.113.10:8080/BusTrackWebService/API/getRunninServDetails", Request.Method.POST, new JSONObject(params), new ResponseCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        AppUtils.dismissProgressDialog();
                        busList = (List<M_CurrentAndGeneral>) object;
                        Log.e("Sucess Object", " " + busList.size());
                        if (busList.size() > 0) {
                            adapter = new StopsAdapter(context, busList, false);
                            recyclerView.setNestedScrollingEnabled(false);
                            recyclerView.setAdapter(adapter);
                        } else {
                            linear_layout_book_bus_serviceDetails.setVisibility(View.GONE);
                            buton_track_bus_on_google_map.setVisibility(View.VISIBLE);
                            texViewError.setVisibility(View.VISIBLE);
                            texViewError.setText("Vehicle is not on VTS");
                        }
                    }

                    @Override
                    public void onFailure(Object object) {
                        AppUtils.dismissProgressDialog();
                        Toast.makeText(getApplicationContext(), object.toString(), Toast.LENGTH_SHORT).show();
                    }

                });
            } else {
                AppUtils.dismissProgressDialog();
                Toast.makeText(getApplicationContext(),
                        R.string.internet_connection_is_not_available, Toast.LENGTH_SHORT)
                        .show();
            }
        }
        // Runs after either branch, so the title, icon and home button are set even when no
        // request was made.
        setupIncludedToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
