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
            // Only the first output line is used, and its second whitespace-separated column (the PID) is returned.
            String[] lines = ps.split("\n");
            if (lines.length > 0) {
                String[] parts = lines[0].trim().split("\\s+");
                return parts.length > 1 ? parts[1] : ret;
            }
        }
        return ret;
    }
}
