package com.garrotec.lyjy.ui.main.mine.activity;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.viewpager.widget.PagerAdapter;

import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;

import java.util.ArrayList;
import java.util.List;

import app.adapter.pager.CoursePagerAdapter;

import app.databinding.MyClassActivityBinding;

import app.ui.course.ActivationFragment;
import app.ui.course.ExamCourseListFragment;
import app.ui.course.LiveCourseListFragment;
import fragment.SystemClassFragment;
import app.ui.course.VideoCourseListFragment;

/**
 * @Description: 我的课程页面
 */
@Deprecated
public class MyClassActivity extends BaseActivity<MyClassActivityBinding> {

    public PagerAdapter adapter;
    public List<FragmentInfo> fragments;
    /**
     * Read from the "position" extra, default 0. Values 0 to 4 follow createFragments order:
     * recorded, live, question bank, system class, activation. ViewPager clamps other values into
     * range.
     */
    public int position = 0;

    public void attachActivity(Activity activity) {
    }

    @Override
    public void initViewBinding() {
        vb = MyClassActivityBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        position = getIntent().getIntExtra("position", 0);
        // setupViewPager builds the list again, so fragments ends up holding the list that the
        // adapter received.
        createFragments();
        setupViewPager();
        if (fragments != null) {
            // Runs after setupViewPager so the pager already has its five pages.
            vb.viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {

    }

    public final List<FragmentInfo> createFragments() {
        fragments = new ArrayList<>(4);
        fragments.add(new FragmentInfo("录播", VideoCourseListFragment.class));
        fragments.add(new FragmentInfo("直播", LiveCourseListFragment.class));
        fragments.add(new FragmentInfo("题库", ExamCourseListFragment.class));
        fragments.add(new FragmentInfo("系统班", SystemClassFragment.class));
        fragments.add(new FragmentInfo("激活课程", ActivationFragment.class));
        return fragments;
    }

    public final void setupViewPager() {
        adapter = new CoursePagerAdapter<>(getSupportFragmentManager(), createFragments());
        // A limit equal to the page count keeps all five fragments alive across tab switches.
        vb.viewPager.setOffscreenPageLimit(adapter.getCount());
        vb.viewPager.setAdapter(adapter);
        vb.tabLayout.setupWithViewPager(vb.viewPager);
    }
}
