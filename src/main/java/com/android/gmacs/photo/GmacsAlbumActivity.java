/*
 * Lets the user pick images from one media directory shown in a grid, then returns the chosen
 * paths and a raw flag to the caller as an OK result. initData reads the starting directory, and
 * onPermissionsGranted resets the lists and starts loadDirectory, which queries
 * MediaDirectoryLoader on a background thread and fills photoPaths on the main thread. Thumbnail
 * paths arrive later through WeakAlbumListener and replace grid entries by position, or are held
 * in pendingUpdates until the list exists. The directory picker (request 4096) and the browser
 * (request 4097) report back through onActivityResult, which reloads the grid or updates the
 * selection.
 */
package com.android.gmacs.photo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.utils.KeyboardUtils;
import com.android.gmacs.utils.ToastUtils2;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GmacsAlbumActivity extends BaseActivity {
    /**
     * Shared by reference with AlbumChooseAdapter, so it is always cleared and refilled in place,
     * never reassigned; the thumbnail callback overwrites single entries by position.
     */
    private volatile ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Also handed to the adapter, which changes it as items are picked; it is cleared on every
     * directory reload and replaced by the browser's list when the browser returns.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    // Thumbnails that arrived before the media list was loaded, keyed by position
    private SparseArray<String> pendingUpdates = new SparseArray<>();

    private GridView gridView;
    private TextView previewButton;
    private TextView sendButton;
    private AlbumChooseAdapter gridAdapter;
    private int mMaxCount;
    private ImageView rawButton;
    /**
     * Replaced by the last path segment of directoryPath or by the loaded directory's name; it
     * becomes empty when no directory loads, which the callback treats as the Camera directory
     * under DCIM.
     */
    private String directoryName = "Camera";
    private String directoryPath;
    private boolean raw;

    /**
     * Holds the activity only weakly, so a loader callback arriving after the activity is gone
     * finds null and returns.
     */
    private WeakAlbumListener imageLoadListener = new WeakAlbumListener(this);

    private static class WeakAlbumListener implements MediaDirectoryLoader.ThumbnailCallback {
        private WeakReference<GmacsAlbumActivity> activityRef;

        WeakAlbumListener(GmacsAlbumActivity instance) {
            activityRef = new WeakReference<>(instance);
        }

        @Override
        public void onThumbnailReady(final String path, final MediaDirectoryLoader.MediaDirectory mediaDirectory, final int position) {
            final GmacsAlbumActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Only apply thumbnails that belong to the directory currently shown
            if ((TextUtils.isEmpty(activity.directoryName) && mediaDirectory.directoryName.endsWith("/" + Environment.DIRECTORY_DCIM + "/Camera"))
                    || activity.directoryName.equals(mediaDirectory.directoryName)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty list means the directory has not been shown yet, so the path is
                        // stored by position for showDirectory to apply.
                        if (activity.photoPaths.size() > 0) {
                            // With no backlog the entry is replaced directly, and only a visible
                            // cell is rebound by calling getView on its existing child; e.g. first
                            // visible 12 and position 15 rebinds child 3, with no full refresh.
                            if (activity.pendingUpdates.size() == 0) {
                                activity.photoPaths.set(position, path);
                                int firstPosition = activity.gridView.getFirstVisiblePosition();
                                int lastPosition = activity.gridView.getLastVisiblePosition();
                                if (firstPosition <= position && position <= lastPosition) {
                                    View view = activity.gridView.getChildAt(position - firstPosition);
                                    activity.gridAdapter.getView(position, view, activity.gridView);
                                }
                            } else {
                                // With a backlog, this path joins it and every buffered position
                                // is written at once, then the buffer is emptied; no cell is
                                // redrawn on this branch.
                                activity.pendingUpdates.put(position, path);
                                for (int i = 0; i < activity.pendingUpdates.size(); i++) {
                                    int index = activity.pendingUpdates.keyAt(i);
                                    activity.photoPaths.set(index, activity.pendingUpdates.get(index));
                                }
                                activity.pendingUpdates.clear();
                            }
                        } else {
                            activity.pendingUpdates.put(position, path);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void initView() {
        setTitle("");
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.titleView.setText("相册");
        ((RelativeLayout.LayoutParams) titleBar.titleView.getLayoutParams())
                .setMargins(KeyboardUtils.dp2px(-10.0F), 0, 0, 0);
        titleBar.rightTextView.setVisibility(View.VISIBLE);
        titleBar.rightTextView.setText(getText(R.string.cancel));
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                openDirectoryPicker();
            }
        });
        titleBar.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                openDirectoryPicker();
            }
        });
        titleBar.rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                onBackPressed();
            }
        });

        // The limit, 10 when the caller gives none, is passed to the adapter along with both
        // shared lists.
        mMaxCount = getIntent().getIntExtra("mediaMaxCount", 10);
        gridAdapter = new AlbumChooseAdapter(this, photoPaths, selectedPaths, mMaxCount);
        // The adapter reports each change in the selection count, which drives the send and
        // preview buttons.
        gridAdapter.setSelectListener(new AlbumChooseAdapter.SelectCountListener() {
            @Override
            public void onSelectCountChanged(int count) {
                updateSendButton(count);
            }
        });
        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmdaAgent.onItemClick(parent, view, position, id);
                // A tap opens the browser at the tapped grid position in normal, non-preview mode.
                openBrowser(position, false);
            }
        });
        findViewById(R.id.raw_text).setOnClickListener(rawClickListener);
        previewButton = (TextView) findViewById(R.id.preview_button);
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Preview starts at index 0 with the preview flag set, so the browser works from
                // the selection; with nothing selected a toast is shown instead.
                if (selectedPaths.size() > 0) {
                    openBrowser(0, true);
                } else {
                    ToastUtils2.showToastResId(R.string.select_picture_first);
                }
            }
        });
        sendButton = (TextView) findViewById(R.id.send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (selectedPaths.size() > 0) {
                    finishWithResult(selectedPaths, raw);
                } else {
                    ToastUtils2.showToastResId(R.string.select_picture_first);
                }
            }
        });
        rawButton = (ImageView) findViewById(R.id.raw);
        rawButton.setOnClickListener(rawClickListener);
        // The button's tag stores its Boolean state and the click listener casts it back, so a tag
        // must be set here before any click.
        if (getIntent().getBooleanExtra("raw", false)) {
            rawButton.setTag(true);
            rawButton.setImageResource(R.drawable.gmacs_btn_radio_selected);
        } else {
            rawButton.setTag(false);
            rawButton.setImageResource(R.drawable.gmacs_btn_radio_unselected);
        }
    }

    private View.OnClickListener rawClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            // Flips the tag, icon and raw field together, keeping all three in step.
            if ((boolean) rawButton.getTag()) {
                rawButton.setTag(false);
                rawButton.setImageResource(R.drawable.gmacs_btn_radio_unselected);
                raw = false;
            } else {
                rawButton.setTag(true);
                rawButton.setImageResource(R.drawable.gmacs_btn_radio_selected);
                raw = true;
            }
        }
    };

    @Override
    protected void initData() {
        // A missing or empty path makes the loader fall back to the camera directory.
        directoryPath = getIntent().getStringExtra("directoryPath");
        onPermissionsGranted();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmacs_activity_album);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled: 4096 comes from the directory picker, 4097 from the
        // browser.
        if (resultCode == RESULT_OK) {
            if (requestCode == 4096) {
                if (data != null && "update".equals(data.getStringExtra("func"))) {
                    String path = data.getStringExtra("directoryPath");
                    // Reloads only when the picked directory differs from the one shown, which
                    // avoids clearing the selection for no change.
                    if (!TextUtils.equals(directoryPath, path)) {
                        directoryPath = path;
                        onPermissionsGranted();
                    }
                }
            } else if (requestCode == 4097 && data != null) {
                // The selection is cleared first so the browser's list replaces it rather than
                // merging with it.
                MediaUrlArrayListWrapper wrapper = data.getParcelableExtra("selected_media_data");
                selectedPaths.clear();
                if ("ok".equals(data.getStringExtra("func"))) {
                    // The browser confirmed: finish at once with its list, falling back to the
                    // current raw value when it sends none.
                    finishWithResult(wrapper.mediaUrls, data.getBooleanExtra("raw", raw));
                } else if ("update".equals(data.getStringExtra("func"))) {
                    raw = data.getBooleanExtra("raw", false);
                    if (raw) {
                        rawButton.setTag(true);
                        rawButton.setImageResource(R.drawable.gmacs_btn_radio_selected);
                    } else {
                        rawButton.setTag(false);
                        rawButton.setImageResource(R.drawable.gmacs_btn_radio_unselected);
                    }
                    if (wrapper.mediaUrls != null) {
                        selectedPaths.addAll(wrapper.mediaUrls);
                    }
                    gridAdapter.notifyDataSetChanged();
                    updateSendButton(selectedPaths.size());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPermissionsGranted() {
        if (!TextUtils.isEmpty(directoryPath)) {
            // Takes the last path segment, e.g. "/sdcard/DCIM/Camera" gives "Camera"; a path with
            // no slash is used whole, since lastIndexOf returns -1.
            directoryName = directoryPath.substring(directoryPath.lastIndexOf("/") + 1);
        }
        // Empties the grid and resets the send label before the asynchronous load, so entries from
        // the previous directory never show under the new one.
        photoPaths.clear();
        selectedPaths.clear();
        gridAdapter.notifyDataSetChanged();
        updateSendButton(0);
        loadDirectory(directoryPath);
    }

    /**
     * Sends the selection, position, directory, raw flag and limit to the browser; the first grid
     * child's size is sent as the thumbnail size only when the grid has children.
     */
    private void openBrowser(int position, boolean preview) {
        Intent intent = new Intent(GmacsAlbumActivity.this, GmacsAlbumBrowserActivity.class);
        View view = gridView.getChildAt(0);
        if (view != null) {
            intent.putExtra("thumbnailWidth", view.getWidth());
            intent.putExtra("thumbnailHeight", view.getHeight());
        }
        intent.putExtra("selected_media_data", new MediaUrlArrayListWrapper(selectedPaths));
        intent.putExtra("isPreview", preview);
        intent.putExtra("media_position", position);
        intent.putExtra("directoryPath", directoryPath);
        intent.putExtra("raw", raw);
        intent.putExtra("mediaMaxCount", mMaxCount);
        startActivityForResult(intent, 4097);
    }

    /**
     * A positive count shows the formatted send label and enables preview; zero restores the plain
     * label and disables preview.
     */
    private void updateSendButton(int count) {
        if (count > 0) {
            sendButton.setText(String.format(getString(R.string.send_count), count));
            previewButton.setEnabled(true);
        } else {
            sendButton.setText(R.string.send);
            previewButton.setEnabled(false);
        }
    }

    /**
     * The query runs on a background thread and showDirectory runs on the main thread, where the
     * shared lists may be changed safely.
     */
    private void loadDirectory(String mediaDirPath) {
        new AsyncTask<String, Void, MediaDirectoryLoader.MediaDirectory>() {
            @Override
            protected MediaDirectoryLoader.MediaDirectory doInBackground(String... params) {
                return queryDirectory(params);
            }

            @Override
            protected void onPostExecute(MediaDirectoryLoader.MediaDirectory mediaDirectory) {
                showDirectory(mediaDirectory);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected MediaDirectoryLoader.MediaDirectory queryDirectory(String... mediaDirPath) {
                MediaDirectoryLoader.MediaDirectory mediaDirectory;
                // With no path, all directories are requested with the thumbnail listener and the
                // camera directory is returned; otherwise only the given path is looked up.
                if (TextUtils.isEmpty(mediaDirPath[0])) {
                    MediaDirectoryLoader.getInstance().getDirectories(imageLoadListener);
                    mediaDirectory = MediaDirectoryLoader.getInstance().getCameraDirectory();
                } else {
                    mediaDirectory = MediaDirectoryLoader.getInstance().getDirectoryByPath(mediaDirPath[0], imageLoadListener);
                }
                return mediaDirectory;
            }

            protected void showDirectory(MediaDirectoryLoader.MediaDirectory mediaDirectory) {
                // Drops the result if the activity is closing, since the views may no longer be
                // usable.
                if (isFinishing()) {
                    return;
                }
                if (mediaDirectory != null) {
                    photoPaths.clear();
                    photoPaths.addAll(mediaDirectory.mediaList);
                    directoryName = mediaDirectory.directoryName;
                    directoryPath = mediaDirectory.directoryPath;
                } else {
                    // With nothing found the grid is emptied and the name set to empty, which lets
                    // later camera thumbnails still match in the callback.
                    photoPaths.clear();
                    directoryPath = null;
                    directoryName = "";
                    ToastUtils2.showToastResId(R.string.no_available_picture);
                }
                // Apply thumbnails received while the list was still loading
                for (int i = 0; i < pendingUpdates.size(); i++) {
                    int index = pendingUpdates.keyAt(i);
                    photoPaths.set(index, pendingUpdates.get(index));
                }
                pendingUpdates.clear();
                gridAdapter.notifyDataSetChanged();
                // The title shows the loaded directory's name, or nothing when none was found.
                GmacsAlbumActivity.this.setTitle(directoryName);
            }
        }.execute(mediaDirPath);
    }

    private void openDirectoryPicker() {
        Intent intent = new Intent(this, GmacsAlbumDirectoryActivity.class);
        startActivityForResult(intent, 4096);
    }

    @Override
    protected void onDestroy() {
        // Calls the loader's static destroy before the base teardown.
        MediaDirectoryLoader.destroy();
        super.onDestroy();
    }

    /**
     * The parameter shadows the raw field, so the browser's value can be returned in place of the
     * activity's own.
     */
    private void finishWithResult(ArrayList<String> paths, boolean raw) {
        Intent intent = new Intent();
        intent.putExtra("selected_media_data", new MediaUrlArrayListWrapper(paths));
        intent.putExtra("raw", raw);
        setResult(RESULT_OK, intent);
        finish();
    }
}
