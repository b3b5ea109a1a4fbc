/*
 * Builds the emoji page: a grid of emoji images, with an optional "recently used" section above
 * it, whose taps insert the emoji's text into an attached EditText. The constructor inflates the
 * page and takes the emoji set from EmojiManager. attachEditText must run before any tap, because
 * onEmojiClick reads editText and maxLength. Each tap inserts text within the length limit, moves
 * the emoji to the front of savedRecentEmojis and hands that list to the RecentEmojiListener. The
 * grid's own recentEmojis list is replaced only in refreshRecentEmojis, which reads from the same
 * listener, so the recent row changes on the next refresh, not on each tap.
 */
package com.android.gmacs.emoji;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.R;
import com.common.gmacs.utils.GLog;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.ToastUtil;
import app.media.UiUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.android.gmacs.emoji.EmojiManager;
import com.android.gmacs.emoji.EmojiSource;

public class EmojiPanel implements ChatEmoji.EmojiClickListener {

    public String tag = EmojiPanel.class.getSimpleName();
    public View rootView;
    public Context context;
    public EditText editText;
    public List<ChatEmoji> allEmojis;
    /**
     * recentEmojis is the list the adapter draws and savedRecentEmojis is the one that taps edit;
     * both start empty, so the grid first shows no recent section.
     */
    public List<ChatEmoji> recentEmojis = new ArrayList<>();
    public List<ChatEmoji> savedRecentEmojis = new ArrayList<>();
    public RecentEmojiListener recentListener;
    /**
     * Stays 0 until attachEditText reads the limit from the EditText's filters.
     */
    public int maxLength;
    public EmojiAdapter adapter;
    public RecyclerView recyclerView;

    public EmojiPanel(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.gmacs_layout_emoji_gif, null);

        EmojiSource dataSource = EmojiManager.getInstance().getEmojiSource();

        // With no emoji source, the constructor stops here and leaves allEmojis, recyclerView and
        // adapter null, while getView still returns the inflated page.
        if (dataSource == null) {
            return;
        }

        allEmojis = dataSource.getEmojis();

        // findRecyclerView has to run first, because initRecyclerView uses recyclerView.
        findRecyclerView();
        initRecyclerView();
    }

    @Override
    public void onEmojiClick(ChatEmoji emoji) {
        // An emoji with no character is ignored entirely and is not added to the recent list.
        if (TextUtils.isEmpty(emoji.getCharacter())) {
            return;
        }
        int index = editText.getSelectionStart();
        // Room check, for example: with maxLength 500 and 498 characters typed, a 2-character
        // emoji fits (500 - 498 = 2 >= 2), but a 3-character one shows the over-limit toast. The
        // emoji is saved as recent in both cases.
        if (maxLength - editText.getText().length() >= emoji.getCharacter().length()) {
            editText.getText().insert(index, emoji.getCharacter());
            // Moving the cursor past the inserted text makes repeated taps insert in order.
            editText.setSelection(index + emoji.getCharacter().length());
        } else {
            ToastUtil.showToastText("输入内容超限");
        }
        GLog.e(tag, "builder onclick save emoji:" + emoji.getCharacter());
        saveRecentEmoji(emoji);

    }

    public View getView() {
        return rootView;
    }

    /**
     * Reads the private mMax field of each InputFilter.LengthFilter by reflection. If there are
     * several, the last one wins. If none is found or reflection throws, 500 is returned.
     */
    public final int getMaxLength(EditText editText) {
        int maxLength = 500;
        try {
            InputFilter[] filters = editText.getFilters();
            for (InputFilter filter : filters) {
                Class<?> filterClaz = filter.getClass();
                if (filterClaz.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] f = filterClaz.getDeclaredFields();
                    for (Field d : f) {
                        if (d.getName().equals("mMax")) {
                            d.setAccessible(true);
                            Object obj = d.get(filter);
                            if (obj != null) {
                                // Unboxes the field's Integer value.
                                maxLength = (int) obj;
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxLength;
    }

    /**
     * Supplies the recent list on refresh and receives the updated saved list after each tap;
     * FaceLinearLayout implements it.
     */
    public interface RecentEmojiListener {
        void onRecentEmojisChanged(List<ChatEmoji> emojis);

        List<ChatEmoji> getRecentEmojis();
    }

    public final void initRecyclerView() {

        // Eight columns, so a recent list of at most 8 entries fits in one row under its title.
        GridLayoutManager manager = new GridLayoutManager(rootView.getContext(), 8);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 and position recentEmojis.size() + 1 are the two section titles and
                // take the whole row. With 3 recent emojis, those are positions 0 and 4. With no
                // recent emojis there are no titles, and every cell spans 1.
                if (recentEmojis.size() > 0 && (position == 0 || position == recentEmojis.size() + 1)) {
                    return 8;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        // The adapter gets the same list objects, so refreshRecentEmojis only has to change
        // recentEmojis in place and then call notifyDataSetChanged.
        adapter = new EmojiAdapter(context, allEmojis, recentEmojis, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 10dp above every item, titles included.
                outRect.top = UiUtil.dpToPx(10.0F);
            }
        });
    }


    public final void findRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
    }

    /**
     * Copies the listener's list into both the displayed list and the saved list, so they start
     * out equal. A null list leaves both unchanged. Needs recentListener set and the adapter
     * built.
     */
    public void refreshRecentEmojis() {
        List<ChatEmoji> list = recentListener.getRecentEmojis();
        if (list == null) {
            return;
        }
        recentEmojis.clear();
        recentEmojis.addAll(list);
        adapter.notifyDataSetChanged();

        savedRecentEmojis.clear();
        savedRecentEmojis.addAll(list);
    }

    /**
     * Keeps savedRecentEmojis as a most-recent-first list, matched by character text. For example,
     * saved [A,B,C] and a tap on B gives [B,A,C]; a tap on a new D gives [D,A,B,C]. When an add
     * makes the size 9, the entry at index 8 is dropped.
     */
    public final void saveRecentEmoji(ChatEmoji emoji) {
        //查找是否有相同的emoji存在
        int index = -1;
        if (savedRecentEmojis.size() > 0) {
            // If the same character appears more than once, the loop keeps the last match, so only
            // that entry is removed.
            for (int i = 0; i < savedRecentEmojis.size(); i++) {
                if (savedRecentEmojis.get(i).getCharacter().equals(emoji.getCharacter())) {
                    index = i;
                }
            }
        }

        if (index >= 0) {
            savedRecentEmojis.remove(index);
            savedRecentEmojis.add(0, emoji);
        } else {
            savedRecentEmojis.add(0, emoji);
            // The cap is checked only when a new emoji is added; moving an existing one keeps the
            // size unchanged, and each add trims at most one entry.
            if (savedRecentEmojis.size() > 8) {
                savedRecentEmojis.remove(8);
            }
        }
        GLog.e(tag, "builder saveRecentEmoji:" + emoji.getCharacter());
        // The listener receives the live saved list itself.
        recentListener.onRecentEmojisChanged(savedRecentEmojis);
    }

    /**
     * Flattens both sections into one position range. With r recent emojis and r > 0: position 0
     * is the recent title, 1..r are recent emojis, r+1 is the all title, and r+2 onward are all
     * emojis. With r = 0, every position is an emoji from allEmojis.
     */
    public class EmojiAdapter extends RecyclerView.Adapter<EmojiViewHolder> {

        public Context context;
        public ChatEmoji.EmojiClickListener listener;

        public List<ChatEmoji> allEmojis;
        public List<ChatEmoji> recentEmojis;
        /**
         * Title types get a TextView and emoji types an ImageView; onBindViewHolder casts itemView
         * according to the same types.
         */
        public int TYPE_RECENT_TITLE = 1;
        public int TYPE_RECENT_EMOJI = 2;
        public int TYPE_ALL_TITLE = 3;
        public int TYPE_ALL_EMOJI = 4;

        public EmojiAdapter(Context context, List<ChatEmoji> allEmojis, List<ChatEmoji> recentEmojis, ChatEmoji.EmojiClickListener listener) {
            this.allEmojis = allEmojis;
            this.recentEmojis = recentEmojis;
            this.context = context;
            this.listener = listener;
        }

        @NonNull
        @Override
        public EmojiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_RECENT_TITLE || viewType == TYPE_ALL_TITLE) {
                TextView textView = new TextView(context);
                return new EmojiViewHolder(textView);
            } else {
                ImageView imageView = new ImageView(context);
                return new EmojiViewHolder(imageView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull EmojiViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_RECENT_TITLE) {
                TextView title = (TextView) holder.itemView;
                title.setText("最近使用");
                title.setTextSize(12);
                title.setPadding(UiUtil.dpToPx(7.0F), 0, 0, 0);
                title.setTextColor(context.getResources().getColor(R.color.black));
            } else if (getItemViewType(position) == TYPE_ALL_TITLE) {
                TextView title = (TextView) holder.itemView;
                title.setText("所有表情");
                title.setTextSize(12);
                title.setPadding(UiUtil.dpToPx(7.0F), 0, 0, 0);
                title.setTextColor(context.getResources().getColor(R.color.black));
            } else if (getItemViewType(position) == TYPE_RECENT_EMOJI) {
                // Position p maps to recentEmojis[p - 1], which skips the title row.
                final ChatEmoji emoji = recentEmojis.get(position - 1);
                ((ImageView) holder.itemView).setImageResource(emoji.getId());
                ((ImageView) holder.itemView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        listener.onEmojiClick(emoji);
                    }
                });
            } else if (getItemViewType(position) == TYPE_ALL_EMOJI) {
                // Example: with 3 recent emojis, position 5 gives 5 - (3 + 2) = 0, the first
                // emoji. With no recent emojis, the offset is 0.
                int index = position - (recentEmojis.size() == 0 ? 0 : recentEmojis.size() + 2);
                final ChatEmoji emoji = allEmojis.get(index);
                ((ImageView) holder.itemView).setImageResource(emoji.getId());
                ((ImageView) holder.itemView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        listener.onEmojiClick(emoji);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Example: 100 emojis and 3 recent gives 100 + 3 + 2 = 105 rows. With no recent
            // emojis, it is just 100.
            int item = allEmojis.size() + (recentEmojis.size() == 0 ? 0 : recentEmojis.size() + 2);
            GLog.e(tag, "getItemCount:" + item);
            return item;
        }

        @Override
        public int getItemViewType(int position) {
            // The empty-recent case is checked first, so no title types are returned when there is
            // no recent section.
            if (recentEmojis.size() == 0) {
                return TYPE_ALL_EMOJI;
            } else if (position <= recentEmojis.size()) {
                if (position == 0) {
                    return TYPE_RECENT_TITLE;
                }
                return TYPE_RECENT_EMOJI;
            } else if (position == recentEmojis.size() + 1) {
                return TYPE_ALL_TITLE;
            } else {
                return TYPE_ALL_EMOJI;
            }
        }

    }

    public class EmojiViewHolder extends RecyclerView.ViewHolder {

        public EmojiViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void setRecentListener(RecentEmojiListener recentListener) {
        this.recentListener = recentListener;
    }

    public void attachEditText(EditText editText) {
        this.editText = editText;
        this.maxLength = getMaxLength(editText);
    }
}
