/*
 * Creates, clears and renames call log text files under Android/rtcLog on external storage,
 * through a singleton held in Holder. createLogFile deletes the whole directory first, so only the
 * newest log file remains there.
 */
package com.zenvelor.wbrtckit.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileLogger {

    public static class Holder {

        private static FileLogger instance = new FileLogger();

        public static FileLogger getInstance() {
            return instance;
        }
    }

    private FileLogger() {
    }

    public static FileLogger getInstance() {
        return Holder.getInstance();
    }

    /**
     * Only directories are removed: their files are deleted, subdirectories recursed into, then
     * the directory itself; a plain file or missing path does nothing, and an unreadable listing
     * stops early.
     */
    public void deleteRecursively(File f) {
        if (f != null) {
            if (f.exists() && f.isDirectory()) {
                if (f.listFiles() == null) {
                    return;
                }
                for (File item : f.listFiles()) {
                    if (item.isFile()) {
                        item.delete();
                    } else if (item.isDirectory()) {
                        deleteRecursively(item);
                    }
                }
                f.delete();
            }
        }
    }

    public File createLogFile(String uid, String tid) {
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "rtcLog";
        // Example name: uid u1 and tid t9 give Andr-u1-t9- followed by the current milliseconds
        // and .txt.
        String fileName = "Andr-" + uid + "-" + tid + "-" + System.currentTimeMillis() + ".txt";
        // 先清空旧的日志目录
        deleteRecursively(new File(filePath));
        File fileDir = new File(filePath);
        fileDir.mkdirs();
        // The File is returned even if creation failed; only IOException is caught.
        File file = null;
        try {
            file = new File(filePath, fileName);
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public File renameLogFile(File file, String uid, String tid, String callType) {
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "rtcLog";
        // The new name adds callType after tid; the returned File names the target whether or not
        // renameTo succeeded, and file must not be null.
        String fileName = "Andr-" + uid + "-" + tid + "-" + callType + "-" + System.currentTimeMillis() + ".txt";
        File newFile;
        newFile = new File(filePath, fileName);
        file.renameTo(newFile);
        return newFile;
    }
}
