/*
 * Combines session info with bandwidth, video and audio statistics into one JSON upload body. The
 * constructor creates empty stats objects for the caller to fill, and toJson nests each one's JSON
 * under bwe, video and audio.
 */
package report2;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.wrtc.util.AppLogger;

public class RtcStatsReport {
    public final String TAG = RtcStatsReport.class.getSimpleName();
    public ClientInfo sessionInfo;
    public BweStats bweStats;
    public VideoStats videoStats;
    public AudioStats audioStats;

    public RtcStatsReport(ClientInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
        this.bweStats = new BweStats();
        this.videoStats = new VideoStats();
        audioStats = new AudioStats();
    }

    public BweStats getBweStats() {
        return bweStats;
    }

    public VideoStats getVideoStats() {
        return videoStats;
    }

    public AudioStats getAudioStats() {
        return audioStats;
    }

    public String toJson() {
        // No session info, or a JSONException while building, yields an empty string, so none of
        // the stats are sent.
        if (sessionInfo == null) return "";
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(sessionInfo.toJson());
            if (bweStats != null) {
                jsonObject.put("bwe", new JSONObject(bweStats.toJson()));
            }
            if (videoStats != null) {
                jsonObject.put("video", new JSONObject(videoStats.toJson()));
            }
            if (audioStats != null) {
                jsonObject.put("audio", new JSONObject(audioStats.toJson()));
            }
            result = jsonObject.toString();
        } catch (JSONException e) {
            AppLogger.debug(TAG, "toJson() called JSONException = " + e.toString());
            e.printStackTrace();
        }
        return result;

    }
}
