package com.android.gmacs.chat.view.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.activity.GmacsWebViewActivity;
import com.common.gmacs.parse.pubcontact.PAFunctionConfig;

/**
 * The bottom menu of a public account's chat: a keyboard switch back to the input bar and one
 * button per menu entry of the account's function config, which opens the entry's page.
 */
public class PublicAccountMenu extends LinearLayout {
    public LinearLayout menuLayout;
    public MenuListener listener;

    public PublicAccountMenu(Context context) {
        this(context, null);
    }

    public PublicAccountMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.gmacs_layout_public_account_menu, this, true);
        menuLayout = findViewById(R.id.public_account_menu_items);
        findViewById(R.id.public_account_menu_keyboard).setOnClickListener(v -> {
            if (listener != null) {
                listener.onKeyboardClick(v);
            }
        });
    }

    public void setPublicAccountMenuListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     * Lays out the config's menu entries. Returns true when there is none, so the chat shows the
     * input bar instead.
     */
    public boolean setMenuData(Context context, PAFunctionConfig config) {
        menuLayout.removeAllViews();
        if (config == null || config.menus.isEmpty()) {
            return true;
        }
        for (PAFunctionConfig.Menu menu : config.menus) {
            TextView item = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.gmacs_item_public_account_menu, menuLayout, false);
            item.setText(menu.title);
            item.setOnClickListener(v -> {
                Intent intent = new Intent(context, GmacsWebViewActivity.class);
                intent.putExtra(GmacsWebViewActivity.EXTRA_URL, menu.url);
                intent.putExtra(GmacsWebViewActivity.EXTRA_TITLE, menu.title);
                context.startActivity(intent);
            });
            menuLayout.addView(item);
        }
        return false;
    }

    public interface MenuListener {
        void onKeyboardClick(android.view.View view);
    }
}
