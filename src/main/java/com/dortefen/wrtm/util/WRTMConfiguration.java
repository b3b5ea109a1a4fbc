/*
 * Holds connection settings that are assembled through a Builder. Each Builder setter writes into
 * one private ConfigureOptions instance, and create() copies that instance's current values into a
 * new WRTMConfiguration, which exposes them only through getters. Because the copy happens at
 * create(), setters called afterwards affect later configurations but not ones already created.
 * Options left unset keep the defaults declared in ConfigureOptions: a reconnect limit of
 * Integer.MAX_VALUE, logging on, and a categoryId of 0.
 */
package com.dortefen.wrtm.util;

/**
 * 配置信息
 */

public class WRTMConfiguration {

    private int reconnectCount;   //重连最大次数
    private boolean enableLog;    //是否需要打印日志
    private String wsUrl;         //webSocket地址
    private int categoryId;       //这次房间的categoryId
    private String httpDomain;    //http访问地址

    /**
     * Private, so instances come only from Builder.create(); each option is read through the
     * static accessors of the nested class.
     */
    private WRTMConfiguration(ConfigureOptions configureOptions){
        reconnectCount = ConfigureOptions.getReconnectCount(configureOptions);
        enableLog = ConfigureOptions.isEnableLog(configureOptions);
        categoryId = ConfigureOptions.getCategoryId(configureOptions);
        wsUrl = ConfigureOptions.getWsUrl(configureOptions);
        httpDomain = ConfigureOptions.getHttpDomain(configureOptions);
    }
    public int getReconnectCount() {
        return reconnectCount;
    }
    public boolean isEnableLog() {
        return enableLog;
    }
    public String getWsUrl() {
        return wsUrl;
    }
    public int getCategoryId() {
        return categoryId;
    }
    public String getHttpDomain() {
        return httpDomain;
    }

    /**
     * Mutable holder of option values. Its fields are reached only through static get/set helpers
     * that take the instance as an argument, and each setter returns the value it just stored.
     */
    private static class  ConfigureOptions{

        /**
         * Stays at Integer.MAX_VALUE unless setReconnectCount is called on the Builder.
         */
        private int reconnectCount = Integer.MAX_VALUE;      //默认设置为最大Int值

        private boolean enableLog = true;          //默认开启Log

        private String wsUrl = "ws://test.conn.example:8711/websocket";        //webSocket默认地址

        /**
         * Has no initializer, so it is 0 until setCategoryId is called.
         */
        private int categoryId;           //分类配置信息

        private String httpDomain = "http://rtc.example";      //默认的http 访问地址

        private static int getReconnectCount(ConfigureOptions configureOptions){
            return configureOptions.reconnectCount;
        }
        private static int setReconnectCount(ConfigureOptions configureOptions,int value){
            configureOptions.reconnectCount = value;
            return value;
        }

        private static boolean isEnableLog(ConfigureOptions configureOptions){
            return configureOptions.enableLog;
        }
        private static boolean setEnableLog(ConfigureOptions configureOptions,boolean value){
            configureOptions.enableLog = value;
            return value;
        }

        private static String getWsUrl(ConfigureOptions configureOptions){
            return configureOptions.wsUrl;
        }
        private static String setWsUrl(ConfigureOptions configureOptions,String value){
            configureOptions.wsUrl = value;
            return value;
        }

        private static int getCategoryId(ConfigureOptions configureOptions){
            return configureOptions.categoryId;
        }
        private static int setCategoryId(ConfigureOptions configureOptions,int value){
            configureOptions.categoryId = value;
            return value;
        }

        private static String getHttpDomain(ConfigureOptions configureOptions){
            return configureOptions.httpDomain;
        }
        private static String setHttpDomain(ConfigureOptions configureOptions,String value){
            configureOptions.httpDomain = value;
            return value;
        }
    }


    public static class Builder{
        /**
         * Shared by every setter and every create() call of this Builder. One Builder can
         * therefore produce several configurations that differ only in the values changed between
         * calls.
         */
        private final ConfigureOptions configureOptions = new ConfigureOptions();
        public Builder setReconnectCount(int value){
            ConfigureOptions.setReconnectCount(configureOptions,value);
            return this;
        }
        public Builder setEnableLog(boolean value){
            ConfigureOptions.setEnableLog(configureOptions,value);
            return this;
        }
        public Builder setWSUrl(String value){
            ConfigureOptions.setWsUrl(configureOptions,value);
            return this;
        }
        public Builder setCategoryId(int categoryId){
            ConfigureOptions.setCategoryId(configureOptions,categoryId);
            return this;
        }
        public Builder setHttpDomain(String httpDomain){
            ConfigureOptions.setHttpDomain(configureOptions,httpDomain);
            return this;
        }
        /**
         * Example: new Builder().setCategoryId(5).create() yields categoryId 5, with every other
         * field at its ConfigureOptions default.
         */
        public WRTMConfiguration create(){
            return new WRTMConfiguration(configureOptions);
        }
    }

}
