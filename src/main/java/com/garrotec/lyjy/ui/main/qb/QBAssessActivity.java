/*
 * Shows the result of one finished exam and offers ways to leave the screen. initView reads the
 * ids and the title from the launching intent. initData asks the ExamResultPresenter for the
 * result of examId, and the presenter answers through onExamResultLoaded or onError. The two
 * restart buttons both post EXAM_RESTART and then close the screen, and the back button only
 * closes it. Of the other two buttons, one shows a toast and one does nothing.
 */
package com.garrotec.lyjy.ui.main.qb;

import app.click.ClickUtils;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import app.event.EventType;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;

import app.qb.view.ExamView;

import app.qb.presenter.ExamResultPresenter;

import databinding.ActivityQbAssessBinding;

import util.DateUtils;
import app.util.ToastUtils;

import app.annotation.BindField;

public class QBAssessActivity extends BaseActivity<ActivityQbAssessBinding> implements ExamView {

    public String subjectId;
    public String examId;
    public String resourceId;
    public String title;

    @BindField
    public ExamResultPresenter presenter;

    @Override
    public void initViewBinding() {
        vb = ActivityQbAssessBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        subjectId = getIntent().getStringExtra("PARAM_ID");
        examId = getIntent().getStringExtra("PARAM_ID2");
        resourceId = getIntent().getStringExtra("PARAM_ID3");
        title = getIntent().getStringExtra("PARAM_TITLE");
        vb.tvTitle.setText(title + "");
    }

    @Override
    public void initClick() {
        // restartExam and restartExamFromResult do the same thing, posting EXAM_RESTART and then
        // calling finish, so each button can be rewired on its own.
        ClickUtils.setOnClick(vb.btnRestart, this::restartExam);
        ClickUtils.setOnClick(vb.btnComingSoon, this::showNotOpenToast);
        ClickUtils.setOnClick(vb.btnNoAction, QBAssessActivity::onNoOpClick);
        ClickUtils.setOnClick(vb.btnRestartAgain, this::restartExamFromResult);
        ClickUtils.setOnClick(vb.btnBack, this::onBackClick);
    }

    private void restartExam(View v) {
        // The event is posted before finish, so it goes out while this screen is still open.
        App.postWrappedEvent(EventType.EXAM_RESTART);
        // 关闭当前界面
        finish();
    }

    private void showNotOpenToast(View v) {
        ToastUtils.show(mContext, "即将开通，敬请期待");
    }

    public static void onNoOpClick(View v) {
        // no operation
    }

    private void restartExamFromResult(View v) {
        App.postWrappedEvent(EventType.EXAM_RESTART);
        finish();
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void initData() {
        // examId comes from the PARAM_ID2 extra. The result arrives later in onExamResultLoaded,
        // or in onError on failure.
        presenter.loadExamResult(examId);
    }

    public void showExamDetail(ExamDetailBean examDetailBean) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onExamResultLoaded(ExamResultBean examResultBean) {
        // A null bean changes nothing, so every view keeps its layout value.
        if (examResultBean != null) {
            vb.tvTotalScore.setText("总分：" + examResultBean.getTotalScore() + "分");
            vb.tvDuration.setText("时间：" + examResultBean.getAnswerDuration() + "分钟");
            vb.tvScore.setText("" + examResultBean.getScore());
            // The guard skips the bar when the total is zero, which avoids dividing by zero below.
            // In that case the bar keeps its previous value.
            if (examResultBean.getTotalScore() > 0) {
                // This is an integer percentage that truncates: a score of 45 out of 60 gives 4500
                // / 60 = 75, and 44 out of 60 gives 4400 / 60 = 73.
                vb.progressScore.setProgress(examResultBean.getScore() * 100 / examResultBean.getTotalScore());
            }
            vb.tvAccuracyRate.setText(examResultBean.getAccuracyRate() + "%");
            vb.tvFullScore.setText(examResultBean.getTotalScore() + "分");
            vb.tvDefeatPercent.setText(examResultBean.getDefeatPercent() + "%");
            vb.tvGlobalRanking.setText("" + examResultBean.getGlobalRanking());
            // Elapsed time is passed in seconds and formatted by DateUtils.formatSeconds. The
            // answer duration above is shown in minutes as it stands.
            vb.tvElapsed.setText(DateUtils.formatSeconds(examResultBean.getElapsedInSecond()));
            vb.tvLevel.setText("" + examResultBean.getLevel());
            vb.tvRightPercentLevel.setText(examResultBean.getRightPercentLevel() + "");
            vb.tvSuggest.setText("" + examResultBean.getSuggest());
        }
    }

    @Override
    public void onExamResultDetailLoaded(ExamResultBean examResultBean) {

    }

    @Override
    public void onExamDetailLoaded(ExamDetailBean examDetailBean) {

    }

    @Override
    public void onSubmitted(Boolean result) {

    }

    @Override
    public void onSubmitError(int code, String msg) {

    }

    @Override
    public void onError(int code, String msg) {
        // A failure only shows the message, and the result views stay as they were.
        showNetError(msg);
    }
}
