/*
 * Lets the user choose English or Hindi from a radio group. Each change saves the language code in
 * a private preferences file, sets it as the default locale, pushes it into the base context's
 * resources, and then starts MainActivity. The included toolbar's views are looked up by hand in
 * onCreate, and setupToolbar then adds the title, icon and home button. The preferences editor is
 * created in onCreate before the radio listener is set, because saveLanguage writes through it.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.trimax.upsrtc.trackyourbus.R;

import java.util.Locale;

public class SettingActivity extends AppCompatActivity {
    private SharedPreferences       preferences;
    private SharedPreferences.Editor   preferencesEditor;
    /**
     * Static, so the last chosen locale is shared by every instance of this screen.
     */
    private static Locale              locale;
    RadioButton  hindiButton;
    RadioGroup   languageGroup;
    RadioButton  englishButton;
    Toolbar      toolbar;

    /*Views*/
    TextView titleText;
    /*Toolbars*/
    private View includedToolbar;

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView textView = (TextView) includedToolbar.findViewById(R.id.txt_module_name);
        textView.setText(R.string.settiing);
        ImageView imageView = (ImageView) includedToolbar.findViewById(R.id.img_module_image);
        imageView.setBackgroundResource(R.drawable.ic_bus_black);
        ImageButton imageButtonHome = (ImageButton) includedToolbar.findViewById(R.id.image_button_home);
        imageButtonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * An empty code returns before anything is saved or changed. Otherwise the code is saved
     * first, then made the JVM default and written into the base context's configuration; for
     * example "hi" makes later resource lookups prefer resources qualified for hi.
     */
    public void setLocale(String language) {
        if (language.equalsIgnoreCase("")) {
            return;
        }

        locale = new Locale(language);
        saveLanguage(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        // This screen is not finished here. With CLEAR_TOP, if MainActivity is already in the
        // task, the activities above it, including this one, are closed.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void saveLanguage(String language) {
        // Stored under the key Saved Locale in the Location preferences file; commit writes
        // synchronously and returns a success flag that is not checked.
        preferencesEditor.putString("Saved Locale", language);
        preferencesEditor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        /*bind Views*/
        includedToolbar = findViewById(R.id.included_toolbar_setting);
        toolbar = (Toolbar) includedToolbar.findViewById(R.id.tool_bar);
        titleText = (TextView) includedToolbar.findViewById(R.id.txt_module_name);
        languageGroup = (RadioGroup) findViewById(R.id.radio_group_language);
        hindiButton = (RadioButton) findViewById(R.id.radio_button_hindi);
        englishButton = (RadioButton) findViewById(R.id.radio_button_english);
        /*init variable*/
        preferences = getSharedPreferences("Location", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        /*Set text*/
        titleText.setText(R.string.settiing);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Starts as "en", so an ID that matches neither button still switches the app to
                // English.
                String language = "en";
                if (checkedId == R.id.radio_button_english) {
                    language = "en";
                } else if (checkedId == R.id.radio_button_hindi) {
                    language = "hi";
                }
                setLocale(language);
            }
        });
        setupToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
