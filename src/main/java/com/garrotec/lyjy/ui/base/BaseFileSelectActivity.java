/*
 * Every finished pick goes through onActivityResult. The request code decides whether the result
 * replaces selectedFiles or adds to it, and the subclass then gets the whole updated list.
 */
package com.garrotec.lyjy.ui.base;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrotec.lyjy.ui.common.model.FileSelectBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import app.util.ImagePicker;

/**
 * A screen that picks images. A single pick (request 188, the picker's own code) replaces the
 * selection; a pick through ImagePicker adds to it, up to ImagePicker.MAX_COUNT. Either way the
 * whole selection goes to onFilesSelected.
 */
public abstract class BaseFileSelectActivity<VB extends ViewBinding> extends BaseActivity<VB> {
    /**
     * Matches the request code checked in onActivityResult, so a pick started with it is treated
     * as a single pick.
     */
    public static final int REQUEST_CHOOSE = 188;

    /**
     * Kept across picks and shared with the subclass, which gets this same list, not a copy.
     */
    public List<FileSelectBean> selectedFiles = new ArrayList<>();

    public abstract void onFilesSelected(List<FileSelectBean> files);

    public String getFilePath(FileSelectBean bean) {
        return bean.getPath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored, and the selection stays
        // as it was.
        if (resultCode != RESULT_OK || (requestCode != REQUEST_CHOOSE && requestCode != ImagePicker.REQUEST_CODE)) {
            return;
        }
        List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
        // An empty result changes nothing, and onFilesSelected is not called.
        if (media.isEmpty()) {
            return;
        }
        if (requestCode == REQUEST_CHOOSE) {
            selectedFiles.clear();
        }
        for (LocalMedia item : media) {
            // Once the cap is reached, the rest of the picked items are dropped, and the earlier
            // ones are kept in their order.
            if (requestCode == ImagePicker.REQUEST_CODE && selectedFiles.size() >= ImagePicker.MAX_COUNT) {
                break;
            }
            selectedFiles.add(new FileSelectBean(item.getPath()));
        }
        onFilesSelected(selectedFiles);
    }
}
