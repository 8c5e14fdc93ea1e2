/*
 * Shows the wrong-answer book of one subject or category as six swipeable tabs. It is built like
 * QBCollectActivity, but with list modes 2 and 4. initView sets up a translucent status bar, reads
 * the title and the ids, and resolves a single id for all tabs. initData calls loadTabs, which
 * creates the fragments, binds the tab strip to the ViewPager and keeps every page alive. Counts
 * posted as EXAM_COLLECT_OR_ERROR_COUNTS are shown in tvCount.
 */
package com.garrotec.lyjy.ui.main.qb;

import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import app.event.EventMessage;
import app.event.EventType;

import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.ResourceCategoryBean;

import app.exam.CollectListFragment;
import app.exam.SubjectListFragment;

import app.indicator.TitleNavigatorAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.view.CategoryView;

import app.util.StatusBarUtils;

import common.CategoryPresenter;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import databinding.ActivityQbErrorBookBinding;

import app.adapter.pager.TitledFragmentPagerAdapter;

import app.annotation.BindField;

public class QBErrorBookActivity extends BaseActivity<ActivityQbErrorBookBinding> implements CategoryView {

    /**
     * initView overwrites subjectId with one of the two intent ids, so the empty starting value is
     * seen only before that.
     */
    public String subjectId = "";
    public String categoryId = "";
    public String contentTitle;

    @BindField
    public CategoryPresenter presenter;

    @Override
    public void initViewBinding() {
        vb = ActivityQbErrorBookBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        StatusBarUtils.setLightMode(this, false);
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setPaddingTop(this, vb.statusBarView);

        categoryId = getIntent().getStringExtra("PARAM_ID2");
        contentTitle = getIntent().getStringExtra("PARAM_CONTENT2");
        vb.titleBar.setTitle(contentTitle);

        // The id is resolved once, here. A non-empty PARAM_ID2 wins, and PARAM_ID is read only
        // when PARAM_ID2 is null or empty. Every tab then receives subjectId.
        if (TextUtils.isEmpty(categoryId)) {
            subjectId = getIntent().getStringExtra("PARAM_ID");
        } else {
            subjectId = categoryId;
        }
    }

    @Override
    public void initClick() {
    }


    @Override
    public void initData() {
        loadTabs();
    }

    @Override
    public void showCategories(List<ResourceCategoryBean> list) {
    }

    @Override
    public void onCategoryError(int code, String msg) {
        showNetError(msg);
    }

    /**
     * 加载标签页
     */
    public void loadTabs() {
        // 创建各个页面
        List<String> titleList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();

        titleList.add("章节练习");
        // Chapter practice uses mode 2 and the last tab uses mode 4, where QBCollectActivity uses
        // 1 and 3. The four middle tabs get mode 2 and the same paper type strings.
        fragmentList.add(CollectListFragment.newInstance(subjectId, 2));

        titleList.add("模拟试题");
        fragmentList.add(SubjectListFragment.newInstance(subjectId, 2, "A6EF0133-8A1D-8DEC-7370-39F81488172D"));

        titleList.add("历年真题");
        fragmentList.add(SubjectListFragment.newInstance(subjectId, 2, "A096EFA1-3043-B86B-9419-39F81488542D"));

        titleList.add("每日一练");
        fragmentList.add(SubjectListFragment.newInstance(subjectId, 2, "683B3F45-67E2-590F-CB76-39F81488C763"));

        titleList.add("密押试题");
        fragmentList.add(SubjectListFragment.newInstance(subjectId, 2, "50C403DD-6D0E-472A-B1C3-BE8F20CAA437"));

        titleList.add("考点练习");
        fragmentList.add(CollectListFragment.newInstance(subjectId, 4));

        // 设置tablayout
        CommonNavigator navigator = new CommonNavigator(mContext);
        navigator.setAdjustMode(false);
        navigator.setAdapter(new TitleNavigatorAdapter(titleList, vb.viewPager));
        vb.magicIndicator.setNavigator(navigator);
        // ViewPagerHelper.bind keeps the indicator in step as pages are swiped.
        ViewPagerHelper.bind(vb.magicIndicator, vb.viewPager);

        // Titles and fragments pair by index, so the two lists must grow together.
        TitledFragmentPagerAdapter adapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        // With six fragments, the limit set below is 5, so all pages are kept from any position.
        vb.viewPager.setAdapter(adapter);
        // 缓存所有页面
        vb.viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);

        if (msg.type == EventType.EXAM_COLLECT_OR_ERROR_COUNTS) {
            // msg.data must be an Integer, because a null would throw when unboxed.
            int count = (Integer) msg.data;
            vb.tvCount.setText(count + "");
        }
    }
}
