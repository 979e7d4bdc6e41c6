// Stand-in for androidx.fragment.app.FragmentManager (the androidx library is not served here).
// Keeps the fragments of one FragmentActivity, runs their lifecycle up to the activity's state,
// and finds them by id.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    private final FragmentActivity activity;
    private final List<Fragment> fragments = new ArrayList<>();
    private boolean resumed;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The last added fragment with that id (from a layout tag, or its container's id). */
    public Fragment findFragmentById(int id) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).id == id) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /**
     * Attaches the fragment and builds its view in container (not added to it); if the activity
     * is already resumed, the fragment is resumed too.
     */
    View add(Fragment fragment, ViewGroup container, int id) {
        fragment.activity = activity;
        fragment.id = id;
        fragments.add(fragment);
        fragment.onAttach(activity);
        fragment.onCreate(null);
        fragment.view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        if (resumed) {
            fragment.resumed = true;
            fragment.onResume();
        }
        return fragment.view;
    }

    void dispatchResume() {
        resumed = true;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            if (!fragment.resumed) {
                fragment.resumed = true;
                fragment.onResume();
            }
        }
    }

    void dispatchPause() {
        resumed = false;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            if (fragment.resumed) {
                fragment.resumed = false;
                fragment.onPause();
            }
        }
    }
}
