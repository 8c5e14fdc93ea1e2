/*
 * Reads the paper's ids from the Intent, loads the paper info once, and reloads the purchase and
 * the last attempt on every resume. The three presenters report back through onExamInfoLoaded,
 * onBoughtPaperLoaded and onLastExamLogLoaded. The last two fill paper and lastLog, which isLocked
 * and start read later. start passes the same ids on to the practice or exam screen, and buy asks
 * the server for an order and opens its details.
 */
package com.garrotec.lyjy.ui.main.qb;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.main.qb.model.ExamInfoBean;
import com.garrotec.lyjy.ui.main.qb.model.LastExamLogInfo;
import com.garrotec.lyjy.ui.main.qb.model.PaperBuyedBean;
import com.garrotec.lyjy.ui.order.OrderDetailsActivity;

import java.util.ArrayList;

import app.annotation.BindField;
import app.api.StudentApi;
import app.click.ClickUtils;
import app.databinding.ActivityQbChooseModeBinding;
import app.http.ResultObserver;
import app.qb.adapter.SectionTitleAdapter;
import app.qb.presenter.ExamInfoPresenter;
import app.qb.presenter.LastExamLogPresenter;
import app.qb.presenter.PaperBoughtPresenter;
import app.qb.view.PaperBoughtView;
import app.util.PriceUtils;
import app.util.ToastUtils;
import qbview.ExamInfoView;
import qbview.LastExamLogView;

/**
 * Before a paper (PARAM_ID2) of a category (PARAM_ID) is started: its sections, the user's last
 * unfinished attempt and, for a priced paper not bought yet, its price and a buy button. Practice
 * checks each answer at once; the exam hands the paper in at the end. A chapter section
 * (PARAM_TYPE 1) is practised only. Both go on with an unfinished attempt and start afresh after a
 * handed-in one.
 */
public class QBExamChooseModeActivity extends BaseActivity<ActivityQbChooseModeBinding>
        implements ExamInfoView, LastExamLogView, PaperBoughtView {

    public int type;
    public String title;
    public String categoryId;
    public String examId;
    public String resourceId;
    /**
     * Null until onBoughtPaperLoaded runs; while it is null, isLocked is false, so a tap before
     * the purchase has loaded goes through.
     */
    public PaperBuyedBean paper;
    /**
     * Null until onLastExamLogLoaded runs; start then sends PARAM_BOOLEAN false.
     */
    public LastExamLogInfo lastLog;

    @BindField
    public ExamInfoPresenter infoPresenter;
    @BindField
    public LastExamLogPresenter lastLogPresenter;
    @BindField
    public PaperBoughtPresenter boughtPresenter;

    @Override
    public void initViewBinding() {
        vb = ActivityQbChooseModeBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        // A missing PARAM_TYPE reads as 0, which keeps the exam button shown; only 1 hides it.
        type = getIntent().getIntExtra("PARAM_TYPE", 0);
        title = getIntent().getStringExtra("PARAM_TITLE");
        categoryId = getIntent().getStringExtra("PARAM_ID");
        examId = getIntent().getStringExtra("PARAM_ID2");
        // PARAM_ID3 is not used on this screen except to be passed on by start.
        resourceId = getIntent().getStringExtra("PARAM_ID3");
        vb.titleBar.setTitle(title);
        vb.tvName.setText(title);
        vb.btnExam.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.btnPractice, v -> start(QBExamLxActivity.class));
        ClickUtils.setOnClick(vb.btnExam, v -> start(QBExamKsActivity.class));
        ClickUtils.setOnClick(vb.btnBuy, this::buy);
    }

    @Override
    public void initData() {
        // The paper info is loaded once per creation, unlike the purchase and the last attempt,
        // which onResume refreshes.
        infoPresenter.loadExamInfo(examId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After practising or paying, the last attempt and the purchase may have changed.
        boughtPresenter.loadBoughtPaper(examId);
        lastLogPresenter.loadLastExamLog(examId);
    }

    @Override
    public void onExamInfoLoaded(ExamInfoBean info) {
        if (info == null || info.getPaper() == null) {
            return;
        }
        ExamInfoBean.PaperBean paperInfo = info.getPaper();
        vb.tvName.setText(paperInfo.getName());
        vb.tvInfo.setText("总分 " + PriceUtils.format(paperInfo.getTotalScore()) + " 分    考试时长 " + paperInfo.getDuration() + " 分钟");
        vb.rvSection.setLayoutManager(new LinearLayoutManager(mContext));
        // A null sections list becomes an empty one, so the adapter always gets a list.
        vb.rvSection.setAdapter(new SectionTitleAdapter(mContext,
                paperInfo.getSections() == null ? new ArrayList<>() : paperInfo.getSections()));
    }

    @Override
    public void onLastExamLogLoaded(LastExamLogInfo info) {
        // The field is set even when info is null, so the earlier value is replaced before start
        // reads it.
        lastLog = info;
        // The hint shows only for an attempt that was not handed in and has at least one answer: 3
        // of 20 answered shows it, while 0 answered or a handed-in attempt hides it.
        if (info != null && !info.isIsSubmit() && info.getAnsweredCount() > 0) {
            vb.tvLastLog.setVisibility(View.VISIBLE);
            vb.tvLastLog.setText("上次已答 " + info.getAnsweredCount() + " / " + info.getTotalCount() + " 题，可继续作答");
        } else {
            vb.tvLastLog.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBoughtPaperLoaded(PaperBuyedBean paper) {
        this.paper = paper;
        // When locked, paper is non-null, so paper.getPrice below is never reached with null.
        if (isLocked()) {
            vb.llBuy.setVisibility(View.VISIBLE);
            vb.tvPrice.setText("¥" + PriceUtils.format(paper.getPrice()));
        } else {
            vb.llBuy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int code, String msg) {
        showNetError(msg);
    }

    /**
     * A priced paper the user has not bought.
     */
    public boolean isLocked() {
        // A price of 9.9 that has not been bought locks the paper; a price of 0, a bought paper,
        // or a paper not loaded yet leaves it unlocked.
        return paper != null && paper.getPrice() > 0 && !paper.isIsBuyed();
    }

    private void start(Class<?> screen) {
        // The practice and exam buttons both go through this check, so on a locked paper they show
        // a toast and open nothing.
        if (isLocked()) {
            ToastUtils.show(mContext, "请先购买该试卷");
            return;
        }
        Intent intent = new Intent(mContext, screen);
        intent.putExtra("PARAM_TITLE", title);
        intent.putExtra("PARAM_ID", categoryId);
        intent.putExtra("PARAM_ID2", examId);
        intent.putExtra("PARAM_ID3", resourceId);
        // A handed-in attempt is done with: the next one starts afresh.
        intent.putExtra("PARAM_BOOLEAN", lastLog != null && lastLog.isIsSubmit());
        startActivity(intent);
    }

    private void buy(View v) {
        StudentApi.getInstance().getExamOrder(examId).subscribe(new ResultObserver<HttpResult<String>>(disposables) {
            @Override
            public void onSuccess(HttpResult<String> result) {
                // The result is the new order's id, which the details screen takes as orderId;
                // after payment, onResume reloads the purchase.
                startActivity(new Intent(mContext, OrderDetailsActivity.class).putExtra("orderId", result.result));
            }

            @Override
            public void showError(int code, String msg) {
                showNetError(msg);
            }
        });
    }
}
