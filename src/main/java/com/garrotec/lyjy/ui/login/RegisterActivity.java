/*
 * Registers a new account with a phone number, an SMS code and a password, then logs it in through
 * the same presenter chain that login uses. Submit validates the form and calls fetchUser, either
 * directly or after TenantSelectDialog supplies a tenant code through registerAccount.
 * onUserLoaded then fetches the user list, onUsersLoaded passes the first account to fetchTenant,
 * onTenantLoaded saves the tenant and requests the subject, and onSubjectLoaded stores the
 * subject, posts LOGIN_SUCCESS and finishes.
 */
package com.garrotec.lyjy.ui.login;

import app.click.ClickUtils;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import app.annotation.BindField;
import app.api.AccountApi;
import app.view2.AccountView;
import app.view2.CountdownView;
import app.databinding.RegisterBinding;
import app.dialog.TenantSelectDialog;
import app.event.EventType;
import app.presenter3.LoginPresenter;
import app.presenter3.VerifyCodePresenter;
import app.util.PriceUtils;
import app.util.SpUtils;
import app.util.SubjectCache;
import app.util.ToastUtils;
import app.util.UserSession;

import com.google.gson.Gson;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.common.model.UserBean;
import com.garrotec.lyjy.ui.login.model.TenantBean;
import com.garrotec.lyjy.ui.login.model.UserSubject;

import java.util.List;

public class RegisterActivity extends BaseActivity<RegisterBinding> implements AccountView, CountdownView {

    @BindField
    public LoginPresenter userPresenter;

    @BindField
    public VerifyCodePresenter smsPresenter;

    /**
     * Filled on submit (phone also on send-code) and read again later by registerAccount and
     * onUserLoaded, so those steps use the last submitted values rather than the current form.
     */
    public String phone;
    public String verifyCode;
    public String password;
    public String tenantCode;

    public CountDownTimer countDownTimer;
    /**
     * Created in initView. onSubmitClick shows it when UserSession.shouldSelectTenant is true, so
     * initView must run before any submit.
     */
    public TenantSelectDialog tenantDialog;

    private void onSendCodeClick(View view) {
        phone = vb.etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)){
            ToastUtils.show(mContext, "请输入手机号");
            return;
        }

        if (!PriceUtils.isPhoneNumber(phone)){
            ToastUtils.show(mContext, "请输入正确的手机号");
            return;
        }

        showLoading();
        smsPresenter.sendVerifyCode(phone);
    }

    private void onSubmitClick(View view) {
        phone = vb.etPhone.getText().toString();
        verifyCode = vb.etVerifyCode.getText().toString();
        password = vb.etPassword.getText().toString();
        tenantCode = vb.etTenantCode.getText().toString();
        if (TextUtils.isEmpty(phone)){
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(verifyCode)){
            Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)){
            Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The tenant code is required only when App.isMultiTenant is set; otherwise an empty
        // string is sent in its place.
        if (App.isMultiTenant && TextUtils.isEmpty(tenantCode)){
            Toast.makeText(mContext, "请输入机构码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!vb.cbAgreement.isChecked()) {
            Toast.makeText(mContext, "请勾选用户协议", Toast.LENGTH_SHORT).show();
            return;
        }

        // When tenant selection is needed, the loading indicator and the request wait for the
        // dialog's confirm, which passes the chosen code to registerAccount.
        if (UserSession.shouldSelectTenant()) {
            tenantDialog.showDialog();
        } else {
            showLoading();
            userPresenter.fetchUser(
                App.isMultiTenant ? tenantCode : "", phone, password,
                verifyCode);
        }
    }

    @Override
    public void onCountdown(int secondsLeft) {
        // The secondsLeft argument is ignored, and the timer always runs a full 60 seconds. Focus
        // moves to the code field.
        dismissLoading();
        countDownTimer.start();
        vb.etVerifyCode.requestFocus();
    }

    @Override
    public void onUsersLoaded(List<UserBean> users) {
        // A new account belongs to the one institution it registered in.
        if (users != null && !users.isEmpty()) {
            userPresenter.fetchTenant(users.get(0).getAccount(), users.get(0).getIdentification(), users.get(0).getTenantId());
        }
    }

    @Override
    public void onUserLoaded(UserBean user) {
        // After fetchUser succeeds, the user list is fetched with the same phone, password and
        // code to get the account, identification and tenant id that fetchTenant needs.
        userPresenter.fetchUsers(
            phone,
            password, verifyCode);
    }

    @Override
    public void onTenantLoaded(TenantBean tenant) {
        UserSession.saveTenant(tenant);
        AccountApi.loadOrganizationSettings();
        userPresenter.fetchUserSubject();
    }


    @Override
    public void onSubjectLoaded(UserSubject userSubject) {
        // The loading indicator shown on submit stays up across the whole chain and is dismissed
        // here at its end, or in onFail on an error.
        dismissLoading();
        if (userSubject != null){
            SpUtils.putString("sp_user_last_buyed_subject", new Gson().toJson(userSubject));
            SpUtils.putString("SP_SUBJECT_ID", userSubject.getSubCategory());
            String subjectJson = SubjectCache.getSubjectJson(userSubject.getSubCategory());
            if (!TextUtils.isEmpty(subjectJson)){
                SpUtils.putString("SP_SUBJECT_NAME", new Gson().fromJson(subjectJson, Subject.class).getName());
            }
            App.postWrappedEvent(EventType.REFRESH_ALL_DATA_BY_SELECTC_SUBJECT);
        }
        App.postWrappedEvent(EventType.LOGIN_SUCCESS);
        finish();
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.tvSendCode, this::onSendCodeClick);
        ClickUtils.setOnClick(vb.btnRegister, this::onSubmitClick);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The tenant-code row is shown only in multi-tenant mode, which matches the check in
        // onSubmitClick.
        if (App.isMultiTenant) {
            vb.llTenantCode.setVisibility(View.VISIBLE);
        }

        tenantDialog = new TenantSelectDialog(mContext);
        tenantDialog.setOnConfirmListener(this::registerAccount);

        PriceUtils.setupAgreementText(vb.tvAgreement);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int secondsLeft = (int)(millisUntilFinished /1000);
                vb.tvSendCode.setText(String.format("%d", secondsLeft) + "s");
                vb.tvSendCode.setClickable(false);
            }

            @Override
            public void onFinish() {
                vb.tvSendCode.setText("重新发送");
                vb.tvSendCode.setClickable(true);
            }
        };
    }

    @Override
    public void initViewBinding() {
        vb = RegisterBinding.inflate(LayoutInflater.from(this));
    }

    /**
     * Confirm callback of the tenant dialog. It relies on the phone, password and code saved by
     * the last onSubmitClick.
     */
    private void registerAccount(String tenantCode) {
        showLoading();
        userPresenter.fetchUser(tenantCode, phone, password,
            verifyCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further tick from touching views after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onFail(ApiException error) {
        super.onFail(error);
        dismissLoading();
    }
}
