/*
 * Lets the user track a journey either by entering a PNR or by searching vehicle numbers. In PNR
 * mode, onClick checks the input and submitPnr sends it to the server; a success reply split on
 * '&' then opens PNRDetailsActivity with the bus number, service number and boarding time. In
 * vehicle mode, selecting the radio button calls loadVehicles, which fills the recycler view with
 * an adapter and only then wires up the search view, whose query callbacks filter that adapter. A
 * progress dialog is shown before each request and dismissed in every callback branch.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;
import com.app.trimax.upsrtc.trackyourbus.adapter.VehicleNoAdapter;
import com.app.trimax.upsrtc.trackyourbus.callbacks.ResponseCallback;
import com.app.trimax.upsrtc.trackyourbus.controller.PnrTrackingApi;
import com.app.trimax.upsrtc.trackyourbus.controller.VehicleNumbersApi;
import com.app.trimax.upsrtc.trackyourbus.pojo.M_Vehicle_no;
import com.wrapp.floatlabelededittext.FloatLabeledEditText;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PNRActivity extends AppCompatActivity implements View.OnClickListener, SearchView.OnQueryTextListener{

    private EditText pnrInput;
    private Button submitButton;
    /**
     * Trimmed PNR stored by submitPnr and reused by buildPnrJson when the details intent is built.
     */
    private String pnr;
    private String busServiceNumber ;
    private String boardingTime;
    /**
     * Passed to PNRDetailsActivity under the key isActivityCalledFromHomeActivity.
     */
    private  boolean isCalledFromHome;
    private View includedToolbar;
    private Toolbar toolbar;
    private Context context;
    private String busNumber;
    RecyclerView recyclerView;
    /**
     * Full list from the last successful vehicle request, handed to the adapter.
     */
    List<M_Vehicle_no> vehicles;
    private RecyclerView.LayoutManager layoutManager;
    VehicleNoAdapter adapter;
    SearchView searchView;
    FloatLabeledEditText pnrEditText;
    TextView moduleNameText;
    RadioGroup radioGroup;
    RadioButton pnrRadioButton;

    /**
     * Builds the payload forwarded to PNRDetailsActivity from the stored pnr field and the bus and
     * service numbers in the server reply, e.g. pnr AB12, bus_no X, busServiceNumber Y.
     */
    private JSONObject buildPnrJson(String busNo,String serviceNo){

        JSONObject jsonObject = null;

        try {

            jsonObject = new JSONObject();
            jsonObject.put("pnr",pnr);
            jsonObject.put("bus_no",busNo);
            jsonObject.put("busServiceNumber",serviceNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Posts the PNR JSON; the caller has already shown a progress dialog, and every branch here
     * dismisses it.
     */
    private void requestPnrDetails(JSONObject jsonObject){


        if(AppUtils.isNetworkAvailable(PNRActivity.this)) {

            PnrTrackingApi.fetchPnrStatus("https://203.0.113.10:8080/TransitWebService/API/getPNR", Request.Method.POST, jsonObject, new ResponseCallback() {
                @Override
                public void onSuccess(Object responseString) {

                    AppUtils.dismissProgressDialog();

                    // The reply is either one of three literal status strings, each of which
                    // clears the input, or a success record.
                    String res = responseString.toString();

                    if (res.equals("Invalid Pnr")) {

                        Toast.makeText(context, R.string.enter_valid_pnr, Toast.LENGTH_SHORT).show();
                        pnrInput.setText("");
                    } else if(res.equals("Journey Completed")){

                        Toast.makeText(context, "Journey Completed", Toast.LENGTH_SHORT).show();
                        pnrInput.setText("");
                    } else if(res.equals("Old Pnr")){

                        Toast.makeText(context, "Old Pnr", Toast.LENGTH_SHORT).show();
                        pnrInput.setText("");
                    }else {

                        // Expects at least three '&'-separated parts, e.g. 'A & B & C' gives bus
                        // number A, service number B and boarding time C; fewer parts throw
                        // ArrayIndexOutOfBoundsException.
                        String[] data = res.split("&");
                        busNumber = data[0].trim();
                        busServiceNumber = data[1].trim();
                        boardingTime = data[2].trim();


                        Intent in = new Intent(context, PNRDetailsActivity.class);
                        in.putExtra("jsonObject",buildPnrJson(busNumber,busServiceNumber).toString());
                        in.putExtra("boardingTime",boardingTime);
                        in.putExtra("isActivityCalledFromHomeActivity",isCalledFromHome);
                        startActivity(in);

                        // Finishing removes this screen, so pressing back on the details screen
                        // skips it.
                        finish();
                    }


                }

                @Override
                public void onFailure(Object error) {

                    AppUtils.dismissProgressDialog();
                    Toast.makeText(context, R.string.poor_connectivity, Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            Toast.makeText(context, R.string.internet_connection_is_not_available, Toast.LENGTH_SHORT).show();
            AppUtils.dismissProgressDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pnr);

        context = this;

        bindViews();
        moduleNameText = (TextView)includedToolbar.findViewById(R.id.txt_module_name);
        moduleNameText.setText(R.string.track_by_pnr);
       // The AllCaps filter upper-cases characters as they are typed or pasted, so the PNR that is
       // submitted is upper case.
       InputFilter[] filterArray = new InputFilter[1];
       filterArray[0] =  new InputFilter.AllCaps();
       pnrInput.setFilters(filterArray);

       // Selecting vehicle mode reloads the vehicle list every time, and the list stays hidden
       // until a query is typed.
       radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(RadioGroup group, int checkedId) {

               // PNR mode shows the text field and submit button and hides the search controls.
               if(checkedId == R.id.radio_button_pnr){

                   pnrEditText.setVisibility(View.VISIBLE);
                   searchView.setVisibility(View.GONE);
                   recyclerView.setVisibility(View.GONE);
                   submitButton.setVisibility(View.VISIBLE);
                   moduleNameText.setText(R.string.track_your_pnr);
               }

               if(checkedId == R.id.radio_button_vehicle_no){

                   moduleNameText.setText(R.string.track_by_vehicle_no);
                   pnrEditText.setVisibility(View.GONE);
                   searchView.setVisibility(View.VISIBLE);
                   recyclerView.setVisibility(View.INVISIBLE);
                   submitButton.setVisibility(View.GONE);

                   loadVehicles();
               }

           }
       });



    }

    /**
     * Looks up the views; toolbar must be found before setupToolbar uses it, and includedToolbar
     * before onCreate reads the module name text from it.
     */
    private void bindViews(){

        submitButton = (Button) findViewById(R.id.btn_submit_pnr);
        pnrInput = (EditText) findViewById(R.id.txt_pnr);
        includedToolbar = findViewById(R.id.included_toolbar_pnr);
        toolbar = (Toolbar) includedToolbar.findViewById(R.id.tool_bar);

        searchView = (SearchView)findViewById(R.id.search_view);
        recyclerView = (RecyclerView)findViewById(R.id.recycle_view_vehicle_no);


        radioGroup = (RadioGroup)findViewById(R.id.radio_group_vehicle_no);
        pnrRadioButton = (RadioButton)findViewById(R.id.radio_button_pnr);

        pnrEditText = (FloatLabeledEditText)findViewById(R.id.floatLabeledEditText);

        setupToolbar();

        submitButton.setOnClickListener(this);
    }

    /**
     * Sets an empty title, up navigation and the bus icon, and adds a home button that opens
     * MainActivity and finishes this screen.
     */
    private void setupToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ImageView imgModule = (ImageView) includedToolbar.findViewById(R.id.img_module_image);
        imgModule.setBackgroundResource(R.drawable.ic_bus_black);

        ImageButton imgBtnHime = (ImageButton) includedToolbar.findViewById(R.id.image_button_home);
        imgBtnHime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent home = new Intent(PNRActivity.this, MainActivity.class);
                startActivity(home);
                finish();

            }
        });
    }

    /**
     * Stores the trimmed PNR in the field and sends it as the only key of the request body.
     */
    private void submitPnr(){

        pnr = pnrInput.getText().toString().trim();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pnr",pnrInput.getText().toString().trim());

            requestPnrDetails(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty field is rejected first; the radio check then requires one of the two options to be
     * selected, so nothing is sent when neither is.
     */
    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.btn_submit_pnr){

            if(TextUtils.isEmpty(pnrInput.getText())){
                Toast.makeText(context,R.string.enter_valid_pnr,Toast.LENGTH_SHORT).show();
                return;
            }

            if(!(radioGroup.getCheckedRadioButtonId() == R.id.radio_button_pnr ||
                    radioGroup.getCheckedRadioButtonId()== R.id.radio_button_vehicle_no)){

                Toast.makeText(context,R.string.please_select_at_least_one_option,Toast.LENGTH_SHORT).show();

            }else{

                AppUtils.showProgressDialog(PNRActivity.this,"",getResources().getString(R.string.checking_pnr));
                submitPnr();
            }

        }
    }

    /**
     * The up arrow finishes this activity, and the event still goes to the superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called only after the adapter exists, so the query callbacks below always have an adapter to
     * filter.
     */
    private void setupSearchView(){

        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        searchView.setQueryHint(getResources().getString(R.string.search_vehicle_no));
    }

    /**
     * Non-empty text filters the adapter and shows the list, while empty text hides it; returning
     * false leaves the SearchView's default submit handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {

        if(s.length()>0) {
            adapter.filter(s);
            recyclerView.setVisibility(View.VISIBLE);
        }

        if(s.equals("")){
            recyclerView.setVisibility(View.INVISIBLE);
        }

        return false;
    }

    /**
     * Same handling as submit, but run on every keystroke, so the list narrows as the user types.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        if(s.length()>0) {
            adapter.filter(s);
            recyclerView.setVisibility(View.VISIBLE);
        }

        if(s.equals("")){
            recyclerView.setVisibility(View.INVISIBLE);
        }

        return false;
    }

    /**
     * Posts an empty busNo to ask for every scheduled bus, and sets up the list and search view
     * when the result is non-empty; an empty result leaves both unchanged.
     */
    void loadVehicles(){

        HashMap<String ,String> hashMap = new HashMap<>();
        hashMap.put("busNo","");

        if(AppUtils.isNetworkAvailable(PNRActivity.this)) {

            AppUtils.showProgressDialog(PNRActivity.this, "", getResources().getString(R.string.please_wait));
            VehicleNumbersApi.fetchVehicleNumbers("http://203.0.113.10:8080/TransitWebService/API/showAllScheduleBuses", Request.Method.POST, new JSONObject(hashMap), new ResponseCallback() {
                @Override
                public void onSuccess(Object responseString) {

                    AppUtils.dismissProgressDialog();

                    // The cast assumes the callback delivers a list of vehicle records.
                    vehicles = (List<M_Vehicle_no>) responseString;

                    if (vehicles.size() > 0) {

                        // A new layout manager and adapter are created on each load, replacing the
                        // earlier ones.
                        layoutManager = new LinearLayoutManager(PNRActivity.this.context);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setHasFixedSize(true);

                        adapter = new VehicleNoAdapter(PNRActivity.this.context, vehicles);
                        recyclerView.setAdapter(adapter);

                        setupSearchView();

                    }

                }

                @Override
                public void onFailure(Object error) {
                    AppUtils.dismissProgressDialog();

                    Log.e("", "ssssssss" + error.toString());
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }else{

            AppUtils.dismissProgressDialog();
            Toast.makeText(getApplicationContext(), R.string.internet_connection_is_not_available, Toast.LENGTH_SHORT).show();

        }

    }
}
