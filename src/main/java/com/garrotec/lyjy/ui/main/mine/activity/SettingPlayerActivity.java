/*
 * Lets the user choose between two player cores, IJK and EXO. It keeps the two check boxes
 * mutually exclusive and writes the choice both to the PLAYER_CORE preference and to
 * PlayerSettings.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import app.click.ClickUtils;

import player.PlayerSettings;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.garrotec.lyjy.ui.base.BaseActivity;

import databinding.ActivitySettingPlayerBinding;

import app.util.SpUtils;

public class SettingPlayerActivity extends BaseActivity<ActivitySettingPlayerBinding> {

    @Override
    public void initViewBinding() {
        vb = ActivitySettingPlayerBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.ijkLayout, this::selectIjkPlayer);
        ClickUtils.setOnClick(vb.exoLayout, this::selectExoPlayer);
    }

    /**
     * Returns early when IJK is already selected, so repeated taps do not rewrite the preference;
     * selectExoPlayer does the same for EXO.
     */
    private void selectIjkPlayer(View v) {
        if (vb.ijkCheck.isChecked()) return;
        vb.ijkCheck.setChecked(true);
        vb.exoCheck.setChecked(false);
        SpUtils.putString("PLAYER_CORE", "IJK");
        PlayerSettings.setPlayerCore("IJK");
    }

    private void selectExoPlayer(View v) {
        if (vb.exoCheck.isChecked()) return;
        vb.ijkCheck.setChecked(false);
        vb.exoCheck.setChecked(true);
        SpUtils.putString("PLAYER_CORE", "EXO");
        PlayerSettings.setPlayerCore("EXO");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // A missing or empty value and "EXO" both select EXO, and any other stored string selects
        // IJK. For example, a stored "IJK" checks ijkCheck, while nothing stored checks exoCheck.
        String core = SpUtils.getString("PLAYER_CORE");
        if (TextUtils.isEmpty(core) || core.equals("EXO")) {
            vb.ijkCheck.setChecked(false);
            vb.exoCheck.setChecked(true);
        } else {
            vb.ijkCheck.setChecked(true);
            vb.exoCheck.setChecked(false);
        }
    }
}
