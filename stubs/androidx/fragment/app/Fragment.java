// Stand-in for androidx.fragment.app.Fragment (the androidx library is not served here).
// A piece of an activity's screen: its FragmentActivity attaches it, calls onAttach, onCreate and
// onCreateView to get its view, and passes on onResume and onPause.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    FragmentActivity activity;
    View view;
    int id;
    boolean resumed;

    public Fragment() {
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** The activity this fragment is attached to, or null before it is attached. */
    public final FragmentActivity getActivity() {
        return activity;
    }

    public final Resources getResources() {
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity.getResources();
    }
}
