package com.app.trimax.upsrtc.trackyourbus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.ShowBusStopComparator;
import com.app.trimax.upsrtc.trackyourbus.adapter.BusStopsAdapter;
import com.app.trimax.upsrtc.trackyourbus.database.BusRouteDbHelper;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_ShowBusStops_Db;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Shows every bus stop from the bundled route database, hidden until the user types, and filters
 * it as the query changes.
 */
public class DestinationDataListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    //tag with the class name for logging.
    public static final String TAG = "DestinationDataListActivity";

    //to initialize database we need to make object of bus route db helper.
    BusRouteDbHelper dbHelper;

    /**
     * Bound by ButterKnife.bind in onCreate, so this is null until then and must not be used
     * before it.
     */
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;

    @BindView(R.id.search_view)
    SearchView mSearchView;

    // list is used as data source.
    private List<M_ShowBusStops_Db> busStops;

    // we need adapter to for showing the list
    private BusStopsAdapter adapter;

    //to attach toolbar we need toolbar object & toolbar included view object.
    private Toolbar toolbar;
    /**
     * Holds the included layout so the toolbar, title, image and home button are looked up inside
     * it, not across the whole activity.
     */
    private View includedToolbar;

    //To show list we use recycler view. recycler view  have  layout manager.
    //so we need to create object of layout manager.
    private RecyclerView.LayoutManager layoutManager;

    // activity context.
    private Context context;

    // the adapter returns the picked stop as the destination.
    private boolean isSource = false;

    //request code is to check from which activity it is called.
    private int requestCode;

    // use this function to copy the data base in data directory
    // from assets folder.
    private boolean copyDatabase(Context context) {
        String outFileName = context.getDatabasePath("upsrctbusrrots").getPath();
        // The asset name, the database path checked in onCreate and the file written here must
        // all be the same name, or the copy runs again on every start.
        try (InputStream inputStream = context.getAssets().open("upsrctbusrrots");
             OutputStream outputStream = new FileOutputStream(outFileName)) {
            byte[] buff = new byte[1024];
            int length = 0;
            // read returns -1 at end of stream, so the loop copies 1024-byte chunks until then; an
            // asset of 2500 bytes is written as 1024, 1024 and 452.
            while ((length = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, length);
            }
            // Both streams are closed on leaving the try; if a read or write throws, the method
            // returns false.
            outputStream.flush();
            Log.w("ShowRoutesActivity", "DB copy");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // to initialize all the views. listed here.
    private void initViews() {

        //get request code from the Parent Activity.
        requestCode = getIntent().getIntExtra("requestCode", 0);

        //recycler view in which we display our data
        recyclerView.setHasFixedSize(true);

        //included Toolbar included in activity xml.
        includedToolbar = findViewById(R.id.included_toolbar_show_routes_1);

        //toolbar find by id from included view
        toolbar = (Toolbar) includedToolbar.findViewById(R.id.tool_bar);

        // Initialize the layout manager.
        layoutManager = new LinearLayoutManager(this);

        //set layout manager to the recycler view.
        recyclerView.setLayoutManager(layoutManager);

        //setup the tool bar.
        setupToolbar();

    }

    /**
     * Must run after the toolbar field is set in initViews, because setSupportActionBar and the
     * getSupportActionBar() calls work on that toolbar.
     */
    private void setupToolbar()
    {

        //set toolbar as action bar
        setSupportActionBar(toolbar);

        //configure the action bar
        getSupportActionBar().setTitle("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // to get access of text view inside the included toolbar we get text view object.
        TextView txtModuleName = (TextView) includedToolbar.findViewById(R.id.txt_module_name);

        //set new name to the text view inside the toolbar.
        txtModuleName.setText(getResources().getString(R.string.destination_bus_stop));

        // to get access of image view inside the included toolbar we get image view object.
        ImageView imageView = (ImageView) includedToolbar.findViewById(R.id.img_module_image);

        //set background of imageview.
        imageView.setBackgroundResource(R.drawable.ic_bus_black);

        //to goto home activity on clicking home button in the image button.
        //to get access of home button.
        ImageButton home = (ImageButton) includedToolbar.findViewById(R.id.image_button_home);

        //on clicking the home button we set new onclick listener to image button.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(DestinationDataListActivity.this, MainActivity.class);
                startActivity(homeIntent);
                finish();
            }
        });
    }

    /**
     * Keeps the field expanded and sends both submit and typing events to this activity's
     * onQueryTextSubmit and onQueryTextChange callbacks.
     */
    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint(getResources().getString(R.string.destination));
    }


    //query text callback, we search it in the db
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Any non-empty query filters the adapter and shows the list; an empty query only hides
        // the list and leaves the last filter in place.
        if (query.length() > 0) {
            adapter.filter(query);
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (query.equals("")) {
            recyclerView.setVisibility(View.INVISIBLE);
        }
        // Returning false lets the SearchView keep its default handling after this callback.
        return false;
    }

    //query text callback, we search it in the db
    @Override
    public boolean onQueryTextChange(String newText) {
        // Same rule as submit: text filters and shows the list, clearing the text hides it, so a
        // cleared field never shows the full list.
        if (newText.length() > 0) {
            adapter.filter(newText);
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (newText.equals("")) {
            recyclerView.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    /**
     * Order matters: views are bound before initViews uses them, the database is copied before
     * getBusStops reads it, and the adapter is set before the search view can call filter on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view_searchview);

        //to bind the views with butter knife
        ButterKnife.bind(this);

        // reference to the activity context
        this.context = DestinationDataListActivity.this;


        // initialize the views in this activity
        initViews();

        // Database helper object
        // db helper is used to perform all db operations. Like connecting to db. getting data etc.
        dbHelper = new BusRouteDbHelper(context);

        // if db is not already copied to the system.
        if (!context.getDatabasePath("upsrctbusrrots").exists()) {

            // open the database once before copying the asset over it.
            dbHelper.getReadableDatabase().close();

            //copy DB from assets

            if (copyDatabase(context)) {
                // The toast shows only on the first start, when the database file is missing;
                // later starts skip the copy.
                Toast.makeText(context, "copy database success", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "copy database error", Toast.LENGTH_LONG).show();
            }
        }

        // initialize the layout manager.
        layoutManager = new LinearLayoutManager(context);

        //set the linear layout
        recyclerView.setLayoutManager(layoutManager);


        // The layout manager and fixed size were already set in initViews; setting them again here
        // replaces the first manager.
        recyclerView.setHasFixedSize(true);

        //get data from db
        busStops = dbHelper.getBusStops();

        //sort data with the help of show bus stop comparator.
        Collections.sort(busStops, new ShowBusStopComparator());

        //make object of the adapter type. i.e. BusStopsAdapter
        adapter = new BusStopsAdapter(context, busStops, isSource, requestCode);

        //set the adapter object to the recyler view
        recyclerView.setAdapter(adapter);

        //because we have the search text, we do not show the bus stops initially.
        recyclerView.setVisibility(View.INVISIBLE);

        //setup the search view.
        setupSearchView();

    }

    /**
     * The toolbar up arrow finishes this screen; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // to set back button functionality.

        if (item.getItemId() == android.R.id.home) {
            // Finishes without starting an intent, so the user goes back to whichever screen
            // opened this one.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
