/*
 * Hosts the face picker: a ViewPager whose first page is the EmojiPanel grid and whose other pages
 * are image grids, one for each group in EmojiRepository's face map. A TabLayout shows one icon
 * per page, and a delete button edits the message text. onFinishInflate builds every page, so
 * setMessageEditView must be called after inflation for the emoji panel to receive the EditText.
 * setFaceClickListener must come before any tap, show() or recent-emoji change, because those
 * calls forward to faceListener.
 */
package com.android.gmacs.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.gmacs.R;
import com.android.gmacs.adapter.ViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import emoticon.EmojiRepository;

public class FaceLinearLayout extends LinearLayout implements EmojiPanel.RecentEmojiListener, CustomerFaceAdapter.OnFaceClickListener {
//button栏图标和viewpager子页面的顺序有严格的对应关系


    public List<View> pages = new ArrayList<>();
    public EmojiPanel emojiPanel;
    public EditText messageEditText;
    public FaceListener faceListener;

    public interface FaceListener {
        void onFaceClick(String png, String bigPng);

        void onRecentEmojisChanged(List<ChatEmoji> emojis);

        List<ChatEmoji> getEmojis();
    }

    public FaceLinearLayout(Context context) {
        super(context);
    }

    public FaceLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFaceClick(String png, String bigPng) {
        faceListener.onFaceClick(png, bigPng);
    }

    @Override
    public void onRecentEmojisChanged(List<ChatEmoji> emojis) {
        faceListener.onRecentEmojisChanged(emojis);
    }

    /**
     * Backspace that removes a whole bracketed token. For example, with "hi[smile]" and the cursor
     * at 9, the character before the cursor is ']', and the last '[' before the cursor is at 2, so
     * 2..9 is deleted, leaving "hi". In every other case one character is removed, and a cursor at
     * 0 does nothing.
     */
    public void deleteEmoji() {
        int index = messageEditText.getSelectionStart();
        String content = messageEditText.getText().toString();
        if (index > 0) {
            String trailStr = content.substring(index - 1, index);
            if ("]".equals(trailStr)) {
                //查找是否需要删除表情
                int startIndex = content.substring(0, index).lastIndexOf("[");
                // With no '[' before the cursor, the code falls through to a single-character
                // delete.
                if (index > startIndex && startIndex >= 0) {
                    messageEditText.getText().delete(startIndex, index);
                    return;
                }
            }
            messageEditText.getText().delete(index - 1, index);
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void hide() {
        if (getVisibility() == GONE) {
            return;
        }
        setVisibility(GONE);
    }

    public void show() {
        if (getVisibility() == VISIBLE) {
            return;
        }
        setVisibility(VISIBLE);
        // Each show reloads the recent emojis through faceListener; hide leaves them as they are.
        emojiPanel.refreshRecentEmojis();
    }

    @Override
    public List<ChatEmoji> getRecentEmojis() {
        // The panel's refresh reads its list from faceListener.getEmojis.
        return faceListener.getEmojis();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        if (context == null) {
            return;
        }

        ImageView delete = (ImageView) findViewById(R.id.delete);
        ViewPager viewPager = (NoAnimViewPager) findViewById(R.id.face_viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                deleteEmoji();
            }
        });

        // The emoji panel is always added first, so it is page 0.
        emojiPanel = new EmojiPanel(context);
        emojiPanel.setRecentListener(this);

        View emojiGifPage = emojiPanel.getView();

        pages.add(emojiGifPage);

        Map<String, List<String>> listMap = EmojiRepository.getInstance().getFaceMap();
        // Builds one 4-column grid for each face-map key, each with this view as its click
        // listener, in keySet iteration order.
        for (String key : listMap.keySet()) {
            RecyclerView recyclerView = new RecyclerView(context);
            CustomerFaceAdapter customerFaceAdapter = new CustomerFaceAdapter(context, listMap.get(key), this);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            recyclerView.setAdapter(customerFaceAdapter);
            pages.add(recyclerView);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    outRect.bottom = UiUtil.dpToPx(10.0F);
                    outRect.top = UiUtil.dpToPx(10.0F);
                    outRect.left = UiUtil.dpToPx(10.0F);
                    outRect.right = UiUtil.dpToPx(10.0F);
                }
            });
        }


        // Tabs are created from the pager's pages, so tab i belongs to page i.
        viewPager.setAdapter(new ViewPagerAdapter(pages));
        tabLayout.setupWithViewPager(viewPager);
        // Passing null removes the selected-tab indicator drawable.
        tabLayout.setSelectedTabIndicator(null);
        //通过customView设置tabItem的图标

        TabLayout.Tab defaultTab = tabLayout.getTabAt(0);
        // Tab 0, the emoji panel, gets a fixed smiley drawable sized 25dp square.
        ImageView imageView = new ImageView(getContext());
        int size = UiUtil.dpToPx(25.0F);

        // A freshly created ImageView has no layout params, so the 25dp params are built here.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(size, size);
        }
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.smiley_001);
        if (defaultTab != null) {
            defaultTab.setCustomView(imageView);
        }

        // Starts at 1 because tab 0 is the emoji panel. i still advances for a null group, so
        // later icons stay on their own tabs. This depends on keySet iterating in the same order
        // as in the page loop above.
        int i = 1;
        for (String key : listMap.keySet()) {
            List<String> list = listMap.get(key);
            if (list == null) {
                i++;
                continue;
            }
            // The group's first entry is decoded as a local file path to make the tab icon.
            String url = list.get(0);
            TabLayout.Tab tab = tabLayout.getTabAt(i++);

            ImageView view = new ImageView(getContext());
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(size, size);
            }
            view.setLayoutParams(layoutParams);
            // If decoding fails, the result may be null, which leaves the icon empty.
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            view.setImageBitmap(bitmap);
            if (tab != null) {
                tab.setCustomView(view);
            }
        }


    }

    public void setFaceClickListener(FaceListener listener) {
        this.faceListener = listener;
    }

    public void setMessageEditView(EditText editText) {
        this.messageEditText = editText;
        if (null != emojiPanel) {
            emojiPanel.attachEditText(editText);
        }
    }

}
