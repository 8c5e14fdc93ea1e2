// Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by Maven here): how the
// picker's own screens load images.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
