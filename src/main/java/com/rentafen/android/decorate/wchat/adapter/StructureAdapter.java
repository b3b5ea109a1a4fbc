/*
 * Shows an organisation structure list in which each contact is either a department (type 1),
 * drawn with a name and an arrow, or a person, drawn with an avatar and, when selectable, a check
 * icon. Incoming Contact2 entries are wrapped in StructureItemWrapper in the constructors and in
 * updateItems. Check state comes from the lists given through setCheckedLists. The compact flag
 * switches persons to a denser layout with a nickname line, and appends the user name to every
 * row's name. Because rows are recycled, getView sets each part's visibility, the name's vertical
 * centering and the divider's left alignment on every bind.
 */
package com.rentafen.android.decorate.wchat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.utils.j;
import com.android.gmacs.utils.l;
import com.android.gmacs.utils.r;
import com.android.gmacs.widget.NetworkImageView;
import com.rentafen.android.decorate.wchat.R;
import com.rentafen.android.decorate.wchat.bean.BaseContactItem;
import com.rentafen.android.decorate.wchat.bean.StructureItemWrapper;
import com.rentafen.android.decorate.wchat.model2.ContactListResponse;
import com.common.gmacs.core.WChatClient;

import java.util.ArrayList;
import java.util.List;

public class StructureAdapter extends BaseAdapter {

    /**
     * Built once in each constructor and used to inflate every new row.
     */
    private LayoutInflater inflater;

    private List<StructureItemWrapper> structureItems;

    /**
     * Set only through setCheckedLists while selectable; otherwise they stay null, and getView
     * treats null as "not in the list".
     */
    private List<BaseContactItem> preCheckedItems;
    private List<BaseContactItem> checkedItems;

    private WChatClient wchatClient;

    private boolean compact;
    /**
     * False when the three-argument constructor is used, which hides all check icons.
     */
    private boolean selectable;

    /**
     * Copies each entry into a new wrapper, so later changes to the passed list do not show until
     * updateItems. A null list throws in the loop.
     */
    public StructureAdapter(WChatClient wchatClient, List<ContactListResponse.Contact2> structureItems, boolean compact) {
        this.wchatClient = wchatClient;
        this.structureItems = new ArrayList<>();
        for (ContactListResponse.Contact2 item : structureItems) {
            this.structureItems.add(new StructureItemWrapper(item));
        }
        this.compact = compact;
        inflater = LayoutInflater.from(r.appContext);
    }

    public StructureAdapter(WChatClient wchatClient, List<ContactListResponse.Contact2> structureItems, boolean compact, boolean selectable) {
        this.wchatClient = wchatClient;
        this.structureItems = new ArrayList<>();
        for (ContactListResponse.Contact2 item : structureItems) {
            this.structureItems.add(new StructureItemWrapper(item));
        }
        this.compact = compact;
        this.selectable = selectable;
        inflater = LayoutInflater.from(r.appContext);
    }

    /**
     * Rebuilds the wrappers in the same list object, then refreshes the view; a null data list
     * throws after clearing.
     */
    public void updateItems(List<ContactListResponse.Contact2> data) {
        if (structureItems == null) {
            structureItems = new ArrayList<>();
        } else {
            structureItems.clear();
        }

        for (ContactListResponse.Contact2 contact : data) {
            structureItems.add(new StructureItemWrapper(contact));
        }
        notifyDataSetChanged();
    }

    /**
     * Ignored when the adapter is not selectable. The lists are kept by reference, and nothing is
     * redrawn until notifyDataSetChanged is called.
     */
    public void setCheckedLists(List<BaseContactItem> prechecked, List<BaseContactItem> checked) {
        if (selectable) {
            this.preCheckedItems = prechecked;
            this.checkedItems = checked;
        }
    }

    @Override
    public int getCount() {
        if (structureItems != null) {
            return structureItems.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (structureItems != null) {
            return structureItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StructureViewHolder holder;
        if (convertView != null) {
            holder = (StructureViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.wchat_listitem_structure, parent, false);
            holder = new StructureViewHolder();
            holder.avatarView = convertView.findViewById(R.id.avatar);
            holder.nameView = convertView.findViewById(R.id.name);
            holder.arrowView = convertView.findViewById(R.id.arrow);
            holder.selectView = convertView.findViewById(R.id.is_selected);
            holder.groupTextView = convertView.findViewById(R.id.group_text);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        }

        StructureItemWrapper item = (StructureItemWrapper) getItem(position);
        ContactListResponse.Contact2 contact = item.value;

        if (contact.type == 1) {  //部门
            holder.avatarView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.groupTextView.setVisibility(View.GONE);
            holder.selectView.setVisibility(View.GONE);
            // Rules are added to the row's own layout params; a row reused from a person row may
            // have lost centering, so it is added again here.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.nameView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);  //加上nameView垂直居中
            RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
            dividerParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.name);  //分隔线与名称左对齐
        } else {  //个人
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.bh(R.drawable.gmacs_ic_default_avatar).bi(R.drawable.gmacs_ic_default_avatar)
                    .setImageUrl(l.f(contact.avatar, NetworkImageView.agP, NetworkImageView.agP));

            // The icon is reset first so a recycled row does not carry an earlier check image,
            // even when the icon is then hidden.
            holder.selectView.setImageResource(R.drawable.wchat_ic_group_add_unchecked);
            if (!selectable) { //不可选的人员,不显示选择框
                holder.selectView.setVisibility(View.GONE);
                holder.groupTextView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
                dividerParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.avatar);
            } else {
                RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
                dividerParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.is_selected);
                holder.selectView.setVisibility(View.VISIBLE);
                // The current user's row always shows the pre-checked icon. For other rows,
                // pre-checked wins over checked.
                if (!wchatClient.isSelf(item.getId(), item.getSource())) {
                    // contains compares the wrapper with the list entries through equals.
                    if (preCheckedItems != null && preCheckedItems.contains(item)) {
                        holder.selectView.setImageResource(R.drawable.wchat_ic_group_add_prechecked);
                    } else if (checkedItems != null && checkedItems.contains(item)) {
                        holder.selectView.setImageResource(R.drawable.wchat_ic_group_add_checked);
                    } else {
                        holder.selectView.setImageResource(R.drawable.wchat_ic_group_add_unchecked);
                    }
                } else {
                    holder.selectView.setImageResource(R.drawable.wchat_ic_group_add_prechecked);
                }
                // The check icon's left margin is j.i(10.0F) in compact mode and j.i(25.5F)
                // otherwise.
                if (compact) {
                    RelativeLayout.LayoutParams selectParams = (RelativeLayout.LayoutParams) holder.selectView.getLayoutParams();
                    selectParams.leftMargin = j.i(10.0F);
                } else {
                    RelativeLayout.LayoutParams selectParams = (RelativeLayout.LayoutParams) holder.selectView.getLayoutParams();
                    selectParams.leftMargin = j.i(25.5F);
                }
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.nameView.getLayoutParams();
            // In compact mode the nickname line is shown, and the name loses its vertical
            // centering (addRule with 0 clears the rule) and sits under a top margin instead.
            if (compact) {
                holder.groupTextView.setVisibility(View.VISIBLE);
                holder.groupTextView.setText(contact.nickname);
                layoutParams.topMargin = j.i(9.0F);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            } else {  //垂直居中
                holder.groupTextView.setVisibility(View.GONE);
                layoutParams.topMargin = j.i(17.0F);
                layoutParams.bottomMargin = j.i(17.0F);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            holder.arrowView.setVisibility(View.GONE);
        }

        // Compact rows add the user name in parentheses, for example name A and user name a1 give
        // "A (a1)". Department rows get this suffix too.
        if (!compact) {
            holder.nameView.setText(contact.name);
        } else {
            holder.nameView.setText(contact.name + " (" + contact.userName + ")");
        }

        // Only the last row hides its divider; with 5 items, that is position 4.
        if (position == structureItems.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holder kept in the row's tag; each field is looked up once when the row is inflated.
     */
    private final class StructureViewHolder {
        NetworkImageView avatarView;
        View divider;
        TextView nameView;
        ImageView selectView;
        TextView groupTextView;
        ImageView arrowView;
    }
}
