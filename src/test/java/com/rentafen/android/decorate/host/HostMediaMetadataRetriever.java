package com.rentafen.android.decorate.host;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;

import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameGrabber;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.Channels;

/**
 * The host's media retriever, a device stand-in: like a phone's, it reads the file, descriptor or
 * MediaDataSource it is given (through FFmpeg, JavaCV), where Robolectric's knows only what a test
 * told it. It answers the keys the app reads (length in ms, the video's width, height and clockwise
 * rotation, the bit rate) and the sync frame closest to a time, turned by that rotation (the app's
 * and Glide's covers); a source it can't read fails setDataSource with IllegalArgumentException, as
 * on a phone, and with no source there is no frame. Registered in robolectric.properties, so tests
 * and ./start have it.
 */
@Implements(MediaMetadataRetriever.class)
public class HostMediaMetadataRetriever extends ShadowMediaMetadataRetriever {

    private String path;
    private byte[] bytes;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        if (path == null) {
            throw new IllegalArgumentException("null path");
        }
        this.path = path;
        bytes = null;
        read(DataSource.toDataSource(path));
        super.setDataSource(path);
    }

    /** The descriptor's bytes from offset, up to length or its end (Glide's video decoder; the caller keeps it open). */
    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            new FileInputStream(fd).getChannel().transferTo(offset, length, Channels.newChannel(out));
        } catch (IOException e) {
            throw new IllegalArgumentException("setDataSource failed: " + e.getMessage(), e);
        }
        bytes = out.toByteArray();
        read(DataSource.toDataSource(fd, offset, length));
        super.setDataSource(fd, offset, length);
    }

    /** The source's bytes, read to its end (Glide's video decoder of a ByteBuffer). */
    @Implementation
    @Override
    protected void setDataSource(MediaDataSource source) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[1 << 16];
        try {
            for (int n; (n = source.readAt(out.size(), chunk, 0, chunk.length)) > 0; ) {
                out.write(chunk, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("setDataSource failed: " + e.getMessage(), e);
        }
        bytes = out.toByteArray();
        read(DataSource.toDataSource(source));
        super.setDataSource(source);
    }

    private FFmpegFrameGrabber grabber() {
        return bytes != null ? new FFmpegFrameGrabber(new ByteArrayInputStream(bytes)) : new FFmpegFrameGrabber(path);
    }

    private void read(DataSource source) {
        try (FFmpegFrameGrabber grabber = grabber()) {
            grabber.start();
            addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + grabber.getLengthInTime() / 1000);
            addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, "" + grabber.getFormatContext().bit_rate());
            if (grabber.hasVideo()) {
                addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + grabber.getImageWidth());
                addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + grabber.getImageHeight());
                // FFmpeg gives the display matrix's angle counter-clockwise
                addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION,
                        "" + Math.floorMod(-Math.round(grabber.getDisplayRotation()), 360));
            }
        } catch (FrameGrabber.Exception e) {
            throw new IllegalArgumentException("setDataSource failed: " + e.getMessage(), e);
        }
    }

    /** The key frame closest to timeUs, whatever the option (the app asks OPTION_CLOSEST_SYNC). */
    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        if (path == null && bytes == null) {
            return null;
        }
        Bitmap closest = null;
        long at = 0;
        try (FFmpegFrameGrabber grabber = grabber()) {
            grabber.setPixelFormat(avutil.AV_PIX_FMT_BGRA);
            grabber.start();
            for (Frame key; (key = grabber.grabKeyFrame()) != null
                    && (closest == null || Math.abs(key.timestamp - timeUs) < Math.abs(at - timeUs)); ) {
                // BGRA read as little-endian ints is Android's ARGB
                int[] colors = new int[key.imageWidth * key.imageHeight];
                ByteBuffer image = ((ByteBuffer) key.image[0]).duplicate().order(ByteOrder.LITTLE_ENDIAN);
                for (int y = 0; y < key.imageHeight; y++) {
                    image.position(y * key.imageStride);
                    image.asIntBuffer().get(colors, y * key.imageWidth, key.imageWidth);
                }
                closest = Bitmap.createBitmap(colors, key.imageWidth, key.imageHeight, Bitmap.Config.ARGB_8888);
                at = key.timestamp;
            }
        } catch (FrameGrabber.Exception e) {
            return null;
        }
        if (closest != null) { // turned by the video's rotation, as a phone's is
            Matrix turn = new Matrix();
            turn.postRotate(Integer.parseInt(extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
            closest = Bitmap.createBitmap(closest, 0, 0, closest.getWidth(), closest.getHeight(), turn, true);
        }
        return closest;
    }
}
