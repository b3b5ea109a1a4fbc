/*
 * Holds one snapshot of connection-level statistics, such as bitrates, round-trip time, candidate
 * types, transport and network type, which the caller sets field by field. toJson writes ten of
 * the string fields under snake_case keys. The byte counters, the report sequence and the
 * firsReceived value are stored on the object but left out of the JSON.
 */
package report2;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.wrtc.util.AppLogger;

public class BweStats {
    public final String TAG = BweStats.class.getSimpleName();
    /**
     * The start and end times are not serialized by toJson.
     */
    public long startTime;
    public long endTime;

    /**
     * Bitrates are kept as caller-formatted strings and passed to the JSON unchanged, so their
     * JSON values are strings rather than numbers.
     */
    public String connRecvBitrate;
    public String connSendBitrate;

    public String rtt;
    public String localCandidateType;
    public String remoteCandidateType;

    public String transportType;
    public String firstFrameReceived;
    public String firstStreamReceived;
    public String actualEncBitrate;
    public String networkType;
    /**
     * This field and firsReceived have only setters, and neither is serialized, so they can be
     * read only through the public fields.
     */
    public String reportSeq;
    public String firsReceived;
    /**
     * Kept as long counts, unlike the string fields; they default to 0 and are not written by
     * toJson.
     */
    public long bytesSent;
    public long bytesReceived;
    public BweStats() {
    }

    public void setReportSeq(String reportSeq) {
        this.reportSeq = reportSeq;
    }

    public void setFirsReceived(String firsReceived) {
        this.firsReceived = firsReceived;
    }

    public void setBytesSent(long bytesSent) {
        this.bytesSent = bytesSent;
    }

    public long getBytesSent() {
        return bytesSent;
    }

    public void setBytesReceived(long bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    public long getBytesReceived() {
        return bytesReceived;
    }

    public void setConnRecvBitrate(String connRecvBitrate) {
        this.connRecvBitrate = connRecvBitrate;
    }

    public void setConnSendBitrate(String connSendBitrate) {
        this.connSendBitrate = connSendBitrate;
    }

    public void setRtt(String rtt) {
        this.rtt = rtt;
    }

    public void setLocalCandidateType(String localCandidateType) {
        this.localCandidateType = localCandidateType;
    }

    public void setRemoteCandidateType(String remoteCandidateType) {
        this.remoteCandidateType = remoteCandidateType;
    }

    public void setTransportType(String transportType) {
        this.transportType = transportType;
    }

    public void setFirstFrameReceived(String firstFrameReceived) {
        this.firstFrameReceived = firstFrameReceived;
    }

    public void setFirstStreamReceived(String firstStreamReceived) {
        this.firstStreamReceived = firstStreamReceived;
    }

    public void setActualEncBitrate(String actualEncBitrate) {
        this.actualEncBitrate = actualEncBitrate;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getTransportType() {
        return transportType;
    }

    public String getFirstFrameReceived() {
        return firstFrameReceived;
    }

    public String getFirstStreamReceived() {
        return firstStreamReceived;
    }

    public String getActualEncBitrate() {
        return actualEncBitrate;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getConnRecvBitrate() {
        return connRecvBitrate;
    }

    public String getConnSendBitrate() {
        return connSendBitrate;
    }

    public String getRtt() {
        return rtt;
    }

    public String getLocalCandidateType() {
        return localCandidateType;
    }

    public String getRemoteCandidateType() {
        return remoteCandidateType;
    }

    /**
     * Each put with a null string drops that key, so a snapshot with only rtt set serializes to a
     * single rtt entry.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("conn_recv_bitrate", getConnRecvBitrate());
            jsonObject.put("conn_send_bitrate", getConnSendBitrate());
            jsonObject.put("rtt", getRtt());
            jsonObject.put("local_candidate_type", getLocalCandidateType());
            jsonObject.put("remote_candidate_type", getRemoteCandidateType());
            jsonObject.put("transport_type", getTransportType());
            jsonObject.put("first_frame_received", getFirstFrameReceived());
            jsonObject.put("first_stream_received", getFirstStreamReceived());
            jsonObject.put("actual_enc_bitrate", getActualEncBitrate());
            jsonObject.put("network_type", getNetworkType());
        } catch (JSONException e) {
            // Failures are logged at debug level, and the partly filled object is still returned.
            AppLogger.debug(TAG, "toJson() called JSONException = " + e.toString());
            e.printStackTrace();
        }

        return jsonObject.toString();
    }


}
