package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

/**
 * The deprecated interface to change glide settings.
 */
@Deprecated
public interface GlideOptionsConfigurer {
    /**
     * Applies global options to the given builder.
     */

    void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder);
}
