/*
 * Shows the study content for one subject, starting from the subject id and name saved in shared
 * preferences. initData asks the presenter whether that subject was purchased, and
 * onPurchaseChecked then shows an empty state or loads personal info and category resources. Each
 * category becomes one YearTabFragment tab. The title bar toggles a drop-down of bought subjects,
 * built on first use from onBoughtSubjects and the subject cache. A subject picker started through
 * an activity-result launcher either switches subject or leaves for the course center. subjectId
 * is the shared state that every load and every highlight reads.
 */
package com.garrotec.lyjy.ui.main.cytalia;

import widget.SubjectPopupWindow;
import app.click.ClickUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.activity.SubjectActivity;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.course.activity.CourseCenterActivity;
import com.garrotec.lyjy.ui.main.mine.model.PersonalBean;
import com.garrotec.lyjy.ui.main.cytalia.model.MyCategoryResourceBean;
import com.garrotec.lyjy.widget.indicator.MyCommonNavigator;

import app.indicator.TitleNavigatorAdapter;

import java.util.ArrayList;
import java.util.List;

import app.cytalia.YearTabFragment;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import app.databinding.CytaLiaNewBinding;

import app.util.AppUtils;
import app.util.SubjectCache;
import app.util.SpUtils;

import app.annotation.BindField;

import studyview.StudyCenterNewView;
import studypresenter.CytaLiaNewPresenter;
import app.adapter.pager.TitledFragmentPagerAdapter;
import app.api.CategoryApi;
import androidx.activity.result.contract.ActivityResultContracts;

public class CytaLiaNewActivity extends BaseActivity<CytaLiaNewBinding> implements StudyCenterNewView {

    @BindField
    public CytaLiaNewPresenter presenter;
    /**
     * Registered in initView, so openSubjectPicker can only work once initView has run.
     */
    public ActivityResultLauncher<Intent> subjectPickerLauncher;
    /**
     * Set by openSubjectPicker just before launching; onSubjectPicked switches subject for 1 and
     * opens the course center for any other value.
     */
    public int requestType;
    /**
     * Compared with equals in onSubjectSelected and the popup adapter, which would throw if this
     * were null.
     */
    public String subjectId = "";
    /**
     * Stays null until the first onBoughtSubjects; while null, the switch button loads bought
     * subjects instead of toggling a popup.
     */
    public SubjectPopupWindow popupWindow;
    public boolean hasPurchased = false;
    /**
     * Filled by onCategoriesLoaded; the position of each entry is the index handed to its
     * YearTabFragment.
     */
    public List<MyCategoryResourceBean.CategoriesBean> categories;

    /**
     * Reloads only when the tapped subject differs from the current one. Either way the list is
     * redrawn so the highlight follows subjectId, and the popup closes.
     */
    private void onSubjectSelected(BaseQuickAdapter adapter, View view, int position) {
        if (!subjectId.equals(((Subject) adapter.getItem(position)).getId())) {
            subjectId = ((Subject) adapter.getItem(position)).getId();
            vb.tvSubjectName.setText(((Subject) adapter.getItem(position)).getName());
            initData();
        }
        adapter.notifyDataSetChanged();
        popupWindow.dismiss();
    }

    private void onCategoriesLoaded(Object result) {
        // Tabs are rebuilt only for a non-null result with at least one category; otherwise the
        // pager keeps its previous tabs.
        if (result != null) {
            categories = ((MyCategoryResourceBean) result).categories;
            if (categories != null && categories.size() > 0) setupViewPager();
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRetryClick(View view) {
        initData();
    }

    private void onSubjectSwitchClick(View view) {
        // The first tap fetches bought subjects and onBoughtSubjects shows the popup. Later taps
        // reuse that popup, so its list is not refreshed.
        if (popupWindow == null) {
            presenter.loadBoughtSubjects();
        } else {
            if (popupWindow.isShowing()) popupWindow.dismiss();
            else popupWindow.showAsDropDown(vb.llTitleBar, 0, AppUtils.dp2px(mContext, 1.0F));
        }
    }

    private void onAddSubjectClick(View view) {
        // Type 2 makes the picked subject open the course center instead of switching subject on
        // this screen.
        openSubjectPicker(2);
    }

    private void onGuideDismissClick(View view) {
        vb.llGuide.setVisibility(View.GONE);
        // Saving the flag keeps initView from showing the guide on later visits.
        SpUtils.putBoolean("IS_WDKC_GUID_SHOWED", true);
    }

    /**
     * 获取选课返回的信息
     */
    private void onSubjectPicked(ActivityResult result) {
        // Cancelled results are ignored; a picked subject arrives as JSON in the PARAM_CONTENT
        // extra.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Subject subject = new Gson().fromJson(result.getData().getStringExtra("PARAM_CONTENT"), Subject.class);
            if (requestType == 1) {
                subjectId = subject.getId();
                vb.tvSubjectName.setText(subject.getName());
                initData();
            } else {
                startActivity(new Intent(mContext, CourseCenterActivity.class).putExtra("PARAM_ID", subject.getId()));
                finish();
            }
        }
    }

    @Override
    public void initViewBinding() {
        vb = CytaLiaNewBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        // Reads the subject id and name that CytaLiaActivity.showUserSubject stored.
        subjectId = SpUtils.getString("SP_SUBJECT_ID");
        vb.tvSubjectName.setText(SpUtils.getString("SP_SUBJECT_NAME"));
        vb.tvCurrentSubject.setText(SpUtils.getString("SP_SUBJECT_NAME"));

        if (SpUtils.getBoolean("IS_WDKC_GUID_SHOWED")) {
            vb.llGuide.setVisibility(View.GONE);
        } else {
            vb.llGuide.setVisibility(View.VISIBLE);
        }

        // Each picker result is routed to onSubjectPicked, whatever the request type was.
        subjectPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSubjectPicked);
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.ivBack, this::onBackClick);
        ClickUtils.setOnClick(vb.loadErrorView.getRetry(), this::onRetryClick);
        ClickUtils.setOnClick(vb.llSwitchSubject, this::onSubjectSwitchClick);
        ClickUtils.setOnClick(vb.tvAddSubject, this::onAddSubjectClick);
        ClickUtils.setOnClick(vb.btnGuideDismiss, this::onGuideDismissClick);
    }

    @Override
    public void initData() {
        // The purchase check drives the rest of the load, through either onPurchaseChecked or
        // onError.
        presenter.checkPurchase(subjectId);
    }

    public void openSubjectPicker(int type) {
        requestType = type;
        subjectPickerLauncher.launch(new Intent(mContext, SubjectActivity.class)
                .putExtra("PARAM_BOOLEAN", true));
    }

    @Override
    public void onError(int retCode, String error) {
        // Any error shows the retry view, whose button calls initData again.
        vb.loadErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPurchaseChecked(Boolean hasPurchased) {
        vb.loadErrorView.setVisibility(View.GONE);
        this.hasPurchased = hasPurchased;
        // Only a purchased subject loads personal info and category resources. The categories
        // arrive later, through the callback onCategoriesLoaded.
        if (hasPurchased) {
            vb.llEmpty.setVisibility(View.GONE);
            vb.llContent.setVisibility(View.VISIBLE);
            presenter.loadPersonalInfo();
            vb.categoryView.setCategoryId(subjectId);
            CategoryApi.getCategoryResource(mContext, subjectId, this::onCategoriesLoaded);
        } else {
            vb.llEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBoughtSubjects(List<String> subjects) {
        // The bought ids are saved as one comma-joined string, e.g. ["12", "15"] becomes "12,15".
        SpUtils.putString("sp_user_buyed_subject", String.join(",", subjects));

        List<Subject> subjectList = new ArrayList<>();
        for (int i = 0; i < subjects.size(); i++) {
            // Ids missing from the subject cache are skipped, so the popup can list fewer subjects
            // than were bought.
            if (SubjectCache.hasSubject(subjects.get(i))) {
                subjectList.add(new Gson().fromJson(SubjectCache.getSubjectJson(subjects.get(i)), Subject.class));
            }
        }

        BaseQuickAdapter<Subject, BaseViewHolder> adapter = new BaseQuickAdapter<Subject, BaseViewHolder>(R.layout.item_pop_buy_subject, subjectList) {
            @Override
            public void convert(BaseViewHolder holder, Subject subject) {
                // The current subject's name is drawn in a different colour from the others.
                holder.setText(R.id.classname, subject.getName())
                        .setTextColor(R.id.classname, subjectId.equals(subject.getId()) ? Color.parseColor("#0384FC") : Color.parseColor("#666666"))
                        .setGone(R.id.ivIcon, subjectId.equals(subject.getId()));
            }
        };

        adapter.setOnItemClickListener(this::onSubjectSelected);

        // The popup fills the visible window below the title bar.
        Rect rect = new Rect();
        vb.getRoot().getWindowVisibleDisplayFrame(rect);

        // For a visible frame from top 60 to bottom 1920, a 150 px title bar and 3 px per dp,
        // height is 1860 - 150 - 3 = 1707 px. The 1 dp matches the gap used when the popup is
        // shown again.
        int height = rect.bottom - rect.top;
        height = height - vb.llTitleBar.getHeight() - AppUtils.dp2px(mContext, 1.0F);

        popupWindow = new SubjectPopupWindow(mContext, ViewGroup.LayoutParams.MATCH_PARENT, height);
        // The item count is passed along with the adapter that already holds the list.
        popupWindow.setAdapter(adapter, subjectList.size());
        popupWindow.showAsDropDown(vb.llTitleBar, 0, 0);
    }

    @Override
    public void onPersonalLoaded(PersonalBean personalBean) {
    }

    @Override
    public void onFailure(int retCode, String error) {
    }

    /**
     * categoryIndex is the same i passed to YearTabFragment.newInstance.
     */
    public List<MyCategoryResourceBean.YearsBean> getYears(int categoryIndex) {
        // Throws if called before categories is set or with an index outside it.
        return categories.get(categoryIndex).years;
    }

    public void setupViewPager() {
        List<String> names = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        // Titles and fragments are added in the same order, so tab i shows the fragment for
        // category i.
        for (int i = 0; i < categories.size(); i++) {
            names.add(categories.get(i).name);
            fragments.add(YearTabFragment.newInstance(i));
        }

        MyCommonNavigator commonNavigator = new MyCommonNavigator(mContext);
        TitleNavigatorAdapter subjectTabAdapter = new TitleNavigatorAdapter(names, vb.viewPager);
        commonNavigator.setAdapter(subjectTabAdapter);
        vb.magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(vb.magicIndicator, vb.viewPager);

        TitledFragmentPagerAdapter fragmentPagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        vb.viewPager.setAdapter(fragmentPagerAdapter);
        // Keeps every other page alive, so switching tabs does not recreate fragments; with one
        // category this passes 0.
        vb.viewPager.setOffscreenPageLimit(fragments.size() - 1);
    }
}
