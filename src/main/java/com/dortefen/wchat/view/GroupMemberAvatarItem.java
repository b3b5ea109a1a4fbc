/*
 * Grid cell for the group member strip. Each item is either a member, whose avatar is loaded from
 * the network, or an add or delete button that shows a fixed icon. createView inflates the cell
 * layout and binds it at once, and bindView can be called again on an existing view. Each bound
 * view carries its item as its tag, so code holding the view can get back to the item.
 */
package com.dortefen.wchat.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.parse.contact.GroupMember;
import com.dortefen.wchat.R;
import app.media.MediaUtils;
import app.media.UiUtil;

public class GroupMemberAvatarItem implements GridItem {

    /**
     * Cell kinds for type. A member item keeps the default 0, so it is TYPE_MEMBER.
     */
    public static final int TYPE_MEMBER = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_DELETE = 2;

    public GroupMember member;
    public int type;

    /**
     * Leaves type at its default 0, which is TYPE_MEMBER, so bindView reads member.
     */
    public GroupMemberAvatarItem(GroupMember member) {
        this.member = member;
    }

    /**
     * For add and delete cells; member stays null here, so this constructor must not be given
     * TYPE_MEMBER.
     */
    public GroupMemberAvatarItem(int type) {
        this.type = type;
    }

    @Override
    public void bindView(View view) {
        NetworkImageView avatar = (NetworkImageView) view.findViewById(R.id.group_member_avatar);
        view.setTag(this);
        switch (type) {
            case TYPE_MEMBER:
                String url = member.getAvatar();
                member.getNameToShow();
                // Requests an image sized to 50dp, converted to pixels, in both directions, using
                // the default avatar as the placeholder and on error.
                avatar.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar)
                        .setImageUrl(MediaUtils.appendSizeParams(url, UiUtil.dpToPx(50.0F), UiUtil.dpToPx(50.0F)));
                break;
            case TYPE_ADD:
                // Passing a null URL leaves the default icon as the displayed image.
                avatar.setDefaultImageResId(R.drawable.wchat_ic_group_member_add).setImageUrl(null);
                break;
            case TYPE_DELETE:
                avatar.setDefaultImageResId(R.drawable.wchat_ic_group_member_delete).setImageUrl(null);
                break;
            default:
                break;
        }
    }

    @Override
    public View createView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.wchat_group_member_item_layout, container, false);
        bindView(view);
        return view;
    }

}
