/*
 * Loads the native library wffmpeg into the process, retrying one time if the first
 * System.loadLibrary call fails, and caches the outcome so later calls return it without loading
 * again.
 */
package com.zenvelor.ffmpegloader;

public class FFmpegLoader {
    private static final String TAG = "FFmpegLoader";
    public static boolean isLoader = false;
    private static boolean isLoaded = false;

    /**
     * The class lock makes concurrent first callers wait; isLoader records that an attempt ran and
     * isLoaded records whether it worked, so a failed load is not attempted again on later calls.
     */
    public static boolean loadLibrariesOnce() throws UnsatisfiedLinkError{
        synchronized(FFmpegLoader.class) {
            if(!isLoader) {
                isLoaded = loadLibraryAndRetry("wffmpeg");
                isLoader = true;
            }
            return isLoaded;
        }
    }
    private static boolean loadLibraryAndRetry(String libname) {
        boolean loadSuccess;
        loadSuccess = loadLibraryWithCatch(libname);

        if(!loadSuccess) {
            loadSuccess = loadLibraryWithCatch(libname);
            String ret = (loadSuccess) ? " success" : " fail";
            new StringBuilder().append("loadLibrary: ").append(libname).append(ret).append(" sceond time.");
        }
        return loadSuccess;
    }

    /**
     * Returns false instead of throwing when loadLibrary fails.
     */
    private static boolean loadLibraryWithCatch(String libname) {
        boolean loadSuccess = true;
        try {
            System.loadLibrary(libname);
        }  catch (SecurityException e) {
            loadSuccess = false;
            e.printStackTrace();
        } catch (NullPointerException e) {
            loadSuccess = false;
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            loadSuccess = false;
            e.printStackTrace();
        }
        return loadSuccess;
    }
}
