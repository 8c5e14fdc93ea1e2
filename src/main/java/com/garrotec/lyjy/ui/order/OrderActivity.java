/*
 * Shows orders in three tabs, all, unpaid and completed. Each tab is a fragment class held by a
 * FragmentInfo and paged through a ViewPager tied to the tab layout.
 */
package com.garrotec.lyjy.ui.order;

import android.view.LayoutInflater;

import androidx.viewpager.widget.PagerAdapter;

import app.adapter.pager.CoursePagerAdapter;
import app.databinding.ActivityOrderBinding;
import app.brivevio.detail.AllOrdersFragment;
import app.brivevio.detail.CompletedFragment;
import app.brivevio.detail.OrderListFragment;

import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity<ActivityOrderBinding> {

    @Override
    public void initViewBinding() {
        vb = ActivityOrderBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        createFragmentList();
        setupViewPager();
    }

    /**
     * Returns a new three-entry list on every call; the pager gets the list from its own call in
     * setupViewPager.
     */
    public final List<FragmentInfo> createFragmentList() {
        List<FragmentInfo> fragments = new ArrayList<>(3);
        fragments.add(new FragmentInfo("全部", AllOrdersFragment.class));
        fragments.add(new FragmentInfo("未支付", OrderListFragment.class));
        fragments.add(new FragmentInfo("已完成", CompletedFragment.class));
        return fragments;
    }

    public final void setupViewPager() {
        PagerAdapter pagerAdapter = new CoursePagerAdapter<>(getSupportFragmentManager(), createFragmentList());
        // The offscreen limit equals the page count, 3, so every tab's fragment stays alive while
        // switching tabs.
        vb.viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        vb.viewPager.setAdapter(pagerAdapter);
        vb.tabLayout.setupWithViewPager(vb.viewPager);
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {

    }
}
