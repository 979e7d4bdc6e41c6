// Stand-in for androidx.fragment.app.FragmentPagerAdapter (the androidx library is not served
// here). A PagerAdapter whose pages are fragments: each page's fragment comes from getItem and is
// attached through the FragmentManager, its view added to the ViewPager.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        View view = fragmentManager.add(fragment, container, container.getId());
        if (view != null) {
            container.addView(view);
        }
        return fragment;
    }
}
