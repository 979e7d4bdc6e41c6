package com.app.trimax.upsrtc.trackyourbus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.app.trimax.upsrtc.trackyourbus.adapter.EtaAdapter;
import com.app.trimax.upsrtc.trackyourbus.controller.ExpectedArrivalApi;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.EtaInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Fetches upcoming arrivals for the stop code passed in the intent and lists them, or shows a "no
 * ETA" text when the list is empty.
 */
public class ETAResultActivity extends AppCompatActivity {

    //textview object to show the message if no eta is found.
    private TextView noEtaText;

    // we need context in nearly all classes.
    private Context context;

    // recycler view is required to show the data.
    @BindView(R.id.eta_recycle_view)
    RecyclerView recyclerView;

    // required to attach the tool bar.
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    // list for the data source of the recycler view.
    private List<EtaInfo> etaResults;

    // adapter is required to show the list.
    private EtaAdapter etaAdapter;

    /**
     * Filled from the intent extra "routeId", which is sent to the API as busStopCD.
     */
    private String busStopCode;
    private String busStopName;

    // to set up tool bar first we find included view
    private View includedToolbar;

    //then we find toolbar inside that view.
    Toolbar toolbarView;

    //we need layout manager to set the alignment type.
    private LinearLayoutManager layoutManager;

    /**
     * Order matters: setupRecyclerView must run before the request so noEtaText exists, and
     * busStopName must be read before setupToolbar uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eta);

        //to bind views with butter knife so that we can use @BindView annotation.
        ButterKnife.bind(this);

        //to set toolbar.
        setSupportActionBar(toolbar);

        //configure the action bar
        getSupportActionBar().setTitle("");

        // The action bar is set up here on the bound toolbar, and setupToolbar later replaces it
        // with the included one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //current context
        context = this;

        // find the included toolbar..
        // this is the tool bar which we have included in the activity xml, with given id.
        // This view is generic and we have used this xml in several activities.
        //so we should find it and use it.
        includedToolbar = findViewById(R.id.included_toolbar_eta);

        //tool bar field getting from the included toolbar.
        toolbarView = (Toolbar) includedToolbar.findViewById(R.id.tool_bar);

        // setup the recycler view
        setupRecyclerView();

        // setup bus stop code and bus stop name to the field. So that we can access it directly
        // without explicit calling.
        busStopCode = getIntent().getExtras().getString("routeId");
        // getExtras() is null when the intent has no extras, and a missing busStopName makes
        // toUpperCase throw in setupToolbar.
        busStopName = getIntent().getExtras().getString("busStopName");

        // to setup tool bar.
        setupToolbar();

        //to show loading progress dialog.
        AppUtils.showProgressDialog(this,"",getResources().getString(R.string.loading_routes));

        //to make json object have first parameter key and second is value.
        //in this case bus stop CD is the key and the bus stop code is its value.
        HashMap<String, String> etaParams = new HashMap<>();
        // The key is busStopCD, but the value is the routeId extra.
        etaParams.put("busStopCD", busStopCode);

        // we need to make json object to send it to API.
        JSONObject data = new JSONObject(etaParams);

        // check if internet is available. request will not go if internet is not available.
        if(AppUtils.isNetworkAvailable(this))
        {
            // call the api.
            ExpectedArrivalApi.fetchExpectedArrival("http://203.0.113.10:8080/TransitWebService/API/getETADATA",data,Request.Method.POST,new ResponseCallback() {
                @Override
                public void onSuccess(Object responseBody) {

                    //to stop progress dialog

                    AppUtils.dismissProgressDialog();

                    // log response body
                    Log.d(ETAResultActivity.class.getSimpleName(), "Response: " + responseBody);

                    // response given by the api is set in the list.
                    etaResults = (List<EtaInfo>) responseBody;

                    //when list has data

                    if (etaResults.size() > 0) {
                        etaAdapter = new EtaAdapter(etaResults, context);
                        recyclerView.setAdapter(etaAdapter);
                    } else {
                        // noEtaText comes from setupRecyclerView, which must have run before this
                        // response arrives.
                        noEtaText.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Object responseBody) {

                    //to stop progress dialog here also.
                    AppUtils.dismissProgressDialog();

                    // show the error.
                    Toast.makeText(context,responseBody.toString(),Toast.LENGTH_SHORT).show();
                }
            });
        }
        else
        {
            Toast.makeText(this,R.string.internet_connection_is_not_available,Toast.LENGTH_SHORT).show();
            // The dialog was opened before the connectivity check, so it is closed on this path
            // too.
            AppUtils.dismissProgressDialog();
        }

    }

    // to setup the recycler view and text view.
    // to set view object to their variables.
    private void setupRecyclerView()
    {
        // The adapter is set only later, in the response callback; until then the list shows
        // nothing.
        recyclerView.setHasFixedSize(true);
        noEtaText = (TextView) findViewById(R.id.text_No_ETA);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    // setup the tool bar.
    // on clicking home button take the user to main activity.
    private void setupToolbar()
    {
        //set toolbar as action bar
        setSupportActionBar(toolbarView);

        //configure the action bar
        getSupportActionBar().setTitle("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //get module name.
        TextView txtModuleName = (TextView) includedToolbar.findViewById(R.id.txt_module_name);

        //append upcoming bus string with the bus stop name.
        txtModuleName.setText(getResources().getString(R.string.upcoming_bus) + " \t" + busStopName.toUpperCase());

        //module image id set to variable
        ImageView imageView = (ImageView) includedToolbar.findViewById(R.id.img_module_image);

        //set module image.
        imageView.setBackgroundResource(R.drawable.ic_bus_black);

        //get home button and set onclick listener that takes to the main activity.
        ImageButton home = (ImageButton) includedToolbar.findViewById(R.id.image_button_home);

        //on clicking home the below code executes.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(ETAResultActivity.this, MainActivity.class);
                startActivity(homeIntent);

                //kill the current activity.
                finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //when on click back button
        // we need to get back to the previous screen.

        if (item.getItemId() == android.R.id.home) {
            // Finishes without starting an intent, so the user goes back to the screen that opened
            // this one.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
