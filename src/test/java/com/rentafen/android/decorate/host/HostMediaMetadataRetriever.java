package com.rentafen.android.decorate.host;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameGrabber;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The host's media retriever, a device stand-in: like a phone's, it reads the file it is given
 * (through FFmpeg, JavaCV), where Robolectric's knows only what a test told it. It answers the
 * keys the app reads (length in ms, the video's width, height and clockwise rotation, the bit
 * rate) and the sync frame closest to a time (the app's covers); a file it can't read fails
 * setDataSource with IllegalArgumentException, as on a phone. Registered in
 * robolectric.properties, so tests and ./start have it.
 */
@Implements(MediaMetadataRetriever.class)
public class HostMediaMetadataRetriever extends ShadowMediaMetadataRetriever {

    private String path;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(path)) {
            grabber.start();
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + grabber.getLengthInTime() / 1000);
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, "" + grabber.getFormatContext().bit_rate());
            if (grabber.hasVideo()) {
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + grabber.getImageWidth());
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + grabber.getImageHeight());
                // FFmpeg gives the display matrix's angle counter-clockwise
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION,
                        "" + Math.floorMod(-Math.round(grabber.getDisplayRotation()), 360));
            }
        } catch (FrameGrabber.Exception e) {
            throw new IllegalArgumentException("setDataSource failed: " + e.getMessage(), e);
        }
        this.path = path;
        super.setDataSource(path);
    }

    /** The key frame closest to timeUs, whatever the option (the app asks OPTION_CLOSEST_SYNC). */
    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        Bitmap closest = null;
        long at = 0;
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(path)) {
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
        return closest;
    }
}
