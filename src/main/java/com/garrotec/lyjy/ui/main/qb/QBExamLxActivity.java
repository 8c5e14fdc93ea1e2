/*
 * Runs a practice session over one exam's questions, shown one per page in a ViewPager. initView
 * reads the launch extras, initData shows a loading state and shortly after asks the presenter for
 * the exam detail, and onExamDetailLoaded filters and sorts the questions, builds one
 * ExamResultFragment per question and resumes where the user left off. The exams list, the
 * fragments list and the pager positions share one index, and currentExam tracks the selected page
 * so the header, favorite button and analysis button act on it. EXAM_ANSWER_SUCCESS events mark
 * questions answered, report progress and offer a restart once every question is done.
 */
package com.garrotec.lyjy.ui.main.qb;

import app.click.ClickUtils;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.annotation.BindField;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.main.qb.model.ExamBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;
import com.garrotec.lyjy.ui.main.qb.model.QBCollectBean;

import app.qb.view.ExamView;
import app.qb.view.QbCollectView;

import databinding.QBExamLxBinding;

import app.dialog.DialogHelper;

import app.event.EventMessage;
import app.event.EventType;

import app.exam.ExamResultFragment;

import java.util.ArrayList;
import java.util.List;

import app.adapter.pager.TitledFragmentPagerAdapter;

import app.qb.presenter.ExamResultPresenter;
import app.qb.presenter.QbCollectPresenter;

import question.QuestionSorter;

import util.DataHolder;
import app.util.LogUtils;
import app.util.ToastUtils;

public class QBExamLxActivity extends BaseActivity<QBExamLxBinding> implements ExamView, QbCollectView {

    /**
     * Selects the detail request in loadExam: 1 loads by paper, 2 by exam id, and any other value
     * by resource code; only 0 makes an unfinished exit ask for confirmation.
     */
    public int examType;
    public String title;
    public String subjectId;
    public String examId;
    public String resourceId;
    /**
     * Number of questions left after items with null children are removed; it bounds prev/next and
     * is the target of the all-answered checks.
     */
    public int totalCount;
    /**
     * Answer-log id from the loaded detail, handed to every question fragment.
     */
    public String answerLogId;
    /**
     * Sent with each detail request and set to true before a restart reload.
     */
    public boolean restartFlag;
    public List<ExamBean> exams;
    /**
     * Parallel to exams: fragment i shows exams.get(i), and pager position i selects both.
     */
    public List<Fragment> fragments;
    /**
     * Question on the selected page, set from exams on load and on each page change; it stays null
     * until a detail with items arrives.
     */
    public ExamBean currentExam;
    @BindField
    public ExamResultPresenter presenter;
    @BindField
    public QbCollectPresenter collectPresenter;

    @Override
    public void initViewBinding() {
        vb = QBExamLxBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        examType = getIntent().getIntExtra("PARAM_TYPE", 0);
        title = getIntent().getStringExtra("PARAM_TITLE");
        subjectId = getIntent().getStringExtra("PARAM_ID");
        examId = getIntent().getStringExtra("PARAM_ID2");
        resourceId = getIntent().getStringExtra("PARAM_ID3");
        restartFlag = getIntent().getBooleanExtra("PARAM_BOOLEAN", false);
        LogUtils.logInfo("title>>" + title);
        LogUtils.logInfo("subjectId>>" + subjectId);
        LogUtils.logInfo("examId>>" + examId);
        LogUtils.logInfo("adminBaseResourceId>>" + resourceId);
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.btnBack, this::tryExit);
        ClickUtils.setOnClick(vb.btnSetting, this::openSettings);
        ClickUtils.setOnClickInterval(vb.btnPrev, 300, this::gotoPrevQuestion);
        ClickUtils.setOnClickInterval(vb.btnNext, 300, this::gotoNextQuestion);
        ClickUtils.setOnClick(vb.btnCollect, this::toggleFavorite);
        ClickUtils.setOnClick(vb.btnAnalysis, this::showAnalysis);
        ClickUtils.setOnClick(vb.btnCard, this::openAnswerCard);
    }

    @Override
    public void initData() {
        showLoading();
        // Shows loading first, then defers the request by 50 ms through a Handler; restarts call
        // this method again with restartFlag already set to true.
        new Handler().postDelayed(this::loadExam, 50);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键走退出确认
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            confirmExit();
            // Consuming the key stops the default back handling from finishing the activity before
            // confirmExit decides.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void confirmExit() {
        // Only type-0 sessions with unanswered questions ask first, and the dialog's confirm
        // action finishes through exitActivity. Example: with 7 of 10 answered the dialog appears,
        // with 10 of 10 the activity finishes at once.
        if (examType == 0 && countAnswered() < totalCount) {
            DialogHelper.showConfirmDialog(mContext, "您还有题目尚未做完，确定退出吗？", "下次继续", "取消", this::exitActivity);
        } else {
            finish();
        }
    }

    /**
     * Counts questions flagged as answered and returns 0 before the exam list is loaded.
     */
    public int countAnswered() {
        int count = 0;
        if (exams != null) {
            for (int i = 0; i < exams.size(); i++) {
                if (exams.get(i).isIsAnwsered()) {
                    count++;
                }
            }
        }
        return count;
    }

    public void nextQuestionOrFinish() {
        // On the last page it shows a finished toast instead of moving past the end.
        if (vb.viewPager.getCurrentItem() == totalCount - 1) {
            ToastUtils.show(mContext, "答题完毕");
        } else {
            vb.viewPager.setCurrentItem(vb.viewPager.getCurrentItem() + 1, true);
        }
    }

    @Override
    public void onCollectsLoaded(List<QBCollectBean> list) {

    }

    @Override
    public void onExamDetailLoaded(ExamDetailBean detail) {
        // Loading is dismissed even when the detail is null or has no items, and in that case
        // nothing else changes.
        dismissLoading();
        if (detail != null && detail.getItems() != null && detail.getItems().size() > 0) {
            title = detail.getExaminationName();
            if (!TextUtils.isEmpty(title)) {
                vb.tvTitle.setText(title);
            }
            answerLogId = detail.getAnwserLogId();
            // Drops items whose children list is null; the i-- re-checks the index that the next
            // item shifted into. Example: items [a, b with null children, c] become [a, c], and c
            // is checked at index 1.
            for (int i = 0; i < detail.getItems().size(); i++) {
                if (detail.getItems().get(i).getChildren() == null) {
                    detail.getItems().remove(i);
                    i--;
                }
            }
            // The order of the questions, and so of the pages, is whatever QuestionSorter returns,
            // and totalCount follows the filtered, sorted size.
            exams = QuestionSorter.sort(detail.getItems());
            totalCount = exams.size();
            vb.tvCurrent.setText("1");
            vb.tvTotal.setText("/" + totalCount);
            // Page 0 is shown first, so the header is filled for it directly rather than waiting
            // for a page-selected callback.
            currentExam = exams.get(0);
            updateQuestionView(currentExam);
            fragments = new ArrayList<>();
            for (int i = 0; i < totalCount; i++) {
                // Each question gets its own fragment, and all of them share the same answer-log,
                // exam and paper ids.
                fragments.add(ExamResultFragment.newInstance(answerLogId, examId, detail.getPaperId(), exams.get(i)));
            }
            TitledFragmentPagerAdapter adapter = new TitledFragmentPagerAdapter(getSupportFragmentManager(), fragments);
            vb.viewPager.setAdapter(adapter);
            vb.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    vb.tvCurrent.setText(position + 1 + "");
                    // Keeps currentExam and the header in step with the visible page, which the
                    // favorite and analysis buttons depend on.
                    currentExam = exams.get(position);
                    updateQuestionView(currentExam);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Resume logic: when everything is answered a restart is offered, and when some are
            // answered the pager jumps to the first unanswered question. Example: answered flags
            // [T, T, F, T] with totalCount 4 give 3, so the pager moves to index 2 and
            // onPageSelected updates the header.
            int answeredCount = countAnswered();
            if (answeredCount == totalCount) {
                DialogHelper.showConfirmDialog(mContext, "您的题目已全部答完，是否重新开始？", "重新开始", "取消", this::restartExamAfterFinish);
            } else if (answeredCount > 0 && answeredCount < totalCount) {
                for (int i = 0; i < exams.size(); i++) {
                    if (!exams.get(i).isIsAnwsered()) {
                        vb.viewPager.setCurrentItem(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Header label and bar color come from exam.getType(): 1 to 5 map to the single-choice,
     * multiple-choice, true/false, fill-in and essay labels on the default background, and 6 to
     * the material label on white. Other values leave the previous label as it was.
     */
    public void updateQuestionView(ExamBean exam) {
        switch (exam.getType()) {
            case 1:
                vb.typeBar.setBackgroundColor(getColorRes(R.color.def_bg_ui));
                vb.tvType.setText("单选题");
                break;
            case 2:
                vb.typeBar.setBackgroundColor(getColorRes(R.color.def_bg_ui));
                vb.tvType.setText("多选题");
                break;
            case 3:
                vb.typeBar.setBackgroundColor(getColorRes(R.color.def_bg_ui));
                vb.tvType.setText("判断题");
                break;
            case 4:
                vb.typeBar.setBackgroundColor(getColorRes(R.color.def_bg_ui));
                vb.tvType.setText("填空题");
                break;
            case 5:
                vb.typeBar.setBackgroundColor(getColorRes(R.color.def_bg_ui));
                vb.tvType.setText("问答题");
                break;
            case 6:
                vb.typeBar.setBackgroundColor(getColorRes(R.color.white));
                vb.tvType.setText("材料题");
                break;
        }
        // Any question with a non-empty parentId gets the material label and white bar, whatever
        // its type.
        if (!TextUtils.isEmpty(exam.getParentId())) {
            vb.typeBar.setBackgroundColor(getColorRes(R.color.white));
            vb.tvType.setText("材料题");
        }

        // The icon reads currentExam, not exam. Every caller shown passes currentExam.
        if (currentExam.isIsAddFavorites()) {
            vb.ivCollect.setImageResource(R.mipmap.icon_collect_selected);
        } else {
            vb.ivCollect.setImageResource(R.mipmap.icon_collect);
        }
    }

    @Override
    public void onSubmitError(int code, String msg) {
    }

    public void onExamDetail(ExamDetailBean detail) {
    }

    @Override
    public void onExamResultLoaded(ExamResultBean result) {
    }

    @Override
    public void onExamResultDetailLoaded(ExamResultBean result) {
    }

    @Override
    public void onError(int code, String msg) {
        showNetError(msg);
    }

    @Override
    public void onSubmitted(Boolean result) {
    }

    @Override
    public void onCollectAdded() {
        ToastUtils.show(mContext, "已收藏");
        // Updates both the list entry at the current page and currentExam, which is normally that
        // same object, then the icon. The answer card reads the list, and toggleFavorite reads
        // currentExam.
        exams.get(vb.viewPager.getCurrentItem()).setIsAddFavorites(true);
        currentExam.setIsAddFavorites(true);
        vb.ivCollect.setImageResource(R.mipmap.icon_collect_selected);
    }

    @Override
    public void onCollectCanceled() {
        ToastUtils.show(mContext, "已取消收藏");
        // Mirrors onCollectAdded, but clears the flag and shows the unselected icon.
        exams.get(vb.viewPager.getCurrentItem()).setIsAddFavorites(false);
        currentExam.setIsAddFavorites(false);
        vb.ivCollect.setImageResource(R.mipmap.icon_collect);
    }

    @Override
    public void onCollectChanged() {
    }

    @Override
    public void handleEventMsg(EventMessage message) {
        super.handleEventMsg(message);
        EventType type = message.type;
        // The event data carries the answered question's id, and only the first matching question
        // is marked.
        if (type == EventType.EXAM_ANSWER_SUCCESS) {
            String questionId = (String) message.data;
            for (int i = 0; i < exams.size(); i++) {
                if (exams.get(i).getQuestionId().equals(questionId)) {
                    exams.get(i).setIsAnwsered(true);
                    break;
                }
            }
            int progress = countAnswered();
            // The progress event carries examId and the new answered count, for example 4 when 4
            // of 10 are done.
            App.postEvent(new EventMessage(EventType.EXAM_UPDATE_PROGRESS, examId, progress));
            if (progress == totalCount) {
                // The restart dialog appears only when this answer completes the whole set.
                DialogHelper.showConfirmDialog(mContext, "您的题目已全部答完，是否重新开始？", "重新开始", "取消", this::restartExam);
            }
        } else if (type == EventType.EXAM_SELECT_ANSWER_CARD) {
            // Here the event data is the pager index chosen on the answer card.
            vb.viewPager.setCurrentItem((int) message.data);
        }
    }

    private void tryExit(View v) {
        confirmExit();
    }

    private void exitActivity(View v) {
        finish();
    }

    private void openSettings(View v) {
        startActivity(new Intent(mContext, QBSettingActivity.class));
    }

    private void gotoPrevQuestion(View v) {
        if (vb.viewPager.getCurrentItem() == 0) {
            ToastUtils.show(mContext, "已经没有上一题了~");
        } else {
            vb.viewPager.setCurrentItem(vb.viewPager.getCurrentItem() - 1, true);
        }
    }

    private void gotoNextQuestion(View v) {
        if (vb.viewPager.getCurrentItem() == totalCount - 1) {
            ToastUtils.show(mContext, "已经没有下一题了~");
        } else {
            vb.viewPager.setCurrentItem(vb.viewPager.getCurrentItem() + 1, true);
        }
    }

    /**
     * Chooses cancel or add from the current flag; the flags and icon change only later, in the
     * onCollectAdded and onCollectCanceled callbacks.
     */
    private void toggleFavorite(View v) {
        if (currentExam == null) {
            return;
        }
        if (currentExam.isIsAddFavorites()) {
            collectPresenter.cancelCollect(examId, currentExam.getQuestionId());
        } else {
            collectPresenter.addCollect(examId, currentExam.getQuestionId());
        }
    }

    private void showAnalysis(View v) {
        if (currentExam == null) {
            return;
        }
        // The fragment index equals the pager position, so this asks the visible question's
        // fragment to reveal its analysis.
        ExamResultFragment fragment = (ExamResultFragment) fragments.get(vb.viewPager.getCurrentItem());
        fragment.showAnalysis();
    }

    private void openAnswerCard(View v) {
        if (currentExam != null) {
            Intent intent = new Intent(mContext, QBCardActivity.class);
            // The question list goes through DataHolder under key_exam instead of the intent;
            // PARAM_TYPE2 carries this examType, and PARAM_TYPE is fixed to 1.
            DataHolder.getInstance().put("key_exam", exams);
            intent.putExtra("PARAM_TYPE2", examType);
            intent.putExtra("PARAM_TYPE", 1);
            intent.putExtra("PARAM_ID2", examId);
            intent.putExtra("PARAM_ID3", resourceId);
            startActivity(intent);
        }
    }

    private void loadExam() {
        // resourceId is used only in the by-code branch, and every branch passes restartFlag.
        if (examType == 1) {
            presenter.loadExamDetailByPaper(examId, restartFlag);
        } else if (examType == 2) {
            presenter.loadExamDetail(examId, restartFlag);
        } else {
            presenter.loadExamDetailByCode(resourceId, examId, restartFlag);
        }
    }

    private void restartExamAfterFinish(View v) {
        // Both restart handlers set restartFlag and rerun initData, so the whole detail is
        // reloaded with that flag.
        restartFlag = true;
        initData();
    }

    private void restartExam(View v) {
        restartFlag = true;
        initData();
    }
}
