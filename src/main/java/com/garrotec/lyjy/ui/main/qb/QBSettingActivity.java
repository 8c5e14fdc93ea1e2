/*
 * Lets the user pick the question-bank text size from three options. initView builds one dialog
 * whose choice stores a size in preferences under QB_TEXT_SIZE and posts CHANGE_QB_TEXT_SIZE so
 * that listeners can apply it. The button only shows that prebuilt dialog.
 */
package com.garrotec.lyjy.ui.main.qb;

import app.click.ClickUtils;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import databinding.QBSettingBinding;

import app.event.EventType;

import app.util.SpUtils;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ui.base.BaseActivity;

public class QBSettingActivity extends BaseActivity<QBSettingBinding> {

    public AlertDialog sizeDialog;

    @Override
    public void initViewBinding() {
        vb = QBSettingBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        sizeDialog = new AlertDialog.Builder(mContext)
                .setItems(new String[]{"标准", "中等", "偏大"}, (dialog, which) -> {
                    sizeDialog.dismiss();
                    // Index 0 stores 14, index 1 stores 16, and any other index stores 18; for
                    // example, picking the third entry saves 18.
                    if (which == 0) {
                        SpUtils.putInt("QB_TEXT_SIZE", 14);
                    } else if (which == 1) {
                        SpUtils.putInt("QB_TEXT_SIZE", 16);
                    } else {
                        SpUtils.putInt("QB_TEXT_SIZE", 18);
                    }
                    App.postWrappedEvent(EventType.CHANGE_QB_TEXT_SIZE);
                }).create();
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.btnTextSize, this::showSizeDialog);
    }

    @Override
    public void initData() {
    }


    private void showSizeDialog(View v) {
        sizeDialog.show();
    }
}
