/*
 * Shows users as an alphabetical list with a letter header over the first user of each initial. It
 * also supplies the pinned header for PinnedHeaderListView. Every letter is taken from
 * getSpellToCompare through StringUtil.getFirstLetter, in getView and in both header callbacks.
 * The list must already be sorted by that spelling, or the same letter can head several separate
 * sections.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.android.gmacs.widget.PinnedHeaderListView;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.utils.StringUtil;

import app.media.MediaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表数据适配器
 */
public class UserInfoAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    public Context context;
    /**
     * The empty default is replaced by the constructor's argument, which is kept by reference.
     */
    public List<UserInfo> users = new ArrayList<UserInfo>();

    public class UserInfoHolder {
        public NetworkImageView avatarView;
        public TextView nameView;
        public TextView separatorView;
    }

    public UserInfoAdapter(Context context, List<UserInfo> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserInfoHolder holder = null;
        if(convertView == null) {
            holder = new UserInfoHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gmacs_contact_list_item, parent, false);

            holder.avatarView = (NetworkImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_contact_name);
            holder.separatorView = (TextView) convertView.findViewById(R.id.tv_separator);
            convertView.setTag(holder);
        } else {
            holder = (UserInfoHolder) convertView.getTag();
        }

        UserInfo userInfo = users.get(position);
        holder.nameView.setText(userInfo.getNameToShow());
        // The avatar URL is sized to a square of AVATAR_SIZE, with the default avatar for loading
        // and failure.
        holder.avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar)
                .setImageUrl(MediaUtils.appendSizeParams(userInfo.getAvatar(), NetworkImageView.AVATAR_SIZE, NetworkImageView.AVATAR_SIZE));

        holder.separatorView.setVisibility(View.VISIBLE);

        String letter =  StringUtil.getFirstLetter(userInfo.getSpellToCompare());
        // The header shows on row 0 and wherever the letter changes from the row above. Example:
        // letters B, C, C show headers on rows 0 and 1 and hide the one on row 2.
        String preLetter = position - 1 >= 0 ? StringUtil.getFirstLetter(users.get(position - 1).getSpellToCompare()) : "";
        if (position == 0 || !letter.equals(preLetter)) {
            holder.separatorView.setText(letter);
            holder.separatorView.setVisibility(View.VISIBLE);
        } else {
            holder.separatorView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Sets the pinned header's text to the given row's letter. The alpha argument is ignored.
     */
    @Override
    public void configurePinnedHeader(View view, int position, int alpha) {
        UserInfo userInfo = users.get(position);
        String letter = StringUtil.getFirstLetter(userInfo.getSpellToCompare());
        ((TextView)view.findViewById(R.id.tv_separator)).setText(letter);
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // No users yields state 0.
        if(users.size() == 0){
            return 0;
        }

        String currentLetter = StringUtil.getFirstLetter(users.get(position).getSpellToCompare());
        // Example: letters B, C, C give 2 at position 0, 1 at position 1 and 2 at position 2. The
        // last row compares against "", so it returns 2 unless its own letter is empty.
        String nextLetter = position + 1 < users.size() ? StringUtil.getFirstLetter(users.get(position + 1).getSpellToCompare()) : "";
        // 下一项首字母不同时返回 2，否则返回 1
        if(!currentLetter.equals(nextLetter)){
            return 2;
        }else{
            return 1;
        }
    }
}
