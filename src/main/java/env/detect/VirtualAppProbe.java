/*
 * Static probes that look for app cloners and virtual containers and report what they find as
 * strings. They check stack traces against `VIRTUAL_APP_PACKAGES`, the files and data paths,
 * `/proc/self` entries, and `ps` output run through a shell helper. The probes disagree on their
 * "nothing found" values: some return "", others "-3", and `detectByFdLink` returns "-2" on error.
 * Callers must therefore read each result by that method's own sentinel.
 */
package env.detect;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.dortefen.xxzl.security.XzSec;

import app.device.AppInfo;
import app.device.ProcessUtils;
import app.device.ShellUtil;
import app.device.StackTraceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

public class VirtualAppProbe {
    // Package names of app cloners and virtual environments.
    public static String[] VIRTUAL_APP_PACKAGES = new String[]{
        "com.bly.dkplat",
        "com.lbe.parallel",
        "com.excelliance.dualaid",
        "com.lody.virtual",
        "com.qihoo.magic",
        "io.va.exposed",
        "io.virtualapp",
        "com.vmos.app",
        "parallel.monitor",
        "dkplugin.",
        "com.youtang.youtang_private_space",
        "com.svm.mutiple.client",
        "com.svm.proteinbox",
        "com.rinzz.avatar",
        "com.db.box",
        "com.xiaomi.xmsf",
        "com.earth.moli.sk2",
        "com.smallyin.moreopen",
        "com.tyzhzxl.duokai",
        "com.zczm.daka",
        "com.felix.wxmultopen",
        "com.excean.maid",
        "com.qihoo.magic.xposed",
        "com.sheep2.dkfs",
        "com.boly.wxmultopen"
    };

    public VirtualAppProbe() {
        super();
    }

    /**
     * Tries three stacks in order and returns the first matched package name, or "". The three are
     * the main thread's stack, the stack of a failing `startActivity` with a bogus intent action,
     * and the current stack.
     */
    public static String detectVirtualProcess() {
        String threadMatch = StackTraceUtils.findInThreadStack(Looper.getMainLooper().getThread(), VIRTUAL_APP_PACKAGES);
        if (!TextUtils.isEmpty(threadMatch)) {
            return threadMatch;
        }

        try {
            // If `startActivity` does not throw, this step checks nothing and the method moves on
            // to the current stack.
            AppInfo.getContext().startActivity(new Intent(".fackActivity"));
        } catch (Throwable error) {
            String activityMatch = StackTraceUtils.findInStackTrace(error.getStackTrace(), VIRTUAL_APP_PACKAGES);
            if (!TextUtils.isEmpty(activityMatch)) {
                return activityMatch;
            }
        }

        try {
            throw new Exception("blah");
        } catch (Throwable error) {
            String stackMatch = StackTraceUtils.findInStackTrace(error.getStackTrace(), VIRTUAL_APP_PACKAGES);
            if (!TextUtils.isEmpty(stackMatch)) {
                return stackMatch;
            }

            return "";
        }
    }

    /**
     * The first entry in array order whose name appears in the files dir path wins. A path
     * containing "com.qihoo.magic.xposed" is therefore reported as the earlier "com.qihoo.magic".
     * The method returns "-3" when nothing matches.
     */
    public static String findVirtualPathPackage(Context context) {
        String sandboxPath = context.getFilesDir().getPath();
        String virtualPackage = "-3";

        for (String packageName : VIRTUAL_APP_PACKAGES) {
            if (sandboxPath.contains(packageName)) {
                virtualPackage = packageName;
                break;
            }
        }

        return virtualPackage;
    }

    /**
     * Null or empty input gives false. `Character.isDigit` also accepts non-ASCII digits.
     */
    public static boolean isNumeric(String s) {
        if (s != null && s.length() != 0) {
            for (int i = 0; i < s.length(); ++i) {
                if (!Character.isDigit(s.charAt(i))) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Asks the app class loader for a nonexistent class and scans the thrown exception's stack for
     * container frames. It returns "-3" when the stack has no match or, unexpectedly, the load
     * succeeds.
     */
    public static String detectByClassLoader() {
        try {
            AppInfo.getContext().getClassLoader().loadClass("fackclass");
        } catch (Throwable throwable) {
            String result = StackTraceUtils.findInStackTrace(throwable.getStackTrace(), VIRTUAL_APP_PACKAGES);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }

        return "-3";
    }

    /**
     * Creates a marker file in the data dir and reads the private int `descriptor` of its
     * `FileDescriptor`. It then resolves `/proc/self/fd/<n>` to get the path the kernel really
     * opened. The marker file is not deleted afterward.
     */
    @RequiresApi(api = 26)
    public static String detectByFdLink() {
        String linkPath;
        FileOutputStream markerStream = null;
        try {
            Context context = AppInfo.getContext();
            String markerFilePath = context.getApplicationInfo().dataDir
                    + File.separator + "wtf_jack";

            markerStream = new FileOutputStream(markerFilePath);
            FileDescriptor fd = markerStream.getFD();
            Field fd_field = fd.getClass().getDeclaredField("descriptor");
            fd_field.setAccessible(true);

            String procSelfFdPath = "/proc/self/fd/%d";
            int descriptorValue = (Integer) fd_field.get(fd);
            Path fdPath = Paths.get(String.format(procSelfFdPath, descriptorValue));

            linkPath = Files.readSymbolicLink(fdPath).toString();
            String markerPart = File.separator + "wtf_jack";
            String linkTail = linkPath.substring(linkPath.lastIndexOf(File.separator));

            // If the link's last segment is not the marker, the file landed somewhere unexpected,
            // and the full link path is returned.
            if (!linkTail.equals(markerPart)) {
                return linkPath;
            }

            // Otherwise the marker name becomes "..", for example "/data/user/0/pkg/wtf_jack"
            // becomes "/data/user/0/pkg/..". That path is returned if it is readable and "" if
            // not.
            linkPath = linkPath.replace("wtf_jack", "..");
            boolean readable = new File(linkPath).canRead();
            if (!readable) {
                return "";
            }
        } catch (Throwable error) {
            error.printStackTrace();
            return "-2";
        } finally {
            if (markerStream != null) {
                try {
                    markerStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return linkPath;
    }

    /**
     * Returns whatever the native `getMoR` call reports for the app's data dir.
     */
    public static String detectByMountPoint() {
        ApplicationInfo appInfo = AppInfo.getContext().getApplicationInfo();
        String dataDir = appInfo.dataDir;
        String mountPointResult = XzSec.getMoR(dataDir);
        return mountPointResult;
    }

    public static String detectByProcess() {
        String result = VirtualAppProbe.getProcessCount();
        return result;
    }

    /**
     * Returns the first list entry that appears in any line of the process's memory map, and ""
     * when none does or reading fails. The labeled break leaves both loops at the first match.
     */
    public static String detectByMaps() {
        String matchedPackage = "";
        String mapsPath = "/proc/self/maps";
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(
                    new FileReader(mapsPath));

            readLoop:
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }

                for (String virtualPkg : VIRTUAL_APP_PACKAGES) {
                    if (line.contains(virtualPkg)) {
                        matchedPackage = virtualPkg;
                        break readLoop;
                    }
                }
            }
        } catch (Throwable t) {
            matchedPackage = "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }

        return matchedPackage;
    }

    /**
     * First counts the ps lines matching the app's package. Then, for each container package with
     * a pid, it counts the lines that match both the package and that pid, and returns the first
     * positive count as, for example, "3_com.lody.virtual".
     */
    public static String detectByPsCount() {
        String cmd = "ps | grep " + AppInfo.getPackageName2() + " | wc -l";
        String psResult = ShellUtil.exec2(cmd);
        if (!TextUtils.isEmpty(psResult)) {
            psResult = psResult.replace("\n", "");
        }

        for (String virtualPackage : VIRTUAL_APP_PACKAGES) {
            String pid = ProcessUtils.getProcessPid(virtualPackage);
            if (TextUtils.isEmpty(pid)) {
                continue;
            }

            cmd = "ps | grep " + AppInfo.getPackageName2() + " | grep " + pid + " | wc -l";
            // A shell failure that yields null, or output that is not a number, throws out of this
            // method.
            psResult = ShellUtil.exec2(cmd).replace("\n", "");
            int count = Integer.valueOf(psResult.trim()).intValue();
            if (count > 0) {
                return psResult + "_" + virtualPackage;
            }
        }

        // After the loop, `psResult` holds the output of the most recent command run, which may be
        // a per-pid count of "0" rather than the first count.
        if (TextUtils.isEmpty(psResult)) {
            return "";
        }

        return psResult + "_";
    }

    /**
     * Returns "A_B". A is the number of ps lines matching the app's process name. B is the number
     * of ps lines containing the uid-based user name whose last column names an existing
     * `/data/data/<name>` directory. Both are 0 when the user name or the ps output is
     * unavailable.
     */
    public static String getProcessCount() {
        String cmd = "ps | grep " + AppInfo.getContext().getApplicationInfo().processName;
        String result = ShellUtil.exec2(cmd);
        String separator = "\n";

        int packageLines = TextUtils.isEmpty(result)
                ? 0
                : result.split(separator).length;

        String uidProcessName = VirtualAppProbe.getUidProcessName();
        int dataDirCount = 0;

        if (TextUtils.isEmpty(uidProcessName)) {
            return packageLines + "_" + dataDirCount;
        }

        String psResult = ShellUtil.exec2("ps");
        if (TextUtils.isEmpty(psResult)) {
            return packageLines + "_" + dataDirCount;
        }

        String[] psLines = psResult.split(separator);
        if (psLines == null || psLines.length <= 0) {
            return packageLines + "_" + dataDirCount;
        }

        for (int i = 0; i < psLines.length; ++i) {
            if (!psLines[i].contains(uidProcessName)) {
                continue;
            }

            int lastSpace = psLines[i].lastIndexOf(" ");
            // The last space-separated column is taken as the process name, for example "u0_a123
            // 456 ... com.x" gives "com.x".
            int startIndex = lastSpace > 0 ? lastSpace + 1 : 0;
            String processName = psLines[i].substring(startIndex, psLines[i].length());

            // `Locale.CHINA` is an extra format argument with no placeholder, so it is ignored.
            String dataDir = String.format(
                    "/data/data/%s",
                    processName,
                    Locale.CHINA
            );

            if (new File(dataDir).exists()) {
                dataDirCount++;
            }
        }

        return packageLines + "_" + dataDirCount;
    }

    /**
     * Derives the Android user name for the current uid from `/proc/self/cgroup`. For example,
     * "...uid_10123/pid_456" gives "10123", then app id 123, then "u0_a123". It returns null when
     * no "uid" marker or numeric id is found.
     */
    public static String getUidProcessName() {
        String cgroupOutput = ShellUtil.exec2("cat /proc/self/cgroup");

        if (cgroupOutput != null && cgroupOutput.length() != 0) {
            int uidIndex = cgroupOutput.lastIndexOf("uid");
            int pidIndex = cgroupOutput.lastIndexOf("/pid");

            if (uidIndex < 0) {
                return null;
            }

            if (pidIndex <= 0) {
                pidIndex = cgroupOutput.length();
            }

            // Skip "uid" and the one separator character after it
            String uidPart = cgroupOutput.substring(uidIndex + 4, pidIndex);

            try {
                String uidStr = uidPart.replaceAll("\n", "");

                if (VirtualAppProbe.isNumeric(uidStr)) {
                    // App uids start at 10000, so subtracting it gives the app id used in the
                    // "u0_a" user name.
                    int uidNum = Integer.valueOf(uidStr) - 10000;
                    String genuinePackage = String.format("u0_a%d", uidNum);
                    return genuinePackage;
                }
            } catch (Throwable t) {
                // swallow
            }

            return null;
        }

        return null;
    }

    /**
     * Joins the ps lines matching the app's package with '|' and drops a trailing pipe, so
     * "a\nb\n" becomes "a|b". It returns "-3" when there is no output.
     */
    public static String getPsProcessList() {
        String cmd = "ps | grep " + AppInfo.getPackageName2();
        String result = ShellUtil.exec2(cmd);

        if (!TextUtils.isEmpty(result)) {
            String separator = "\n";
            result = result.replace(separator, "|");

            int lastPipe = result.lastIndexOf("|");
            if (lastPipe == result.length() - 1) {
                result = result.substring(0, result.length() - 1);
            }

            return result;
        }

        return "-3";
    }
}
