/*
 * Singleton that appends timestamped lines to a text file on external storage. init opens a new
 * file named from the current time under an androidRTC folder, and close releases its stream.
 * writeLog formats each line with the time and calling thread id and posts the write to
 * mhandlerWrite. init, writeLog and close each return early unless isInputLog is true.
 */
package com.dortefen.wrtccore;

import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogManager {
    private static final String TAG = "LogManager";
    /**
     * Millisecond timestamp used for both file names and line prefixes; it contains no ':' or '/',
     * so it is valid in a file name.
     */
    private final String PATTERN = "yyyy-MM-dd-HH.mm.ss.SSS";
    private static LogManager mlogManager = new LogManager();

    private File mfile;
    private FileOutputStream mfileOutputStream;
    private boolean isInputLog = false;
    private Handler mhandlerWrite;

    public static LogManager getInstance() {
        return mlogManager;
    }

    public void close(){
        if (!isInputLog){
            return;
        }
        if (mfileOutputStream != null){
            try {
                mfileOutputStream.close();
                mfileOutputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If the folder path exists as a regular file, that file is deleted and the call recurses to
     * build the directory. An existing log file is returned as is rather than recreated, and any
     * exception yields null.
     */
    public File createFile(String folderPath, String fileNmae) {
        try {
            //创建文件夹
            File dirFile = new File(folderPath);
            if (!dirFile.exists()) {
                if (!createFileDir(dirFile)) {
                    Log.e(TAG,"createFile dirFile.mkdirs fail");
                    return null;
                }
            } else if (!dirFile.isDirectory()) {
                if (dirFile.delete()) {
                    return createFile(folderPath, fileNmae);
                } else {
                    Log.e(TAG,"createFile dirFile !isDirectory and delete fail");
                    return null;
                }
            }

            //创建文件
            File myCaptureFile = new File(folderPath, fileNmae);
            if ((!myCaptureFile.exists()) && (!myCaptureFile.createNewFile())) {
                Log.e(TAG,"createFile createNewFile fail");
                return null;
            } else {
                return myCaptureFile;
            }
        } catch (Exception e) {
            Log.e(TAG,"createFile fail :" + e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Missing ancestors are created bottom-up by recursion before dir itself; a null or existing
     * dir counts as success. The exists() fallback accepts a directory that mkdirs did not create
     * but that is present anyway.
     */
    public boolean createFileDir(File dir) {
        if (dir == null) {
            return true;
        }
        if (dir.exists()) {
            return true;
        }
        File parentFile = dir.getParentFile();
        if (parentFile != null) {
            if (parentFile.exists() == false) {
                return createFileDir(parentFile) && createFileDir(dir);
            }
        }

        boolean ret = dir.mkdirs() || dir.exists();
        if (!ret) {
            Log.e(TAG,"createFileDir fail " + dir);
        }
        return ret;
    }

    public void init(){
        if (!isInputLog){
            return;
        }
        // Closing first keeps a previous stream from staying open when a new file is started.
        close();
        String myDate = new SimpleDateFormat(PATTERN , Locale.getDefault()).format(new Date());
        String fileName = myDate + ".txt";
        mfile = createFile(Environment.getExternalStorageDirectory().getPath()+"/androidRTC/", fileName);
        if (mfile != null){
            try {
                // This constructor truncates the file, which is harmless because the millisecond
                // timestamp in the name normally makes each file new.
                mfileOutputStream = new FileOutputStream(mfile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isInputLog(){
        return isInputLog;
    }

    public void writeLog(final String TAG , final String msg){
        if (!isInputLog){
            return;
        }
        // Time and thread id are captured on the caller's thread, so each line records when and
        // where the log was issued, not when the handler writes it.
        final long tId = Thread.currentThread().getId();
        final String myDate = new SimpleDateFormat(PATTERN , Locale.getDefault()).format(new Date());
        mhandlerWrite.post(new Runnable() {
            @Override
            public void run() {
                // Produces lines like "[time][12][Tag],message" ending in a newline; getBytes uses
                // the platform default charset.
                String resultData = "[" + myDate + "]" + "[" + tId + "]" + "[" + TAG + "]" + "," + msg + "\n";
                try {
                    // If init failed to open a file the stream is null, and the line is discarded
                    // without error.
                    if (mfileOutputStream != null){
                        mfileOutputStream.write(resultData.getBytes());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private LogManager(){

    }


}
