/*
 * Collects payee details for a withdrawal of the amount passed in "PARAM_PRICE", by bank transfer
 * or Alipay, and submits them through the withdraw presenter. The channel field decides which
 * input rows are visible and which ones are required on submit. Each submission first saves the
 * payee config to SharedPreferences, and initData restores it, channel included, on the next
 * visit. On success the screen opens the withdrawal records and closes itself.
 */
package com.garrotec.lyjy.ui.main.mine.promotion;

import app.click.ClickUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.main.mine.promotion.model.LevelPage;

import java.util.LinkedHashMap;

import app.annotation.BindField;
import databinding.ActivityWithdrawalBinding;
import app.util.SpUtils;

import contract.WithdrawalView;

import presenter.WithdrawPresenter;

/**
 * Description:提现页
 */
public class WithdrawalActivity extends BaseActivity<ActivityWithdrawalBinding>
        implements WithdrawalView {

    /**
     * 0 is bank transfer and 1 is Alipay. The option rows and the restored config each set it
     * together with the checkboxes and row visibility.
     */
    public int channel = 0; // 默认银行转账
    @BindField
    public WithdrawPresenter presenter;
    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.ivBack, this::onBackClick);
        ClickUtils.setOnClick(vb.tvRecord, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WithdrawalActivity.this, WithdrawalRecordActivity.class));

            }
        });
        // The two options act as a pair: each checks its own box, unchecks the other and shows
        // only its own input rows.
        vb.llBankOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vb.cbBank.setChecked(true);
                vb.cbAlipay.setChecked(false);
                channel = 0;
                vb.llBankNo.setVisibility(View.VISIBLE);
                vb.llBankName.setVisibility(View.VISIBLE);
                vb.llAlipay.setVisibility(View.GONE);
            }
        });
        vb.llAlipayOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vb.cbAlipay.setChecked(true);
                vb.cbBank.setChecked(false);
                channel = 1;
                vb.llBankNo.setVisibility(View.GONE);
                vb.llBankName.setVisibility(View.GONE);
                vb.llAlipay.setVisibility(View.VISIBLE);
            }
        });
        ClickUtils.setOnClick(vb.tvHint, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //提交申请
        ClickUtils.setOnClick(vb.tvSubmit, this::submitWithdrawal);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, shown through showNetError. For
     * example, the name "李" passes the empty check but fails the two-character minimum, so the
     * mobile and account fields are never looked at. Only the chosen channel's fields are
     * required.
     */
    private void submitWithdrawal(View view) {
        // 验证并构造数据
        String name = vb.etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showNetError("请输入真实姓名");
            return;
        }
        if (name.length() < 2) {
            showNetError("姓名最少2个字");
            return;
        }
        String mobile = vb.etMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showNetError("请输入手机号码");
            return;
        }

        String bankCardNum = vb.etBankNo.getText().toString();
        String bankName = vb.etBankName.getText().toString();
        String alipayAccount = vb.etAlipay.getText().toString();
        if (channel == 0) {
            if (TextUtils.isEmpty(bankCardNum)) {
                showNetError("请输入银行卡号");
                return;
            }
            if (TextUtils.isEmpty(bankName)) {
                showNetError("请输入银行开户行");
                return;
            }
        } else {
            if (TextUtils.isEmpty(alipayAccount)) {
                showNetError("请输入支付宝账号");
                return;
            }
        }
        // A LinkedHashMap keeps the keys in insertion order: amount, channel, config, remark.
        LinkedHashMap<String, Object> json = new LinkedHashMap<>();
        // The amount is sent as the same string the page shows, taken from the extra and not from
        // any input.
        json.put("amount", getIntent().getStringExtra("PARAM_PRICE"));
        json.put("channel", channel);
        JsonObject config = new JsonObject();
        config.addProperty("name", name);
        config.addProperty("mobile", mobile);
        // All five fields are sent whatever the channel, so the unused channel's fields go as
        // typed, possibly empty.
        config.addProperty("bankno", bankCardNum);
        config.addProperty("bankname", bankName);
        config.addProperty("alipayAccount", alipayAccount);
        // channel is stored inside config as well, which lets initData restore the chosen option.
        config.addProperty("channel", channel);
        json.put("config", config);
        // Saved before the request, so the details are prefilled next time even if the submission
        // fails.
        SpUtils.putString("sp_withdraw_config", config.toString());
        json.put("remark", "");
        presenter.submitWithdraw(json);
    }

    @Override
    public void onWithdrawSuccess(String result) {
        // The success message uses the same showNetError call as the validation errors.
        showNetError("已提交申请");
        startActivity(new Intent(this,WithdrawalRecordActivity.class));
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initData() {
        // Nothing is restored when no config has been saved. A saved config must hold all five
        // text fields, since each get is read without a check. Only channel may be absent, and
        // then it defaults to 0.
        String json = SpUtils.getString("sp_withdraw_config");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            JsonObject config = gson.fromJson(json, JsonObject.class);
            vb.etName.setText(config.get("name").getAsString());
            vb.etMobile.setText(config.get("mobile").getAsString());
            vb.etBankNo.setText(config.get("bankno").getAsString());
            vb.etBankName.setText(config.get("bankname").getAsString());
            vb.etAlipay.setText(config.get("alipayAccount").getAsString());
            // The saved channel picks the checkbox and the rows shown, as a tap on its option does.
            channel = config.has("channel") ? config.get("channel").getAsInt() : 0;
            vb.cbAlipay.setChecked(channel == 1);
            vb.cbBank.setChecked(channel == 0);
            vb.llBankNo.setVisibility(channel == 0 ? View.VISIBLE : View.GONE);
            vb.llBankName.setVisibility(channel == 0 ? View.VISIBLE : View.GONE);
            vb.llAlipay.setVisibility(channel == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void initView() {
        // The displayed amount is the same extra that the submit sends.
        vb.tvAmount.setText(getIntent().getStringExtra("PARAM_PRICE"));

    }

    @Override
    public void initViewBinding() {
        vb = ActivityWithdrawalBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void onLevelLoaded(LevelPage data) {

    }
}
