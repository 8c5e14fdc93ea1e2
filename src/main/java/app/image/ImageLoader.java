/*
 * Static helpers that start a Glide request for a URL and put the result into an ImageView. Each
 * call builds its own request options, so nothing is shared between calls.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures into image views through Glide: as they are, in place of a resource while loading
 * or on failure, or cropped to fill the view with rounded corners (radius in pixels).
 */
public class ImageLoader {

    /**
     * One resource serves as both the placeholder and the error image, so a failed load looks like
     * one still in progress.
     */
    public static void load(String url, int placeholderRes, ImageView imageView) {
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes))
                .into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView) {
        // This request follows the given context rather than the view, and nothing is shown while
        // loading or after a failure.
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadRounded(String url, int radius, ImageView imageView) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped picture
        // that fills the view.
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius)))
                .into(imageView);
    }

    public static void load(String url, int placeholderRes, int radius, ImageView imageView) {
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius))
                        .placeholder(placeholderRes).error(placeholderRes))
                .into(imageView);
    }
}
