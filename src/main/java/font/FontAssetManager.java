/*
 * Loads and caches Typefaces for a font family and style name, reading fonts from the assets of
 * the View that hosts the drawable. getTypeface looks up a (family, style) cache and on a miss
 * calls loadTypeface, which resolves and caches the family alone. It then calls applyStyle to
 * derive a bold or italic variant.
 */
package font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.lottie.model.MutablePair;

import com.airbnb.lottie.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages Font assets.
 */
public class FontAssetManager {
  public final AssetManager assetManager;
  /**
   * styledCache is keyed by the family and style pair, while fontCache holds the unstyled typeface
   * per family.
   */
  public final Map<MutablePair<String>, Typeface> styledCache = new HashMap<>();
  public final Map<String, Typeface> fontCache = new HashMap<>();
  /**
   * A single pair object refilled on each getTypeface call, so a lookup does not need a new pair.
   */
  public final MutablePair<String> tempKey = new MutablePair<>();
  /**
   * Appended to the family name to build the default path under fonts/; because results are
   * cached, it affects only families not yet loaded.
   */
  public String fontExtension = ".ttf";
  @Nullable
  public com.airbnb.lottie.FontAssetDelegate fontDelegate;

  public FontAssetManager(Drawable.Callback callback, @Nullable com.airbnb.lottie.FontAssetDelegate fontDelegate) {
    this.fontDelegate = fontDelegate;
    // Without a hosting View there is no Context, so assetManager stays null and only a warning is
    // logged.
    if (!(callback instanceof View)) {
      Logger.warning("LottieDrawable must be inside of a view for images to work.");
      assetManager = null;
      return;
    }
    assetManager = ((View) callback).getContext().getAssets();
  }

  public Typeface getTypeface(String fontFamily, String style) {
    tempKey.set(fontFamily, style);
    Typeface typeface = styledCache.get(tempKey);
    if (typeface != null) {
      return typeface;
    }

    Typeface defaultTypeface = loadTypeface(fontFamily);
    typeface = applyStyle(defaultTypeface, style);
    styledCache.put(tempKey, typeface);
    return typeface;
  }

  public final Typeface loadTypeface(String fontFamily) {
    Typeface typeface = fontCache.get(fontFamily);
    if (typeface != null) {
      return typeface;
    }

    // Delegate typeface first, then the delegate's asset path, then the default fonts/ folder
    Typeface loaded = null;
    if (fontDelegate != null) {
      loaded = fontDelegate.fetchFont(fontFamily);
    }
    if (fontDelegate != null && loaded == null) {
      String path = fontDelegate.getFontPath(fontFamily);
      if (path != null) {
        loaded = Typeface.createFromAsset(assetManager, path);
      }
    }
    if (loaded == null) {
      String path = "fonts/" + fontFamily + fontExtension;
      loaded = Typeface.createFromAsset(assetManager, path);
    }
    // Whatever was resolved is cached, so a later setFontDelegate or setFontExtension does not
    // change families already loaded.
    fontCache.put(fontFamily, loaded);
    return loaded;
  }

  public void setFontExtension(String extension) {
    fontExtension = extension;
  }

  public void setFontDelegate(@Nullable com.airbnb.lottie.FontAssetDelegate delegate) {
    fontDelegate = delegate;
  }

  public final Typeface applyStyle(Typeface typeface, String style) {
    // Style names are matched by case-sensitive substring: "Bold Italic" gives BOLD_ITALIC,
    // "SemiBold" also gives BOLD, and "bold" gives NORMAL.
    boolean isItalic = style.contains("Italic");
    boolean isBold = style.contains("Bold");
    int styleMask = Typeface.NORMAL;
    if (isItalic && isBold) {
      styleMask = Typeface.BOLD_ITALIC;
    } else if (isItalic) {
      styleMask = Typeface.ITALIC;
    } else if (isBold) {
      styleMask = Typeface.BOLD;
    }
    // The same instance is returned when its style already matches; otherwise Typeface.create
    // derives a styled variant.
    if (typeface.getStyle() == styleMask) {
      return typeface;
    }
    return Typeface.create(typeface, styleMask);
  }
}
