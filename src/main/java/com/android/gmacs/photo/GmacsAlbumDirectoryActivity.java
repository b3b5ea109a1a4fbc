/*
 * Lets the user pick a local media directory from a grid and hands the chosen path back to the
 * calling screen. initData binds an adapter to the shared directories list, then loads directories
 * off the main thread through MediaDirectoryLoader and refills that list on the UI thread. A tap
 * on an entry with a non-empty path sets RESULT_OK with "func" set to "update" and the path under
 * "directoryPath", then leaves the screen.
 */
package com.android.gmacs.photo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

public class GmacsAlbumDirectoryActivity extends BaseActivity {

    private GridView gridView;

    private AlbumDirectoryAdapter adapter;

    /**
     * Same list instance the adapter holds; it is only cleared and refilled, never replaced, so
     * the adapter keeps seeing the current entries.
     */
    private List<MediaDirectoryLoader.MediaDirectory> directories = new ArrayList<>();

    @Override
    protected void initView() {
        setTitle(getText(R.string.local_album));
        gridView = (GridView) findViewById(R.id.grid_view);
    }

    @Override
    protected void initData() {
        adapter = new AlbumDirectoryAdapter(this, directories);

        // Relies on initView having already set gridView.
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmdaAgent.onItemClick(parent, view, position, id);
                // The position indexes the same list the adapter displays, so it matches the
                // tapped cell.
                String directoryPath = directories.get(position).directoryPath;
                // Entries with a null or empty path are ignored and the screen stays open.
                if (!TextUtils.isEmpty(directoryPath)) {
                    Intent intent = new Intent();
                    intent.putExtra("func", "update");
                    intent.putExtra("directoryPath", directoryPath);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            }
        });

        new AsyncTask<String, Void, List<MediaDirectoryLoader.MediaDirectory>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<MediaDirectoryLoader.MediaDirectory> doInBackground(String... params) {
                return loadDirectories(params);
            }

            @Override
            protected void onPostExecute(List<MediaDirectoryLoader.MediaDirectory> result) {
                showDirectories(result);
            }

            protected List<MediaDirectoryLoader.MediaDirectory> loadDirectories(String... params) {
                // Runs on the background thread.
                List<MediaDirectoryLoader.MediaDirectory> list = MediaDirectoryLoader.getInstance().getDirectories(null);
                return list;
            }

            protected void showDirectories(List<MediaDirectoryLoader.MediaDirectory> list) {
                // Loading may finish after the screen started closing; nothing is updated then.
                if (isFinishing()) {
                    return;
                }
                directories.clear();
                // A null result leaves the grid empty rather than failing.
                if (list != null) {
                    directories.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmacs_activity_album_directory);
    }
}
