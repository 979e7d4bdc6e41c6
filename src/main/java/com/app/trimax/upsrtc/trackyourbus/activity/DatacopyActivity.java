/*
 * Downloads all bus stops from a web service and saves them into the local route database when the
 * copy button is pressed. onCreate opens a BusRouteDbHelper and requests its writable database
 * before any click. A tap shows a progress dialog, checks the network and calls AllBusStopsApi. A
 * non-empty result list is passed to insertBusStops, while a failure or missing network only shows
 * a toast.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.controller.AllBusStopsApi;
import com.app.trimax.upsrtc.trackyourbus.database.BusRouteDbHelper;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusStopRecord;

import java.util.List;

public class DatacopyActivity extends AppCompatActivity {
    Button copyButton;
    Context context;
    BusRouteDbHelper dbHelper;
    List<BusStopRecord> busStops;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datacopy);
        context = this;
        dbHelper = new BusRouteDbHelper(context);
        // Opened here so the database is ready before any insert; the returned handle is not kept.
        dbHelper.getWritableDatabase();
        copyButton = (Button) findViewById(R.id.copydata);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before the network check, so the no-network branch must
                // dismiss it too.
                AppUtils.showProgressDialog(DatacopyActivity.this, "", getResources().getString(R.string.obtaining_bus));
                if (AppUtils.isNetworkAvailable(DatacopyActivity.this)) {
                    AllBusStopsApi.fetchAllBusStops("http://203.0.113.10:8080/BusWebService/API/showAllStops", Request.Method.POST, new ResponseCallback() {

                        @Override
                        public void onSuccess(Object responseObject) {
                            AppUtils.dismissProgressDialog();
                            Log.e("onSucess: ", responseObject.toString());
                            // The callback hands over a plain Object that is cast to a list of
                            // stop records; a null would throw at size().
                            busStops = (List<BusStopRecord>) responseObject;
                            Toast.makeText(DatacopyActivity.this, "hhjlk" + busStops.size(), Toast.LENGTH_SHORT).show();
                            // An empty list skips the insert; the toasts show the size and the
                            // list's contents.
                            if (busStops.size() > 0) {
                                Toast.makeText(DatacopyActivity.this, "hhjlk" + busStops, Toast.LENGTH_SHORT).show();
                                dbHelper.insertBusStops(busStops);
                            }
                        }

                        @Override
                        public void onFailure(Object responseObject) {
                            AppUtils.dismissProgressDialog();
                            Toast.makeText(context, responseObject.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    AppUtils.dismissProgressDialog();
                    Toast.makeText(context, getResources().getString(R.string.internet_connection_is_not_available), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
