/*
 * Collects a real name, an ID card number and a phone number in a bottom sheet and submits them
 * through QuestionApi.checkRealName. Submission first checks the fields in order and stops at the
 * first problem with a toast. It then shows a reused LoadingDialog while the request runs. A
 * successful result closes the sheet. An error or an unsuccessful result only closes the loading
 * dialog and shows the message, leaving the entries in place for another try.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import app.click.ClickUtils;

import app.api.QuestionApi;
import app.databinding.DialogRealNameBinding;
import app.http.ResultObserver;
import app.util.AppUtils;
import app.util.ToastUtils;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.HttpResult;

public class RealNameDialog extends Dialog {

    /**
     * Kept for showKeyboard, which uses it to look up the input method service.
     */
    public Context context;
    public LoadingDialog loadingDialog;

    public DialogRealNameBinding binding;

    public RealNameDialog(Context context) {
        this(context, R.style.AlertDialogStyle);
    }

    public RealNameDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;

        //设置Dialog的布局
        setContentView((binding = DialogRealNameBinding.inflate(getLayoutInflater())).getRoot());

        //设置对话框布局
        binding.getRoot().setLayoutParams(new FrameLayout.LayoutParams(AppUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        //业务逻辑
        ClickUtils.setOnClick(binding.ivClose, this::onCloseClick);
        ClickUtils.setOnClick(binding.btnSubmit, view -> onSubmitClick(context, view));
    }

    private void onSubmitClick(Context context, View view) {
        if (TextUtils.isEmpty(binding.etName.getText().toString())) {
            ToastUtils.show(context, "请填写您的真实姓名");
            return;
        }
        if (TextUtils.isEmpty(binding.etIdCard.getText().toString())) {
            ToastUtils.show(context, "请填写您的身份证号");
            return;
        }
        // Only the length is checked: any 18 characters pass, while 17 characters fail.
        if (binding.etIdCard.getText().toString().length() != 18) {
            ToastUtils.show(context, "请填写正确的身份证号");
            return;
        }
        if (TextUtils.isEmpty(binding.etPhone.getText().toString())) {
            ToastUtils.show(context, "请填写您的手机号");
            return;
        }
        // The number must start with 1 and be exactly 11 characters long. So 12345678901 passes,
        // but 22345678901 or a 10-digit number fails.
        if (!binding.etPhone.getText().toString().startsWith("1") || binding.etPhone.getText().toString().length() != 11) {
            ToastUtils.show(context, "请填写正确的手机号");
            return;
        }
        // Created lazily on the first valid submit and reused afterwards.
        if (loadingDialog == null) loadingDialog = new LoadingDialog(context);
        loadingDialog.show();

        QuestionApi.getInstance().checkRealName(binding.etName.getText().toString(), binding.etIdCard.getText().toString(),
                binding.etPhone.getText().toString(), "")
                .subscribe(new ResultObserver<HttpResult>(context) {

                    @Override
                    public void showError(int errorCode, String errorMsg) {
                        loadingDialog.dismiss();
                        // Concatenating with the empty string turns a null errorMsg into the text
                        // null.
                        ToastUtils.show(context, "" + errorMsg);
                    }

                    @Override
                    public void onSuccess(HttpResult baseResponse) {
                        loadingDialog.dismiss();
                        // A delivered response can still report failure; in that case the server
                        // message is shown and the sheet stays open.
                        if (baseResponse.success) {
                            ToastUtils.show(context, "认证成功");
                            RealNameDialog.this.dismiss();
                        } else {
                            ToastUtils.show(context, baseResponse.message);
                        }
                    }
                });
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    //显示键盘
    private void showKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public void requestFocusDelayed(View view){
        // The no-argument Handler binds to the calling thread's looper, so this must run on the UI
        // thread. The keyboard is requested 200 ms later rather than immediately.
        new Handler().postDelayed(()->showKeyboard(view), 200);
    }

    @Override
    public void show() {
        super.show();
        // Focus goes to the name field as soon as the sheet appears, and the keyboard is requested
        // for that field after the delay.
        binding.etName.requestFocus();
        requestFocusDelayed(binding.etName);
    }
}
