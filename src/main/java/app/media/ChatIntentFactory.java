package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where the IM screens lead: the app registers its screens here (chat, contact detail, talk
 * detail, home, second account, web page, voice to text), and the kit builds the intents that
 * open them, with the extras the chat screen reads. Also the folders for taken and saved media.
 */
public class ChatIntentFactory {
    private static String chatActivity = "com.android.gmacs.chat.view.GmacsChatActivity";
    private static String contactDetailActivity;
    private static String talkDetailActivity;
    private static String homeActivity;
    private static String secondAccountActivity;
    private static String webViewActivity = "com.android.gmacs.activity.GmacsWebViewActivity";
    private static String convertToTextActivity;

    public static void setChatActivity(String className) {
        chatActivity = className;
    }

    public static void setContactDetailActivity(String className) {
        contactDetailActivity = className;
    }

    public static void setTalkDetailActivity(String className) {
        talkDetailActivity = className;
    }

    public static void setHomeActivity(String className) {
        homeActivity = className;
    }

    public static void setSecondAccountActivity(String className) {
        secondAccountActivity = className;
    }

    public static void setWebViewActivity(String className) {
        webViewActivity = className;
    }

    public static void setConvertToTextActivity(String className) {
        convertToTextActivity = className;
    }

    public static String getChatActivityClassName() {
        return chatActivity;
    }

    public static String chatActivityClassName() {
        return chatActivity;
    }

    public static String getChatClassName() {
        return chatActivity;
    }

    public static String getTalkActivityName() {
        return chatActivity;
    }

    /** The screen of the second account's sessions. */
    public static String sessionActivityClassName() {
        return secondAccountActivity;
    }

    public static String getUserInfoActivityClassName() {
        return contactDetailActivity;
    }

    public static String getUserDetailActivityName() {
        return contactDetailActivity;
    }

    public static String getTalkDetailClassName() {
        return talkDetailActivity;
    }

    public static String getHomeClassName() {
        return homeActivity;
    }

    public static String getVoiceConvertActivity() {
        return convertToTextActivity;
    }

    /** The chat with one user or group; null when no chat screen is registered. */
    public static Intent createChatIntent(Context context, int clientIndex, int talkType, String userId, int userSource) {
        return intent(context, chatActivity, clientIndex, talkType, userId, userSource);
    }

    /** The chat opened at one message (focusId, its local id), with the talk's shop when it has one. */
    public static Intent createChatIntent(Context context, int clientIndex, int talkType, String userId, int userSource,
                                          com.common.gmacs.parse.contact.ShopParams shopParams, long focusId) {
        Intent intent = createChatIntent(context, clientIndex, talkType, userId, userSource);
        if (intent != null) {
            if (shopParams != null) {
                intent.putExtra("shopId", shopParams.getShopId());
                intent.putExtra("shopSource", shopParams.getShopSource());
            }
            intent.putExtra("focusId", focusId);
        }
        return intent;
    }

    public static Intent create(Context context, int clientIndex, int talkType, String userId, int userSource) {
        return createChatIntent(context, clientIndex, talkType, userId, userSource);
    }

    public static Intent newChatIntent(Context context, int clientIndex, int talkType, String userId, int userSource) {
        return createChatIntent(context, clientIndex, talkType, userId, userSource);
    }

    public static Intent buildChatIntent(Context context, int clientIndex, int talkType, String userId, int userSource) {
        return createChatIntent(context, clientIndex, talkType, userId, userSource);
    }

    /** The chat of the first client. */
    public static Intent newChatIntent(Context context, int talkType, String userId, int userSource) {
        return createChatIntent(context, 0, talkType, userId, userSource);
    }

    public static Intent createIntent(Context context, int talkType, String userId, int userSource) {
        return createChatIntent(context, 0, talkType, userId, userSource);
    }

    public static Intent createUserDetailIntent(Context context, int clientIndex, int talkType, String userId, int userSource) {
        return intent(context, contactDetailActivity, clientIndex, talkType, userId, userSource);
    }

    private static Intent intent(Context context, String className, int clientIndex, int talkType, String userId, int userSource) {
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(userId)) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("clientIndex", clientIndex);
        intent.putExtra("talkType", talkType);
        intent.putExtra("userId", userId);
        intent.putExtra("userSource", userSource);
        return intent;
    }

    /** Opens the registered web page screen with the given extras (url, title ...). */
    public static void startWebActivity(Context context, Bundle extras) {
        if (context == null || TextUtils.isEmpty(webViewActivity)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, webViewActivity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openWebPage(Context context, Bundle extras) {
        startWebActivity(context, extras);
    }

    public static void openWebView(Context context, Bundle extras) {
        startWebActivity(context, extras);
    }

    public static void open(Context context, Bundle extras) {
        startWebActivity(context, extras);
    }

    /** The activity behind a view's context, or null. */
    public static Activity unwrapActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity fromContext(Context context) {
        return unwrapActivity(context);
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** True when the file starts as a GIF does, or, unreadable, is named .gif. */
    public static boolean isGif(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) == 4) {
                return head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
            }
        } catch (IOException ignored) {
            // not a local file: judge by the name
        }
        return path.toLowerCase().endsWith(".gif");
    }

    /** Where pictures saved from chats go, in the shared Pictures folder. */
    public static String getImageSaveDir(Context context) {
        return dir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context);
    }

    public static String getVideoSaveDir(Context context) {
        return dir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), context);
    }

    /** Where the camera writes a photo to send. */
    public static String getCameraDir(Context context) {
        return dir(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), context);
    }

    public static String getImageDir(Context context) {
        return dir(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), context);
    }

    public static String getVideoDir(Context context) {
        return dir(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), context);
    }

    private static String dir(File base, Context context) {
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "WChat");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
