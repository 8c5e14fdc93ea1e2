/*
 * Shows a coupon screen with four tabs in a ViewPager, and every tab is backed by the same
 * CouponListFragment class. initView builds the tab list, attaches it to the pager through
 * CoursePagerAdapter and links the tab layout to the pager. initClick adds listeners so that
 * switching tabs, by tapping or by swiping, posts an ENTER_COUPON_SELECT event carrying the tab
 * index (0 to 3). The index follows the order in initFragments.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import android.view.LayoutInflater;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.event.EventMessage;
import app.event.EventType;

import com.androidkun.xtablayout.XTabLayout;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;

import app.adapter.pager.CoursePagerAdapter;
import app.databinding.CouponActivityBinding;
import fragment.CouponListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 优惠券页面
 */
public class CouponActivity extends BaseActivity<CouponActivityBinding> {

    public PagerAdapter adapter;
    public List<FragmentInfo> fragments;

    public int position=0;

    @Override
    public void initViewBinding() {
        vb = CouponActivityBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        initFragments();
        setupViewPager();

        if (fragments != null){
            // Nothing in this class changes position from 0, so the first tab ("全部") opens unless
            // position is set from outside before initView.
            vb.viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void initClick() {
        // One switch can reach both this tab listener and the page listener below, because
        // setupWithViewPager keeps the tabs and the page in step, so receivers may get the same
        // index twice.
        vb.tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                App.postEvent(new EventMessage(EventType.ENTER_COUPON_SELECT,tab.getPosition()));
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        vb.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                App.postEvent(new EventMessage(EventType.ENTER_COUPON_SELECT,position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {

    }

    public final List<FragmentInfo> initFragments() {
        // The add order sets the tab index sent in ENTER_COUPON_SELECT, for example "已使用" is index
        // 2.
        fragments = new ArrayList<>(4);

        fragments.add(new FragmentInfo("全部", CouponListFragment.class));
        fragments.add(new FragmentInfo("未使用", CouponListFragment.class));
        fragments.add(new FragmentInfo("已使用", CouponListFragment.class));
        fragments.add(new FragmentInfo("已过期", CouponListFragment.class));
        return fragments;
    }

    public final void setupViewPager() {
        // This calls initFragments a second time, so the fragments field ends up as the list the
        // adapter was given.
        adapter = new CoursePagerAdapter<>(getSupportFragmentManager(), initFragments());
        // A limit equal to the page count (4) keeps every coupon page alive when tabs change.
        vb.viewPager.setOffscreenPageLimit(adapter.getCount());
        vb.viewPager.setAdapter(adapter);
        vb.tabLayout.setupWithViewPager(vb.viewPager);
    }
}
