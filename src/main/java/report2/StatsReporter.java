/*
 * Turns regular WebRTC statistics snapshots into JSON payloads and posts them, and also posts
 * one-off event reports. collectReport walks each StatsReport, routes it by type and id to the
 * record methods or to inline bandwidth handling, and fills a new RtcStatsReport that shares this
 * object's ClientInfo. Bitrates come from byte counters: the previous snapshot's count is
 * subtracted and the result is divided by the seconds since the last collection. So the first call
 * after construction or reset only stores a baseline and posts nothing. Every upload passes the
 * executor created in the constructor.
 */
package report2;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.dortefen.wrtc.api.EasyPermissions;
import com.dortefen.wrtc.util.AppLogger;
import com.dortefen.wrtc.util.AsyncHttpURLConnection;

import java.math.BigDecimal;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.wrtc.StatsReport;

public class StatsReporter {
    public final String tag = StatsReporter.class.getSimpleName();
    /**
     * Shared instance, created when the class loads and returned by getInstance. Callers that use
     * getInstance therefore share one baseline snapshot and one sequence value.
     */
    public static StatsReporter instance = new StatsReporter();

    public ExecutorService executor;

    public static StatsReporter getInstance() {
        return instance;
    }

    public ClientInfo clientInfo;

    public long reportSeq;

    /**
     * Seconds between the previous and the current collectReport call. It is recomputed at the
     * start of each call and is the divisor in formatBitrate; 10 is only its value before the
     * first call.
     */
    public float elapsedSeconds = 10.0f;

    /**
     * Wall-clock milliseconds of the last collection or reset. It starts at 0, so the first
     * elapsedSeconds after construction spans the whole epoch time, but that pass computes no
     * bitrate because firstReport is still true.
     */
    public long lastReportTime = 0;

    /**
     * Report from the last collectReport call, kept as the baseline for byte-count deltas.
     * Together with firstReport it decides whether bitrates are computed and whether the report is
     * uploaded.
     */
    public RtcStatsReport previousSnapshot = null;

    /**
     * True until one collectReport call completes. reset sets it again, so the next collection
     * after a reset only refreshes the baseline instead of comparing against counters from before
     * the reset.
     */
    public boolean firstReport = true;

    public StatsReporter() {
        clientInfo = new ClientInfo();
        clientInfo.setOsType("android");
        clientInfo.setInnerVersion("1.3.9.1");
        clientInfo.setDeviceName("no");
        clientInfo.setSystemVersion("no");

        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Copies four ids from a JSON string. optString turns a missing key into an empty string,
     * which overwrites any earlier value. Malformed JSON throws in the constructor before any
     * setter runs, so all four fields stay unchanged.
     */
    public void parseClientInfo(String clientInfo) {
        try {
            JSONObject jsonObject = new JSONObject(clientInfo);
            this.clientInfo.setImAppId(jsonObject.optString("im_appid"));
            this.clientInfo.setSource(jsonObject.optString("source"));
            this.clientInfo.setUserId(jsonObject.optString("userid"));
            this.clientInfo.setRtcAppId(jsonObject.optString("rtc_appid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Ignores null or empty ids, so the default or the last real id stays in place. reset uses
     * this path to write "00000" back.
     */
    public void setClientId(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        clientInfo.setClientId(clientId);
    }

    public void setRoomId(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        clientInfo.setRoomId(roomId);
    }

    public void setReportSeq(long reportSeq) {
        this.reportSeq = reportSeq;
    }

    public void setFirstReport(boolean firstReport) {
        this.firstReport = firstReport;
    }

    /**
     * 视频的发送统计
     */
    public final void recordVideoSend(JSONObject jsonObject, RtcStatsReport report) {
        VideoStats videoStats = report.getVideoStats();
        try {
            // computeLossRate parses both counts. If one key is absent and the other count is not
            // "0", optString gives an empty string and the parse throws. The catch below then
            // leaves every later field of this pass unset.
            videoStats.setSendPacketLoss(computeLossRate(jsonObject.optString("packetsLost"), jsonObject.optString("packetsSent")));
            videoStats.setEncodeMs(jsonObject.optString("googAvgEncodeMs"));
            videoStats.setInputFps(jsonObject.optString("googFrameRateInput"));
            videoStats.setInputHeight(jsonObject.optString("googFrameHeightInput"));
            videoStats.setInputWidth(jsonObject.optString("googFrameWidthInput"));
            videoStats.setSendCodec(jsonObject.optString("googCodecName"));
            videoStats.setSendBytes(jsonObject.optLong("bytesSent"));
            // The bitrate is how much the cumulative bytesSent grew since the previous snapshot.
            // For example, 125000 more bytes over 10 s gives 125000*8/10 = 100000 bps, formatted
            // as "97Kbps".
            if (previousSnapshot != null && !firstReport) {
                videoStats.setSendBitrate(formatBitrate(videoStats.getSendBytes() - previousSnapshot.getVideoStats().getSendBytes()));
            }

            videoStats.setSendFps(jsonObject.optString("googFrameRateSent"));
            videoStats.setSendHeight(jsonObject.optString("googFrameHeightSent"));
            videoStats.setSendWidth(jsonObject.optString("googFrameWidthSent"));
            videoStats.setNackSent(jsonObject.optString("googNacksReceived"));
            videoStats.setRtt(jsonObject.optInt("googRtt"));
            BweStats bweStats = report.getBweStats();
            // Unlike the opt calls above, getString throws when googFirsReceived is missing. The
            // catch then loses only this last value, because every other field is already set.
            bweStats.setFirsReceived(jsonObject.getString("googFirsReceived"));
        } catch (Exception e) {
            AppLogger.error("ReportUtils", "analysisVideoSend() , JSONException = [" + AppLogger.stackTraceToString(e) + "]");
        }
    }

    /**
     * Posts one event per missing permission: no camera sends 10402, and no microphone sends 10403
     * and returns. When the microphone is granted, 10404 is sent, so a device with a microphone
     * but no camera posts both 10402 and 10404.
     */
    public void reportPermissions(Context context) {
        if (context == null) {
            return;
        }

        if (!EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA)) {
            reportEvent("1", "10402");
        }

        if (!EasyPermissions.hasPermissions(context, Manifest.permission.RECORD_AUDIO)) {
            reportEvent("1", "10403");
            return;
        }
        reportEvent("1", "10404");
    }

    /**
     * 语音的发送统计
     */
    public final void recordAudioSend(JSONObject jsonObject, RtcStatsReport report) {
        AudioStats audioStats = report.getAudioStats();
        try {
            // An absent packetsLost is replaced by "0", which makes computeLossRate return "0"
            // without parsing packetsSent.
            audioStats.setPacketsSendLoss(computeLossRate(jsonObject.has("packetsLost") ? jsonObject.optString("packetsLost") : "0", jsonObject.optString("packetsSent")));
            // The cumulative bytesSent count is stored through setSendTime. Its delta from the
            // previous snapshot's getSendTime becomes the audio send bitrate.
            audioStats.setSendTime(jsonObject.optLong("bytesSent"));
            audioStats.setARtt(jsonObject.optInt("googRtt"));
            if (previousSnapshot != null && !firstReport) {
                audioStats.setSendBitrate(formatBitrate(audioStats.getSendTime() - previousSnapshot.getAudioStats().getSendTime()));
            }
            audioStats.setSendCodec(jsonObject.optString("googCodecName"));
        } catch (Exception e) {
            AppLogger.error("ReportUtils", "analysisAudioSend() , JSONException = [" + AppLogger.stackTraceToString(e) + "]");
        }
    }

    /**
     * 语音的接收统计
     */
    public final void recordAudioRecv(JSONObject jsonObject, RtcStatsReport report) {
        AudioStats audioStats = report.getAudioStats();
        try {
            audioStats.setPacketsRecvLoss(computeLossRate(jsonObject.optString("packetsLost"), jsonObject.optString("packetsReceived")));
            audioStats.setRecvTime(jsonObject.optLong("bytesReceived"));
            if (previousSnapshot != null && !firstReport) {
                audioStats.setRecvBitrate(formatBitrate(audioStats.getRecvTime() - previousSnapshot.getAudioStats().getRecvTime()));
            }
            audioStats.setRecvCodec(jsonObject.optString("googCodecName"));
            audioStats.setExpandRate(jsonObject.optString("googExpandRate"));
            audioStats.setCurrentDelay(jsonObject.optString("googCurrentDelayMs"));
        } catch (Exception e) {
            AppLogger.error("ReportUtils", "analysisAudioRecv() , JSONException = [" + AppLogger.stackTraceToString(e) + "]");
        }
    }

    /**
     * 视频的接收统计
     */
    public final void recordVideoRecv(JSONObject jsonObject, RtcStatsReport report) {
        VideoStats videoStats = report.getVideoStats();
        try {
            videoStats.setRecvPacketLoss(computeLossRate(jsonObject.optString("packetsLost"), jsonObject.optString("packetsReceived")));
            videoStats.setDecodeMs(jsonObject.optString("googDecodeMs"));
            videoStats.setDecodedFps(jsonObject.optString("googFrameRateDecoded"));
            videoStats.setOutputFps(jsonObject.optString("googFrameRateOutput"));
            videoStats.setRecvFps(jsonObject.optString("googFrameRateReceived"));
            videoStats.setRecvWidth(jsonObject.optString("googFrameWidthReceived"));
            videoStats.setRecvHeight(jsonObject.optString("googFrameHeightReceived"));
            videoStats.setNackRecv(jsonObject.optString("googNacksSent"));
            videoStats.setRecvBytes(jsonObject.optLong("bytesReceived"));
            if (previousSnapshot != null && !firstReport) {
                videoStats.setRecvBitrate(formatBitrate(videoStats.getRecvBytes() - previousSnapshot.getVideoStats().getRecvBytes()));
            }
        } catch (Exception e) {
            AppLogger.error("ReportUtils", "analysisVideoRecv() , JSONException = [" + AppLogger.stackTraceToString(e) + "]");
        }
    }

    public void collectReport(StatsReport[] statsReports) {
        if (statsReports == null) {
            return;
        }
        // Measured before the loop, so every bitrate in this pass divides by the same interval.
        // For example, calls 5000 ms apart give 5.0, which turns a 62500-byte delta into 100000
        // bps.
        elapsedSeconds = (System.currentTimeMillis() - lastReportTime) / 1000.0f;

        // A new report is built on each call, so values from the previous pass are not carried
        // over into this one.
        RtcStatsReport report = new RtcStatsReport(clientInfo);
        for (StatsReport r : statsReports) {
            try {
                BweStats bweStats = report.getBweStats();
                // This runs inside the loop, so an empty statsReports array yields a report with
                // no sequence value set.
                bweStats.setReportSeq(reportSeq + "");
                JSONObject tmpjson = new JSONObject(r.toJson());
                // Only ssrc entries whose id contains "send" or "recv" and whose values carry
                // mediaType "video" or "audio" reach the record methods. Other ssrc entries are
                // skipped without logging.
                if (r.type.equals("ssrc") && r.id.contains("ssrc")) {
                    if (r.id.contains("send")) {
                        if (tmpjson.has("values")) {
                            JSONObject valuesObj = tmpjson.getJSONObject("values");
                            if (valuesObj.has("mediaType")) {
                                String media = (String) valuesObj.opt("mediaType");
                                if (media.equals("video")) {
                                    recordVideoSend(valuesObj, report);
                                } else if (media.equals("audio")) {
                                    recordAudioSend(valuesObj, report);
                                }
                            }
                        }
                    } else if (r.id.contains("recv")) {
                        if (tmpjson.has("values")) {
                            JSONObject valuesObj = tmpjson.getJSONObject("values");
                            if (valuesObj.has("mediaType")) {
                                String media = (String) valuesObj.opt("mediaType");
                                if (media.equals("video")) {
                                    recordVideoRecv(valuesObj, report);
                                } else if (media.equals("audio")) {
                                    recordAudioRecv(valuesObj, report);
                                }
                            }
                        }
                    }
                } else if (r.type.equals("VideoBwe") && r.id.equals("bweforvideo")) {
                    //带宽统计
                    if (tmpjson.has("values")) {
                        JSONObject valuesObj = tmpjson.getJSONObject("values");
                        // googActualEncBitrate is already a rate, so it goes straight to
                        // formatBps, skipping formatBitrate's byte-to-bit and per-second
                        // conversion.
                        report.getBweStats().setActualEncBitrate(formatBps(valuesObj.optLong("googActualEncBitrate")));
                    }
                } else if (r.type.equals("googCandidatePair")) {
                    //sent 和 recv 的bitrate
                    if (tmpjson.has("values")) {
                        JSONObject valuesObj = tmpjson.getJSONObject("values");
                        // Only the active candidate pair is recorded. If several entries are
                        // active in one batch, the last one processed wins.
                        if (valuesObj.optBoolean("googActiveConnection")) {
                            report.getBweStats().setBytesSent(valuesObj.optLong("bytesSent"));
                            report.getBweStats().setBytesReceived(valuesObj.optLong("bytesReceived"));
                            report.getBweStats().setRtt(valuesObj.optString("googRtt"));
                            report.getBweStats().setLocalCandidateType(valuesObj.optString("googLocalCandidateType"));
                            report.getBweStats().setRemoteCandidateType(valuesObj.optString("googRemoteCandidateType"));
                            report.getBweStats().setTransportType(valuesObj.optString("googTransportType"));

                            Long sentBitrate;
                            Long rvcBitrate;
                            if (previousSnapshot != null && !firstReport) {
                                sentBitrate = report.getBweStats().getBytesSent() - previousSnapshot.getBweStats().getBytesSent();
                                rvcBitrate = report.getBweStats().getBytesReceived() - previousSnapshot.getBweStats().getBytesReceived();
                                // A delta is negative when the current counter is below the
                                // previous snapshot's. Such deltas are clamped to 0, so the rate
                                // reads "0bps".
                                sentBitrate = sentBitrate > 0 ? sentBitrate : 0;
                                rvcBitrate = rvcBitrate > 0 ? rvcBitrate : 0;
                                report.getBweStats().setConnSendBitrate(formatBitrate(sentBitrate));
                                report.getBweStats().setConnRecvBitrate(formatBitrate(rvcBitrate));
                            }
                        }
                    }
                } else if (r.type.equals("localcandidate")) {
                    //有 networkType 时网络类型上报为“no”
                    if (tmpjson.has("values")) {
                        JSONObject valuesObj = tmpjson.getJSONObject("values");
                        if (valuesObj.has("networkType")) {
                            report.getBweStats().setNetworkType("no");
                        }
                    }
                }

            } catch (JSONException jsonException) {
                // A malformed entry is logged and skipped, and the loop continues with the
                // remaining reports.
                AppLogger.error("ReportUtils", "collectionReport() , jsonException = [" + AppLogger.stackTraceToString(jsonException) + "]");
            }
        }

        String json = report.toJson();
        if (TextUtils.isEmpty(json)) {
            return;
        }

        // Upload is skipped on the first pass after construction or reset, when no bitrates could
        // be derived. That pass still becomes the baseline below.
        if (previousSnapshot != null && !firstReport) {
            new ReportPoster("POST", ReportUrls.getDataUrl(), json, new AsyncHttpURLConnection.AsyncHttpEvents() {
                @Override
                public void onHttpError(String errorMessage) {
                    AppLogger.error("ReportUtils", "collectionReport()->onHttpError() , errorMessage = [" + errorMessage + "]");
                }

                @Override
                public void onHttpComplete(String response) {
                }
            }).postAsync(executor);
        }
        // These updates run even when nothing was posted, so the next call measures its interval
        // and its deltas from this pass.
        firstReport = false;
        lastReportTime = System.currentTimeMillis();
        previousSnapshot = report;
    }

    /**
     * Returns lost divided by total as a plain decimal with six places; rounding mode 4 is
     * BigDecimal.ROUND_HALF_UP. For "5" lost of "1000", the float 0.005 becomes "0.005000". If
     * either count is exactly "0", the method returns "0" before parsing.
     */
    public final String computeLossRate(String packetsLost, String packetsSum) {
        if (packetsLost.equals("0") || packetsSum.equals("0")) {
            return "0";
        }
        float packets_Lost = Float.parseFloat(packetsLost);
        float packets_Sum = Float.parseFloat(packetsSum);
        float result = packets_Lost / packets_Sum;
        BigDecimal bd = new BigDecimal(result);
        bd = bd.setScale(6, 4);
        return bd.toPlainString();
    }

    //字节数转码率字符串 分为几个层级Mbps Kbps bps
    public final String formatBitrate(long bitrate) {
        // Converts a byte delta into bits per second over elapsedSeconds. The multiplication is
        // done in long, and the result of the float division is truncated toward zero when cast
        // back.
        bitrate = (long) (bitrate * 8 / elapsedSeconds);
        return formatBps(bitrate);
    }

    // Formats a value already in bits per second into Mbps, Kbps or bps.
    private String formatBps(long bitrate) {
        // Uses binary thresholds with strict comparisons and integer division. For example,
        // 2000000 gives "1Mbps", 100000 gives "97Kbps", and exactly 1024 stays "1024bps".
        if (bitrate > 1024 * 1024) {
            bitrate = bitrate / (1024 * 1024);
            return bitrate + "Mbps";
        } else if (bitrate > 1024) {
            bitrate = bitrate / 1024;
            return bitrate + "Kbps";
        } else {
            return bitrate + "bps";
        }
    }

    /**
     * The next collectReport only stores a snapshot, and its interval is measured from this
     * moment. previousSnapshot stays in place but is not used until firstReport is cleared again.
     */
    public void reset() {
        AppLogger.debug("ReportUtils", "reSet()");
        firstReport = true;
        lastReportTime = System.currentTimeMillis();
        reportSeq = 0;
        setClientId("00000");
        setRoomId("00000");
    }

    public void reportEvent(String reportType, String eventId) {
        // Each event builds its own FeedbackReport from the current ClientInfo and goes to the
        // process URL, while collectReport posts to the data URL. Both pass the same executor.
        String json = new FeedbackReport(clientInfo, reportType, eventId).toJson();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        AppLogger.debug("ReportUtils", "actionEvent() , reportType = [" + reportType + "], eventId = [" + eventId + "]");
        new ReportPoster("POST", ReportUrls.getProcessUrl(), json, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(String errorMessage) {
                AppLogger.error("ReportUtils", "actionEvent()->onHttpError() , errorMessage = [" + errorMessage + "]");
            }

            @Override
            public void onHttpComplete(String response) {

            }
        }).postAsync(executor);
    }
}
