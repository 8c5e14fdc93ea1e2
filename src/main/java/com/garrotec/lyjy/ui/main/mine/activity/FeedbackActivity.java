/*
 * Collects feedback text and, when it is not empty, shows a loading state for 500 ms before
 * calling onSubmitSuccess. onSubmitSuccess clears the input and shows a thank-you toast. No
 * request is made in this class.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import app.click.ClickUtils;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.garrotec.lyjy.ui.base.BaseActivity;

import app.databinding.FeedbackActivityBinding;

import app.util.ToastUtils;

/**
 * @Description: 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity<FeedbackActivityBinding> {

    @Override
    public void initViewBinding() {
        vb = FeedbackActivityBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.btnSubmit, v -> {
            // TextUtils.isEmpty only checks for zero length, so input made only of spaces passes.
            if (TextUtils.isEmpty(vb.etFeedback.getText().toString())) {
                ToastUtils.show(this, "请输入反馈意见！");
            } else {
                showLoading();
                // Handler() with no arguments binds to the looper of the click thread (the main
                // thread), so onSubmitSuccess can touch views.
                new Handler().postDelayed(this::onSubmitSuccess, 500);
            }
        });
    }

    @Override
    public void initData() {

    }

    private void onSubmitSuccess() {
        dismissLoading();
        // Clearing the input means a second tap without new text shows the empty-input toast
        // again.
        vb.etFeedback.setText("");
        ToastUtils.show(mContext, "提交成功，感谢您的宝贵意见~");
    }
}
