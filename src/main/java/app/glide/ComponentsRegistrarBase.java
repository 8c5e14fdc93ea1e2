package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * Base class for registering Glide components; registers nothing by default.
 */
public abstract class ComponentsRegistrarBase implements GlideComponentsRegistrar {
    /**
     * Registers nothing and leaves Glide's registry as built. Subclasses override this to add
     * components.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Empty by default.
    }
}
