/*
 * Binds CompanyInfo entries to rows that show a logo, a name, an admin label, a status label for
 * unmarked entries and an arrow hidden on the current user's own entry. A row tap passes from the
 * holder's click handler to a listener made for each holder, which forwards it with the row's
 * layout position to the one listener set by setOnItemClickListener. Logos load asynchronously.
 * Each logo view is tagged with its URL, and AvatarCallback holds the view weakly and draws the
 * bitmap only if that tag still matches, so a reused row does not show another entry's logo.
 */
package com.dortefen.loginsdk.enterprise;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.network.ImageLoader;
import com.dortefen.loginsdk.task.callback.ICallback;
import com.dortefen.loginsdk.views.CircleImageView;
import com.dortefen.loginsdk.views.base.RecycleImageView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.business.CompanyInfo;

/**
 * 选择登录到企业的适配器
 */
public class EnterpriseListAdapter extends RecyclerView.Adapter<EnterpriseListAdapter.AccountViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView logoView;
        public TextView nameView;
        public TextView roleView;
        public TextView statusView;
        public RecycleImageView moreView;
        public OnItemClickListener onItemClickListener;

        public AccountViewHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            onItemClickListener = listener;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    if (onItemClickListener != null) {
                        // getLayoutPosition may be RecyclerView.NO_POSITION here, which getItem
                        // turns into null.
                        onItemClickListener.onItemClick(itemView, getLayoutPosition());
                    }
                }
            });
            logoView = itemView.findViewById(R.id.enterprise_logo);
            nameView = itemView.findViewById(R.id.enterprise_name);
            roleView = itemView.findViewById(R.id.role);
            statusView = itemView.findViewById(R.id.status);
            moreView = itemView.findViewById(R.id.more);
        }
    }

    public OnItemClickListener onItemClickListener;

    public ArrayList<CompanyInfo> items = new ArrayList<>();

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.loginsdk_enterprise_item, parent, false);
        // The wrapper reads the adapter's listener at click time, so a listener set after holders
        // were created still receives taps.
        OnItemClickListener listener = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        };
        return new AccountViewHolder(itemView, listener);
    }

    public CompanyInfo getItem(int position) {
        // Any other position goes straight to items.get, so callers pass only positions reported
        // by a bound row.
        if (position != RecyclerView.NO_POSITION) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        // Positions outside the current items are skipped, leaving the row's previous content in
        // place.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        CompanyInfo item = items.get(position);
        holder.nameView.setText(item.COMPANY_NAME);
        loadAvatar(holder.logoView, item.COMPANY_LOGO);
        if (item.IS_BUSINESS_ADMIN) {
            holder.roleView.setVisibility(View.VISIBLE);
            holder.roleView.setText(R.string.loginsdk_enterprise_admin);
        } else {
            holder.roleView.setVisibility(View.GONE);
        }
        if (item.IS_MARKED) {
            holder.statusView.setVisibility(View.GONE);
        } else {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(R.string.loginsdk_enterprise_status);
        }
        // 如果是自己就去掉右侧箭头
        if (item.IS_CURRENT_USER) {
            holder.moreView.setVisibility(View.GONE);
        } else {
            holder.moreView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.onItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 加载头像
     *
     * @param logoView 头像
     * @param avatar   头像url
     */
    public final void loadAvatar(final CircleImageView logoView, final String avatar) {
        if (!TextUtils.isEmpty(avatar)) {
            // The tag records which URL this view now expects; AvatarCallback compares against it
            // when the image arrives.
            logoView.setTag(avatar);
            ImageLoader.loadImage(avatar, new AvatarCallback(logoView, avatar));
        } else {
            // Clearing the tag makes any pending load for the row's earlier URL ignore its result.
            logoView.setTag(null);
            logoView.setImageResource(R.drawable.login_fill_default_avatar);
        }
    }

    public void setItems(ArrayList<CompanyInfo> newItems) {
        // Null or empty input is ignored and the current items stay. Otherwise the adapter's own
        // list takes the new elements. The caller must call notifyDataSetChanged afterwards.
        if (null != newItems && newItems.size() > 0) {
            items.clear();
            items.addAll(newItems);
        }
    }

    public static class AvatarCallback extends ICallback<Bitmap> {
        public final String url;
        /**
         * Held weakly so a pending image load does not keep the view alive.
         */
        public final WeakReference<CircleImageView> avatarRef;

        public AvatarCallback(CircleImageView logoView, String avatar) {
            this.url = avatar;
            this.avatarRef = new WeakReference<>(logoView);
        }

        @Override
        public void call(Bitmap bitmap) {
            CircleImageView avatarView = avatarRef.get();
            if (avatarView != null && url.equals(avatarView.getTag())) {
                // A null or recycled bitmap falls back to the default avatar.
                if (bitmap != null && !bitmap.isRecycled()) {
                    avatarView.setImageBitmap(bitmap);
                } else {
                    avatarView.setImageResource(R.drawable.login_fill_default_avatar);
                }
            }
        }
    }
}
