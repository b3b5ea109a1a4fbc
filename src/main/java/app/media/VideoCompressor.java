/*
 * Runs video compressions one at a time while letting several callers wait on the same source
 * path. startCompress registers the first listener for a path and queues a job on a single-thread
 * executor; later callers for that path join its listener list. The job calls compress, which
 * builds an ExportConfig from the source's size, duration and rotation and starts an editor
 * reporting through ExportCallback. The worker then blocks on the VideoCompressor class monitor
 * until success or error is fanned out to every listener and the per-path map entries are cleared.
 * cancelCompress drops one listener and tears the job down once none remain.
 */
package app.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.common.gmacs.core.MediaToolManager;
import com.common.gmacs.utils.GLog;
import com.common.gmacs.utils.StringUtil;
import com.zenvelor.editor.Editor;
import com.zenvelor.editor.ExportConfig;
import com.zenvelor.editor.IEditorListener;
import com.zenvelor.timeline.ResourceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class VideoCompressor implements MediaToolManager.VideoCompressProxy {
    public final String logTag = VideoCompressor.class.getSimpleName();
    /**
     * Shared by every job: compress sets it, and ExportCallback reads it to compute elapsed
     * seconds.
     */
    public long compressStartTime;
    /**
     * Path to the running editor. An existing entry makes compress skip starting a second editor
     * for the same path.
     */
    public final ConcurrentHashMap<String, Editor> editorMap = new ConcurrentHashMap<>();
    /**
     * A plain HashMap, so every access is wrapped in synchronized(listenerMap). A key is present
     * from startCompress until the job reports its result or the last listener cancels.
     */
    public final HashMap<String, List<MediaToolManager.VideoCompressListener>> listenerMap = new HashMap<>();
    public final ConcurrentHashMap<String, Future<?>> taskMap = new ConcurrentHashMap<>();
    /**
     * With a core size of 0, a maximum of 1 and an unbounded queue, the pool never grows past one
     * thread. Jobs run in submission order, and an idle worker exits after 5 seconds.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    public Context context;

    public VideoCompressor(Context context) {
        this.context = context;
    }


    @Override
    public void cancelCompress(String videoPath, MediaToolManager.VideoCompressListener videoCompressListener) {
        // Only removing the last listener for a path ends the job. If other listeners remain, or
        // the path is unknown, nothing else changes.
        synchronized (listenerMap) {
            List<MediaToolManager.VideoCompressListener> list = listenerMap.get(videoPath);
            if (list != null) {
                list.remove(videoCompressListener);
                if (list.isEmpty()) {
                    listenerMap.remove(videoPath);
                    Future<?> future = taskMap.remove(videoPath);
                    if (future != null) {
                        // Interrupting a running worker breaks its wait through the
                        // InterruptedException catch in run; a job still in the queue never
                        // starts.
                        future.cancel(true);
                    }
                    final Editor editor = editorMap.remove(videoPath);
                    if (editor != null) {
                        editor.stop();
                        editor.release();
                    }
                }
            }
        }
    }

    /**
     * Clips of 60 s or less get width 544 at 1.2 Mbit/s; longer clips get 368 at 700 kbit/s.
     * Height keeps the aspect ratio, rounded up to a multiple of 16. For a 1920x1080 source
     * rotated 90, the ratio is 1920/1080 = 1.778, so 544 * 1.778 = 967, and (967 + 15) / 16 * 16 =
     * 976.
     */
    public final ExportConfig buildExportConfig(String file) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        int width;
        int height;
        int duration;
        int rotate;
        try {
            // If reading the source throws, the retriever is still released and the exception
            // reaches compress's catch, which reports 1001.
            media.setDataSource(file);
            width = StringUtil.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = StringUtil.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // Milliseconds become whole seconds by integer division, so 60999 ms counts as 60 and
            // takes the short-clip branch.
            duration = StringUtil.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            rotate = StringUtil.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } finally {
            try {
                media.release();
            } catch (Exception ignored) {
            }
        }
        // A 90 or 270 rotation means the displayed frame is sideways relative to the stored size,
        // so the dimensions are swapped before the ratio is taken.
        if (rotate == 90 || rotate == 270) {
            //旋转了尺寸
            int temp = width;
            //noinspection SuspiciousNameCombination
            width = height;
            height = temp;
        }
        new StringBuilder().append("原始width:").append(width).append("原始height:").append(height);
        float ratio = height * 1.f / width;
        int finalWidth;
        int finalHeight;
        int finalBitrate;
        if (duration <= 60
        ) {
            finalWidth = 544;
            finalHeight = ((int) (finalWidth * ratio) + 15) / 16 * 16;
            finalBitrate = 1200000;
        } else {
            finalWidth = 368;
            finalHeight = ((int) (finalWidth * ratio) + 15) / 16 * 16;
            finalBitrate = 700000;
        }
        new StringBuilder().append("压缩后width:").append(finalWidth).append(" height：").append(finalHeight);
        ExportConfig config = new ExportConfig.Builder()
                .setWidth(finalWidth)
                .setHeight(finalHeight)
                .setBitRate(finalBitrate)
                .setEncoderFormat(1)
                .setVideoSavePath(FileUtil.getVideoSavePath(context))
                .build();

        return config;
    }

    /**
     * Empty implementations of every IEditorListener callback, so subclasses such as
     * ExportCallback override only what they need.
     */
    public class NoOpEditorListener implements IEditorListener {

        @Override
        public void onPlayPrepared() {

        }

        @Override
        public void onPlayStopped() {

        }

        @Override
        public void onPlayFinished() {

        }

        @Override
        public void onPlayPaused() {

        }

        @Override
        public void onPlayResumed() {

        }

        @Override
        public void onPlayStarted() {

        }

        @Override
        public void onPlaying(long currentPTS) {

        }

        @Override
        public void onExporting(int percent) {

        }

        @Override
        public void onError(int code, String msg) {

        }

        @Override
        public void onJsonParsed(JSONObject jsonObject) {

        }

        @Override
        public void onExportStarted() {

        }

        @Override
        public void onExportStopped(JSONObject exportConfig) {

        }

        @Override
        public void onExportCanceled() {

        }

        @Override
        public void onAudioTrackStarted() {

        }
    }

    public final void compress(String file, final MediaToolManager.VideoCompressListener videoCompressListener) {
        try {
            // Returns silently if an editor for this path is already registered.
            if (!editorMap.containsKey(file)) {
                File compressFile = new File(file);
                new StringBuilder().append("file = ").append(file).append("转码前大小=====").append(compressFile.length());
                compressStartTime = System.currentTimeMillis();
                ResourceManager.getInstance().registerVideo("#1", file);
                Editor editor = new Editor(context, null, null, new ExportCallback(this, videoCompressListener));
                // The editor is stored before buildExportConfig runs. A metadata failure then
                // reaches onError, and startCompress's listener removes the entry again.
                editorMap.put(file, editor);
                editor.compress(file, buildExportConfig(file));
            }
        } catch (Exception e) {
            e.toString();
            // Any exception while starting is reported to this listener as 1001.
            if (videoCompressListener != null) {
                videoCompressListener.onError(1001);
            }
        }

    }

    @Override
    public void startCompress(final String videoPath, MediaToolManager.VideoCompressListener videoCompressListener) {
        // Holding the listenerMap lock makes the check-and-insert atomic, so two callers for one
        // path never both submit a job.
        synchronized (listenerMap) {
            if (!listenerMap.containsKey(videoPath)) {
                List<MediaToolManager.VideoCompressListener> list = new ArrayList<>();
                list.add(videoCompressListener);
                listenerMap.put(videoPath, list);

                Future<?> future = executor.submit(new Runnable() {
                    /** Set by onError or onSuccess, which may come before the wait below. */
                    boolean ended;

                    @Override
                    public void run() {
                        // The worker holds this class monitor and, unless the job has ended
                        // already, waits below until onError or onSuccess calls notifyAll. wait
                        // releases the monitor, so the editor's callbacks can enter.
                        synchronized (VideoCompressor.class) {
                            compress(videoPath, new MediaToolManager.VideoCompressListener() {
                                @Override
                                public void onError(int errCode) {
                                    // Errors with code 1003 are dropped: listeners are not told,
                                    // the map entries stay, and the worker keeps waiting.
                                    if (errCode != 1003) {
                                        GLog.d(logTag, "onError:" + errCode);
                                        editorMap.remove(videoPath);
                                        taskMap.remove(videoPath);
                                        synchronized (listenerMap) {
                                            List<MediaToolManager.VideoCompressListener> list = listenerMap.get(videoPath);
                                            if (list != null) {
                                                // Listeners are called while the listenerMap lock is
                                                // held, so cancelCompress and startCompress on other
                                                // threads wait until the fan-out finishes.
                                                for (MediaToolManager.VideoCompressListener cl : list) {
                                                    cl.onError(errCode);
                                                }
                                            }
                                            listenerMap.remove(videoPath);
                                        }
                                        synchronized (VideoCompressor.class) {
                                            ended = true;
                                            VideoCompressor.class.notifyAll();
                                        }
                                    }
                                }

                                @Override
                                public void onProgressChanged(int percent) {
                                    synchronized (listenerMap) {
                                        List<MediaToolManager.VideoCompressListener> list = listenerMap.get(videoPath);
                                        if (list != null) {
                                            for (MediaToolManager.VideoCompressListener cl : list) {
                                                cl.onProgressChanged(percent);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onSuccess(String targetFilePath) {
                                    GLog.d(logTag, "onSuccess:" + targetFilePath);
                                    editorMap.remove(videoPath);
                                    taskMap.remove(videoPath);
                                    synchronized (listenerMap) {
                                        List<MediaToolManager.VideoCompressListener> list = listenerMap.get(videoPath);
                                        if (list != null) {
                                            for (MediaToolManager.VideoCompressListener cl : list) {
                                                cl.onSuccess(targetFilePath);
                                            }
                                        }
                                        listenerMap.remove(videoPath);
                                    }
                                    // Taking the class monitor here only succeeds once the worker
                                    // is waiting or has left its block; setting ended first keeps
                                    // a wait that has not started yet from blocking.
                                    synchronized (VideoCompressor.class) {
                                        ended = true;
                                        VideoCompressor.class.notifyAll();
                                    }
                                }
                            });
                            try {
                                if (!ended) {
                                    VideoCompressor.class.wait();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Stored while still holding the listenerMap lock, so cancelCompress, which takes
                // the same lock, finds the future once it sees the path.
                taskMap.put(videoPath, future);
            } else {
                // The path is already queued or running: this listener joins and gets the
                // remaining progress and the final result.
                listenerMap.get(videoPath).add(videoCompressListener);
            }
        }
    }
}
