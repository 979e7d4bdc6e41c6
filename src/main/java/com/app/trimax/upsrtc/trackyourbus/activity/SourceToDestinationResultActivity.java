/*
 * Shows the routes between two stops passed in by id. onCreate reads both ids from the launch
 * extras, sets up a vertical list and shows a progress dialog. When a network is available it
 * posts the ids as a JSON body through StopsBetweenApi. The callback hides the dialog and either
 * fills the list with a DestinationDetailsAdapter or reveals a no-routes message; on failure it
 * shows the error text.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.app.trimax.upsrtc.trackyourbus.adapter.DestinationDetailsAdapter;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.controller.StopsBetweenApi;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusRoute;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SourceToDestinationResultActivity extends AppCompatActivity {
    /**
     * Set only in the success callback, from the result cast to a list of BusRoute.
     */
    private List<BusRoute> routes;
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    private String sourceBusStopId;
    private String destinationBusStopId;
    private Context context;
    private LinearLayoutManager layoutManager;
    private DestinationDetailsAdapter adapter;
    private TextView noRoutesText;

    private void initViews() {
        // Reassigns the view that ButterKnife already bound under the same id and configures it.
        // The empty-state text has no binding, so it is found here.
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setHasFixedSize(true);
        noRoutesText = findViewById(R.id.tv_No_Routes);
        // A LinearLayoutManager with only a context lays items out in one vertical column.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Available Routes");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Kept for the callbacks, where this refers to the anonymous callback and not to the
        // activity.
        context = this;


            // Precondition: the launch intent must carry extras, with the keys used by the
            // sender's putExtra calls.
            sourceBusStopId = getIntent().getExtras().getString("sourceBusStopID");
            destinationBusStopId = getIntent().getExtras().getString("destinationBusStopID");

        // Runs after ButterKnife.bind, so its reassignment of recyclerView is the one that stays.
        initViews();

        // Hidden again in both callbacks, or at once when offline.
        AppUtils.showProgressDialog(SourceToDestinationResultActivity.this, "", getResources().getString(R.string.loading_routes));
        Map<String, String> map = new HashMap<>();
        // These keys become the field names of the JSON request body.
        map.put("sourceBusStopCD", sourceBusStopId);
        map.put("destinationBusStopCD", destinationBusStopId);
        Log.d("SourceToDestActivity", "sourceID: " + sourceBusStopId);
        Log.d("SourceToDestActivity", "destinationID: " + destinationBusStopId);


        if (AppUtils.isNetworkAvailable(this)) {
            StopsBetweenApi.fetchStopsBetween("http://203.0.113.10:8080/TransitWebService/API/getRoutesBetweenSDestData", new JSONObject(map), Request.Method.POST, new ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    AppUtils.dismissProgressDialog();

                    Log.d("SourceDest", "response: "+result.toString());
                    // Unchecked cast: the success result has to be a List of BusRoute for the size
                    // checks below to work.
                    routes = (List<BusRoute>) result;
                    Log.e("SourceDest", "Sucess Object " + routes.size());
                    // An empty list leaves the list without an adapter and shows the no-routes
                    // text instead.
                    if(routes.size()>0){
                        adapter = new DestinationDetailsAdapter(context, routes);
                        recyclerView.setAdapter(adapter);
                    }else{
                        noRoutesText.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Object result) {
                    AppUtils.dismissProgressDialog();
                    // The failure object's toString text is shown to the user as it is.
                    Toast.makeText(context, result.toString(), Toast.LENGTH_SHORT).show();
                    Log.d("SourceDest", "Error: " + result.toString());
                }
            });
        } else {
            // Offline, no request is sent; the dialog is hidden and this message appears.
            AppUtils.dismissProgressDialog();
            Toast.makeText(SourceToDestinationResultActivity.this, R.string.internet_connection_is_not_available, Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
