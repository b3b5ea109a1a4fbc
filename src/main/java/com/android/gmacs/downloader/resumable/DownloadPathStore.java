/*
 * Singleton store that maps a download key to a local file path, answering lookups from
 * DownloadInfoCache. The generic get, put and remove cast their arguments to String and forward to
 * getFilePath, putPath and delete.
 */
package com.android.gmacs.downloader.resumable;

import android.text.TextUtils;

import java.io.File;

import app.download.DownloadInfo;

/**
 * 记录标识和path的对应关系
 */
public class DownloadPathStore implements DownloadCache {

    @Override
    public void clearAll() {

    }

    public void delete(String key) {

    }

    /**
     * Returns a path only when the key is non-empty, a record exists, its state is finished and
     * the file still exists on disk; otherwise returns null.
     */
    public String getFilePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            DownloadInfo info = DownloadInfoCache.getInstance().getEntry(path);
           if (info != null && info.state == DownloadState.finished && new File(info.filePath).exists()) {
              return info.filePath;
           }
        }
        return null;
    }

    public void putPath(String path, String filepath) {

    }

    @Override
    public void remove(Object obj) {
        delete((String) obj);
    }

    @Override
    public Object get(Object id) {
        return getFilePath((String) id);
    }

    @Override
    public void put(Object key, Object value) {
        putPath((String) key, (String) value);
    }

    /**
     * The private constructor plus holder class means the one instance is created on the first
     * getInstance call.
     */
    private DownloadPathStore(){}

    public static DownloadPathStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        public static DownloadPathStore INSTANCE = new DownloadPathStore();
    }
}
