package com.android.gmacs.photo;

import static com.android.gmacs.TestViews.findText;
import static com.android.gmacs.TestViews.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.gmacs.R;
import com.rentafen.android.decorate.ui.ScreenHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.media.DeviceUtil;
import app.media.TestVideos;

@RunWith(RobolectricTestRunner.class)
public class GmacsAlbumActivityTest {
    /** The phone's gallery, holding the rows the test puts in. */
    public static class Gallery extends android.content.ContentProvider {
        static MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                                             String[] args, String sortOrder) {
            return rows;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private File photo;

    /** The picker, as the chat opens it, on a gallery of one photo. */
    private GmacsAlbumActivity pickerWithOnePhoto() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Camera");
        dir.mkdirs();
        photo = new File(dir, "p.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[8192]);
        }
        GmacsAlbumActivity activity = picker(new Object[]{photo.getAbsolutePath(), 8192, "p.jpg", "image/jpeg", 1L, "Camera", 0L});
        GridView grid = activity.findViewById(R.id.grid_view);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.checkbox).performClick();
        return activity;
    }

    /** The picker, as the chat opens it, on a gallery of the one row. */
    private GmacsAlbumActivity picker(Object[] row) throws Exception {
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATE_TAKEN,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.Files.FileColumns.DURATION});
        rows.addRow(row);
        Gallery.rows = rows;
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        GmacsAlbumActivity activity = Robolectric.buildActivity(GmacsAlbumActivity.class,
                new Intent().putExtra("mediaMaxCount", 9)).setup().get();
        GridView grid = activity.findViewById(R.id.grid_view);
        for (int i = 0; i < 300 && grid.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, grid.getAdapter().getCount());
        return activity;
    }

    @Test
    public void aVideoInTheGalleryShowsItsCover() throws Exception {
        // as on a phone, a video decodes as no picture (its cover is the retriever's)
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File video = TestVideos.make(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Camera/v.mp4"), 320, 240);
        GmacsAlbumActivity activity = picker(new Object[]{video.getAbsolutePath(), video.length(), "v.mp4", "video/mp4", 1L, "Camera", 1000L});
        GridView grid = activity.findViewById(R.id.grid_view);
        ImageView cover = grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_view);
        ScreenHost.await(() -> cover.getDrawable() instanceof BitmapDrawable);
    }

    private void assertPhotoReturned(GmacsAlbumActivity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MediaUrlArrayListWrapper picked = shadowOf(activity).getResultIntent().getParcelableExtra("selected_media_data");
        assertEquals(photo.getAbsolutePath(), picked.urls.get(0));
    }

    @Test
    public void pickedPhotoIsReturnedToTheChat() throws Exception {
        GmacsAlbumActivity activity = pickerWithOnePhoto();
        activity.findViewById(R.id.send_button).performClick();
        ShadowLooper.idleMainLooper();
        assertPhotoReturned(activity);
    }

    @Test
    public void photoSentFromThePreviewIsReturnedToTheChat() throws Exception {
        GmacsAlbumActivity activity = pickerWithOnePhoto();
        activity.findViewById(R.id.preview_button).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GmacsAlbumBrowserActivity.class.getName(), preview.getComponent().getClassName());

        GmacsAlbumBrowserActivity browser = Robolectric.buildActivity(GmacsAlbumBrowserActivity.class, preview).setup().get();
        tap(findText(browser.getWindow().getDecorView(), String.format(browser.getString(R.string.send_count), 1)));
        shadowOf(activity).receiveResult(preview, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertPhotoReturned(activity);
    }
}
