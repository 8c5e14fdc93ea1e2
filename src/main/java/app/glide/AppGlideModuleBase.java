package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

/**
 * Base Glide module that applies options and registers components, both empty by default.
 */
public abstract class AppGlideModuleBase extends ComponentsRegistrarBase implements GlideOptionsConfigurer {
    /**
     * Returns {@code true} by default; subclasses may override.
     */

    public boolean isEnabled() {
        return true;
    }

    /**
     * Leaves the builder unchanged, so a subclass that doesn't override this keeps Glide's default
     * options.
     */
    @Override

    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Empty by default.
    }
}
