/*
 * Base report payload that tracks how many upload retries it has had; subclasses override
 * getContent.
 */
package com.zenvelor.wbrtckit.report.model;

//基本的上报结构,带重试计数
public class BaseReportData {

    int retryCount = 0;
    String content = "";

    public String getContent() {
        return content;
    }

    public void incrementRetryCount() {
        retryCount++;
    }

    public boolean canRetry() {
        // True for counts 0, 1 and 2.
        return retryCount <= 2;
    }

    public boolean hasRetried() {
        return retryCount > 0;
    }
}
