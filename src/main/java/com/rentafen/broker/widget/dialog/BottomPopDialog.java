/*
 * Shows a full-width dialog pinned to the bottom of the window that lists ChoiceItem rows in a
 * ListView and reports the index of the picked row to an OnChoiceListener. The constructor
 * inflates the layout and wires every click handler. Callers then chain setItems (which fixes the
 * mode), optionally setTitle and select, then setListener, and finally show. In select mode (type
 * 1) a tap only moves the highlight, and the top bar's ok button delivers selectedIndex; in action
 * mode (type 2) a tap reports the row at once and closes the dialog. The adapter reads the shared
 * items list and type field each time it draws a row.
 */
package com.rentafen.broker.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.dialog.model.ChoiceItem;
import ui.dialog.DialogWindowUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

/**
 * 底部弹窗
 */

public class BottomPopDialog {

    private TextView cancelView, titleView, okView;
    private ListView choicesList;
    private List<ChoiceItem> items;
    private RelativeLayout topLayout;
    private TextView bottomCancelView;

    public static int TYPE_SELECT = 1;
    public static int TYPE_ACTION = 2;
    /**
     * Starts at 2, so the layout configured in the constructor is the action layout until setItems
     * changes it.
     */
    private int type = 2;

    private Context context;
    private ChoiceAdapter adapter;
    private Dialog dialog;
    private OnChoiceListener listener;
    /**
     * Row reported by the ok button; it stays 0 if the user presses ok without tapping a row and
     * select was never called, so row 0 is reported.
     */
    private int selectedIndex = 0;
    private View rootView;

    public BottomPopDialog(Context context) {
        this.context = context;
        initView();
        // initView must run first because it creates rootView, which becomes the dialog's content
        // here.
        dialog = new Dialog(context, R.style.dialog_no_title_full_screen);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(rootView);
        // Gravity.BOTTOM with match-parent width and wrap-content height keeps the sheet on the
        // bottom edge and only as tall as its rows.
        DialogWindowUtils.setWindowPositionAndSize(dialog, Gravity.BOTTOM, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * 初始化布局
     */
    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_bottom_pop, null);
        bottomCancelView = rootView.findViewById(R.id.bottomCancel);
        okView = rootView.findViewById(R.id.ok);
        cancelView = rootView.findViewById(R.id.cancel);
        titleView = rootView.findViewById(R.id.title);
        choicesList = rootView.findViewById(R.id.choices_lv);
        topLayout = rootView.findViewById(R.id.topLay);

        adapter = new ChoiceAdapter();
        choicesList.setAdapter(adapter);
        // type is always 2 at this point, so the bottom cancel button shows and the top bar hides;
        // setItems repeats this switch with the real mode.
        switch (type) {
            case 1:
                bottomCancelView.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                break;

            case 2:
                bottomCancelView.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        choicesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                WmdaAgent.onItemClick(adapterView, view, position, l);
                // Recorded in both modes, so in select mode the ok button later reports the last
                // tapped row.
                selectedIndex = position;
                switch (type) {
                    case 1:
                        // Clears every other item's flag so only one row is marked; the redraw
                        // then lets getView pass the flag to each row's text view.
                        setSelected(position);
                        adapter.notifyDataSetChanged();

                        break;

                    case 2:
                        // With no listener the tap does nothing visible and the dialog stays open.
                        if (listener != null) {
                            listener.onChoiceSelected(position);
                            dismiss();
                        }
                        break;
                }
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                if (listener != null) {
                    listener.onChoiceSelected(selectedIndex);
                }
                // Closes even when no listener is set.
                dismiss();
            }
        });


        bottomCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                dismiss();
            }
        });
    }

    public BottomPopDialog setCanceledOnTouchOutside(boolean isCancelable) {
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    /**
     * 设置监听
     *
     * @param listener
     * @return
     */
    public BottomPopDialog setListener(OnChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置弹窗的条目
     *
     * @param items
     * @return
     */
    public BottomPopDialog setItems(List<ChoiceItem> items, int type) {
        this.items = items;
        this.type = type;
        // Same visibility switch as initView; any value other than 1 or 2 leaves the current
        // visibility as it was.
        switch (type) {
            case 1:
                bottomCancelView.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                break;

            case 2:
                bottomCancelView.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * 设置title，仅用在选择器中
     *
     * @param title
     * @return
     */
    public BottomPopDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            // Depends on setItems having been called with type 1 first; otherwise the title is
            // ignored.
            if (type == TYPE_SELECT) {
                titleView.setText(title);
            }
        }
        return this;
    }

    /**
     * 设置默认选中项
     *
     * @param index
     * @return
     */
    public BottomPopDialog select(int index) {
        // Example: with three items and index 1, items 0 and 2 are cleared, item 1 is marked, and
        // ok will report 1; an index outside the list clears all flags and leaves selectedIndex
        // unchanged.
        if (type == 1 && items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (i == index) {
                    items.get(i).setSelected(true);
                    selectedIndex = index;
                } else {
                    items.get(i).setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    public void show() {
        // This guard and the one in dismiss turn repeated show or dismiss calls into no-ops.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    private void setSelected(int index) {
        // Unlike select, this leaves selectedIndex alone because the click handler sets it before
        // calling here; items must be non-null.
        for (int i = 0; i < items.size(); i++) {
            if (i == index) {
                items.get(i).setSelected(true);
            } else {
                items.get(i).setSelected(false);
            }
        }
    }

    public interface OnChoiceListener {
        void onChoiceSelected(int index);
    }


    public class ChoiceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list yields an empty ListView, which is how the dialog looks before setItems.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            String content = items.get(i).getContent();
            ItemHolder holder;
            // Recycled rows already carry an ItemHolder in their tag, so the two text views are
            // looked up only once per row view.
            if (view == null) {
                holder = new ItemHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_bottom_pop, null);
                TextView contentTv = view.findViewById(R.id.item_content_tv);
                TextView aboutTv = view.findViewById(R.id.item_about_tv);
                holder.contentView = contentTv;
                holder.aboutView = aboutTv;
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }
            holder.contentView.setText(content);
            boolean selected = items.get(i).isSelected();
            // Only select mode pushes the item's flag to the text view's selected state; action
            // rows never change it.
            if (type == 1) {
                holder.contentView.setSelected(selected);
            }
            // Rows without a description hide the second line; the other branch must set VISIBLE
            // again because a recycled view may have been hidden.
            if (TextUtils.isEmpty(items.get(i).getDescription())) {
                holder.aboutView.setVisibility(View.GONE);
            } else {
                holder.aboutView.setText(items.get(i).getDescription());
                holder.aboutView.setVisibility(View.VISIBLE);

            }


            return view;
        }

        public class ItemHolder {
            TextView contentView;
            TextView aboutView;
        }
    }
}
