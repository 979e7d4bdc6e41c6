/*
 * Drives the feedback screen under Robolectric and uses ServerTestSupport's waitFor so the
 * asynchronous network replies land before each assertion. checkPnr opens the activity, types a
 * PNR and taps the check button. A rejected PNR leaves the form hidden. An accepted one shows the
 * form, where each submit with an answer missing toasts the first unanswered question in a fixed
 * order, until a complete answer is sent and the form resets. The last test points AppController's
 * server property at a closed port only after the PNR check, so the check still succeeds and only
 * the submit fails.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import static com.app.trimax.upsrtc.trackyourbus.ServerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.ServerTestSupport;
import com.app.trimax.upsrtc.trackyourbus.controller.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends ServerTestSupport {

    private FeedBackActivity checkPnr(String pnr) {
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        ((EditText) activity.findViewById(R.id.edit_text_feedback_pnr_no)).setText(pnr);
        // Clearing toasts just before the click means any toast seen afterwards comes from this
        // check, so a toast raised during setup cannot satisfy the waitFor in the first test.
        ShadowToast.reset();
        activity.findViewById(R.id.button_check_pnr).performClick();
        return activity;
    }

    private static void check(FeedBackActivity activity, int id) {
        ((RadioButton) activity.findViewById(id)).setChecked(true);
    }

    /**
     * Asserts right after the click with no waiting, so these messages come from checks made on
     * the screen before any request is sent.
     */
    private static void submitExpecting(FeedBackActivity activity, int message) {
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInvalidPnrGivesItsMessageAndNoForm() {
        FeedBackActivity activity = checkPnr("NOPNR");
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.enter_valid_pnr), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_layout_feedback_form).getVisibility());
    }

    @Test
    public void aValidPnrOpensTheFormWhichAsksForEachAnswerThenSendsIt() {
        FeedBackActivity activity = checkPnr("pnr1001");
        View form = activity.findViewById(R.id.linear_layout_feedback_form);
        waitFor(() -> form.getVisibility() == View.VISIBLE);

        // Each answer given moves the toast on to the next question: departure, reached, water,
        // journey, then the crew rating. This shows that only the first missing answer is
        // reported.
        submitExpecting(activity, R.string.select_option_departure);
        check(activity, R.id.depature_yes);
        submitExpecting(activity, R.string.select_option_reached);
        check(activity, R.id.reached_yes);
        submitExpecting(activity, R.string.select_option_water);
        // A "no" answer counts as answered just as "yes" does.
        check(activity, R.id.water_no);
        submitExpecting(activity, R.string.select_option_journey);
        check(activity, R.id.journey_yes);
        submitExpecting(activity, R.string.please_provide_crew);

        RatingBar rating = activity.findViewById(R.id.rating_bar);
        rating.setRating(4);
        ((EditText) activity.findViewById(R.id.edt_feedback)).setText("On time");
        // All four questions and the rating are now set, so this submit reaches the server and is
        // not stopped by a validation toast.
        activity.findViewById(R.id.btn_submit).performClick();
        String thanks = activity.getString(R.string.thanks_for_providing_feedback);
        // The thanks toast appears only after the reply, so the test waits for it rather than
        // reading it at once.
        waitFor(() -> thanks.equals(ShadowToast.getTextOfLatestToast()));

        // After a successful send the form is reset: the radio choices are unchecked, the rating
        // is back to 0 and the comment box is empty.
        assertFalse(((RadioButton) activity.findViewById(R.id.depature_yes)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.journey_yes)).isChecked());
        assertEquals(0f, rating.getRating(), 0f);
        assertEquals("", ((EditText) activity.findViewById(R.id.edt_feedback)).getText().toString());
    }

    @Test
    public void aFeedbackTheServerCannotTakeIsReportedAndTheWaitEnds() {
        FeedBackActivity activity = checkPnr("pnr1001");
        waitFor(() -> activity.findViewById(R.id.linear_layout_feedback_form).getVisibility() == View.VISIBLE);
        for (int id : new int[] {R.id.depature_yes, R.id.reached_yes, R.id.water_no, R.id.journey_yes}) {
            check(activity, id);
        }
        ((RatingBar) activity.findViewById(R.id.rating_bar)).setRating(4);
        // nothing listens on port 1
        System.setProperty(AppController.SERVER_PROPERTY, "http://127.0.0.1:1");

        // With the server property set just before this tap, only the submit goes to port 1; the
        // PNR check above already used the default address.
        activity.findViewById(R.id.btn_submit).performClick();
        // The dialog that is showing during the send must be dismissed on failure too, otherwise
        // this wait would not end.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The toast text doubles as the assertion message, so a failure prints what was actually
        // shown.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("NoConnectionError"));
    }
}
