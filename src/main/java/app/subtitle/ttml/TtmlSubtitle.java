/*
 * Exposes a decoded TTML document through the Subtitle interface. Event times are read from the
 * document once at construction and answered by index or binary search, while cue lookup goes back
 * to the document along with the styles, regions and reference ids.
 */
package app.subtitle.ttml;

import androidx.annotation.VisibleForTesting;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.ttml.TtmlStyle;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.media.MediaUtil;
import app.subtitle.Subtitle;

/**
 * A representation of a TTML subtitle.
 */
public final class TtmlSubtitle implements Subtitle {

    public final long[] eventTimesUs;
    public final Map<String, TtmlStyle> styles;
    public final Map<String, TtmlRegion> regions;
    public final Map<String, String> referenceIds;

    public final TtmlDocument document;

    public TtmlSubtitle(
            TtmlDocument document,
            Map<String, TtmlStyle> globalStyles,
            Map<String, TtmlRegion> regionMap,
            Map<String, String> referenceIds) {
        this.document = document;
        this.regions = regionMap;
        this.referenceIds = referenceIds;
        // Null global styles become an empty map and others are wrapped read-only, so getStyles
        // callers cannot change them through this view.
        this.styles =
                globalStyles != null ? Collections.unmodifiableMap(globalStyles) : Collections.emptyMap();
        this.eventTimesUs = document.getEventTimesUs();
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = MediaUtil.binarySearchCeil(eventTimesUs, timeUs, false, false);
        // Any result at or past the end of the array is reported as -1.
        return index < eventTimesUs.length ? index : -1;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return document.getCues(timeUs, styles, regions, referenceIds);
    }

    @Override
    public long getEventTime(int index) {
        // An index outside 0 to getEventTimeCount() - 1 throws ArrayIndexOutOfBoundsException.
        return eventTimesUs[index];
    }

    @Override
    public int getEventTimeCount() {
        return eventTimesUs.length;
    }

    @VisibleForTesting
    public Map<String, TtmlStyle> getStyles() {
        return styles;
    }

    @VisibleForTesting
    public TtmlDocument getDocument() {
        return document;
    }

}
