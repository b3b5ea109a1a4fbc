/*
 * Implements the engine interface by delegating to a ChannelDispatcher. setWRTMParameters, and
 * optionally setConfiguration, must come before connectChannel, which validates the parameters,
 * builds the dispatcher once and connects it. Listener setters and sendMessage reach the
 * dispatcher only after it exists and are silently ignored before that. disconnectChannel releases
 * the dispatcher and removes this engine's registry entry under its channel id. EngineFactory is
 * the registry entry that builds and holds the engine for one id.
 */
package com.dortefen.wrtm;

import android.text.TextUtils;

import com.dortefen.wrtm.bean.WRTMChannelParam;
import com.dortefen.wrtm.bean.WRTMRequestInfo;
import com.dortefen.wrtm.listener.IWRTMEngine;
import com.dortefen.wrtm.listener.WRTMEventListener;
import com.dortefen.wrtm.listener.WRTMMediaListener;
import com.dortefen.wrtm.listener.WRTMRequestListener;
import com.dortefen.wrtm.listener.WRTMSingleListener;
import com.dortefen.wrtm.net.UrlContainer;
import com.dortefen.wrtm.util.WRTMConfiguration;

import app.channel.ChannelDispatcher;
import app.util2.Logger;
import app.util2.PrivacyApiDispatcher;

public class WRTMEngineImpl implements IWRTMEngine {
    public WRTMConfiguration configuration;
    public WRTMChannelParam channelParam;
    public ChannelDispatcher channel;

    public void addWRTMEventListener(WRTMEventListener wrtmEventListener) {
        if (this.channel != null) {
            this.channel.addListener(wrtmEventListener);
        }

    }

    public void setWRTMParameters(WRTMChannelParam channelParam) {
        this.channelParam = channelParam;
    }

    public void connectChannel(WRTMEventListener wrtmEventListener) {
        String checkResult = PrivacyApiDispatcher.checkChannelParam(this.channelParam);
        // A non-empty result is an error text, reported with code -99; no dispatcher is built or
        // connected.
        if (!TextUtils.isEmpty(checkResult)) {
            if (wrtmEventListener != null) {
                wrtmEventListener.onWRTMError(-99, checkResult);
            }

        } else {
            // An existing dispatcher is reused, so a listener passed on a later call is not given
            // to it.
            if (this.channel == null) {
                this.channel = new ChannelDispatcher(this.channelParam, wrtmEventListener);
            }

            if (this.configuration != null) {
                this.channel.setMaxReconnectTimes(this.configuration.getReconnectCount());
            }

            this.channel.connect();
        }
    }

    public void disconnectChannel() {
        if (this.channel != null) {
            this.channel.release();
        }

        // Clearing the field lets the next connectChannel build a fresh dispatcher, and removing
        // the registry entry lets the same channel id be passed to generate again.
        this.reset();
        WRTMGeneratorManager.releaseEntity(this.channelParam.getChannelId());
    }

    public final void reset() {
        this.channel = null;
    }

    public void setWRTMMediaListener(WRTMMediaListener wrtmMediaListener) {
        if (this.channel != null) {
            this.channel.setMediaListener(wrtmMediaListener);
        }

    }

    public void setWRTMSingleListener(WRTMSingleListener wrtmSingleListener) {
        if (this.channel != null) {
            this.channel.setSingleListener(wrtmSingleListener);
        }

    }

    public void setConfiguration(WRTMConfiguration wrtmConfiguration) {
        // A null configuration is ignored. UrlContainer and Logger are static, so these settings
        // apply to every engine in the process.
        if (wrtmConfiguration != null) {
            this.configuration = wrtmConfiguration;
            UrlContainer.setWsUrl(wrtmConfiguration.getWsUrl());
            UrlContainer.setDomain(wrtmConfiguration.getHttpDomain());
            Logger.setEnabled(wrtmConfiguration.isEnableLog());
            Logger.setLogLevel(wrtmConfiguration.getCategoryId());
        }

    }

    public String sdkVersion() {
        return "1.0.0";
    }

    public void sendMessage(WRTMRequestInfo wrtmRequestInfo, WRTMRequestListener wrtmRequestListener) {
        if (this.channel != null) {
            this.channel.sendRequest(wrtmRequestInfo, this.channelParam, wrtmRequestListener);
        }

    }

    /**
     * create replaces any held engine with a new one, fetch returns the last one created or null,
     * and release only forgets it.
     */
    public static class EngineFactory implements EntityRegistry.RegistryEntity {
        public WRTMEngineImpl engine;

        public EngineFactory() {
        }

        public <ENTITY> ENTITY create(Object[] params) {
            this.engine = new WRTMEngineImpl();
            return (ENTITY) this.engine;
        }

        public <ENTITY> ENTITY fetch(Object[] params) {
            return this.engine == null ? null : (ENTITY) this.engine;
        }

        public void release() {
            this.engine = null;
        }
    }
}
