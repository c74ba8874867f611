package android.support.v4.app;

import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Stand-in for the Android support library's FragmentStatePagerAdapter: one fragment a page, made
 * by getItem when a page is first needed and removed again when the pager lets it go.
 */
public abstract class FragmentStatePagerAdapter {
    private final FragmentManager fragmentManager;
    private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            // A fragment the system restored after re-creation is taken up again.
            fragment = fragmentManager.find("page:" + position);
            if (fragment == null) {
                fragment = getItem(position);
                fragmentManager.add(container.getId(), fragment, "page:" + position);
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        fragmentManager.remove((Fragment) object);
    }
}
