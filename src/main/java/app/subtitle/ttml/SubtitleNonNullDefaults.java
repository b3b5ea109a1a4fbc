package app.subtitle.ttml;

import com.google.android.exoplayer2.util.NonNullApi;

// Marker type that carries the @NonNullApi nullness default.
@NonNullApi
public interface SubtitleNonNullDefaults {
}
