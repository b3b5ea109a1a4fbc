/*
 * A RecyclerView adapter that shows each company by name only: every holder hides its logo, role,
 * status and more views. A row click goes to the holder's listener, which is a forwarder made in
 * onCreateViewHolder. The forwarder reads the adapter's listener field when the click happens, so
 * setOnItemClickListener also works for holders created earlier. loadAvatar tags a logo view with
 * its url, and AvatarCallback applies the loaded bitmap only while the tag still matches.
 */
package com.dortefen.loginsdk.saas.view;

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
import com.dortefen.loginsdk.saas.model.CompanyBean;
import com.dortefen.loginsdk.task.callback.ICallback;
import com.dortefen.loginsdk.views.CircleImageView;
import com.dortefen.loginsdk.views.base.RecycleImageView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.AccountViewHolder> {

    public OnItemClickListener listener;
    /**
     * Owned by the adapter; setData copies entries into it, so the caller's list is not kept.
     */
    public final ArrayList<CompanyBean> companyBeans = new ArrayList<>();

    /**
     * Only NO_POSITION (-1) maps to null; any other position must be in 0..getItemCount()-1, or
     * ArrayList.get throws.
     */
    public CompanyBean getItem(int pos) {
        if (pos != RecyclerView.NO_POSITION) {
            return companyBeans.get(pos);
        }
        return null;
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loginsdk_enterprise_item, parent, false);
        // Reads the field at click time instead of capturing its current value, so a listener set
        // later still receives clicks.
        OnItemClickListener l = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        };
        return new AccountViewHolder(view, l);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        // Out-of-range positions leave the holder showing its previous text.
        if (position >= 0 && position < getItemCount()) {
            CompanyBean companyBean = companyBeans.get(position);
            holder.nameView.setText(companyBean.getName());
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return companyBeans.size();
    }


    public static class AccountViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView logoView;
        public TextView nameView;
        public TextView roleView;
        public TextView statusView;
        public RecycleImageView moreView;
        public OnItemClickListener listener;


        public AccountViewHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);

                    if (AccountViewHolder.this.listener != null) {
                        // getLayoutPosition can be NO_POSITION while the list changes; getItem
                        // turns that into null.
                        AccountViewHolder.this.listener.onItemClick(itemView, getLayoutPosition());
                    }
                }
            });

            logoView = itemView.findViewById(R.id.enterprise_logo);
            nameView = itemView.findViewById(R.id.enterprise_name);

            roleView = itemView.findViewById(R.id.role);
            statusView = itemView.findViewById(R.id.status);
            moreView = itemView.findViewById(R.id.more);

            // Only the name view stays visible, so onBindViewHolder has nothing else to bind.
            logoView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            roleView.setVisibility(View.GONE);
        }

    }

    /**
     * Holds the view weakly so a slow image load does not keep a detached row alive.
     */
    public static class AvatarCallback extends ICallback<Bitmap> {

        public final String url;
        public final WeakReference<CircleImageView> viewRef;

        public AvatarCallback(CircleImageView view, String url) {
            this.url = url;
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void call(Bitmap data) {
            CircleImageView view = viewRef.get();
            if (view != null) {
                // Skip if the view has since been bound to another url
                if (url.equals(view.getTag())) {
                    // A missing or already recycled bitmap falls back to the default avatar.
                    if (data != null && !data.isRecycled()) {
                        view.setImageBitmap(data);
                    } else {
                        view.setImageResource(R.drawable.login_fill_default_avatar);
                    }
                }
            }

        }
    }

    public void setData(ArrayList<CompanyBean> companyBeans) {
        // Null or empty input keeps the current entries; the caller must call notifyDataSetChanged
        // itself.
        if (companyBeans != null && companyBeans.size() > 0) {
            this.companyBeans.clear();
            this.companyBeans.addAll(companyBeans);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public final void loadAvatar(CircleImageView logoView, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The tag is set before the load starts so AvatarCallback can compare it when the
            // bitmap arrives.
            logoView.setTag(url);
            ImageLoader.loadImage(url, new AvatarCallback(logoView, url));
        } else {
            logoView.setImageResource(R.drawable.login_fill_default_avatar);
        }
    }

}
