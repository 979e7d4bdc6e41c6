/*
 * Walks the trip planner under Robolectric. pickStop drives each stop picker screen and hands its
 * result back to the planner, and pickDay sets the date dialog relative to today. busList(int,
 * int) submits the plan and builds the resulting bus-list screen, while busList(String, String)
 * builds that list directly from the extras the planner would send. The tests then check the list
 * order and its reversing arrow, the date and same-stop messages, a bus's seat layout and booking
 * button, and the arrow on a list that never loaded. Expected dates come from day(), which uses
 * the same dd/MM/yyyy form as the screens.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.ServerTestSupport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlanYourTripTest extends ServerTestSupport {

    /**
     * Spinner position of the express bus type; the seat test shows its title as "EXP".
     */
    private static final int EXPRESS = 5;

    /** Taps the from/to row, types the prefix into the picker's search box and taps the only match. */
    private static void pickStop(PlanYourTripActivity plan, int row, String prefix, String stop) {
        plan.findViewById(row).performClick();
        IntentForResult started = shadowOf(plan).getNextStartedActivityForResult();
        // The from row opens the source picker and any other row opens the destination picker.
        Class<? extends Activity> screen = row == R.id.relative_layout_from
                ? SourceDataListActivity.class : DestinationDataListActivity.class;
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(screen, started.intent).setup().get();
        ((EditText) picker.findViewById(R.id.search_src_text)).setText(prefix);
        RecyclerView list = picker.findViewById(R.id.recycle_view);
        // Waits until the typed prefix filters the list down to exactly one stop.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(stop, text(list.getChildAt(0), R.id.txt_show_routes));
        list.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        // The test passes the picker's result code and intent back to the planner itself, as a
        // finished picker's result is not delivered to the planner on its own here.
        shadowOf(plan).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Clears queued starts, so the later getNextStartedActivity in busList sees only the
        // bus-list start.
        shadowOf(plan).clearNextStartedActivities();
    }

    /** Opens the date picker and sets the day that many days from today. */
    private static void pickDay(PlanYourTripActivity plan, int daysFromToday) {
        plan.findViewById(R.id.relative_layout_date_of_journey).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Today moved by the offset, so -1 is yesterday; Calendar months are 0-based, and so is
        // the month argument of updateDate.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Runs the date listener, so the label or the rejection toast is in place before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String day(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // Zero-pads both the day and the month, matching the text the planner and the bus list
        // display.
        return new SimpleDateFormat("dd/MM/yyyy").format(day.getTime());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Plans Charbagh to Jhakarkati on the given day and bus type, and shows the list of buses. */
    private static BusListActivity busList(int daysFromToday, int busType) {
        PlanYourTripActivity plan = Robolectric.setupActivity(PlanYourTripActivity.class);
        pickStop(plan, R.id.relative_layout_from, "char", "Charbagh Bus Station");
        pickStop(plan, R.id.relative_layout_to, "Jhak", "Jhakarkati Bus Station");
        assertEquals("Charbagh Bus Station", text(plan.findViewById(android.R.id.content), R.id.text_view_from));
        pickDay(plan, daysFromToday);
        assertEquals(day(daysFromToday), text(plan.findViewById(android.R.id.content), R.id.text_view_date_of_journey));
        ((Spinner) plan.findViewById(R.id.spinner_bus_type)).setSelection(busType);
        // Lets the spinner's selection listener run before the submit reads the chosen bus type.
        shadowOf(Looper.getMainLooper()).idle();
        plan.findViewById(R.id.btn_submit).performClick();
        Intent started = shadowOf(plan).getNextStartedActivity();
        assertEquals(BusListActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(BusListActivity.class, started).setup().get();
    }

    /** Opens the list of buses from 101 to 105 tomorrow as the planner does, under these stop names. */
    private static BusListActivity busList(String from, String to) {
        // Stop codes 101 and 105, tomorrow's date and bus type "Any", with only the shown stop
        // names changed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusListActivity.class)
                .putExtra("sourceBusStopCD", "101").putExtra("destinationBusStopCD", "105")
                .putExtra("dateOfJourney", day(1)).putExtra("serviceType", "Any")
                .putExtra("sourceBusStop", from).putExtra("destinationBusStop", to);
        return Robolectric.buildActivity(BusListActivity.class, intent).setup().get();
    }

    private static List<String> departures(RecyclerView list) {
        List<String> times = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            times.add(text(list.getChildAt(i), R.id.txtdeparturetime));
        }
        return times;
    }

    @Test
    public void stopsDateAndTypeListTheBusesByNameAndTheArrowReversesThem() {
        BusListActivity buses = busList(1, 0);
        RecyclerView list = buses.findViewById(R.id.recycle_view_bus_list_details);
        // Tomorrow, with any bus type, three buses run between the two stops.
        waitFor(() -> list.getChildCount() == 3);

        // "Lucknow to Agra" (22:00) before the two "Lucknow to Kanpur" services
        assertEquals(Arrays.asList("22:00", "06:30", "09:00"), departures(list));
        // The first row is of type GLD.
        assertEquals("GLD", text(list.getChildAt(0), R.id.txtBustype));
        assertEquals(day(1), text(buses.findViewById(android.R.id.content), R.id.text_view_trip_date));

        // The arrow reverses the order, and a second tap restores the original order.
        buses.findViewById(R.id.image_arrow).performClick();
        assertEquals(Arrays.asList("06:30", "09:00", "22:00"), departures(list));
        buses.findViewById(R.id.image_arrow).performClick();
        assertEquals(Arrays.asList("22:00", "06:30", "09:00"), departures(list));
    }

    @Test
    public void theSameStopTwiceOrAPastDateGivesItsMessage() {
        PlanYourTripActivity plan = Robolectric.setupActivity(PlanYourTripActivity.class);
        View content = plan.findViewById(android.R.id.content);

        // Yesterday is refused: the toast names yesterday's date and the label keeps its
        // placeholder.
        pickDay(plan, -1);
        assertEquals("Select Date After " + day(-1), ShadowToast.getTextOfLatestToast());
        assertEquals("Date of Journey", text(content, R.id.text_view_date_of_journey));

        pickStop(plan, R.id.relative_layout_from, "Unn", "Unnao Bus Stand");
        // The prefix differs only in case, yet it finds the same stop.
        pickStop(plan, R.id.relative_layout_to, "unn", "Unnao Bus Stand");
        // The date is valid, so the only thing left to reject is the same stop chosen twice.
        pickDay(plan, 0);
        plan.findViewById(R.id.btn_submit).performClick();
        assertEquals(plan.getString(R.string.both_source_and_destination_same), ShadowToast.getTextOfLatestToast());
        // Nothing is started, and both stop labels are reset to their placeholders.
        assertNull(shadowOf(plan).getNextStartedActivity());
        assertEquals("From", text(content, R.id.text_view_from));
        assertEquals("To", text(content, R.id.text_view_to));
    }

    @Test
    public void aListedBusShowsItsSeatsWithTodaysBookingsAndBookNowOpensTheBookingApp() {
        // Today, with the express type, only one bus is listed.
        BusListActivity buses = busList(0, EXPRESS);
        RecyclerView list = buses.findViewById(R.id.recycle_view_bus_list_details);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Intent started = shadowOf(buses).getNextStartedActivity();
        // The tapped bus passes its service id to the seat screen.
        assertEquals("3001", started.getStringExtra("serviceID"));
        DynamicSeatActivity seats = Robolectric.buildActivity(DynamicSeatActivity.class, started).setup().get();
        GridView grid = seats.findViewById(R.id.gridViewCustom);
        waitFor(() -> grid.getAdapter() != null);

        // no language saved: the English title
        assertEquals("Seat Layout For EXP", ((TextView) seats.findViewById(R.id.txt_module_name)).getText().toString());
        // the EXPRESS bus seats 2 + aisle + 3 a row, 9 rows
        assertEquals(6, grid.getNumColumns());
        // 6 columns times 9 rows gives 54 cells.
        assertEquals(54, grid.getAdapter().getCount());
        int booked = 0xFFEF5350;
        int free = 0xFF66BB6A;
        // In the first two rows, cells 2 and 8 are the aisle: they have empty text and 0 marks
        // them as not checked for colour. Cells 7 and 9 hold seats 7 and 8, which carry the booked
        // colour.
        int[] expected = {free, free, 0, free, free, free, free, booked, 0, booked, free, free};
        String[] numbers = {"1", "2", "", "3", "4", "5", "6", "7", "", "8", "9", "10"};
        for (int i = 0; i < expected.length; i++) {
            TextView cell = (TextView) grid.getAdapter().getView(i, null, grid);
            assertEquals(numbers[i], cell.getText().toString());
            if (expected[i] != 0) {
                assertEquals("cell " + i, expected[i],
                        ((GradientDrawable) cell.getBackground()).getColor().getDefaultColor());
            }
        }

        // not installed: its store page
        seats.findViewById(R.id.button_book_now).performClick();
        // The first tap falls back to the store page for the booking app's package.
        Intent store = shadowOf(seats).getNextStartedActivity();
        assertEquals("market://details?id=com.expscs.upsrtc", store.getDataString());

        // Registers the package together with a MAIN/LAUNCHER activity, after which the second tap
        // starts that component.
        PackageInfo booking = new PackageInfo();
        booking.packageName = "com.expscs.upsrtc";
        ComponentName main = new ComponentName("com.expscs.upsrtc", "com.expscs.upsrtc.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(seats.getPackageManager()).installPackage(booking);
        shadowOf(seats.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(seats.getPackageManager()).addIntentFilterForActivity(main, launcher);
        seats.findViewById(R.id.button_book_now).performClick();
        Intent app = shadowOf(seats).getNextStartedActivity();
        assertNotNull(app);
        assertEquals(main, app.getComponent());
    }

    @Test
    public void aStopNameHoldingToShowsWholeOnTheSeatScreen() {
        // "Victoria" contains the letters "to", yet the seat screen must still show the whole
        // name, prefixed with a space.
        BusListActivity buses = busList("Victoria Street", "Jhakarkati Bus Station");
        RecyclerView list = buses.findViewById(R.id.recycle_view_bus_list_details);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        DynamicSeatActivity seats = Robolectric.buildActivity(DynamicSeatActivity.class,
                shadowOf(buses).getNextStartedActivity()).setup().get();
        View content = seats.findViewById(android.R.id.content);
        assertEquals(" Victoria Street", text(content, R.id.textview_boarding_stop_seat_layout));
        assertEquals(" Jhakarkati Bus Station", text(content, R.id.textview_alighting_stop_seat_layout));
    }

    @Test
    public void theSortArrowWithNoListLoadedLeavesTheScreenAsItIs() {
        // Goes offline before the list is built, so the list loads no rows and the offline toast
        // is shown.
        goOffline();
        BusListActivity buses = busList("Charbagh Bus Station", "Jhakarkati Bus Station");
        assertEquals(buses.getString(R.string.internet_connection_is_not_available), ShadowToast.getTextOfLatestToast());
        // Tapping the sort arrow on a list with no loaded data leaves the list empty.
        buses.findViewById(R.id.image_arrow).performClick();
        assertEquals(0, ((RecyclerView) buses.findViewById(R.id.recycle_view_bus_list_details)).getChildCount());
    }
}
