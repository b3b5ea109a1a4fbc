/*
 * Download lifecycle states, each paired with a fixed integer code exposed through value.
 */
package com.android.gmacs.downloader.resumable;

public enum DownloadState {
    loading(0),

    finished(1),
    paused(2),

    failed(3);


    public int value ;

    DownloadState(int value) {
        this.value = value;
    }


    public int getValue() {
        return value ;
    }

}
