/*
 * Exercises the PNR and vehicle-number screens under Robolectric against the server set up by
 * ServerTestSupport. Each flow starts PNRActivity or a details screen, drives its widgets, then
 * builds the next activity from the intent the first one started and checks its views. The @Before
 * step stores English as the saved language before every test, and one test removes it to cover
 * the unset case. The submitPnr and assertStopsOfService3001 helpers are shared by several tests,
 * and one test swaps in its own loopback HTTP server to get an empty reply.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import static com.app.trimax.upsrtc.trackyourbus.ServerTestSupport.requestedUrls;
import static com.app.trimax.upsrtc.trackyourbus.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.ServerTestSupport;
import com.app.trimax.upsrtc.trackyourbus.controller.AppController;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Extends ServerTestSupport, which supplies the requestedUrls and waitFor helpers imported
 * statically above.
 */
@RunWith(RobolectricTestRunner.class)
public class PnrTest extends ServerTestSupport {

    /** The stops of service 3001 (route Lucknow to Kanpur), in order. */
    private static final String[] ROUTE_201 = {"Charbagh Bus Station", "Alambagh Bus Terminal",
            "Unnao Bus Stand", "Jhakarkati Bus Station"};

    /**
     * Runs before each test, so every screen reads "en" under "Saved Locale" in the "Location"
     * preferences; commit writes synchronously, so the value is stored before any activity is set
     * up.
     */
    @Before
    public void chooseEnglishAsTheSplashScreenDoes() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Location", Context.MODE_PRIVATE)
                .edit().putString("Saved Locale", "en").commit();
    }

    /**
     * Returns the current text of the view with this id as a String; the view must be a TextView
     * or the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes PNRActivity through setup, selects the PNR radio, types the number and clicks submit,
     * then returns at once, so callers must wait for the asynchronous answer themselves.
     */
    private static PNRActivity submitPnr(String pnr) {
        PNRActivity activity = Robolectric.setupActivity(PNRActivity.class);
        ((RadioButton) activity.findViewById(R.id.radio_button_pnr)).setChecked(true);
        ((EditText) activity.findViewById(R.id.txt_pnr)).setText(pnr);
        // Clearing toasts first means any toast seen later came from this submit, which the
        // invalid-PNR test relies on as it loops over several numbers in one run.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_submit_pnr).performClick();
        return activity;
    }

    /** Waits for the stop list and checks it shows the stops of route 201 with their end times. */
    private static void assertStopsOfService3001(Activity details) {
        ViewGroup stops = details.findViewById(R.id.recyler_view_show_pnr_busStops);
        // The list fills asynchronously, so it must have rows before the exact count is checked.
        waitFor(() -> stops.getChildCount() > 0);
        assertEquals(ROUTE_201.length, stops.getChildCount());
        for (int i = 0; i < ROUTE_201.length; i++) {
            View row = stops.getChildAt(i);
            assertEquals(ROUTE_201[i], ((TextView) row.findViewById(R.id.text_view_stop_name_pnr)).getText().toString());
        }
        View first = stops.getChildAt(0);
        View last = stops.getChildAt(ROUTE_201.length - 1);
        // service 3001 leaves Charbagh at 06:30 and reaches Jhakarkati 130 minutes later
        assertEquals("-", ((TextView) first.findViewById(R.id.text_view_stop_name_arrival_pnr)).getText().toString());
        // The first stop has no arrival and the last has no departure, and both show "-"; 06:30
        // plus 130 minutes gives 08:40.
        assertEquals("06:30", ((TextView) first.findViewById(R.id.text_view_stop_name_depature_pnr)).getText().toString());
        assertEquals("08:40", ((TextView) last.findViewById(R.id.text_view_stop_name_arrival_pnr)).getText().toString());
        assertEquals("-", ((TextView) last.findViewById(R.id.text_view_stop_name_depature_pnr)).getText().toString());
    }

    @Test
    public void aValidPnrOpensItsDetailsWithTheStopList() {
        // Taken before anything is requested; by the end it must hold exactly the three URLs the
        // PNR screen and its details screen ask for.
        List<String> urls = requestedUrls();
        PNRActivity activity = submitPnr("pnr1001");
        // Finishing is the sign that a valid PNR was accepted; invalid ones leave the activity
        // open, as the next test checks.
        waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PNRDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Building from the started intent passes its extras on to the details screen.
        PNRDetailsActivity details = Robolectric.buildActivity(PNRDetailsActivity.class, next).setup().get();
        assertStopsOfService3001(details);

        // The number was typed as "pnr1001", so it is shown upper-cased.
        assertEquals("PNR1001", text(details, R.id.txt_pnrNo));
        assertEquals("UP32AB1234", text(details, R.id.txt_busNoPnr));
        assertEquals("EXPRESS", text(details, R.id.txt_busType));
        assertEquals("Charbagh Bus Station", text(details, R.id.txt_from));
        assertEquals("Jhakarkati Bus Station", text(details, R.id.txt_to));
        assertEquals("Near Banthara, Lucknow-Kanpur Highway", text(details, R.id.txt_currentLocation));
        // the bus has already left the boarding stop
        assertEquals("Departed", text(details, R.id.txt_eta_pnr));
        // The journey date field ends with the 06:30 departure time; only the suffix is checked.
        assertTrue(text(details, R.id.txt_journey_date).endsWith("06:30"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.buton_pnr_details_track_bus_on_google_map).getVisibility());
        // the PNR, its bus and its stops are asked for over https
        assertEquals(3, urls.size());
        assertTrue(urls.toString(), urls.stream().allMatch(url -> url.startsWith("https://")));
    }

    @Test
    public void anInvalidOldOrFinishedPnrGivesItsMessage() {
        String invalid = RuntimeEnvironment.getApplication().getString(R.string.enter_valid_pnr);
        // Each pair is a PNR and its expected toast; two different numbers both get the generic
        // invalid-PNR string.
        String[][] cases = {{"PNR9999", invalid}, {"PNR1005", invalid}, {"PNR1002", "Old Pnr"},
                {"PNR1003", "Journey Completed"}};
        for (String[] c : cases) {
            PNRActivity activity = submitPnr(c[0]);
            waitFor(() -> ShadowToast.getLatestToast() != null);

            // The PNR is passed as the assertion message so a failure names the case.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
            // After a refusal the field is cleared, the screen stays open and nothing is started.
            assertEquals("", text(activity, R.id.txt_pnr));
            assertFalse(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void aVehicleTheServerHasNoDetailsForSaysSo() throws Exception {
        // a server that answers the vehicle look-up with an empty list
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Port 0 on the loopback address lets the system pick a free port, and every path gets the
        // same success reply with an empty dataList.
        empty.createContext("/", exchange -> {
            byte[] body = "{\"status\":\"Success\",\"dataList\":[]}".getBytes("UTF-8");
            // The fixed body length is sent as Content-Length before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        // Pointing AppController's server property at this server sends the vehicle screen's
        // requests here instead.
        System.setProperty(AppController.SERVER_PROPERTY, "http://127.0.0.1:" + empty.getAddress().getPort());
        try {
            VehicleNoDetailsActivity details = Robolectric.buildActivity(VehicleNoDetailsActivity.class,
                    new Intent().putExtra("busno", "UP32AB1234")).setup().get();
            View none = details.findViewById(R.id.busesNotAvailable);
            // An empty list must show the no-buses view and hide the main layout.
            waitFor(() -> none.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, details.findViewById(R.id.first_lay).getVisibility());
        } finally {
            // Stopped in finally with no delay so the port is freed even when an assertion fails.
            empty.stop(0);
        }
    }

    @Test
    public void theVehicleScreenShowsTodaysLocalDate() {
        // The default zone is JVM-wide, so it is saved here and restored in finally to keep it
        // from leaking into other tests.
        TimeZone before = TimeZone.getDefault();
        // a zone whose date is not UTC's now: 14 h ahead from 11:00 UTC on, 12 h behind before that
        boolean late = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) >= 11;
        TimeZone.setDefault(TimeZone.getTimeZone(late ? "Etc/GMT-14" : "Etc/GMT+12"));
        try {
            VehicleNoDetailsActivity details = Robolectric.buildActivity(VehicleNoDetailsActivity.class,
                    new Intent().putExtra("busno", "UP32AB1234")).setup().get();
            assertStopsOfService3001(details);
            // The expected date is formatted in the shifted default zone, so the screen must use
            // the local date, not UTC's.
            assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(details, R.id.txt_journey_date));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void theVehicleListFiltersAsYouTypeAndABusOpensItsDetails() {
        PNRActivity activity = Robolectric.setupActivity(PNRActivity.class);
        ViewGroup vehicles = activity.findViewById(R.id.recycle_view_vehicle_no);
        ((RadioButton) activity.findViewById(R.id.radio_button_vehicle_no)).setChecked(true);
        // Choosing the vehicle radio shows the search view and loads all four vehicles.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_view).getVisibility());
        waitFor(() -> vehicles.getChildCount() == 4);

        ((EditText) activity.findViewById(R.id.search_src_text)).setText("up32");
        // Lower-case "up32" matches the upper-case numbers, so filtering ignores case.
        waitFor(() -> vehicles.getChildCount() == 2);
        assertEquals(View.VISIBLE, vehicles.getVisibility());
        assertEquals("UP32AB1234", ((TextView) vehicles.getChildAt(0)).getText().toString());
        assertEquals("UP32EF9012", ((TextView) vehicles.getChildAt(1)).getText().toString());

        vehicles.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleNoDetailsActivity.class.getName(), next.getComponent().getClassName());
        VehicleNoDetailsActivity details = Robolectric.buildActivity(VehicleNoDetailsActivity.class, next).setup().get();
        assertStopsOfService3001(details);

        // For a vehicle, the number field shows the service number 3001 rather than a PNR.
        assertEquals("3001", text(details, R.id.txt_pnrNo));
        assertEquals("UP32AB1234", text(details, R.id.txt_busNoPnr));
        assertEquals("EXPRESS", text(details, R.id.txt_busType));
        assertEquals("Charbagh Bus Station", text(details, R.id.txt_from));
        assertEquals("Jhakarkati Bus Station", text(details, R.id.txt_to));
        assertEquals("Near Banthara, Lucknow-Kanpur Highway", text(details, R.id.txt_currentLocation));
        assertEquals("Lucknow to Kanpur", text(details, R.id.txt_station));
        // due at Charbagh at 06:30, running 10 minutes late
        assertEquals("06:40", text(details, R.id.txt_eta_pnr));
    }

    @Test
    public void theVehicleSearchChangesItsListOnlyOnTheMainThread() throws InterruptedException {
        PNRActivity activity = Robolectric.setupActivity(PNRActivity.class);
        ViewGroup vehicles = activity.findViewById(R.id.recycle_view_vehicle_no);
        ((RadioButton) activity.findViewById(R.id.radio_button_vehicle_no)).setChecked(true);
        waitFor(() -> vehicles.getChildCount() == 4);

        ((EditText) activity.findViewById(R.id.search_src_text)).setText("up32");
        // Robolectric does not run the main looper while the test thread sleeps, so the unchanged
        // count of 4 shows the filtered list is posted to the main thread rather than set from the
        // filtering thread.
        Thread.sleep(300);
        assertEquals(4, activity.adapter.getItemCount());
        // Only once waitFor is reached does the update land, leaving two items.
        waitFor(() -> vehicles.getChildCount() == 2);
        assertEquals(2, activity.adapter.getItemCount());
    }

    @Test
    public void withNoSavedLanguageTheStopNamesShow() {
        // Removing the key covers a first run with no saved language; both details screens must
        // still show stop names.
        RuntimeEnvironment.getApplication().getSharedPreferences("Location", Context.MODE_PRIVATE)
                .edit().remove("Saved Locale").commit();
        PNRActivity activity = submitPnr("pnr1001");
        waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertStopsOfService3001(Robolectric.buildActivity(PNRDetailsActivity.class, next).setup().get());

        VehicleNoDetailsActivity vehicle = Robolectric.buildActivity(VehicleNoDetailsActivity.class,
                new Intent().putExtra("busno", "UP32AB1234")).setup().get();
        assertStopsOfService3001(vehicle);
        assertEquals("Charbagh Bus Station", text(vehicle, R.id.txt_from));
        assertEquals("Jhakarkati Bus Station", text(vehicle, R.id.txt_to));
    }
}
