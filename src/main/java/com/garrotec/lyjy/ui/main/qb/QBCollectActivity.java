/*
 * Shows the collected questions of one subject or category as six swipeable tabs. initView sets up
 * a translucent status bar, reads the ids and the title from the intent, and initData calls
 * loadTabs. loadTabs builds one fragment per tab, binds the tab strip to the ViewPager and keeps
 * every page alive. A count that arrives as an EXAM_COLLECT_OR_ERROR_COUNTS event is written to
 * tvCount. Confirming the clear dialog posts EXAM_DEL_COLLECT.
 */
package com.garrotec.lyjy.ui.main.qb;

import app.click.ClickUtils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.event.EventMessage;
import app.event.EventType;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.ResourceCategoryBean;

import app.exam.CollectListFragment;
import app.exam.SubjectListFragment;

import app.dialog.DialogHelper;

import app.indicator.TitleNavigatorAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.view.CategoryView;

import app.util.StatusBarUtils;

import common.CategoryPresenter;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import databinding.ActivityQbCollectBinding;

import app.adapter.pager.TitledFragmentPagerAdapter;

import app.annotation.BindField;

public class QBCollectActivity extends BaseActivity<ActivityQbCollectBinding> implements CategoryView {

    /**
     * getStringExtra may replace these with null. loadTabs checks categoryId with
     * TextUtils.isEmpty, which covers both null and "".
     */
    public String subjectId = "";
    public String categoryId = "";
    public String contentTitle;

    @BindField
    public CategoryPresenter presenter;

    @Override
    public void initViewBinding() {
        vb = ActivityQbCollectBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        StatusBarUtils.setLightMode(this, false);
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setPaddingTop(this, vb.statusBarView);

        subjectId = getIntent().getStringExtra("PARAM_ID");
        categoryId = getIntent().getStringExtra("PARAM_ID2");
        contentTitle = getIntent().getStringExtra("PARAM_CONTENT2");
        vb.titleBar.setTitle(contentTitle);
    }

    @Override
    public void initClick() {
        // The clear icon is hidden here, and its click handler is attached on the next line.
        vb.titleBar.getIv_right().setVisibility(View.GONE);
        ClickUtils.setOnClick(vb.titleBar.getIv_right(), this::onClearClick);
    }

    private void onClearClick(View v) {
        // Nothing is cleared directly. Only confirming the dialog reaches confirmClearAll.
        DialogHelper.showConfirmDialog(mContext, "是否一键清除该类型下的所有试题？", QBCollectActivity::confirmClearAll);
    }

    /**
     * Static, so it holds no reference to this screen. It only posts EXAM_DEL_COLLECT for whatever
     * handles that event.
     */
    public static void confirmClearAll(View v) {
        App.postWrappedEvent(EventType.EXAM_DEL_COLLECT);
    }


    @Override
    public void initData() {
        // loadTabs uses only the ids taken from the intent and makes no request of its own.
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
        // categoryId takes over when it is non-empty. Otherwise subjectId is used.
        String idSub = subjectId;
        if (!TextUtils.isEmpty(categoryId)) {
            idSub = categoryId;
        }

        // 创建各个页面
        List<String> titleList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();

        titleList.add("章节练习");
        // CollectListFragment gets mode 1 here and mode 3 for the last tab. Each
        // SubjectListFragment gets mode 1 plus a paper type id string. QBErrorBookActivity builds
        // the same six tabs with modes 2 and 4.
        fragmentList.add(CollectListFragment.newInstance(idSub, 1));

        titleList.add("模拟试题");
        fragmentList.add(SubjectListFragment.newInstance(idSub, 1, "A6EF0133-8A1D-8DEC-7370-39F81488172D"));

        titleList.add("历年真题");
        fragmentList.add(SubjectListFragment.newInstance(idSub, 1, "A096EFA1-3043-B86B-9419-39F81488542D"));

        titleList.add("每日一练");
        fragmentList.add(SubjectListFragment.newInstance(idSub, 1, "683B3F45-67E2-590F-CB76-39F81488C763"));

        titleList.add("密押试题");
        fragmentList.add(SubjectListFragment.newInstance(idSub, 1, "50C403DD-6D0E-472A-B1C3-BE8F20CAA437"));

        titleList.add("考点练习");
        fragmentList.add(CollectListFragment.newInstance(idSub, 3));

        // 设置tablayout
        CommonNavigator navigator = new CommonNavigator(mContext);
        navigator.setAdjustMode(false);
        // TitleNavigatorAdapter also receives the ViewPager, and ViewPagerHelper.bind keeps the
        // indicator in step as pages are swiped.
        navigator.setAdapter(new TitleNavigatorAdapter(titleList, vb.viewPager));
        vb.magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(vb.magicIndicator, vb.viewPager);

        // Pages follow fragmentList order, so the i-th title pairs with the i-th fragment, and a
        // new tab needs an entry in both lists.
        TitledFragmentPagerAdapter adapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        // With six fragments, the offscreen limit set below is 5. That covers the other five pages
        // from any position, so every page stays alive.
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
