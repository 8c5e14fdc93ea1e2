/*
 * Shows the forgotten-password layout and nothing more: initViewBinding inflates it, onCreate sets
 * it as the content view, and the click, data and view hooks are left empty.
 */
package com.garrotec.lyjy.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;

import app.databinding.ForgetPwdBinding;

import com.garrotec.lyjy.ui.base.BaseActivity;

public class ForgetPwdActivity extends BaseActivity<ForgetPwdBinding> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vb.getRoot());
    }

    @Override
    public void initViewBinding() {
        vb = ForgetPwdBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

}
