/*
 * Shows a bottom-anchored share sheet for a ShareEntity passed in through the fragment arguments,
 * with three share targets and a cancel button. The in-app chat target opens a contact picker for
 * a result. onActivityResult then works out the sender, and shareToChat posts the entity as a card
 * message through AccountApi, opening the chat screen once the server answers. The two WeChat
 * targets fetch the entity picture as a 150x150 bitmap with Glide and pass it to
 * sendWebpageToWeixin, which sends the entity as a web page link to the chosen scene. Every path
 * reads the entity field that onCreate sets.
 */
package com.dortefen.wchat.fragment;

import app.http.SimpleSubscriber;

import io.reactivex.rxjava3.core.Observable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.util.Tracker;

import com.alibaba.fastjson.JSONObject;
import com.rentafen.android.decorate.common.DecorateApp;
import com.rentafen.android.decorate.common.http.request.body.ImMsgBody;
import com.rentafen.android.decorate.common.model.ShareEntity;
import com.rentafen.broker.widget.toast.Toast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.utils.GLog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortefen.house.unify.App;
import com.dortefen.wchat.R;
import com.dortefen.wchat.activity.WChatChooseContactActivity;

import app.media.ChatIntentFactory;

import java.util.Map;

import com.bumptech.glide.request.target.Target;

import api.AccountApi;

import app.http3.ApiCall;

public class ShareDialogFragment extends DialogFragment {
    /**
     * Key under which newInstance stores the entity and onCreate reads it back.
     */
    public static final String ARG_SHARE_ENTITY = "share_entity";
    public final String TAG = "ShareDialogFragment";
    /**
     * Request code for the contact picker; onActivityResult ignores results that carry any other
     * code.
     */
    public final int REQUEST_CODE_CHOOSE_CONTACT = 1;

    /**
     * App id passed to WXAPIFactory for each WeChat request built in sendWebpageToWeixin.
     */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public ShareEntity entity;
    public TextView nordeniaButton;
    public TextView weixinButton;
    public TextView pengyouquanButton;
    public TextView cancelButton;

    /**
     * Wraps the card-message call so ApiCall.create can build it from the AccountApi instance it
     * supplies.
     */
    public static Observable sendImMessage(ImMsgBody body, AccountApi accountApi) {
        return accountApi.sendCardMessage(body);
    }

    /**
     * Keeps the entity in the arguments bundle rather than a field, so onCreate can read it back
     * if the system recreates the fragment.
     */
    public static ShareDialogFragment newInstance(ShareEntity entity) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_SHARE_ENTITY, entity);
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Appends the current millisecond time to the prefix, e.g. prefix "webpage" at time 1234 gives
     * "webpage1234", and a null prefix gives just "1234". Two calls in the same millisecond return
     * the same id.
     */
    public final String makeUniqueId(String prefix) {
        if (prefix == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return prefix + System.currentTimeMillis();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Adds the route-source entry to the tracking parameter map that onNordeniaClick fills.
     */
    public static void putRouteSource(Map<String, String> params) {
        params.put("share_route_source", "2");
    }

    /**
     * The dialog closes at once while the thumbnail still loads, because the Glide request is
     * bound to the application context rather than to this fragment.
     */
    public final void onMomentsClick(View v) {
        Tracker.trackEvent(26L);
        loadThumbAndShare(SendMessageToWX.Req.WXSceneTimeline);
        dismiss();
    }

    /**
     * Unlike the WeChat targets, this leaves the dialog open, since this fragment must still
     * receive the picked contact in onActivityResult, which closes it later.
     */
    public final void onNordeniaClick(View v) {
        Tracker.trackEventWithFiller(25L,map->putRouteSource(map));
        startActivityForResult(new Intent(getActivity(), WChatChooseContactActivity.class),
                REQUEST_CODE_CHOOSE_CONTACT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_CONTACT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Missing extras fall back: the talk type to a normal chat, and the user source to
                // -1, which the check below treats as no contact.
                int talkType = data.getIntExtra("talkType",
                        Gmacs.TalkType.TALKTYPE_NORMAL.getValue());
                String toId = data.getStringExtra("userId");
                int toSource = data.getIntExtra("userSource", -1);
                String bizUserId = null;

                GLog.d(TAG, "share to wchat, request choose contact return user_id:" + toId
                        + " user_source:" + toSource);
                // A share needs both a non-empty user id and a known source; otherwise, as with a
                // cancelled picker, the dialog just closes.
                if (!TextUtils.isEmpty(toId) && toSource != -1) {
                    int shopSource;
                    // A shop id and source from the picker take precedence. Without both, the
                    // sender is the app's own biz user id with source 37.
                    if (data.hasExtra("shopId") && data.hasExtra("shopSource")) {
                        bizUserId = data.getStringExtra("shopId");
                        shopSource = data.getIntExtra("shopSource", -1);
                    } else {
                        bizUserId = DecorateApp.getBizUserId();
                        shopSource = 37;
                    }
                    shareToChat(bizUserId, shopSource, toId, toSource, talkType);
                } else {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
    }

    /**
     * Copies the entity into the message body and a JSON card with type, title, picture, text and
     * both action URLs. On failure the error message is shown and the dialog stays open. On
     * success the dialog closes and the chat with the recipient opens.
     */
    public final void shareToChat(String bizUserId, int bizSource, String toId, int toSource,
                                  int talkType) {
        ImMsgBody body = new ImMsgBody();
        body.setToId(toId);
        body.setToSource(toSource);
        body.setMsgType(talkType);
        body.setShowType(entity.getShowType());
        body.setSenderSource(bizSource);
        body.setSenderId(bizUserId);
        JSONObject content = new JSONObject();
        content.put("type", entity.getShowType());
        content.put("card_title", entity.getTitle());
        content.put("card_picture_url", entity.getPictureUrl());
        content.put("card_content", entity.getContent());
        content.put("card_action_url", entity.getActionUrl());
        content.put("card_action_pc_url", entity.getActionPcUrl());
        body.setContent(content);
        ApiCall.create(AccountApi.class,
                accountApi -> sendImMessage(body, accountApi))
               .execute(new SimpleSubscriber<JSONObject>() {
                   @Override
                   public void onError(Throwable e) {
                       Toast.show(e.getMessage());
                   }

                   @Override
                   public void onNext(JSONObject data) {
                       dismiss();
                       // 9999 marks a shop sender, which opens the shop chat page
                       if (bizSource == 9999) {
                           // The shop parameters carry the sender id and source, so the chat opens
                           // as the shop.
                           ShopParams shopParam = new ShopParams(bizUserId, bizSource);
                           Intent intent = ChatIntentFactory.createChatIntent(getContext(),
                                   0, talkType, toId,
                                   toSource, shopParam, -1L);
                           startActivity(intent);
                       } else {
                           // Any other sender gets the plain chat intent without shop parameters.
                           Intent intent = ChatIntentFactory.newChatIntent(getContext(), talkType, toId,
                                   toSource);
                           startActivity(intent);
                       }
                   }
               });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        bundle.getParcelable(ARG_SHARE_ENTITY);
        // The entity stays null when no arguments were given, so the fragment is meant to be
        // created through newInstance.
        if (getArguments() != null) {
            entity = getArguments().getParcelable(ARG_SHARE_ENTITY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; onStart sets the width and placement on the dialog window
        // instead.
        View view = inflater.inflate(R.layout.wchat_fragment_share_dialog, null);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog window exists by onStart. Its attributes pin the sheet to the bottom edge at
        // full screen width.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // Colour 0 is fully transparent, so only the layout's own background shows around the
        // sheet.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nordeniaButton = view.findViewById(R.id.share_to_nordenia);
        weixinButton = view.findViewById(R.id.share_to_weixin);
        pengyouquanButton = view.findViewById(R.id.share_to_pengyouquan);
        cancelButton = view.findViewById(R.id.cancel);

        // Buttons are wired here rather than in the layout, so each click reaches the matching
        // handler method.
        nordeniaButton.setOnClickListener(this::onNordeniaClick);
        weixinButton.setOnClickListener(this::onWeixinClick);
        pengyouquanButton.setOnClickListener(this::onMomentsClick);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    public final void onWeixinClick(View v) {
        Tracker.trackEvent(26L);
        loadThumbAndShare(SendMessageToWX.Req.WXSceneSession);
        dismiss();
    }

    /**
     * Builds a link card: the action URL is the target, the title and content are the text, and
     * the bitmap is the preview. The transaction gets a "webpage"-prefixed id from makeUniqueId.
     */
    public final void sendWebpageToWeixin(int scene, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = entity.getActionUrl();

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = entity.getTitle();
        msg.description = entity.getContent();
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeUniqueId("webpage");
        req.message = msg;
        req.scene = scene;
        // Creates a fresh API object on each send, using the application context, so it does not
        // depend on the already dismissed dialog.
        IWXAPI api = WXAPIFactory.createWXAPI(App.getContext(), WECHAT_APP_ID);
        api.sendReq(req);
    }

    /**
     * The listener is the only consumer of the bitmap, because the future returned by submit is
     * not kept. If the load fails, a toast appears and nothing is shared. Both callbacks return
     * false, so Glide goes on with its normal handling.
     */
    public final void loadThumbAndShare(int scene) {
        Glide.with(App.getContext())
                .asBitmap()
                .load(entity.getPictureUrl())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Bitmap> target, boolean isFirstResource) {
                        Toast.show("图片加载失败");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model,
                                                   Target<Bitmap> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        sendWebpageFromCallback(scene, resource);
                        return false;
                    }
                })
                .submit(150, 150);
    }

    private void sendWebpageFromCallback(int scene, Bitmap thumb) {
        sendWebpageToWeixin(scene, thumb);
    }
}
