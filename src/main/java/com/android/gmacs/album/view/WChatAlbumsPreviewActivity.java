package com.android.gmacs.album.view;

import android.os.Bundle;
import android.widget.ListView;

import album.AlbumAdapter;

import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.album.model.WChatAlbumBean;
import com.android.gmacs.album.presenter.GridConfig;
import com.android.gmacs.album.presenter.WChatAlbumPreviewPresenter;

import app.core.AsyncRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures and videos of all talks (opened from the search screen): each talk's newest ones
 * under its avatar and name; a long press or "more" opens that talk's whole album.
 */
public class WChatAlbumsPreviewActivity extends BaseActivity implements WChatAlbumPreviewPresenter.PreviewView {
    private final List<WChatAlbumBean> beans = new ArrayList<>();
    private AlbumAdapter adapter;
    private WChatAlbumPreviewPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wchat_activity_album_browser);
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.album_title));
        ListView listView = findViewById(R.id.album_list);
        adapter = new AlbumAdapter(clientIndex, this, false, beans);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        presenter = new WChatAlbumPreviewPresenter(clientIndex, this, new GridConfig(2, 4, AsyncRunner.MEDIA_SHOW_TYPES), this);
        presenter.loadTalks();
    }

    @Override
    public void onRefresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBeansLoaded(List<WChatAlbumBean> loaded) {
        beans.clear();
        beans.addAll(loaded);
        adapter.notifyDataSetChanged();
    }
}
