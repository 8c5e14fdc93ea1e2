/*
 * Shows an invite screen with the user's avatar and nickname, both read from the launching Intent
 * in initView.
 */
package com.garrotec.lyjy.ui.main.mine.promotion;

import android.view.LayoutInflater;

import app.databinding.InviteFriendsBinding;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;

import app.image.ImageLoader;

/**
 * 邀请好友
 */
public class InviteFriendsActivity extends BaseActivity<InviteFriendsBinding> {
    public String nickName;
    public String coverPic;

    @Override
    public void initViewBinding() {
        vb = InviteFriendsBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Extras are read under the keys "nickName" and "coverPic"; a caller that omits one leaves
        // that field null.
        nickName = getIntent().getStringExtra("nickName");
        coverPic = getIntent().getStringExtra("coverPic");
        // icon_mine_user is passed to ImageLoader together with the possibly null cover URL.
        ImageLoader.load(coverPic, R.mipmap.icon_mine_user, vb.ivInviteUser);
        vb.tvInviteFriends.setText(nickName);
    }
}
