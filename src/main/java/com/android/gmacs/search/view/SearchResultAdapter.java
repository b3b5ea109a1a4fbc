package com.android.gmacs.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.search.model.ISearchModel;
import com.android.gmacs.search.model.SearchBean;
import com.android.gmacs.search.model.SearchResultWrapper;
import com.android.gmacs.search.model.SearchedDetailEntry;
import com.android.gmacs.search.model.SearchedTitle;
import com.android.gmacs.widget.NetworkImageView;

import app.media.DeviceUtil;
import app.media.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The search results as rows: per kind (1 contacts, 2 groups and group members, 4 chat records)
 * a title and its hits. The scope is a mask of kinds; the whole search (7) shows at most three
 * hits a kind, with a "more" entry that narrows the scope to that kind.
 */
public class SearchResultAdapter extends BaseAdapter {
    private static final int GLOBAL_LIMIT = 3;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_MORE = 2;

    private final LayoutInflater inflater;
    private final List<ISearchModel> rows = new ArrayList<>();
    private String keyword;

    public SearchResultAdapter(Context context, int scope, SearchResultWrapper results) {
        inflater = LayoutInflater.from(context);
        update(scope, results);
    }

    public void update(int scope, SearchResultWrapper results) {
        rows.clear();
        keyword = results == null ? null : results.keyWords;
        if (results == null) {
            return;
        }
        List<SearchBean> groups = new ArrayList<>(results.groups);
        groups.addAll(results.searchedGroupMembers);
        addSection(scope, 1, results.contacts);
        addSection(scope, 2, groups);
        addSection(scope, 4, results.searchedTalks);
    }

    private void addSection(int scope, int kind, List<SearchBean> hits) {
        if ((scope & kind) == 0 || hits.isEmpty()) {
            return;
        }
        rows.add(new SearchedTitle(kind));
        boolean limited = scope == 7 && hits.size() > GLOBAL_LIMIT;
        rows.addAll(limited ? hits.subList(0, GLOBAL_LIMIT) : hits);
        if (limited) {
            rows.add(new SearchedDetailEntry(kind));
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public ISearchModel getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        ISearchModel row = getItem(position);
        return row instanceof SearchedTitle ? TYPE_TITLE : row instanceof SearchedDetailEntry ? TYPE_MORE : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_TITLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ISearchModel row = getItem(position);
        int type = getItemViewType(position);
        if (type == TYPE_ITEM) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gmacs_conversation_list_item, parent, false);
                convertView.findViewById(R.id.tv_conversation_msg_time).setVisibility(View.GONE);
            }
            SearchBean bean = (SearchBean) row;
            NetworkImageView avatar = convertView.findViewById(R.id.iv_avatar);
            int defaultAvatar = bean.isGroup() ? R.drawable.gmacs_ic_groups_entry : R.drawable.gmacs_ic_default_avatar;
            avatar.setDefaultImageResId(defaultAvatar).setErrorImageResId(defaultAvatar);
            if (TextUtils.isEmpty(bean.getAvatarUrl()) && bean.getAvatarUrls() != null) {
                avatar.setImageUrls(bean.getAvatarUrls());
            } else {
                avatar.setImageUrl(bean.getAvatarUrl());
            }
            TextView name = convertView.findViewById(R.id.tv_conversation_name);
            TextView detail = convertView.findViewById(R.id.tv_conversation_msg_text);
            name.setText(bean.getTitle());
            CharSequence highlighted = TextUtils.isEmpty(keyword) ? null
                    : bean.getHighLightCache(keyword, detail.getPaint(), DeviceUtil.screenWidth - UiUtil.dpToPx(96), 1);
            detail.setText(highlighted);
            detail.setVisibility(TextUtils.isEmpty(highlighted) ? View.GONE : View.VISIBLE);
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gmacs_item_search_text, parent, false);
        }
        TextView text = (TextView) convertView;
        text.setText(type == TYPE_TITLE ? ((SearchedTitle) row).getText() : ((SearchedDetailEntry) row).getText());
        text.setTextColor(type == TYPE_TITLE ? 0xFF999999 : 0xFF3478F6);
        return convertView;
    }
}
