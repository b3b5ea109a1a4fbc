/*
 * Runs shell commands through "sh -c" with a timeout, and reads Android system properties by
 * reflection. execWithTimeout starts the process, polls it with waitFor and drains stderr once it
 * exits. It reads stdout through readStream, then destroys the process and closes the stream in
 * finally. The result is null when nothing is read, including a timeout with no output, and ""
 * when starting or waiting throws.
 */
package app.device;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import config.DebugConfig;

public class ShellUtil
{
    public static String readStream(final InputStream inputStream) {
        String text = null;
        if (inputStream == null) {
            return "";
        }
        // Reads 512-byte chunks and stops after the first read shorter than 512 bytes, so output
        // arriving in separate short bursts returns only the first burst; each chunk is decoded
        // separately with the default charset.
        final byte[] array = new byte[512];
        StringBuilder sb = null;
        try {
            int read;
            do {
                read = inputStream.read(array);
                if (read > 0) {
                    if (sb == null) {
                        sb = new StringBuilder(read);
                    }
                    sb.append(new String(array, 0, read));
                }
            } while (read >= 512);
        }
        catch (Throwable t) {
            if (DebugConfig.enabled) {
                t.printStackTrace();
            }
        }
        if (sb != null) {
            text = sb.toString();
        }
        // Returns null when nothing was read or the first read failed; "" comes back only for a
        // null stream.
        return text;
    }
    
    public static String exec2(final String command) {
        // Fixed three-second timeout.
        return execWithTimeout(command, 3, TimeUnit.SECONDS);
    }
    
    public static String execWithTimeout(final String command, final int timeout, final TimeUnit timeUnit) {
        Process exec = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            exec = Runtime.getRuntime().exec(new String[] { "sh", "-c", command });
            bufferedInputStream = new BufferedInputStream(exec.getInputStream());
            final boolean exited = waitFor(exec, timeout, timeUnit);
            // Stderr is read and discarded once the process has exited.
            if (exited) {
                readStream(exec.getErrorStream());
            }
            // On timeout only output already buffered is read, so a silent process cannot block.
            final String stream = exited || bufferedInputStream.available() > 0
                    ? readStream(bufferedInputStream) : null;
            exec.destroy();
            return stream;
        }
        catch (Throwable t2) {
            // Any exception from starting the process, reading it or an interrupted wait yields
            // "".
            return "";
        }
        finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                }
                catch (IOException ex) {
                    if (DebugConfig.enabled) {
                        ex.printStackTrace();
                    }
                }
            }
            if (exec != null) {
                try {
                    exec.destroy();
                }
                catch (Throwable t) {
                    if (DebugConfig.enabled) {
                        t.printStackTrace();
                    }
                }
            }
        }
    }
    
    // Polls the process until it exits or the timeout elapses; returns whether it exited.
    public static boolean waitFor(final Process process, final long timeout, final TimeUnit timeUnit) throws InterruptedException {
        final long nanoTime = System.nanoTime();
        // The remaining time is recomputed from the fixed start on every pass, so sleep overshoot
        // cannot stretch the total.
        long nanos = timeUnit.toNanos(timeout);
        while (true) {
            try {
                process.exitValue();
                return true;
            }
            catch (IllegalThreadStateException ex) {
                if (nanos > 0L) {
                    // Sleeps at most 10 ms per poll and less near the end; with 3 ms left it
                    // sleeps 3 + 1 = 4 ms.
                    Thread.sleep(Math.min(TimeUnit.NANOSECONDS.toMillis(nanos) + 1L, 10L));
                }
                nanos = timeUnit.toNanos(timeout) - (System.nanoTime() - nanoTime);
                if (nanos <= 0L) {
                    return false;
                }
            }
        }
    }
    
    public static String getSystemProperty(final String key) {
        String value = null;
        try {
            // SystemProperties is reached by reflection; any lookup or invocation failure returns
            // null, and a null result stays null.
            final Class<?> forName = Class.forName("android.os.SystemProperties");
            final Method method = forName.getMethod("get", String.class);
            final Object invoke = method.invoke(null, key);
            if (invoke != null) {
                value = (String)invoke;
            }
            return value;
        }
        catch (Throwable t) {
            try {
                if (DebugConfig.enabled) {
                    t.printStackTrace();
                }
            }
            catch (Throwable t2) {}
            return null;
        }
    }
}
