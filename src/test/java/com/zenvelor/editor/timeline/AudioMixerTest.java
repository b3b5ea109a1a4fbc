package com.zenvelor.editor.timeline;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Volume and mixing of 16-bit PCM, as the editor's export writes it. */
public class AudioMixerTest {

    @Test
    public void halvingTheVolumeHalvesEachSample() {
        // little-endian samples 300 and -300
        byte[] pcm = {0x2C, 0x01, (byte) 0xD4, (byte) 0xFE};
        // 150 and -150
        assertArrayEquals(new byte[]{(byte) 0x96, 0x00, 0x6A, (byte) 0xFF}, AudioMixer.changeVoiceLevel(0.5f, pcm));
    }

    @Test
    public void doublingTheVolumeOfLoudSamplesClipsThem() {
        assertArrayEquals(new short[]{Short.MAX_VALUE, Short.MIN_VALUE}, AudioMixer.changeVoiceLevel(2f, new short[]{20000, -20000}));
    }

    @Test
    public void mixingBytesAveragesEverySampleUpToTheLast() {
        // little-endian samples {100, 200} and {300, 400}
        byte[][] pcm = {{100, 0, (byte) 200, 0}, {44, 1, (byte) 144, 1}};
        // {200, 300}
        assertArrayEquals(new byte[]{(byte) 200, 0, 44, 1}, AudioMixer.mixRawAudioBytes(pcm));
    }

    @Test
    public void mixingOppositeSamplesCancelsThem() {
        assertArrayEquals(new short[]{0}, AudioMixer.mixRawAudioBytes(new short[][]{{20000}, {-20000}}));
    }
}
