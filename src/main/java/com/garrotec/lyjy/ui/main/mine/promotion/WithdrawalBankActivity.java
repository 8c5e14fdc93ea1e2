/*
 * Activity that only inflates its view binding from its own context; the view, data and click
 * hooks it overrides from BaseActivity are left empty.
 */
package com.garrotec.lyjy.ui.main.mine.promotion;

import android.view.LayoutInflater;

import databinding.ActivityWithdrawalBankBinding;

import com.garrotec.lyjy.ui.base.BaseActivity;

public class WithdrawalBankActivity extends BaseActivity<ActivityWithdrawalBankBinding> {


    @Override
    public void initViewBinding() {
        vb = ActivityWithdrawalBankBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
    }
}
