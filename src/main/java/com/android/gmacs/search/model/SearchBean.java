/*
 * Base class for searchable result items that hold a title, detail text and avatar data, and build
 * a highlighted, width-limited display string on demand. getHighLightCache uses the detail text,
 * or the title when detail is empty. It runs that text through highLightAndCutDownTextImpl once
 * and keeps the result. Subclasses may supply a prefix that is measured and prepended, and they
 * notify the registered DataChangedObserver when their data changes.
 */
package com.android.gmacs.search.model;

import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import app.userinfo.ContactFilter;
import app.userinfo.GroupMemberCollector;

import app.media.KeywordHighlighter;

public abstract class SearchBean implements ISearchModel, ContactFilter, GroupMemberCollector {
    /**
     * Built on the first getHighLightCache call and reused afterwards. Later calls with a
     * different keyword or width get the old value until a subclass sets this back to null.
     */
    CharSequence highLightCache;
    String detail;
    String title;
    String avatarUrl;
    String[] avatarUrls;
    DataChangedObserver observer;

    public String getDetail() {
        return detail;
    }

    public CharSequence getHighLightCache(String keyword, Paint textPaint, int width, int lines) {
        if (highLightCache == null) {
            if (!TextUtils.isEmpty(detail)) {
                highLightCache = highLightAndCutDownTextImpl(new String[]{keyword}, detail, textPaint, width, lines);
            } else {
                highLightCache = highLightAndCutDownTextImpl(new String[]{keyword}, title, textPaint, width, lines);
            }
        }
        return highLightCache;
    }

    public String getHighLightPrefix() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String[] getAvatarUrls() {
        return avatarUrls;
    }

    private SpannableStringBuilder highLightAndCutDownTextImpl(String[] keywords, CharSequence fullText, Paint textPaint, int maxWidth, int maxLines) {
        String prefix = getHighLightPrefix();

        float prefixW = 0;
        if (!TextUtils.isEmpty(prefix)) {
            prefixW = textPaint.measureText(prefix);
        }

        // The prefix width is subtracted first so that prefix plus highlighted text fit in
        // maxWidth. For example, maxWidth 300 and a prefix measuring 60 leave 240 for the text.
        SpannableStringBuilder spannable = KeywordHighlighter.highlightKeywords(keywords, fullText, textPaint, maxWidth - prefixW, maxLines);
        if (!TextUtils.isEmpty(prefix)) {
            spannable.insert(0, prefix);
        }
        return spannable;
    }

    public void setObserver(DataChangedObserver observer) {
        this.observer = observer;
    }

    public abstract boolean isGroup();

    public interface DataChangedObserver {
        <T extends SearchBean> void onSearchBeanChanged(T bean);
    }
}
