// Stand-in for androidx.viewpager.widget.PagerAdapter (the androidx library is not served here).
// Supplies a ViewPager's pages: how many, each page's title, and each page's view.
package androidx.viewpager.widget;

import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Adds the view of the page at position to container and returns the page's object. */
    public abstract Object instantiateItem(ViewGroup container, int position);
}
