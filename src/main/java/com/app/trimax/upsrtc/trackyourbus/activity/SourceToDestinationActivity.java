/*
 * Lets the user pick a source stop and a destination stop, optionally swap them, and open the
 * route screen for the pair. Tapping the from row or the to row starts a picker screen for a
 * result with request code 30 or 40. onActivityResult stores the returned id and stop name and
 * shows the name. The two swap icons toggle the swapped flag and exchange the shown names. The
 * submit handler reads that flag to choose which pair of ids goes to RunningAndScheduleActivity,
 * so the stored ids, names and flag are state shared by all these handlers.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;

public class SourceToDestinationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Row containers found by id in onCreate instead of being bound, so they exist only after
     * setContentView has run.
     */
    private RelativeLayout fromLayout, toLayout;
    /**
     * Ids last returned by the two picker screens; submit requires both to be non-null and
     * non-empty.
     */
    private String sourceId, destinationId;
    /**
     * Reversed copies of the ids, taken when the swap-source icon is tapped and after each pick,
     * and sent in place of sourceId and destinationId while swapped is true.
     */
    private String swappedSourceId, swappedDestinationId;
    /**
     * Set true by the swap-source icon and false by the swap-destination icon; only the submit
     * handler reads it.
     */
    private boolean swapped = false;
    /**
     * Display names of the picked stops, kept so the swap icons can exchange or restore the label
     * texts.
     */
    private String sourceBusStop, destinationBusStop;
    @BindView(R.id.txt_source)
    TextView txtSource;
    @BindView(R.id.txt_destination)
    TextView txtDestination;
    @BindView(R.id.image_button_home)
    ImageButton imageButtonHome;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.img_swap_source)
    ImageView imgSwapSource;
    @BindView(R.id.img_swap_destination)
    ImageView imgSwapDestination;
    @BindView(R.id.txt_module_name)
    TextView txtModuleName;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 30 matches the from-row launch in onClick, so this branch fills the side
        // the from row shows: the source, or the destination while swapped. A null data intent
        // leaves the previous choice unchanged.
        if (requestCode == 30) {
            if (data != null) {
                if (swapped) {
                    destinationId = data.getStringExtra("sourceID");
                    destinationBusStop = data.getStringExtra("sourceBusStop");
                } else {
                    sourceId = data.getStringExtra("sourceID");
                    sourceBusStop = data.getStringExtra("sourceBusStop");
                }
                // Black replaces the gray that the swap handlers set when a selection was missing.
                txtSource.setTextColor(Color.BLACK);
                txtSource.setText(data.getStringExtra("sourceBusStop"));
            }
        } else if (requestCode == 40) {


            if (data != null) {
                // The destination picker returns its id under "destinationId", which differs in
                // case from the source key "sourceID"; both keys must match what the pickers put.
                if (swapped) {
                    sourceId = data.getStringExtra("destinationId");
                    sourceBusStop = data.getStringExtra("destinationBusStop");
                } else {
                    destinationId = data.getStringExtra("destinationId");
                    destinationBusStop = data.getStringExtra("destinationBusStop");
                }
                txtDestination.setTextColor(Color.BLACK);
                txtDestination.setText(data.getStringExtra("destinationBusStop"));
            }
        }
        swappedSourceId = destinationId;
        swappedDestinationId = sourceId;
    }

    @Override
    public void onClick(View v) {
        // Messages are collected here and shown once after the switch; branches that show their
        // own toast or leave the screen keep this null.
        Toast toast = null;

        switch (v.getId()) {
            case R.id.txt_source:
            case R.id.relative_layout_from:
                // Without a network the picker is not opened and a toast is queued instead.
                if (AppUtils.isNetworkAvailable(SourceToDestinationActivity.this)) {
                    Intent intentFrom = new Intent(SourceToDestinationActivity.this, SourceDataListActivity.class);
                    // The request code travels both as an extra and as the startActivityForResult
                    // code; onActivityResult matches on the latter.
                    intentFrom.putExtra("requestCode", 30);
                    startActivityForResult(intentFrom, 30);

                } else {
                    toast = Toast.makeText(SourceToDestinationActivity.this, R.string.internet_connection_is_not_available, Toast.LENGTH_SHORT);
                }
                break;

            case R.id.txt_destination:
            case R.id.relative_layout_to:
                Intent intentTo = new Intent(SourceToDestinationActivity.this, DestinationDataListActivity.class);
                intentTo.putExtra("requestCode", 40);
                startActivityForResult(intentTo, 40);
                break;

            case R.id.btn_submit:
                if (AppUtils.isNetworkAvailable(SourceToDestinationActivity.this)) {
                    Log.d("SourceToDestActivity", "sourceId: " + sourceId + " destinationId: " + destinationId);
                    // Checks run in the order network, source, destination, so only the first
                    // missing item is reported.
                    if (sourceId != null && !sourceId.isEmpty()) {
                        if (destinationId!=null && !destinationId.isEmpty()) {

                            // Compares the picked ids rather than the swapped copies, which gives
                            // the same answer because equality is symmetric. On a match both
                            // labels are cleared and the method returns before the queued-toast
                            // step.
                            if (sourceId.equals(destinationId)) {
                                Toast.makeText(SourceToDestinationActivity.this, R.string.both_source_and_destination_same, Toast.LENGTH_SHORT).show();
                                txtDestination.setText("");
                                txtSource.setText("");
                                return;
                            }

                            Intent intent = new Intent(SourceToDestinationActivity.this,
                                    RunningAndScheduleActivity.class);

                            // Example: with source A and destination B picked and swap-source
                            // tapped, swappedSourceId is B and swappedDestinationId is A, so the
                            // next screen gets B as its source, matching the exchanged labels.
                            if (swapped) {
                                intent.putExtra("sourceBusStopID", swappedSourceId);
                                intent.putExtra("destinationBusStopID", swappedDestinationId);
                            } else {
                                intent.putExtra("sourceBusStopID", sourceId);
                                intent.putExtra("destinationBusStopID", destinationId);
                            }

                            // The labels' current text is sent, and it already reflects any swap.
                            intent.putExtra("text_of_source", txtSource.getText().toString().trim());
                            intent.putExtra("text_of_destination", txtDestination.getText().toString().trim());
                            startActivity(intent);

                        } else {
                            toast = Toast.makeText(SourceToDestinationActivity.this, "Select Destination", Toast.LENGTH_SHORT);
                        }
                    } else {
                        toast = Toast.makeText(SourceToDestinationActivity.this, "Select Source", Toast.LENGTH_SHORT);
                    }
                } else {
                    toast = Toast.makeText(SourceToDestinationActivity.this, R.string.internet_connection_is_not_available, Toast.LENGTH_SHORT);
                }
                break;
            case R.id.image_button_home:
                // Finishing after starting MainActivity removes this screen from the back stack.
                Intent home = new Intent(SourceToDestinationActivity.this, MainActivity.class);
                startActivity(home);
                finish();
                break;


        }
        if (toast != null) {
            toast.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source_to_destination);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        txtModuleName.setText(R.string.source_to_destination);
        // Their ids are the ones onClick matches to open the pickers.
        fromLayout = findViewById(R.id.relative_layout_from);
        toLayout = findViewById(R.id.relative_layout_to);

        txtSource.setOnClickListener(this);
        txtDestination.setOnClickListener(this);
        imageButtonHome.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        fromLayout.setOnClickListener(this);
        toLayout.setOnClickListener(this);

        // Exchanges the labels and records reversed ids, then hides this icon and shows the other
        // one, so the next tap undoes the swap.
        imgSwapSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swapped = true;
                imgSwapSource.setVisibility(View.GONE);
                imgSwapDestination.setVisibility(View.VISIBLE);

                txtSource.setText(destinationBusStop);
                txtDestination.setText(sourceBusStop);
                // The reversed ids are captured at the moment of the tap from whatever ids are
                // stored then.
                swappedSourceId = destinationId;
                swappedDestinationId = sourceId;

                // If either side was never picked, both labels fall back to gray hint text and the
                // user is prompted; the swap flag stays set either way.
                if (sourceId == null || destinationId == null) {
                    txtSource.setHint(getResources().getString(R.string.source));
                    txtSource.setTextColor(getResources().getColor(R.color.gray));

                    txtDestination.setHint(getResources().getString(R.string.destination));
                    txtDestination.setTextColor(getResources().getColor(R.color.gray));

                    Toast.makeText(SourceToDestinationActivity.this, R.string.please_select_source_and_destination, Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgSwapDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored ids were never changed by the swap, so clearing the flag is enough
                // for submit to send them in their original order again.
                swapped = false;
                imgSwapDestination.setVisibility(View.GONE);
                imgSwapSource.setVisibility(View.VISIBLE);

                txtSource.setText(sourceBusStop);
                txtDestination.setText(destinationBusStop);

                if (sourceId == null || destinationId == null) {
                    txtSource.setHint(getResources().getString(R.string.source));
                    txtSource.setTextColor(getResources().getColor(R.color.gray));

                    txtDestination.setHint(getResources().getString(R.string.destination));
                    txtDestination.setTextColor(getResources().getColor(R.color.gray));

                    Toast.makeText(SourceToDestinationActivity.this, R.string.please_select_source_and_destination, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up/Home item finishes the screen; the call still goes on to the superclass, whose
        // result is returned.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
