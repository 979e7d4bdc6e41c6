/*
 * Shows one bus route on a map fragment, with a numbered list of its stops below it. onCreate
 * reads the route id and title from the intent and sets up the views; loadRoutes then posts the id
 * to the stops service. When stops arrive, buildDirectionsUrl turns the first, last and in-between
 * stops into a Directions API request, and loadDirections fetches the road polyline and its
 * bounding corners. drawRoute fits the camera to those corners, draws the line and places one red
 * marker per stop once the map is ready, while it fills the stop list right away. Both network
 * steps check connectivity first and show a progress dialog that each callback dismisses.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;
import com.app.trimax.upsrtc.trackyourbus.Utils.SessionState;
import com.app.trimax.upsrtc.trackyourbus.controller.RouteApi;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.pojo.RouteStop;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowRoutesOnMapActivity extends AppCompatActivity {

  MapFragment mapFragment;
  ListView listView;
  /**
   * Stop positions in busStops order, filled at the same time as markers once the map is ready;
   * list clicks index into both.
   */
  List<LatLng> stopLatLngs;
  /**
   * The two corners returned by the polyline call; drawRoute uses element 1 as the south-west
   * corner and element 0 as the north-east corner.
   */
  List<LatLng> routeBounds;
  GoogleMap googleMap;
  LatLng originLatLng;
  LatLng destinationLatLng;
  LatLng centerLatLng;
  /**
   * Application context held in a static field and overwritten on every onCreate.
   */
  public static Context appContext;
  /**
   * Built by buildRequestParams with only the routeId, and sent as the body of both the stops
   * request and the polyline request.
   */
  private JSONObject requestParams;
  private PolylineOptions polylineOptions;
  private List<LatLng> routeLatLngs;
  private List<RouteStop> busStops;
  /**
   * Stays null until the map callback runs, which the list click handler checks before using it.
   */
  private List<Marker> markers;
  private Toolbar toolbar;
  private View toolbarView;
  private TextView routeNameText;
  private TextView distanceText;
  private String routeId;
  private String title;

  /**
   * Joins stops 1 through waypointsSize - 1 as "lat,lng" pairs, which leaves out the first stop
   * and the stop at waypointsSize. With waypointsSize 3 (four stops) it yields stop 1 and stop 2
   * with one bar between them; with waypointsSize 1 the loop does not run and the result is empty.
   */
  @SuppressLint("LongLogTag")
  private StringBuilder buildWaypoints(int waypointsSize, List<RouteStop> wayPointslist) {

    StringBuilder wayPoints = new StringBuilder();

    for (int index = 1; index < waypointsSize; index++) {
      wayPoints.append(wayPointslist.get(index).getLatitude());
      wayPoints.append(",");
      wayPoints.append(wayPointslist.get(index).getLongitude());
      // No bar follows the last pair, so the string always has one fewer separator than pairs.
      if (index != waypointsSize - 1) {
        wayPoints.append("|");
      }
    }
    Log.e("ShowRoutesOnMapActivity --> obtainWayPoints", wayPoints.toString());
    return wayPoints;
  }

  private void loadDirections(List<RouteStop> busstops) {

    // The URL is built before the connectivity check, so originLatLng and destinationLatLng are
    // set even when offline.
    String url = buildDirectionsUrl(busstops);

    if (AppUtils.isNetworkAvailable(this)) {
      AppUtils.showProgressDialog(this, "", "Loading Maps...");
      RouteApi.fetchRoutePolyline(url, requestParams, Request.Method.POST, new ResponseCallback() {
        @Override
        public void onSuccess(Object response) {
          AppUtils.dismissProgressDialog();
          // The response is a list whose first element holds the decoded route points and whose
          // second holds the bounding corners; both casts are unchecked.
          List results = (List) response;
          routeLatLngs = (List<LatLng>) results.get(0);
          routeBounds = (List<LatLng>) results.get(1);
          polylineOptions = new PolylineOptions();
          polylineOptions.addAll(routeLatLngs);
          polylineOptions.width(5.0F);
          polylineOptions.color(ContextCompat.getColor(ShowRoutesOnMapActivity.this, R.color.colorPrimaryDark));
          // Drawing waits for this response, so the distance text and the stop list also appear
          // only after the polyline has loaded.
          drawRoute(routeBounds);

        }

        @Override
        public void onFailure(Object e) {
          AppUtils.dismissProgressDialog();
          Toast.makeText(ShowRoutesOnMapActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
        }
      });

    } else {
      // Offline, nothing is requested and the map and list stay empty.
      Toast.makeText(ShowRoutesOnMapActivity.this, R.string.internet_connection_is_not_available,
          Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Map work is deferred to getMapAsync, but the distance text and the stop list are set at once,
   * so the list can be tapped before any marker exists.
   */
  private void drawRoute(List<LatLng> corners) {
    mapFragment.getMapAsync(new OnMapReadyCallback() {
      @Override
      public void onMapReady(GoogleMap map) {
        googleMap = map;
        LatLngBounds bounds = new LatLngBounds(corners.get(1), corners.get(0));
        // Takes the stop at index size / 2 - 1, for example index 4 when there are 10 stops.
        centerLatLng = new LatLng(Double.parseDouble(busStops.get(busStops.size() / 2 - 1).getLatitude()),
            Double.parseDouble(busStops.get(busStops.size() / 2 - 1).getLongitude()));
        // A padding of 0 fits the route bounds to the edges of the map view.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
        map.addPolyline(polylineOptions);
        addMarkers(map);
      }

      // Builds every position first and then one marker per position, so stopLatLngs, markers and
      // busStops all share the same indices.
      private void addMarkers(GoogleMap map) {
        stopLatLngs = new ArrayList<>();
        markers = new ArrayList<>();
        for (int index = 0; index < busStops.size(); index++) {
          Double latitude = Double.parseDouble(busStops.get(index).getLatitude());
          Double langitude = Double.parseDouble(busStops.get(index).getLongitude());
          stopLatLngs.add(new LatLng(latitude, langitude));
        }
        for (int index = 0; index < stopLatLngs.size(); index++) {
          MarkerOptions options = new MarkerOptions();
          options.position(stopLatLngs.get(index));
          // Titles are numbered from 1, matching the numbers shown in the list rows.
          options.title((index + 1) + " " + busStops.get(index).getStopName());
          Marker marker =
              map.addMarker(options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
          markers.add(marker);

        }

      }
    });
    // The distance comes from the shared SessionState value, not from either response handled
    // here.
    distanceText.setText(
        "Total Distance ( " + SessionState.routeDistance + "km)");
    listView.setAdapter(new RouteStopAdapter(ShowRoutesOnMapActivity.this, busStops));
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (markers == null) {
          return;
        }
        // Position 0 is the header spacer from addListPadding, so row i maps to stop i - 1; the
        // header and footer were added as non-selectable, so they raise no clicks.
        markers.get(i - 1).showInfoWindow();
        LatLng latLng = new LatLng(stopLatLngs.get(i - 1).latitude, stopLatLngs.get(i - 1).longitude);
        // Centers on the tapped stop at a fixed zoom of 8 instead of keeping the whole-route
        // bounds.
        CameraPosition cameraPosition =
            new CameraPosition.Builder().target(latLng).zoom(8.0F).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
      }
    });
  }

  private String buildDirectionsUrl(List<RouteStop> busStops) {
    StringBuilder url = new StringBuilder("");
    //--------------------source bus Stop------------------------
    String sourceStopName = busStops.get(0).getStopName();
    // Double.parseDouble throws NumberFormatException if a stop's coordinate text is not a number,
    // and the same holds for every parse in this class.
    Double latitude = Double.parseDouble(busStops.get(0).getLatitude());
    Double langitude = Double.parseDouble(busStops.get(0).getLongitude());
    originLatLng = new LatLng(latitude, langitude);
    Log.e("ShowRoutesOnMapActivity --> makingUrlForGoogleDirectionApiSource Bus Stop Details",
        "" + originLatLng.latitude + originLatLng.longitude + " " + sourceStopName);

    //--------------------destination bus Stop------------------------
    int waypointsSize = busStops.size() - 1;
    // waypointsSize is the index of the last stop, so with 5 stops it is 4 and the destination is
    // busStops.get(4).
    String destinationStopName = busStops.get(waypointsSize).getStopName();
    Double latitude1 = Double.parseDouble(busStops.get(waypointsSize).getLatitude());
    Double langitude1 = Double.parseDouble(busStops.get(waypointsSize).getLongitude());
    destinationLatLng = new LatLng(latitude1, langitude1);
    Log.e("ShowRoutesOnMapActivity --> Destination Bus Stop Details",
        "" + destinationLatLng.latitude + destinationLatLng.longitude + " " + destinationStopName);

    //--------------------waypoints bus stops bus Stop------------------------
    StringBuilder wayPoints = buildWaypoints(waypointsSize, busStops);

    url.append("https://maps.googleapis.com/maps/api/directions/json?");

    //--------------------joining all with GooggleDirApi------------------------
    url.append("origin=" + originLatLng.latitude + "," + originLatLng.longitude);
    url.append("&");
    url.append("destination=" + destinationLatLng.latitude + "," + destinationLatLng.longitude);
    url.append("&");
    // The via: prefix is written once, in front of the whole bar-separated list from
    // buildWaypoints.
    url.append("waypoints=via:" + wayPoints.toString());
    url.append("&");
    url.append("key=YOUR_GOOGLE_MAPS_API_KEY");
    // The logged copy is cut at the last key= and masked, so the key value itself is not written
    // to the log.
    Log.e("URL", url.substring(0, url.lastIndexOf("key=")) + "key=***");
    return url.toString();
  }

  private void loadRoutes() {
    // The params are rebuilt before the connectivity check, so they are ready for both the stops
    // request and the later polyline request.
    buildRequestParams();
    if (AppUtils.isNetworkAvailable(this)) {
      AppUtils.showProgressDialog(this, "", "Loading Maps...");
      RouteApi.fetchRouteStops("http://203.0.113.10:8082/TransitWebService/API/showRouteBasedAllStop", requestParams, Request.Method.POST,
          new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
              AppUtils.dismissProgressDialog();
              busStops = (List<RouteStop>) response;
              Log.e("Sucess Object", " " + busStops.size());
              // An empty stop list ends the flow here: no directions request is made, and no map
              // or list is filled.
              if (busStops.size() > 0) {
                loadDirections(busStops);
              }
            }

            @Override
            public void onFailure(Object e) {
              AppUtils.dismissProgressDialog();
              Toast.makeText(ShowRoutesOnMapActivity.this, e.toString(), Toast.LENGTH_SHORT).show();

            }
          });
    } else {
      Toast.makeText(ShowRoutesOnMapActivity.this, R.string.internet_connection_is_not_available,
          Toast.LENGTH_SHORT).show();
    }

  }

  private void initViews() {
    mapFragment =
        (MapFragment) getFragmentManager().findFragmentById(R.id.fragment_show_routes_on_map);
    listView = findViewById(R.id.list_routes);
    toolbarView = findViewById(R.id.included_toolbar_show_routes_map);
    toolbar = (Toolbar) toolbarView.findViewById(R.id.tool_bar);
    routeNameText = findViewById(R.id.text_view_route_name);
    distanceText = findViewById(R.id.textview_total_route_distance);
    // routeNameText must already be found, because setupToolbar writes the title into it.
    setupToolbar();
    addListPadding();
  }

  private void setupToolbar() {
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle("");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    TextView moduleName = (TextView) toolbarView.findViewById(R.id.txt_module_name);
    moduleName.setText(getResources().getString(R.string.show_routes));
    routeNameText.setText(title);
    ImageView moduleImg = (ImageView) toolbarView.findViewById(R.id.img_module_image);
    moduleImg.setBackgroundResource(R.drawable.ic_mapicon);
    ImageButton homeButton = (ImageButton) toolbarView.findViewById(R.id.image_button_home);
    // Goes straight to MainActivity and finishes this screen; the up arrow only finishes.
    homeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(ShowRoutesOnMapActivity.this, MainActivity.class);
        startActivity(intent);
        ShowRoutesOnMapActivity.this.finish();
      }
    });
  }

  /**
   * Adds 4-pixel non-selectable spacer views above and below the rows and removes the dividers;
   * the header shifts every row position by one, which the click handler undoes.
   */
  private void addListPadding() {
    View headerView = new View(this);
    headerView.setMinimumHeight(4);
    listView.addHeaderView(headerView, null, false);
    View footerView = new View(this);
    footerView.setMinimumHeight(4);
    listView.addFooterView(footerView, null, false);
    listView.setDivider(null);
    listView.setDividerHeight(0);

  }

  /**
   * getStringExtra returns null for a missing extra; title is shown as the route name and routeId
   * becomes the request body.
   */
  private void readIntentExtras() {
    routeId = getIntent().getStringExtra("routeId");
    title = getIntent().getStringExtra("title");
  }

  private void buildRequestParams() {
    requestParams = new JSONObject();
    try {
      requestParams.put("routeId", routeId);
    } catch (JSONException e) {
      // A JSONException is only printed, which leaves an object without routeId that is still
      // sent.
      e.printStackTrace();
    }

  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_show_routes_on_map);
    appContext = getApplicationContext();
    // Order matters: the extras must be read before initViews shows the title, and the views must
    // exist before loadRoutes, whose callbacks fill them.
    readIntentExtras();
    initViews();
    loadRoutes();
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      // The up arrow only finishes this activity; the super call still runs.
      finish();
    }
    return super.onOptionsItemSelected(item);
  }



  /**
   * Adapter for the stop list, built on the same busStops list the markers come from; item ids are
   * just positions.
   */
  public class RouteStopAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<RouteStop> stops;

    public RouteStopAdapter(Context context, List<RouteStop> stops) {
      this.context = context;
      this.stops = stops;
      this.inflater = (LayoutInflater) this.context.getSystemService(LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
      return stops.size();
    }

    @Override
    public Object getItem(int position) {
      return stops.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      try {

        final ViewHolder holder;
        // A recycled row carries its ViewHolder in its tag, so the view lookups run only once per
        // inflated row.
        if (convertView == null) {
          holder = new ViewHolder();
          convertView = inflater.inflate(R.layout.custome_listview_route_details, parent, false);
          holder.nameView = convertView.findViewById(R.id.tv_bus_stop_name);
          holder.codeView = convertView.findViewById(R.id.tv_bus_stop_code);
          holder.indexView = convertView.findViewById(R.id.rout_highlite);
          convertView.setTag(holder);
        } else {
          holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(stops.get(position).getStopName());
        // The 1-based row number matches the number in the marker's title.
        holder.indexView.setText(String.valueOf(position + 1));

      } catch (Exception e) {
        // Any exception while binding is printed, and the row is returned as far as it got.
        e.printStackTrace();
      }
      return convertView;
    }

    public class ViewHolder {
      TextView codeView;
      TextView nameView;
      TextView indexView;
    }
  }
}
