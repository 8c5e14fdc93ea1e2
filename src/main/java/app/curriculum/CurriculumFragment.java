/*
 * Shows the course centre as a tab layout over a view pager with four child pages, and turns to a
 * page when a course-selection event arrives on the event bus. initView builds the tab list and
 * attaches the pager adapter. handleEventMsg maps each selection event to an index in that list
 * and then calls selectTab. selectTab first asks the main screen to show its first item and then
 * turns the inner pager. selectedTab carries the chosen index from the event handler to selectTab.
 */
package app.curriculum;

import android.view.LayoutInflater;

import androidx.viewpager.widget.PagerAdapter;

import app.adapter.pager.CoursePagerAdapter;
import app.annotation.BaseFragment;
import app.databinding.FragmentCurriculumBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.ui.curriculum.ExamCourseFragment;
import app.ui.curriculum.HotPackageFragment;
import app.ui.curriculum.LiveCenterFragment;
import app.ui.curriculum.PracticeCourseFragment;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ui.main.MainActivity;
import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Desc 课程中心
 */
public class CurriculumFragment extends BaseFragment<FragmentCurriculumBinding> {

    /**
     * Null until buildTabs runs, and selectTab checks for that. The order of entries fixes the
     * indices that handleEventMsg assigns.
     */
    public List<FragmentInfo> tabs;     //tab列表
    public int selectedTab = 0;

    @Override
    public void initParams() {
    }

    @Override
    public void initData() {

    }


    /**
     * 初始化布局
     */
    @Override
    public void initBinding() {
        binding = FragmentCurriculumBinding.inflate(LayoutInflater.from(activity));
    }


    /**
     * Brings the main activity to its home tab first (the course centre sits on it), then moves
     * the inner pager to selectedTab. The inner move is skipped while tabs is still null.
     */
    public void selectTab(){
        App.postEvent(new EventMessage(EventType.CHANGE_MAIN_ITEM, 0));
        if(null != tabs) binding.viewPager.setCurrentItem(selectedTab);
    }


    /**
     * 加载数据
     */
    @Override
    public void loadData() {
    }


    /**
     * tabs
     *
     * @return
     */
    public final List<FragmentInfo> buildTabs() {
        // Each call makes a new list. initView calls this and then setupViewPager calls it again,
        // so tabs ends up as the list the adapter was given.
        tabs = new ArrayList<>(4);
        tabs.add(new FragmentInfo("热门套餐", HotPackageFragment.class));
        tabs.add(new FragmentInfo("考证课程", ExamCourseFragment.class));
        tabs.add(new FragmentInfo("实操课程", PracticeCourseFragment.class));
        tabs.add(new FragmentInfo("直播中心", LiveCenterFragment.class));
        return tabs;
    }


    /**
     * viewpager 适配器
     */
    public final void setupViewPager() {
        PagerAdapter pagerAdapter = new CoursePagerAdapter<>(getChildFragmentManager(), buildTabs());
        // The offscreen limit equals the page count, here 4, so every page stays alive once
        // created and is not rebuilt on a tab switch.
        binding.viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    /**
     * 处理EventBus消息
     *
     * @param msg 消息类型
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        // For example, MAIN_SELECT_PRACTICE sets 2, which is the third entry added in buildTabs.
        // Event types not listed here leave selectedTab and the pager unchanged.
        switch (msg.type) {
            case MAIN_SELECT_COURSE:        //选中课程
            case MAIN_SELECT_TEXTUAL:
                selectedTab = 1;
                selectTab();
                break;
            case MAIN_SELECT_PRACTICE:        //选中实操
                selectedTab = 2;
                selectTab();
                break;
            case MAIN_SELECT_XTB:
                selectedTab = 0;
                selectTab();
                break;
            case MAIN_SELECT_LIVE:        //选中直播
                selectedTab = 3;
                selectTab();
                break;
        }
    }


    @Override
    public void initView() {
        buildTabs();
        setupViewPager();
    }

}
