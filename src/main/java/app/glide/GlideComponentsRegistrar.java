package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * The deprecated interface for registering Glide components.
 */
@Deprecated
public interface GlideComponentsRegistrar {
    /**
     * Registers components with the given Glide instance and registry.
     */
    void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);
}
