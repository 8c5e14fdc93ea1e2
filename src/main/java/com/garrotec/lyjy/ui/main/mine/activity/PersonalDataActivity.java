/*
 * Shows the user's profile (avatar, nickname, account, id), reading it from UserSession on every
 * resume. It opens the nickname and password screens and, when the stored
 * allowCustomerProfilePhoto flag is set, lets the user pick a new avatar from the camera or the
 * gallery. A picked image goes through onFilesSelected, then uploadPresenter, then
 * showUploadResult, then userPresenter.updateInfo, and finally onInfoUpdated. onInfoUpdated stores
 * the new URL in the session and posts UPDATE_USER_INFO. headImage is shared by these steps and
 * always holds the avatar URL most recently loaded or uploaded.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import app.click.ClickUtils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.event.EventMessage;
import app.event.EventType;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseFileSelectActivity;
import com.garrotec.lyjy.ui.common.model.FileSelectBean;
import com.garrotec.lyjy.ui.common.model.UploadFileBean;
import com.garrotec.lyjy.ui.login.model.TenantBean;
import com.garrotec.lyjy.ui.main.mine.model.PersonalBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import app.dialog.ConfirmDialog;
import app.dialog.PhotoPickerDialog;

import java.util.List;

import app.presenter.UploadPresenter;

import app.databinding.PersonalDataActivityBinding;

import app.presenter2.PersonalInfoPresenter;

import app.ui.view.UploadView;

import app.util.LogUtils;
import util.PictureEngine;
import app.util.SpUtils;
import app.util.UserSession;

import app.annotation.BindField;

import app.mineview.PersonalInfoView;

import app.image.ImageLoader;

/**
 * @Description: 个人资料页面
 */
public class PersonalDataActivity extends BaseFileSelectActivity<PersonalDataActivityBinding> implements UploadView, PersonalInfoView {

    @BindField
    public UploadPresenter uploadPresenter;

    @BindField
    public PersonalInfoPresenter userPresenter;

    /**
     * The local path of the last picked image, used for the preview and the upload.
     */
    public String filePath;
    public String headImage;

    @Override
    public void initViewBinding() {
        vb = PersonalDataActivityBinding.inflate(LayoutInflater.from(this));
    }

    public boolean customPhotoAllowed = false;
    public ConfirmDialog permissionDialog;

    @Override
    public void initView() {
        // When the flag is false, the edit icon stays hidden and showPhotoDialog returns at once,
        // so the avatar cannot be changed.
        customPhotoAllowed = SpUtils.getBoolean("allowCustomerProfilePhoto");
        vb.avatarEditView.setVisibility(customPhotoAllowed ? View.VISIBLE : View.GONE);
        // A single dialog is reused for the album and camera cases. Each case sets its button
        // visibility and listener again before showing it.
        permissionDialog = new ConfirmDialog(mContext);
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.avatarLayout, this::onAvatarClick);

        ClickUtils.setOnClick(vb.nickNameLayout, this::onNickNameClick);

        ClickUtils.setOnClick(vb.passwordLayout, this::onPasswordClick);
    }

    private void onAvatarClick(View view) {
        showPhotoDialog();
    }

    private void onNickNameClick(View view) {
        startActivity(new Intent(this, NickNameActivity.class));
    }

    private void onPasswordClick(View view) {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    public PhotoPickerDialog pickerDialog;

    public FragmentManager fragmentManager;

    /**
     * Builds the picker dialog on first use, gives it a fresh listener on every call and shows it
     * only if it is not already added, so a double tap does not add the same fragment twice.
     */
    public final void showPhotoDialog() {
        if (!customPhotoAllowed) {
            return;
        }
        // Both fields are assigned together here, so after the first call neither is null and the
        // same dialog instance is reused.
        if (pickerDialog == null && fragmentManager == null) {
            pickerDialog = new PhotoPickerDialog();
            fragmentManager = getSupportFragmentManager();
        }

        pickerDialog.setListener(new PhotoPickerDialog.OnPhotoPickListener() {
            /**
             * 相册
             */
            @Override
            public void onAlbumClick() {
                // The album path needs only READ_EXTERNAL_STORAGE.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    pickFromGallery();
                } else {
                    // Only the confirm button is hidden here. The cancel button keeps whatever
                    // visibility an earlier camera request left on it.
                    permissionDialog.getConfirmButton().setVisibility(View.GONE);
                    permissionDialog.show();
                    // When the dialog's listener fires, openGallery runs pickFromGallery.
                    permissionDialog.setListener(this::openGallery);
                }
            }

            /**
             * 拍照
             */
            @Override
            public void onCameraClick() {
                // The camera path needs both READ_EXTERNAL_STORAGE and CAMERA.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    pickFromCamera();
                } else {
                    // The cancel button is shown only when storage is missing, and the confirm
                    // button only when the camera is missing. For example, with storage granted
                    // and the camera denied, only confirm is visible.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        permissionDialog.getCancelButton().setVisibility(View.VISIBLE);
                    } else {
                        permissionDialog.getCancelButton().setVisibility(View.GONE);
                    }

                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        permissionDialog.getConfirmButton().setVisibility(View.VISIBLE);
                    } else {
                        permissionDialog.getConfirmButton().setVisibility(View.GONE);
                    }

                    permissionDialog.show();
                    permissionDialog.setListener(this::openCamera);
                }
            }

            private void openCamera() {
                pickFromCamera();
            }

            private void openGallery() {
                pickFromGallery();
            }
        });

        if (!pickerDialog.isAdded()) {
            pickerDialog.show(fragmentManager, "DialogFragments");
        }
    }

    /**
     * Opens the camera for one square (1:1) compressed crop. The result comes back under
     * REQUEST_CHOOSE, which is defined in BaseFileSelectActivity. The crop name includes the
     * current time in milliseconds, so each crop gets its own file name.
     */
    public void pickFromCamera() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .isCamera(false)
                .selectionMode(1)
                .imageEngine(PictureEngine.createEngine())
                .isCompress(true)
                .minimumCompressSize(200)
                .isEnableCrop(true)
                .cutOutQuality(80)
                .withAspectRatio(1, 1)
                .renameCropFileName("IMG_" + System.currentTimeMillis() + ".png")
                .forResult(REQUEST_CHOOSE);

        // The picker dialog is closed right after the camera is launched, so it is not showing
        // when the result returns.
        pickerDialog.dismiss();
    }

    public void pickFromGallery() {
        // Hides the permission dialog's confirm button before leaving for the gallery.
        permissionDialog.getConfirmButton().setVisibility(View.GONE);
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isCamera(false)
                .selectionMode(1)
                .imageEngine(PictureEngine.createEngine())
                .isCompress(true)
                .minimumCompressSize(200)
                .isEnableCrop(true)
                .cutOutQuality(80)
                .withAspectRatio(1, 1)
                .renameCropFileName("IMG_" + System.currentTimeMillis() + ".png")
                .forResult(REQUEST_CHOOSE);

        pickerDialog.dismiss();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onFilesSelected(List<FileSelectBean> filePaths) {
        // Only the first entry is read, and an empty list would throw IndexOutOfBoundsException.
        filePath = getFilePath(filePaths.get(0));
        showLoading();
        // The local file appears as the avatar at once. onInfoUpdated later reloads it from the
        // uploaded URL.
        ImageLoader.load(filePath, R.mipmap.icon_mine_user, vb.ivAvatar);
        LogUtils.logDebug("pathQ:" + filePath);
        // The result arrives in showUploadResult on success or onUploadError on failure. Both of
        // them end the loading state.
        uploadPresenter.uploadFile(filePath, 4);
    }

    @Override
    public void onUploadError(int statusCode, String errorMsg) {
        dismissLoading();
        showNetError(errorMsg);
    }

    @Override
    public void showUploadResult(UploadFileBean fileBean) {
        dismissLoading();
        // headImage now holds the uploaded URL. onInfoUpdated loads it and stores it in the
        // session.
        headImage = fileBean.getUrl();
        // An empty nickname is sent with the new URL. Success comes back through onInfoUpdated.
        userPresenter.updateInfo("", headImage);
    }

    @Override
    public void onPersonalInfoLoaded(PersonalBean personalBean) {
    }

    @Override
    public void onPersonalInfoFailed(int statusCode, String errorMsg) {

    }

    @Override
    public void onInfoUpdated() {

        // headImage was set in showUploadResult, so this shows the uploaded image, with
        // icon_mine_user as the placeholder.
        ImageLoader.load(headImage, R.mipmap.icon_mine_user, vb.ivAvatar); //头像预留图

        TenantBean tenantBean = UserSession.getTenant();
        tenantBean.setHeadImg(headImage);
        UserSession.saveTenant(tenantBean);
        // Other screens listening for UPDATE_USER_INFO can reload the user's details.
        App.postWrappedEvent(EventType.UPDATE_USER_INFO);
    }

    @Override
    public void onInfoUpdateFailed(int statusCode, String errorMsg) {

    }

    /**
     * Copies every shown field from the stored tenant and resets headImage to the stored avatar
     * URL.
     */
    public void refreshUserInfo() {
        TenantBean tenantBean = UserSession.getTenant();
        headImage = tenantBean.getHeadImg();
        ImageLoader.load(tenantBean.getHeadImg(), R.mipmap.icon_mine_user, vb.ivAvatar);
        vb.tvNickName.setText(tenantBean.getNickName());
        vb.tvAccount.setText(tenantBean.getAccount());
        vb.tvUserId.setText(tenantBean.getId());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Running on every resume makes changes saved in NickNameActivity appear after returning
        // from it.
        refreshUserInfo();
    }

    @Override
    public void handleEventMsg(EventMessage event) {
        // The base handling runs first, then the nickname is refreshed from the session.
        super.handleEventMsg(event);

        // Only the nickname is refreshed here. The avatar is reloaded by onInfoUpdated and
        // onResume.
        if (event.type == EventType.UPDATE_USER_INFO) {
            TenantBean tenantBean = UserSession.getTenant();
            vb.tvNickName.setText(tenantBean.getNickName());
        }
    }
}
