/*
 * Presents a menu screen whose four panels each open a different tracking screen, alongside a home
 * button and a toolbar up arrow. After the layout is inflated, ButterKnife fills the annotated
 * view fields. The activity then registers itself as the one click listener for all five views,
 * and onClick picks the destination from the tapped view's id. Binding has to come before any
 * field is used, because until then every view field is null.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.trimax.upsrtc.trackyourbus.R;

public class TrackMyBusActivity extends AppCompatActivity implements View.OnClickListener
{

    @BindView(R.id.layout_show_routes)
    LinearLayout layoutShowRoutes;

    @BindView(R.id.layout_source_to_destination)
    LinearLayout layoutSourceToDestination;

    @BindView(R.id.layout_tack_my_pnr)
    LinearLayout layoutPnr;

    @BindView(R.id.layout_eta)
    LinearLayout layoutEta;

    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    @BindView(R.id.txt_module_name)
    TextView txtModuleName;

    @BindView(R.id.image_button_home)
    ImageButton imageButtonHome;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_your_bus);
        // Must follow setContentView so the views exist, and must precede every use of the fields
        // below, which are null until this call.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // The toolbar's own title is blanked; the screen name is shown through txtModuleName a few
        // lines down.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        txtModuleName.setText("TRACK YOUR BUS");

        layoutShowRoutes.setOnClickListener(this);
        layoutSourceToDestination.setOnClickListener(this);
        layoutPnr.setOnClickListener(this);
        layoutEta.setOnClickListener(this);
        imageButtonHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        Intent intent;
        // One listener serves all five views, and the view id chooses what happens; an id not
        // listed here falls through and does nothing.
        switch (view.getId())
        {
            case R.id.layout_show_routes:
                intent= new Intent(TrackMyBusActivity.this,ShowRoutesActivity.class);
                startActivity(intent);
                break;

            case R.id.layout_source_to_destination:
                intent=new Intent(TrackMyBusActivity.this,SourceToDestinationActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_tack_my_pnr:
                intent = new Intent(TrackMyBusActivity.this,PNRActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_eta:
                intent = new Intent(TrackMyBusActivity.this, ETAShowRoutesActivity.class);
                startActivity(intent);
                break;
            // Home starts MainActivity and finishes this screen so it does not stay underneath;
            // the other cases leave this screen on the back stack, so Back returns here.
            case R.id.image_button_home:
                startActivity(new Intent(TrackMyBusActivity.this,MainActivity.class));
                finish();
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only closes the screen; super still runs and its result is what gets
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


}
