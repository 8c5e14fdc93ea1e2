/*
 * Shows a full-screen sheet whose content area can be saved as a bitmap. Save dismisses the sheet
 * and renders layoutContent through its drawing cache into a copied ARGB_8888 bitmap held in
 * snapshot. It then drops the cache. Cancel only dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.click.ClickUtils;

import app.databinding.DialogScreenshotBinding;
import app.util.AppUtils;

import com.garrotec.lyjy.R;

public class ScreenshotDialog extends Dialog {

    public Context context;
    public Bitmap snapshot;

    public DialogScreenshotBinding binding;

    public ScreenshotDialog(Context context) {
        this(context, R.style.AlertDialogStyle);
    }

    public ScreenshotDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;

        //设置Dialog的布局
        setContentView((binding = DialogScreenshotBinding.inflate(getLayoutInflater())).getRoot());

        //设置对话框布局
        binding.getRoot().setLayoutParams(new FrameLayout.LayoutParams(
                AppUtils.getScreenWidth(this.context), AppUtils.getScreenHeight(this.context)));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        // The back key still closes the sheet, but touches outside it do not.
        setCancelable(true);

        //业务逻辑
        ClickUtils.setOnClick(binding.tvSave, this::onSaveClick);
        ClickUtils.setOnClick(binding.tvCancel, this::onCancelClick);
    }

    private void onSaveClick(View view) {
        dismiss();
        captureSnapshot();
        // Runs after captureSnapshot, so the cache is freed only once its copy exists.
        binding.layoutContent.destroyDrawingCache();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public final void captureSnapshot() {
        binding.layoutContent.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED specs lets the content report its natural size, free of
        // parent limits, before the cache is read.
        binding.layoutContent.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A copy, as the drawing cache is recycled once the save click has used it.
        snapshot = binding.layoutContent.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
    }
}
