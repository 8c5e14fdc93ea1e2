/*
 * Shows either the promotion rules alone or the promotion center with an apply button, chosen from
 * the "result" extra. It also shows a scrolling earnings list and the level options from the
 * "bean" config. The earnings presenter loads records in initData, and showEarnings starts them
 * scrolling. Tapping apply sends an application only for result "2" or "3". Success switches the
 * state to "0" and the button to 审核中; a failure hides the loading and shows the message.
 */
package com.garrotec.lyjy.ui.main.mine.promotion;

import androidx.recyclerview.widget.DividerItemDecoration;
import app.click.ClickUtils;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.annotation.BindField;
import databinding.ActivityPromotionCenterBinding;
import app.util.ToastUtils;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.EarningsRecord;
import com.garrotec.lyjy.ui.main.mine.promotion.model.MemberInfo;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromotionConfig;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromotionInfo;
import com.garrotec.lyjy.widget.ScrollSpeedLinearLayoutManger;

import java.util.ArrayList;
import java.util.List;

import adapter.EarningsAdapter;
import adapter.PromoterLevelAdapter;
import adapter.RuleAdapter;

import contract.ApplyView;
import contract.PromotionView;

import presenter.EarningsPresenter;
import presenter.PopularizePresenter;

/**
 * Description:推广中心页
 */
public class PromotionCenterActivity extends BaseActivity<ActivityPromotionCenterBinding>
        implements PromotionView, ApplyView {

    @BindField
    public PopularizePresenter presenter;
    @BindField
    public EarningsPresenter earningsPresenter;

    public RuleAdapter ruleAdapter;
    public PromoterLevelAdapter levelAdapter;
    public String resultType;
    /**
     * Must be present in the "bean" extra, because initView reads its level options straight away.
     */
    public PromotionConfig promotionConfig;
    public List<String> rules = new ArrayList<>();

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.tvApply, this::onApplyClick);
    }

    private void onApplyClick(View view) {
        // An application is sent only when resultType is "2" or "3". Under "0" or "1" the tap does
        // nothing. The loading shown here is closed in onApplySubmitted or onRequestFailed.
        if ("2".equalsIgnoreCase(resultType) || "3".equalsIgnoreCase(resultType)) {
            showLoading();
            presenter.applyPromoter();
        }
    }

    @Override
    public void showEarnings(List<EarningsRecord> records) {
        // A new adapter is built for each result, then the list view starts its scrolling.
        vb.rvEarnings.setAdapter(new EarningsAdapter(this, records));
        vb.rvEarnings.startScroll();
    }

    @Override
    public void onEarningsFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void onLoadFailed(int errorCode, String errorMsg) {

    }


    @Override
    public void initData() {
        earningsPresenter.getEarnings();
    }

    @Override
    public void initView() {
        resultType = getIntent().getStringExtra("result");
        promotionConfig = (PromotionConfig) getIntent().getSerializableExtra("bean");

        // Result "1" shows only the rules and hides the apply bar. "0" shows the apply bar
        // labelled 审核中. Any other value, null included, labels it 立即申请.
        if ("1".equalsIgnoreCase(resultType)) {
            vb.titleBar.setTitle("推广规则");
            vb.llApply.setVisibility(View.GONE);
        } else {
            vb.titleBar.setTitle("推广中心");
            vb.llApply.setVisibility(View.VISIBLE);
            if ("0".equalsIgnoreCase(resultType)) {
                vb.tvApply.setText("审核中");
            } else if ("2".equalsIgnoreCase(resultType)) {
                vb.tvApply.setText("立即申请");
            } else {
                vb.tvApply.setText("立即申请");
            }

        }
        //创建一个具有滚动速度的线性布局管理器
        ScrollSpeedLinearLayoutManger layoutManger = new ScrollSpeedLinearLayoutManger(this);
        //实现平滑移动
        layoutManger.setSmoothScrollbarEnabled(true);
        layoutManger.setAutoMeasureEnabled(true);
        vb.rvEarnings.setLayoutManager(layoutManger);
        vb.rvEarnings.setHasFixedSize(true);
        vb.rvEarnings.setItemAnimator(new DefaultItemAnimator());
        // 分隔线
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        // One divider instance is added to both the level list and the rule list.
        decoration.setDrawable(getResources().getDrawable(R.drawable.recycler_itme_line));
        //等级配置
        vb.rvLevel.setLayoutManager(new LinearLayoutManager(this));
        vb.rvLevel.addItemDecoration(decoration);
        // promotionConfig must not be null here, or reading its options throws.
        levelAdapter = new PromoterLevelAdapter(this, promotionConfig.getPromoterLevelOptionsClient());
        vb.rvLevel.setAdapter(levelAdapter);
        // 配置推广规则
        vb.rvRule.setLayoutManager(new LinearLayoutManager(this));
        vb.rvRule.addItemDecoration(decoration);
        ruleAdapter = new RuleAdapter(this, rules);
        vb.rvRule.setAdapter(ruleAdapter);
    }

    @Override
    public void initViewBinding() {
        vb = ActivityPromotionCenterBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void onApplySubmitted() {
        dismissLoading();
        // Under review, as "0" shows it, so the button sends no second application.
        resultType = "0";
        vb.tvApply.setText("审核中");
        ToastUtils.show(this, "申请已提交，请您耐心等待审核结果");
    }

    @Override
    public void onMemberInfo(MemberInfo data) {

    }

    @Override
    public void onMemberInfoFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        // Closes the loading shown by onApplyClick before showing the error text.
        dismissLoading();
        showNetError(errorMsg);
    }

    @Override
    public void onListLoaded(PageBean<PromotionInfo> data) {

    }
}
