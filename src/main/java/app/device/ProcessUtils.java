package app.device;

import android.text.TextUtils;

public class ProcessUtils {
    /**
     * Inside quotes each ' becomes '\'', which closes the quote, adds an escaped quote and reopens
     * it. A null name is searched as "null".
     */
    public static String getProcessPid(String process) {
        // the name is single-quoted so the shell passes it to grep as one literal argument
        String ps = ShellUtil.exec2("ps | grep '" + String.valueOf(process).replace("'", "'\\''") + "'");
        String ret = null;
        if (!TextUtils.isEmpty(ps)) {
            // Only the first output line is used, and its first space-separated token is returned.
            // That token is empty if the line starts with a space.
            String[] lines = ps.split("\n");
            if (lines.length > 0) {
                String[] parts = lines[0].split(" ");
                return parts[0];
            }
        }
        return ret;
    }
}
