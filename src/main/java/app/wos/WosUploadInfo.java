package app.wos;

import com.dortefen.wos.WFilePathInfo;

/**
 * Adds an API host, app id and bucket to the WOS upload path info. Each getter returns null until
 * its setter has been called.
 */
public class WosUploadInfo extends WFilePathInfo {

    private String apiHost;
    private String appId;
    private String bucket;

    /**
     * 文件上传对象
     *
     * @param filePath    文件路径
     * @param uploadToken 上传token
     * @param fileId      文件的唯一id
     * @param uploadFlag  上传标志
     */
    public WosUploadInfo(String filePath, String uploadToken, String fileId, long uploadFlag) {
        super(filePath, uploadToken, fileId, uploadFlag);
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBucket(String bucket){
        this.bucket = bucket;
    }

    @Override
    public String getApiHost() {
        return apiHost;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getBucket() {
        return bucket;
    }
}
