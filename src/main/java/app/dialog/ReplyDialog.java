/*
 * Takes the text for a question's detail screen and sends it through one of two presenters. The
 * choice is made by type, which setType must set before the user sends. A success callback closes
 * the loading dialog, shows a toast, clears the input, closes the sheet and posts an event with
 * the question id so that the open list pages reload. An error keeps the sheet and its text so the
 * user can send again.
 */
package app.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.ui.main.answering.activity.QuestionDetailsActivity;
import com.garrotec.lyjy.ui.main.answering.model.GetCommentBean;

import answering.presenter.CommentPresenter;
import answering.presenter.ReportPresenter;
import app.answering.view.AnsweringCommentView;
import app.answering.view.KnowledgeView;
import app.click.ClickUtils;
import app.databinding.DialogReplyBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.util.ToastUtils;

/**
 * The input sheet of a question's detail screen. Type 0 appends a follow-up to the question
 * (posts QUESTION_QUESTIONING), type 1 comments on it (posts QUESTION_ANSWER).
 */
public class ReplyDialog extends Dialog implements KnowledgeView, AnsweringCommentView {
    public QuestionDetailsActivity activity;
    public DialogReplyBinding binding;
    public ReportPresenter reportPresenter = new ReportPresenter();
    public CommentPresenter commentPresenter = new CommentPresenter();
    public LoadingDialog loadingDialog;
    /**
     * 0 means follow-up and any other value means comment. It starts at 0, so without setType the
     * sheet sends follow-ups.
     */
    public int type;

    public ReplyDialog(QuestionDetailsActivity activity) {
        super(activity, R.style.AlertDialogStyle);
        this.activity = activity;
        setContentView((binding = DialogReplyBinding.inflate(getLayoutInflater())).getRoot());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // The keyboard opens with the sheet so the user can type straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setCanceledOnTouchOutside(true);
        // Detached with the screen's own presenters when it closes.
        reportPresenter.attach(this);
        commentPresenter.attach(this);
        // The presenters are added to the screen's list so they are detached with it, even if this
        // sheet is never opened again.
        activity.presenters.add(reportPresenter);
        activity.presenters.add(commentPresenter);
        ClickUtils.setOnClick(binding.tvSend, this::onSendClick);
    }

    public void setType(int type) {
        this.type = type;
        binding.etContent.setHint(type == 0 ? "请输入追问内容" : "请输入回复内容");
    }

    private void onSendClick(View view) {
        // Text that is only spaces is treated as empty and is not sent.
        String text = binding.etContent.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(getContext(), type == 0 ? "请输入追问内容" : "请输入回复内容");
            return;
        }
        // The spinner appears before the request and is closed by either the success path or
        // onFail.
        showLoading();
        if (type == 0) {
            reportPresenter.appendQuestion(activity.questionId, text, "");
        } else {
            commentPresenter.createComment(activity.questionId, text);
        }
    }

    /**
     * The input is cleared before the dismiss, so reopening the sheet starts empty. The event is
     * posted last, after the sheet has closed.
     */
    private void onSent(String message, EventType event) {
        dismissLoading();
        ToastUtils.show(getContext(), message);
        binding.etContent.setText("");
        dismiss();
        App.postEvent(new EventMessage(event, activity.questionId));
    }

    @Override
    public void showMessage(String msg) {
        // Whatever message the report presenter gives is not shown; any call here counts as a sent
        // follow-up.
        onSent("追问成功", EventType.QUESTION_QUESTIONING);
    }

    @Override
    public void showComments(GetCommentBean comment) {
        onSent("回复成功", EventType.QUESTION_ANSWER);
    }

    @Override
    public void showKnowledgeError(int code, String msg) {
        onFail(new ApiException(code, msg));
    }

    @Override
    public void showCommentError(int code, String msg) {
        onFail(new ApiException(code, msg));
    }

    @Override
    public void showLoading() {
        // An existing spinner is closed first so two quick sends never stack two of them.
        dismissLoading();
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when it was not showing, so a later dismissLoading does nothing.
        loadingDialog = null;
    }

    @Override
    public void onFail(ApiException e) {
        dismissLoading();
        // A server error with no message falls back to the app's general network tip.
        ToastUtils.show(getContext(), TextUtils.isEmpty(e.getMessage()) ? getContext().getString(R.string.net_toast_tip) : e.getMessage());
    }
}
