/*
 * Handles sign-in by password or by SMS code through LoginPresenter callbacks. A login click asks
 * fetchUsers for the accounts that match the credentials. onUsersLoaded either continues with the
 * single match or shows a tenant-code field, so the next click can pick an account from
 * tenantList. The chosen user goes to fetchTenant; onTenantLoaded saves the tenant and requests
 * the user's subject; and onSubjectLoaded stores that subject, posts LOGIN_SUCCESS and closes the
 * screen. Sending a code runs through VerifyCodePresenter, whose onCountdown starts the 60-second
 * resend timer.
 */
package com.garrotec.lyjy.ui.login;

import app.click.ClickUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;

import app.annotation.BindField;
import app.api.AccountApi;
import app.view2.AccountView;
import app.view2.CountdownView;
import app.databinding.LoginBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.presenter3.LoginPresenter;
import app.presenter3.VerifyCodePresenter;
import app.util.PriceUtils;
import app.util.SpUtils;
import app.util.StatusBarUtils;
import app.util.SubjectCache;
import app.util.ToastUtils;
import app.util.UserSession;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.common.model.UserBean;
import com.garrotec.lyjy.ui.login.model.TenantBean;
import com.garrotec.lyjy.ui.login.model.UserSubject;

import java.util.List;

public class LoginActivity extends BaseActivity<LoginBinding> implements AccountView, CountdownView {

    @BindField
    public LoginPresenter loginPresenter;

    @BindField
    public VerifyCodePresenter smsPresenter;

    public CountDownTimer countDownTimer;
    /**
     * Non-null only while several accounts matched and the user still has to type a tenant code.
     * In that state onLoginClick picks the account locally instead of calling fetchUsers again.
     */
    public List<UserBean> tenantList;
    // The account tenantList was asked for; another account is asked for again.
    public String tenantAccount;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            dismissLoading();
        }
    };

    // 1：账号密码登录，2：验证码登录
    public int loginType = 1;

    @SuppressLint("CheckResult")
    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.llAgreement, this::onAgreementToggleClick);
        ClickUtils.setOnClick(vb.btnLogin, this::onLoginClick);
        ClickUtils.setOnClick(vb.tvRegister, this::onRegisterClick);
        ClickUtils.setOnClick(vb.tvSendCode, this::onSendCodeClick);
        ClickUtils.setOnClick(vb.tvSwitchMode, this::onSwitchLoginModeClick);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        StatusBarUtils.initStatusBar(this);
        PriceUtils.setupAgreementText(vb.tvAgreement);
        // Ticks every second for 60 seconds, relabelling the send-code text with the whole seconds
        // left (59500 ms shows "59s") and keeping it unclickable until onFinish restores it.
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
        vb = LoginBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void onFail(ApiException error) {
        super.onFail(error);
        // Base handling runs first, then the loading indicator shown for the request is dismissed.
        dismissLoading();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Prefills the saved account only when the field is empty, so text the user typed survives
        // a return to this screen.
        if (!TextUtils.isEmpty(UserSession.getSavedAccount())
            && TextUtils.isEmpty(vb.etAccount.getText().toString())
        ) {
            vb.etAccount.setText(UserSession.getSavedAccount());
        }
    }

    @Override
    public void onUsersLoaded(List<UserBean> users) {
        // No match ends here without feedback. Two or more matches keep the list and wait for a
        // tenant code on the next login click.
        if (users == null || users.isEmpty()) {
            return;
        }

        if (users.size() == 1) {
            loginWithUser(users.get(0));
        } else {
            this.tenantList = users;
            vb.llTenantCode.setVisibility(View.VISIBLE);
            vb.etTenantCode.requestFocus();
            showSoftInputView(vb.etTenantCode);
            ToastUtils.show(mContext, "请输入机构码");
        }
    }

    @Override
    public void onUserLoaded(UserBean user) {

    }

    @Override
    public void onTenantLoaded(TenantBean tenant) {
        dismissLoading();
        // The tenant is stored before the organisation settings and the subject are requested, so
        // those follow-up calls run with the session already holding it.
        UserSession.saveTenant(tenant);
        AccountApi.loadOrganizationSettings();

        loginPresenter.fetchUserSubject();
    }

    @Override
    public void onSubjectLoaded(UserSubject userSubject) {
        // A null subject still completes login; only the stored subject keys and the refresh event
        // are skipped. The subject name is stored only when SubjectCache has JSON for that
        // sub-category.
        if (userSubject != null){
            SpUtils.putString("sp_user_last_buyed_subject", new Gson().toJson(userSubject));
            SpUtils.putString("SP_SUBJECT_ID", userSubject.getSubCategory());
            String subjectJson = SubjectCache.getSubjectJson(userSubject.getSubCategory());
            if (!TextUtils.isEmpty(subjectJson)){
                SpUtils.putString("SP_SUBJECT_NAME",new Gson().fromJson(subjectJson, Subject.class).getName());
            }
            App.postWrappedEvent(EventType.REFRESH_ALL_DATA_BY_SELECTC_SUBJECT);
        }
        App.postWrappedEvent(EventType.LOGIN_SUCCESS);
        finish();
    }

    @Override
    public void handleEventMsg(EventMessage message) {
        super.handleEventMsg(message);
        // Also closes this screen when LOGIN_SUCCESS is posted elsewhere, for example by
        // RegisterActivity at the end of registration.
        if (message.type == EventType.LOGIN_SUCCESS) {
            finish();
        }
    }

    @Override
    public void onCountdown(int secondsLeft) {
        // The secondsLeft argument is ignored, and the local timer always counts a full 60
        // seconds. Focus moves to etPassword, which holds the code in code-login mode.
        dismissLoading();
        countDownTimer.start();
        vb.etPassword.requestFocus();
    }

    private void onSendCodeClick(View view) {
        // Empty is checked before format so each case gets its own message. Loading is shown only
        // once the number passes both checks.
        if (TextUtils.isEmpty(vb.etAccount.getText().toString())){
            ToastUtils.show(mContext, "请输入手机号");
            return;
        }

        if (!PriceUtils.isPhoneNumber(vb.etAccount.getText().toString())){
            ToastUtils.show(mContext, "请输入正确的手机号");
            return;
        }

        showLoading();
        smsPresenter.sendVerifyCode(vb.etAccount.getText().toString());
    }

    private void onAgreementToggleClick(View view) {
        vb.cbAgreement.setChecked(!vb.cbAgreement.isChecked());
    }

    private void onLoginClick(View view) {

        String account = vb.etAccount.getText().toString();
        String password = "";
        String verifyCode = "";
        // etPassword doubles as the code field, so loginType decides which of password and
        // verifyCode is filled from it. The other one stays an empty string.
        if (loginType == 1){
            password = vb.etPassword.getText().toString();
        }else {
            verifyCode = vb.etPassword.getText().toString();
        }
        if (TextUtils.isEmpty(account)){
            ToastUtils.show(mContext, "请输入账号和密码");
            return;
        }
        // Typing a different account drops a pending tenant list. For example, account A returns
        // two users and the user then changes the field to B: tenantList becomes null, and B goes
        // to fetchUsers afresh.
        if (!account.equals(tenantAccount)) {
            this.tenantList = null;
        }

        if (this.tenantList != null
            && TextUtils.isEmpty(vb.etTenantCode.getText().toString())
        ) {
            ToastUtils.show(mContext, "请输入机构码");
            return;
        }

        if (!vb.cbAgreement.isChecked()){
            ToastUtils.show(mContext, "请同意用户协议与隐私政策.");
            return;
        }

        if (this.tenantList != null) {
            UserBean user = null;
            // Linear search for the first user whose code equals the typed tenant code. If none
            // matches, an error is shown and the list is kept for another try.
            for (int i = 0; i < tenantList.size(); i++) {
                if (tenantList.get(i).getCode().equals(vb.etTenantCode.getText()
                    .toString())) {
                    user = tenantList.get(i);
                    break;
                }
            }
            if (user == null){
                ToastUtils.show(mContext, "机构码有误，请重新输入");
                return;
            }
            loginWithUser(user);
        }else {
            // Remembered so that a later multi-user result stays tied to this account.
            tenantAccount = account;
            loginPresenter.fetchUsers(
                account,
                password,
                verifyCode);
        }

    }

    private void onSwitchLoginModeClick(View view) {
        // Both directions clear the account field, so a phone number or email never carries over
        // into the other mode.
        if (loginType == 1){
            loginType = 2;
            showCodeLoginMode();
        }else {
            showPasswordLoginMode();
            loginType = 1;
        }
    }

    /**
     * Continues login with one chosen account; the result arrives in onTenantLoaded.
     */
    public void loginWithUser(UserBean user) {
        loginPresenter.fetchTenant(
            user.getAccount(),
            user.getIdentification(),
            user.getTenantId());
    }

    public void showCodeLoginMode() {
        vb.tvSwitchMode.setText("账号密码登录");
        vb.vCodeDivider.setVisibility(View.VISIBLE);
        vb.tvSendCode.setVisibility(View.VISIBLE);
        vb.etAccount.setHint("请输入手机号");
        vb.etAccount.setText("");
        vb.etPassword.setHint("请输入验证码");
        // Shows the code in plain text; showPasswordLoginMode restores masking.
        vb.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        vb.etAccount.setText("");
    }

    public void showPasswordLoginMode() {
        vb.tvSwitchMode.setText("手机号登录");
        vb.vCodeDivider.setVisibility(View.GONE);
        vb.tvSendCode.setVisibility(View.GONE);
        vb.etAccount.setHint("请输入手机号/邮箱");
        vb.etAccount.setText("");
        vb.etPassword.setHint("请输入登录密码");
        vb.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        vb.etAccount.setText("");
    }

    private void onRegisterClick(View view) {
        startActivity(new Intent(this, RegisterActivity.class));
    }
}
