/*
 * Shows message search results in a list, one row per SearchedMessage, reusing the
 * conversation-list row layout. Each row gets an avatar, a title, a message snippet with the
 * keyword highlighted, and a short time label. The constructor works out once how many pixels wide
 * the snippet can be. The time label is built by formatTime and stored on the item by
 * formatMessageTime, so it is computed only the first time the row is shown. setKeyword swaps the
 * keyword and redraws every row.
 */
package app.search.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.search.model.SearchedMessage;
import com.android.gmacs.widget.NetworkImageView;

import app.media.DeviceUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class SearchedMessageAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public ArrayList<SearchedMessage> messages;
    public SimpleDateFormat dateFormat;
    public String keyword;
    /**
     * Pixel width left for the snippet after the avatar and margins are taken off the screen
     * width. getView passes it to the item's highlight builder so the snippet fits the row.
     */
    public int itemContentWidth;
    public int highlightColor;

    public SearchedMessageAdapter(Context context, ArrayList<SearchedMessage> messages, String keyword) {
        inflater = LayoutInflater.from(context);
        this.messages = messages;
        // One formatter is shared by all calls. formatTime sets its pattern again before each
        // format, so an earlier pattern never leaks into the next label.
        dateFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance();
        this.keyword = keyword;
        // itemContentWidth = screenWidth - avatar width - left margin - avatar right margin - time right margin
        itemContentWidth = DeviceUtil.screenWidth - DeviceUtil.appContext.getResources().getDimensionPixelOffset
                (R.dimen.avatar_conversation_list) -
                DeviceUtil.appContext.getResources().getDimensionPixelOffset
                        (R.dimen.conversation_list_margin_left) -
                DeviceUtil.appContext.getResources().getDimensionPixelOffset
                        (R.dimen.conversation_list_avatar_margin_right) -
                DeviceUtil.appContext.getResources().getDimensionPixelOffset
                        (R.dimen.conversation_list_time_margin_right);
        highlightColor = Color.parseColor("#14c2f4");
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. getItem has no such guard, so it must only get
        // positions below getCount.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public SearchedMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchedMessage item = getItem(position);
        final ViewHolder viewHolder;
        final View view;
        // A new row is inflated and its subviews are stored in a ViewHolder tag. A recycled row
        // reads that tag back, so findViewById runs only once per row view.
        if (convertView == null) {
            // Passing false uses the parent's layout params without attaching the row, because the
            // list attaches the view itself.
            convertView = inflater.inflate(R.layout.gmacs_conversation_list_item, parent, false);
            view = convertView;
            view.setBackgroundResource(R.drawable.gmacs_bg_conversation_list_item);
            viewHolder = new ViewHolder();
            viewHolder.avatarView = (NetworkImageView) view.findViewById(R.id.iv_avatar);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tv_conversation_name);
            viewHolder.msgTextView = (TextView) view.findViewById(R.id.tv_conversation_msg_text);
            viewHolder.timeView = (TextView) view.findViewById(R.id.tv_conversation_msg_time);
            viewHolder.dividerView = view.findViewById(R.id.v_conversation_divider);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        final String avatar = item.getAvatarUrl();
        viewHolder.avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar).setImageUrl(avatar);
        viewHolder.titleView.setText(item.getTitle());

        // 消息内容
        final TextView msgTextView = viewHolder.msgTextView;
        // The snippet depends on the current keyword, the text paint, the available width and the
        // highlight colour, so all four are handed to the item.
        msgTextView.setText(item.getHighLightCache(keyword, msgTextView.getPaint(), itemContentWidth,
                highlightColor));
        // 消息时间
        viewHolder.timeView.setText(formatMessageTime(item));
        viewHolder.dividerView.setBackgroundResource(R.color.conversation_list_divider);

        return view;
    }

    public class ViewHolder {
        public NetworkImageView avatarView;
        public TextView titleView;
        public TextView msgTextView;
        public TextView timeView;
        public View dividerView;
    }

    /**
     * Picks a label by how far back the message is. Same day gives HH:mm. One day back gives 昨天.
     * Fewer than 7 days back, in the same week-of-month or the previous month, gives the weekday
     * name. The rest of the current year gives MM-dd, and older years give yyyy-MM-dd. For
     * example, today is day 100 and the message is day 97: dur is 3, so a weekday name is used if
     * the week test holds.
     */
    public final String formatTime(long sec) {
        Calendar todayCal = Calendar.getInstance();
        int year = todayCal.get(Calendar.YEAR);
        int month = todayCal.get(Calendar.MONTH);
        int day = todayCal.get(Calendar.DAY_OF_YEAR);
        int week = todayCal.get(Calendar.WEEK_OF_MONTH);
        week -= 1;
        Calendar messageCal = Calendar.getInstance();
        // The argument is treated as milliseconds since the epoch.
        messageCal.setTimeInMillis(sec);
        // Calendar fields for the message are read in GMT+8. The fields for today come from the
        // device's default zone.
        messageCal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        int masgYear = messageCal.get(Calendar.YEAR);
        int masgMonth = messageCal.get(Calendar.MONTH);
        int masgDay = messageCal.get(Calendar.DAY_OF_YEAR);
        int msgWeek = messageCal.get(Calendar.WEEK_OF_MONTH);
        msgWeek -= 1;
        String formatTime = null;

        if (year == masgYear) {
            int dur = day - masgDay;
            if (dur == 0) {
                // 今天
                dateFormat.applyPattern("HH:mm");

                formatTime = dateFormat.format(messageCal.getTime());

            } else if (dur == 1) {
                formatTime = "昨天";
            } else if ((week == msgWeek || month - masgMonth == 1) && dur < 7) {
                // 一周内，方法有些牵强，边界处不太准确。
                String[] week_array = {"星期日", "星期一", "星期二",
                        "星期三", "星期四", "星期五", "星期六"};
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting one gives the
                // array index, so Wednesday = 4 becomes 3, which is 星期三.
                int w = messageCal.get(Calendar.DAY_OF_WEEK);
                w -= 1;
                if (w < 0) {
                    w = 0;
                }
                formatTime = week_array[w];

            } else {
                dateFormat.applyPattern("MM-dd");
                formatTime = dateFormat.format(messageCal.getTime());
            }

        } else {
            dateFormat.applyPattern("yyyy-MM-dd");
            formatTime = dateFormat.format(messageCal.getTime());

        }
        return formatTime;
    }

    /**
     * The label is computed once and kept on the item. Later calls return the stored string even
     * after the day changes.
     */
    public final String formatMessageTime(SearchedMessage item) {
        if (null == item.getFormattedTime()) {
            item.setFormattedTime(formatTime(item.getMessage().mMsgUpdateTime));
        }
        return item.getFormattedTime();
    }

    /**
     * notifyDataSetChanged makes the list call getView again, so every snippet is rebuilt with the
     * new keyword.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }
}
