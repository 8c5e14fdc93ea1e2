// Stand-in for the Banner 1.x library (not served by Maven here): how a banner loads one picture
// into its ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
