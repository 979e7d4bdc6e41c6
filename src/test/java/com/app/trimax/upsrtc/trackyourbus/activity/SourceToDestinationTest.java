/*
 * Covers the source-to-destination flow: stops are picked through picker activities started for a
 * result, swapped, submitted and checked, then the schedule and running tabs and the stop-by-stop
 * timing screens are read. Other tests check the direct route-result screen, how
 * DestinationDetailsAdapter splits a route name, the offline route screen and the stop picker's
 * threading. Results come back from pickers only when pick hands them to the screen with
 * receiveResult, so each pick must finish before the next screen action. Service 3001 on route 201
 * is the reference for both timetable and live rows.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import static com.app.trimax.upsrtc.trackyourbus.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.ServerTestSupport;
import com.app.trimax.upsrtc.trackyourbus.adapter.DestinationDetailsAdapter;
import com.app.trimax.upsrtc.trackyourbus.pojo.BusRoute;
import com.app.trimax.upsrtc.trackyourbus.type.BusScheduleType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs against the ServerTestSupport server, whose data gives the stop ids and timings asserted
 * here.
 */
@RunWith(RobolectricTestRunner.class)
public class SourceToDestinationTest extends ServerTestSupport {

    /**
     * The four stops of route 201 in order, used to check each timing row's stop name.
     */
    private static final String[] ROUTE_201 = {"Charbagh Bus Station", "Alambagh Bus Terminal",
            "Unnao Bus Stand", "Jhakarkati Bus Station"};

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a stop row, types into the picker it opens, taps the one stop found and hands it back. */
    private static void pick(Activity screen, int row, Class<? extends Activity> picker, String typed) {
        screen.findViewById(row).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(picker.getName(), request.intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(picker, request.intent).setup().get();
        ViewGroup stops = list.findViewById(R.id.recycle_view);
        ((EditText) list.findViewById(R.id.search_src_text)).setText(typed);
        // The typed text must leave exactly one matching stop before it is tapped.
        waitFor(() -> stops.getChildCount() == 1);
        assertEquals(View.VISIBLE, stops.getVisibility());
        stops.getChildAt(0).performClick();
        // Tapping a stop finishes the picker, which is what makes its result available.
        assertTrue(list.isFinishing());
        shadowOf(screen).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** Waits for the stop-by-stop timing of a service and returns its rows. */
    private static ViewGroup timingRows(Intent intent) {
        // Also checks that the intent targets the timing screen before building it.
        assertEquals(RunningAndScheduleResultActivity.class.getName(), intent.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(RunningAndScheduleResultActivity.class, intent).setup().get();
        ViewGroup rows = result.findViewById(R.id.recycle_view);
        waitFor(() -> rows.getChildCount() > 0);
        // Every service checked here runs route 201, so the timing screen must show exactly four
        // rows.
        assertEquals(ROUTE_201.length, rows.getChildCount());
        return rows;
    }

    @Test
    public void pickedStopsListServicesAndRunningBusesWithTheirTimings() {
        SourceToDestinationActivity screen = Robolectric.setupActivity(SourceToDestinationActivity.class);
        pick(screen, R.id.relative_layout_from, SourceDataListActivity.class, "jhak");
        pick(screen, R.id.relative_layout_to, DestinationDataListActivity.class, "Charb");
        TextView source = screen.findViewById(R.id.txt_source);
        TextView destination = screen.findViewById(R.id.txt_destination);
        assertEquals("Jhakarkati Bus Station", source.getText().toString());
        assertEquals("Charbagh Bus Station", destination.getText().toString());

        // The swap exchanges the labels, and the submitted ids follow them: source Charbagh is 101
        // and destination Jhakarkati is 105.
        screen.findViewById(R.id.img_swap_source).performClick();
        assertEquals("Charbagh Bus Station", source.getText().toString());
        assertEquals("Jhakarkati Bus Station", destination.getText().toString());
        screen.findViewById(R.id.btn_submit).performClick();
        Intent submitted = shadowOf(screen).getNextStartedActivity();
        assertEquals(RunningAndScheduleActivity.class.getName(), submitted.getComponent().getClassName());
        assertEquals("101", submitted.getStringExtra("sourceBusStopID"));
        assertEquals("105", submitted.getStringExtra("destinationBusStopID"));

        RunningAndScheduleActivity routes = Robolectric.buildActivity(RunningAndScheduleActivity.class, submitted).setup().get();
        // The title joins the two stop names with "  TO  ", two spaces on each side.
        assertEquals("Charbagh Bus Station  TO  Jhakarkati Bus Station",
                ((TextView) routes.findViewById(R.id.textRouteName)).getText().toString());
        ViewGroup pager = routes.findViewById(R.id.viewpager);
        // The pager's first page holds the scheduled services; its second page holds the running
        // buses.
        ViewGroup schedules = pager.getChildAt(0).findViewById(R.id.recycle_view);
        waitFor(() -> schedules.getChildCount() > 0);
        String[][] services = {{"Lucknow to Kanpur", "EXPRESS", "06:30", "08:40"},
                {"Lucknow to Kanpur", "AC SEVA", "09:00", "11:10"}, {"Lucknow to Agra", "GOLD LINE", "22:00", "00:10"}};
        assertEquals(services.length, schedules.getChildCount());
        for (int i = 0; i < services.length; i++) {
            View row = schedules.getChildAt(i);
            assertEquals(services[i][0], text(row, R.id.txt_routeNM));
            assertEquals(services[i][1], text(row, R.id.txt_busType));
            assertTrue(text(row, R.id.txt_oriDeptTime).endsWith(services[i][2]));
            assertTrue(text(row, R.id.txt_destArrTime).endsWith(services[i][3]));
        }

        ViewGroup tabs = routes.findViewById(R.id.tabs);
        // Clicking the second child of the tabs view must make the pager's second page visible.
        tabs.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, pager.getChildAt(1).getVisibility());
        ViewGroup running = pager.getChildAt(1).findViewById(R.id.recycle_view);
        waitFor(() -> running.getChildCount() > 0);
        assertEquals(2, running.getChildCount());
        assertEquals("Lucknow to Kanpur", text(running.getChildAt(0), R.id.txt_routeNM));
        assertTrue(text(running.getChildAt(0), R.id.txt_vehicleNo).contains("UP32AB1234"));
        assertEquals("Lucknow to Agra", text(running.getChildAt(1), R.id.txt_routeNM));
        assertTrue(text(running.getChildAt(1), R.id.txt_vehicleNo).contains("UP80GH3456"));

        // schedule mode: service 3001's timetable
        schedules.getChildAt(0).performClick();
        Intent schedule = shadowOf(routes).getNextStartedActivity();
        // The screen mode travels as a serializable BusScheduleType extra.
        assertEquals(BusScheduleType.GENERAL_SCHEDULE, schedule.getSerializableExtra("type"));
        ViewGroup rows = timingRows(schedule);
        // Columns are arrival and departure, with "-" where the service starts or ends, e.g. 06:45
        // arrival and 06:50 departure at Alambagh.
        String[][] times = {{"-", "06:30"}, {"06:45", "06:50"}, {"07:50", "07:55"}, {"08:40", "-"}};
        for (int i = 0; i < ROUTE_201.length; i++) {
            assertEquals(ROUTE_201[i], text(rows.getChildAt(i), R.id.txt_stopNM));
            assertEquals(times[i][0], text(rows.getChildAt(i), R.id.txt_arrival));
            assertEquals(times[i][1], text(rows.getChildAt(i), R.id.txt_dept));
        }

        // running mode: bus UP32AB1234 has left the first two stops and runs 10 minutes late
        running.getChildAt(0).performClick();
        Intent live = shadowOf(routes).getNextStartedActivity();
        assertEquals(BusScheduleType.CURRENT_RUNNING, live.getSerializableExtra("type"));
        rows = timingRows(live);
        // In running mode the arrival column holds the scheduled time and the departure column
        // that time plus 10 minutes, e.g. 07:50 becomes 08:00, and each stop name gets its state
        // on a new line in brackets.
        String[][] states = {{"Left", "06:30", "06:40"}, {"Left", "06:45", "06:55"}, {"Due", "07:50", "08:00"},
                {"Due", "08:40", "08:50"}};
        for (int i = 0; i < ROUTE_201.length; i++) {
            assertEquals(ROUTE_201[i] + "\n(" + states[i][0] + ")", text(rows.getChildAt(i), R.id.txt_stopNM));
            assertEquals(states[i][1], text(rows.getChildAt(i), R.id.txt_arrival));
            assertEquals(states[i][2], text(rows.getChildAt(i), R.id.txt_dept));
        }
    }

    @Test
    public void submitAsksForEachStopAndRefusesTheSameStopTwice() {
        SourceToDestinationActivity screen = Robolectric.setupActivity(SourceToDestinationActivity.class);
        View submit = screen.findViewById(R.id.btn_submit);

        submit.performClick();
        assertEquals("Select Source", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.relative_layout_from, SourceDataListActivity.class, "Charb");
        submit.performClick();
        assertEquals("Select Destination", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.relative_layout_to, DestinationDataListActivity.class, "Charb");
        // Clearing earlier starts ensures the later null check sees only what this submit might
        // start.
        shadowOf(screen).clearNextStartedActivities();
        submit.performClick();
        assertEquals(screen.getString(R.string.both_source_and_destination_same), ShadowToast.getTextOfLatestToast());
        // Picking the same stop twice clears the source label and starts nothing.
        assertEquals("", ((TextView) screen.findViewById(R.id.txt_source)).getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void routesBetweenTwoStopsAreListed() {
        // The intent names the package and class directly and carries stop ids 107 and 109.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.app.trimax.upsrtc.trackyourbus",
                SourceToDestinationResultActivity.class.getName())
                .putExtra("sourceBusStopID", "107").putExtra("destinationBusStopID", "109");
        Activity result = Robolectric.buildActivity(SourceToDestinationResultActivity.class, intent).setup().get();
        ViewGroup routes = result.findViewById(R.id.recycle_view);
        waitFor(() -> routes.getChildCount() > 0);

        assertEquals(2, routes.getChildCount());
        assertEquals("Kanpur to Agra", text(routes.getChildAt(0), R.id.tv_route_name));
        assertEquals("EXPRESS", text(routes.getChildAt(0), R.id.serviceType));
        assertTrue(text(routes.getChildAt(0), R.id.tv_schedule_time).contains("09:50"));
        assertEquals("Lucknow to Agra", text(routes.getChildAt(1), R.id.tv_route_name));
        assertEquals("GOLD LINE", text(routes.getChildAt(1), R.id.serviceType));
        // With routes found, the no-routes view stays hidden.
        assertEquals(View.GONE, result.findViewById(R.id.tv_No_Routes).getVisibility());
    }

    @Test
    public void aRouteNameIsSplitOnTheWordToAlone() {
        // The adapter is fed one route directly inside a bare activity, with no server involved.
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView routes = new RecyclerView(activity);
        routes.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(routes);
        routes.setAdapter(new DestinationDetailsAdapter(activity,
                List.of(new BusRoute("Bhitoli to Kanpur", "1", "EXPRESS", "", "", "07:00", "08:10"))));
        // "Bhitoli" contains "to", so the name must be split on the word "to" alone to give the
        // origin "Bhitoli" and the destination "Kanpur".
        assertTrue(text(routes.getChildAt(0), R.id.tv_schedule_time).endsWith("( Bhitoli ) "));
        assertEquals(" ETA Kanpur : 08:10", text(routes.getChildAt(0), R.id.tv_eta));
    }

    @Test
    public void stopsPickedByTheirLabelsAroundASwapGoOnWithTheLabels() {
        SourceToDestinationActivity screen = Robolectric.setupActivity(SourceToDestinationActivity.class);
        // Swapping while both stops are empty must not stop picks made later from landing on their
        // labels.
        screen.findViewById(R.id.img_swap_source).performClick();
        // Tapping the labels rather than the surrounding layouts must open the same pickers.
        pick(screen, R.id.txt_source, SourceDataListActivity.class, "jhak");
        pick(screen, R.id.txt_destination, DestinationDataListActivity.class, "Charb");
        screen.findViewById(R.id.btn_submit).performClick();
        Intent submitted = shadowOf(screen).getNextStartedActivity();
        assertEquals("Jhakarkati Bus Station", submitted.getStringExtra("text_of_source"));
        assertEquals("105", submitted.getStringExtra("sourceBusStopID"));
        // The ids follow the labels: source Jhakarkati is 105 and destination Charbagh is 101.
        assertEquals("101", submitted.getStringExtra("destinationBusStopID"));

        // a new source picked while swapped
        pick(screen, R.id.relative_layout_from, SourceDataListActivity.class, "Unn");
        screen.findViewById(R.id.btn_submit).performClick();
        submitted = shadowOf(screen).getNextStartedActivity();
        assertEquals("Unnao Bus Stand", submitted.getStringExtra("text_of_source"));
        assertEquals("Charbagh Bus Station", submitted.getStringExtra("text_of_destination"));
        assertEquals("104", submitted.getStringExtra("sourceBusStopID"));
        assertEquals("101", submitted.getStringExtra("destinationBusStopID"));
    }

    @Test
    public void offlineTheRoutesScreenSaysSoAndTakesItsSpinnerDown() {
        goOffline();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SourceToDestinationResultActivity.class)
                .putExtra("sourceBusStopID", "107").putExtra("destinationBusStopID", "109");
        Activity result = Robolectric.buildActivity(SourceToDestinationResultActivity.class, intent).setup().get();
        // Offline, the screen shows the no-connection toast.
        assertEquals(result.getString(R.string.internet_connection_is_not_available), ShadowToast.getTextOfLatestToast());
        // The spinner dialog was created but must be dismissed, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theStopPickerChangesItsListOnlyOnTheMainThread() throws InterruptedException {
        Activity picker = Robolectric.setupActivity(SourceDataListActivity.class);
        // The adapter is read from the private field "adapter" to compare item counts directly.
        RecyclerView.Adapter<?> adapter = ReflectionHelpers.getField(picker, "adapter");
        int all = adapter.getItemCount();
        ((EditText) picker.findViewById(R.id.search_src_text)).setText("jhak");
        // Robolectric does not run the main looper during the sleep, so the unchanged count shows
        // the filtered list is set only on the main thread.
        Thread.sleep(300);
        assertEquals(all, adapter.getItemCount());
        ViewGroup stops = picker.findViewById(R.id.recycle_view);
        waitFor(() -> stops.getChildCount() == 1);
        assertEquals("Jhakarkati Bus Station", text(stops.getChildAt(0), R.id.txt_show_routes));
    }
}
