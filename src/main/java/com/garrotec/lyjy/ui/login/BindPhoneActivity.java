/*
 * Collects a phone number, a registration code, a verification code and agreement consent, and
 * checks them when the send-code text or the submit button is clicked, showing a toast for the
 * first problem found. BaseActivity's hooks set the screen up: initViewBinding supplies vb, which
 * onCreate needs for setContentView; initClick wires the two click handlers; and initView prepares
 * the 60-second resend countdown, which onDestroy cancels.
 */
package com.garrotec.lyjy.ui.login;

import app.click.ClickUtils;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import app.databinding.VerificationBinding;
import app.util.PriceUtils;
import app.util.ToastUtils;

import com.garrotec.lyjy.ui.base.BaseActivity;

public class BindPhoneActivity extends BaseActivity<VerificationBinding> {

    /**
     * Created in initView, then cancelled and cleared in onDestroy, so no tick touches the views
     * after the screen is gone.
     */
    public CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires vb to have been assigned by initViewBinding before this point.
        setContentView(vb.getRoot());
    }

    private void onSendCodeClick(View view) {
        if (TextUtils.isEmpty(vb.etPhone.getText().toString())){
            ToastUtils.show(mContext, "请输入手机号");
            return;
        }

        // Emptiness is tested first, so an empty field gets its own message instead of the format
        // error.
        if (!PriceUtils.isPhoneNumber(vb.etPhone.getText().toString())){
            ToastUtils.show(mContext, "请输入正确的手机号");
            return;
        }

        showLoading();
    }

    private void onSubmitClick(View view) {
        // Fields are checked in the order phone, registration code, verification code, agreement,
        // and only the first failure is reported.
        if (TextUtils.isEmpty(vb.etPhone.getText().toString())){
            Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(vb.etRegisterCode.getText().toString())){
            Toast.makeText(mContext, "请输入注册码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(vb.etVerifyCode.getText().toString())){
            Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!vb.cbAgreement.isChecked()) {
            Toast.makeText(mContext, "请勾选用户协议", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.tvSendCode, this::onSendCodeClick);
        ClickUtils.setOnClick(vb.btnSubmit, this::onSubmitClick);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        PriceUtils.setupAgreementText(vb.tvAgreement);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59500 ms left shows as "59s". The text stays
                // unclickable until onFinish restores it.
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
        vb = VerificationBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
