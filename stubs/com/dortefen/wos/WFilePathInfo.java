package com.dortefen.wos;

import java.io.File;

/**
 * Stand-in for the closed object-storage SDK's (WOS) upload request: a local file, its upload
 * token and id; subclasses name the host, app id and bucket (see {@link WUploadManager}).
 */
public class WFilePathInfo {
    private final String filePath;
    private final String uploadToken;
    private final String fileId;
    private final long expireTime;

    public WFilePathInfo(String filePath, String uploadToken, String fileId, long expireTime) {
        this.filePath = filePath;
        this.uploadToken = uploadToken;
        this.fileId = fileId;
        this.expireTime = expireTime;
    }

    public String getFilePath() { return filePath; }
    public String getUploadToken() { return uploadToken; }
    public String getFileId() { return fileId; }
    public long getExpireTime() { return expireTime; }
    public String getApiHost() { return null; }
    public String getAppId() { return null; }
    public String getBucket() { return null; }

    /** A file that exists, with a token and an id. */
    public boolean checkValid() {
        return filePath != null && new File(filePath).isFile() && uploadToken != null
                && !uploadToken.isEmpty() && fileId != null && !fileId.isEmpty();
    }
}
