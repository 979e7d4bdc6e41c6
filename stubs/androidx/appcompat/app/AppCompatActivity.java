// Stand-in for androidx.appcompat.app.AppCompatActivity (the androidx library is not served
// here). A FragmentActivity that can use a Toolbar from its layout as its action bar.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    private ActionBar supportActionBar;

    /** Makes the toolbar this activity's action bar; the window's own bar, if any, is hidden. */
    public void setSupportActionBar(Toolbar toolbar) {
        if (toolbar == null) {
            supportActionBar = null;
            return;
        }
        android.app.ActionBar windowBar = getActionBar();
        if (windowBar != null) {
            windowBar.hide();
        }
        supportActionBar = new ActionBar(this, toolbar);
    }

    public ActionBar getSupportActionBar() {
        return supportActionBar;
    }
}
