/*
 * Fetches today's general schedule for a route and shows it in a vertical RecyclerView.
 * onCreateView reads the stop ids from the activity's intent extras and builds a POST body from
 * the source, the destination and the formatted date. If the network is available, it passes that
 * body to AvailableServicesApi.fetchAvailableServices with a ResponseCallback. On success the
 * callback fills the list through GeneralScheduleAdapter, or shows the no-services text when the
 * list is empty; on failure it shows the text. Like CurrentServiceFragment, it registers itself in
 * the activity's adapter field on attach, and onServicesLoaded swaps in whatever list the activity
 * delivers.
 */
package com.app.trimax.upsrtc.trackyourbus.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;
import com.app.trimax.upsrtc.trackyourbus.adapter.GeneralScheduleAdapter;
import com.app.trimax.upsrtc.trackyourbus.activity.RunningAndScheduleActivity;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ScheduleAdapter;
import com.app.trimax.upsrtc.trackyourbus.controller.AvailableServicesApi;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_CurrentAndGeneral;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GeneralScheduleFragment extends Fragment implements ScheduleAdapter {
    /**
     * The list from the last successful request, kept so the adapter and the size check work on
     * the same object.
     */
    private List<M_CurrentAndGeneral> services;
    private GeneralScheduleAdapter adapter;
    /**
     * Set in onCreate, which runs before onCreateView, so it is available to the layout manager
     * and the network check here.
     */
    private Context context;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private String sourceStopId;
    private String destinationStopId;
    private TextView noServicesText;

    public GeneralScheduleFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_general_schedule_service, container, false);
        //Getting intent params as sourceStopId and destinationStopId
        sourceStopId = getActivity().getIntent().getExtras().getString("sourceBusStopID");
        destinationStopId = getActivity().getIntent().getExtras().getString("destinationBusStopID");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view);
        noServicesText = rootView.findViewById(R.id.txt_general_schedule_hide_text);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Retrieve current date
        Calendar c = Calendar.getInstance();
        // Prints the device's current time to standard output.
        System.out.println("Current time => " + c.getTime());
        // Forming Json Object
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        // Formats with the default time zone and locale: day and month as two zero-padded digits
        // and the year as four digits, separated by slashes.
        String dateOfJourney = df.format(c.getTime());
        // The keys are the field names the request body carries; a JSONObject is built from this
        // map when the request is made.
        HashMap<String, String> params = new HashMap<>();
        params.put("sourceBusStopCD", sourceStopId);
        params.put("destinationBusStopCD", destinationStopId);
        params.put("dateOfJourney", dateOfJourney);
        // The request is sent only when a network is available; otherwise a toast appears and the
        // list stays without an adapter.
        if (AppUtils.isNetworkAvailable(context)) {
            // Both callback branches dismiss this dialog, so it stays up until the request ends
            // one way or the other.
            AppUtils.showProgressDialog(getActivity(), "", getResources().getString(R.string.please_wait));
            AvailableServicesApi.fetchAvailableServices(
                    "http://203.0.113.10:8080/BusWebService/API/getAvailableService",
                    Request.Method.POST,
                    new JSONObject(params),
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            AppUtils.dismissProgressDialog();
                            // The unchecked cast only checks that the object is a List; the
                            // element type is checked when an element is used as
                            // M_CurrentAndGeneral.
                            services = (List<M_CurrentAndGeneral>) o;
                            Log.e("Sucess Object", " " + services.size());
                            // An empty result leaves the RecyclerView without an adapter and shows
                            // the no-services text instead.
                            if (services.size() > 0) {
                                adapter = new GeneralScheduleAdapter(context, services);
                                recyclerView.setAdapter(adapter);
                            } else {
                                noServicesText.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(Object o) {
                            AppUtils.dismissProgressDialog();
                            // The failure payload is ignored; the user sees the same text as for
                            // an empty result.
                            noServicesText.setVisibility(View.VISIBLE);
                        }
                    }
            );
        }
        else {
            Toast.makeText(context, R.string.internet_connection_is_not_available, Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Same registration as CurrentServiceFragment: when both fragments attach to one activity,
        // the one attached last is held in the adapter field.
        AppUtils.showProgressDialog(getActivity(), "", getResources().getString(R.string.please_wait));
        ((RunningAndScheduleActivity) getActivity()).adapter = this;
        AppUtils.dismissProgressDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onServicesLoaded(List<M_CurrentAndGeneral> modelList) {
        // Unlike CurrentServiceFragment, there is no null check here; the list goes to
        // GeneralScheduleAdapter as is.
        adapter = new GeneralScheduleAdapter(context, modelList);
        recyclerView.setAdapter(adapter);
    }
}
