/*
 * Loads the attempt through the presenter, builds one ExamAnswerFragment per sorted question with
 * a pager over them, and runs a one-second clock until the paper is handed in. Answer events from
 * the pages mark questions as answered and move the pager on, while card and restart events jump
 * to a page or reload. Handing in asks the presenter for the result detail. Its callback opens
 * QBAssessActivity and reloads the attempt with restartFlag false, so the pages come back in their
 * handed-in state.
 */
package com.garrotec.lyjy.ui.main.qb;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.main.qb.model.ExamBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;

import java.util.ArrayList;
import java.util.List;

import app.adapter.pager.TitledFragmentPagerAdapter;
import app.annotation.BindField;
import app.click.ClickUtils;
import app.databinding.ActivityQbExamKsBinding;
import app.dialog.DialogHelper;
import app.event.EventMessage;
import app.event.EventType;
import app.exam.ExamAnswerFragment;
import app.qb.presenter.ExamResultPresenter;
import app.qb.view.ExamView;
import app.util.ToastUtils;
import question.QuestionSorter;
import util.DataHolder;
import util.DateUtils;

/**
 * An exam: one question a page (ExamAnswerFragment), answers stored without showing right or
 * wrong, a clock of the time taken, and an answer card. Handing in has the server mark the paper
 * and opens the result; the pages then show the answers and analysis. Leaving before the end keeps
 * the attempt, which the mode chooser offers to go on with.
 */
public class QBExamKsActivity extends BaseActivity<ActivityQbExamKsBinding> implements ExamView {

    public int examType;
    public String title;
    public String subjectId;
    public String examId;
    public String resourceId;
    /**
     * Sent with every load; it starts as PARAM_BOOLEAN, becomes true on EXAM_RESTART and false
     * after handing in.
     */
    public boolean restartFlag;
    /**
     * Given to every page, so answers are stored against this attempt.
     */
    public String answerLogId;
    /**
     * Once true, the clock stays stopped, the submit button opens the result, and the card is
     * opened with PARAM_TYPE 1.
     */
    public boolean submitted;
    /**
     * Counts from this load only: every load of an unsubmitted attempt resets it to 0, so time
     * from an earlier visit is not included.
     */
    public long elapsedSeconds;
    public List<ExamBean> exams = new ArrayList<>();
    public List<Fragment> fragments;
    /**
     * Bound to the main looper, so tick may touch views; onDestroy removes tick so the clock does
     * not outlive the screen.
     */
    public final Handler clock = new Handler(Looper.getMainLooper());
    @BindField
    public ExamResultPresenter presenter;

    /**
     * Reposts itself every 1000 ms, so it stops only through removeCallbacks; each run adds one
     * second and redraws the time.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            vb.tvTime.setText(DateUtils.formatSeconds(elapsedSeconds));
            clock.postDelayed(this, 1000);
        }
    };

    @Override
    public void initViewBinding() {
        vb = ActivityQbExamKsBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        examType = getIntent().getIntExtra("PARAM_TYPE", 0);
        title = getIntent().getStringExtra("PARAM_TITLE");
        subjectId = getIntent().getStringExtra("PARAM_ID");
        examId = getIntent().getStringExtra("PARAM_ID2");
        resourceId = getIntent().getStringExtra("PARAM_ID3");
        restartFlag = getIntent().getBooleanExtra("PARAM_BOOLEAN", false);
        vb.tvTitle.setText(title);
        vb.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.btnBack, v -> confirmExit());
        ClickUtils.setOnClick(vb.btnSubmit, v -> confirmSubmit());
        ClickUtils.setOnClick(vb.btnCard, v -> openAnswerCard());
        ClickUtils.setOnClickInterval(vb.btnPrev, 300, v -> {
            if (vb.viewPager.getCurrentItem() == 0) {
                ToastUtils.show(mContext, "已经没有上一题了~");
            } else {
                vb.viewPager.setCurrentItem(vb.viewPager.getCurrentItem() - 1, true);
            }
        });
        ClickUtils.setOnClickInterval(vb.btnNext, 300, v -> {
            if (vb.viewPager.getCurrentItem() >= exams.size() - 1) {
                ToastUtils.show(mContext, "已经没有下一题了~");
            } else {
                vb.viewPager.setCurrentItem(vb.viewPager.getCurrentItem() + 1, true);
            }
        });
    }

    @Override
    public void initData() {
        showLoading();
        presenter.loadExamDetailByCode(resourceId, examId, restartFlag);
    }

    /**
     * Answers go to the server with this as their time taken; 0 sends none, and the server times
     * the attempt itself.
     */
    public int getExamType() {
        return examType;
    }

    @Override
    public void onExamDetailLoaded(ExamDetailBean detail) {
        dismissLoading();
        // sort runs once here to test for questions and again below to build exams; an empty
        // result shows a toast and leaves any earlier pages in place.
        if (detail == null || detail.getItems() == null || QuestionSorter.sort(detail.getItems()).isEmpty()) {
            ToastUtils.show(mContext, "该试卷暂无题目");
            return;
        }
        if (!TextUtils.isEmpty(detail.getExaminationName())) {
            vb.tvTitle.setText(detail.getExaminationName());
        }
        answerLogId = detail.getAnwserLogId();
        submitted = detail.isIsSubmit();
        exams = QuestionSorter.sort(detail.getItems());
        fragments = new ArrayList<>();
        for (ExamBean exam : exams) {
            // Each page gets the log id, subject, paper id, its question and the handed-in state,
            // so a reload after handing in rebuilds every page in that state.
            fragments.add(ExamAnswerFragment.newInstance(answerLogId, subjectId, detail.getPaperId(), exam, submitted));
        }
        vb.viewPager.setAdapter(new TitledFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        vb.tvTotal.setText("/" + exams.size());
        vb.btnSubmit.setText(submitted ? "成绩" : "交卷");
        // The old tick is removed first so a reload never runs two clocks; after handing in, no
        // new tick is posted.
        clock.removeCallbacks(tick);
        if (!submitted) {
            elapsedSeconds = 0;
            clock.postDelayed(tick, 1000);
        }
        // Goes on from the first question not answered yet.
        int start = 0;
        // With questions 1 and 2 answered, the pager opens on index 2. The bound stops at the last
        // page even when all are answered, and a handed-in paper opens on the first.
        while (!submitted && start < exams.size() - 1 && exams.get(start).isIsAnwsered()) {
            start++;
        }
        vb.viewPager.setCurrentItem(start);
        // Called directly because setting the page the pager already shows, such as 0, does not
        // fire onPageSelected.
        showPosition(start);
    }

    public void showPosition(int position) {
        if (position >= exams.size()) {
            return;
        }
        vb.tvCurrent.setText(String.valueOf(position + 1));
        String[] types = {"单选题", "多选题", "判断题", "填空题", "问答题", "材料题"};
        int type = exams.get(position).getType();
        // Types 1 to 6 pick their label at index type - 1; any other type leaves the label empty.
        vb.tvType.setText(type >= 1 && type <= 6 ? types[type - 1] : "");
    }

    /**
     * The paper is marked: the result opens, and the pages are loaded again with the answers.
     */
    @Override
    public void onExamResultDetailLoaded(ExamResultBean result) {
        dismissLoading();
        openResult();
        // Clearing the flag before initData reloads the same attempt, now handed in, rather than a
        // new one.
        restartFlag = false;
        initData();
    }

    @Override
    public void onExamResultLoaded(ExamResultBean result) {
    }

    @Override
    public void onSubmitted(Boolean result) {
    }

    @Override
    public void onSubmitError(int code, String msg) {
        showNetError(msg);
    }

    @Override
    public void onError(int code, String msg) {
        dismissLoading();
        showNetError(msg);
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        if (msg.type == EventType.EXAM_ANSWER_SUCCESS) {
            // An exam page posts the question id and whether the answer is wrong.
            for (ExamBean exam : exams) {
                if (exam.getQuestionId().equals(msg.data)) {
                    exam.setIsAnwsered(true);
                    exam.setIsWrong(Boolean.TRUE.equals(msg.payload));
                    break;
                }
            }
            // After an answer the pager moves one page on; on the last page it only shows a
            // message once every question is answered, e.g. 20 of 20.
            if (vb.viewPager.getCurrentItem() < exams.size() - 1) {
                vb.viewPager.setCurrentItem(vb.viewPager.getCurrentItem() + 1, true);
            } else if (countAnswered() == exams.size()) {
                ToastUtils.show(mContext, "答题完毕，可以交卷了");
            }
        } else if (msg.type == EventType.EXAM_SELECT_ANSWER_CARD) {
            // msg.data holds the page index chosen on the card.
            vb.viewPager.setCurrentItem((int) msg.data);
        } else if (msg.type == EventType.EXAM_RESTART) {
            restartFlag = true;
            initData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same exit dialog and is consumed, so the base
        // handling never closes the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        clock.removeCallbacks(tick);
        super.onDestroy();
    }

    public int countAnswered() {
        int count = 0;
        for (ExamBean exam : exams) {
            if (exam.isIsAnwsered()) {
                count++;
            }
        }
        return count;
    }

    public void confirmExit() {
        // Asks only while the paper is open and unfinished: 18 of 20 answered asks first, while a
        // handed-in paper or 20 of 20 leaves at once.
        if (!submitted && countAnswered() < exams.size()) {
            DialogHelper.showConfirmDialog(mContext, "您还有题目尚未做完，确定退出吗？", "下次继续", "取消", v -> finish());
        } else {
            finish();
        }
    }

    private void confirmSubmit() {
        if (exams.isEmpty()) {
            return;
        }
        if (submitted) {
            openResult();
            return;
        }
        // With 20 questions and 17 answered, left is 3 and the message names the 3 still to do.
        int left = exams.size() - countAnswered();
        String message = left > 0 ? "还有 " + left + " 题未做，确定交卷吗？" : "确定交卷吗？";
        DialogHelper.showConfirmDialog(mContext, message, "交卷", "取消", v -> {
            showLoading();
            presenter.loadExamResultDetail(answerLogId);
        });
    }

    private void openAnswerCard() {
        if (exams.isEmpty()) {
            return;
        }
        // Until the paper is handed in the card shows only what is done, not right and wrong.
        DataHolder.getInstance().put("key_exam", exams);
        Intent intent = new Intent(mContext, QBCardActivity.class);
        intent.putExtra("PARAM_TYPE", submitted ? 1 : 2);
        intent.putExtra("PARAM_TYPE2", 2);
        intent.putExtra("PARAM_ID2", examId);
        intent.putExtra("PARAM_ID3", resourceId);
        startActivity(intent);
    }

    private void openResult() {
        Intent intent = new Intent(mContext, QBAssessActivity.class);
        intent.putExtra("PARAM_ID", subjectId);
        intent.putExtra("PARAM_ID2", examId);
        // The title is read from the title view, so a paper name from the server replaces the
        // Intent title.
        intent.putExtra("PARAM_TITLE", vb.tvTitle.getText().toString());
        startActivity(intent);
    }
}
