/*
 * Binds a list of public contacts to rows that show a resized avatar and the contact's user name,
 * reusing the contact-list row layout. Row views are cached in a PublicContactHolder set as each
 * row's tag. The contacts field starts as an empty ArrayList, but the constructor replaces it with
 * the caller's list, which is then read directly.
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
import com.common.gmacs.parse.pubcontact.PublicContactInfo;

import app.media.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class PublicContactAdapter extends BaseAdapter {

    public Context context;
    public List<PublicContactInfo> contacts = new ArrayList<PublicContactInfo>();

    /**
     * Holds one row's name and avatar views so recycled rows skip findViewById.
     */
    public class PublicContactHolder {
        public TextView nameView;
        public NetworkImageView avatarView;
    }

    public PublicContactAdapter(Context context, List<PublicContactInfo> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PublicContactHolder holder = null;
        if(convertView == null) {
            holder = new PublicContactHolder();
            // This layout also contains tv_separator and iv_selected_member. This adapter never
            // sets them, so they keep the layout's own state.
            convertView = LayoutInflater.from(context).inflate(R.layout.gmacs_contact_list_item, parent, false);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_contact_name);
            holder.avatarView = (NetworkImageView) convertView.findViewById(R.id.iv_avatar);
            convertView.setTag(holder);
        } else {
            holder = (PublicContactHolder) convertView.getTag();
        }

        // The avatar URL gets size parameters for a square of AVATAR_SIZE. The default avatar
        // shows while loading and on error.
        holder.avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar).
                setImageUrl(MediaUtils.appendSizeParams(contacts.get(position).getAvatar(), NetworkImageView.AVATAR_SIZE, NetworkImageView.AVATAR_SIZE));
        holder.nameView.setText(contacts.get(position).getUser_name());
        return convertView;
    }
}
