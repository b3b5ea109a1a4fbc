/*
 * Feeds a list of album rows, where each row is a WChatAlbumBean covering up to four media
 * messages at indices startIndex..endIndex of its messageList, and opens media screens when a
 * thumbnail is tapped. getItemViewType picks one of three row layouts. getView inflates a layout
 * once and calls setupHolder to build four image slots, each with a video icon and a duration
 * label. It caches these views in a ViewHolder tag and rebinds header, "more" overlay and
 * thumbnails on every call. setupHolder registers the adapter as each row layout's click listener,
 * so onImageClick gets the row and column of a tapped slot and maps the column back to a message
 * through the same startIndex offset.
 */
package album;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.media.ChatIntentFactory;
import app.media.DeviceUtil;
import app.media.MediaUtils;

import chat.message.view.PictureMsgView;
import chat.message.view.VideoMsgView;

import com.android.gmacs.R;
import com.android.gmacs.album.model.WChatAlbumBean;
import com.android.gmacs.album.view.GmacsMediaActivity;
import com.android.gmacs.album.view.WChatAlbumBrowserActivity;
import com.android.gmacs.photo.WChatAlbumImageLayout;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMImageMsg;
import com.common.gmacs.msg.data.IMVideoMsg;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.utils.StringUtil;

import java.util.List;

public class AlbumAdapter extends BaseAdapter implements WChatAlbumImageLayout.OnImageClickListener {

    public Activity activity;
    /**
     * View type constants returned by getItemViewType; they must stay within
     * 0..getViewTypeCount()-1, because BaseAdapter recycling keys its scrap views by these values.
     */
    public final int TYPE_IMAGE = 0;
    public final int TYPE_TIMESTAMP = 1;
    public final int TYPE_GROUP_INFO = 2;
    public List<WChatAlbumBean> items;
    /**
     * When true, a tap opens the viewer over the row bean's whole messageList and the "more"
     * overlay is never shown; when false only the tapped message is opened.
     */
    public boolean browseWholeList;
    /**
     * Passed unchanged as an extra to both activities this adapter starts.
     */
    public int clientIndex;
    /**
     * Side of a square thumbnail: screen width minus three paddings, split four ways; for example
     * 1080 px with 8 px padding gives (1080 - 24) / 4 = 264.
     */
    public final int imageSize;
    public final int wideImageSize;

    public AlbumAdapter(int clientIndex, Activity activity, boolean browseWholeList, List<WChatAlbumBean> items) {
        this.clientIndex = clientIndex;
        this.activity = activity;
        this.browseWholeList = browseWholeList;
        this.items = items;
        imageSize = (DeviceUtil.screenWidth - activity.getResources().getDimensionPixelOffset(R.dimen.album_image_padding) * 3) / 4;
        // Width of slots 0 and 3, which share what remains of the window width after two square
        // slots and three paddings; with 1080, 264 and 8 this is (1080 - (528 + 24)) / 2 = 264,
        // equal to imageSize when both width sources agree.
        wideImageSize = (this.activity.getResources().getDisplayMetrics().widthPixels - (imageSize * 2 + 3 * this.activity.getResources().getDimensionPixelOffset(R.dimen.album_image_padding))) / 2;
    }

    /**
     * Opens the clicked media, or the album browser on a long click.
     */
    @Override
    public void onImageClick(int rowPosition, int columnPosition, int startX, int startY, boolean isLongClick) {
        if (!isLongClick) {
            // Short taps within 500 ms of the previous accepted tap are dropped, so a fast double
            // tap starts only one viewer; lastClickTime is updated only when a tap passes this
            // check.
            if(SystemClock.uptimeMillis() - lastClickTime < 500){
                return;
            }
            lastClickTime = SystemClock.uptimeMillis();
            Intent intent = new Intent();
            WChatAlbumBean item = getItem(rowPosition);
            // A column past endIndex is an empty slot in a short row; with startIndex 8, endIndex
            // 9 and column 2, 10 > 9 so nothing opens.
            if (item.startIndex + columnPosition > item.endIndex) {
                return;
            }
            Message message = item.messageList.get(item.startIndex + columnPosition);
            Message.MessageUserInfo userInfo = message.getTalkOtherUserInfo();
            intent.putExtra("userId", userInfo.mUserId);
            intent.putExtra("userSource", userInfo.mUserSource);
            if (message.isShop()) {
                // For shop messages the side whose user source is 9999 is sent as the shop,
                // checking the sender first; if neither side matches, no shop extras are added.
                if (message.mSenderInfo.mUserSource == 9999) {
                    intent.putExtra("shopId", message.mSenderInfo.mUserId);
                    intent.putExtra("shopSource", message.mSenderInfo.mUserSource);
                } else if (message.mReceiverInfo.mUserSource == 9999) {
                    intent.putExtra("shopId", message.mReceiverInfo.mUserId);
                    intent.putExtra("shopSource", message.mReceiverInfo.mUserSource);
                }
            }
            // Single mode starts and positions the viewer on the tapped message with a count of 1;
            // whole-list mode starts at the list's first message, sends the full size as the count
            // and marks the tapped message with mediaLocalId.
            if (!browseWholeList) {
                intent.putExtra("beginLocalId", message.mLocalId);
                intent.putExtra("mediaLocalId", message.mLocalId);
                intent.putExtra("mediaCount", 1);
            } else {
                intent.putExtra("mediaCount", item.messageList.size());
                intent.putExtra("mediaLocalId", message.mLocalId);
                intent.putExtra("beginLocalId", item.messageList.get(0).mLocalId);
            }
            // The tap position and thumbnail size go to the viewer; width and height are both
            // imageSize even when the tapped slot is the wide slot 0 or 3.
            intent.putExtra("x", startX);
            intent.putExtra("y", startY);
            intent.putExtra("width", imageSize);
            intent.putExtra("height", imageSize);
            intent.putExtra("launchedFromAlbum", true);
            intent.putExtra("clientIndex", clientIndex);
            intent.setClass(activity, GmacsMediaActivity.class);
            activity.startActivity(intent);
        } else {
            // A long click opens the album browser for the conversation partner of the tapped
            // message, titled with the row's name; it does not pass through the 500 ms gate.
            WChatAlbumBean item = getItem(rowPosition);
            Message message = item.messageList.get(item.startIndex + columnPosition);
            Message.MessageUserInfo userInfo = message.getMsgContent().message.getTalkOtherUserInfo();
            Intent intent = new Intent(activity, WChatAlbumBrowserActivity.class);
            intent.putExtra("clientIndex", clientIndex);
            intent.putExtra("userId", userInfo.mUserId);
            intent.putExtra("userSource", userInfo.mUserSource);
            intent.putExtra("albumTitle", item.getName());
            activity.startActivity(intent);
        }

    }

    @Override
    public int getCount() {
        // One list row per bean; the list is read directly, so changes to it show only after the
        // adapter is notified.
        return items.size();
    }

    @Override
    public WChatAlbumBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three TYPE_ constants, which getItemViewType returns.
        return 3;
    }

    /**
     * Views of one row, created once per inflated row and kept as its tag; the three arrays hold
     * one entry per slot and are filled by setupHolder, while avatarView and nameView are set only
     * for group-info rows and timeView only for the two header row types.
     */
    public static class ViewHolder {
        public NetworkImageView avatarView;
        public TextView nameView;
        public TextView timeView;
        public WChatAlbumImageLayout imageLayout;
        public NetworkImageView[] imageViews;
        public ImageView[] videoIcons;
        public TextView[] durationViews;
        public TextView loadMoreView;
    }

    @Override
    public int getItemViewType(int position) {
        WChatAlbumBean album = getItem(position);
        // A bean starting at index 0 gets the avatar and name header, even if it also has a time;
        // later beans with a non-empty formattedTime get a time header, and the rest show only
        // images.
        if (album.startIndex == 0) {
            return TYPE_GROUP_INFO;
        }
        if (!TextUtils.isEmpty(album.formattedTime)) {
            return TYPE_TIMESTAMP;
        }
        return TYPE_IMAGE;
    }

    /**
     * The holder's arrays must be allocated before this runs, as getView does. Image params start
     * at 0x0, and getView sets the real sizes right after this returns.
     */
    public final void setupHolder(ViewHolder holder, View convertView) {
        holder.imageLayout = (WChatAlbumImageLayout) convertView.findViewById(R.id.album_image_container);
        int imagePadding = activity.getResources().getDimensionPixelOffset(R.dimen.album_image_padding);
        int iconPadding = activity.getResources().getDimensionPixelOffset(R.dimen.album_video_icon_padding);
        int durationPadding = activity.getResources().getDimensionPixelOffset(R.dimen.album_duration_padding);
        for (int i = 0; i < 4; i++) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
            holder.imageViews[i] = new NetworkImageView(activity);
            holder.imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Slot 0 gets only a top margin; each later slot is chained to the right of the
            // previous one with padding on the left and top.
            if (i > 0) {
                layoutParams.setMargins(imagePadding, imagePadding, 0, 0);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, holder.imageViews[i - 1].getId());
            } else {
                layoutParams.setMargins(0, imagePadding, 0, 0);
            }
            // The generated id must be set here, because the icon rules below and the next slot's
            // RIGHT_OF rule read it through getId.
            holder.imageViews[i].setId(ChatIntentFactory.generateViewId());
            holder.imageLayout.addView(holder.imageViews[i], i, layoutParams);
            holder.videoIcons[i] = new ImageView(activity);
            holder.videoIcons[i].setImageResource(R.drawable.gmacs_ic_video_file);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(iconPadding, 0, 0, iconPadding);
            // The video icon is anchored to the bottom-left corner of its image, inset by
            // iconPadding.
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, holder.imageViews[i].getId());
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, holder.imageViews[i].getId());
            holder.videoIcons[i].setId(ChatIntentFactory.generateViewId());
            holder.imageLayout.addView(holder.videoIcons[i], layoutParams);
            holder.durationViews[i] = new TextView(activity);
            holder.durationViews[i].setTextColor(activity.getResources().getColor(R.color.album_duration));
            holder.durationViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.album_duration_text_size));
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(durationPadding, 0, 0, durationPadding);
            // The duration label sits to the right of the video icon, bottom-aligned with the
            // image.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, holder.videoIcons[i].getId());
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, holder.imageViews[i].getId());
            holder.imageLayout.addView(holder.durationViews[i], layoutParams);
        }
        holder.loadMoreView = (TextView) convertView.findViewById(R.id.album_load_more);
        WChatAlbumImageLayout imageLayout = (WChatAlbumImageLayout) convertView.findViewById(R.id.album_image_container);
        // Every row's image layout reports taps to this adapter; getView sets the row position the
        // layout passes back.
        imageLayout.setOnImageClickListener(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int viewType = getItemViewType(position);
        // A recycled row already has its holder in the tag; the view type keeps recycled rows on a
        // matching layout.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            holder.imageViews = new NetworkImageView[4];
            holder.videoIcons = new ImageView[4];
            holder.durationViews = new TextView[4];
            switch (viewType) {
                case TYPE_TIMESTAMP:
                    convertView = LayoutInflater.from(activity).inflate(R.layout.wchat_album_list_item_timestamp, parent, false);
                    holder.timeView = (TextView) convertView.findViewById(R.id.album_timestamp);
                    break;
                case TYPE_GROUP_INFO:
                    convertView = LayoutInflater.from(activity).inflate(R.layout.wchat_album_list_item_groupinfo_timestamp, parent, false);
                    holder.avatarView = (NetworkImageView) convertView.findViewById(R.id.album_avatar);
                    holder.nameView = (TextView) convertView.findViewById(R.id.album_name);
                    holder.timeView = (TextView) convertView.findViewById(R.id.album_timestamp);
                    break;
                case TYPE_IMAGE:
                default:
                    convertView = LayoutInflater.from(activity).inflate(R.layout.wchat_album_list_item_image, parent, false);
                    break;
            }
            setupHolder(holder, convertView);
            // Slots 0 and 3 take wideImageSize and the middle two imageSize, all imageSize high,
            // by changing the params object setupHolder attached.
            for (int i = 0; i < 4; i++) {
                if(i == 0 || i == 3) {
                    holder.imageViews[i].getLayoutParams().width = wideImageSize;
                }else {
                    holder.imageViews[i].getLayoutParams().width = imageSize;
                }
                holder.imageViews[i].getLayoutParams().height = imageSize;
            }
            convertView.setTag(holder);
        }
        // Reset on every bind because a recycled row may now show a different position;
        // onImageClick receives this value as rowPosition.
        holder.imageLayout.setRowPosition(position);
        WChatAlbumBean el = getItem(position);
        // Both header types have a timeView; plain image rows do not.
        if (viewType != TYPE_IMAGE) {
            holder.timeView.setText(el.formattedTime);
        }
        if (viewType == TYPE_GROUP_INFO) {
            // Groups fall back to the group icon and use the avatar list when there is no single
            // avatar URL; other contacts use the default avatar and a single URL.
            if (el.userInfo instanceof Group) {
                holder.avatarView.setDefaultImageResId(R.drawable.gmacs_ic_groups_entry).setErrorImageResId(R.drawable.gmacs_ic_groups_entry);
                if (TextUtils.isEmpty(el.getAvatar())) {
                    holder.avatarView.setImageUrls(el.getAvatars());
                } else {
                    holder.avatarView.setImageUrl(el.getAvatar());
                }
            } else {
                holder.avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar).setImageUrl(el.getAvatar());
            }
            holder.nameView.setText(el.getName());
        }
        // Cleared first so a recycled row does not keep the overlay position from an earlier
        // binding.
        holder.imageLayout.setLoadMorePosition(-1);
        if (!browseWholeList) {
            holder.loadMoreView.setVisibility(View.GONE);
            // The overlay covers the last filled slot, index endIndex - startIndex; for example
            // startIndex 4, endIndex 7 and more 5 put the "more" text over slot 3 and set the
            // load-more position to 3.
            if (el.more > 0) {
                int afterImageId = holder.imageViews[el.endIndex - el.startIndex].getId();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.loadMoreView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, afterImageId);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, afterImageId);
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, afterImageId);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, afterImageId);
                holder.loadMoreView.setText(parent.getResources().getString(R.string.album_more_image, el.more));
                holder.loadMoreView.setVisibility(View.VISIBLE);
                holder.loadMoreView.setLayoutParams(layoutParams);
                holder.imageLayout.setLoadMorePosition(el.endIndex - el.startIndex);
            }
        }

        for (int i = 0; i < 4; i++) {
            // Slots up to endIndex - startIndex are shown; for example startIndex 8 and endIndex 9
            // show slots 0 and 1 and hide slots 2 and 3 with their icons and labels.
            if (i <= el.endIndex - el.startIndex) {
                holder.imageViews[i].setVisibility(View.VISIBLE);
                holder.imageViews[i].setDefaultImageResId(R.drawable.wchat_ic_album_image_loading);
                holder.imageViews[i].setErrorImageResId(R.drawable.wchat_ic_album_image_error);
                // The request size starts as imageSize and is replaced below for image and video
                // messages by the size computeFitSize returns.
                holder.imageViews[i].setViewHeight(imageSize);
                holder.imageViews[i].setViewWidth(imageSize);
                IMMessage imMessage = null;
                // If startIndex + i is past the end of the list, imMessage stays null and neither
                // media branch runs.
                if (el.startIndex + i < el.messageList.size()) {
                    imMessage = el.messageList.get(el.startIndex + i).getMsgContent();
                }
                if (imMessage instanceof IMImageMsg) {
                    IMImageMsg imageMessage = (IMImageMsg) imMessage;
                    // Fits the picture's own dimensions into the same maximum and minimum bounds
                    // that PictureMsgView uses; index 0 is the width and index 1 the height.
                    int[] sizeParams = MediaUtils.computeFitSize(imageMessage.getWidth(), imageMessage.getHeight(), PictureMsgView.picMsgWidth,
                            PictureMsgView.picMsgHeight, PictureMsgView.picMsgMinSize, PictureMsgView.picMsgMinSize);
                    int width = sizeParams[0];
                    int height = sizeParams[1];
                    holder.imageViews[i].setViewWidth(width);
                    holder.imageViews[i].setViewHeight(height);
                    String pathLocal = imageMessage.getLocalPath();
                    // A local file path is preferred; otherwise the network path is used, with the
                    // fitted height and width appended by appendSizeParams.
                    if (!TextUtils.isEmpty(pathLocal)) {
                        holder.imageViews[i].setImageUrl(pathLocal);
                    } else {
                        String pathRemote = imageMessage.getNetworkPath();
                        holder.imageViews[i].setImageUrl(MediaUtils.appendSizeParams(pathRemote, height, width));
                    }
                    holder.videoIcons[i].setVisibility(View.GONE);
                    holder.durationViews[i].setVisibility(View.GONE);
                } else if (imMessage instanceof IMVideoMsg) {
                    IMVideoMsg videoMessage = (IMVideoMsg) imMessage;
                    // Video thumbnails are fitted against the VideoMsgView bounds in the same way
                    // pictures are.
                    int[] sizeParams = MediaUtils.computeFitSize(videoMessage.getThumbnailWidth(), videoMessage.getThumbnailHeight(), VideoMsgView.videoMsgWidth,
                            VideoMsgView.videoMsgHeight, VideoMsgView.videoMsgMinSize, VideoMsgView.videoMsgMinSize);
                    int width = sizeParams[0];
                    int height = sizeParams[1];
                    holder.imageViews[i].setViewWidth(width);
                    holder.imageViews[i].setViewHeight(height);
                    String pathLocal = videoMessage.getThumbnailLocalUrl();
                    if (!TextUtils.isEmpty(pathLocal)) {
                        holder.imageViews[i].setImageUrl(pathLocal);
                    } else {
                        String pathRemote = videoMessage.getThumbnailUrl();
                        holder.imageViews[i].setImageUrl(MediaUtils.appendSizeParams(pathRemote, height, width));
                    }
                    holder.videoIcons[i].setVisibility(View.VISIBLE);
                    holder.durationViews[i].setVisibility(View.VISIBLE);
                    // The duration is shown as clock time through StringUtil.secondsToClockTime.
                    holder.durationViews[i].setText(StringUtil.secondsToClockTime(videoMessage.getDuration()));
                }
            } else {
                holder.imageViews[i].setVisibility(View.GONE);
                holder.videoIcons[i].setVisibility(View.GONE);
                holder.durationViews[i].setVisibility(View.GONE);
            }
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.imageViews[3].getLayoutParams();
        // Slot 3 is pinned to the parent's right edge only when the row holds four items;
        // otherwise the rule is cleared with 0, since recycled params may still carry it.
        if(el.endIndex - el.startIndex == 3) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT , 0);
        }

        return convertView;
    }

    /**
     * Uptime in milliseconds of the last accepted short tap; it starts at 0, so the first tap
     * passes the gate.
     */
    public long lastClickTime;
}
