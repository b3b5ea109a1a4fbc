package com.rentafen.android.decorate.host;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;
import java.util.function.IntBinaryOperator;

/**
 * The host's audio track, a device stand-in: like a phone's, it plays what it was written at its
 * sample rate, so its playback head moves with the clock from play() (not while paused, on after
 * stop() until drained), never past what it was written; and it takes what fits its buffer (the
 * size it was built with) less what it has not played yet: a non-blocking write returns a short
 * count, a blocking one waits for room. Robolectric's counts every written frame as played at
 * once and takes every byte, so ExoPlayer (the call recordings) ended a recording as soon as it
 * had read it, and a speed picked later had no audio left to act on. Registered in
 * robolectric.properties, so tests and ./start have it.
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

    @Implementation
    @Override
    protected int native_write_byte(byte[] audioData, int offset, int size, int format, boolean isBlocking) {
        return write(size, isBlocking, (done, count) -> super.native_write_byte(audioData, offset + done, count, format, isBlocking));
    }

    @Implementation
    @Override
    protected int native_write_native_bytes(ByteBuffer audioData, int position, int size, int format, boolean isBlocking) {
        // Robolectric's reads from the buffer's position and leaves it there; AudioTrack moves it on
        int written = write(size, isBlocking, (done, count) -> super.native_write_native_bytes(
                (ByteBuffer) audioData.position(position + done), position + done, count, format, isBlocking));
        audioData.position(position);
        return written;
    }

    /** Writes what fits the buffer less what it has not played; a blocking write waits (the clock moves) for the rest. */
    private int write(int size, boolean isBlocking, IntBinaryOperator writeAt) {
        int done = 0;
        while (true) {
            int room = track.getBufferSizeInFrames() - (super.getPlaybackHeadPosition() - getPlaybackHeadPosition());
            int count = writeAt.applyAsInt(done, Math.min(size - done, room * track.getFormat().getFrameSizeInBytes()));
            if (count < 0) {
                return count;
            }
            done += count;
            if (done == size || !isBlocking) {
                return done;
            }
            SystemClock.sleep(10);
        }
    }
}
