/*
 * Exercises the map screens on a Robolectric device whose fine-location permission is granted and
 * GPS provider enabled before each test, with positions fed in through the shadow LocationManager.
 * The tests read each map view's markers as its child TextViews and its camera target and
 * polylines from its content description; texts collects visible labels in pre-order and label
 * finds one marker by its text. The cases cover the splash storing location and language, the
 * location-settings prompt, the nearby-stops map and its arrivals screen, showing a bus reached
 * from a PNR, a vehicle or a running service, and a drawn route.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.ServerTestSupport;
import com.app.trimax.upsrtc.trackyourbus.type.BusScheduleType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapsTest extends ServerTestSupport {

    private LocationManager locationManager;

    @Before
    public void deviceWithLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before any activity is created, so the screens find it already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private void deviceMovesTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // The fix is stamped with the current time and delivered as a GPS update.
        shadowOf(locationManager).simulateLocation(location);
        // Runs the listeners and work that the fix posted on the main looper before the caller
        // asserts.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MapsActivity openNearOne() {
        // The extra is the one MainActivity's near-one tile sends, so the map opens in the same
        // mode.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class)
                .putExtra("key", "Track Your Near One");
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, open).setup().get();
        // the client connects and asks for updates
        idle();
        return maps;
    }

    /** The texts of the visible TextViews under root, in layout order. */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE contributes nothing, and neither does its whole subtree; for
        // example, a GONE layout holding three labels adds no entries.
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        // A view's own text is added before its children's, which gives pre-order layout order.
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    private static TextView label(ViewGroup map, String text) {
        for (int i = 0; i < map.getChildCount(); i++) {
            // Every child of the map is cast to TextView, so a child of any other type would throw
            // ClassCastException.
            TextView label = (TextView) map.getChildAt(i);
            if (label.getText().toString().equals(text)) {
                return label;
            }
        }
        // The failure message lists the visible labels that were found, in order.
        throw new AssertionError("no marker " + text + " in " + texts(map));
    }

    private static Intent clickWhenShown(Activity activity, int buttonId) {
        View button = activity.findViewById(buttonId);
        // The button becomes visible only after its data loads, so the click waits for that.
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashSavesTheDeviceLocationAndTheChosenLanguageOpensTheMainScreenInIt() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // Lets the splash finish its posted startup work before the fix arrives.
        idle();
        deviceMovesTo(26.85, 80.95);

        SharedPreferences prefs = splash.getSharedPreferences("Location", Context.MODE_PRIVATE);
        // The coordinates are stored as strings, so 26.85 is saved as "26.85".
        assertEquals("26.85", prefs.getString("latitude", null));
        assertEquals("80.95", prefs.getString("longitude", null));

        // The language chooser is the most recent dialog shown by the splash.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.rdHindi)).setChecked(true);
        dialog.findViewById(R.id.btnthikhai).performClick();
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("hi", prefs.getString("Saved Locale", null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        String title = ((TextView) main.findViewById(R.id.linear_layout_plan_your_trip)).getText().toString();
        // The title doubles as the assertion message, and the Devanagari range proves that Hindi
        // is in effect.
        assertTrue(title, title.matches(".*[\\u0900-\\u097F].*"));
    }

    @Test
    public void withLocationOffTheSplashOpensItsSettingAndRetriesOnOkOrClosesOnCancel() {
        // With both providers off, the splash opens the location settings for a result and does
        // not read a position.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        idle();

        // The first pass answers OK, and the next pass expects a fresh settings request with
        // request code 1 while the splash stays open. The second pass answers CANCELED, after
        // which the splash is finishing.
        for (int result : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            ShadowActivity.IntentForResult prompt = shadowOf(splash).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, prompt.intent.getAction());
            assertEquals(1, prompt.requestCode);
            assertFalse(splash.isFinishing());
            shadowOf(splash).receiveResult(prompt.intent, result, null);
            idle();
        }
        assertTrue(splash.isFinishing());
    }

    @Test
    public void nearOneMapWithLocationRefusedSaysSoAndStopsWaiting() {
        // Overrides the grant made in @Before, so this test sees the permission refused.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapsActivity maps = openNearOne();
        // A progress dialog is showing while the screen waits for the permission.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The result is delivered directly with code 99, together with a denial.
        maps.onRequestPermissionsResult(99, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nearOneMapMarksTheNearbyStopsAndAStopOpensItsArrivals() {
        MapsActivity maps = openNearOne();
        // Taken before the fix; after the fix it holds exactly the one URL that the fix caused to
        // be requested.
        List<String> urls = requestedUrls();
        deviceMovesTo(26.84, 80.92);

        ViewGroup map = maps.findViewById(R.id.map);
        // Child 0 is the "Current Location" marker, so more than one child means stop markers have
        // arrived.
        waitFor(() -> map.getChildCount() > 1);
        // the device's position is sent over https
        assertEquals(1, urls.size());
        assertTrue(urls.toString(), urls.get(0).startsWith("https://"));
        // The device marker comes first, followed by the nearby stops in the order the screen adds
        // them.
        assertEquals(List.of("Current Location", "Charbagh Bus Station", "Kaiserbagh Bus Station",
                "Alambagh Bus Terminal"), texts(map));

        label(map, "Charbagh Bus Station").performClick();
        // Advances the looper clock by 4 seconds, so that work delayed up to then runs; a plain
        // idle() runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent eta = shadowOf(maps).getNextStartedActivity();
        assertEquals(ETAResultActivity.class.getName(), eta.getComponent().getClassName());
        // Tapping a stop's marker passes that stop's route id and name to the arrivals screen.
        assertEquals("101", eta.getStringExtra("routeId"));
        assertEquals("Charbagh Bus Station", eta.getStringExtra("busStopName"));
        ETAResultActivity arrivals = Robolectric.buildActivity(ETAResultActivity.class, eta).setup().get();
        // The toolbar shows the stop name in upper case.
        assertTrue(texts(arrivals.findViewById(R.id.included_toolbar_eta)).toString()
                .contains("CHARBAGH BUS STATION"));
        // the bus not yet at Charbagh is due there
        ViewGroup due = arrivals.findViewById(R.id.eta_recycle_view);
        waitFor(() -> due.getChildCount() > 0);
        assertTrue(texts(due).toString(), texts(due).contains("UP80GH3456"));
    }

    @Test
    public void nearOneMapSaysSoWhenNoStopIsNear() {
        openNearOne();
        // A position far from every stop in the data yields the no-data toast in place of markers.
        deviceMovesTo(28.61, 77.21);

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No data avialable", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the screen from the given intent and checks a single marker at 26.705,80.742, the
     * camera target on that same point and the location line. All three sources below must lead to
     * this same bus view.
     */
    private void assertBusShown(Intent intent) {
        assertEquals(ShowCurrentBusOnMap.class.getName(), intent.getComponent().getClassName());
        ShowCurrentBusOnMap screen = Robolectric.buildActivity(ShowCurrentBusOnMap.class, intent).setup().get();
        idle();
        ViewGroup map = screen.findViewById(R.id.fragment_show_current_bus);
        assertEquals(List.of("26.705,80.742"), texts(map));
        assertTrue(map.getContentDescription().toString().contains("target 26.705,80.742"));
        assertEquals("Current Location :Near Banthara, Lucknow-Kanpur Highway",
                ((TextView) screen.findViewById(R.id.txt_BusStpLocation)).getText().toString());
    }

    @Test
    public void theBusOfAPnrAVehicleAndARunningServiceIsShownOnTheMap() {
        Context app = RuntimeEnvironment.getApplication();
        PNRActivity pnr = Robolectric.setupActivity(PNRActivity.class);
        ((RadioButton) pnr.findViewById(R.id.radio_button_pnr)).setChecked(true);
        ((EditText) pnr.findViewById(R.id.txt_pnr)).setText("PNR1001");
        pnr.findViewById(R.id.btn_submit_pnr).performClick();
        // peek does not take the intent out of the queue, so the getNextStartedActivity on the
        // next line still returns it.
        waitFor(() -> shadowOf(pnr).peekNextStartedActivity() != null);
        Intent pnrDetails = shadowOf(pnr).getNextStartedActivity();
        PNRDetailsActivity fromPnr = Robolectric.buildActivity(PNRDetailsActivity.class, pnrDetails).setup().get();
        assertBusShown(clickWhenShown(fromPnr, R.id.buton_pnr_details_track_bus_on_google_map));

        // The vehicle screen is opened directly with the bus number in "busno".
        Intent vehicle = new Intent(app, VehicleNoDetailsActivity.class).putExtra("busno", "UP32AB1234");
        VehicleNoDetailsActivity fromVehicle =
                Robolectric.buildActivity(VehicleNoDetailsActivity.class, vehicle).setup().get();
        assertBusShown(clickWhenShown(fromVehicle, R.id.buton_pnr_details_track_bus_on_google_map));

        // as RunningServicesAdapter opens a running service's timing
        Intent running = new Intent(app, RunningAndScheduleResultActivity.class)
                .putExtra("type", BusScheduleType.CURRENT_RUNNING).putExtra("srcScheduleTime", "06:30")
                .putExtra("serviceId", "3001").putExtra("busNo", "UP32AB1234");
        RunningAndScheduleResultActivity fromService =
                Robolectric.buildActivity(RunningAndScheduleResultActivity.class, running).setup().get();
        RecyclerView stops = fromService.findViewById(R.id.recycle_view);
        // The timing rows must load before the track button is shown and clicked.
        waitFor(() -> stops.getChildCount() > 0);
        assertBusShown(clickWhenShown(fromService, R.id.buton_track_bus_on_google_map));
    }

    @Test
    public void aRouteIsDrawnWithItsStopsAndARowCentresTheMapOnItsStop() {
        ShowRoutesActivity routes = Robolectric.setupActivity(ShowRoutesActivity.class);
        RecyclerView list = routes.findViewById(R.id.recycle_view);
        View row = null;
        // Keeps the last row whose first visible text names the route; get(0) expects every row to
        // show at least one text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).get(0).contains("Lucknow to Kanpur")) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(texts(list).toString(), row);
        row.performClick();
        Intent open = shadowOf(routes).getNextStartedActivity();
        // The route is identified by id "201" in the intent that opens the map.
        assertEquals("201", open.getStringExtra("routeId"));

        ShowRoutesOnMapActivity screen = Robolectric.buildActivity(ShowRoutesOnMapActivity.class, open).setup().get();
        ViewGroup map = screen.findViewById(R.id.fragment_show_routes_on_map);
        // Waits for the four stop markers, whose labels are numbered in route order.
        waitFor(() -> map.getChildCount() == 4);
        assertEquals(List.of("1 Charbagh Bus Station", "2 Alambagh Bus Terminal", "3 Unnao Bus Stand",
                "4 Jhakarkati Bus Station"), texts(map));
        // All the stops are joined by a single polyline.
        assertTrue(map.getContentDescription().toString().contains("1 polylines"));
        ListView stops = screen.findViewById(R.id.list_routes);
        shadowOf(stops).populateItems();
        // Each stop row yields three texts: its number, its name and an empty third text.
        assertEquals(List.of("1", "Charbagh Bus Station", "", "2", "Alambagh Bus Terminal", "",
                "3", "Unnao Bus Stand", "", "4", "Jhakarkati Bus Station", ""), texts(stops));
        // a padding row above the stops and one of its own below them
        assertNotSame(stops.getChildAt(0), stops.getChildAt(stops.getChildCount() - 1));
        // The route name on the map screen is the "title" extra passed by the routes list.
        assertEquals(open.getStringExtra("title"),
                ((TextView) screen.findViewById(R.id.text_view_route_name)).getText().toString());
        // the legs Charbagh-Alambagh-Unnao-Jhakarkati in a straight line
        assertEquals("Total Distance ( 71.8km)",
                ((TextView) screen.findViewById(R.id.textview_total_route_distance)).getText().toString());

        // Position 0 is the padding row, so position 3 is the third stop, Unnao. The map centres
        // on Unnao's coordinates and its marker turns bold.
        shadowOf(stops).performItemClick(3);
        assertTrue(map.getContentDescription().toString().contains("target 26.547,80.488"));
        assertEquals(Typeface.DEFAULT_BOLD, label(map, "3 Unnao Bus Stand").getTypeface());
    }
}
