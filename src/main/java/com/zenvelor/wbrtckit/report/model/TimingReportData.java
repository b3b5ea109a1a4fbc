/*
 * Timing report whose body is the common info without user and biz, plus the duration, local
 * statistics and remote statistics.
 */
package com.zenvelor.wbrtckit.report.model;

import com.zenvelor.wbrtckit.report.ReportConfigManager;
import com.zenvelor.wbrtckit.report.ReportKeys;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 定时数据上报
public class TimingReportData extends BaseReportData{
    //传输数据时长统计
    public int timing;
    public List<RemoteStatistics> remoteStatistics;
    public List<LocalStatistics> localStatistics;

    /**
     * Read at construction, so ReportConfigManager.init must run first.
     */
    CommonReportInfo commonInfo = ReportConfigManager.getInstance().getCommonInfo();

    @Override
    public String getContent() {
        JSONObject JSON = null;
        // Type 2 leaves out userId and biz.
        String content = commonInfo.toJson(2);
        try {
            JSON = new JSONObject(content);
            // Sent as a string, so 30 becomes "30".
            JSON.put(ReportKeys.TIMING, String.valueOf(timing));

            //拼接localStatistics内容项,只上报默认值
            JSONObject localStatistic = new JSONObject();
            // The local section is a one-element array holding stream id "-1" and one default
            // entry whose values are all "-1".
            localStatistic.put(ReportKeys.STREAM_ID, "-1");
            JSONArray localStatisticsArray = new JSONArray();
            localStatisticsArray.put(new LocalStatistics().toDefaultJson());
            localStatistic.put(ReportKeys.LOCAL_STATISTICS_ITEMS, localStatisticsArray);
            JSONArray localStatisticsList = new JSONArray();
            localStatisticsList.put(localStatistic);
            JSON.put(ReportKeys.LOCAL_STATISTICS, localStatisticsList);

            //拼接remoteStatistics数据
            JSONObject remoteStatistic = new JSONObject();
            JSONArray remoteStatisticsArray = new JSONArray();
            // An empty list gives an empty items array; a null list throws NullPointerException,
            // which is not caught here.
            for (RemoteStatistics item : remoteStatistics) {
                remoteStatisticsArray.put(item.toJson());
            }
            remoteStatistic.put(ReportKeys.REMOTE_STATISTICS_ITEMS, remoteStatisticsArray);
            JSONArray remoteStatisticsList = new JSONArray();
            remoteStatisticsList.put(remoteStatistic);
            // The remote section is put as its string form, so it appears as a JSON string holding
            // an array, while the local section is a nested array.
            JSON.put(ReportKeys.REMOTE_STATISTICS, remoteStatisticsList.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns null instead of a partial body.
            return null;
        }
        return JSON.toString();
    }

}
