package com.garrotec.lyjy.ui.main.mine.activity;

import app.click.ClickUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import app.event.EventType;

import androidx.annotation.Nullable;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.OrganizationBean;
import com.garrotec.lyjy.ui.common.model.VersionInfoBean;
import com.garrotec.lyjy.ui.login.model.UserSubject;

import app.dialog.DialogHelper;
import app.dialog.MessageDialog;

import java.util.List;

import app.mineview.AccountSettingView;

import databinding.ActivitySetUpBinding;

import app.presenter2.AccountSettingPresenter;

import app.api.AccountApi;

import app.util.AppUtils;
import util.CacheUtils;
import app.util.SpUtils;
import app.util.ToastUtils;
import app.util.UpdateDialogHelper;
import app.util.UserSession;

import app.annotation.BindField;

import app.ui.view.MainView;

import app.presenter.MainPresenter;

import app.http.ResultObserver;

public class SetUpActivity extends BaseActivity<ActivitySetUpBinding> implements AccountSettingView, MainView {

    @BindField
    public MainPresenter presenter;
    @BindField
    public AccountSettingPresenter accountPresenter;

    /**
     * Created once in initView and reused by every clearCache call, which resets its texts and
     * listener each time, so clearCache depends on initView having run.
     */
    public MessageDialog dialog;

    @Override
    public void initViewBinding() {
        vb = ActivitySetUpBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.clearCacheLayout, this::onClearCacheClick);
        ClickUtils.setOnClick(vb.feedbackLayout, this::openFeedback);
        ClickUtils.setOnClick(vb.aboutLayout, this::openAbout);
        ClickUtils.setOnClick(vb.agreementLayout, this::openAgreement);
        ClickUtils.setOnClick(vb.serviceTermsLayout, this::openServiceTerms);
        ClickUtils.setOnClick(vb.closeAccountView, this::confirmCloseAccount);
        ClickUtils.setOnClick(vb.logoutView, this::logout);
        ClickUtils.setOnClick(vb.playerSettingLayout, this::openPlayerSettings);
        ClickUtils.setOnClick(vb.versionLayout, this::checkVersion);
        ClickUtils.setOnClick(vb.recommendLayout, this::toggleRecommend);
    }

    private void onClearCacheClick(View view) {
        clearCache();
    }

    private void openFeedback(View v) {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    /**
     * Runs only as the callback of the confirmation dialog opened by toggleRecommend, and it is
     * the only path that turns recommendations off.
     */
    private void disableRecommend(View v) {
        vb.recommendSwitch.setChecked(false);
        SpUtils.putBoolean("RECOMMEND", false);
    }

    /**
     * The click lands on the row, not on the switch, so the switch state is set here by hand.
     * Turning off waits for confirmation and leaves the switch on until then. Turning on happens
     * at once and is written straight to the preference.
     */
    private void toggleRecommend(View v) {
        if (vb.recommendSwitch.isChecked()) {
            DialogHelper.showConfirmDialog(mContext,
                    "关闭后，将无法为您推荐感兴趣的内容，确定关闭吗？",
                    this::disableRecommend);
            return;
        }
        vb.recommendSwitch.setChecked(true);
        SpUtils.putBoolean("RECOMMEND", true);
    }

    private void openAbout(View v) {
        startActivity(new Intent(this, AboutGarroTecActivity.class));
    }

    private void openAgreement(View v) {
        UserSession.showAgreement(mContext);
    }

    private void openServiceTerms(View v) {
        UserSession.showServiceTerms(mContext);
    }

    /**
     * Reached only after the user confirms in the dialog from confirmCloseAccount; the presenter
     * reports success through closeAccount.
     */
    private void onCloseAccountConfirmed(View v) {
        accountPresenter.closeAccount();
    }

    private void confirmCloseAccount(View v) {
        DialogHelper.showTitleConfirmDialog(mContext,
                "注销账号",
                "注销后无法恢复，请谨慎操作",
                this::onCloseAccountConfirmed);
    }

    private void logout(View v) {
        accountPresenter.logout();
    }

    private void openPlayerSettings(View v) {
        startActivity(new Intent(this, SettingPlayerActivity.class));
    }

    /**
     * Sends the same arguments as the re-check in onActivityResult, and the answer arrives through
     * showVersionInfo.
     */
    private void checkVersion(View v) {
        presenter.checkVersion(true, "1", AppUtils.getVersionName(this), AppUtils.getVersionCode(this));
    }

    @Override
    public void initData() {
        AccountApi.getInstance()
                .getOrganizationInfo()
                .subscribe(new ResultObserver<HttpResult<OrganizationBean>>(disposables) {
                    @Override
                    public void showError(int errCode, String msg) {
                        vb.copyrightText.setText(AppUtils.getAppName(mContext) + "版权所有");
                    }

                    @Override
                    public void onSuccess(HttpResult<OrganizationBean> result) {
                        if (result.result != null && !TextUtils.isEmpty(result.result.getCopyright())) {
                            vb.copyrightText.setText(result.result.getCopyright());
                        } else {
                            vb.copyrightText.setText(AppUtils.getAppName(mContext) + "版权所有");
                        }
                    }
                });
    }

    @Override
    public void initView() {
        // Logout and account closing are shown only to a signed-in user, so both rows are hidden
        // otherwise.
        vb.logoutView.setVisibility(UserSession.isLogin() ? View.VISIBLE : View.GONE);
        vb.closeAccountView.setVisibility(UserSession.isLogin() ? View.VISIBLE : View.GONE);
        dialog = new MessageDialog(mContext);
        vb.versionText.setText("v" + AppUtils.getVersionName(this));
        vb.recommendSwitch.setChecked(SpUtils.getBoolean("RECOMMEND"));
        updateCacheSize();
    }

    /**
     * A failure while reading the size is only logged, and the label keeps its previous text.
     */
    public final void updateCacheSize() {
        try {
            vb.cacheSizeText.setText(CacheUtils.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point that lets the dialog listener refresh the label through the outer
     * instance.
     */
    public static void refreshCacheSize(SetUpActivity activity) {
        activity.updateCacheSize();
    }

    @Override
    public void showUserSubject(UserSubject subject) {

    }

    @Override
    public void onLogoutSuccess() {
        dismissLoading();
        App.postWrappedEvent(EventType.LOGIN_OUT);
        finish();
    }

    /**
     * Same steps as onLogoutSuccess. It serves as the button action of the account-closed notice,
     * so closing an account ends the session the same way a logout does.
     */
    private void onLogoutConfirmed(View v) {
        dismissLoading();
        App.postWrappedEvent(EventType.LOGIN_OUT);
        finish();
    }

    /**
     * The listener is attached after show() and replaced on every call, so only the latest one is
     * active. Clearing is started from onNegative, while onPositive only dismisses.
     */
    public final void clearCache() {
        dialog.setNegativeText("要清除缓存吗？");
        dialog.setMessage("取消");
        dialog.setPositiveText("清除");
        dialog.show();

        dialog.setListener(new MessageDialog.OnMessageActionListener() {

            private void onCacheCleared() {
                ToastUtils.show(SetUpActivity.this, "清除缓存成功");
                refreshCacheSize(SetUpActivity.this);
            }

            @Override
            public void onPositive() {
                dialog.dismiss();
            }

            // Deletes the cache on a worker thread, then returns to the UI thread with
            // runOnUiThread, because the toast and the size label must be updated there.
            private void clearCacheInBackground() {
                CacheUtils.clearAllCache(SetUpActivity.this);
                runOnUiThread(this::onCacheCleared);
            }

            @Override
            public void onNegative() {
                // No thread is started when the displayed size reads exactly "0K". Any other text
                // goes on to clearing, including a label left stale by a failed size read.
                if ("0K".equals(vb.cacheSizeText.getText().toString())) {
                    ToastUtils.show(SetUpActivity.this, "没有缓存可以清除");
                    return;
                }
                new Thread(this::clearCacheInBackground).start();
            }
        });
    }

    @Override
    public void showVersionInfo(VersionInfoBean bean) {
        UpdateDialogHelper.show(this, bean);
    }

    @Override
    public void showStringList(List<String> list) {

    }

    /**
     * Presenter callback after the account is closed; the notice's button leads to
     * onLogoutConfirmed.
     */
    @Override
    public void closeAccount() {
        DialogHelper.showDialog(mContext,
                "注销账号",
                "账户已注销。",
                this::onLogoutConfirmed);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 10086 re-runs the update check with the same arguments as
        // checkVersion.
        if (requestCode == 10086) {
            presenter.checkVersion(true, "1", AppUtils.getVersionName(this), AppUtils.getVersionCode(this));
        }
    }
}
