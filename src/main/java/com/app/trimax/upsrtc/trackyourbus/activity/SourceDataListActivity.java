/*
 * Lets the user pick a source bus stop by searching a locally stored list of stops. onCreate binds
 * the recycler and search views, sets up the toolbar and, if the database file is missing, copies
 * the bundled database out of the assets. It then loads the stops through
 * BusRouteDbHelper.getBusStops, sorts them with ShowBusStopComparator and passes them to
 * BusStopsAdapter together with isSource and the caller's requestCode. The list stays invisible
 * until the query is non-empty: each submit or text change filters the adapter and shows the list,
 * and clearing the text hides it again.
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
import com.app.trimax.upsrtc.trackyourbus.adapter.BusStopsAdapter;
import com.app.trimax.upsrtc.trackyourbus.database.BusRouteDbHelper;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_ShowBusStops_Db;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

public class SourceDataListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

  public static final String TAG = "SourceDataListActivity";
  @BindView(R.id.recycle_view)
  RecyclerView recyclerView;
  @BindView(R.id.search_view)
  SearchView mSearchView;
  BusRouteDbHelper dbHelper;
  private Context context;
  /**
   * Never changed in the shown code, so the adapter always receives true from this screen.
   */
  private boolean isSource = true;
  private List<M_ShowBusStops_Db> stops;
  private RecyclerView.LayoutManager layoutManager;
  private BusStopsAdapter adapter;
  /**
   * Read from the launching intent, defaulting to 0, and passed unchanged to the adapter.
   */
  private int requestCode;
  private Toolbar toolbar;
  private View toolbarView;

  // Copies the bundled routes database from the assets into the app's databases folder.
  private boolean copyDatabase(Context context) {
    String outFileName = context.getDatabasePath("upsrctbusrrots").getPath();
    // The output file is created anew, so whatever sat at the database path is replaced by the
    // asset's bytes.
    try (InputStream inputStream = context.getAssets().open("upsrctbusrrots");
         OutputStream outputStream = new FileOutputStream(outFileName)) {
      byte[] buff = new byte[1024];
      int length = 0;
      // Copies in 1024-byte chunks until read returns -1 at end of stream.
      while ((length = inputStream.read(buff)) > 0) {
        outputStream.write(buff, 0, length);
      }
      outputStream.flush();
      Log.w("ShowRoutesActivity", "DB copy");
      return true;
    } catch (Exception e) {
      // Any failure is printed and reported as false; both streams are already closed by
      // try-with-resources.
      e.printStackTrace();
    }
    return false;
  }

  private void initRecycler() {
    // Read here, before onCreate builds the adapter that needs it.
    requestCode = getIntent().getIntExtra("requestCode", 0);
    recyclerView.setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(this);
    // Uses the same toolbar include id as the routes screen's layout, since both inflate
    // activity_recycler_view_searchview.
    toolbarView = findViewById(R.id.included_toolbar_show_routes_1);
    toolbar = (Toolbar) toolbarView.findViewById(R.id.tool_bar);
    recyclerView.setLayoutManager(layoutManager);
    setupToolbar();
  }

  private void setupToolbar() {
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle("");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    TextView moduleName = (TextView) toolbarView.findViewById(R.id.txt_module_name);
    moduleName.setText(getResources().getString(R.string.source_bus_stop));
    ImageView moduleImg = (ImageView) toolbarView.findViewById(R.id.img_module_image);
    moduleImg.setBackgroundResource(R.drawable.ic_bus_black);
    ImageButton homeButton = (ImageButton) toolbarView.findViewById(R.id.image_button_home);
    // Goes straight to MainActivity and finishes this screen; the up arrow only finishes.
    homeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(SourceDataListActivity.this, MainActivity.class);
        startActivity(intent);
        SourceDataListActivity.this.finish();
      }
    });
  }

  private void setupSearch() {
    mSearchView.setIconifiedByDefault(false);
    mSearchView.setOnQueryTextListener(this);
    mSearchView.setSubmitButtonEnabled(true);
    mSearchView.setQueryHint(getResources().getString(R.string.source));
  }

  @Override
  public boolean onQueryTextSubmit(String s) {
    // The two checks are complements: a non-empty query filters and shows the list, while an empty
    // one only hides it without calling filter.
    if (s.length() > 0) {
      adapter.filter(s);
      recyclerView.setVisibility(View.VISIBLE);
    }
    if (s.equals("")) {
      recyclerView.setVisibility(View.INVISIBLE);
    }
    // Returning false leaves the SearchView's default submit handling in place.
    return false;
  }

  @Override
  public boolean onQueryTextChange(String s) {
    // Applies the same rule as submit on every keystroke, so clearing the field hides the list at
    // once.
    if (s.length() > 0) {
      adapter.filter(s);
      recyclerView.setVisibility(View.VISIBLE);
    }
    if (s.equals("")) {
      recyclerView.setVisibility(View.INVISIBLE);
    }
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recycler_view_searchview);
    // Must follow setContentView, because both bound fields are looked up in the inflated layout.
    ButterKnife.bind(this);
    context = this;
    initRecycler();
    dbHelper = new BusRouteDbHelper(context);
    if (!context.getDatabasePath("upsrctbusrrots").exists()) {
      // closed before the copy, so no open write-ahead log hides the copied file
      dbHelper.getReadableDatabase().close();
      // On failure only a long toast is shown, and the stops are still queried from the database
      // as it stands.
      if (!copyDatabase(context)) {
        Toast.makeText(context, "copy database error", Toast.LENGTH_LONG).show();
      }
    }
    // Replaces the layout manager set in initRecycler with a new vertical one.
    layoutManager = new LinearLayoutManager(context);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    stops = dbHelper.getBusStops();
    Collections.sort(stops, new ShowBusStopComparator());
    adapter = new BusStopsAdapter(context, stops, isSource, requestCode);
    recyclerView.setAdapter(adapter);
    // The full sorted list is loaded but hidden until the user types.
    recyclerView.setVisibility(View.INVISIBLE);
    setupSearch();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // The up arrow only finishes this activity; the super call still runs and its result is
    // returned.
    if (id == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }
}
