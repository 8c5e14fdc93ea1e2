/*
 * Builds a bottom sheet as wide as the screen that lists selling points as bulleted text rows. The
 * rows are rebuilt on each setFlags call. The sheet closes from its close button, which ignores
 * repeat taps, or from a touch outside it.
 */
package app.dialog;

import app.click.ClickUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrotec.lyjy.R;

import java.util.List;

import app.databinding.FlagsDialogBinding;
import app.util.AppUtils;

/**
 * Bottom sheet listing a package's selling points, one per line.
 */
public class FlagsDialog extends Dialog {

    public FlagsDialogBinding binding;

    public FlagsDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        binding = FlagsDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The root is sized to the full screen width because the dialog style on its own would not
        // stretch it.
        binding.getRoot().setLayoutParams(new FrameLayout.LayoutParams(AppUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Gravity is written back through setAttributes so the window actually moves to the
        // bottom.
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        ClickUtils.setOnClick(binding.closeButton, this::onCloseClick);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    public void setFlags(List<String> flags) {
        // Old rows are removed first, so calling this again replaces the list instead of adding to
        // it.
        binding.flagsList.removeAllViews();
        for (String flag : flags) {
            TextView textView = new TextView(getContext());
            // Each item is trimmed so stray spaces do not push the text away from the bullet.
            textView.setText("•  " + flag.trim());
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(14);
            // With 8 dp above and below, two rows sit 16 dp apart.
            int padding = AppUtils.dp2px(getContext(), 8);
            textView.setPadding(0, padding, 0, padding);
            binding.flagsList.addView(textView);
        }
    }
}
