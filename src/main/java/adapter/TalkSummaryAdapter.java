package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.talk.TalkSummary;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.parse.talk.TalkType;

import java.util.List;

/** The recent talks a message can be forwarded to: avatar and name of each. */
public class TalkSummaryAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<TalkSummary> talks;

    public TalkSummaryAdapter(Context context, List<TalkSummary> talks) {
        this.inflater = LayoutInflater.from(context);
        this.talks = talks;
    }

    @Override
    public int getCount() {
        return talks.size();
    }

    @Override
    public TalkSummary getItem(int position) {
        return talks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gmacs_conversation_list_item, parent, false);
            convertView.findViewById(R.id.tv_conversation_msg_text).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_conversation_msg_time).setVisibility(View.GONE);
        }
        TalkSummary summary = getItem(position);
        Talk talk = summary.getTalk();
        NetworkImageView avatar = convertView.findViewById(R.id.iv_avatar);
        if (TalkType.isGroupTalk(talk)) {
            avatar.setDefaultImageResId(R.drawable.gmacs_ic_groups_entry).setErrorImageResId(R.drawable.gmacs_ic_groups_entry);
            if (TextUtils.isEmpty(summary.getAvatarUrl()) && talk.mTalkOtherUserInfo instanceof Group) {
                avatar.setImageUrls(summary.getAvatars());
            } else {
                avatar.setImageUrl(summary.getAvatarUrl());
            }
        } else {
            avatar.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar)
                    .setImageUrl(summary.getAvatarUrl());
        }
        ((TextView) convertView.findViewById(R.id.tv_conversation_name)).setText(summary.getDisplayName());
        return convertView;
    }
}
