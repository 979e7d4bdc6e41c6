// Stand-in for androidx.appcompat.app.ActionBar (the androidx library is not served here).
// The action bar an AppCompatActivity makes for its Toolbar: the title goes on the toolbar, the
// up button is the toolbar's navigation button, and pressing it hands an item with id
// android.R.id.home to the activity's onOptionsItemSelected.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.widget.Toolbar;

public class ActionBar {

    private final Toolbar toolbar;

    ActionBar(final Activity activity, Toolbar toolbar) {
        this.toolbar = toolbar;
        toolbar.setTitle(activity.getTitle());
        toolbar.setNavigationOnClickListener(v -> {
            // An item outside any shown menu, only to carry the home id to the activity.
            MenuItem home = new PopupMenu(activity, v).getMenu()
                    .add(Menu.NONE, android.R.id.home, Menu.NONE, "Navigate up");
            activity.onOptionsItemSelected(home);
        });
    }

    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    /** Shows the up arrow as the toolbar's navigation button, unless it already shows an icon. */
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        if (!showHomeAsUp) {
            toolbar.setNavigationIcon(null);
        } else if (toolbar.getNavigationIcon() == null) {
            toolbar.setNavigationIcon(icon(toolbar.getContext(), false));
            toolbar.setNavigationContentDescription("Navigate up");
        }
    }

    /** The toolbar shows no home logo, so there is nothing to show or hide. */
    public void setDisplayShowHomeEnabled(boolean showHome) {
    }

    /** The navigation button is always clickable while shown, so there is nothing to change. */
    public void setHomeButtonEnabled(boolean enabled) {
    }

    /** A 24dp white line icon: the up arrow, or the three bars of a drawer toggle. */
    static Drawable icon(Context context, boolean bars) {
        Path path = new Path();
        if (bars) {
            for (int y = 6; y <= 18; y += 6) {
                path.moveTo(3, y);
                path.lineTo(21, y);
            }
        } else {
            path.moveTo(20, 12);
            path.lineTo(4, 12);
            path.moveTo(11, 5);
            path.lineTo(4, 12);
            path.lineTo(11, 19);
        }
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 24, 24));
        drawable.getPaint().setColor(Color.WHITE);
        drawable.getPaint().setStyle(Paint.Style.STROKE);
        drawable.getPaint().setStrokeWidth(2);
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        return drawable;
    }
}
