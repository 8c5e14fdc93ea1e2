/*
 * Shows the user's own questions as three tabbed pages in a ViewPager linked to a TabLayout. Each
 * page is a SimpleQuestionListFragment built with a different integer argument. initViewBinding
 * inflates the layout, and initView then builds the pager once.
 */
package com.garrotec.lyjy.ui.main.answering.activity;

import app.fragment.SimpleQuestionListFragment;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import app.databinding.ActivityMyQuestionBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyQuestion extends BaseActivity<ActivityMyQuestionBinding> {


    @Override
    public void initClick() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setupViewPager();
    }

    @Override
    public void initViewBinding() {
        vb = ActivityMyQuestionBinding.inflate(LayoutInflater.from(this));
    }

    public final void setupViewPager() {

        // Fragments and titles are paired by index, so the arguments 0, 2 and 1 line up with the
        // first, second and third title. Reordering one list without the other mislabels the
        // pages.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(SimpleQuestionListFragment.newInstance(0));
        fragments.add(SimpleQuestionListFragment.newInstance(2));
        fragments.add(SimpleQuestionListFragment.newInstance(1));


        final List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("已回答");
        titles.add("未回答");

        PagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };


        // The limit equals the page count (3), so every page stays attached and its list is not
        // rebuilt when the user swipes away and back.
        vb.viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        vb.viewPager.setAdapter(pagerAdapter);
        vb.tabLayout.setupWithViewPager(vb.viewPager);

    }
}
