/*
 * Walks the real launch path under Robolectric. It resolves the launcher activity from the
 * manifest, builds it, selects English in the dialog it shows, then builds whichever activity that
 * choice started. After each step it idles the main looper and prints the screen's visible text
 * through a recursive view walk. Assertions stop the run early with a message when the launcher,
 * the dialog or the next activity is missing.
 */
package com.app.trimax.upsrtc.trackyourbus;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its launcher icon would, against the server stand-in, chooses English in the
 * language dialog and prints what each screen shows. Not part of the test suite (its name matches
 * none of Surefire's patterns); run it with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends ServerTestSupport {

    @Test
    public void start() throws Exception {
        // Echoes the server address into the run's output, reading the system property by its
        // literal name.
        System.out.println("server stand-in at " + System.getProperty("trackyourbus.server"));
        Application app = RuntimeEnvironment.getApplication();
        // The launcher is found from the manifest, so the run follows whatever class the app
        // declares instead of naming one.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher activity", launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start and resume, so the splash screen's views exist before the
        // looper is idled.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // This runs tasks already queued on the main looper, so work posted during start-up
        // happens before the screen is printed.
        idle();
        show(splash);

        // getLatestDialog returns the most recently shown dialog, which is expected to be the
        // language choice.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no language dialog", dialog);
        print("language dialog", dialog.getWindow().getDecorView());
        RadioButton english = dialog.findViewById(R.id.rdEnglish);
        english.setChecked(true);
        TextView ok = dialog.findViewById(R.id.btnthikhai);
        System.out.println("> choose " + english.getText() + ", press " + ok.getText());
        // performClick runs the listener at once, and the idle that follows flushes anything the
        // listener posted.
        ok.performClick();
        idle();

        // Robolectric records startActivity calls instead of launching them, so the next screen is
        // built by hand from the recorded intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the language choice opened nothing", next);
        Class<? extends Activity> mainClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(mainClass, next).setup().get();
        idle();
        show(main);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Activity activity) {
        print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen + " ==");
        walk(root);
    }

    /** Prints the text of every visible TextView (buttons and radios included) under view. */
    private static void walk(View view) {
        // An invisible or gone view hides its whole subtree, so returning here skips all of its
        // children too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Newlines are turned into " / " so that each view prints on a single line.
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                System.out.println("  " + text.replace("\n", " / "));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
