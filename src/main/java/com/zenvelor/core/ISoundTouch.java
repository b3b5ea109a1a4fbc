package com.zenvelor.core;

/**
 * A time-stretcher for 16-bit audio, made by name ("SoundTouch") by a plug-in the host
 * registers: it changes the tempo of a chunk of samples without changing its pitch.
 */
public interface ISoundTouch {
    void setTempo(float tempo);

    /**
     * The chunk at the set tempo; it may hold a different number of samples than it was given.
     */
    short[] processChunk(short[] samples, int size);
}
