/*
 * Holds one snapshot of audio send and receive statistics, mostly as strings set by the caller,
 * and turns them into a JSON string under fixed snake_case keys. The send and receive times are
 * kept alongside but are not written by toJson.
 */
package report2;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.wrtc.util.AppLogger;

public class AudioStats {
    public final String TAG = AudioStats.class.getSimpleName();

    /**
     * Defaults to 0 until setSendTime is called; like recvTime it stays out of the JSON.
     */
    public long sendTime = 0;
    public long recvTime = 0;

    public String packetsSendLoss;
    public String packetsRecvLoss;
    public String sendBitrate;
    public String sendCodec;
    public String currentDelay;
    public String expandRate;
    public String recvBitrate;
    public String recvCodec;


    /**
     * Serialized as a_rtt; being an int it is always present in the JSON, as 0 when never set.
     */
    public int aRtt;
    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getSendTime() {
        return sendTime;
    }

    public long getRecvTime() {
        return recvTime;
    }

    public String getPacketsSendLoss() {
        return packetsSendLoss;
    }

    public String getPacketsRecvLoss() {
        return packetsRecvLoss;
    }

    public String getSendBitrate() {
        return sendBitrate;
    }

    public String getSendCodec() {
        return sendCodec;
    }

    public String getCurrentDelay() {
        return currentDelay;
    }

    public String getExpandRate() {
        return expandRate;
    }

    public String getRecvBitrate() {
        return recvBitrate;
    }

    public String getRecvCodec() {
        return recvCodec;
    }

    public int getARtt() {
        return aRtt;
    }

    public void setARtt(int aRtt) {
        this.aRtt = aRtt;
    }

    /**
     * String fields that are still null are omitted, since org.json removes a key when put is
     * given null; with only sendCodec set, for example, the result has just send_codec and a_rtt.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("packets_send_loss", getPacketsSendLoss());
            jsonObject.put("packets_recv_loss", getPacketsRecvLoss());
            jsonObject.put("send_bitrate", getSendBitrate());
            jsonObject.put("send_codec", getSendCodec());
            jsonObject.put("current_delay", getCurrentDelay());
            jsonObject.put("expand_rate", getExpandRate());
            jsonObject.put("recv_bitrate", getRecvBitrate());
            jsonObject.put("recv_codec", getRecvCodec());
            jsonObject.put("a_rtt", getARtt());
        } catch (JSONException e) {
            // On failure the keys put before the error are still returned, because toString runs
            // after the catch.
            AppLogger.error(TAG, "toJson() called JSONException = " + e.toString());
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public void setRecvTime(long recvTime) {
        this.recvTime = recvTime;
    }

    public void setPacketsSendLoss(String packetsSendLoss) {
        this.packetsSendLoss = packetsSendLoss;
    }

    public void setPacketsRecvLoss(String packetsRecvLoss) {
        this.packetsRecvLoss = packetsRecvLoss;
    }

    public void setSendBitrate(String sendBitrate) {
        this.sendBitrate = sendBitrate;
    }

    public void setSendCodec(String sendCodec) {
        this.sendCodec = sendCodec;
    }

    public void setCurrentDelay(String currentDelay) {
        this.currentDelay = currentDelay;
    }

    public void setExpandRate(String expandRate) {
        this.expandRate = expandRate;
    }

    public void setRecvBitrate(String recvBitrate) {
        this.recvBitrate = recvBitrate;
    }

    public void setRecvCodec(String recvCodec) {
        this.recvCodec = recvCodec;
    }
}
