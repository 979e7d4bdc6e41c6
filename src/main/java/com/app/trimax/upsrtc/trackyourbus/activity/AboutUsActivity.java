/*
 * Shows an about screen with a toolbar, three social-link buttons and a tappable call text, and
 * routes all four taps through one onClick switch keyed on view id. The two web buttons first
 * check the network through AppUtils and then open a browser ACTION_VIEW intent. The messaging
 * button opens a chat if its package is installed, or a store page if not. The call text checks
 * the CALL_PHONE permission before opening the dialer. The toolbar's home button restarts
 * MainActivity and finishes this screen, while the action-bar up item only finishes it.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.trimax.upsrtc.trackyourbus.R;
import com.app.trimax.upsrtc.trackyourbus.Utils.AppUtils;

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    Toolbar toolbar;
    TextView titleView;
    private View toolbarLayout;
    ImageButton facebookButton, twitterButton, whatsappButton;

    TextView callView;
    private final int callPermissionRequestCode = 10;
    /**
     * Static, so the value outlives this activity instance for the life of the process; nothing in
     * this class sets it back to false.
     */
    private static boolean callPermissionGranted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        context = this;
        toolbarLayout = findViewById(R.id.included_toolbar_about_us);
        toolbar = (Toolbar) toolbarLayout.findViewById(R.id.tool_bar);
        titleView = (TextView) toolbarLayout.findViewById(R.id.txt_module_name);
        facebookButton = (ImageButton) findViewById(R.id.image_button_facebook);
        twitterButton = (ImageButton) findViewById(R.id.image_button_twitter);
        whatsappButton = (ImageButton) findViewById(R.id.image_button_whatsapp);
        callView = (TextView) findViewById(R.id.textview_module_name);
        titleView.setText(R.string.about_us);
        setSupportActionBar(toolbar);
        // Blank action-bar title because the toolbar layout shows its own title view, set a few
        // lines above.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        //registers click listeners
        facebookButton.setOnClickListener(this);
        // This activity is the single listener for all four views; onClick tells them apart by
        // view id.
        twitterButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        callView.setOnClickListener(this);
        //#registers click listeners

        ImageButton backImageButton = (ImageButton) toolbarLayout.findViewById(R.id.image_button_home);
        // Unlike the up item in onOptionsItemSelected, this starts MainActivity explicitly before
        // finishing, so it lands there even when this screen was not opened from it.
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AboutUsActivity.this,MainActivity.class));
                finish();
            }
        });
    }

    //starts intent for facebook
    private void openFacebook() {
        // If no app can handle the first URL, startActivity throws ActivityNotFoundException and
        // the second URL is tried; a failure there is not caught and leaves the click handler.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://www.facebook.com/citybuspage/"
                )));
        } catch (ActivityNotFoundException exception) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://facebook.com/samplepage")));
        }
    }
    //#starts intent for Facebook

    //starts intent for Twitter
    private void openTwitter() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://twitter.com/search?q=citybus&src=typd"
                )));
        } catch (ActivityNotFoundException exception) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/")));
        }
    }
    //#starts intent for Twitter

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass is still called after finish so other menu items keep their default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private boolean isPackageInstalled(String packageName) {
        // getPackageInfo throws NameNotFoundException for an absent package, so the exception
        // itself is the "not installed" signal; the GET_ACTIVITIES flag only widens what is
        // fetched.
        PackageManager packageManager = getPackageManager();
        boolean installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException exception) {
            installed = false;
        }

        return installed;
    }

    private void openWhatsApp() {
        Intent whatsAppIntent;

        final String mobileNumber = "9000000000";

        if (isPackageInstalled("com.whatsapp")) {
            whatsAppIntent = new Intent(Intent.ACTION_MAIN);
            // An explicit component targets one activity inside the installed package, so no app
            // chooser appears.
            whatsAppIntent.setComponent(new ComponentName(
                "com.whatsapp",
                "com.whatsapp.Conversation"
            ));
            whatsAppIntent.setType("text/plain");
            // stripSeparators drops formatting characters before the suffix is appended, e.g. "12
            // 34-56" becomes "123456" and then the chat id passed as the "jid" extra.
            String jid = PhoneNumberUtils.stripSeparators(mobileNumber) + "@s.whatsapp.net";
            whatsAppIntent.putExtra("jid", jid);
        } else {
            whatsAppIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp&hl=en")
            );
        }

        // Not wrapped in a try, so an ActivityNotFoundException from either branch escapes the
        // click handler.
        startActivity(whatsAppIntent);
    }

    //requests for Call Permission
    private void requestCallPermission() {
            // The request code passed here is callPermissionRequestCode (10), which a
            // permission-result callback would compare against.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CALL_PHONE}, callPermissionRequestCode);
            } else {
                callPermissionGranted = true;
            }
    }
    //#requests for Call Permission

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.image_button_facebook:
                // Network is checked before the browser intent so the user gets a message instead
                // of a failed page load.
                if (AppUtils.isNetworkAvailable(this)) {
                    openFacebook();
                } else {
                    AppUtils.showMessage(this, getResources().getString(R.string.internet_connection_is_not_available));
                }

                break;

            case R.id.image_button_twitter:
                if (AppUtils.isNetworkAvailable(this)) {
                    openTwitter();
                } else {
                    AppUtils.showMessage(this, getResources().getString(R.string.internet_connection_is_not_available));
                }

                break;

            case R.id.image_button_whatsapp:
                // Unlike the two cases above, no network check is made before this intent.
                openWhatsApp();

                break;

            case R.id.textview_module_name:
                // requestPermissions returns at once and shows its prompt asynchronously, so the
                // flag read next only reflects a permission already held or a flag set by an
                // earlier tap; dialNumber runs on this tap only if it is already true.
                requestCallPermission();
                if (callPermissionGranted) {
                    dialNumber("149");
                }
        }
    }

    //starts the call intent
    private void dialNumber(final String phoneNumber) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in from the "tel:" Uri; the user
            // still has to press call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(callIntent);
        } catch (SecurityException exception) {
        }
    }
    //#starts the call intent
}
