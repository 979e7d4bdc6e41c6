/*
 * Shows a searchable list of bus routes read from a local SQLite database. onCreate inflates the
 * layout, binds the search view and sets up the toolbar. If the database file is missing, it
 * copies the bundled copy out of the app assets before querying it. The routes come from
 * BusRouteDbHelper.getRoutes, are sorted with RouteComparator and are handed to
 * RouteSearchAdapter, and every change to the search text is then passed to the adapter's filter.
 * The adapter is created before the query listener is registered, so filtering never runs against
 * a null adapter.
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
import com.app.trimax.upsrtc.trackyourbus.Utils.RouteComparator;
import com.app.trimax.upsrtc.trackyourbus.adapter.RouteSearchAdapter;
import com.app.trimax.upsrtc.trackyourbus.database.BusRouteDbHelper;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_ShowRoutesDb;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShowRoutesActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

  private static final String TAG = "ShowRoutesActivity";
  /**
   * Replaced in onCreate by the sorted list from the database, and that same list object is the
   * one given to the adapter.
   */
  List<M_ShowRoutesDb> routes = new ArrayList<>();
  BusRouteDbHelper dbHelper;
  @BindView(R.id.search_view)
  SearchView mSearchView;
  private Toolbar toolbar;
  private Context context;
  private RouteSearchAdapter adapter;
  LinearLayoutManager layoutManager;
  private RecyclerView recyclerView;
  private View toolbarView;

  // Copies the bundled routes database from the assets into the app's databases folder.
  private boolean copyDatabase(Context context) {

    String outFileName = context.getDatabasePath("upsrctbusrrots").getPath();

    // The target file is opened for writing from scratch, so any bytes already at that path are
    // replaced by the asset's contents.
    try (InputStream inputStream = context.getAssets().open("upsrctbusrrots");
         OutputStream outputStream = new FileOutputStream(outFileName)) {

      // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop, and an
      // empty asset still yields an empty file and a true result.
      byte[] buff = new byte[1024];
      int length = 0;
      while ((length = inputStream.read(buff)) > 0) {
        outputStream.write(buff, 0, length);
      }

      outputStream.flush();
      Log.w(TAG, "DB copy");
      return true;

    } catch (Exception e) {
      // Any failure, such as a missing asset or an unwritable path, is printed and turned into a
      // false result; try-with-resources has already closed both streams.
      e.printStackTrace();
    }
    return false;
  }

  private void setupToolbar() {
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle("");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    TextView moduleName = (TextView) toolbarView.findViewById(R.id.txt_module_name);
    moduleName.setText("SHOW ROUTES");
    ImageView moduleImg = (ImageView) toolbarView.findViewById(R.id.img_module_image);
    moduleImg.setBackgroundResource(R.drawable.ic_mapicon);
    ImageButton homeButton = (ImageButton) toolbarView.findViewById(R.id.image_button_home);
    // Goes straight to MainActivity and finishes this screen, whereas the action-bar up arrow
    // handled in onOptionsItemSelected only finishes.
    homeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(ShowRoutesActivity.this, MainActivity.class);
        startActivity(intent);
        ShowRoutesActivity.this.finish();
      }
    });

  }

  private void setupSearchView() {
    mSearchView.setIconifiedByDefault(false);
    mSearchView.setOnQueryTextListener(this);
    mSearchView.setSubmitButtonEnabled(true);
    mSearchView.setQueryHint("Available Routes");


  }

  @Override
  public boolean onQueryTextSubmit(String s) {
    // Returning false lets the SearchView do its default submit handling; filtering has already
    // happened on each text change.
    return false;
  }

  @Override
  public boolean onQueryTextChange(String s) {
    // Runs for every edit, including clearing the text, so the list follows the query as it is
    // typed.
    adapter.filter(s);
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recycler_view_searchview);
    // Must come after setContentView, because binding looks the search view up in the inflated
    // layout.
    ButterKnife.bind(this);
    context = this;
    recyclerView = findViewById(R.id.recycle_view);
    toolbarView = findViewById(R.id.included_toolbar_show_routes_1);
    toolbar = (Toolbar) toolbarView.findViewById(R.id.tool_bar);
    setupToolbar();
    dbHelper = new BusRouteDbHelper(context);
    if (!context.getDatabasePath("upsrctbusrrots").exists()) {
      // closed before the copy, so no open write-ahead log hides the copied file
      dbHelper.getReadableDatabase().close();
      // On failure only a long toast is shown, and setup goes on to query the database as it
      // stands.
      if (!copyDatabase(context)) {
        Toast.makeText(context, "copy database error", Toast.LENGTH_LONG).show();
      }
    }


    layoutManager = new LinearLayoutManager(context);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    routes = dbHelper.getRoutes();
    // The comparator fixes the order the adapter shows, both before and after filtering.
    Collections.sort(routes, new RouteComparator());
    adapter = new RouteSearchAdapter(context, routes);
    recyclerView.setAdapter(adapter);
    setupSearchView();


  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      // The up arrow only finishes this activity; the super call still runs and its result is
      // returned.
      finish();
    }

    return super.onOptionsItemSelected(item);
  }
}
