/*
 * A full-screen popup that inflates a tag layout, passes tag data and the tag view straight
 * through to it, and closes when its shadow view is tapped. show measures the anchor first, then
 * sizes and drops the popup below it.
 */
package widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garrotec.lyjy.ui.main.home.model.TagBean;
import com.garrotec.lyjy.widget.TagsView;

import java.util.List;

import app.databinding.PopTagsBinding;

/**
 * A filter's tags dropped down below its title, over a dimmed rest of the screen; tapping the dim
 * part closes it.
 */
public class TagFilterView extends PopupWindow {
    private final PopTagsBinding binding;

    public TagFilterView(Context context) {
        // Starts at full width and height; show replaces the height so that the popup ends at the
        // bottom of the screen.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        binding = PopTagsBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        setFocusable(true);
        setOutsideTouchable(true);
        // Transparent, so the layout itself draws whatever dims the screen.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding.vShadow.setOnClickListener(v -> dismiss());
    }

    public TagsView getTagView() {
        return binding.tagsView;
    }

    public void setData(List<TagBean> tags) {
        binding.tagsView.setData(tags);
    }

    /**
     * Shows the tags right below the anchor, reaching down to the bottom of the screen.
     */
    public void show(View anchor) {
        Rect frame = new Rect();
        anchor.getGlobalVisibleRect(frame);
        // Screen height minus the anchor's visible bottom edge: for example, 1920 - 300 = 1620
        // pixels for an anchor ending at y = 300.
        setHeight(anchor.getResources().getDisplayMetrics().heightPixels - frame.bottom);
        showAsDropDown(anchor);
    }
}
