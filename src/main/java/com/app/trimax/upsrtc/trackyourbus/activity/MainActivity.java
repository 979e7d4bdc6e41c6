/*
 * Builds the app's home screen: a set of buttons and a side navigation drawer, each leading to a
 * feature screen through startActivity. The buttons, whether bound by ButterKnife or found in
 * onCreate, all share this activity's onClick, which picks the target screen by view id. The
 * drawer's ListView gets a header and a RouteListAdapter whose row positions index three parallel
 * structures: navIcons, navTitles and the switch in the row click listener. onCreate also asks for
 * the CALL_PHONE permission, recording the answer in a static flag, and stores the result of
 * SessionChecker.check(). Pressing back asks for confirmation before finishing.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.SessionChecker;


public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    ListView navList;
    int[] navIcons;
    String[] navTitles;
    Context context;
    ImageView logoView;
    TextView appNameView;
    @BindView(R.id.tool_bar_main)
    Toolbar tool_bar_main;
    String title;
    @BindView(R.id.linear_layout_feedback)
    Button layoutFeedback;
    @BindView(R.id.linear_layout_track_your_near_one)
    Button layoutTrackYourNearOne;
    @BindView(R.id.linear_layout_plan_your_trip)
    Button layoutPlanYourTrip;
    Button showRoutesButton;
    Button sourceToDestButton;
    Button pnrButton;
    Button etaButton;
    Button aboutUsButton;
    /**
     * Starts as true and is replaced in onCreate by the value returned from
     * SessionChecker.check().
     */
    Boolean versionOk = true;

    private DrawerLayout drawerLayout;


    /**
     * The request code sent with the CALL_PHONE request; onRequestPermissionsResult does not
     * compare against it.
     */
    private final int permissionRequestCode = 10;
    /**
     * Because it is static, the last known answer is shared by every instance of this activity and
     * outlives any single instance for as long as the process lives.
     */
    private static boolean callPermissionGranted;

    /*Drawerlayout for home page*/

    private void setupDrawer() {
        // The toggle links the drawer to the toolbar's navigation button. The two strings are the
        // descriptions for the open and closed states, and the overridden callbacks only defer to
        // the superclass.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, tool_bar_main, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Sets the toggle's indicator to the drawer's current open or closed state after the
        // toggle is created.
        actionBarDrawerToggle.syncState();

    }

    /**
     * When the permission is already held, the flag is set at once. Otherwise the system dialog is
     * shown and the answer arrives later in onRequestPermissionsResult, so the flag can still be
     * false right after this method returns.
     */
    private void requestCallPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, permissionRequestCode);
        } else {
            callPermissionGranted = true;
        }
    }

    /**
     * Only the first grant result is read, and the request code is not checked. An empty result
     * array, which a cancelled request can produce, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPermissionGranted = true;
        } else {

            callPermissionGranted = false;
        }
    }


    /**
     * Needs context to be set already, because both this method and RouteListAdapter's field
     * initializer read it. The icon and title arrays must keep the same length and order as the
     * cases in the row click switch; getCount uses the icon count, so a missing title would fail
     * with an index error. The header is inflated with no parent and added as the list's first
     * row.
     */
    public void initViews() {

        /*Initializing the views*/
        navList = findViewById(R.id.navList);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        title = getTitle().toString();
        /*
        creating arrays for custom navgation bar icons and names*/
        navIcons = new int[]{R.drawable.travel_icon, R.drawable.sourcetodestination_icon, R.drawable.pnr_icon, R.drawable.eta_icon, R.drawable.feedback_icon, R.drawable.about_us_icon,R.drawable.ic_lock_black,R.drawable.ic_settings};
        // Eight entries, one for each icon above, indexed 0 to 7.
        navTitles = new String[8];
        navTitles[0] = context.getString(R.string.plan_your_trip);
        navTitles[1] = context.getString(R.string.source_to_destination);
        navTitles[2] = context.getString(R.string.track_by_pnr);
        navTitles[3] = context.getString(R.string.eta);
        navTitles[4] = context.getString(R.string.feedback);
        navTitles[5] = context.getString(R.string.about_us);
        navTitles[6] = context.getString(R.string.privacy_policy_eng);
        navTitles[7] = context.getString(R.string.settiing);

        View header = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.nav_header, null);

        logoView = (ImageView) header.findViewById(R.id.logo);
        appNameView = (TextView) header.findViewById(R.id.app_name);
        navList.addHeaderView(header);
        navList.setAdapter(new RouteListAdapter(this, navIcons, navTitles));
        setupDrawer();
        // These calls depend on onCreate having already called setSupportActionBar with the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Replaces the default back behaviour with a confirmation dialog. Because super is not called,
     * only "Yes" finishes the activity, and "No" just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit Application");
        builder.setMessage("Do You Really Want To Exit");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        builder.show();

    }

    /**
     * An inner, non-static class, so it can start activities, close drawerLayout and reach navList
     * of the enclosing MainActivity.
     */
    public class RouteListAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        int[] icons;
        String[] titles;
        Context context;
        /**
         * Loaded from the app assets when the adapter is constructed, through MainActivity's
         * context field, so that field must be set before new RouteListAdapter runs.
         */
        Typeface typeface = Typeface.createFromAsset(MainActivity.this.context.getAssets(), "fontawesome-webfont.ttf");

        public RouteListAdapter(Context context, int[] icons, String[] titles) {
            this.icons = icons;
            this.titles = titles;
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return icons.length;
        }

        /**
         * Items are just their positions; clicks are handled by listeners on each row, not through
         * getItem.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row on every call without reusing convertView, and gives each row its
         * own listener that captures its position. Because the listener sits on the row view,
         * position is the adapter index and is not shifted by the header that ListView adds above
         * the rows. For example, the third row has position 2, so it opens PNRActivity.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RowViewHolder holder = new RowViewHolder();
            View rowView;
            rowView = inflater.inflate(R.layout.navigation_drawer_list_row, parent, false);

            holder.icon = (ImageView) rowView.findViewById(R.id.txtListItemIcon);
            holder.text = (TextView) rowView.findViewById(R.id.txtListItemText);
            holder.icon.setImageResource(icons[position]);
            holder.text.setText(titles[position]);
            navList.setDivider(null);

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions 0 to 7 match navTitles; a position with no case still closes the
                    // drawer through the call after the switch.
                    switch (position) {
                        case 0:
                            startActivity(new Intent(MainActivity.this, PlanYourTripActivity.class));
                            drawerLayout.closeDrawers();
                            break;
                        case 1:
                            startActivity(new Intent(MainActivity.this, SourceToDestinationActivity.class));
                            drawerLayout.closeDrawers();
                            break;
                        case 2:
                            startActivity(new Intent(MainActivity.this, PNRActivity.class));
                            drawerLayout.closeDrawers();
                            break;
                        case 3:
                            startActivity(new Intent(MainActivity.this, ETAShowRoutesActivity.class));
                            drawerLayout.closeDrawers();
                            break;
                        case 4:
                            startActivity(new Intent(MainActivity.this, FeedBackActivity.class));
                            drawerLayout.closeDrawers();
                            break;
                        case 5:
                            startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
                            drawerLayout.closeDrawers();
                            break;

                        case 6:
                            startActivity(new Intent(MainActivity.this, PrivacyPolicyActivity.class));
                            drawerLayout.closeDrawers();
                            break;
                        case 7:
                            startActivity(new Intent(MainActivity.this, SettingActivity.class));
                            drawerLayout.closeDrawers();
                            break;
                    }
                    drawerLayout.closeDrawers();
                }
            });
            return rowView;
        }

        /**
         * Holds the icon and text views of a drawer row.
         */
        public class RowViewHolder {
            ImageView icon;
            TextView text;

        }
    }

    @Override
    public void onClick(View v) {

        // The cases are resource ids of the home buttons; a click on any id not listed here does
        // nothing.
        switch (v.getId()) {
            case R.id.layout_show_routes:
                startActivity(new Intent(MainActivity.this, ShowRoutesActivity.class));
                break;
            case R.id.layout_source_to_destination:
                startActivity(new Intent(MainActivity.this, SourceToDestinationActivity.class));
                break;
            case R.id.layout_tack_my_pnr:
                startActivity(new Intent(MainActivity.this, PNRActivity.class));
                break;
            case R.id.linear_layout_track_bus:
                startActivity(new Intent(MainActivity.this, TrackMyBusActivity.class));
                break;
            case R.id.linear_layout_track_your_near_one:
                // MapsActivity receives the extra "key" holding this text; the other screens get
                // plain intents.
                Intent mapsIntent = new Intent(MainActivity.this, MapsActivity.class);
                mapsIntent.putExtra("key", "Track Your Near One");
                startActivity(mapsIntent);
                break;
            case R.id.linear_layout_plan_your_trip:
                startActivity(new Intent(MainActivity.this, PlanYourTripActivity.class));
                break;
            case R.id.linear_layout_feedback:
                startActivity(new Intent(MainActivity.this, FeedBackActivity.class));
                break;
            case R.id.layout_eta:
                startActivity(new Intent(MainActivity.this, ETAShowRoutesActivity.class));
                break;
            case R.id.linear_layout_about_us:
                startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binds the toolbar and three buttons; it must follow setContentView and come before those
        // fields are used below.
        ButterKnife.bind(this);
        setSupportActionBar(tool_bar_main);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Runs before context is assigned, so it passes this directly.
        requestCallPermission();
        // Must be set before initViews, which reads context.
        context = this;
        showRoutesButton = (Button) findViewById(R.id.layout_show_routes);
        sourceToDestButton = (Button) findViewById(R.id.layout_source_to_destination);

        pnrButton = (Button) findViewById(R.id.layout_tack_my_pnr);

        etaButton = (Button) findViewById(R.id.layout_eta);
        aboutUsButton = (Button) findViewById(R.id.linear_layout_about_us);

        layoutFeedback.setOnClickListener(this);
        etaButton.setOnClickListener(this);
        layoutTrackYourNearOne.setOnClickListener(this);
        layoutPlanYourTrip.setOnClickListener(this);
        showRoutesButton.setOnClickListener(this);
        sourceToDestButton.setOnClickListener(this);
        pnrButton.setOnClickListener(this);
        aboutUsButton.setOnClickListener(this);
        // The track-bus view is looked up only to attach the listener, and no field keeps it.
        findViewById(R.id.linear_layout_track_bus).setOnClickListener(this);
        versionOk = new SessionChecker(this).check();
        // Runs last, so context and the toolbar's action bar are already in place.
        initViews();
    }
}
