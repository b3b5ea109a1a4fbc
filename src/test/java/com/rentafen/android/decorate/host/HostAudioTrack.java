package com.rentafen.android.decorate.host;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The host's audio track, a device stand-in: like a phone's, it plays what it was written at its
 * sample rate, so its playback head moves with the clock from play() (not while paused, on after
 * stop() until drained), never past what it was written; Robolectric's counts every written frame
 * as played at once, so ExoPlayer (the call recordings) ended a recording as soon as it had read
 * it. Registered in robolectric.properties, so tests and ./start have it.
 */
@Implements(AudioTrack.class)
public class HostAudioTrack extends ShadowAudioTrack {
    @RealObject
    private AudioTrack track;
    private long playedNanos;
    private long since = -1;

    @Implementation
    @Override
    protected void play() {
        super.play();
        since = SystemClock.elapsedRealtimeNanos();
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        long now = SystemClock.elapsedRealtimeNanos();
        if (since >= 0) {
            if (track.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
                playedNanos += now - since;
            }
            since = now;
        }
        // what it was written (none after a flush) bounds it, as on an underrun
        long written = super.getPlaybackHeadPosition();
        if (playedNanos * track.getSampleRate() / 1_000_000_000L > written) {
            playedNanos = written * 1_000_000_000L / track.getSampleRate();
        }
        return (int) (playedNanos * track.getSampleRate() / 1_000_000_000L);
    }
}
