package com.dortefen.loginsdk.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import login2.LoginSettings;

/**
 * Small files of the login SDK in the app's storage (the ticket store, temporary images).
 */
public final class FileUtils {

    public static String readFile(String dir, String name) throws IOException {
        File file = new File(dir, name);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    public static void writeFile(String dir, String name, String text) throws IOException {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        Files.write(new File(folder, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean deleteFile(String dir, String name) {
        return new File(dir, name).delete();
    }

    /** Removes the images that the profile pages left in the cache ("loginsdk" folder). */
    public static void cleanTempFiles() {
        if (LoginSettings.appContext == null) {
            return;
        }
        File[] files = new File(LoginSettings.appContext.getCacheDir(), "loginsdk").listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }
}
