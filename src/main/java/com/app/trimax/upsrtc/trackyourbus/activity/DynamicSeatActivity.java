/*
 * Shows the seat layout for one bus service and hands the booking itself to a separate app.
 * onCreate fills the route and trip header from SessionState, the "upsrtc" preferences and intent
 * extras, wires the book button, and then calls fetchSeatLayout. That method posts the stop codes,
 * journey date and service id. On success the response becomes seatLayout, and onSeatLayoutLoaded
 * passes its column count to populateGrid, which builds one GridItemState per seat and attaches a
 * SeatGridAdapter. seatLayout stays null until that response arrives, so populateGrid cannot run
 * before it.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;
import com.app.trimax.upsrtc.trackyourbus.Utils.SessionState;
import com.app.trimax.upsrtc.trackyourbus.adapter.SeatGridAdapter;
import com.app.trimax.upsrtc.trackyourbus.controller.SeatLayoutApi;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.GridItemState;
import com.app.trimax.upsrtc.trackyourbus.pojo.SeatLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class DynamicSeatActivity extends AppCompatActivity {

    GridView seatGrid;

    SeatGridAdapter seatAdapter;

    private View tripInfoView;

    private TextView tripFromView;
    private TextView tripDateView;
    private TextView tripToView;

    SharedPreferences appPrefs;
    SharedPreferences locationPrefs;

    SharedPreferences.Editor editor;

    ArrayList<String> selectedSeatNumbers = new ArrayList<>();

    TextView routeView;
    TextView boardingStopView;
    TextView alightingStopView;

    Button bookNowButton;

    public int numColumns = 4;
    public int spanSize = 1;

    View titleInclude;

    Context context;

    Toolbar toolbar;

    View toolbarInclude;

    public int selectedSeatCount = 0;

    /**
     * Null until the success callback in fetchSeatLayout stores the server response; populateGrid
     * reads its seats from it.
     */
    private SeatLayout seatLayout;

    /**
     * Holds one state per seat, in the same order as seatLayout.getSeats(), and is handed to the
     * adapter alongside that array.
     */
    private ArrayList<GridItemState> seats;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_layout);

        context = this;
        bookNowButton = (Button) findViewById(R.id.button_book_now);
        // The "upsrtc" file supplies the source and destination names shown in the trip header.
        appPrefs = getSharedPreferences("upsrtc", MODE_PRIVATE);
        editor = appPrefs.edit();

        // The "Saved Locale" value in this file picks the language branch in initToolbar.
        locationPrefs = getSharedPreferences("Location", MODE_PRIVATE);

        titleInclude = findViewById(R.id.include_view_title_seat_layout);
        routeView = (TextView) titleInclude.findViewById(R.id.textview_route_seat_layout);

        boardingStopView = (TextView) titleInclude.findViewById(R.id.textview_boarding_stop_seat_layout);
        alightingStopView = (TextView) titleInclude.findViewById(R.id.textview_alighting_stop_seat_layout);


        toolbarInclude = findViewById(R.id.include_toolbar_seat_layout);
        toolbar = (Toolbar) toolbarInclude.findViewById(R.id.tool_bar);
        initToolbar();

        // journeyRoute is read from SessionState and must be set by the earlier screen; if it
        // is null this line throws.
        routeView.setText(" " + SessionState.journeyRoute);

        // Split once on the " to " that BusListActivity puts between the two stop names, so a
        // stop name holding the letters "to" stays whole.
        String[] array = SessionState.journeyRoute.split(" to ", 2);
        // array[0] is the boarding stop and array[1] the alighting one. For example, "Lucknow to
        // Kanpur" gives ["Lucknow", "Kanpur"]. A route without " to " gives only one element, so
        // journeyRoute must hold that separator.
        boardingStopView.setText(" " + array[0]);
        alightingStopView.setText(" " + array[1]);

        tripInfoView = findViewById(R.id.included_title_recylerview);

        tripFromView = (TextView) tripInfoView.findViewById(R.id.text_view_from_trip);
        tripDateView = (TextView) tripInfoView.findViewById(R.id.text_view_trip_date);
        tripToView = (TextView) tripInfoView.findViewById(R.id.text_view_trip_to);

        // The from and to names default to an empty string when they were never saved.
        tripFromView.setText(appPrefs.getString("sourcestop", ""));
        // The date line shows SessionState.journeyDate, which buildRequestParams also sends as
        // dateOfJourney, followed by the bus type from the intent.
        tripDateView.setText(SessionState.journeyDate + "    " + getIntent().getStringExtra("busType"));
        tripToView.setText(appPrefs.getString("destination", ""));

        Log.e("","log--dys----------------------------------");

        numColumns = 4;
        spanSize = 1;

        Log.e("","log--dys----------------------------------1");

        Log.e("","log--dys----------------------------------2");
        seats = new ArrayList<>();
        Log.e("","log--dys----------------------------------3");

        // Booking happens in the external app com.expscs.upsrtc. It is launched when installed;
        // otherwise its store page is opened through a market: link.
        bookNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (isPackageInstalled("com.expscs.upsrtc"))
                {
                    PackageManager manager = getPackageManager();
                    Intent i = manager.getLaunchIntentForPackage("com.expscs.upsrtc");

                    startActivity(i);
                }
                else
                {


                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.expscs.upsrtc")));
                }
            }
        });

        // The request starts only after the header views are filled. The grid itself is built
        // later, from the response callback.
        fetchSeatLayout();
    }

    /**
     * Asks the package manager for the package's info and discards it. NameNotFoundException means
     * the package is not installed, so the result is false.
     */
    private boolean isPackageInstalled(String packagename){
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    /**
     * Builds the seat grid and needs seatLayout already loaded. It appends one GridItemState(0) to
     * seats for each entry of getSeats(), so a 40-seat layout adds 40 states. It then sets the
     * grid to columnCount columns and gives the adapter the seat array and the state list side by
     * side.
     */
    public void populateGrid(int columnCount)
    {
        Log.e("","log--dys----------------------------------5");

        for (int i = 0; i < seatLayout.getSeats().length; i++) {
            seats.add(new GridItemState(0));


        }

        seatGrid = (GridView) findViewById(R.id.gridViewCustom);

        seatGrid.setNumColumns(columnCount);


        seatAdapter = new SeatGridAdapter(DynamicSeatActivity.this, seatLayout.getSeats(), seats);
        seatGrid.setAdapter(seatAdapter);
    }

    /**
     * Collects the four POST fields. The stop and service codes come from intent extras the caller
     * must supply, and a missing extra is stored as a null value. The intent key serviceID is sent
     * under the name ServiceID.
     */
    private HashMap<String, String> buildRequestParams() {
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("sourceBusStopCD", getIntent().getStringExtra("sourceBusStopCD"));
        postParams.put("destinationBusStopCD", getIntent().getStringExtra("destinationBusStopCD"));

        postParams.put("dateOfJourney", SessionState.journeyDate);

        postParams.put("ServiceID", getIntent().getStringExtra("serviceID"));

        return postParams;
    }

    void fetchSeatLayout() {
        // Connectivity is checked before the progress dialog opens, so the offline branch only
        // shows a toast and sends no request.
        if (AppUtils.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this, "", getResources().getString(R.string.obtaining_seats));
            // The final argument is a callback; when a layout arrives it fills the grid, and on
            // error the dialog is closed and the error shown.
            SeatLayoutApi.postSeatLayoutRequest("https://ors.transit.example/restmobile/api.php/api_get_seat_layout", Request.Method.POST, buildRequestParams(),
                    new ResponseCallback() {
                        @Override
                        public void onSuccess(Object responseBody) {
                            AppUtils.dismissProgressDialog();
                            // A null body is reported as an invalid response; seatLayout keeps its
                            // earlier value and no grid is built.
                            if (responseBody != null) {
                                seatLayout = (SeatLayout) responseBody;
                                onSeatLayoutLoaded();
                            } else
                                Toast.makeText(context, getResources().getString(R.string.invalid_response), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(Object responseBody) {
                            // On error the progress dialog is closed and the error shown; the
                            // grid stays empty.
                            AppUtils.dismissProgressDialog();
                            AppUtils.showMessage(context, responseBody.toString());
                        }
                    });
        } else {
            Toast.makeText(DynamicSeatActivity.this, R.string.internet_connection_is_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after toolbar and toolbarInclude are assigned in onCreate, because every call here
     * works on those two views.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView txtModuleName = (TextView) toolbarInclude.findViewById(R.id.txt_module_name);
        // Only "hi" and "en" set a title; with no saved value the default is "en", and any other
        // value leaves the title as the layout provides it.
        String language = locationPrefs.getString("Saved Locale", "en");
        if (language.equalsIgnoreCase("hi")) {

            String moduleName = getResources().getString(R.string.seat_layout_for_bus_type);
            txtModuleName.setText(moduleName);
        } else if (language.equalsIgnoreCase("en")) {
            // The English title is built from the busType extra, so "Ordinary" gives "Seat Layout
            // For Ordinary". The Hindi branch uses a fixed string resource instead.
            String moduleName = "Seat Layout For " + getIntent().getStringExtra("busType");
            txtModuleName.setText(moduleName);
        }
        ImageView imageView = (ImageView) toolbarInclude.findViewById(R.id.img_module_image);
        imageView.setBackgroundResource(R.drawable.ic_bus_black);

        ImageButton home = (ImageButton) toolbarInclude.findViewById(R.id.image_button_home);

        // The home button opens MainActivity and finishes this screen.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(DynamicSeatActivity.this, MainActivity.class);
                startActivity(homeIntent);
                finish();
            }
        });
    }

    /**
     * Runs from the success callback once seatLayout is set. The grid width comes from the
     * server's column count, not from numColumns.
     */
    private void onSeatLayoutLoaded()
    {
        Log.e("","log--dys----------------------------------4");
        populateGrid(seatLayout.getColumnCount());
    }


    /**
     * The action bar's up arrow is routed to onBackPressed, so it acts like the system back key;
     * the return value still comes from the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // to set back button functionality.

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
