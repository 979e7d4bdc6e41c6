/*
 * Shows the services currently running on a route in a vertical RecyclerView. onAttach stores the
 * fragment in the host RunningAndScheduleActivity's adapter field, onCreate keeps the activity as
 * context, and onCreateView reads the source and destination stop ids from the activity's intent
 * extras and prepares the list. Results arrive through onServicesLoaded, which wraps a non-null
 * list in RunningServicesAdapter and shows a toast for null. It uses recyclerView, so it works
 * only after onCreateView has run.
 */
package com.app.trimax.upsrtc.trackyourbus.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;
import com.app.trimax.upsrtc.trackyourbus.adapter.RunningServicesAdapter;
import com.app.trimax.upsrtc.trackyourbus.activity.RunningAndScheduleActivity;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ScheduleAdapter;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_CurrentAndGeneral;

import java.util.List;

public class CurrentServiceFragment extends Fragment implements ScheduleAdapter {

    private RunningServicesAdapter adapter;
    /**
     * The host activity, set in onCreate and used for the layout manager, the list adapter and the
     * toast.
     */
    private Context context;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private String sourceStopId;
    private String destinationStopId;
    private TextView hideText;

    public CurrentServiceFragment() {
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_current_running_service, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view);

        //Getting intent params as sourceStopId and destinationStopId
        sourceStopId = getActivity().getIntent().getExtras().getString("sourceBusStopID");
        // Both reads need the activity's intent to carry extras, because getExtras() returns null
        // when there are none.
        destinationStopId = getActivity().getIntent().getExtras().getString("destinationBusStopID");

        hideText = (TextView) rootView.findViewById(R.id.txt_current_running_hide_text);
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        return rootView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast needs the host to be RunningAndScheduleActivity; any other host throws
        // ClassCastException. The fragment stores itself between the progress dialog show and
        // dismiss calls.
        AppUtils.showProgressDialog(getActivity(), "", getResources().getString(R.string.please_wait));
        ((RunningAndScheduleActivity) getActivity()).adapter = this;
        AppUtils.dismissProgressDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after onAttach and before onCreateView, so context is already set when the
        // layout manager is built.
        context = getActivity();
    }

    @Override
    public void onServicesLoaded(List<M_CurrentAndGeneral> modelList) {
        // An empty but non-null list still gets an adapter and shows no rows; only null leads to
        // the toast.
        if (modelList != null) {
            // Each call builds a new adapter, so the list shows only the latest results.
            adapter = new RunningServicesAdapter(context, modelList);
            recyclerView.setAdapter(adapter);
        }
        else {
            Toast.makeText(context, R.string.no_current_running_schedule, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
