package com.rentafen.android.decorate.host;

import android.media.MediaPlayer;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FrameGrabber;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/**
 * The host's media player, a device stand-in: like a phone's, it takes any sound the app hands
 * it (the app's own raw sounds, a ringtone), where Robolectric's player refuses a source that no
 * test described. A sound takes time, as on a phone: a file or URL (a voice message) the length
 * FFmpeg (JavaCV) reads in it, any other source or one it can't read Robolectric's default, a
 * second: a looping ring (the VR call's and order's screens) then waits on the clock, where one
 * of no length would restart at once without end and hold the main thread. An event is pending
 * once at a time, so a ring loops once per its length: Robolectric's player schedules a loop's
 * next completion both at its restart and again after the event.
 */
@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        if (getMediaInfo(DataSource.toDataSource(path)) == null) {
            try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(path)) {
                grabber.start();
                addMediaInfo(DataSource.toDataSource(path), new MediaInfo((int) (grabber.getLengthInTime() / 1000), 0));
            } catch (FrameGrabber.Exception e) { // not read: a second, below
            }
        }
        super.setDataSource(path);
    }

    @Override
    public void setDataSource(DataSource dataSource) throws IOException {
        if (getMediaInfo(dataSource) == null) {
            addMediaInfo(dataSource, new MediaInfo());
        }
        super.setDataSource(dataSource);
    }

    @Override
    public void postEventDelayed(MediaEvent event, long delay) {
        getHandler().removeMessages(MEDIA_EVENT, event);
        super.postEventDelayed(event, delay);
    }
}
