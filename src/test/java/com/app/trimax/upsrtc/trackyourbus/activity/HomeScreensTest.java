/*
 * Checks the app's navigation and small screens under Robolectric by clicking views and reading,
 * from the activity's shadow, the intent that the click started. It covers the main screen's tiles
 * and drawer rows, the exit confirmation, the one-time call-permission request, the track-your-bus
 * hub, the about screen's links and helpline, the privacy text and the language setting.
 * clickAndGetStarted takes the next started intent out of the shadow's queue, so each call sees
 * only what its own click started, and it returns null when the click started nothing.
 */
package com.app.trimax.upsrtc.trackyourbus.activity;

import static com.app.trimax.upsrtc.trackyourbus.ServerTestSupport.goOffline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.trimax.upsrtc.trackyourbus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    private static Intent clickAndGetStarted(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Compares class names through the intent's component, so it expects an explicit intent; an
     * intent without a component makes getComponent() null and throws.
     */
    private static void assertOpens(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void mainScreenButtonsAndDrawerRowsOpenTheirScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        assertOpens(PlanYourTripActivity.class, clickAndGetStarted(main, R.id.linear_layout_plan_your_trip));
        assertOpens(SourceToDestinationActivity.class, clickAndGetStarted(main, R.id.layout_source_to_destination));
        assertOpens(ShowRoutesActivity.class, clickAndGetStarted(main, R.id.layout_show_routes));
        assertOpens(PNRActivity.class, clickAndGetStarted(main, R.id.layout_tack_my_pnr));
        assertOpens(ETAShowRoutesActivity.class, clickAndGetStarted(main, R.id.layout_eta));
        assertOpens(TrackMyBusActivity.class, clickAndGetStarted(main, R.id.linear_layout_track_bus));
        assertOpens(FeedBackActivity.class, clickAndGetStarted(main, R.id.linear_layout_feedback));
        assertOpens(AboutUsActivity.class, clickAndGetStarted(main, R.id.linear_layout_about_us));
        Intent nearOne = clickAndGetStarted(main, R.id.linear_layout_track_your_near_one);
        assertOpens(MapsActivity.class, nearOne);
        // The near-one tile opens the map with the same "key" extra that MapsTest's openNearOne
        // sets.
        assertEquals("Track Your Near One", nearOne.getStringExtra("key"));

        ListView navList = main.findViewById(R.id.navList);
        // Makes the ListView lay out its adapter rows, so getChildCount and getChildAt see real
        // children.
        shadowOf(navList).populateItems();
        Class<?>[] rows = {PlanYourTripActivity.class, SourceToDestinationActivity.class,
                PNRActivity.class, ETAShowRoutesActivity.class, FeedBackActivity.class,
                AboutUsActivity.class, PrivacyPolicyActivity.class, SettingActivity.class};
        // the header view comes first
        assertEquals(rows.length + 1, navList.getChildCount());
        // Child 0 is the header, so rows[i] sits at child i + 1; for example child 1 opens
        // PlanYourTripActivity and child 8 opens SettingActivity.
        for (int i = 0; i < rows.length; i++) {
            navList.getChildAt(i + 1).performClick();
            assertOpens(rows[i], shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void backOnTheMainScreenAsksBeforeItExits() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        // The first back press only shows the confirmation dialog; the negative button must leave
        // the screen running.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work posted by the button click before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theMainScreenAsksForTheCallPermissionOnceAndTakesNoForAnAnswer() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The request is made during setup itself, with no click, and CALL_PHONE is the first
        // permission asked for.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);

        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // The denial triggers no new request: the last recorded request is still the very same
        // object as before.
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void trackYourBusHubOpensItsFourScreens() {
        TrackMyBusActivity hub = Robolectric.setupActivity(TrackMyBusActivity.class);

        assertOpens(ShowRoutesActivity.class, clickAndGetStarted(hub, R.id.layout_show_routes));
        assertOpens(SourceToDestinationActivity.class, clickAndGetStarted(hub, R.id.layout_source_to_destination));
        assertOpens(PNRActivity.class, clickAndGetStarted(hub, R.id.layout_tack_my_pnr));
        assertOpens(ETAShowRoutesActivity.class, clickAndGetStarted(hub, R.id.layout_eta));
    }

    @Test
    public void aboutUsOpensLinksWhenOnlineAndDialsOnceCallPermissionIsGranted() {
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);

        // The social links are started as intents whose data is their page address.
        Intent facebook = clickAndGetStarted(about, R.id.image_button_facebook);
        assertEquals("https://www.facebook.com/citybuspage/", facebook.getDataString());
        Intent twitter = clickAndGetStarted(about, R.id.image_button_twitter);
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertTrue(twitter.getDataString().startsWith("https://twitter.com/"));
        // WhatsApp isn't installed, so its store page opens
        Intent whatsApp = clickAndGetStarted(about, R.id.image_button_whatsapp);
        // The fallback intent targets the store listing by package id.
        assertTrue(whatsApp.getDataString().contains("id=com.whatsapp"));

        // the helpline asks for the call permission; once it is granted, one tap dials
        clickAndGetStarted(about, R.id.textview_module_name);
        // The first tap on the helpline only asks for the permission; the intent that tap returned
        // is ignored.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(about).getLastRequestedPermission().requestedPermissions[0]);
        // Granted at application level, so the next tap finds the permission held and dials
        // straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent dial = clickAndGetStarted(about, R.id.textview_module_name);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the helpline number as a tel: URI.
        assertEquals("tel:149", dial.getDataString());
    }

    @Test
    public void aboutUsLinksNeedAConnection() {
        // Goes offline before the screen is built, so both link taps start nothing and return
        // null.
        goOffline();
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);

        assertNull(clickAndGetStarted(about, R.id.image_button_facebook));
        assertNull(clickAndGetStarted(about, R.id.image_button_twitter));
    }

    @Test
    public void privacyPolicyShowsItsText() {
        PrivacyPolicyActivity policy = Robolectric.setupActivity(PrivacyPolicyActivity.class);

        TextView text = policy.findViewById(R.id.txtPrivacyPolicy);
        assertEquals(policy.getString(R.string.privacy_policy_text), text.getText().toString());
        // Without this check, two empty strings would also pass the equality above.
        assertFalse(text.getText().toString().isEmpty());
    }

    @Test
    public void choosingHindiSavesItAndTheNextScreenShowsHindi() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // Read before switching, while the default English resources are still in effect.
        String englishTitle = settings.getString(R.string.plan_your_trip);

        ((RadioButton) settings.findViewById(R.id.radio_button_hindi)).setChecked(true);

        // Checking the radio alone is enough: it stores "hi" under "Saved Locale" in the
        // "Location" preferences and starts MainActivity.
        assertEquals("hi", settings.getSharedPreferences("Location", Context.MODE_PRIVATE)
                .getString("Saved Locale", null));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertOpens(MainActivity.class, next);
        // Built from the started intent so that it runs after the saved language is applied.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        String hindiTitle = ((TextView) main.findViewById(R.id.linear_layout_plan_your_trip)).getText().toString();
        assertFalse(englishTitle.equals(hindiTitle));
        // U+0900 to U+097F is the Devanagari block, so the title must contain at least one Hindi
        // character and not merely differ from the English one.
        assertTrue(hindiTitle.matches(".*[\\u0900-\\u097F].*"));
    }
}
