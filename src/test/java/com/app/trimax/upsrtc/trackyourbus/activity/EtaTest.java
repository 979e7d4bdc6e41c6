/*
 * Drives the ETA flow through Robolectric against the test server from ServerTestSupport. etaFor
 * types a stop prefix into the search screen, waits for exactly one match, taps it and builds
 * ETAResultActivity from the recorded intent. The tests then check the rows of buses due and the
 * tap to a bus. They also check the empty-state text, and that filtering the stop list leaves the
 * adapter unchanged until the result is handled on the main thread.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EtaTest extends ServerTestSupport {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Types the prefix into the ETA stop search, taps the only match and opens its result screen. */
    private static ETAResultActivity etaFor(String prefix, String shown) {
        // setupActivity creates, starts and resumes the search screen, so its views exist before
        // any text is typed.
        ETAShowRoutesActivity search = Robolectric.setupActivity(ETAShowRoutesActivity.class);
        ((EditText) search.findViewById(R.id.search_src_text)).setText(prefix);
        RecyclerView stops = search.findViewById(R.id.recycle_view);
        // waitFor idles the main looper, which is where the filtered list reaches the
        // RecyclerView. One child means the prefix matched exactly one stop.
        waitFor(() -> stops.getChildCount() == 1);
        assertEquals(View.VISIBLE, stops.getVisibility());
        assertEquals(shown, text(stops.getChildAt(0), R.id.txt_show_routes));
        stops.getChildAt(0).performClick();
        // The tap only records an intent, so the result screen is built from it to carry its
        // extras into the activity.
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(ETAResultActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ETAResultActivity.class, started).setup().get();
    }

    @Test
    public void aStopFromTheSearchListsTheBusesDueThereAndATapOpensThatBus() {
        ETAResultActivity result = etaFor("jhak", "JHAKARKATI BUS STATION");
        RecyclerView buses = result.findViewById(R.id.eta_recycle_view);
        // waitFor keeps idling until both rows for this stop are bound, so the assertions never
        // run against a half-filled list.
        waitFor(() -> buses.getChildCount() == 2);

        View first = buses.getChildAt(0);
        assertEquals("UP32AB1234", text(first, R.id.txt_busNo));
        assertEquals("LKO-KNP-01", text(first, R.id.txt_routeNo));
        assertEquals("Jhakarkati Bus Station", text(first, R.id.txt_destination));
        // 06:30 departure, 130 minutes on, 10 minutes late
        assertEquals("08:50", text(first, R.id.txt_eta));
        View second = buses.getChildAt(1);
        assertEquals("UP80GH3456", text(second, R.id.txt_busNo));
        // not yet started: no ETA reported
        assertEquals("N.A.", text(second, R.id.txt_eta));

        // Tapping the first row should open the vehicle details screen, keyed by that row's bus
        // number under the "busno" extra.
        first.performClick();
        Intent details = shadowOf(result).getNextStartedActivity();
        assertEquals(VehicleNoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("UP32AB1234", details.getExtras().getString("busno"));
    }

    @Test
    public void aStopWithNoBusDueSaysSo() {
        ETAResultActivity result = etaFor("Kaiser", "KAISERBAGH BUS STATION");
        View none = result.findViewById(R.id.text_No_ETA);
        // The empty-state view turns visible only once the reply is handled, so waiting on it
        // keeps the check from running before the request returns.
        waitFor(() -> none.getVisibility() == View.VISIBLE);

        // Zero children confirms that no bus row was bound alongside the empty-state text.
        assertEquals(0, ((RecyclerView) result.findViewById(R.id.eta_recycle_view)).getChildCount());
    }

    @Test
    public void theStopSearchChangesItsListOnlyOnTheMainThread() throws InterruptedException {
        ETAShowRoutesActivity search = Robolectric.setupActivity(ETAShowRoutesActivity.class);
        // The adapter is read from the private field routesAdapter, so renaming that field breaks
        // this test.
        RecyclerView.Adapter<?> adapter = ReflectionHelpers.getField(search, "routesAdapter");
        // all is the unfiltered count, taken before any text is typed.
        int all = adapter.getItemCount();
        ((EditText) search.findViewById(R.id.search_src_text)).setText("jhak");
        // Sleeping without idling the looper leaves main-thread work queued while a background
        // filter has time to finish. An unchanged count then shows the adapter was not changed
        // from that other thread.
        Thread.sleep(300);
        assertEquals(all, adapter.getItemCount());
        RecyclerView stops = search.findViewById(R.id.recycle_view);
        waitFor(() -> stops.getChildCount() == 1);
        // After waitFor has idled the looper, the one remaining row is the matched stop.
        assertEquals("JHAKARKATI BUS STATION", text(stops.getChildAt(0), R.id.txt_show_routes));
    }
}
