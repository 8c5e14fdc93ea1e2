/*
 * Shows one exam question, takes the user's answer, submits it through the presenter from
 * getPresenter, and then shows the result and the analysis. onCreateView inflates the binding once
 * and runs initView, initParams and initData. initView reads the ids and the question from the
 * arguments and lays out the page by question type. Picking an option fires a listener that stores
 * the selection, writes a preview into the answer views and submits the text read back from them.
 * onSubmitted or onSubmitError finishes the request, and examMode decides whether the result is
 * only posted onward or also marked on screen.
 */
package app.exam;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.annotation.BaseFragment;
import app.databinding.ExamFragmentBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.qb.presenter.ExamResultPresenter;
import app.text.TextHelper;
import app.qb.view.ExamView;
import app.util.LogUtils;
import app.util.PriceUtils;
import app.util.SpUtils;
import app.util.ToastUtils;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.qb.QBExamKsActivity;
import com.garrotec.lyjy.ui.main.qb.model.ExamBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamOption;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;
import com.garrotec.lyjy.ui.main.qb.model.QuestionType;

import java.util.List;

/**
 * @Desc
 */
public abstract class BaseExamFragment extends BaseFragment implements ExamView {


    /**
     * submitAnswer calls this on every submission, so a subclass must have its presenter ready
     * before the user can pick an option.
     */
    public abstract ExamResultPresenter getPresenter();

    public ExamFragmentBinding examBinding;


    public String categoryId;        //分类id
    public String answerLogId;       //答题记录id
    public String paperId;           //试卷id
    public ExamBean exam;            //题目内容
    /**
     * Read from the arguments only in examMode; otherwise it stays false.
     */
    public boolean showAnswer;      //是否显示解析
    /**
     * Set by showAnalysis and cleared by onSubmitError. initView treats it like the question's own
     * answered flag.
     */
    public boolean answered;        //题目是否回答过
    public boolean examMode;      //是否考试模式

    /**
     * options, textAnswer and blankAnswer are set by the option listener. userAnswer is the value
     * submitAnswer sends and onSubmitted stores.
     */
    public List<ExamOption> options = null;       //选中的选项
    public String textAnswer = null;
    public String blankAnswer = null;
    public String userAnswer = "";//答案


    @Override
    public void initParams() {
        // The preview is written before submitting because submitAnswer reads the answer back from
        // userAnswerText or qaAnswerText, which fillAnswerPreview has just filled.
        examBinding.questionView.setOnClickOptionListener((options, textAnswer, blankAnswer) -> {
            hideKeyboard();
            this.options = options;
            this.textAnswer = textAnswer;
            this.blankAnswer = blankAnswer;
            fillAnswerPreview();
            submitAnswer();
        });
    }


    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is kept and reused, so a later call returns the same view and skips
        // inflation and all initialization.
        if (rootView == null) {
            examBinding = ExamFragmentBinding.inflate(LayoutInflater.from(activity));
            rootView = examBinding.getRoot();
            // initView reads the arguments and binds the question before initParams attaches the
            // option listener to the bound view.
            initView();
            initParams();
            initData();
            handleBundle(savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onExamDetailLoaded(ExamDetailBean detail) {

    }

    @Override
    public void onExamResultLoaded(ExamResultBean result) {

    }

    @Override
    public void onExamResultDetailLoaded(ExamResultBean resultBean) {

    }


    /**
     * 设置字号大小
     */
    public void applyTextSize() {
        // The size comes from shared preferences with a default of 14. The method runs again on
        // each CHANGE_QB_TEXT_SIZE event.
        int textSize = SpUtils.getInt("QB_TEXT_SIZE", 14);
        examBinding.questionView.setTextSize(textSize);
        examBinding.qaReferenceText.setTextSize(textSize);
        examBinding.analysisText.setTextSize(textSize);
    }

    /**
     * Types 1 to 3 and type 4 switch the header between the two gradients and the label between
     * wrong and right. Type 5 has no right or wrong state. Nothing changes while the user answer
     * is empty.
     */
    public void showResultStatus() {
        switch (exam.getType()) {
            case 1: //单选题
            case 2: //多选题
            case 3: //判断题
                if (!TextUtils.isEmpty(exam.getUserAnwser())) {
                    if (exam.isIsWrong()) {
                        examBinding.resultHeader.setBackgroundResource(R.drawable.bg_grad_tl_tr_8);
                        examBinding.resultIcon.setVisibility(View.VISIBLE);
                        examBinding.resultLabel.setText("选择错误");
                    } else {
                        examBinding.resultHeader.setBackgroundResource(R.drawable.bg_grad_tl_tr_green_8);
                        examBinding.resultIcon.setVisibility(View.GONE);
                        examBinding.resultLabel.setText("选择正确");
                    }
                    examBinding.userAnswerText.setText(exam.getUserAnwser());

                }
                break;
            case 4: //填空题
                if (!TextUtils.isEmpty(exam.getUserAnwser())) {
                    if (exam.isIsWrong()) {
                        examBinding.resultHeader.setBackgroundResource(R.drawable.bg_grad_tl_tr_8);
                        examBinding.resultIcon.setVisibility(View.VISIBLE);
                        examBinding.resultLabel.setText("回答错误");
                    } else {
                        examBinding.resultHeader.setBackgroundResource(R.drawable.bg_grad_tl_tr_green_8);
                        examBinding.resultIcon.setVisibility(View.GONE);
                        examBinding.resultLabel.setText("回答正确");
                    }
                    // Fill-blank answers keep their blanks joined by "###" and are shown with "|",
                    // so "a###b" shows as "a|b".
                    examBinding.userAnswerText.setText(exam.getUserAnwser().replace("###","|"));

                }
                break;
            case 5: //答案题
                if (!TextUtils.isEmpty(exam.getUserAnwser())) {
                    // For a question-answer item only the icon, the label and the answer text
                    // change.
                    examBinding.resultIcon.setImageResource(R.mipmap.icon_exam_qa_parse);
                    examBinding.resultLabel.setText("参考答案");
                    examBinding.qaAnswerText.setText(exam.getUserAnwser());
                }
                break;
        }
    }

    /**
     * 绑定出题布局
     */
    public void bindQuestionType() {
        LogUtils.logInfo("examBean.getType()>>" + exam.getType());
        // Types 1 to 3 share one layout at text size 17 and differ only in the QuestionType passed
        // to the question view.
        switch (exam.getType()) {
            case 1: //单选题
                examBinding.questionView.bindQuestion(QuestionType.SINGLE, this.exam);
                examBinding.choiceAnswerLayout.setVisibility(View.VISIBLE);
                examBinding.textAnswerLayout.setVisibility(View.GONE);
                examBinding.referenceAnswerText.setTextSize(17);
                examBinding.userAnswerText.setTextSize(17);
                examBinding.referenceAnswerText.setText(exam.getRefrenceAnswer());
                break;
            case 2: //多选题
                examBinding.questionView.bindQuestion(QuestionType.MULTI, this.exam);
                examBinding.choiceAnswerLayout.setVisibility(View.VISIBLE);
                examBinding.textAnswerLayout.setVisibility(View.GONE);
                examBinding.referenceAnswerText.setTextSize(17);
                examBinding.userAnswerText.setTextSize(17);
                examBinding.referenceAnswerText.setText(exam.getRefrenceAnswer());
                break;
            case 3: //判断题
                examBinding.questionView.bindQuestion(QuestionType.JUDGE, this.exam);
                examBinding.choiceAnswerLayout.setVisibility(View.VISIBLE);
                examBinding.textAnswerLayout.setVisibility(View.GONE);
                examBinding.referenceAnswerText.setTextSize(17);
                examBinding.userAnswerText.setTextSize(17);
                examBinding.referenceAnswerText.setText(exam.getRefrenceAnswer());
                break;
            case 4: //填空题
                examBinding.questionView.bindQuestion(QuestionType.FILL_BLANK, this.exam);
                examBinding.choiceAnswerLayout.setVisibility(View.VISIBLE);
                examBinding.textAnswerLayout.setVisibility(View.GONE);
                // Fill-blank uses the smaller size 13 and shows its reference answer as HTML built
                // by PriceUtils.toHtml.
                examBinding.referenceAnswerText.setTextSize(13);
                examBinding.userAnswerText.setTextSize(13);
                examBinding.referenceAnswerText.setText(Html.fromHtml(PriceUtils.toHtml(exam.getRefrenceAnswer() + "", true)));
                break;
            case 5: //答案题
                examBinding.questionView.bindQuestion(QuestionType.QUESTION_ANSWER, this.exam);
                // Question-answer items hide the choice answer layout and show the text answer
                // layout in its place.
                examBinding.choiceAnswerLayout.setVisibility(View.GONE);
                examBinding.textAnswerLayout.setVisibility(View.VISIBLE);
                TextHelper.setText(examBinding.qaReferenceText, exam.getRefrenceAnswer() + "");
                break;
        }

    }

    /**
     * 答案提交结果
     *
     * @param isWrong
     */
    @Override
    public void onSubmitted(Boolean isWrong) {
        dismissLoading();
        // The question now keeps the answer string that submitAnswer sent.
        exam.setIsAnwsered(true);
        exam.setUserAnwser(userAnswer);
        // In exam mode the result is only posted, without the category id, and nothing is marked
        // on screen. Otherwise the wrong flag is stored, options are locked and marked, the result
        // is posted with the category id, and the status and analysis are shown.
        if(examMode){
            App.postEvent(new EventMessage(EventType.EXAM_ANSWER_SUCCESS, exam.getQuestionId(), isWrong));
        }else{
            exam.setIsWrong(isWrong);
            examBinding.questionView.disableOptions();
            examBinding.questionView.showAnswerResult(userAnswer, exam.getRefrenceAnswer(), isWrong);
            examBinding.questionView.refreshOptions();
            App.postEvent(new EventMessage(EventType.EXAM_ANSWER_SUCCESS, exam.getQuestionId(), categoryId, isWrong));
            showResultStatus();
            showAnalysis();
        }

    }

    public void onDetailLoaded(ExamDetailBean detailResp) {

    }

    @Override
    public void onSubmitError(int code, String msg) {
        // The submission failed, so the answered flag that showAnalysis sets is cleared.
        answered = false;
        dismissLoading();
        showRequestError(msg);
    }




    /**
     * 显示解析
     */
    public void showAnalysis() {
        examBinding.analysisLayout.setVisibility(View.VISIBLE);
        // initView checks this flag together with the question's answered flag when it decides to
        // show the result.
        answered = true;
    }



    /**
     * 填充答案预览
     */
    public void fillAnswerPreview() {
        switch (exam.getType()) {
            case 1: //单选题
            case 2: //多选题
            case 3: //判断题
                // With no options stored, the preview keeps its current text, which submitAnswer
                // then reads.
                if (null != options) {
                    switch (exam.getType()) {
                        case 1: //单选题
                            // Single choice shows the letter of the first selected option, while
                            // judge shows that option's text.
                            examBinding.userAnswerText.setText(options.get(0).getLetter());
                            break;
                        case 3: //判断题
                            examBinding.userAnswerText.setText(options.get(0).getText());
                            break;
                        case 2: //多选题
                            examBinding.userAnswerText.setText("");
                            for (int i = 0; i < options.size(); i++) {
                                // Multiple choice joins the letters in list order by reading back
                                // the view text each time, so A then C gives "AC".
                                examBinding.userAnswerText.setText(examBinding.userAnswerText.getText().toString() + options.get(i).getLetter());
                            }
                            break;
                    }
                }
                break;
            case 4: //填空题
                // An empty blank answer leaves the preview unchanged.
                if (!TextUtils.isEmpty(blankAnswer)) {
                    examBinding.userAnswerText.setText(blankAnswer.replace("###", "|"));
                }
                break;
            case 5: //答案题
                if (!TextUtils.isEmpty(textAnswer)) {
                    examBinding.qaAnswerText.setText(textAnswer);
                }
                break;
        }
    }


    /**
     * 提交答案
     */
    public void submitAnswer() {
        // The answer is taken from the preview view, not from the stored fields. An empty value or
        // "无" is refused with a toast and no request is sent.
        if (exam.getType() == 5) {//答案题 答案不为空
            userAnswer = examBinding.qaAnswerText.getText().toString();
            if (TextUtils.isEmpty(userAnswer) || userAnswer.equals("无")) {
                ToastUtils.show(activity, "请填写答案");
                return;
            }
        }else{
            userAnswer = examBinding.userAnswerText.getText().toString();
            if (TextUtils.isEmpty(userAnswer) || userAnswer.equals("无")) {
                if(exam.getType() == 4){
                    ToastUtils.show(activity, "请填写答案");
                }else{
                    ToastUtils.show(activity, "请选择答案");
                }

                return;
            }
        }
        // Fill-blank sends the raw blankAnswer with its "###" separators instead of the "|" form
        // shown in the view.
        if(exam.getType() == 4){
            userAnswer = blankAnswer;
        }
        // In exam mode the exam type comes from the activity when it is a QBExamKsActivity and is
        // 0 otherwise. Outside exam mode it is always 0. The fourth argument is true when the
        // analysis is already visible.
        if(examMode){
            showLoading();
            int examType = 0;
            if(activity instanceof QBExamKsActivity){
                examType = ((QBExamKsActivity)activity).getExamType();
            }
            getPresenter().submitAnswer(answerLogId,exam.getQuestionId(),userAnswer,examBinding.analysisLayout.getVisibility() == View.VISIBLE,examType);
        }else{
            showLoading();
            getPresenter().submitAnswer(answerLogId,exam.getQuestionId(),userAnswer,examBinding.analysisLayout.getVisibility() == View.VISIBLE,0);
        }

    }


    @Override
    public void onError(int code, String msg) {
        showRequestError(msg);
    }




    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        // Apart from what the base class handles, only a text size change is acted on here.
        if (msg.type == EventType.CHANGE_QB_TEXT_SIZE) {
            applyTextSize();
        }
    }

    @Override
    public void initView() {
        // These keys match those written by the subclasses' newInstance methods.
        answerLogId = getArguments().getString("PARAM_ID2");
        categoryId = getArguments().getString("PARAM_ID3");
        paperId = getArguments().getString("PARAM_ID4");
        // A question set earlier is kept, so the arguments supply it only the first time.
        if(null == exam) exam = (ExamBean) getArguments().getSerializable("PARAM_CONTENT");
        if(examMode) showAnswer = getArguments().getBoolean("PARAM_BOOLEAN");
        bindQuestionType();
        if(examMode){
            // Review in exam mode shows the analysis and locks the options, and it marks the
            // result only when the question was answered. The analysis text falls back to "无" when
            // empty.
            if(showAnswer){
                examBinding.analysisLayout.setVisibility(View.VISIBLE);
                examBinding.questionView.disableOptions();
                if(exam.isIsAnwsered()){
                    examBinding.questionView.showAnswerResult(exam.getUserAnwser(), exam.getRefrenceAnswer(), exam.isIsWrong());
                    showResultStatus();
                }
                examBinding.questionView.refreshOptions();
                TextHelper.setText(examBinding.analysisText, !TextUtils.isEmpty(exam.getAnalysis()) ? exam.getAnalysis() : "无");
            }else{
                // Answering in exam mode only restores the earlier choice, with no result shown.
                if(exam.isIsAnwsered()){
                    examBinding.questionView.setMyAnswer(exam.getUserAnwser());
                }
            }
        }else{
            // In practice mode the analysis text is always filled but shown only once the question
            // is answered.
            TextHelper.setText(examBinding.analysisText, !TextUtils.isEmpty(exam.getAnalysis()) ? exam.getAnalysis() : "无");
            if(answered || exam.isIsAnwsered()){
                examBinding.analysisLayout.setVisibility(View.VISIBLE);
                examBinding.questionView.disableOptions();
                examBinding.questionView.showAnswerResult(exam.getUserAnwser(), exam.getRefrenceAnswer(), exam.isIsWrong());
                examBinding.questionView.refreshOptions();
                showResultStatus();
            }
        }


        // Applied last so the size covers every text view bound above.
        applyTextSize();
    }
}
