/*
 * Shows one question with its asker, text, answer, counts and images, plus a two-page pager of
 * follow-ups and answers. initView reads the "question_id" extra and sets up the image grid.
 * initData asks the presenter for details, and showQuestionDetails builds the pages and fills the
 * header. The custom tabs and the pager are kept in step in both directions. currentTab tells the
 * reply dialog which page the user is on.
 */
package com.garrotec.lyjy.ui.main.answering.activity;

import app.fragment.AnswerFragment;
import app.fragment.FollowUpFragment;

import app.click.ClickUtils;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import answering.presenter.QuestionPresenter;

import com.garrotec.lyjy.R;
import app.adapter.pager.TitledFragmentPagerAdapter;
import app.adapter2.ImageUrlAdapter;
import app.annotation.BindField;
import app.databinding.ActivityQuestionDetailsBinding;
import app.dialog.ReplyDialog;
import app.answering.view.QuestionDetailsView;
import app.image.ImageLoader;
import widget.SpaceItemDecoration;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.main.answering.model.GetListBean;
import com.garrotec.lyjy.ui.main.answering.model.QuestionDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailsActivity extends BaseActivity<ActivityQuestionDetailsBinding>
        implements QuestionDetailsView {

    @BindField
    public QuestionPresenter detailPresenter;

    public String questionId;

    /**
     * 0 for the follow-up page and 1 for the reply page; passed to the reply dialog as its type.
     */
    public int currentTab = 0;

    /**
     * Shared with imageAdapter, so URLs added here appear after notifyDataSetChanged.
     */
    public List<String> imageUrls;
    public ImageUrlAdapter imageAdapter;

    public ReplyDialog replyDialog;

    @Override
    public void initViewBinding() {
        vb = ActivityQuestionDetailsBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {

        replyDialog = new ReplyDialog(this);

        imageUrls = new ArrayList<>();

        questionId = getIntent().getStringExtra("question_id");


        imageAdapter = new ImageUrlAdapter(this, imageUrls);

        vb.rvImage.setLayoutManager(new GridLayoutManager(this, 3));
        vb.rvImage.addItemDecoration(new SpaceItemDecoration(10));
        vb.rvImage.setAdapter(imageAdapter);
    }

    @Override
    public void initData() {

        detailPresenter.loadQuestionDetails(questionId);
    }

    /**
     * Selecting the tab, moving the pager and relabeling the action button together keep the tab,
     * the page and currentTab consistent. onPageSelected does the same for swipes.
     */
    private void onAskTabClick(View v) {
        vb.tabFollowUp.select();
        vb.viewPager.setCurrentItem(0);
        vb.tvAction.setText("我要追问");
        currentTab = 0;
    }

    private void onReplyTabClick(View v) {
        vb.tabReply.select();
        vb.viewPager.setCurrentItem(1);
        vb.tvAction.setText("我要回复");
        currentTab = 1;
    }

    private void openReplyDialog(View v) {
        replyDialog.setType(currentTab);
        replyDialog.show();

    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.tabFollowUp, this::onAskTabClick);

        ClickUtils.setOnClick(vb.tabReply, this::onReplyTabClick);

        ClickUtils.setOnClick(vb.tvAction, this::openReplyDialog);

        // Sends a like with the fixed value 1. showTotal then puts the returned total into the
        // same counter.
        ClickUtils.setOnClick(vb.tvLikeCount, v -> detailPresenter.likeQuestion(questionId, 1));

    }

    @Override
    public void showList(GetListBean getListBean) {

    }

    @Override
    public void showTotal(Integer total) {
        vb.tvLikeCount.setText("" + total);
    }

    @Override
    public void showQuestionDetails(QuestionDetailsBean bean) {
        setupPages(bean);

        ImageLoader.load(bean.getStudentHeadImg(),
                R.mipmap.icon_head_shot, vb.ivHead);

        // The displayed name falls back from nickname to account to an anonymous label.
        if (TextUtils.isEmpty(bean.getStudentNickName())) {
            if (TextUtils.isEmpty(bean.getStudentAccount())) {
                vb.tvNickName.setText("匿名用户");
            } else {
                vb.tvNickName.setText(bean.getStudentAccount());
            }
        } else {
            vb.tvNickName.setText(bean.getStudentNickName());
        }


        // Keeps only the part before "T", so a timestamp like "YYYY-MM-DDThh:mm:ss" shows as
        // "YYYY-MM-DD".
        vb.tvTime.setText(bean.getCreationTime().split("T")[0]);

        // Question and answer text are rendered as HTML; an empty answer shows a placeholder
        // instead.
        vb.tvQuestion.setText(Html.fromHtml(bean.getQuestionText()));

        if (TextUtils.isEmpty(bean.getQuestionAnwser())) {
            vb.tvAnswer.setText("暂无回答");
        } else {
            vb.tvAnswer.setText(Html.fromHtml(bean.getQuestionAnwser()));
        }
        vb.tvViewCount.setText("" + bean.getViewCount());
        vb.tvLikeCount.setText("" +  bean.getLikeCount());

        // URLs are appended to the existing list rather than replacing it.
        for (String url : bean.getImgUrl()) {
            imageUrls.add(url);
        }

        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showQuestionFailure(int code, String msg) {

    }

    @Override
    public void showListFailure(int code, String msg) {

    }

    @Override
    public void showDetailFailure(int code, String msg) {

    }

    /**
     * Both pages get the question id from the loaded details, so the pager exists only after
     * showQuestionDetails runs.
     */
    public final void setupPages(QuestionDetailsBean bean) {

        //add fragment
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FollowUpFragment.newInstance(bean.getId()));
        fragments.add(AnswerFragment.newInstance(bean.getId()));

        TitledFragmentPagerAdapter pagerAdapter = new TitledFragmentPagerAdapter(
                getSupportFragmentManager(), fragments);

        vb.viewPager.setAdapter(pagerAdapter);
        // With two pages the limit is 1, which keeps the other page alive while one is shown.
        vb.viewPager.setOffscreenPageLimit(fragments.size() - 1);
        vb.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Only positions 0 and 1 are handled, matching the two fragments added above.
                switch (position) {
                    case 0:
                        vb.tabFollowUp.select();
                        vb.tvAction.setText("我要追问");
                        currentTab = 0;
                        break;

                    case 1:
                        vb.tabReply.select();
                        vb.tvAction.setText("我要回复");
                        currentTab = 1;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

}
