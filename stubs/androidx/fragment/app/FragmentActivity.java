// Stand-in for androidx.fragment.app.FragmentActivity (the androidx library is not served here).
// An Activity that hosts androidx fragments: it builds the ones named by <fragment> tags in its
// layouts and passes its resume and pause on to every fragment.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FragmentActivity extends Activity {

    // Ascending, as obtainStyledAttributes needs.
    private static final int[] FRAGMENT_ATTRS = {android.R.attr.name, android.R.attr.id};

    private final FragmentManager fragmentManager = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    /**
     * Called by the layout inflater for each tag; a <fragment> tag naming an androidx Fragment
     * class is built here, any other tag goes to the platform.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, FRAGMENT_ATTRS);
        String className = a.getString(0);
        int id = a.getResourceId(1, View.NO_ID);
        a.recycle();
        if (className == null) {
            className = attrs.getAttributeValue(null, "class");
        }
        Class<?> cls = null;
        try {
            cls = className == null ? null : Class.forName(className, true, getClassLoader());
        } catch (ClassNotFoundException e) {
            // Left to the platform, which reports the missing class.
        }
        if (cls == null || !Fragment.class.isAssignableFrom(cls)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        Fragment fragment;
        try {
            fragment = (Fragment) cls.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot instantiate fragment " + className, e);
        }
        ViewGroup container = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        View view = fragmentManager.add(fragment, container, id);
        if (view == null) {
            throw new IllegalStateException("Fragment " + className + " did not create a view.");
        }
        if (id != View.NO_ID) {
            view.setId(id);
        }
        return view;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragmentManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        fragmentManager.dispatchPause();
        super.onPause();
    }
}
