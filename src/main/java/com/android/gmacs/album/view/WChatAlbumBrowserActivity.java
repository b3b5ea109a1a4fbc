package com.android.gmacs.album.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import album.AlbumAdapter;

import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.album.model.WChatAlbumBean;
import com.android.gmacs.album.presenter.AlbumQuery;
import com.android.gmacs.album.presenter.WChatAlbumBrowserPresenter;

import app.core.AsyncRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures and videos of one talk, newest first, grouped by time; scrolling to the end loads
 * older ones. Extras: clientIndex, userId, userSource, shopId, shopSource, albumTitle.
 */
public class WChatAlbumBrowserActivity extends BaseActivity {
    private static final int PAGE_SIZE = 60;
    private final List<WChatAlbumBean> beans = new ArrayList<>();
    private ListView listView;
    private AlbumAdapter adapter;
    private WChatAlbumBrowserPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wchat_activity_album_browser);
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("albumTitle");
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.album_title) : title);
        listView = findViewById(R.id.album_list);
        adapter = new AlbumAdapter(clientIndex, this, true, beans);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (presenter != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    presenter.loadNextPage();
                }
            }
        });
    }

    @Override
    protected void initData() {
        String shopId = getIntent().getStringExtra("shopId");
        AlbumQuery query = new AlbumQuery(getIntent().getStringExtra("userId"), getIntent().getIntExtra("userSource", -1),
                shopId == null ? "" : shopId, getIntent().getIntExtra("shopSource", -1), PAGE_SIZE, PAGE_SIZE,
                AsyncRunner.MEDIA_SHOW_TYPES);
        presenter = new WChatAlbumBrowserPresenter(clientIndex, this, query, loaded -> {
            beans.clear();
            beans.addAll(loaded);
            adapter.notifyDataSetChanged();
        });
        presenter.loadNextPage();
    }
}
