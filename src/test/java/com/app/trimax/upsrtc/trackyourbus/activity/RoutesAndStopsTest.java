/*
 * Checks the route list, the copy of server stops into the local database, the nearby-stop list,
 * offline behaviour and the rule that list filtering lands only on the main thread. Screens are
 * set up under Robolectric against the ServerTestSupport server, and the rows, type and clickRow
 * helpers read the shared recycle_view list and its search box. Nearby stops depend on a latitude
 * and longitude written into the "Location" preferences before the screen starts.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.ServerTestSupport;
import com.app.trimax.upsrtc.trackyourbus.database.BusRouteDbHelper;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_ShowBusStops_Db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RoutesAndStopsTest extends ServerTestSupport {

    /**
     * Builds the activity from an explicit Intent naming cls and takes it through setup.
     */
    private static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * Reads txt_show_routes from each row view the RecyclerView has laid out, so it counts shown
     * rows rather than adapter items.
     */
    private static List<String> rows(Activity activity) {
        ViewGroup list = activity.findViewById(R.id.recycle_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_show_routes)).getText().toString());
        }
        return texts;
    }

    /** Types into the search box and waits until the list shows the given number of rows. */
    private static void type(Activity activity, String text, int expectedRows) {
        ((EditText) activity.findViewById(R.id.search_src_text)).setText(text);
        // Waits on the row count only, so the text of the rows is checked separately by callers.
        waitFor(() -> rows(activity).size() == expectedRows);
    }

    private static Intent clickRow(Activity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.recycle_view)).getChildAt(index).performClick();
        // Returns null when the click starts nothing, which the offline test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showRoutesListsTheBundledRoutesFiltersThemAndOpensTheRouteMap() {
        ShowRoutesActivity activity = Robolectric.setupActivity(ShowRoutesActivity.class);

        // The expected order follows the route names alphabetically, not the route numbers 201 to
        // 204.
        assertEquals(Arrays.asList("(202)\tKanpur to Agra", "(204)\tLucknow to Agra",
                "(201)\tLucknow to Kanpur", "(203)\tLucknow to Varanasi"), rows(activity));
        // "luck" matches the three Lucknow routes regardless of case.
        type(activity, "luck", 3);
        type(activity, "Lucknow to V", 1);
        assertEquals(Arrays.asList("(203)\tLucknow to Varanasi"), rows(activity));

        Intent map = clickRow(activity, 0);
        assertEquals(ShowRoutesOnMapActivity.class.getName(), map.getComponent().getClassName());
        // The route number travels as the routeId extra, and the full row text as the title.
        assertEquals("203", map.getStringExtra("routeId"));
        assertEquals("(203)\tLucknow to Varanasi", map.getStringExtra("title"));

        // Clearing the query brings back all four routes.
        type(activity, "", 4);
    }

    @Test
    public void dataCopyStoresEveryStopFromTheServer() {
        DatacopyActivity activity = start(DatacopyActivity.class);
        ShadowToast.reset();

        activity.findViewById(R.id.copydata).performClick();
        // The toast marks the end of the copy, so the database is read only after it appears.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        List<M_ShowBusStops_Db> stops = new BusRouteDbHelper(activity).getBusStops();
        // All 13 stops must be stored in server order, with ids 101 first and 113 last.
        assertEquals(13, stops.size());
        assertEquals("Charbagh Bus Station", stops.get(0).stopName);
        assertEquals("101", stops.get(0).stopId);
        assertEquals("Lanka Varanasi", stops.get(12).stopName);
        assertEquals("113", stops.get(12).stopId);
    }

    private static TrackYourNearOneActivity nearOneAt(String latitude, String longitude) {
        // The screen reads the device position from these two strings, so they must be stored
        // before it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("Location", Context.MODE_PRIVATE).edit()
                .putString("latitude", latitude).putString("longitude", longitude).commit();
        return start(TrackYourNearOneActivity.class);
    }

    @Test
    public void trackYourNearOneListsTheStopsNearTheDeviceFiltersThemAndOpensTheirEta() {
        TrackYourNearOneActivity lucknow = nearOneAt("26.84", "80.92");
        waitFor(() -> rows(lucknow).size() == 3);
        // Stop names are shown upper-cased and sorted alphabetically.
        assertEquals(Arrays.asList("ALAMBAGH BUS TERMINAL", "CHARBAGH BUS STATION", "KAISERBAGH BUS STATION"),
                rows(lucknow));

        TrackYourNearOneActivity activity = nearOneAt("25.3176", "82.9739");
        waitFor(() -> rows(activity).size() == 2);

        assertEquals(Arrays.asList("CANTT BUS STATION VARANASI", "LANKA VARANASI"), rows(activity));
        type(activity, "lan", 1);
        assertEquals(Arrays.asList("LANKA VARANASI"), rows(activity));

        Intent eta = clickRow(activity, 0);
        assertEquals(ETAResultActivity.class.getName(), eta.getComponent().getClassName());
        // The routeId extra carries the stop id 113, and busStopName the mixed-case name, though
        // the row shows it upper-cased.
        assertEquals("113", eta.getStringExtra("routeId"));
        assertEquals("Lanka Varanasi", eta.getStringExtra("busStopName"));
    }

    @Test
    public void withoutAConnectionNeitherScreenGoesOnline() {
        ShowRoutesActivity routes = Robolectric.setupActivity(ShowRoutesActivity.class);
        // Going offline after the route list is loaded shows that the click itself checks the
        // connection.
        goOffline();
        String offline = routes.getString(R.string.internet_connection_is_not_available);

        assertNull(clickRow(routes, 0));
        assertEquals(offline, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        TrackYourNearOneActivity nearOne = start(TrackYourNearOneActivity.class);
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        // Offline, the nearby screen shows the same toast and lists nothing.
        assertEquals(0, rows(nearOne).size());
    }

    /** Types into the search box: the adapter's list changes only when the main looper runs. */
    private static void typeAndIdle(Activity activity, String adapterField, String text, int expectedRows)
            throws InterruptedException {
        // The adapter is read from a private field named by the caller, since the two screens name
        // it differently.
        RecyclerView.Adapter<?> adapter = ReflectionHelpers.getField(activity, adapterField);
        int shown = adapter.getItemCount();
        ((EditText) activity.findViewById(R.id.search_src_text)).setText(text);
        // Robolectric does not run the main looper during the sleep, so an unchanged count shows
        // the new list is applied only on the main thread.
        Thread.sleep(300);
        assertEquals(shown, adapter.getItemCount());
        waitFor(() -> rows(activity).size() == expectedRows);
    }

    @Test
    public void routeAndNearbyStopSearchesChangeTheirListsOnlyOnTheMainThread() throws InterruptedException {
        ShowRoutesActivity routes = Robolectric.setupActivity(ShowRoutesActivity.class);
        typeAndIdle(routes, "adapter", "luck", 3);

        TrackYourNearOneActivity nearOne = nearOneAt("25.3176", "82.9739");
        waitFor(() -> rows(nearOne).size() == 2);
        typeAndIdle(nearOne, "busStopAdapter", "lan", 1);
        assertEquals(Arrays.asList("LANKA VARANASI"), rows(nearOne));
    }
}
