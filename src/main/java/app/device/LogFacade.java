package app.device;

import android.content.Intent;
import android.os.BaseBundle;

import config.DebugConfig;

/**
 * Static logging front end. Every call goes through the one writer chosen when the class loads.
 */
public class LogFacade
{
    public static LogWriter writer;
    public static String tag;
    
    static {
        LogFacade.tag = "ADSDK";
        // The writer is picked once from DebugConfig.enabled. Changing the flag later has no
        // effect unless writer is reassigned.
        LogFacade.writer = (DebugConfig.enabled ? new DumpingLogWriter() : new NullLogWriter());
    }
    
    public static void logObject(final Object object) {
        logMessage(formatObject(object));
    }
    
    public static String formatObject(final Object object) {
        return LogFacade.writer.format(object);
    }
    
    /**
     * Only the exact Intent class gets its extras listed; subclasses fall back to toString().
     * Example: extras {a=1} give the intent's toString() followed by " { a:1,  } ".
     */
    public static String describe(final Object object) {
        if (object == null) {
            return "<null object>";
        }
        if (!object.getClass().equals(Intent.class)) {
            return object.toString();
        }
        final Intent value = (Intent)object;
        final StringBuilder sb = new StringBuilder();
        sb.append(value.toString());
        final BaseBundle extras = value.getExtras();
        if (extras != null) {
            sb.append(" { ");
            for (final String s : extras.keySet()) {
                final Object value2 = extras.get(s);
                sb.append(s);
                sb.append(":");
                sb.append(String.valueOf(value2));
                sb.append(", ");
            }
            sb.append(" } ");
        }
        return sb.toString();
    }
    
    public static void logMessage(final String s) {
        LogFacade.writer.write(LogFacade.tag, s);
    }
    
    public static void logTagged(final String s, final String s2) {
        LogFacade.writer.write(s, s2);
    }
    
    public static void logThrowable(final Throwable t) {
        LogFacade.writer.writeThrowable(t);
    }
    
    public interface LogWriter
    {
        String format(final Object p0);
        
        void write(final String p0, final String p1);
        
        void writeThrowable(final Throwable p0);
    }
    
    public static class NullLogWriter implements LogWriter
    {
        @Override
        public String format(final Object o) {
            // Returns "" so that formatting does no work when debug output is off.
            return "";
        }
        
        @Override
        public void write(final String s, final String s2) {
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
        public void write(final String s, final String s2) {
        }
        
        @Override
        public void writeThrowable(final Throwable t) {
        }
    }
}
