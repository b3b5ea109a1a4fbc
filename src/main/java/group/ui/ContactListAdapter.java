/*
 * Feeds a list of contacts that groups rows under letter separators and marks each contact as
 * pre-checked, selected or unselected. getView reuses rows through ContactViewHolder and binds
 * name and avatar. It shows a separator only on the first row of each letter run, by comparing the
 * letter of this row with the row above, so items are expected in spelling-key order.
 * getPinnedHeaderState and configurePinnedHeader read the same items list to drive the pinned
 * header. The check icon is read from the caller's lists on every bind, so list changes show once
 * rows are rebound.
 */
package group.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.android.gmacs.widget.PinnedHeaderListView;
import com.common.gmacs.utils.StringUtil;

import app.media.MediaUtils;

import com.rentafen.android.decorate.wchat.bean.BaseContactItem;

import java.util.List;

public class ContactListAdapter<T extends BaseContactItem> extends BaseAdapter implements
        PinnedHeaderListView.PinnedHeaderAdapter {

    /**
     * When false, getView hides every separator. setShowSeparator only sets this flag, so the
     * change shows on the next bind.
     */
    public boolean showSeparator = true;

    /**
     * Caches a row's child views in the row's tag so that reused rows skip findViewById.
     */
    public class ContactViewHolder {
        public ImageView checkBox;
        public NetworkImageView avatar;
        public TextView name;
        public TextView separator;
    }

    public Context context;
    /**
     * items drives the rows. preCheckedItems and selectedItems are only searched through
     * containsItem, which matches by equals and treats a null or empty list as holding nothing.
     */
    public List<T> items, preCheckedItems, selectedItems;

    public ContactListAdapter(Context context, List<T> items, List<T> preCheckedItems, List<T> selectedItems) {
        this.context = context;
        this.items = items;
        this.preCheckedItems = preCheckedItems;
        this.selectedItems = selectedItems;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        BaseContactItem item = items.get(position);
        if (item != null) {
            String name = item.getSpell();
            // The header gets the same first letter that getView puts in the row separators.
            String letter = StringUtil.getFirstLetter(name);
            TextView textView = (TextView) header.findViewById(R.id.tv_separator);
            textView.setText(letter);
        }
    }

    /**
     * Returns 0 when there is no item at the position, 2 when the next item starts
     * with another letter, otherwise 1.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        int count = items != null ? items.size() : 0;
        // A null or empty list, or a position past the end, means state 0 (no header).
        if (count == 0 || position >= count) {
            return 0;
        }

        BaseContactItem item = items.get(position);
        String curFirstLetter;
        if (item != null && item.getSpell() != null) {
            String name = item.getSpell();
            curFirstLetter = StringUtil.getFirstLetter(name);
        } else {
            // A null item or a missing spelling key falls back to state 1.
            return 1;
        }

        int nextPosition = position + 1;
        BaseContactItem nextItem = nextPosition < count ? items.get(nextPosition) : null;
        String nextName = nextItem != null && nextItem.getSpell() != null ? nextItem.getSpell() : "";
        // At the last row nextFirstLetter stays empty, so any non-empty current letter differs and
        // the state is 2. Example: if rows 0 and 1 share a letter and row 2 starts another,
        // position 0 returns 1 and position 1 returns 2.
        String nextFirstLetter = nextPosition < items.size() ? StringUtil.getFirstLetter(nextName) : "";

        if (!curFirstLetter.equals(nextFirstLetter)) {
            return 2;
        }

        return 1;
    }

    /**
     * Linear scan calling equals on each element, run on every row bind; a null or empty list
     * returns false.
     */
    public final boolean containsItem(List<T> dataList, T item) {
        if (dataList != null && dataList.size() > 0) {
            for (T contactItem : dataList) {
                if (contactItem.equals(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the sort key of the item at the position, or an empty string when the
     * position is out of range or holds a null entry.
     */
    public final String getFirstLetterAt(int position) {
        String result = "";
        // The range check lets getView look at the row above without its own bounds test.
        if (position >= 0 && position < getCount() && getItem(position) != null) {
            result = getItem(position).getSpell();
        }
        return result;
    }

    public final boolean isSelected(T item) {
        return containsItem(selectedItems, item);
    }

    public boolean isPreChecked(T item) {
        return containsItem(preCheckedItems, item);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Row position is used as the id, so ids are not stable when items change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ContactViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    com.dortefen.wchat.R.layout.wchat_group_add_silent_member_list_item, parent, false);
            viewHolder.checkBox = convertView.findViewById(com.dortefen.wchat.R.id.ic_check_box);
            viewHolder.avatar = convertView.findViewById(com.dortefen.wchat.R.id.iv_avatar);
            viewHolder.name = convertView.findViewById(com.dortefen.wchat.R.id.tv_contact_name);
            viewHolder.separator = convertView
                    .findViewById(com.dortefen.wchat.R.id.tv_separator);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }

        T item = items.get(position);

        // A null entry is not bound, so its row is hidden instead of showing a recycled view's data.
        if (item == null) {
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        }

        // A reused view may have been made invisible for a null entry, so visibility is restored
        // before binding.
        convertView.setVisibility(View.VISIBLE);
        viewHolder.name.setText(item.getDisplayName());

        // The default avatar shows while loading and again on failure; the URL gets square
        // DEFAULT_SIZE parameters appended.
        viewHolder.avatar.setDefaultImageResId(com.dortefen.wchat.R.drawable.gmacs_ic_default_avatar)
                .setErrorImageResId(com.dortefen.wchat.R.drawable.gmacs_ic_default_avatar).setImageUrl(MediaUtils.appendSizeParams(item.getAvatarUrl(), NetworkImageView.DEFAULT_SIZE, NetworkImageView.DEFAULT_SIZE));

        if (showSeparator) {
            viewHolder.separator.setVisibility(View.VISIBLE);
            // getFirstLetterAt returns the whole spelling key, which getFirstLetter reduces to the
            // letter compared with the previous row.
            final String currentStr = StringUtil.getFirstLetter(getFirstLetterAt(position));
            final String previewStr = position - 1 >= 0 ? StringUtil
                    .getFirstLetter(getFirstLetterAt(position - 1)) : "";
            // Example: rows with letters A, A, B show separators on rows 0 and 2 only. Row 1 must
            // be set to GONE explicitly because a reused view may still show one.
            if (position == 0 || !currentStr.equals(previewStr)) {
                viewHolder.separator.setText(currentStr);
                viewHolder.separator.setVisibility(View.VISIBLE);
            } else {
                viewHolder.separator.setVisibility(View.GONE);
            }
        } else {
            viewHolder.separator.setVisibility(View.GONE);
        }

        // The pre-checked state takes priority, so a contact in both lists shows the pre-checked
        // icon.
        if (isPreChecked(item)) {
            viewHolder.checkBox.setImageResource(com.dortefen.wchat.R.drawable.wchat_ic_group_add_prechecked);
        } else {
            if (isSelected(item)) {
                viewHolder.checkBox.setImageResource(com.dortefen.wchat.R.drawable.wchat_btn_radio_selected);
            } else {
                viewHolder.checkBox.setImageResource(com.dortefen.wchat.R.drawable.wchat_btn_radio_unselected);
            }
        }
        return convertView;
    }

    public void setShowSeparator(boolean showSeparator) {
        this.showSeparator = showSeparator;
    }
}
