/*
 * Gives ComponentModule an empty registerComponents, so a subclass that registers no components
 * need not implement it.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class ComponentGlideModule implements ComponentModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    }
}
