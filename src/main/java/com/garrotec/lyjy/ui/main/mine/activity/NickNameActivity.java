package com.garrotec.lyjy.ui.main.mine.activity;

import app.click.ClickUtils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.login.model.TenantBean;
import com.garrotec.lyjy.ui.main.mine.model.PersonalBean;

import app.databinding.NickNameActivityBinding;

import app.presenter2.PersonalInfoPresenter;

import app.util.ToastUtils;
import app.util.UserSession;

import app.annotation.BindField;

import app.mineview.PersonalInfoView;

/**
 * @Description: 修改昵称页面
 */
public class NickNameActivity extends BaseActivity<NickNameActivityBinding> implements PersonalInfoView {

    @BindField
    public PersonalInfoPresenter presenter;

    @Override
    public void initViewBinding() {
        vb = NickNameActivityBinding.inflate(LayoutInflater.from(this));
    }

    /**
     * Filled by onPersonalInfoLoaded and sent back unchanged with the new nickname. If save is tapped
     * before the info loads, it is still null when passed to updateInfo.
     */
    public String headImage;
    public String nickName = "";

    @Override
    public void initView() {
        // The response arrives in onPersonalInfoLoaded, which fills the input with the current
        // nickname.
        presenter.loadPersonalInfo();
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.btnSave, this::onSaveClick);
    }

    private void onSaveClick(View view) {
        // Only an empty field is rejected. Input made only of spaces is accepted.
        if (TextUtils.isEmpty(vb.etNickName.getText().toString())) {
            ToastUtils.show(this, "请输入昵称");
        } else {
            // Kept in a field because onInfoUpdated writes this same value into the stored
            // tenant.
            nickName = vb.etNickName.getText().toString();
            presenter.updateInfo(nickName, headImage);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPersonalInfoLoaded(PersonalBean personalBean) {
        headImage = personalBean.getHeadImg();
        vb.etNickName.setText(personalBean.getNickName());
    }

    @Override
    public void onPersonalInfoFailed(int statusCode, String errorMsg) {

    }

    @Override
    public void onInfoUpdated() {
        // The session copy is updated only after the server accepts the change.
        // PersonalDataActivity re-reads the session in onResume after this finish.
        TenantBean tenantBean = UserSession.getTenant();
        tenantBean.setNickName(nickName);
        UserSession.saveTenant(tenantBean);
        finish();
    }

    @Override
    public void onInfoUpdateFailed(int statusCode, String errorMsg) {

    }
}
