/*
 * Groups the album loading limits: beans per talk, messages per bean, and which message show types
 * to fetch.
 */
package com.android.gmacs.album.presenter;

public class GridConfig {
    public int maxBeansPerTalk;
    public int messagesPerBean;
    public String[] showTypes;

    public GridConfig(int maxBeansPerTalk, int messagesPerBean, String[] showTypes) {
        this.maxBeansPerTalk = maxBeansPerTalk;
        this.messagesPerBean = messagesPerBean;
        this.showTypes = showTypes;
    }
}
