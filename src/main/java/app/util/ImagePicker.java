/*
 * pick checks the current selection against the cap before opening the gallery, then asks the
 * picker for only the remaining slots. Results come back to the calling activity under
 * REQUEST_CODE. preview shows one selected image in a full-screen dialog.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrotec.lyjy.ui.common.model.FileSelectBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.List;

import app.image.ImageLoader;
import util.PictureEngine;

/**
 * Picks up to MAX_COUNT images in all for a BaseFileSelectActivity, which adds the picked ones to
 * its selection, and shows a picked image full screen.
 */
public class ImagePicker {
    public static final int REQUEST_CODE = 189;
    public static final int MAX_COUNT = 3;

    public static void pick(Context context, List<FileSelectBean> selected) {
        // A full selection shows a toast and opens nothing.
        if (selected.size() >= MAX_COUNT) {
            ToastUtils.show(context, "最多选择" + MAX_COUNT + "张图片");
            return;
        }
        // The context must be an Activity, since the picker is created from it and returns its
        // result there. With one image already selected the picker allows 2 more.
        PictureSelector.create((Activity) context)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(PictureEngine.createEngine())
                .selectionMode(2)
                .maxSelectNum(MAX_COUNT - selected.size())
                .forResult(REQUEST_CODE);
    }

    /**
     * Full screen on black; a tap closes it.
     */
    public static void preview(Context context, List<FileSelectBean> selected, int position) {
        // An out-of-range position is ignored, so no dialog opens.
        if (position < 0 || position >= selected.size()) {
            return;
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The image view fills the dialog, so a tap anywhere on it closes it.
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader.load(context, selected.get(position).getPath(), imageView);
        dialog.show();
    }
}
