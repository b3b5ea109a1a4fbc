/*
 * Connects the call controller singleton to the messaging clients. registerCallbacks installs a
 * call listener, an image loader and a user-info provider on the controller, and each callback
 * hands its work to a WChatClient. findClient picks that client per call by matching a logged-in
 * account, and the resolve methods choose sender or receiver fields by the initiator flag. init
 * sets the controller's environment, app id and client type before registering.
 */
package app.lanvatix;

import android.text.TextUtils;

import com.android.gmacs.downloader.oneshot.VolleyError;
import com.common.gmacs.core.CommandManager;
import com.common.gmacs.core.ContactsManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMCallMsg;
import com.common.gmacs.parse.command.EventCommand;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.TalkOtherPair;
import com.dortefen.android.wrtckit.api.ImageLoaderProvider;
import com.dortefen.android.wrtckit.api.UserInfoRequestProvider;
import com.dortefen.android.wrtckit.api.WRTCListener;
import com.dortefen.android.wrtckit.controller.WRTCCallController;
import com.dortefen.android.wrtckit.model.WRTCCallInfo;

import java.util.List;

import app.net.DownloadManager;
import app.image.AvatarLoader;
import command.CallEventInfo;

public class CallChatBridge {

    /**
     * Uses the sender's id and source when the call info says it is the initiator, otherwise the
     * receiver's. For example, a non-initiator call from A to B looks up B's client.
     */
    public final WChatClient resolveCallClient(WRTCCallInfo media) {
        String ownerUserId = media.isInitiator() ? media.getSenderId() : media.getReceiverId();
        int ownerSource = media.isInitiator() ? media.getSenderSource() : media.getReceiverSource();
        return findClient(ownerUserId, ownerSource);
    }

    /**
     * Scans the registered clients in list order and returns the first one that is logged in and
     * matches both id and source. When none matches, the result is whatever WChatClient.at(0)
     * returns, so callers get a client even for an unknown account.
     */
    public final WChatClient findClient(String userId, int source) {
        List<WChatClient> bootstrapClients = WChatClient.getClients();
        for (WChatClient client : bootstrapClients) {
            if (client.isLoggedIn()
                    && client.getUserId().equals(userId)
                    && client.getSource() == source) {
                return client;
            }
        }
        return WChatClient.at(0);
    }

    /**
     * Makes the same side choice as resolveCallClient, but reads the public fields of an event
     * instead of call info.
     */
    public final WChatClient resolveEventClient(CallEventInfo event) {
        String userId = event.initiator ? event.senderId : event.receiverId;
        int source = event.initiator ? event.senderSource : event.receiverSource;
        return findClient(userId, source);
    }

    /**
     * Holder for the shared instance: the JVM creates INSTANCE when this nested class is first
     * initialized, for example on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final CallChatBridge INSTANCE = new CallChatBridge();

        public static CallChatBridge getInstance() {
            return INSTANCE;
        }
    }

    public static CallChatBridge getInstance() {
        return CallChatBridge.InstanceHolder.getInstance();
    }

    /**
     * Passes the three values to the call controller, then registers the bridge callbacks on it.
     */
    public void init(int callEnv, String callImAppId, String callClient) {
        WRTCCallController.getInstance().setEnvironment(callEnv);
        WRTCCallController.getInstance().setImAppId(callImAppId);
        WRTCCallController.getInstance().setClientType(callClient);
        registerCallbacks();
    }

    public final void registerCallbacks() {
        // The listener resolves a client per call rather than keeping one, so each callback acts
        // for whichever logged-in account the call info names.
        WRTCCallController.getInstance().setWrtcListener(new WRTCListener() {
            @Override
            public void insertLocalMessage(WRTCCallInfo media) {
                Message.MessageUserInfo from = new Message.MessageUserInfo();
                from.mUserId = media.getSenderId();
                from.mUserSource = media.getSenderSource();

                Message.MessageUserInfo to = new Message.MessageUserInfo();
                to.mUserId = media.getReceiverId();
                to.mUserSource = media.getReceiverSource();
                IMCallMsg callMessage = new IMCallMsg();
                // Mixed calls are stored with the literal type 4 in place of the controller's call
                // type; other calls keep getCallType.
                callMessage.callType = media.isMix() ? 4 : media.getCallType();
                callMessage.durationInSeconds = media.getDuration();
                callMessage.finalState = media.getStatusCode();
                boolean ignored = false;
                boolean isPublic = false;
                // Derives the two flags passed after the false argument. As receiver with final
                // state 0, 5 or 2, both stay false; any other receiver state, or any call this
                // side initiated, sets both true. For example, a received call ending in state 3
                // gives true, true.
                if (!media.isInitiator()) {
                    int finalState = callMessage.finalState;
                    if (finalState == 0 || finalState == 5 || finalState == 2) {
                        ignored = false;
                        isPublic = false;
                    } else {
                        ignored = true;
                        isPublic = true;
                    }
                } else {
                    ignored = true;
                    isPublic = true;
                }
                // Inserts into the normal talk type with the from and to users built above and an
                // empty string as the fourth argument.
                resolveCallClient(media).getMessageManager().insertLocalMessage(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), from, to, "", callMessage, false, ignored, isPublic, null);
            }

            @Override
            public void sendCallCommand(WRTCCallInfo media, OnStartCallBack callBack) {
                // Starts the call toward the receiver with the shop, room, current call type and
                // extend values. The command manager's result is relayed unchanged, and dropped
                // when the controller passed no callback.
                resolveCallClient(media).getCommandManager().startCall(media.getReceiverId(), media.getReceiverSource(),
                        media.getShopId(), media.getShopSource(),
                        media.getRoomId(), media.getCurrentCallType(), media.getExtend(), new CommandManager.OnStartCallCb() {
                            @Override
                            public void onStartCall(int statusCode, String responseString, String dataObject) {
                                if (callBack != null) {
                                    callBack.onStartCall(statusCode, responseString, dataObject);
                                }
                            }
                        });
            }

            @Override
            public void sendEventCommand(CallEventInfo event) {
                // The event always targets the receiver with offline push off, while the sending
                // client comes from resolveEventClient.
                EventCommand eventCommand = new EventCommand();
                eventCommand.userId = event.receiverId;
                eventCommand.userSource = event.receiverSource;
                eventCommand.needOfflinePush = false;
                eventCommand.eventType = event.eventType;
                eventCommand.eventInfo = event.eventInfo;
                resolveEventClient(event).getCommandManager().sendEventCommand(eventCommand);
            }

            @Override
            public void updateCallState(WRTCCallInfo media) {
                // Reports both parties, room, duration, end description, status or error code,
                // current call type and extend, with no result callback.
                resolveCallClient(media).getCommandManager().updateCallState(media.getSenderId(), media.getSenderSource(),
                        media.getReceiverId(), media.getReceiverSource(),
                        media.getRoomId(), media.getDuration(), media.getEndDesc(), media.getStatusOrErrorCode(), media.getCurrentCallType(), media.getExtend());
            }
        });

        WRTCCallController.getInstance().setImageLoaderProvider(new ImageLoaderProvider() {

            @Override
            public void loadImage(String url, ImageListener listener) {
                // Adapts the download manager's avatar loader to the controller's listener. A null
                // response is reported as an error; otherwise the bitmap goes through with the
                // isImmediate flag. A null listener drops the result.
                DownloadManager.getInstance().getImageLoader().loadImage(url, new AvatarLoader.ImageListener() {
                    @Override
                    public void onResponse(AvatarLoader.ImageResponse response, boolean isImmediate) {
                        if (listener != null) {
                            if (response == null) {
                                listener.onError();
                            } else {
                                listener.onResponse(response.getBitmap(), isImmediate);
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                });
            }
        });

        WRTCCallController.getInstance().setUserInfoProvider(new UserInfoRequestProvider() {

            @Override
            public void requestUserInfoAsync(String userId, int source, String otherUserId, int otherSource, String shopId, int shopSource, GetUserInfoCb callback) {
                // The shop lookup is used only when shopId is non-empty and shopSource equals the
                // literal 9999. For example, an empty shopId goes to the plain lookup even with
                // source 9999. Both branches query through the requesting user's client, not the
                // other party's.
                if (!TextUtils.isEmpty(shopId) && shopSource == 9999) {
                    TalkOtherPair talkOtherPair = new TalkOtherPair(otherUserId, otherSource, new ShopParams(shopId, shopSource));
                    findClient(userId, source).getContactsManager().getShopUserInfoAsync(talkOtherPair, new ContactsManager.GetUserInfoCb() {

                        @Override
                        public void done(int state, String info, UserInfo userInfo) {
                            // The state and info values are ignored, and a missing UserInfo yields
                            // an empty name, so a present callback always gets a string.
                            if (callback != null) {
                                if (userInfo != null) {
                                    callback.onGetUserInfo(userInfo.getNameToShow());
                                } else {
                                    callback.onGetUserInfo("");
                                }
                            }
                        }

                    });
                } else {
                    // Plain lookup by the other user's id and source, with the same empty-name
                    // fallback.
                    findClient(userId, source).getContactsManager().getUserInfoAsync(otherUserId, otherSource, new ContactsManager.GetUserInfoCb() {

                        @Override
                        public void done(int state, String info, UserInfo userInfo) {
                            if (callback != null) {
                                if (userInfo != null) {
                                    callback.onGetUserInfo(userInfo.getNameToShow());
                                } else {
                                    callback.onGetUserInfo("");
                                }
                            }
                        }
                    });
                }
            }
        });
    }
}
