/*
 * Starts the app's third-party components from one entry point, in a fixed order: the device
 * utility, the Baidu map SDK, the default EventBus, the chat manager, and then the emoji loader
 * and repository.
 */
package app.wchat;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.dortefen.house.unify.App;
import com.dortefen.wchat.WChatManager;

import app.media.DeviceUtil;
import app.subscriber.EventBusSubscriberIndex;
import com.android.gmacs.emoji.EmojiLoader;
import com.android.gmacs.emoji.EmojiManager;

import emoticon.EmojiRepository;

import nordenia.config.GmacsEventBusIndex;

import org.greenrobot.eventbus.EventBus;

public class SdkInitializer {

    /**
     * installDefaultEventBus throws if EventBus.getDefault() has already created the default
     * instance. So this must run before anything posts to or registers on the default bus, and it
     * must run only once.
     */
    public static void initSdks(Application application) {

        // 设备管理
        DeviceUtil.init(application);

        // 百度地图
        SDKInitializer.initialize(application);

        // 注册 EventBus 订阅者索引并安装默认实例
        EventBus.builder()
                .sendNoSubscriberEvent(true)
                .addIndex(new GmacsEventBusIndex())
                .addIndex(new EventBusSubscriberIndex())
                .installDefaultEventBus();

        // 聊天SDK
        WChatManager.getInstance().init(application);

        // 表情
        EmojiManager.getInstance().setEmojiLoader(new EmojiLoader(App.getContext()));
        // These last two calls take their context from App rather than from the application
        // parameter.
        EmojiRepository.getInstance().init(App.getApplication());
    }
}
