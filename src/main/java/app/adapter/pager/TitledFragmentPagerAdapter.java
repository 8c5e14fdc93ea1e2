/*
 * Serves a caller-built list of fragments to a ViewPager through FragmentStatePagerAdapter, with
 * an optional parallel list of titles. Both lists are stored by reference, so the caller's later
 * changes to them show through.
 */
package app.adapter.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import androidx.annotation.Nullable;

import java.util.List;

public class TitledFragmentPagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    public List<String> mTitles;


    /**
     * With no titles, getPageTitle falls back to the superclass result.
     */
    public TitledFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public TitledFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance for the position; it does not create a new fragment.
        return fragments.get(position);
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments, or get(position) throws.
        return mTitles != null ? mTitles.get(position) : super.getPageTitle(position);
    }
}
