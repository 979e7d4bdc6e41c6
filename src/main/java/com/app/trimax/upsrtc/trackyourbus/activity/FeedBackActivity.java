/*
 * Lets a passenger give trip feedback in two stages. A PNR typed into pnrEdit is posted to a
 * getPNR service, and any reply other than "Invalid Pnr" or "Old Pnr" reveals the feedback form
 * and stores the trimmed PNR in pnr. The submit button runs validateAndSubmit, which requires an
 * answer to each of four yes/no questions and a nonzero crew rating; submitFeedback then gathers
 * the chosen button labels, the whole-number rating and the free text into a map, and sendFeedback
 * posts it. ButterKnife fills ratingBar and edt_feedback, and bindViews looks up the other views,
 * so onCreate must run both before any click can arrive. Each network callback branch dismisses
 * the progress dialog it follows.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;
import com.app.trimax.upsrtc.trackyourbus.controller.FeedbackApi;
import com.app.trimax.upsrtc.trackyourbus.controller.PnrTrackingApi;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends AppCompatActivity {

    /**
     * Not bound by ButterKnife; onCreate takes it from inside the included toolbar layout.
     */
    Toolbar toolbar;
    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.edt_feedback)
    EditText edt_feedback;
    private Button submitButton, checkPnrButton;
    private RadioGroup departureGroup, reachedGroup, bottleGroup, conformGroup;
    private RadioButton selectedDeparture, selectedReached, selectedBottle, selectedConform;
    private LinearLayout feedbackForm;
    private EditText pnrEdit;
    private Context context;
    private RadioButton departureYes, departureNo, reachedYes, reachedNo;
    private RadioButton waterYes, waterNo, journeyYes, journeyNo;
    private View toolbarLayout;
    /**
     * The trimmed PNR accepted by the last successful check, which submitFeedback sends as the
     * "pnr" parameter; it stays null until a check succeeds.
     */
    private String pnr;

    private View.OnClickListener feedbackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            validateAndSubmit();
        }
    };

    /**
     * Checks the questions in screen order and reports only the first missing answer, so a user
     * with two unanswered questions sees one message at a time. A rating of 0 counts as unrated,
     * and submitFeedback is called only when every check passes.
     */
    private void validateAndSubmit() {
        if (!departureNo.isChecked() && !departureYes.isChecked()) {
            AppUtils.showMessage(context, getResources().getString(R.string.select_option_departure));
        } else if (!reachedYes.isChecked() && !reachedNo.isChecked()) {
            AppUtils.showMessage(context, getResources().getString(R.string.select_option_reached));
        } else if (!waterYes.isChecked() && !waterNo.isChecked()) {
            AppUtils.showMessage(context, getResources().getString(R.string.select_option_water));
        } else if (!journeyYes.isChecked() && !journeyNo.isChecked()) {
            AppUtils.showMessage(context, getResources().getString(R.string.select_option_journey));
        } else if (ratingBar.getRating() == 0) {
            AppUtils.showMessage(context, getResources().getString(R.string.please_provide_crew));
        } else {
            submitFeedback();
        }

    }

    /**
     * An empty field shows a message and sends no request; otherwise the trimmed text is wrapped
     * as a JSON object with the single key "pnr" and passed to checkPnr.
     */
    private View.OnClickListener checkPnrListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(pnrEdit.getText())) {
                AppUtils.showMessage(FeedBackActivity.this, getResources().getString(R.string.enter_valid_pnr));
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("pnr", pnrEdit.getText().toString().trim());
                    checkPnr(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The progress dialog is shown before the connectivity test, so both the online and offline
     * branches must dismiss it. The reply is compared as plain text: "Invalid Pnr" and "Old Pnr"
     * clear the field without touching the form, while any other reply opens the form and records
     * the PNR. A failure shows the error's text in a toast.
     */
    private void checkPnr(JSONObject jsonObject) {

        AppUtils.showProgressDialog(FeedBackActivity.this, "", getResources().getString(R.string.checking_pnr));
        if (AppUtils.isNetworkAvailable(this)) {
            PnrTrackingApi.fetchPnrStatus
                    ("https://203.0.113.10:8080/TransitWebService/API/getPNR", Request.Method.POST, jsonObject, new ResponseCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            AppUtils.dismissProgressDialog();
                            String resutlt_string = result.toString();
                            if (resutlt_string.equals("Invalid Pnr")) {

                                Toast.makeText(context, R.string.enter_valid_pnr, Toast.LENGTH_SHORT).show();
                                pnrEdit.setText("");
                            } else if (resutlt_string.equals("Old Pnr")) {
                                Toast.makeText(context, "Old Pnr", Toast.LENGTH_SHORT).show();
                                pnrEdit.setText("");
                            } else {

                                // This is the only place the form is made visible; nothing in this
                                // class hides it again.
                                if (feedbackForm.getVisibility() == View.GONE) {
                                    feedbackForm.setVisibility(View.VISIBLE);
                                }
                                // Setting the trimmed text back into the field drops surrounding
                                // spaces, so the shown PNR matches the stored one.
                                pnr = pnrEdit.getText().toString().trim();
                                pnrEdit.setText(pnr);
                            }


                        }

                        @Override
                        public void onFailure(Object result) {
                            AppUtils.dismissProgressDialog();
                            Toast.makeText(context, result.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(context, R.string.internet_connection_is_not_available, Toast.LENGTH_SHORT).show();
            AppUtils.dismissProgressDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Fills ratingBar and edt_feedback; it must follow setContentView so the views already
        // exist.
        ButterKnife.bind(this);
        // The toasts and messages in the network callbacks use context, so it has to be set before
        // any button can be clicked.
        context = this;
        toolbarLayout = findViewById(R.id.included_toolbar_feedback);
        toolbar = (Toolbar) toolbarLayout.findViewById(R.id.tool_bar);
        setupToolbar();
        bindViews();
        // Letters entered into the PNR field are turned to upper case as they arrive, so the value
        // sent for checking is upper case.
        pnrEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }

    /**
     * Hides the default title, shows the up arrow, and fills the module name and image inside the
     * included toolbar layout. The home image button starts MainActivity and finishes this screen,
     * whereas the up arrow only finishes it (see onOptionsItemSelected).
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((TextView) toolbarLayout.findViewById(R.id.txt_module_name)).setText(R.string.service_feedback_form);
        ((ImageView) toolbarLayout.findViewById(R.id.img_module_image)).setBackgroundResource(R.drawable.ic_feedback_activity);
        ((ImageButton) toolbarLayout.findViewById(R.id.image_button_home)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FeedBackActivity.this, MainActivity.class));
                FeedBackActivity.this.finish();
            }
        });
    }

    /**
     * Looks up the views that ButterKnife does not bind and attaches both click listeners. The
     * radio groups are read in submitFeedback, while the individual yes/no buttons are used for
     * validation and for resetting the form.
     */
    public void bindViews() {
        feedbackForm = (LinearLayout) findViewById(R.id.linear_layout_feedback_form);
        departureGroup = (RadioGroup) findViewById(R.id.radio_group_departure);
        reachedGroup = (RadioGroup) findViewById(R.id.radio_group_reached);
        bottleGroup = (RadioGroup) findViewById(R.id.radio_group_bottle_supplied);
        conformGroup = (RadioGroup) findViewById(R.id.radio_group_conformtable);

        departureYes = (RadioButton) findViewById(R.id.depature_yes);
        departureNo = (RadioButton) findViewById(R.id.depature_no);
        reachedYes = (RadioButton) findViewById(R.id.reached_yes);
        reachedNo = (RadioButton) findViewById(R.id.reached_no);
        waterYes = (RadioButton) findViewById(R.id.water_yes);
        waterNo = (RadioButton) findViewById(R.id.water_no);
        journeyYes = (RadioButton) findViewById(R.id.journey_yes);
        journeyNo = (RadioButton) findViewById(R.id.journey_no);

        pnrEdit = (EditText) findViewById(R.id.edit_text_feedback_pnr_no);
        submitButton = (Button) findViewById(R.id.btn_submit);
        checkPnrButton = (Button) findViewById(R.id.button_check_pnr);
        submitButton.setOnClickListener(feedbackListener);
        checkPnrButton.setOnClickListener(checkPnrListener);
    }

    /**
     * Reads the checked id of each radio group and looks up that button, so the label text of the
     * chosen button is sent as the answer. When offline, nothing is sent and only a toast is
     * shown.
     */
    private void submitFeedback() {
        int selectedOptionDepature = departureGroup.getCheckedRadioButtonId();
        int selectedOptionReached = reachedGroup.getCheckedRadioButtonId();
        int selectedOptionBottleSupplied = bottleGroup.getCheckedRadioButtonId();
        int selectedOptionCoformTable = conformGroup.getCheckedRadioButtonId();

        selectedDeparture = (RadioButton) findViewById(selectedOptionDepature);
        selectedReached = (RadioButton) findViewById(selectedOptionReached);
        selectedBottle = (RadioButton) findViewById(selectedOptionBottleSupplied);
        selectedConform = (RadioButton) findViewById(selectedOptionCoformTable);

        String departure_string = selectedDeparture.getText().toString();
        String reached_string = selectedReached.getText().toString();
        String bottle_supplied_string = selectedBottle.getText().toString();
        String conformtable_string = selectedConform.getText().toString();
        // String.valueOf on the float gives text such as "3.5" or "4.0", and the cut below keeps
        // only the digits before the dot, so a half-star rating of 3.5 is sent as "3".
        String rating_string = String.valueOf(ratingBar.getRating());
        String feedback_string = edt_feedback.getText().toString();

        // whole-number part of the rating, e.g. "4" from "4.0"
        String split_result = rating_string.substring(0, rating_string.indexOf("."));

        Log.e("split_result", split_result);
        Log.e("departure_string", departure_string);
        Log.e("reached_string", reached_string);
        Log.e("bottle_supplied_string", bottle_supplied_string);
        Log.e("conformtable_string", conformtable_string);
        Log.e("rating_string", split_result);
        Log.e("feedback_string", feedback_string);


        // All values are strings; the rating goes as the truncated whole number, not as the float.
        HashMap<String, String> params = new HashMap<>();
        params.put("pnr", pnr);
        params.put("isBusDepatured", departure_string);
        params.put("isBusReached", reached_string);
        params.put("isBottleSupplied", bottle_supplied_string);
        params.put("crewBehaviourRating", split_result);
        params.put("isJourneyComfortable", conformtable_string);
        params.put("feedbackData", feedback_string);
        if (AppUtils.isNetworkAvailable(context)) {
            sendFeedback(params);
        } else {
            Toast.makeText(context, R.string.internet_connection_is_not_available, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The map is posted as a JSON object. Only a reply text of exactly "success" clears every
     * answer, the rating and the comment and shows the thanks toast; any other reply just closes
     * the dialog and leaves the form filled. pnr is not cleared, so a further submission goes
     * under the same PNR.
     */
    private void sendFeedback(final HashMap<String, String> params) {
        AppUtils.showProgressDialog(this, "", getResources().getString(R.string.sending_feedback));
        FeedbackApi.uploadFeedback("http://203.0.113.10:8080/TransitWebService/API/setFeedback", Request.Method.POST, new JSONObject(params), new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                AppUtils.dismissProgressDialog();
                String string = result.toString();
                if (string.equals("success")) {

                    departureNo.setChecked(false);
                    departureYes.setChecked(false);
                    reachedNo.setChecked(false);
                    reachedYes.setChecked(false);
                    waterNo.setChecked(false);
                    waterYes.setChecked(false);
                    journeyNo.setChecked(false);
                    journeyYes.setChecked(false);
                    ratingBar.setRating(0);
                    edt_feedback.setText("");

                    Toast.makeText(context, R.string.thanks_for_providing_feedback, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object error) {
                AppUtils.dismissProgressDialog();
                Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The up arrow finishes this screen, and the item is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
