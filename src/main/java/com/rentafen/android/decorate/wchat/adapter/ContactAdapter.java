/*
 * Binds contact items into rows showing an avatar, a name, a check icon and optional letter
 * headers, and also tells a pinned-header list where those headers fall. Rows are grouped by
 * StringUtil.getFirstLetter of each item's getSpell. getView shows a header on the first row of
 * each letter and draws a divider line only between rows of the same letter. an() classifies a
 * position by comparing it with the next row, and a() writes that position's letter into the
 * pinned header view. Check icons read the pre-checked and checked lists at bind time.
 */
package com.rentafen.android.decorate.wchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.gmacs.utils.l;
import com.android.gmacs.widget.NetworkImageView;
import com.android.gmacs.widget.PinnedHeaderListView;
import com.rentafen.android.decorate.wchat.R;
import com.rentafen.android.decorate.wchat.bean.BaseContactItem;
import com.common.gmacs.utils.StringUtil;

import java.util.List;

public class ContactAdapter<T extends BaseContactItem> extends BaseAdapter implements PinnedHeaderListView.a_2 {
    protected Context mContext;
    /**
     * A null list counts as empty in getCount and an, but getItemAt and getView index it directly.
     */
    protected List<T> items;
    /**
     * Both selection lists are kept as given, not copied, and are read again on every bind, so
     * changing them and then calling notifyDataSetChanged updates the icons.
     */
    protected List<T> preCheckedItems;
    protected List<T> checkedItems;
    private boolean showSeparators = true;

    public ContactAdapter(Context context, List<T> items, List<T> preCheckedItems, List<T> checkedItems) {
        this.mContext = context;
        this.items = items;
        this.preCheckedItems = preCheckedItems;
        this.checkedItems = checkedItems;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public T getItemAt(int index) {
        return items.get(index);
    }

    /**
     * Cached in the row's tag so that a recycled row skips the findViewById lookups.
     */
    private class ContactViewHolder {
        ImageView checkBox;
        NetworkImageView avatarView;
        TextView nameView;
        TextView separatorView;
        View separatorLine;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ContactViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ContactViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.wchat_group_add_list_item, viewGroup, false);
            holder.checkBox = view.findViewById(R.id.ic_check_box);
            holder.avatarView = view.findViewById(R.id.iv_avatar);
            holder.nameView = view.findViewById(R.id.tv_contact_name);
            holder.separatorView = view.findViewById(R.id.tv_separator);
            holder.separatorLine = view.findViewById(R.id.contact_item_line);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ContactViewHolder) view.getTag();
        }

        // A null entry is not bound, so its row is hidden instead of showing a recycled view's data.
        T item = items.get(i);
        if (item == null) {
            view.setVisibility(View.INVISIBLE);
            return view;
        }

        // The row may have been hidden by an earlier bind to a null entry, so visibility has to be
        // restored here.
        view.setVisibility(View.VISIBLE);
        holder.nameView.setText(item.getDisplayName());

        holder.avatarView.bh(R.drawable.gmacs_ic_default_avatar).bi(R.drawable.gmacs_ic_default_avatar).setImageUrl(l.f(item.getAvatarUrl(), NetworkImageView.agP, NetworkImageView.agP));

        if (showSeparators) {
            holder.separatorView.setVisibility(View.VISIBLE);
            //index首字母
            String currentKey = StringUtil.getFirstLetter(getSortKeyAt(i));
            String firstLetter = "";
            // The previous row's key is empty for row 0, and getSortKeyAt also returns empty for a
            // null neighbour.
            int indexLast = i - 1;
            if (indexLast >= 0) {
                firstLetter = StringUtil.getFirstLetter(getSortKeyAt(indexLast));
            }
            //是否显示字母
            if (i == 0 || !currentKey.equals(firstLetter)) {
                holder.separatorView.setText(currentKey);
                holder.separatorView.setVisibility(View.VISIBLE);
            } else {
                holder.separatorView.setVisibility(View.GONE);
            }

            //是否显示分隔线
            if (!currentKey.equals(firstLetter)) {
                holder.separatorLine.setVisibility(View.GONE);
            }else{
                holder.separatorLine.setVisibility(View.VISIBLE);
            }
        } else {
            holder.separatorView.setVisibility(View.GONE);
            holder.separatorLine.setVisibility(View.VISIBLE);
        }

        // Pre-checked takes priority, so an item in both lists gets the pre-checked icon.
        if (isPreChecked(item)) {
            holder.checkBox.setImageResource(R.drawable.wchat_ic_group_add_prechecked);
        } else if (isChecked(item)) {
            holder.checkBox.setImageResource(R.drawable.wchat_ic_group_add_checked);
        } else {
            holder.checkBox.setImageResource(R.drawable.wchat_ic_group_add_unchecked);
        }
        return view;
    }

    /**
     * Returns an empty key for an out-of-range index or a null item, so neighbour lookups never
     * throw.
     */
    private String getSortKeyAt(int i) {
        if (i >= 0 && i < getCount()) {
            T item = getItemAt(i);
            return item != null ? item.getSpell() : "";
        }
        return "";
    }

    private boolean isChecked(T item) {
        return containsItem(checkedItems, item);
    }

    public boolean isPreChecked(T item) {
        return containsItem(preCheckedItems, item);
    }

    /**
     * Linear scan using each list entry's equals; a null or empty list gives false.
     */
    private boolean containsItem(List<T> list, T target) {
        if (list != null && list.size() > 0) {
            for (T item : list) {
                if (item.equals(target)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does not refresh the list; call notifyDataSetChanged for rows already shown.
     */
    public void setShowSeparators(boolean showSeparators) {
        this.showSeparators = showSeparators;
    }

    @Override
    public int an(int position) {
        //分割线的判断
        int count = items != null ? items.size() : 0;
        if (count == 0 || position >= count) {
            return 0;
        }

        T itemCurrent = items.get(position);
        if (itemCurrent != null && itemCurrent.value != null) {
            String key = StringUtil.getFirstLetter(itemCurrent.getSpell());

            T itemNext = null;
            int newPosition = position + 1;
            if (newPosition < count) {
                itemNext = items.get(newPosition);
            }
            String nextKey = "";
            if (itemNext != null && itemNext.value != null) {
                // The next row's spell is read only when it and its value are non-null; otherwise
                // its key stays empty.
                nextKey = itemNext.getSpell();
            }
            nextKey = newPosition >= items.size() ? "" : StringUtil.getFirstLetter(nextKey);
            if (!key.equals(nextKey)) {
                return 2;
            }

        }
        return 1;
    }

    @Override
    public void a(View headerView, int position, int alpha) {
        BaseContactItem baseContactItem = items.get(position);
        if (baseContactItem != null) {
            //分割线的判断
            String key = StringUtil.getFirstLetter(baseContactItem.getSpell());
            ((TextView) headerView.findViewById(com.android.gmacs.R.id.tv_separator)).setText(key);
        }
    }
}
