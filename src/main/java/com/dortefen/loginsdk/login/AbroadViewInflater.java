package com.dortefen.loginsdk.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** For a city abroad, shows the host's logo in the register page's holder. */
public class AbroadViewInflater {

    private final int logoResId;

    public AbroadViewInflater(int logoResId) {
        this.logoResId = logoResId;
    }

    public void inflate(View root, int holderId, View.OnClickListener listener) {
        View holder = root != null ? root.findViewById(holderId) : null;
        if (!(holder instanceof ViewGroup) || logoResId <= 0) {
            return;
        }
        ImageView logo = new ImageView(root.getContext());
        logo.setImageResource(logoResId);
        logo.setOnClickListener(listener);
        ((ViewGroup) holder).addView(logo);
        holder.setVisibility(View.VISIBLE);
    }
}
