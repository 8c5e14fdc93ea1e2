/*
 * Shows one comment with a paged list of its replies, and sends new replies. initData loads the
 * comment and the first page through replyPresenter. Sending goes through detailPresenter, and on
 * success showDetail clears the input, resets replyToId and reloads from page 1. replyToId is
 * shared state: tapping a reply sets it, and every send uses it as the target.
 */
package com.garrotec.lyjy.ui.main.answering.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.main.answering.model.GetCommentBean;
import com.garrotec.lyjy.ui.main.answering.model.GetDetailListBean;

import java.util.ArrayList;
import java.util.List;

import answering.presenter.DetailListPresenter;
import answering.presenter.ReplyPresenter;
import app.adapter3.CommentDetailAdapter;
import app.annotation.BindField;
import app.answering.view.AnswerDetailView;
import app.answering.view.AnsweringDetailView;
import app.click.ClickUtils;
import app.databinding.ActivityCommentDetailsBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.image.ImageLoader;
import app.util.ToastUtils;

/**
 * One comment on a question with its replies (extra "comment_id"). The user replies to the
 * comment, or to a reply after tapping it; a sent reply posts QUESTION_ANSWER_ANSWER.
 */
public class CommentDetailsActivity extends BaseActivity<ActivityCommentDetailsBinding>
        implements AnswerDetailView, AnsweringDetailView {

    @BindField
    public ReplyPresenter replyPresenter;
    @BindField
    public DetailListPresenter detailPresenter;

    /**
     * Taken from the "comment_id" extra; every load and every send uses it.
     */
    public String commentId;
    /**
     * The reply being answered; empty answers the comment itself.
     */
    public String replyToId = "";
    /**
     * The adapter holds this same list object, and initList receives it together with each page.
     */
    public List<GetDetailListBean.Items> items = new ArrayList<>();
    public CommentDetailAdapter adapter;

    @Override
    public void initViewBinding() {
        vb = ActivityCommentDetailsBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        commentId = getIntent().getStringExtra("comment_id");
        adapter = new CommentDetailAdapter(this, items);
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        vb.recyclerView.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        vb.refreshLayout.setOnRefreshListener(layout -> {
            // Refresh resets pageNo to 1 before loading, while load-more sends pageNo unchanged;
            // this class itself only ever sets it to 1.
            pageNo = 1;
            replyPresenter.loadAnswerDetailList(commentId, pageNo, pageCount);
        });
        vb.refreshLayout.setOnLoadMoreListener(layout -> replyPresenter.loadAnswerDetailList(commentId, pageNo, pageCount));
        adapter.setOnItemClickListener(this::onReplyClick);
        ClickUtils.setOnClick(vb.tvSend, this::onSendClick);
    }

    @Override
    public void initData() {
        // The comment header and the first reply page are requested together, and their replies
        // arrive separately in showAnswerComments and showAnswerDetail.
        replyPresenter.loadAnswerComment(commentId);
        replyPresenter.loadAnswerDetailList(commentId, pageNo, pageCount);
    }

    private void onReplyClick(int position) {
        GetDetailListBean.Items item = items.get(position);
        // From now on each send targets this reply, until a successful send resets the target.
        replyToId = item.getId();
        // Falls back to the account when the nickname is empty, the same rule used to name the
        // comment's author.
        String name = TextUtils.isEmpty(item.getStudentNickName()) ? item.getStudentAccount() : item.getStudentNickName();
        vb.etReply.setHint("回复 @" + name);
        // Opens the keyboard on the reply field, so the user can type straight away.
        showSoftInputView(vb.etReply);
    }

    private void onSendClick(View view) {
        String text = vb.etReply.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty and nothing is
        // sent.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(this, "请输入回复内容");
            return;
        }
        // The loading indicator stays up until showDetail or showDetailError dismisses it.
        showLoading();
        detailPresenter.createCommentDetail(commentId, replyToId, text);
    }

    @Override
    public void showAnswerComments(GetCommentBean comment) {
        ImageLoader.load(comment.getStudentHeadImg(), R.mipmap.icon_head_shot, vb.ivHead);
        vb.tvName.setText(TextUtils.isEmpty(comment.getStudentNickName()) ? comment.getStudentAccount() : comment.getStudentNickName());
        // Keeps only the text before the first "T"; getCreationTime never returns null, so a
        // missing time shows as empty.
        vb.tvDate.setText(comment.getCreationTime().split("T")[0]);
        vb.tvContent.setText(comment.getCommentText());
    }

    @Override
    public void showAnswerDetail(GetDetailListBean detailBean) {
        // The page goes to initList together with the shared list and the adapter.
        initList(items, detailBean, adapter);
    }

    /**
     * A reply was sent; the replies load again from the first page.
     */
    @Override
    public void showDetail(GetDetailListBean detail) {
        dismissLoading();
        hideKeyboard();
        // The input, its hint and the target are all reset, so the next send answers the comment
        // itself again.
        vb.etReply.setText("");
        vb.etReply.setHint("写回复…");
        replyToId = "";
        // Reloads from page 1 so that the new reply appears in the list.
        pageNo = 1;
        replyPresenter.loadAnswerDetailList(commentId, pageNo, pageCount);
        ToastUtils.show(this, "回复成功");
        // Posted with the comment id, so any listener learns which comment changed.
        App.postEvent(new EventMessage(EventType.QUESTION_ANSWER_ANSWER, commentId));
    }

    @Override
    public void showDetailError(int code, String msg) {
        dismissLoading();
        // On failure the input and replyToId are kept, so the user can send again.
        showNetError(msg);
    }

    @Override
    public void showAnswerError(int code, String msg) {
        // Stops both indicators, because this method answers refresh and load-more alike.
        vb.refreshLayout.finishRefresh();
        vb.refreshLayout.finishLoadMore();
        showNetError(msg);
    }

    @Override
    public void showCommentFailure(int code, String msg) {
        showNetError(msg);
    }
}
