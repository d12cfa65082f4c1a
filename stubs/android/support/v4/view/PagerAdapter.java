// Stand-in for the support library's PagerAdapter (android.support.v4.view.PagerAdapter), written from this app's calls.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    ViewPager pager;

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract boolean isViewFromObject(View view, Object object);

    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public void notifyDataSetChanged() {
        if (pager != null) {
            // Recreates the page; the library keeps pages getItemPosition reports unchanged.
            pager.populate();
        }
    }
}
