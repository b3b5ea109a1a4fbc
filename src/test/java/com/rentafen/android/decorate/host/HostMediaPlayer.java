package com.rentafen.android.decorate.host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/**
 * The host's media player, a device stand-in: like a phone's, it takes any sound the app hands
 * it (the app's own raw sounds, a ringtone), where Robolectric's player refuses a source that no
 * test described. A sound takes time, as on a phone (Robolectric's default length, a second): a
 * looping ring (the VR call's and order's screens) then waits on the clock, where one of no length
 * would restart at once without end and hold the main thread.
 */
@Implements(MediaPlayer.class)
public class HostMediaPlayer extends ShadowMediaPlayer {

    @Override
    public void setDataSource(DataSource dataSource) throws IOException {
        if (getMediaInfo(dataSource) == null) {
            addMediaInfo(dataSource, new MediaInfo());
        }
        super.setDataSource(dataSource);
    }
}
