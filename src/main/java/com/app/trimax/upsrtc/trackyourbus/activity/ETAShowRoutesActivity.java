/*
 * Lets the user search the bus stops kept in a local database before checking arrival times.
 * onCreate binds the views, sets up the list and toolbar, and copies the bundled database file
 * from assets on first run. It then loads and sorts every stop into a BusStopDbSearchAdapter. The
 * list starts hidden: each non-empty query filters the adapter and shows the list, and an empty
 * query hides it again. The adapter must exist before setupSearchView registers the listener,
 * because both callbacks call filterStops on it.
 */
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
import com.app.trimax.upsrtc.trackyourbus.adapter.BusStopDbSearchAdapter;
import com.app.trimax.upsrtc.trackyourbus.database.BusRouteDbHelper;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_ShowBusStops_Db;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

public class ETAShowRoutesActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    @BindView(R.id.search_view)
    SearchView mSearchView;

    /**
     * Set in onCreate; it replaces initialLayoutManager as the recycler view's layout manager.
     */
    LinearLayoutManager routeLayoutManager;

    /**
     * Set by setupRecyclerView, then replaced by routeLayoutManager later in onCreate.
     */
    private LinearLayoutManager initialLayoutManager;

    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;
    private Context context;


    /**
     * Every stop from dbHelper.getBusStops(), sorted with ShowBusStopComparator before the adapter
     * receives it.
     */
    private List<M_ShowBusStops_Db> busStops;

    private BusStopDbSearchAdapter routesAdapter;

    private Toolbar toolbar;

    private View includedToolbar;

    BusRouteDbHelper dbHelper;

    /**
     * Streams the asset named upsrctbusrrots into the path getDatabasePath gives for the same
     * name, 1024 bytes at a time, overwriting any file already there. It returns true only when
     * the whole copy and the flush succeed.
     */
    private boolean copyDatabase(Context context) {
        String outFileName = context.getDatabasePath("upsrctbusrrots").getPath();
        try (InputStream inputStream = context.getAssets().open("upsrctbusrrots");
             OutputStream outputStream = new FileOutputStream(outFileName)) {
            byte[] buff = new byte[1024];
            int length = 0;
            // Copies until read returns -1; a failure returns false, and both streams are closed
            // either way.
            while ((length = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, length);
            }
            outputStream.flush();
            Log.w("ShowRoutesActivity", "DB copy");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Must run after ButterKnife.bind, since recyclerView is a bound field. It also finds the
     * included toolbar and calls setupToolbar.
     */
    private void setupRecyclerView() {


        recyclerView.setHasFixedSize(true);

        initialLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(initialLayoutManager);

        includedToolbar = findViewById(R.id.included_toolbar_show_routes_1);
        toolbar = (Toolbar) includedToolbar.findViewById(R.id.tool_bar);

        setupToolbar();
    }

    /**
     * Depends on toolbar and includedToolbar being set by setupRecyclerView. The module image gets
     * a drawable and is then hidden, so only the title and home button show.
     */
    private void setupToolbar()
    {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView txtModuleName = (TextView) includedToolbar.findViewById(R.id.txt_module_name);


        txtModuleName.setText(R.string.check_eta);
        ImageView imageView = (ImageView) includedToolbar.findViewById(R.id.img_module_image);
        imageView.setBackgroundResource(R.drawable.ic_bus_black);

        imageView.setVisibility(View.GONE);

        ImageButton home = (ImageButton) includedToolbar.findViewById(R.id.image_button_home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(ETAShowRoutesActivity.this, MainActivity.class);
                startActivity(homeIntent);
                finish();
            }
        });
    }

    /**
     * Keeps the field expanded and enables the submit button. Both typing and submit events go to
     * this activity's callbacks.
     */
    private void setupSearchView()
    {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint(getResources().getString(R.string.search));
    }

    /**
     * Submit and change follow the same rule. Non-empty text filters the stops and shows the list;
     * empty text only hides it, and the last filter stays in the adapter. Returning false leaves
     * the SearchView's default submit handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        if(query.length() > 0) {

            routesAdapter.filterStops(query);
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (query.equals("")) {

            recyclerView.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    /**
     * Runs on every keystroke, so typing "kan" calls filterStops with "k", then "ka", then "kan".
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if(newText.length() > 0) {

            routesAdapter.filterStops(newText);
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (newText.equals("")) {

            recyclerView.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    /**
     * The order is required. Views are bound before setupRecyclerView uses them, the database is
     * copied before getBusStops reads it, and the adapter is set before setupSearchView lets
     * queries reach it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view_searchview);
        ButterKnife.bind(this);

        context = this;
        setupRecyclerView();

        // Database helper object
        // db helper is used to perform all db operations. Like connecting to db. getting data etc.
        dbHelper = new BusRouteDbHelper(context);

        // if db is not already copied to the system.
        if(!context.getDatabasePath("upsrctbusrrots").exists()){

            // open the database once before copying the asset over it.
            // closed before the copy, so no open write-ahead log hides the copied file
            dbHelper.getReadableDatabase().close();

            //copy DB from assets

            if(!copyDatabase(context)){
                // A failed copy is only reported with a toast; onCreate still goes on to read
                // stops through dbHelper.
                Toast.makeText(context, "copy database error", Toast.LENGTH_LONG).show();
            }
        }

        // initialize the layout manager to routeLayoutManager object.
        routeLayoutManager= new LinearLayoutManager(context);

        //set the linear layout
        recyclerView.setLayoutManager(routeLayoutManager);


        recyclerView.setHasFixedSize(true);

        //get data from db
        busStops = dbHelper.getBusStops();

        // Sorts the list in place, once, before the adapter is built.
        Collections.sort(busStops, new ShowBusStopComparator());



        routesAdapter = new BusStopDbSearchAdapter(context,busStops);


        recyclerView.setAdapter(routesAdapter);

        // Hidden at the start, so stops appear only after a non-empty query has filtered them.
        recyclerView.setVisibility(View.INVISIBLE);

        setupSearchView();
    }

    /**
     * The up arrow finishes this activity, returning to the screen that started it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
