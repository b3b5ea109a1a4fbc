/*
 * Base class joining both module hooks with empty defaults, so a subclass overrides only the ones
 * it needs.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

public abstract class BaseGlideModule extends ComponentGlideModule implements OptionsModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    /**
     * Returns true unless a subclass overrides it.
     */
    public boolean shouldParseManifest() {
        return true;
    }
}
