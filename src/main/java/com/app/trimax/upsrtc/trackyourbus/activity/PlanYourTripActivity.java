/*
 * Collects a trip search. The user picks a source and a destination on separate list screens,
 * which reply through onActivityResult with request codes 10 and 20, a journey date in a date
 * picker dialog with id 999, and a bus type from a spinner. The chosen stop codes, the bus type
 * key and the date are kept in fields. On submit, after a network check, validateAndSearch
 * compares the visible texts with their placeholder words and only then opens BusListActivity with
 * those values as extras, also writing the date to the shared SessionState.journeyDate.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;
import com.app.trimax.upsrtc.trackyourbus.Utils.SessionState;
import com.app.trimax.upsrtc.trackyourbus.adapter.BusTypeAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlanYourTripActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView dateText, fromText, toText;
    private RelativeLayout dateLayout, fromLayout, toLayout;
    private Button submitButton;
    /**
     * Stop codes and names come back from the stop list screens; the codes are sent to the bus
     * list, while the names are shown in the From and To fields.
     */
    private String sourceStopCode, sourceStopName;
    /**
     * serviceType holds the key of the selected bus type, set by the spinner listener, e.g. "ACX"
     * for the "AC 3X2" entry.
     */
    private String destinationStopCode, serviceType, destinationStopName;
    private Context context;
    private Spinner busTypeSpinner;
    private Toolbar toolbar;
    private View toolbarLayout;
    /**
     * Year, zero-based month and day from initCalendar, used as the date picker's starting date.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Set on every successful parse in the picker, before the past-date check, so it can hold a
     * date that was then rejected.
     */
    Date journeyDate;
    SimpleDateFormat dateFormat;
    /**
     * Maps each bus type key to its display name.
     */
    private Map<String, String> busTypeNames;
    private Calendar calendar;

    /**
     * Formats the moment exactly 24 hours before now (24 * 60 * 60 * 1000 = 86,400,000 ms), which
     * gives yesterday's date in the given pattern for the past-date message.
     */
    private String formatYesterday(SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000));
    }

    private void bindViews() {
        dateLayout = (RelativeLayout) findViewById(R.id.relative_layout_date_of_journey);
        fromLayout = (RelativeLayout) findViewById(R.id.relative_layout_from);
        toLayout = (RelativeLayout) findViewById(R.id.relative_layout_to);
        submitButton = (Button) findViewById(R.id.btn_submit);
        dateText = (TextView) findViewById(R.id.text_view_date_of_journey);
        fromText = (TextView) findViewById(R.id.text_view_from);
        toText = (TextView) findViewById(R.id.text_view_to);
        busTypeSpinner = (Spinner) findViewById(R.id.spinner_bus_type);
        // Kept for the showMessage calls made from the listeners.
        context = this;

        dateLayout.setOnClickListener(this);
        fromLayout.setOnClickListener(this);
        toLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Must run before the date dialog is first built, because that dialog reads year, month
        // and day.
        initCalendar();
        toolbarLayout = findViewById(R.id.included_toolbar_plan_your_trip);
        toolbar = (Toolbar) toolbarLayout.findViewById(R.id.tool_bar);
        setupBusTypes();
        // setupToolbar needs toolbarLayout and toolbar, which are found just above.
        setupToolbar();
    }

    private void setupBusTypes() {
        // A LinkedHashMap keeps the order of the put calls, so the spinner lists "All" first and
        // then the other types in the order written.
        busTypeNames = new LinkedHashMap<>();
        busTypeNames.put("Any", "All");
        busTypeNames.put("ACX", "AC 3X2");
        busTypeNames.put("JNR", "AC SEVA");
        busTypeNames.put("ACS", "AC SLEEPER");
        busTypeNames.put("CIT", "CITY");
        busTypeNames.put("EXP", "EXPRESS");
        busTypeNames.put("GLD", "GOLD LINE");
        busTypeNames.put("GRM", "GRAMEEN SEVA");
        setupBusTypeSpinner();
    }

    private void setupBusTypeSpinner() {

        final BusTypeAdapter adapter = new BusTypeAdapter(this, busTypeNames);
        busTypeSpinner.setAdapter(adapter);

        busTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Asks the adapter for the key at the chosen position; the key, not the shown
                // name, is what openBusList sends.
                serviceType = adapter.getBusTypeKey(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {
            }
        });
    }


    private void initCalendar() {
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so it is
        // passed on without adjustment.
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Checks in a fixed order and reports only the first problem: From still showing its
     * placeholder, then To, then the date, then the same stop on both sides. Placeholder checks
     * ignore case and surrounding spaces, and only when all checks pass is the bus list opened.
     */
    private void validateAndSearch() {
        String message;

        if (fromText.getText().toString().trim().equalsIgnoreCase("From")) {
            message = getResources().getString(R.string.please_select_from);
        } else if (toText.getText().toString().trim().equalsIgnoreCase("To")) {
            message = " Please Select To ";
        } else if (dateText.getText().toString().trim().equalsIgnoreCase("Date of Journey")) {
            message = getResources().getString(R.string.please_select_journeydate);
        } else if (fromText.getText().toString().trim().equalsIgnoreCase(toText.getText().toString().trim())) {
            message = getResources().getString(R.string.both_source_and_destination_same);
            AppUtils.showMessage(context, message);
            fromText.setText("From");
            toText.setText("To");
            return;
        } else {
            openBusList();
            return;
        }

        // Reached only by the three missing-value cases.
        AppUtils.showMessage(context, message);
    }

    private void openBusList() {
        Intent intent = new Intent(PlanYourTripActivity.this, BusListActivity.class);

        // The extra keys are the names BusListActivity is given; the date is sent as shown, in
        // dd/MM/yyyy form.
        intent.putExtra("sourceBusStopCD", sourceStopCode);
        intent.putExtra("destinationBusStopCD", destinationStopCode);
        intent.putExtra("dateOfJourney", dateText.getText().toString().trim());
        // Relies on serviceType having been set by the spinner's selection listener.
        intent.putExtra("serviceType", serviceType.trim());
        intent.putExtra("sourceBusStop", fromText.getText().toString().trim());
        intent.putExtra("destinationBusStop", toText.getText().toString().trim());
        // The date is also stored in the static SessionState field, where other screens can read
        // it.
        SessionState.journeyDate = dateText.getText().toString().trim();
        startActivity(intent);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView title = (TextView) toolbarLayout.findViewById(R.id.txt_module_name);
        title.setText(R.string.plan_your_trip);
        ImageView iconTittle = (ImageView) toolbarLayout.findViewById(R.id.img_module_image);
        iconTittle.setBackgroundResource(R.drawable.ic_bus);
        ImageButton homeButton = (ImageButton) toolbarLayout.findViewById(R.id.image_button_home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlanYourTripActivity.this, MainActivity.class);
                // CLEAR_TOP removes any activities above an existing MainActivity in the task, so
                // going back from there does not return to the screens it closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any reply carrying data for code 10 or 20 updates the
        // matching field, and a null data intent leaves it untouched.
        if (requestCode == 10 && data != null) {
            sourceStopCode = data.getStringExtra("sourceID");
            sourceStopName = data.getStringExtra("sourceBusStop");
            // The text turns black once a stop is chosen.
            fromText.setTextColor(Color.BLACK);
            fromText.setText(sourceStopName);
        } else if (requestCode == 20 && data != null) {
            destinationStopCode = data.getStringExtra("destinationId");
            destinationStopName = data.getStringExtra("destinationBusStop");
            toText.setTextColor(Color.BLACK);
            toText.setText(destinationStopName);
        }
    }

    @Override
    public void onClick(View v) {
        Intent openActivity;
        int requestCode;
        switch (v.getId()) {
            case R.id.relative_layout_date_of_journey:
                // Id 999 matches onCreateDialog. As a managed dialog it is created on the first
                // call and reused after that, so its starting date is the one set by initCalendar.
                showDialog(999);
                break;
            case R.id.relative_layout_from:
                openActivity = new Intent(this, SourceDataListActivity.class);
                // The request code is also passed as an extra; onActivityResult uses it to tell
                // the two list screens' replies apart.
                requestCode = 10;
                openActivity.putExtra("requestCode", requestCode);
                startActivityForResult(openActivity, requestCode);
                break;
            case R.id.relative_layout_to:
                openActivity = new Intent(this, DestinationDataListActivity.class);
                requestCode = 20;
                openActivity.putExtra("requestCode", requestCode);
                startActivityForResult(openActivity, requestCode);
                break;
            case R.id.btn_submit:
                // The network check runs before validation, so an offline tap shows only the
                // connectivity message.
                if (AppUtils.isNetworkAvailable(context)) {
                    validateAndSearch();
                } else {
                    AppUtils.showMessage(context, getResources().getString(R.string.internet_connection_is_not_available));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_your_trip);
        ButterKnife.bind(this);
        bindViews();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            return new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int yearSelected, int monthOfYear, int dayOfMonth) {
                            // monthOfYear is zero-based, so it is raised by one: day 5 of month
                            // index 2 gives "5/3/<year>", which the dd/MM/yyyy parser still reads
                            // and the display format later pads to "05/03/<year>".
                            String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + yearSelected;
                            Date currentDate = new Date();
                            Log.e("currentDate", currentDate.toString());
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                            PlanYourTripActivity.this.dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                            try {
                                journeyDate = dateFormat.parse(date);
                                // Formatting and re-parsing the current date drops its time,
                                // leaving today's midnight, so choosing today compares equal and
                                // is accepted while any earlier day is refused.
                                Date onlyCurrentDate = dateFormat.parse(dateFormat.format(currentDate));
                                if (journeyDate.compareTo(onlyCurrentDate) < 0) {
                                    // A rejected date leaves dateText unchanged.
                                    String message = "Select Date After " + formatYesterday(dateFormat);
                                    AppUtils.showMessage(context, message);
                                } else {
                                    dateText.setTextColor(Color.BLACK);
                                    dateText.setText(PlanYourTripActivity.this.dateFormat.format(journeyDate));
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }, year, month, day);
        }
        // Ids other than 999 go to the superclass.
        return super.onCreateDialog(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow only finishes this screen, returning to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
