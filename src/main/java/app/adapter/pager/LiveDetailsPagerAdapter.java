/*
 * Feeds a FragmentStatePagerAdapter from a list of FragmentInfo entries. Each page fragment is
 * created fresh by reflection from the entry's class and is handed the shared live details bean
 * under the "bean" argument key. The page count and titles come from the same list, so the three
 * stay aligned by position.
 */
package app.adapter.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garrotec.lyjy.ui.common.model.LiveDetailsBean;
import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;

import java.util.List;

public class LiveDetailsPagerAdapter extends FragmentStatePagerAdapter {


    public List<FragmentInfo> fragmentInfos;
    public LiveDetailsBean liveDetails;

    public LiveDetailsPagerAdapter(FragmentManager fm, LiveDetailsBean liveDetails, List<FragmentInfo> fragmentInfos) {
        super(fm);
        this.fragmentInfos = fragmentInfos;
        this.liveDetails = liveDetails;
    }


    @Override
    public int getCount() {
        return fragmentInfos.size();
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // getFragment() must give a Fragment subclass with an accessible no-argument
            // constructor. Otherwise newInstance or the cast fails.
            Fragment fragment = (Fragment) fragmentInfos.get(position).getFragment().newInstance();
            Bundle bundle = new Bundle();
            // Every page gets the same liveDetails object. putSerializable requires the bean to be
            // Serializable.
            bundle.putSerializable("bean", liveDetails);
            fragment.setArguments(bundle);
            return fragment;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // This is reached only when one of the two reflection exceptions was caught and printed.
        // The pager then receives null for this position.
        return null;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentInfos.get(position).getTitle();
    }
}
