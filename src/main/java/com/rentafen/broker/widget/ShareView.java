/*
 * Shows share targets as a horizontal RecyclerView centered in this frame. items starts as eight
 * default entries, and the adapter builds a ShareItemView for each row and binds its title and
 * icon. Taps go to the analytics agent and then to the listener, with the item and its position.
 * removeItems drops entries by id and refreshes the list. SpaceItemDecoration spreads the icons
 * across the screen when five or fewer remain, and uses fixed gaps in a scrolling row otherwise.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareView extends FrameLayout {
    /**
     * These ids go into ShareItem.id. removeItems and click listeners compare against them.
     */
    public static final int WECHAT = 1;
    public static final int WECHAT_MOMENTS = 2;
    public static final int  SAVE_IMAGE = 3;
    public static final int QQ = 4;
    public static final int QQ_ZONE = 5;
    public static final int WEIBO= 6;
    public static final int COPY_LINK = 7;
    public static final int SMS = 8;

    public RecyclerView.Adapter adapter;
    public OnItemClickListener itemClickListener;
    /**
     * Field initializers run before the constructor body, so the list is ready when
     * setupRecyclerView gives it to the adapter. Each view builds its own list.
     */
    public List<ShareItem> items = createDefaultItems();

    public ShareView(@NonNull Context context) {
        super(context);
        setupRecyclerView(context);
    }

    public ShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupRecyclerView(context);
    }

    public ShareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupRecyclerView(context);
    }

    public static List<ShareItem> createDefaultItems() {
        List<ShareItem> items = new ArrayList<>(7);
        items.add(new ShareItem("微信好友", R.drawable.comm_fx_icon_wx, WECHAT));
        items.add(new ShareItem("朋友圈", R.drawable.comm_fx_icon_pyq, WECHAT_MOMENTS));
        items.add(new ShareItem("保存图片", R.drawable.comm_fx_icon_bctp, SAVE_IMAGE));
        items.add(new ShareItem("QQ", R.drawable.comm_fx_icon_qq, QQ));
        items.add(new ShareItem("QQ空间", R.drawable.comm_fx_icon_qqkj, QQ_ZONE));
        items.add(new ShareItem("微博", R.drawable.comm_fx_icon_wb, WEIBO));
        items.add(new ShareItem("复制链接", R.drawable.comm_fx_icon_fzlj, COPY_LINK));
        items.add(new ShareItem("短信", R.drawable.comm_fx_icon_dx, SMS));
        return items;
    }

    public final void setupRecyclerView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDisplayMetrics().density));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is kept in a field so removeItems can notify it after changing the list.
        recyclerView.setAdapter(adapter = new RecyclerView.Adapter() {

            class ItemHolder extends RecyclerView.ViewHolder {
                ItemHolder(View itemView) {
                    super(itemView);
                }
            }

            @Override
            public int getItemCount() {
                // Reads the items list directly, so any change to it appears after the next
                // notify.
                return items.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Uses the context given to setupRecyclerView, not the parent's context.
                ShareItemView shareItemView = new ShareItemView(context);
                return new ItemHolder(shareItemView);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ShareItemView shareItemView = (ShareItemView)holder.itemView;
                shareItemView.bind(items.get(position));
                // position is captured at bind time, and the listener reports the item at that
                // index. The full refresh in removeItems rebinds rows, so positions are captured
                // again.
                shareItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WmdaAgent.onViewClick(view);
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(items.get(position), position);
                        }
                    }
                });
            }
        });
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(recyclerView, layoutParams);
    }

    /**
     * Every item whose id matches is removed, and ids that match nothing are ignored.
     */
    public void removeItems(int... ids) {
        for (int i = 0; i < ids.length; i++) {
            int id = ids[i];
            for (Iterator<ShareItem> iterator = items.iterator(); iterator.hasNext();) {
                if (id == iterator.next().id) {
                    // Removing through the iterator, not the list, keeps the loop valid while
                    // entries are dropped.
                    iterator.remove();
                }
            }
        }
        // One full refresh covers all the removals at once.
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public static class ShareItem {
        public String title;
        public int iconRes;
        public int id;

        public ShareItem(String title, int iconRes, int id) {
            this.title = title;
            this.iconRes = iconRes;
            this.id = id;
        }
    }

    public interface OnItemClickListener {
        /**
         * pos is the adapter position captured when the row was last bound.
         */
        void onItemClick(ShareItem item, int pos);
    }

    public class ShareItemView extends LinearLayout {
        public ImageView icon;
        public TextView label;

        public ShareItemView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            // The icon is a 45dp square, the same 45dp that SpaceItemDecoration uses as the item
            // width when centering.
            int size = (int)(45 * getResources().getDisplayMetrics().density);
            icon = new ImageView(context);
            LayoutParams lp = new LayoutParams(size, size);
            icon.setLayoutParams(lp);

            label = new TextView(context);
            // The dimension is read in pixels and set with a pixel unit, so it is not scaled again
            // as sp.
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.brokerH5Font));
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.brokerDarkGrayColor));
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Adding 0.5 rounds the 10dp margin to the nearest pixel instead of truncating it.
            lp.topMargin = (int)(10 * getResources().getDisplayMetrics().density + 0.5f);
            label.setLayoutParams(lp);
            addView(icon);
            addView(label);
        }

        public void bind(ShareItem item) {
            label.setText(item.title);
            icon.setImageResource(item.iconRes);
        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;
        public float density;

        public SpaceItemDecoration(float density) {
            this.density = density;
            // spacing equals the icon width (45dp) and stands for each item's width when the
            // screen is split into slots.
            spacing = (int)(45 * density);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int itemCount = parent.getAdapter().getItemCount();

            // The row is spread over the full screen width minus 20dp on each side. Example at
            // density 2, a screen 1080 px wide and 4 items: margin 40, widthInScreen 1000, slot
            // 250, blank (250 - 90) / 2 = 80. The first item gets left 120 and right 80, the last
            // gets left 80 and right 120, and the others get 80 on each side.
            if (itemCount <= 5) {
                int margin = (int) (20 * density);
                int widthInScreen = getResources().getDisplayMetrics().widthPixels - margin * 2;
                int wardBlankWidth = (widthInScreen / itemCount - spacing) / 2;
                // With a single item only this branch runs, so its right side gets the blank
                // without the outer margin.
                if (position == 0) {
                    outRect.left = margin + wardBlankWidth;
                    outRect.right = wardBlankWidth;
                } else if (position == itemCount - 1) {
                    outRect.right = margin + wardBlankWidth;
                    outRect.left = wardBlankWidth;
                } else {
                    outRect.right = wardBlankWidth;
                    outRect.left = wardBlankWidth;
                }
            } else {
                // With more than five items, the first gets 20dp before it and every item gets
                // 10dp on each side. Neighbours end up 20dp apart in a scrolling row.
                if(position == 0){
                    outRect.left = (int)(20*density);
                }else{
                    outRect.left = (int)(10*density);
                }
                outRect.right = (int)(10*density);
            }
        }
    }
}
