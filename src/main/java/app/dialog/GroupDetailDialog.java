/*
 * A centered card that shows one group-purchase participant's avatar and nickname. Its enroll
 * button opens the payment screen for the given package and that participant's group entry.
 * setData must be called before showing, to fill the views and wire up the enroll button.
 */
package app.dialog;

import app.click.ClickUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.home.model.AcitivtyBean;
import com.garrotec.lyjy.ui.order.PaymentActivity;

import app.databinding.GroupDetailDialogBinding;
import app.util.AppUtils;

import app.image.ImageLoader;

public class GroupDetailDialog extends Dialog {

    public Context context;
    public GroupDetailDialogBinding binding;

    public GroupDetailDialog(@NonNull Context context) {
        this(context, R.style.AlertDialogStyle);
        this.context = context;
    }

    public GroupDetailDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        binding = GroupDetailDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.getRoot().setLayoutParams(new FrameLayout.LayoutParams((int) (AppUtils.getScreenWidth(context) * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        // The back key and outside touches are both ignored, so the close button is the only way
        // to dismiss the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ClickUtils.setOnClick(binding.closeButton, this::onCloseClick);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * The dialog can be reused for different entries. Each call reloads the avatar, falling back
     * to the default head image, sets the nickname, and points the enroll button at the new
     * detail.
     */
    public void setData(AcitivtyBean.Group.ActivityDetial.GroupPurchaseDetail detail, String packageId, String name) {
        ImageLoader.load(detail.getStudentHeadImg(), R.mipmap.icon_head_shot, binding.avatarImage);
        binding.nicknameText.setText(detail.getStudentNickName());
        ClickUtils.setOnClick(binding.enrollButton, view -> onEnrollClick(packageId, name, detail, view));
    }

    /**
     * Casts the context field to Activity. The dialog therefore has to be built with an Activity
     * through the one-argument constructor, because that is the only constructor that assigns this
     * field.
     */
    private void onEnrollClick(String packageId, String name, AcitivtyBean.Group.ActivityDetial.GroupPurchaseDetail detail, View view) {
        PaymentActivity.start((Activity) context, packageId, name, detail.getId());
    }

}
