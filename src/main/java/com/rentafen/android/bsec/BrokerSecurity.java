package com.rentafen.android.bsec;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * 安全监控入口，加载 native 库后通过 nativeGuard 启动监控，上报交给 {@link BrokerSecurity.ReportHandler} 处理
 * 使用前请先调用{@link #applyGuard(int, BrokerSecurity.ReportHandler)}或{@link #setHandler(BrokerSecurity.ReportHandler)}
 */
public class BrokerSecurity {

    static {
        // The native library loads during class initialization, before nativeGuard can be called.
        // If loading fails, the class cannot initialize.
        System.loadLibrary("bsec");
    }

    /**
     * {@link #setHandler(BrokerSecurity.ReportHandler)}方法使用，用于添加上报处理
     */
    public interface ReportHandler {
        /**
         * 处理上报信息
         * @param exception    上报原因信息
         * @return          处理结果
         */
        boolean handle(@NonNull Exception exception);
    }

    public static final BrokerSecurity.ReportHandler DEFAULT_HANDLER;
    public static BrokerSecurity.ReportHandler handler;

    static {
        DEFAULT_HANDLER = new BrokerSecurity.ReportHandler() {
            @Override
            public boolean handle(@NonNull Exception exception) {
                return logReport(exception);
            }
        };
        // A default handler is installed at class load, so report works before applyGuard is ever
        // called.
        BrokerSecurity.handler = BrokerSecurity.DEFAULT_HANDLER;
    }

    /**
     * This also calls nativeGuard again, with flag -1.
     */
    public static void resetHandler() {
        applyGuard(-1, BrokerSecurity.DEFAULT_HANDLER);
    }

    /**
     * 设置上报处理者，并把 StrictMode 的 FLAG 传给 native 层启动监控
     *
     * @param strictModeFlags   StrictMode的FLAG
     * @param handler           上报处理者
     */
    public static void applyGuard(int strictModeFlags, BrokerSecurity.ReportHandler handler) {
        // The handler is stored without a null check. report calls it directly, so a null handler
        // makes report throw.
        BrokerSecurity.handler = handler;
        nativeGuard(strictModeFlags);
    }

    /**
     * 以 -1 作为 FLAG 调用{@link #applyGuard(int, BrokerSecurity.ReportHandler)}
     *
     * @param handler           上报处理者
     */
    public static void setHandler(BrokerSecurity.ReportHandler handler) {
        applyGuard(-1, handler);
    }

    /**
     * 默认的日志收集方法
     * 收集日志
     * @param e    上报原因信息
     * @return          始终返回 true
     */
    public static boolean logReport(Exception e) {
        Log.e("BrokerSecurity", "report message: " + e);

        return true;
    }

    /**
     * <p>这个是上报方法，你可以使用这个方法来自己上报信息，交给当前的{@link #handler}处理</p>
     *
     * @param msg          上报原因信息
     * @return          {@link #handler}的处理结果
     */
    public static boolean report(String msg) {
        // The message gets a "Warning: " prefix, e.g. report("x") passes an exception whose
        // message is "Warning: x".
        return handler.handle(new BrokerSecurityException("Warning: " + msg));
    }

    private static native void nativeGuard(int strictModeFlags);
}
