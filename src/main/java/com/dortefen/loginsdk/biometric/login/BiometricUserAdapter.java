package com.dortefen.loginsdk.biometric.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.loginsdk.activity.UserUtils;
import com.dortefen.loginsdk.database.dao.biometric.UserBiometricBean;

import java.util.ArrayList;
import java.util.List;

/** The accounts that opened fingerprint login on this device: pick one, or remove it (×). */
public class BiometricUserAdapter extends BaseAdapter {

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemDelete(View view, int position);
    }

    private final Context context;
    private final List<UserBiometricBean> data = new ArrayList<>();
    private ItemClickListener listener;

    public BiometricUserAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<UserBiometricBean> beans) {
        data.clear();
        if (beans != null) {
            data.addAll(beans);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public UserBiometricBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserBiometricBean bean = data.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(24, 24, 24, 24);
        TextView name = new TextView(context);
        name.setText(TextUtils.isEmpty(bean.getMobile()) ? bean.getUserName()
                : UserUtils.getPhoneNameWithHidden(bean.getMobile()));
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView remove = new TextView(context);
        remove.setText("×");
        row.addView(remove);
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, position);
            }
        });
        remove.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemDelete(v, position);
            }
        });
        return row;
    }
}
