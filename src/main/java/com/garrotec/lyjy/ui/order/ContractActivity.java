/*
 * Lets a user fill in the form fields a contract asks for, draw a signature and have the contract
 * signed on the server. The ContractBean passed in the intent decides which input rows show and,
 * when it has a blank agreement address, loads that agreement into a web panel. Submitting runs
 * the checks and a confirm dialog, copies the inputs into that bean and opens a landscape
 * signature board. Saving the board scales the drawing to a file and uploads it, stores the
 * returned address on the bean and asks the contract presenter to sign. A successful sign swaps to
 * the success view and broadcasts the updated bean as an app event.
 */
package com.garrotec.lyjy.ui.order;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.dialog.DialogHelper;
import app.event.EventMessage;
import app.event.EventType;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleOnTouchGestureListener;
import cn.hzw.doodle.DoodleView;

import com.just.agentweb.AgentWeb;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.UploadFileBean;
import com.garrotec.lyjy.ui.order.model.ContractBean;
import com.garrotec.lyjy.widget.citypicker.CityBean;
import com.garrotec.lyjy.widget.citypicker.CityPickerDialog;

import contractview.ContractView;
import app.ui.view.UploadView;

import app.presenter.UploadPresenter;

import contractpresenter.ContractPresenter;

import cn.hzw.doodle.core.IDoodle;

import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.DoodleTouchDetector;

import app.databinding.ActivityContractBinding;

import imageutils.BitmapUtil;

import app.util.FileUtil;
import app.util.PriceUtils;
import app.util.ToastUtils;

import app.click.ClickUtils;

import app.annotation.BindField;

/**
 * 协议签署
 */
public class ContractActivity extends BaseActivity<ActivityContractBinding>
        implements ContractView, UploadView {
    /**
     * Sends the filled contract for signing once the signature file is uploaded; its results come
     * back through the ContractView callbacks onContractSigned and onContractError.
     */
    @BindField
    public ContractPresenter contractPresenter;
    /**
     * Uploads the saved signature image; success arrives at showUploadResult and failure at
     * onUploadError.
     */
    @BindField
    public UploadPresenter uploadPresenter;

    public CityPickerDialog cityPicker;
    /**
     * Stays null when the contract has no blank agreement address, which is why every lifecycle
     * call on it is guarded.
     */
    public AgentWeb agentWeb;
    /**
     * Created once by openDoodleBoard and reused, so strokes survive hiding and reopening the
     * board until it is cleared.
     */
    public DoodleView doodleView;
    /**
     * White background decoded on the first board open and recycled in onDestroy.
     */
    public Bitmap blankBoard;
    /**
     * Taken from the intent; it collects the form values, the signature address and the signed
     * result, and it is the payload of the success event.
     */
    public ContractBean contract;
    /**
     * Set by the city picker callback; only the text shown in tvAddress is copied into the
     * contract.
     */
    public CityBean province;
    public CityBean city;
    public CityBean district;

    @Override
    public void initData() {
    }

    /**
     * The sign flow runs through btnSubmit, then the board's btnSave, then the upload and sign
     * callbacks, in that order.
     */
    @Override
    public void initClick() {
        //清空画板
        ClickUtils.setOnClick(vb.btnClear, this::clearDoodle);
        //撤销画板
        ClickUtils.setOnClick(vb.btnUndo, this::undoDoodle);
        //保存签名: the board hands its bitmap to onSaved, which uploads it
        ClickUtils.setOnClick(vb.btnSave, view -> doodleView.save());
        //查看协议
        ClickUtils.setOnClick(vb.btnViewAgreement, this::showWebPanel);
        //选择地区
        ClickUtils.setOnClick(vb.tvAddress, this::showCityPicker);
        //提交
        ClickUtils.setOnClick(vb.btnSubmit, this::validateAndConfirm);
        //网页隐藏
        ClickUtils.setOnClick(vb.titleWeb.getBack(), this::hideWebPanel);
        //画板隐藏
        ClickUtils.setOnClick(vb.titleSign.getBack(), this::hideDoodleBoard);
        //签署页返回
        ClickUtils.setOnClick(vb.titleContract.getBack(), this::leavePage);
        //取消签署-返回
        ClickUtils.setOnClick(vb.btnCancel, this::exitPage);
        //预览协议
        ClickUtils.setOnClick(vb.btnPreview, this::previewContract);
    }

    @Override
    public void initView() {
        // The extra must hold a ContractBean, because it is dereferenced right away with no null
        // check.
        contract = (ContractBean) getIntent().getSerializableExtra("PARAM_CONTENT");
        if (!TextUtils.isEmpty(contract.getBlankAgreementUrl())) {
            // The agreement address is percent-encoded and passed as a query parameter to a hosted
            // PDF viewer page, which is shown inside webContainer.
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(vb.webContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator(getResources().getColor(R.color.color_DDDDDD))
                    .createAgentWeb()
                    .ready()
                    .go("https://pdf.viewer-host.example/pdf/viewer?fileurl=" + Uri.encode(contract.getBlankAgreementUrl()));
        }
        cityPicker = new CityPickerDialog(mContext);
        cityPicker.setOnCityPickerListener(this::onCitySelected);
        // Each recognized name makes its input row visible, matched case-insensitively; unknown
        // names are skipped and repeats only set the same row visible again. For example, items
        // Name and phone show just the name and phone rows, and the visible rows decide which
        // checks validateAndConfirm runs.
        if (contract.getFormItems() != null && contract.getFormItems().size() > 0) {
            for (String formItem : contract.getFormItems()) {
                if (formItem.equalsIgnoreCase("Name")) vb.llName.setVisibility(View.VISIBLE);
                if (formItem.equalsIgnoreCase("Phone")) vb.llPhone.setVisibility(View.VISIBLE);
                if (formItem.equalsIgnoreCase("Address")) vb.llAddress.setVisibility(View.VISIBLE);
                if (formItem.equalsIgnoreCase("IDCard")) vb.llIdCard.setVisibility(View.VISIBLE);
                if (formItem.equalsIgnoreCase("ECName")) vb.llUrgentName.setVisibility(View.VISIBLE);
                if (formItem.equalsIgnoreCase("ECPhone")) vb.llUrgentPhone.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onContractLoaded(ContractBean bean) {

    }

    @Override
    public void onContractSigned(ContractBean bean) {
        // Reached after the upload and then the sign call, so this closes the loading shown in
        // uploadSignature.
        dismissLoading();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The board is cleared and hidden, and the screen returns to portrait, before the success
        // view shows.
        doodleView.clear();
        vb.rlSign.setVisibility(View.GONE);
        vb.llSignSuccess.setVisibility(View.VISIBLE);

        // Only the signed address and the flag come from the server bean; the local contract keeps
        // the form data entered earlier.
        contract.setSignedAgreementUrl(bean.getSignedAgreementUrl());
        contract.setSigned(true);
        // Posts the updated contract for any listener of SIGN_ORDER_CONTRACT_SUCCESS.
        App.postEvent(new EventMessage(EventType.SIGN_ORDER_CONTRACT_SUCCESS, contract));
    }

    @Override
    public void initViewBinding() {
        vb = ActivityContractBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void onContractError(int code, String message) {
        dismissLoading();
        showNetError(message);
    }

    @Override
    public void showUploadResult(UploadFileBean fileBean) {
        // The uploaded signature address is stored on the contract before it is sent for signing,
        // so the loading indicator stays up until onContractSigned or onContractError.
        contract.setZiUrl(fileBean.getUrl());
        contractPresenter.signContract(contract);
    }

    @Override
    public void onUploadError(int code, String errorMsg) {
        dismissLoading();
        showNetError(errorMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view's lifecycle is forwarded so it can release its resources; the board bitmap
        // is recycled and the view dropped.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        if (blankBoard != null) {
            blankBoard.recycle();
            blankBoard = null;
        }
        if (doodleView != null) {
            doodleView.clear();
            doodleView = null;
        }
    }

    @Override
    public void onResume() {
        // Resume and pause are forwarded to the web view before calling super, here and in
        // onPause.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open overlay first: the signature panel, which also restores portrait,
        // and then the web panel. Only when neither is open does the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (vb.rlSign.getVisibility() == View.VISIBLE) {
                vb.rlSign.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
            if (vb.rlWeb.getVisibility() == View.VISIBLE) {
                vb.rlWeb.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 选择城市回调
     */
    private void onCitySelected(CityBean province, CityBean city, CityBean district) {
        // The address text is the three names joined with no separator. It is what the
        // empty-address check and submitContract read.
        this.province = province;
        this.city = city;
        this.district = district;
        vb.tvAddress.setText(province.getName() + city.getName()
                + district.getName());
    }

    /**
     * 签名板返回bitmap
     */
    public void onSignatureCaptured(Bitmap bitmap) {
        // A null bitmap means the board produced no image; the user is told and nothing is
        // uploaded.
        if (bitmap == null) {
            ToastUtils.show(mContext, "保存签名失败，请退出重试！");
            return;
        }
        uploadSignature(bitmap);
    }

    /**
     * 压缩上传
     */
    public void uploadSignature(Bitmap bitmap) {
        try {
            // The signature is scaled to 360 by 150 before saving, and the scaled bitmap is
            // recycled once it is written.
            Bitmap newBitmap = BitmapUtil.scale(bitmap, 360.0, 150.0);
            String filePath = FileUtil.saveBitmap(mContext, newBitmap);
            newBitmap.recycle();
            // FileUtil reports failure by returning a message that starts with error in place of a
            // path, and that message is shown as is.
            if (filePath.startsWith("error")) {//保存失败
                ToastUtils.show(mContext, filePath);
                return;
            }
            // Loading shows only once a file exists, and it stays up through the upload and sign
            // calls.
            showLoading();
            uploadPresenter.uploadFile(filePath, 21);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(mContext, "保存签名失败:" + e.getMessage());
        }
    }

    /**
     * 查看协议
     */
    private void showWebPanel(View view) {
        vb.rlWeb.setVisibility(View.VISIBLE);
    }

    /**
     * 显示城市选择器
     */
    private void showCityPicker(View view) {
        cityPicker.show();
    }

    /**
     * 校验输入并确认
     */
    private void validateAndConfirm(View view) {
        // Checks run in order and stop at the first failure with a toast, and a row that is not
        // visible is never checked. For example, with the phone row shown, an empty number gets
        // the fill-in message, while a filled but invalid one fails the PriceUtils check.
        if (vb.llName.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(vb.etName.getText().toString().trim())) {
            ToastUtils.show(mContext, "请填写您的真实姓名");
            return;
        }
        if (vb.llPhone.getVisibility() == View.VISIBLE &&
                TextUtils.isEmpty(vb.etPhone.getText().toString())) {
            ToastUtils.show(mContext, "请填写您的手机号");
            return;
        }
        if (vb.llPhone.getVisibility() == View.VISIBLE &&
                !PriceUtils.isPhoneNumber(vb.etPhone.getText().toString())) {
            ToastUtils.show(mContext, "请填写正确的手机号");
            return;
        }
        if (vb.llAddress.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(vb.tvAddress.getText().toString())) {
            ToastUtils.show(mContext, "请选择您的地址");
            return;
        }
        if (vb.llIdCard.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(vb.etIdCard.getText().toString())) {
            ToastUtils.show(mContext, "请填写您的身份证号");
            return;
        }
        // Only the length is checked: a 14-character entry fails, while 15 or 18 characters pass
        // whatever they contain.
        if (vb.llIdCard.getVisibility() == View.VISIBLE
                && vb.etIdCard.getText().toString().length() < 15) {
            ToastUtils.show(mContext, "请填写正确的身份证号");
            return;
        }
        if (vb.llUrgentName.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(vb.etUrgentName.getText().toString().trim())) {
            ToastUtils.show(mContext, "请填写紧急联系人姓名");
            return;
        }
        if (vb.llUrgentPhone.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(vb.etUrgentPhone.getText().toString())) {
            ToastUtils.show(mContext, "请填写紧急联系人手机号");
            return;
        }
        if (vb.llUrgentPhone.getVisibility() == View.VISIBLE &&
                !PriceUtils.isPhoneNumber(vb.etUrgentPhone.getText().toString())) {
            ToastUtils.show(mContext, "请填写正确的手机号");
            return;
        }
        // Passing the checks only asks for confirmation; the inputs are copied after the user
        // accepts.
        DialogHelper.showConfirmDialog(mContext, "请您再次确认你的姓名、身份证号等信息是否填写正确，协议签署后不支持修改，若需修改需联系官方客服人员，是否继续？",
                this::submitContract);
    }

    /**
     * 提交数据
     */
    private void submitContract(View view) {
        vb.etIdCard.clearFocus();
        vb.etPhone.clearFocus();
        vb.etName.clearFocus();
        vb.etUrgentName.clearFocus();
        vb.etUrgentPhone.clearFocus();
        // Every field is copied, including those in hidden rows. The ID is upper-cased, so a
        // trailing x becomes X.
        contract.setAddress(vb.tvAddress.getText().toString());
        contract.setIdCard(vb.etIdCard.getText().toString().toUpperCase());
        contract.setPhone(vb.etPhone.getText().toString());
        contract.setRealName(vb.etName.getText().toString());
        contract.setUrgent(vb.etUrgentName.getText().toString());
        contract.setUrgentPhone(vb.etUrgentPhone.getText().toString());
        // Nothing is sent yet; the contract reaches the server only after the signature is saved
        // and uploaded.
        openDoodleBoard();
    }

    /**
     * 预览协议
     */
    private void previewContract(View view) {
        app.contract.ContractShareUtil.preview(mContext, contract);
    }

    /**
     * 取消签署
     */
    private void exitPage(View view) {
        finish();
    }

    public void openDoodleBoard() {
        // Decoding and view creation happen once; later calls only show the panel and switch to
        // landscape.
        if (blankBoard == null)
            blankBoard = BitmapFactory.decodeResource(getResources(), R.drawable.bg_white_board);

        if (doodleView == null) {
            doodleView = new DoodleView(mContext,
                    blankBoard,
                    new IDoodleListener() {
                        @Override
                        public void onReady(IDoodle doodle) {
                            // Pen width is set to three times the view's unit size.
                            doodle.setSize(doodle.getUnitSize() * 3);
                        }

                        @Override
                        public void onSaved(IDoodle doodle, Bitmap bitmap,
                                            Runnable saveFinish) {
                            // The library's save completion runs before the bitmap is handed on
                            // for scaling and upload.
                            saveFinish.run();
                            onSignatureCaptured(bitmap);
                        }
                    });
            // Touches go through the doodle library's default gesture detector, and the pen colour
            // is black.
            DoodleOnTouchGestureListener controller = new DoodleOnTouchGestureListener(doodleView, null);
            DoodleTouchDetector defaultTouchDetector = new DoodleTouchDetector(mContext, controller);
            doodleView.setDefaultTouchDetector(defaultTouchDetector);
            doodleView.setColor(new DoodleColor(Color.BLACK));
            vb.flDoodle.addView(doodleView);
        }

        vb.rlSign.setVisibility(View.VISIBLE);
        // Every path that hides this panel switches back to portrait: back key, hideDoodleBoard
        // and onContractSigned.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 签署页-返回
     */
    private void leavePage(View view) {
        finish();
    }

    /**
     * 隐藏签名板
     */
    private void hideDoodleBoard(View view) {
        // Hiding keeps the drawn strokes, because the view is not cleared.
        vb.rlSign.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 撤销签板
     */
    private void undoDoodle(View view) {
        // Relies on openDoodleBoard having already created doodleView; the same holds for
        // clearDoodle.
        doodleView.undo();
    }

    /**
     * 清除签板
     */
    private void clearDoodle(View view) {
        doodleView.clear();
    }

    /**
     * 隐藏网页
     */
    private void hideWebPanel(View view) {
        vb.rlWeb.setVisibility(View.GONE);
    }
}
