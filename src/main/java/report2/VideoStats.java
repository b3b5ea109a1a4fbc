/*
 * Mutable holder for one collection pass of video statistics, filled by StatsReporter's
 * recordVideoSend and recordVideoRecv and written out by toJson. Most values are kept as the
 * strings read from the WebRTC stats JSON, without parsing; only the two byte counters and the
 * round-trip time are numeric. The byte counters are not written out: StatsReporter subtracts the
 * previous snapshot's counters from them to produce the bitrate strings, and only those strings
 * appear in the JSON.
 */
package report2;

import com.dortefen.wrtc.util.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 视频统计数据
 */

public class VideoStats {
    public final String tag = VideoStats.class.getSimpleName();
    /**
     * Loss ratios as produced by computeLossRate, such as "0.005000", or "0" when either count was
     * "0".
     */
    public String sendPacketLoss;
    public String recvPacketLoss;
    public String encodeMs;
    public String inputFps;
    public String inputHeight;
    public String inputWidth;
    public String sendCodec;
    public String sendFps;
    public String sendHeight;
    public String sendWidth;
    public String decodeMs;
    public String decodedFps;
    public String outputFps;
    public String recvFps;
    public String recvHeight;
    public String recvWidth;
    public String nackSent;
    public String nackRecv;
    /**
     * Cumulative byte totals taken from the stats source, not amounts for one interval. They stay
     * 0 until the matching send or recv stats entry is recorded in this pass.
     */
    public long sendBytes = 0;
    public long recvBytes = 0;
    /**
     * Filled with optInt, so it is 0 when googRtt is absent or not numeric. Unlike the string
     * fields, it is always present in toJson, as v_rtt.
     */
    public int rtt;

    public void setRecvBytes(long recvBytes) {
        this.recvBytes = recvBytes;
    }

    /**
     * These stay null on the first pass after construction or reset, because StatsReporter only
     * computes them against a previous snapshot. toJson then leaves out their keys.
     */
    public String sendBitrate;
    public String recvBitrate;

    public String getSendFps() {
        return sendFps;
    }

    public String getSendHeight() {
        return sendHeight;
    }

    public String getSendWidth() {
        return sendWidth;
    }

    public String getDecodeMs() {
        return decodeMs;
    }

    public String getDecodedFps() {
        return decodedFps;
    }

    public String getOutputFps() {
        return outputFps;
    }

    public String getRecvFps() {
        return recvFps;
    }

    public String getRecvHeight() {
        return recvHeight;
    }

    public String getRecvWidth() {
        return recvWidth;
    }

    public String getNackSent() {
        return nackSent;
    }

    public String getNackRecv() {
        return nackRecv;
    }

    public int getRtt() {
        return rtt;
    }

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    /**
     * 视频发送丢包率 packets_send_loss
     */
    public String getSendPacketLoss() {
        return sendPacketLoss;
    }

    public void setSendPacketLoss(String sendPacketLoss) {
        this.sendPacketLoss = sendPacketLoss;
    }

    /**
     * 视频接收丢包率 packets_recv_loss
     */
    public String getRecvPacketLoss() {
        return recvPacketLoss;
    }

    public void setRecvPacketLoss(String recvPacketLoss) {
        this.recvPacketLoss = recvPacketLoss;
    }

    /**
     * 视频发送码率 send_bitrate
     */
    public String getSendBitrate() {
        return sendBitrate;
    }

    public void setSendBitrate(String sendBitrate) {
        this.sendBitrate = sendBitrate;
    }

    /**
     * 视频发送编码类型  send_codec
     */
    public String getSendCodec() {
        return sendCodec;
    }

    public void setSendCodec(String sendCodec) {
        this.sendCodec = sendCodec;
    }

    /**
     * 视频接收码率 recv_bitrate
     */
    public String getRecvBitrate() {
        return recvBitrate;
    }

    public void setRecvBitrate(String recvBitrate) {
        this.recvBitrate = recvBitrate;
    }

    /**
     * 视频编码时间 encodems
     */
    public String getEncodeMs() {
        return encodeMs;
    }

    public void setEncodeMs(String encodeMs) {
        this.encodeMs = encodeMs;
    }

    /**
     * fps 视频采集帧率 input_fps
     */
    public String getInputFps() {
        return inputFps;
    }

    public void setInputFps(String inputFps) {
        this.inputFps = inputFps;
    }

    /**
     * height 视频采集高度 input_height
     */
    public String getInputHeight() {
        return inputHeight;
    }

    public void setInputHeight(String inputHeight) {
        this.inputHeight = inputHeight;
    }

    /**
     * width 视频采集宽度 input_width
     */
    public String getInputWidth() {
        return inputWidth;
    }

    public void setInputWidth(String inputWidth) {
        this.inputWidth = inputWidth;
    }

    /**
     * Receives the bytesSent stat, which recordVideoSend reads back through getSendBytes to
     * compute the delta from the previous snapshot.
     */
    public void setSendBytes(long bytedSent) {
        this.sendBytes = bytedSent;
    }

    public long getSendBytes() {
        return sendBytes;
    }

    public long getRecvBytes() {
        return recvBytes;
    }
    /**
     * 视频发送帧率 send_fps
     */
    public void setSendFps(String fps) {
        this.sendFps = fps;
    }

    /**
     * height 视频发送编码高度 send_height
     */
    public void setSendHeight(String googFrameHeightSent) {
        this.sendHeight = googFrameHeightSent;
    }

    /**
     * width 视频发送编码宽度 send_width
     */
    public void setSendWidth(String googFrameWidthSent) {
        this.sendWidth = googFrameWidthSent;
    }

    /**
     * 视频解码时间 decodems
     */
    public void setDecodeMs(String decodeMs) {
        this.decodeMs = decodeMs;
    }

    /**
     * fps 视频解码帧率 decoded_fps
     */
    public void setDecodedFps(String decodedFps) {
        this.decodedFps = decodedFps;
    }

    /**
     * fps 视频输出帧率 output_fps
     */
    public void setOutputFps(String outputFps) {
        this.outputFps = outputFps;
    }

    /**
     * fps 视频接收帧率 recv_fps
     */
    public void setRecvFps(String recvFps) {
        this.recvFps = recvFps;
    }

    /**
     * height 视频接收编码高度 recv_height
     */
    public void setRecvHeight(String recvHeight) {
        this.recvHeight = recvHeight;
    }

    /**
     * width 视频接收编码宽度 recv_width
     */
    public void setRecvWidth(String recvWidth) {
        this.recvWidth = recvWidth;
    }

    /**
     * 发送的视频 Nack 包数目 nack_sent
     */
    public void setNackSent(String googNacksReceived) {
        // recordVideoSend passes the googNacksReceived stat here, while setNackRecv receives
        // googNacksSent from recordVideoRecv.
        this.nackSent = googNacksReceived;
    }

    /**
     * nack_recv 接收的视频 Nack 包数目 nack_recv
     */
    public void setNackRecv(String nackRecv) {
        this.nackRecv = nackRecv;
    }

    /**
     * Converts a video stats class to JSON format.
     *
     * @return a JSON string
     */
    public String toJson() {
        // Each getter result goes under its snake_case key. org.json drops a key whose value is
        // null, so fields never set in this pass are absent. If a put fails part way, the object
        // built up to that point is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("packets_send_loss", getSendPacketLoss());
            jsonObject.put("packets_recv_loss", getRecvPacketLoss());
            jsonObject.put("encodems", getEncodeMs());
            jsonObject.put("input_fps", getInputFps());
            jsonObject.put("input_height", getInputHeight());
            jsonObject.put("input_width", getInputWidth());
            jsonObject.put("send_codec", getSendCodec());
            jsonObject.put("send_bitrate", getSendBitrate());
            jsonObject.put("send_fps", getSendFps());
            jsonObject.put("send_height", getSendHeight());
            jsonObject.put("send_width", getSendWidth());
            jsonObject.put("decodems", getDecodeMs());
            jsonObject.put("decoded_fps", getDecodedFps());
            jsonObject.put("output_fps", getOutputFps());
            jsonObject.put("recv_bitrate", getRecvBitrate());
            jsonObject.put("recv_fps", getRecvFps());
            jsonObject.put("recv_height", getRecvHeight());
            jsonObject.put("recv_width", getRecvWidth());
            jsonObject.put("nack_sent", getNackSent());
            jsonObject.put("nack_recv", getNackRecv());
            jsonObject.put("v_rtt", getRtt());
        } catch (JSONException e) {
            AppLogger.error(tag, "toJson() called JSONException = " + e.toString());
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
