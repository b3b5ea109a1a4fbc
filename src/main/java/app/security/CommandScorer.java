/*
 * Scores the device by running shell commands described in a JSON config and adding a command's
 * score each time its output counts as a hit. scoreCommands walks the config entries, sending
 * "ret_s" arrays to string mode and "ret_d" arrays to count mode in runCommands. scoreFileSection
 * and scoreFileEntries pick the config arrays stored under fileKey.
 */
package app.security;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.device.ShellUtil;

public class CommandScorer {

    public String fileKey = "sys_file";

    public int scoreCommands(JSONArray keyCfg) {
        int score = 0;
        for (int i = 0; i < keyCfg.length(); i++) {
            JSONObject config = keyCfg.optJSONObject(i);
            JSONArray ret_s = config.optJSONArray("ret_s");
            if (ret_s != null) {
                score += runCommands(ret_s, true);
            }

            JSONArray ret_d = config.optJSONArray("ret_d");
            if (ret_d != null) {
                score += runCommands(ret_d, false);
            }
        }
        return score;
    }

    /**
     * Each element of args runs as cmd plus a space plus that argument. A command with three args
     * therefore runs three times and can add its score up to three times, for example 3 × 100 =
     * 300 with the default score. A time_out of 0 or a missing time_out runs without a limit; any
     * other value is a number of seconds.
     */
    public final int runCommands(JSONArray cmds, boolean isString) {
        int score = 0;
        for (int i = 0; i < cmds.length(); i++) {
            JSONObject cmdObj = cmds.optJSONObject(i);
            String cmd = cmdObj.optString("cmd");
            int defaultScore = cmdObj.optInt("score", 100);
            int timeOut = cmdObj.optInt("time_out");
            JSONArray args = cmdObj.optJSONArray("args");
            // Entries without an args array add nothing.
            if (args == null) {
                continue;
            }
            for (int j = 0; j < args.length(); j++) {
                StringBuilder cmdBuilder = new StringBuilder();
                cmdBuilder.append(cmd);
                cmdBuilder.append(" ");
                cmdBuilder.append(args.optString(j));
                // In count mode the output is piped to wc -l, so a hit means a line count above 0.
                // In string mode, any non-empty output is a hit.
                cmdBuilder.append(isString ? "" : " | wc -l");
                String output;
                if (timeOut == 0) {
                    output = ShellUtil.exec2(cmdBuilder.toString());
                } else {
                    output = ShellUtil.execWithTimeout(cmdBuilder.toString(), timeOut, TimeUnit.SECONDS);
                }
                if (isString) {
                    if (!TextUtils.isEmpty(output)) {
                        score += defaultScore;
                    }
                } else {
                    if (!TextUtils.isEmpty(output) && Integer.valueOf(output.trim()) > 0) {
                        score += defaultScore;
                    }
                }
            }
        }
        return score;
    }

    public int scoreFileSection(JSONObject baseKey) {
        return scoreCommands(baseKey.optJSONArray(fileKey));
    }

    public int scoreFileEntries(JSONArray vendorKeys) {
        int score = 0;
        for (int i = 0; i < vendorKeys.length(); i++) {
            JSONObject vendor = vendorKeys.optJSONObject(i);
            JSONArray cmds = vendor.optJSONArray(fileKey);
            score += scoreCommands(cmds);
        }
        return score;
    }
}
