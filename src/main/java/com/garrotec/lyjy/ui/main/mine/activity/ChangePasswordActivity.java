/*
 * Password change form. The submit click checks the three fields on the phone, and only when they
 * pass does it show a loader and hand the old and new passwords to the presenter. The presenter
 * answers through onPasswordChanged or onPasswordChangeFailed. Both callbacks hide the loader, so
 * every path that shows it must end in one of them.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import app.click.ClickUtils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.garrotec.lyjy.ui.base.BaseActivity;

import app.annotation.BindField;
import app.databinding.ActivityChangePasswordBinding;
import app.mineview.ChangePasswordView;
import app.presenter2.ChangePasswordPresenter;
import app.util.ToastUtils;

/**
 * @Description: 修改密码页面
 * The old password, the new one twice; the two new entries must match before anything is sent.
 */
public class ChangePasswordActivity extends BaseActivity<ActivityChangePasswordBinding> implements ChangePasswordView {

    @BindField
    public ChangePasswordPresenter presenter;

    @Override
    public void initViewBinding() {
        vb = ActivityChangePasswordBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.btnSubmit, this::onSubmitClick);
    }

    private void onSubmitClick(View view) {
        String oldPassword = vb.etOldPassword.getText().toString();
        String newPassword = vb.etNewPassword.getText().toString();
        String confirmPassword = vb.etConfirmPassword.getText().toString();
        // The checks run in order and stop at the first failure, so the user sees one toast at a
        // time: a missing old password, then a missing new password, then a mismatch.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.show(this, "请输入原密码");
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.show(this, "请输入新密码");
        } else if (!newPassword.equals(confirmPassword)) {
            ToastUtils.show(this, "两次输入的新密码不一致");
        } else {
            showLoading();
            // confirmPassword is never sent; it serves only the comparison above.
            presenter.changePassword(oldPassword, newPassword);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPasswordChanged() {
        dismissLoading();
        ToastUtils.show(this, "密码修改成功");
        // The screen closes only on success; on failure the form stays filled so the user can try
        // again.
        finish();
    }

    @Override
    public void onPasswordChangeFailed(int code, String msg) {
        dismissLoading();
        showNetError(msg);
    }
}
