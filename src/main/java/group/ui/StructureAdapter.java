/*
 * Shows StructureInfo entries, each wrapped in a StructureListItem built on construction or by
 * updateStructures. Entries of type 1 get an arrow and a centred name. All other entries get an
 * avatar, an optional check icon and optional group text. The check icon reads preCheckedItems and
 * selectedItems, which updateCheckedItems stores only when showCheckBox is set. Rows are inflated
 * from DeviceUtil.appContext rather than the parent's context.
 */
package group.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.WChatClient;
import com.dortefen.wchat.R;
import com.dortefen.wchat.response.StructureResponseInfo;

import app.media.DeviceUtil;
import app.media.MediaUtils;
import app.media.UiUtil;

import com.rentafen.android.decorate.wchat.bean.BaseContactItem;
import com.rentafen.android.decorate.wchat.bean.StructureListItem;

import java.util.ArrayList;
import java.util.List;

public class StructureAdapter extends BaseAdapter {
    public WChatClient client;
    public LayoutInflater inflater;
    public List<StructureListItem> structures;
    /**
     * Null until updateCheckedItems stores them; getView checks for null before calling contains.
     */
    public List<BaseContactItem> preCheckedItems, selectedItems;
    /**
     * Stays false when the three-argument constructor is used, which hides every check icon.
     */
    public boolean showCheckBox;
    public boolean showGroupText;

    public final class StructureViewHolder {
        public TextView name;
        public TextView groupText;
        public NetworkImageView avatar;
        public ImageView arrow;

        public ImageView checkBox;
    }

    public StructureAdapter(WChatClient client, List<StructureResponseInfo.StructureInfo> infos, boolean showGroupText) {
        this.client = client;
        this.structures = new ArrayList<>();
        // infos must be non-null; each entry is wrapped in order.
        for (StructureResponseInfo.StructureInfo info : infos) {
            structures.add(new StructureListItem(info));
        }
        this.showGroupText = showGroupText;
        inflater = LayoutInflater.from(DeviceUtil.appContext);
    }

    public StructureAdapter(WChatClient client, List<StructureResponseInfo.StructureInfo> infos, boolean showGroupText, boolean showCheckBox) {
        this.client = client;
        this.structures = new ArrayList<>();
        for (StructureResponseInfo.StructureInfo info : infos) {
            structures.add(new StructureListItem(info));
        }
        this.showGroupText = showGroupText;
        this.showCheckBox = showCheckBox;
        inflater = LayoutInflater.from(DeviceUtil.appContext);
    }

    public void updateCheckedItems(List<BaseContactItem> preCheckedItems, List<BaseContactItem> selectedItems) {
        // When check boxes are hidden the new lists are ignored. Nothing is redrawn here, so the
        // icons change on the next bind.
        if (showCheckBox) {
            this.preCheckedItems = preCheckedItems;
            this.selectedItems = selectedItems;
        }
    }

    public void updateStructures(List<StructureResponseInfo.StructureInfo> structures) {
        // An existing list is cleared and refilled in place rather than replaced, then
        // notifyDataSetChanged redraws the rows.
        if (this.structures == null) {
            this.structures = new ArrayList<>();
        } else {
            this.structures.clear();
        }
        for (StructureResponseInfo.StructureInfo info : structures) {
            this.structures.add(new StructureListItem(info));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return structures != null ? structures.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when structures is null, and getCount is 0 in that case.
        return structures != null ? structures.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StructureViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wchat_listitem_structure, parent, false);
            viewHolder = new StructureViewHolder();
            viewHolder.avatar = convertView.findViewById(R.id.avatar);
            viewHolder.name = convertView.findViewById(R.id.name);
            viewHolder.arrow = convertView.findViewById(R.id.arrow);
            viewHolder.checkBox = convertView.findViewById(R.id.is_selected);
            viewHolder.groupText = convertView.findViewById(R.id.group_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StructureViewHolder) convertView.getTag();
        }

        final StructureListItem item = (StructureListItem) getItem(position);
        StructureResponseInfo.StructureInfo info = item.info;

        // Type 1 rows hide the avatar, check icon and group text, show the arrow, and centre the
        // name vertically.
        if (info.type == 1) {
            viewHolder.avatar.setVisibility(View.GONE);
            viewHolder.arrow.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.groupText.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams)viewHolder.name.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            viewHolder.avatar.setVisibility(View.VISIBLE);
            viewHolder.avatar.setDefaultImageResId(com.dortefen.wchat.R.drawable.gmacs_ic_default_avatar)
                    .setErrorImageResId(com.dortefen.wchat.R.drawable.gmacs_ic_default_avatar).setImageUrl(MediaUtils.appendSizeParams(info.avatar, NetworkImageView.DEFAULT_SIZE, NetworkImageView.DEFAULT_SIZE));
            // The icon is reset first so a reused row never keeps an earlier row's icon when check
            // boxes are off.
            viewHolder.checkBox.setImageResource(R.drawable.wchat_btn_radio_unselected);
            if (!showCheckBox) {
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.groupText.setVisibility(View.GONE);
            } else {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                // The current user's own entry always shows the pre-checked icon. Other entries
                // show pre-checked over selected over unselected, with contains comparing the
                // StructureListItem against BaseContactItem entries by equals.
                if (!client.isSelf(item.getId(), item.getSource())) {
                    if (preCheckedItems != null && preCheckedItems.contains(item)) {
                        viewHolder.checkBox.setImageResource(R.drawable.wchat_ic_group_add_prechecked);
                    } else if (selectedItems != null && selectedItems.contains(item)) {
                        viewHolder.checkBox.setImageResource(R.drawable.wchat_btn_radio_selected);
                    } else {
                        viewHolder.checkBox.setImageResource(R.drawable.wchat_btn_radio_unselected);
                    }
                } else {
                    viewHolder.checkBox.setImageResource(R.drawable.wchat_ic_group_add_prechecked);
                }
                // The check icon's left margin is 10dp when group text is shown and 25.5dp when it
                // is not.
                if (showGroupText) {
                    ((RelativeLayout.LayoutParams)viewHolder.checkBox.getLayoutParams()).leftMargin = UiUtil.dpToPx(10f);
                } else {
                    ((RelativeLayout.LayoutParams)viewHolder.checkBox.getLayoutParams()).leftMargin = UiUtil.dpToPx(25.5f);
                }
            }

            // These layout params are edited in place on reused views, so each branch sets
            // CENTER_VERTICAL explicitly; passing 0 removes the rule.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewHolder.name.getLayoutParams();
            if (showGroupText) {
                viewHolder.groupText.setVisibility(View.VISIBLE);
                viewHolder.groupText.setText(info.groupText);
                layoutParams.topMargin = UiUtil.dpToPx(9f);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            } else {
                viewHolder.groupText.setVisibility(View.GONE);
                layoutParams.topMargin = UiUtil.dpToPx(17f);
                layoutParams.bottomMargin = UiUtil.dpToPx(17f);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }

            viewHolder.arrow.setVisibility(View.GONE);
        }

        // With group text the name reads name plus userName in brackets; for example, name "Team"
        // and userName "t1" give "Team (t1)".
        if (!showGroupText) {
            viewHolder.name.setText(info.name);
        } else {
            viewHolder.name.setText(info.name + " (" + info.userName + ")");
        }
        return convertView;
    }
}
