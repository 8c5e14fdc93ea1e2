/*
 * Shows a subject list as a focusable popup whose root covers the given area. Tapping the root
 * outside the list dismisses it. setAdapter sets the list's height from the number of rows, capped
 * at MAX_ROWS, before attaching the adapter, so the list scrolls when there are more rows than
 * that.
 */
package widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.databinding.PopSubjectBinding;
import app.util.AppUtils;

/**
 * A drop-down list of subjects over a dimmed background; tapping the background closes it. The
 * list shows at most MAX_ROWS rows and scrolls beyond.
 */
public class SubjectPopupWindow extends PopupWindow {
    /**
     * The list grows up to this many rows; beyond it the list keeps this height and scrolls.
     */
    private static final int MAX_ROWS = 6;
    /**
     * The height each row is assumed to have, in dp, when the list's height is computed.
     */
    private static final int ROW_DP = 48;

    private final PopSubjectBinding binding;

    public SubjectPopupWindow(Context context, int width, int height) {
        super(width, height);
        binding = PopSubjectBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        // Being focusable and outside-touchable, with a background drawable set, lets a touch
        // outside the popup or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A tap on the root outside the list dismisses the popup.
        binding.getRoot().setOnClickListener(v -> dismiss());
    }

    /**
     * count is the number of rows, which sizes the list.
     */
    public void setAdapter(BaseQuickAdapter adapter, int count) {
        ViewGroup.LayoutParams params = binding.recyclerView.getLayoutParams();
        // Example: 10 subjects are capped at 6 rows, which is 288 dp; 3 subjects give 144 dp. The
        // height is fixed from count, so count has to match the adapter's rows.
        params.height = AppUtils.dp2px(binding.getRoot().getContext(), Math.min(count, MAX_ROWS) * ROW_DP);
        binding.recyclerView.setLayoutParams(params);
        binding.recyclerView.setAdapter(adapter);
    }
}
