// Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by Maven here): the options
// of one pick. The system picker has no crop or compress step, so those options are accepted and
// not applied.
package com.luck.picture.lib;

import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.engine.ImageEngine;

public final class PictureSelectionModel {
    private final PictureSelector selector;
    private final boolean camera;
    private int selectionMode = 1;
    private int maxSelectNum = 9;

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        this.selector = selector;
        this.camera = camera;
    }

    /**
     * Ignored: the system picker shows no camera tile, unlike the library's gallery.
     */
    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    /**
     * 1 picks one image, 2 several (up to maxSelectNum).
     */
    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int count) {
        maxSelectNum = count;
        return this;
    }

    /**
     * Ignored: the system picker draws its own thumbnails.
     */
    public PictureSelectionModel imageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel isCompress(boolean compress) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean crop) {
        return this;
    }

    public PictureSelectionModel cutOutQuality(int quality) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel renameCropFileName(String name) {
        return this;
    }

    /**
     * Opens the camera or the system's image picker; the result comes back to the activity's
     * onActivityResult with this request code.
     */
    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            // This only allows several items; the system picker sets no upper count, so
            // maxSelectNum is not enforced as in the library.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == 2 && maxSelectNum > 1);
        }
        selector.activity.startActivityForResult(intent, requestCode);
    }
}
