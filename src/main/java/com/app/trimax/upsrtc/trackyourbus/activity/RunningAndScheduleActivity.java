/*
 * Shows a two-page pager for the route between two stops: general schedules on the first page and
 * currently running buses on the second, with the tab strip linked to the pager. The source and
 * destination stop IDs come from the launching intent and go into a JSON body that is sent when
 * the running-buses tab is chosen. A successful reply is kept in currentBuses and handed to
 * adapter through onServicesLoaded. The static needsReload flag is shared by every instance of
 * this screen and decides whether a request is sent or the stored list is reused. The home button
 * and the up action both leave the screen.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ScheduleAdapter;
import com.app.trimax.upsrtc.trackyourbus.controller.CurrentRunningApi;
import com.app.trimax.upsrtc.trackyourbus.fragments.CurrentServiceFragment;
import com.app.trimax.upsrtc.trackyourbus.fragments.GeneralScheduleFragment;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_CurrentAndGeneral;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RunningAndScheduleActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView  routeNameText;
    private TabLayout tabLayout;

    /**
     * Read when the running-buses tab is selected, so it must already hold a ScheduleAdapter by
     * then; this class only reads it and never assigns it.
     */
    public ScheduleAdapter adapter;
    /**
     * Holds this activity so the anonymous tab listener can pass it to the progress dialog helper.
     */
    Activity hostActivity;

    /**
     * Last list returned by the running-buses request; it is passed to the adapter again, without
     * a request, whenever needsReload is false.
     */
    private List<M_CurrentAndGeneral> currentBuses;
    /**
     * Static, so its value is shared by all instances and outlives one screen; an empty reply or a
     * failed request sets it to true, so the next selection of the tab asks the server again.
     */
    private static boolean            needsReload = true;
    private        String             sourceStopId;
    private        String             destinationStopId;
    private        ViewPager          viewPager;

    /**
     * Keeps fragments and their titles in two parallel lists indexed by page position. addFragment
     * appends to both, so entry i in one list always belongs with entry i in the other.
     */
    class PageAdapter extends FragmentPagerAdapter {
        private final List<Fragment>   fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public PageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int index) {
            // Returns the fragment stored at that page position; a position outside 0..size-1
            // throws IndexOutOfBoundsException.
            return fragments.get(index);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            // Equals the number of fragments added, which is two after setupViewPager.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Title stored at that position, kept in step with the fragment list by addFragment.
            return titles.get(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Activity", "onCreate()");
        setContentView(R.layout.activity_running_and_schedcule);

        hostActivity = this;

        routeNameText = (TextView) findViewById(R.id.textRouteName);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        /*Page Adapter*/
        setupViewPager(viewPager);
        // getExtras() is null when the intent carries no extras, so the launching intent must
        // supply both stop IDs or this line throws NullPointerException.
        sourceStopId = getIntent().getExtras().getString("sourceBusStopID");
        destinationStopId = getIntent().getExtras().getString("destinationBusStopID");
        getSupportActionBar().setTitle("");
        // For extras "A" and "B" this shows "A  TO  B"; a missing extra is concatenated as the
        // text null.
        routeNameText.setText(getIntent().getStringExtra("text_of_source") + "  TO  "
                + getIntent().getStringExtra("text_of_destination"));
        /*Tab Layout*/
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Built once and captured by the listener, so every request from this screen uses the stop
        // IDs read in onCreate.
        final HashMap<String, String> params = new HashMap<>();
        params.put("sourceBusStopCD", sourceStopId);
        params.put("destinationBusStopCD", destinationStopId);

        Log.d("SourceToDestActivity", "sourceID: " + sourceStopId);
        Log.d("SourceToDestActivity", "destinationID: " + destinationStopId);

        // Only onTabSelected reacts here; the other two callbacks are left empty.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Second tab shows the currently running buses
                if (tab.getPosition() == 1) {
                    Log.d("SourceToDestActivity", "sourceID: " + sourceStopId);
                    Log.d("SourceToDestActivity", "destinationID: " + destinationStopId);
                    // When needsReload is true, a progress dialog is shown and the request is
                    // sent. Otherwise the stored currentBuses list goes straight to the adapter.
                    if (needsReload) {
                        AppUtils.showProgressDialog(hostActivity, "", getResources().getString(R.string.please_wait));
                        CurrentRunningApi.fetchCurrentRunning("http://203.0.113.10:8080/BusTrackWebService/API/getRoutesBetweenSDestData", Request.Method.POST,
                                new JSONObject(params),
                                new ResponseCallback() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        AppUtils.dismissProgressDialog();
                                        // The callback delivers an untyped Object, which is cast
                                        // here to the list of bus records; any other type throws
                                        // ClassCastException.
                                        currentBuses = (List<M_CurrentAndGeneral>) object;
                                        Log.d("SourceDest", "response: " + object.toString());
                                        Log.d("SourceDest", " " + currentBuses.size());
                                        // A non-empty list goes to the adapter. An empty one only
                                        // shows a message and leaves the adapter untouched, so the
                                        // page keeps whatever it showed before.
                                        if (currentBuses.size() > 0) {
                                            adapter.onServicesLoaded(currentBuses);
                                        } else {
                                            AppUtils.showMessage(RunningAndScheduleActivity.this,
                                                    "No Current Running Buses " + "Available");
                                            needsReload = true;
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object object) {
                                        // The dialog is hidden first in both outcomes, so it does
                                        // not stay over the screen after a reply.
                                        AppUtils.dismissProgressDialog();
                                        needsReload = true;
                                        Log.d("SourceDest", "error: " + object.toString());
                                    }
                                });
                    } else {
                        adapter.onServicesLoaded(currentBuses);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Opens MainActivity and finishes this screen, so it is not left behind on the back stack.
        ImageButton imageButtonHome = (ImageButton) toolbar.findViewById(R.id.image_button_home);
        imageButtonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RunningAndScheduleActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Page order sets tab order: general schedules at position 0 and current running at position
     * 1, which is the position the tab listener checks.
     */
    private void setupViewPager(ViewPager viewPager) {
        // This local PageAdapter is separate from the adapter field of the activity.
        PageAdapter adapter = new PageAdapter(getSupportFragmentManager());
        adapter.addFragment(new GeneralScheduleFragment(),
                getResources().getString(R.string.general_schedules));
        adapter.addFragment(new CurrentServiceFragment(),
                getResources().getString(R.string.current_runing));
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("Activity", "onDestroy()");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; the call still falls through to the superclass, whose
        // result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("Activity", "onPause()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Activity", "onResume()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("Activity", "onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("Activity", "onStop()");
    }
}
