/*
 * Withdrawal record screen: it inflates its binding, titles the bar, and builds three
 * WithdrawalRecordFragment pages that differ only in their PARAM_TYPE argument, 0, 1 and 2. The
 * pages go into an inline FragmentPagerAdapter whose labels come from a parallel titles array by
 * index, and the TabLayout is tied to the ViewPager so each tab shows one page.
 */
package com.garrotec.lyjy.ui.main.mine.promotion;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import databinding.ActivityWithdrawalRecordBinding;
import fragment.WithdrawalRecordFragment;

import com.garrotec.lyjy.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalRecordActivity extends BaseActivity<ActivityWithdrawalRecordBinding> {


    @Override
    public void initViewBinding() {
        vb = ActivityWithdrawalRecordBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        vb.titleBar.setTitle("提现记录");
        // setupTabs reads vb, so it can only run once the binding has been inflated.
        setupTabs();
    }

    public final void setupTabs() {
        // 创建页面列表
        PagerAdapter pagerAdapter;
        List<Fragment> fragments = new ArrayList<>(3);
        // Titles are matched to fragments by position, so titles[0] labels the PARAM_TYPE 0 page;
        // the array and the fragment list must keep the same length and order.
        final String[] titles = {"申请中", "已打款", "已拒绝"};
        Bundle bundle = new Bundle();
        bundle.putInt("PARAM_TYPE", 0);
        Fragment fragment = new WithdrawalRecordFragment();
        fragment.setArguments(bundle);
        fragments.add(fragment);

        Bundle bundle1 = new Bundle();
        bundle1.putInt("PARAM_TYPE", 1);
        Fragment fragment1 = new WithdrawalRecordFragment();
        fragment1.setArguments(bundle1);
        fragments.add(fragment1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("PARAM_TYPE", 2);
        Fragment fragment2 = new WithdrawalRecordFragment();
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED; the
        // other pages stop at STARTED.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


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
                return titles[position];
            }
        };

        // A limit of 3 with three pages keeps every page alive, so swiping between tabs never
        // recreates a fragment.
        vb.viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        vb.viewPager.setAdapter(pagerAdapter);
        vb.tabLayout.setupWithViewPager(vb.viewPager);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
    }
}
