/*
 * A question-bank home page for one category. It loads the category's answering statistics into
 * the header and progress rows, and offers entries that launch the practice, exam, error-book,
 * favourites and record screens for that category. The category id and name arrive as fragment
 * arguments from newInstance and are read into fields by initView; each request and launch then
 * uses those fields. The statistics reload whenever a login or logout event arrives. Entries for
 * the personal books send users without a token to the login screen first, and each entry refuses
 * with a toast when the category id is empty.
 */
package app.exam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import app.event.EventMessage;
import app.event.EventType;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.main.qb.QBChapterActivity;
import com.garrotec.lyjy.ui.main.qb.QBCollectActivity;
import com.garrotec.lyjy.ui.main.qb.QBDayLxActivity;
import com.garrotec.lyjy.ui.main.qb.QBErrorBookActivity;
import com.garrotec.lyjy.ui.main.qb.QBMockActivity;
import com.garrotec.lyjy.ui.main.qb.QBRecordActivity;
import com.garrotec.lyjy.ui.main.qb.model.QbPageBean;

import java.math.BigDecimal;

import app.annotation.BaseFragment;
import app.api.ExamApi;
import app.databinding.QbFragmentBinding;
import app.http.ResultObserver;
import app.util.ToastUtils;
import app.util.UserSession;

import app.click.ClickUtils;

public class QbCategoryFragment extends BaseFragment<QbFragmentBinding> {

    /**
     * Defaults to empty, so requests and launches are skipped until initView fills it in. A
     * missing argument yields null, which TextUtils.isEmpty also treats as empty.
     */
    public String categoryId = "";
    public String categoryName = "";

    /**
     * Creates the fragment with its arguments attached. initView reads these keys directly from
     * getArguments(), which is null for a fragment that has no arguments set.
     */
    public static QbCategoryFragment newInstance(String categoryId, String categoryName) {
        QbCategoryFragment fragment = new QbCategoryFragment();
        Bundle args = new Bundle();
        args.putString("PARAM_ID", categoryId);
        args.putString("PARAM_CONTENT", categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        // With no category there is nothing to query, and the page keeps whatever it is already
        // showing.
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        ExamApi.getInstance().getTotalStatistics(this, categoryId).subscribe(new ResultObserver<HttpResult<QbPageBean>>(activity) {
            @Override
            public void onSuccess(HttpResult<QbPageBean> result) {
                QbPageBean qbPageBean = result.result;
                // Building the BigDecimal from the value's string form keeps the printed digits
                // rather than the double's binary expansion. Examples: 0.8567 → 85.6700 → 85.67 →
                // "85.67%". 0.5 → 50.00, which stripTrailingZeros turns into 5E+1 and
                // toPlainString prints as "50". 0.12345 → 12.345, which rounds half-even to 12.34.
                BigDecimal correctRate = new BigDecimal("" + qbPageBean.getAorrectRate());
                String rateStr = correctRate.multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_EVEN).stripTrailingZeros().toPlainString();
                binding.correctRateText.setText(rateStr + "%");
                binding.answeredCountText.setText(qbPageBean.getAnsweredCount() + "");
                binding.totalCountText.setText(qbPageBean.getTotalCount() + "");
                // Each progress row reads answered / total for its own section.
                binding.chapterProgressText.setText("已做  " + qbPageBean.getChapterAnswered() + " / " + qbPageBean.getChapterSectionCount());
                binding.simulationProgressText.setText("已做  " + qbPageBean.getSimulationAnswered() + " / " + qbPageBean.getSimulationCount());
                binding.realExamProgressText.setText("已做  " + qbPageBean.getRealExamAnswered() + " / " + qbPageBean.getRealExamCount());
                binding.secretExamProgressText.setText("已做  " + qbPageBean.getSecretExamAnswerd() + " / " + qbPageBean.getSecretExamCount());
                binding.dayProgressText.setText("已做  " + qbPageBean.getDayAnswered() + " / " + qbPageBean.getDayExamCount());
                binding.knowledgePointProgressText.setText("已做  " + qbPageBean.getKnowledgePointAnswerd() + " / " + qbPageBean.getKnowledgePointCount());
            }

            @Override
            public void showError(int code, String msg) {
                // A failure only reports the message; the views keep their previous values.
                showRequestError(msg);
            }
        });
    }

    @Override
    public void initBinding() {
        binding = QbFragmentBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        EventType type = msg.type;
        // A login or logout changes the per-user answered counts, so the statistics are fetched
        // again. Other events go only to the base handler.
        if (type == EventType.LOGIN_SUCCESS || type == EventType.LOGIN_OUT) {
            loadData();
        }
    }

    @Override
    public void initView() {
        categoryId = getArguments().getString("PARAM_ID");
        categoryName = getArguments().getString("PARAM_CONTENT");
    }

    @Override
    public void initParams() {
        // Each handler reads categoryId when it is clicked rather than when it is bound here.
        ClickUtils.setOnClick(binding.chapterEntry, this::openChapterPractice);
        ClickUtils.setOnClick(binding.simulationEntry, this::openSimulationExam);
        ClickUtils.setOnClick(binding.mockEntry, this::openMockPractice);
        ClickUtils.setOnClick(binding.realExamEntry, this::openRealExam);
        ClickUtils.setOnClick(binding.dayExerciseEntry, this::openDayExercise);
        ClickUtils.setOnClick(binding.chapterExerciseEntry, this::openChapterExercise);
        ClickUtils.setOnClick(binding.errorBookEntry, this::openErrorBook);
        ClickUtils.setOnClick(binding.collectEntry, this::openCollectBook);
        ClickUtils.setOnClick(binding.recordEntry, this::openRecordBook);
    }

    private void openChapterPractice(View v) {
        if (TextUtils.isEmpty(categoryId)) {
            ToastUtils.show(activity, "该分类下没有题库");
            return;
        }
        Intent intent = new Intent(activity, QBChapterActivity.class);
        intent.putExtra("PARAM_CONTENT", categoryId);
        intent.putExtra("PARAM_CONTENT2", categoryName);
        activity.startActivity(intent);
    }

    /**
     * The simulation, mock and real-exam entries share QBMockActivity and differ only in
     * PARAM_TYPE: 2, 1 and 3.
     */
    private void openSimulationExam(View v) {
        if (TextUtils.isEmpty(categoryId)) {
            ToastUtils.show(activity, "该分类下没有题库");
            return;
        }
        Intent intent = new Intent(activity, QBMockActivity.class);
        intent.putExtra("PARAM_CONTENT", categoryId);
        intent.putExtra("PARAM_CONTENT2", categoryName);
        intent.putExtra("PARAM_TYPE", 2);
        activity.startActivity(intent);
    }

    private void openMockPractice(View v) {
        if (TextUtils.isEmpty(categoryId)) {
            ToastUtils.show(activity, "该分类下没有题库");
            return;
        }
        Intent intent = new Intent(activity, QBMockActivity.class);
        intent.putExtra("PARAM_CONTENT", categoryId);
        intent.putExtra("PARAM_CONTENT2", categoryName);
        intent.putExtra("PARAM_TYPE", 1);
        activity.startActivity(intent);
    }

    private void openRealExam(View v) {
        if (TextUtils.isEmpty(categoryId)) {
            ToastUtils.show(activity, "该分类下没有题库");
            return;
        }
        Intent intent = new Intent(activity, QBMockActivity.class);
        intent.putExtra("PARAM_CONTENT", categoryId);
        intent.putExtra("PARAM_CONTENT2", categoryName);
        intent.putExtra("PARAM_TYPE", 3);
        activity.startActivity(intent);
    }

    /**
     * The daily exercise receives only the category id, without the name.
     */
    private void openDayExercise(View v) {
        if (TextUtils.isEmpty(categoryId)) {
            ToastUtils.show(activity, "该分类下没有题库");
            return;
        }
        Intent intent = new Intent(activity, QBDayLxActivity.class);
        intent.putExtra("PARAM_CONTENT", categoryId);
        activity.startActivity(intent);
    }

    private void openChapterExercise(View v) {
        if (TextUtils.isEmpty(categoryId)) {
            ToastUtils.show(activity, "该分类下没有题库");
            return;
        }

        // Same target and extras as openChapterPractice, plus the fixed PARAM_CONTENT3 extra
        // below.
        Intent intent = new Intent(activity, QBChapterActivity.class);
        intent.putExtra("PARAM_CONTENT", categoryId);
        intent.putExtra("PARAM_CONTENT2", categoryName);
        // fixed chapter type id passed to the chapter screen
        intent.putExtra("PARAM_CONTENT3", "59B7BD0E-3390-4F8D-8930-070CDBB9C8B1");
        activity.startActivity(intent);

    }

    /**
     * The personal books check login before the category. With no token the user goes to the login
     * screen, and the category check is never reached. These screens take the id under PARAM_ID2,
     * not under the PARAM_CONTENT key that the practice entries use.
     */
    private void openErrorBook(View v) {
        if (TextUtils.isEmpty(UserSession.getToken())) {
            // Login is launched through the fragment's own startActivity, while the target screens
            // are launched through the host activity.
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        if (TextUtils.isEmpty(categoryId)) {
            ToastUtils.show(activity, "该分类下没有题库");
            return;
        }
        Intent intent = new Intent(activity, QBErrorBookActivity.class);
        intent.putExtra("PARAM_ID2", categoryId);
        intent.putExtra("PARAM_CONTENT2", categoryName);
        activity.startActivity(intent);
    }

    /**
     * Follows the same login-then-category order as the error book, then opens the
     * collected-questions screen.
     */
    private void openCollectBook(View v) {
        if (TextUtils.isEmpty(UserSession.getToken())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        if (TextUtils.isEmpty(categoryId)) {
            ToastUtils.show(activity, "该分类下没有题库");
            return;
        }

        Intent intent = new Intent(activity, QBCollectActivity.class);
        intent.putExtra("PARAM_ID2", categoryId);
        intent.putExtra("PARAM_CONTENT2", categoryName);
        activity.startActivity(intent);
    }

    /**
     * Applies the same two guards again, then opens the answer-record screen with the id under
     * PARAM_ID2.
     */
    private void openRecordBook(View v) {
        if (TextUtils.isEmpty(UserSession.getToken())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        if (TextUtils.isEmpty(categoryId)) {
            ToastUtils.show(activity, "该分类下没有题库");
            return;
        }
        Intent intent = new Intent(activity, QBRecordActivity.class);
        intent.putExtra("PARAM_ID2", categoryId);
        intent.putExtra("PARAM_CONTENT2", categoryName);
        activity.startActivity(intent);

    }
}
