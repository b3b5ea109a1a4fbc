/*
 * Routes logging through one static LogWriter chosen when the class loads: DumpingLogWriter when
 * DebugConfig.enabled is set, NullLogWriter otherwise. logMessage writes with the fixed tag and
 * logTagged with the caller's tag. logObject first formats through the writer, then writes. In
 * both writers shown, write and writeThrowable do nothing, so they differ only in formatting,
 * where the dumping writer expands Intent extras through describe.
 */
package app.device;

import android.content.Intent;
import android.os.BaseBundle;

import config.DebugConfig;

public class LogFacade
{
    public static LogWriter writer;
    public static String tag;
    
    static {
        LogFacade.tag = "ADSDK";
        LogFacade.writer = (DebugConfig.enabled ? new DumpingLogWriter() : new NullLogWriter());
    }
    
    public static void logObject(final Object object) {
        logMessage(formatObject(object));
    }
    
    public static String formatObject(final Object object) {
        return LogFacade.writer.format(object);
    }
    
    public static String describe(final Object object) {
        if (object == null) {
            return "<null object>";
        }
        // Requires the exact Intent class; subclasses fall back to toString.
        if (!object.getClass().equals(Intent.class)) {
            return object.toString();
        }
        final Intent intent = (Intent)object;
        final StringBuilder sb = new StringBuilder();
        sb.append(intent.toString());
        final BaseBundle extras = intent.getExtras();
        if (extras != null) {
            sb.append(" { ");
            // Each extra is appended as "key:value, ", keeping a trailing separator; extras {a=1}
            // give "... { a:1,  } ".
            for (final String key : extras.keySet()) {
                final Object value = extras.get(key);
                sb.append(key);
                sb.append(":");
                sb.append(String.valueOf(value));
                sb.append(", ");
            }
            sb.append(" } ");
        }
        return sb.toString();
    }
    
    public static void logMessage(final String message) {
        LogFacade.writer.write(LogFacade.tag, message);
    }
    
    public static void logTagged(final String tag, final String message) {
        LogFacade.writer.write(tag, message);
    }
    
    public static void logThrowable(final Throwable t) {
        LogFacade.writer.writeThrowable(t);
    }
    
    public interface LogWriter
    {
        String format(final Object object);
        
        void write(final String tag, final String message);
        
        void writeThrowable(final Throwable throwable);
    }
    
    public static class NullLogWriter implements LogWriter
    {
        @Override
        public String format(final Object o) {
            // Returns an empty string, so logObject writes "" when debugging is off.
            return "";
        }
        
        @Override
        public void write(final String tag, final String message) {
        }
        
        @Override
        public void writeThrowable(final Throwable t) {
        }
    }
    
    public static class DumpingLogWriter implements LogWriter
    {
        @Override
        public String format(final Object o) {
            return describe(o);
        }
        
        @Override
        public void write(final String tag, final String message) {
        }
        
        @Override
        public void writeThrowable(final Throwable t) {
        }
    }
}
