/*
 * Static info screen. initViewBinding inflates the layout, then initView fills in the app name and
 * a version label; no clicks are wired and no data is loaded.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import android.view.LayoutInflater;

import com.garrotec.lyjy.ui.base.BaseActivity;

import app.databinding.ActivityAboutGarroTecBinding;
import app.util.AppUtils;

/**
 * @Description: 关于我们页面
 * The app's name and version.
 */
public class AboutGarroTecActivity extends BaseActivity<ActivityAboutGarroTecBinding> {

    @Override
    public void initViewBinding() {
        vb = ActivityAboutGarroTecBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        // initView reads vb, so it relies on initViewBinding having run first.
        vb.tvAppName.setText(AppUtils.getAppName(this));
        // The name is prefixed with a lowercase v. A null version name would show as "vnull",
        // since string concatenation prints null as text.
        vb.tvVersion.setText("v" + AppUtils.getVersionName(this));
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }
}
