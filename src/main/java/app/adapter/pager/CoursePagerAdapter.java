/*
 * Feeds a ViewPager from a list of FragmentInfo entries: getCount and getPageTitle read the list
 * directly, and getItem instantiates the page class of the entry at that position. The optional
 * bean set at construction is shared by every page, but it reaches a page only when it is
 * Serializable. As a FragmentStatePagerAdapter, it lets pages be destroyed and rebuilt, so getItem
 * can run again for a position it has already served.
 */
package app.adapter.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Builds a fresh page on each getItem call from the class held in each FragmentInfo. A bean given
 * to the adapter reaches every page under the key "bean".
 */
public class CoursePagerAdapter<T> extends FragmentStatePagerAdapter {

    /**
     * The pager's positions index straight into this list, so its size is the page count and its
     * order is the tab order.
     */
    public List<FragmentInfo> fragmentInfos;
    public T bean;

    public CoursePagerAdapter(FragmentManager fm, List<FragmentInfo> fragmentInfos) {
        // With a null bean, getItem never sets arguments, because null is not an instance of
        // Serializable.
        this(fm, fragmentInfos, null);
    }

    public CoursePagerAdapter(FragmentManager fm, List<FragmentInfo> fragmentInfos, T bean) {
        super(fm);
        this.fragmentInfos = fragmentInfos;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        return fragmentInfos.size();
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // The page class needs an accessible no-argument constructor, because it is created by
            // reflection.
            Fragment fragment = (Fragment) fragmentInfos.get(position).getFragment().newInstance();
            // A bean that is not Serializable is dropped without notice, and the page then gets no
            // arguments at all.
            if (bean instanceof Serializable) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", (Serializable) bean);
                fragment.setArguments(bundle);
            }
            return fragment;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentInfos.get(position).getTitle();
    }
}
