/*
 * Serves a caller-supplied list of fragments to a pager, one page per entry, in list order.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference. The page count follows the list's current size, but adding or removing
     * fragments also needs notifyDataSetChanged.
     */
    public final ArrayList<Fragment> fragments;

    @Override
    public int getCount() {
        return fragments.size();
    }

    public FragmentTabAdapter(@NonNull FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance itself, and throws for a position outside the list.
        return fragments.get(position);
    }
}
