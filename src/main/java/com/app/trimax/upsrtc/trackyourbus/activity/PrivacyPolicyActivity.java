/*
 * Shows the privacy policy text from a string resource in a scrolling TextView, with an icon drawn
 * in a Font Awesome font loaded from the app's assets.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import com.app.trimax.upsrtc.trackyourbus.R;

/**
 * Shows the user the Privacy Policy of the app.
 */

@SuppressLint("NewApi")
public class PrivacyPolicyActivity extends Activity {
    Context context;
    Typeface typeface;
    TextView privacyPolicyText, privacyPolicyIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        context = this;


        // The font is loaded from assets each time the screen is created and is applied only to
        // the icon view.
        typeface = Typeface.createFromAsset(context.getAssets(),
                "fontawesome-webfont.ttf");

        privacyPolicyIcon = (TextView) findViewById(R.id.txtPrivacyPolicyIcon);
        privacyPolicyIcon.setTypeface(typeface);

        privacyPolicyText = (TextView) findViewById(R.id.txtPrivacyPolicy);
        privacyPolicyText.setText(getString(R.string.privacy_policy_text));
        // ScrollingMovementMethod lets the TextView scroll its own long text.
        privacyPolicyText.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the action bar's Up/Home button, goes back
        onBackPressed();
        // Returning true marks every item as handled, so none reaches the superclass.
        return true;
    }
}
