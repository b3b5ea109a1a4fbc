/*
 * Lists public contacts as rows of avatar and user name, reusing the contact row layout and
 * caching the two views in a holder stored as the row's tag.
 */
package com.android.gmacs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.gmacs.R;
import app.media.MediaUtils;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.parse.pubcontact.PublicContactInfo;

import java.util.ArrayList;
import java.util.List;

public class PublicContactAdapter extends BaseAdapter {
    private List<PublicContactInfo> contacts = new ArrayList<PublicContactInfo>();

    private Context mContext;

    /**
     * Keeps the caller's list itself, not a copy, so changes to it show once the adapter is
     * notified, and a null list makes getCount throw.
     */
    public PublicContactAdapter(Context context, List<PublicContactInfo> p) {
        this.mContext = context;
        this.contacts = p;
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
        PublicContactViewHolder viewHolder = null;
        // Only the name and avatar views are looked up and bound; this adapter changes no other
        // view in the shared contact row layout.
        if (convertView == null) {
            viewHolder = new PublicContactViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gmacs_contact_list_item, parent, false);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_contact_name);
            viewHolder.avatarView = (NetworkImageView) convertView.findViewById(R.id.iv_avatar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PublicContactViewHolder) convertView.getTag();
        }
        // The avatar size is appended to the URL before loading, and the default avatar stands in
        // while loading and on error.
        viewHolder.avatarView
                .setDefaultImageResId(R.drawable.gmacs_ic_default_avatar)
                .setErrorImageResId(R.drawable.gmacs_ic_default_avatar)
                .setImageUrl(MediaUtils.appendSizeParams(contacts.get(position).getAvatar(),
                                                             NetworkImageView.AVATAR_SIZE,
                                                             NetworkImageView.AVATAR_SIZE));
        viewHolder.nameView.setText(contacts.get(position).getUser_name());
        return convertView;
    }


    private class PublicContactViewHolder {
        NetworkImageView avatarView;
        TextView nameView;
    }
}
