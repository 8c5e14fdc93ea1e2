/*
 * An adapter that lets the picture picker load images through Glide; createEngine returns a new
 * engine on each call.
 */
package util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The picture picker's image loader, on Glide.
 */
public class PictureEngine implements ImageEngine {

    public static PictureEngine createEngine() {
        return new PictureEngine();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Glide ties the request to the lifecycle of the given context.
        Glide.with(context).load(url).into(imageView);
    }
}
