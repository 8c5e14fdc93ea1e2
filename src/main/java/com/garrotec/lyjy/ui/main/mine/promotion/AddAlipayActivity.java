/*
 * Shows the AddAlipayBinding layout, inflated into vb from this activity's LayoutInflater; it
 * wires no clicks, loads no data and sets up no views.
 */
package com.garrotec.lyjy.ui.main.mine.promotion;

import android.view.LayoutInflater;

import app.databinding.AddAlipayBinding;

import com.garrotec.lyjy.ui.base.BaseActivity;

public class AddAlipayActivity extends BaseActivity<AddAlipayBinding> {

    @Override
    public void initViewBinding() {
        vb = AddAlipayBinding.inflate(LayoutInflater.from(this));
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
