/*
 * Serves as the base for the chat message views: it binds an IMMessage into a content frame, shows
 * send status, and offers a long-press menu for multi-select, delete, revoke, forward and collect.
 * bindView attaches the view from createView and installs a touch listener that records the raw
 * press point, then a long-click listener that opens the menu at that point. getPopItems supplies
 * the menu items and onPopItemSelected maps the chosen label to an action. Most actions go through
 * chatSession's client message manager, so setMessage and bindView must both have run before any
 * action is used.
 */
package chat.message.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.R;
import com.android.gmacs.album.view.GmacsMediaActivity;
import com.android.gmacs.chat.view.card.IMMessagePopAdapter;
import com.android.gmacs.chat.view.widget.MessageListener;
import com.android.gmacs.forward.activity.WChatForwardMessageActivity;
import com.android.gmacs.widget.GmacsDialog;
import com.android.gmacs.widget.GmacsHintDialog;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.contact.CardContactInfo;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.utils.GLog;
import com.dortefen.wchat.logic.chat.vv.ChatVVHost;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.chat2.MessageUtils;

import app.chat.list.ChatActionCallback;
import app.chat.list.LabelCount;

import app.media.ChatIntentFactory;
import app.media.DeviceUtil;
import app.media.ToastUtil;
import app.media.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also serves as the click listener for the send-failed icon, which updateSendStatus registers
 * only while the message is in the failed state.
 */
public abstract class IMMessageView implements View.OnClickListener {
    public IMMessage   message;
    public View        rootView;
    /*
    * 该message是受哪个chatsession影响
    * */
    public ChatVVHost  chatSession;
    public boolean     sentBySelf;
    public boolean     showAvatar;
    public boolean     aiMsg;
    public ChatActionCallback listener;
    /* 多选监听，回调到父界面处理多选流程 */
    public MessageListener multiSelector;
    public int             position;
    /**
     * Maps ids to card contact info; it is set from outside and may be null until getCardContacts
     * creates it.
     */
    public HashMap<Long, CardContactInfo> cardContacts;

    /* 业务监听的外部注册的监听 */
    public void setListener(ChatActionCallback listener) {
        this.listener = listener;
    }

    /* 注册长按多选的监听回调 */
    public void setMultiSelector(MessageListener multiSelector) {
        this.multiSelector = multiSelector;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<LabelCount> getPopItems() {
        return null;
    }

    public void setCardContacts(HashMap<Long, CardContactInfo> cardContacts) {
        this.cardContacts = cardContacts;
    }

    public IMMessage getMessage() {
        return message;
    }

    public HashMap<Long, CardContactInfo> getCardContacts() {
        // Creates an empty map on first read, so callers never get null and their later puts land
        // in the stored map.
        if (cardContacts == null) {
            cardContacts = new HashMap<>();
        }
        return cardContacts;
    }

    public int getPosition() {
        return position;
    }

    @CallSuper
    public void setMessage(IMMessage imMessage) {
        // Subclasses that override this must call super, because sentBySelf and aiMsg are read
        // from the new message here and the click and undo handlers go through this field.
        this.message = imMessage;
        this.sentBySelf = imMessage.message.isSentBySelf;
        this.aiMsg = imMessage.isAIMsg;
    }


    /**
     * Attached to rootView in bindView; the result of showPopMenu tells the platform the long
     * press was consumed.
     */
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
          return showPopMenu(v);
        }
    };

    public final boolean showPopMenu(View view){
          // The base getPopItems returns null, so a subclass that does not override it gets no
          // menu, but the press still counts as handled.
          ArrayList<LabelCount> popItems = getPopItems();
          if (popItems == null || popItems.isEmpty()) {
              return true;
          }
        View layout = View.inflate(rootView.getContext(), R.layout.gmacs_msg_pop, null);
        RecyclerView listView = layout.findViewById(R.id.list_view);
        // Lays the items out six to a row.
        listView.setLayoutManager(new GridLayoutManager(rootView.getContext(), 6));
        // Selecting an item runs the matching action first and then closes the popup, read from
        // the popupWindow field that is assigned further down before the popup is shown.
        IMMessagePopAdapter adapter = new IMMessagePopAdapter(rootView.getContext(), popItems,new MenuActionListener() {
            @Override
            public void onMenuItem(LabelCount item) {
                // 回调
                IMMessageView.this.onPopItemSelected(item.getLabel());
                // 关闭弹窗
                popupWindow.dismiss();
            }
        });
        listView.setAdapter(adapter);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 9dp above and below every item, so each grid row gets 18dp of extra height.
                outRect.top = UiUtil.dpToPx(9.0F);
                outRect.bottom= UiUtil.dpToPx(9.0F);
            }
        });

        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The listener removes itself, so a closed popup holds no reference back to this
                // view through it.
                popupWindow.setOnDismissListener(null);
            }
        });
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // On platform versions before API 23 a PopupWindow needs a background drawable for
            // outside touches to dismiss it, so an empty ColorDrawable is set.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }
        float statusBarHeight = DeviceUtil.statusBarHeight;
        Resources resources = rootView.getContext().getResources();
        float titleBarHeight = resources.getDimension(R.dimen.titlebar_height);
        // Space kept free at the top of the screen: the status bar height plus the title bar
        // height.
        float topOffset = statusBarHeight + titleBarHeight;
        // Measuring with UNSPECIFIED gives the popup's natural size, which is needed for placement
        // before it is shown.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = layout.getMeasuredWidth();
        int height = layout.getMeasuredHeight();

        // 获得item的位置
        int[] location = new int[2];
        //view是点击的气泡位置
        view.getLocationOnScreen(location);
        float pointY = location[1];
        // Centres the popup horizontally; for example a 1080px screen and a 600px wide popup give
        // xoff 240.
        int xoff = (DeviceUtil.screenWidth - width) / 2;
        // Places the popup above the press point unless that would overlap the top bars. With
        // topOffset 200 and height 300, pressY 500 gives 200, not below 200, so it opens above at
        // y 200; pressY 400 gives 100, so it opens below, at y 400.
        int yoff = (int) ((int) (pressY - height) < topOffset ? pressY : pressY - height);//预留状态栏title bar高度
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xoff, yoff);
        GLog.e("IMMessageView", "pressX="+pressX+",pressY="+pressY+"pointY="+pointY+",yoff="+yoff+",titleheight="+topOffset+",pointY + yoff="+(pointY + yoff));
        return true;
    }
    /**
     * Raw screen coordinates of the last touch on rootView, written by touchListener and read by
     * showPopMenu.
     */
    public float pressX;
    public float pressY;
    /**
     * Holds the popup opened last; a new long press assigns a new one here.
     */
    public PopupWindow popupWindow;

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(final View v, MotionEvent me) {
            pressX = me.getRawX();
            pressY = me.getRawY();
            GLog.e("IMMessageView onTouch","pressX="+pressX+",pressY="+pressY);
            // Returning false leaves the event unconsumed, so the long-click listener still fires
            // and reads the press point stored just before.
            return false;
        }
    };

    /**
     * Runs only when the message has a counterpart user; revoke is requested by local id, and the
     * async result reaches onUndoResult.
     */
    public final void undoMessage() {
        if (message != null) {
            Message talkMessage = message.message;

            if (talkMessage != null && talkMessage.getTalkOtherUserInfo() != null) {
                long localId = talkMessage.mLocalId;
                final String userId = talkMessage.getTalkOtherUserInfo().mUserId;
                final int source = message.message.getTalkOtherUserInfo().mUserSource;

                chatSession.getClient()
                        .getMessageManager(chatSession.getShopParams())
                        .undoByMsgIdAsync(userId, source, localId, (resultCode, resultMsg) -> onUndoResult(resultCode, resultMsg));
            }
        }
    }

    private void onUndoResult(int resultCode, String resultMsg) {
        // A result code of zero is success and shows nothing; any other code shows the returned
        // text through showRevokeFailDialog.
        if (resultCode != 0) {
            showRevokeFailDialog(resultMsg);
        }
    }

    //重发消息
    private void onRetryClick(GmacsDialog.DialogBuilder dialog, View v) {
        if (listener != null) {
            // Asks the registered callback to resend; without a listener the dialog only closes.
            listener.onMessageResend(message.message);
        }
        dialog.dismiss();
    }

    public static void onCancelRetryClick(GmacsDialog.DialogBuilder dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Confirm button of the delete sheet: starts the async delete and then closes the dialog kept
     * in the dialog field.
     */
    private void onBatchDeleteClick(View v) {
        deleteMessage();
        dismissDialog();
    }

    private void onCancelDeleteClick(View v) {
        dismissDialog();
    }

    //多选按钮到多选界面
    public final void multiSelect() {
        if (multiSelector != null) {
            // Hands the raw Message to the parent screen, which runs the multi-select flow.
            multiSelector.onMessage(message.message);
        }
    }

    public static void ignoreDismiss(DialogInterface dialog) {
    }

    /**
     * Holds the delete confirmation sheet so dismissDialog can close it from its button handlers;
     * the retry dialog in onClick uses a local of the same name instead.
     */
    public GmacsDialog.DialogBuilder dialog;

    //按菜单项文字处理长按菜单的点击
    public boolean onPopItemSelected(String label) {
        // Labels are matched by exact text, so the labels a subclass returns from getPopItems must
        // equal these literals to trigger an action; any other label is ignored and gives false.
        switch (label) {
            case "多选":
                multiSelect();
                break;
            case "删除":
                showDeleteDialog();
                break;
            case "撤回":
                undoMessage();
                break;
            case "转发":
                forwardMessage();
                break;
            case "收藏":
                collectMessage();
                // 继续执行 default，返回 false
            default:
                return false;
        }
        return true;
    }

    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void collectMessage() {
        List<Message> messages = new ArrayList<Message>();
        messages.add(message.message);
        // Identifies the conversation by talk id and the other party's source.
        Pair talkUser = new Pair(chatSession.getTalkId(), chatSession.getOtherSource());
        chatSession.getClient()
                .getMessageManager(chatSession.getShopParams())
                .collectMessage(messages, talkUser, new ClientManager.CallBack() {
                    @Override
                    public void done(int status, String msg) {
                        // A non-zero status shows the returned text in a dialog with one
                        // right-hand button that closes it; zero shows a success toast.
                        if (status != 0) {
                            final GmacsHintDialog dialog = new GmacsHintDialog(rootView.getContext(), GmacsHintDialog.ButtonMode.ONLY_RIGHT, msg);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            dialog.setOnRightClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WmdaAgent.onViewClick(v);
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            ToastUtil.showIconToast(R.string.collected, R.drawable.wchat_ic_toast_success);
                        }
                    }
                });
    }

    /**
     * 显示转发界面
     */
    public final void forwardMessage() {
        // The forward screen gets the client by its index in WChatClient rather than the client
        // object.
        int clientIndex = WChatClient.indexOf(chatSession.getClient());
        // Passes the result of message.copy() rather than the bound message to the forward screen.
        final IMMessage messCopy = this.message.copy();
        // unwrapActivity gets the Activity behind rootView's context, which the forward screen is
        // started from.
        WChatForwardMessageActivity.startForwardMessage(clientIndex, ChatIntentFactory.unwrapActivity(rootView.getContext()), messCopy);
    }

    /**
     * 删除消息
     */
    public final void deleteMessage() {
        Message.MessageUserInfo userInfo = message.message.getTalkOtherUserInfo();
        // Deletes by the counterpart's id and source plus the message's local id; null is passed
        // as the callback, so no result is reported here.
        chatSession.getClient().getMessageManager(chatSession.getShopParams()).deleteMsgByLocalIdAsync(userInfo.mUserId, userInfo.mUserSource,  message.message.mLocalId, null);

    }

    /**
     * 显示删除dialog, 确定是否删除
     */
    public final void showDeleteDialog() {
        Context context = rootView.getContext();
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wchat_delete_bottom_dialog_layout, null);
        TextView deleteTitle = view.findViewById(R.id.delete_title);
        deleteTitle.setText("确认删除选中的信息？");
        TextView tvBatchDelete = view.findViewById(R.id.batch_delete);
        TextView tvCancelDelete = view.findViewById(R.id.cancel_delete);
        tvBatchDelete.setOnClickListener(IMMessageView.this::onBatchDeleteClick);
        tvCancelDelete.setOnClickListener(IMMessageView.this::onCancelDeleteClick);
        // Builds a bottom-anchored, full-width sheet; its buttons call onBatchDeleteClick or
        // onCancelDeleteClick, both of which close it through the dialog field.
        dialog = new GmacsDialog.DialogBuilder(rootView.getContext(), 5)
                .setContentView(view)
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                .setCancelable(true);
        dialog.setOnDismissListener(IMMessageView::ignoreDismiss);
        dialog.create().setSize(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT).setAnimation(R.style.popupwindow_anim);
        dialog.show();
    }

    /**
     * 点击发送失败图标时弹出重发确认框
     */
    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.send_failed) {
            // The icon can be tapped after the status has changed, so the dialog opens only if the
            // message is still marked as failed.
            if (!message.message.isMsgSendFailed()) {
                return;
            }
            final GmacsDialog.DialogBuilder dialog = new GmacsDialog.DialogBuilder(rootView.getContext(), 3);
            dialog.initDialog(rootView.getContext().getText(R.string.retry_or_not)
                    , rootView.getContext().getText(R.string.retry)
                    , rootView.getContext().getText(R.string.cancel)
                    , v1 -> onRetryClick(dialog, v1)
                    , v1 -> onCancelRetryClick(dialog, v1));
            dialog.create().show();
        }
    }

    /**
     * 根据消息状态, 刷新发送状态的UI
     *
     * @param sendFailedImageView 显示发送失败图标
     * @param sendingProgressBar  计算发送中的进度条
     */
    public void updateSendStatus(ImageView sendFailedImageView, ProgressBar sendingProgressBar) {
        if (sendFailedImageView == null || sendingProgressBar == null) {
            return;
        }

        // Any status other than 1 or 2 hides both the failed icon and the progress bar and removes
        // the icon's click listener.
        int status = message.message.getSendStatus();

        // 1: 发送中，2: 发送失败
        switch (status) {
            case 1:
                sendFailedImageView.setVisibility(View.GONE);
                sendFailedImageView.setOnClickListener(null);
                sendingProgressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                sendFailedImageView.setVisibility(View.VISIBLE);
                // The icon routes clicks to this object's onClick, which opens the resend prompt.
                sendFailedImageView.setOnClickListener(this);
                sendingProgressBar.setVisibility(View.GONE);
                break;
            default:
                sendFailedImageView.setVisibility(View.GONE);
                sendFailedImageView.setOnClickListener(null);
                sendingProgressBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * update message
     *
     * @param message
     */
    public void refreshSendStatus(IMMessage message, ImageView sendFailedImageView, ProgressBar sendingProgressBar) {
        // Only the reference is swapped; sentBySelf and aiMsg keep the values from the last
        // setMessage call.
        if (message != this.message) {
            this.message = message;
        }
        updateSendStatus(sendFailedImageView, sendingProgressBar);
    }

    public boolean isAiMsg(){
        return aiMsg;
    }

    /**
     * The session, sender flag and avatar flag must be set before createView runs, since a
     * subclass may read them while building its view.
     */
    public void bindView(ViewGroup contentFrame, LayoutInflater inflater, int resId, boolean sentBySelf, ChatVVHost session, int messageType) {
        this.chatSession = session;
        this.sentBySelf = sentBySelf;
        this.showAvatar = MessageUtils.isTipOrOutOfRange(messageType);
        // The returned view is passed to addView, so it must be non-null and not already attached
        // to a parent.
        this.rootView = createView(inflater, contentFrame, resId);
        contentFrame.addView(this.rootView);
        this.rootView.setOnLongClickListener(longClickListener);
        this.rootView.setOnTouchListener(touchListener);
    }

    public View createView(LayoutInflater inflater, ViewGroup contentFrame, int resId) {
        // The base returns the current rootView unchanged.
        return rootView;
    }

    public void openMediaPreview(Intent intent, IMMessage iMessage) {
        if (iMessage == null || intent == null) {
            return;
        }
        // With a session, the intent identifies the conversation through extras; without one, the
        // message is handed over through a static setter on the media screen and the usespecfic
        // flag.
        final ChatVVHost session = this.chatSession;
        if (session != null) {
            intent.putExtra("userId", session.getTalkId());
            intent.putExtra("userSource", session.getOtherSource());
            // When there are no shop params the extras fall back to an empty shop id and a shop
            // source of -1.
            intent.putExtra("shopId", session.getShopParams() == null ? "" : session.getShopParams().getShopId());
            intent.putExtra("shopSource", session.getShopParams() == null ? -1 : session.getShopParams().getShopSource());
            intent.putExtra("mediaLocalId", iMessage.message.mLocalId);
            if (session.getTalkType() == Gmacs.TalkType.TALKTYPE_NORMAL.getValue()) { // 单聊才传title
                intent.putExtra("albumTitle", session.getUserInfo() == null ? "" : session.getUserInfo().getNameToShow());
            }
            // Passes the client by its index in WChatClient, as forwardMessage does.
            intent.putExtra("clientIndex", WChatClient.indexOf(session.getClient()));
        } else {
            GmacsMediaActivity.setSharedMessage(iMessage.message);
            intent.putExtra("usespecfic",true);
        }
        intent.setClass(rootView.getContext(), GmacsMediaActivity.class);
        rootView.getContext().startActivity(intent);

    }

    public final void showRevokeFailDialog(String message) {
        Context context = rootView != null ? rootView.getContext() : null;
        // Shows nothing unless rootView exists, its context is an Activity and the text is
        // non-empty.
        if (context != null && context instanceof Activity) {
            if (!TextUtils.isEmpty(message)) {
                final GmacsDialog.DialogBuilder revokeDialog = new GmacsDialog.DialogBuilder(context, 5);
                View view = LayoutInflater.from(context).inflate(R.layout.wchat_revoke_dialog_layout, null);
                // The dialog body is 80 percent of the screen width; for a 1080px screen that is
                // 864px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (DeviceUtil.screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                TextView tvName = view.findViewById(R.id.tv_name);
                tvTitle.setText(R.string.revoke_fail_title);
                tvName.setText(message);
                params.gravity = Gravity.CENTER;
                view.setLayoutParams(params);
                view.findViewById(R.id.tv_pos_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        revokeDialog.dismiss();
                    }
                });
                // The positive button only closes the dialog; it takes no further action.
                revokeDialog.setContentView(view).create();
                revokeDialog.show();
            }
        }
    }
}
