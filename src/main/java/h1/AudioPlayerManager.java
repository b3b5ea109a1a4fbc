package h1;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import app.media.DeviceUtil;

import com.common.gmacs.utils.GLog;

/**
 * Plays one sound at a time: a chat's voice message (by its local id, so a second tap on it stops
 * it) or a notification ring; the voice goes to the speaker or, held to the ear, the earpiece.
 */
public class AudioPlayerManager {
    private static final String TAG = "AudioPlayerManager";
    private static AudioPlayerManager instance;

    private MediaPlayer player;
    private AudioPlayerListener listener;
    private long playingMsgId = -1;
    private boolean speakerOn = true;

    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    private AudioManager audioManager() {
        return (AudioManager) DeviceUtil.appContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Plays a ring; a voice message that is playing stops first. */
    public void play(Uri uri) {
        stop();
        start(MediaPlayer.create(DeviceUtil.appContext, uri), null, -1);
    }

    /** Plays the voice message at url; the listener hears it start and end (true when it played to its end). */
    public void play(String url, AudioPlayerListener listener, long msgId) {
        stop();
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(speakerOn ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mp.setDataSource(url);
            mp.prepare();
            start(mp, listener, msgId);
        } catch (Exception e) {
            GLog.e(TAG, "play " + url + ": " + e);
            if (mp != null && mp != player) {
                mp.release();
            }
        }
    }

    /** Stops the message when it is the one playing, else plays it. */
    public void playOrStop(String url, AudioPlayerListener listener, long msgId) {
        if (player != null && playingMsgId == msgId) {
            stop();
        } else {
            play(url, listener, msgId);
        }
    }

    private void start(MediaPlayer mp, AudioPlayerListener l, long msgId) {
        if (mp == null) {
            return;
        }
        player = mp;
        listener = l;
        playingMsgId = msgId;
        mp.setOnCompletionListener(done -> stop(true));
        mp.start();
        if (l != null) {
            l.onPlayStateChanged(mp, false);
        }
    }

    public void stop() {
        stop(false);
    }

    private void stop(boolean ended) {
        MediaPlayer mp = player;
        AudioPlayerListener l = listener;
        player = null;
        listener = null;
        playingMsgId = -1;
        if (mp != null) {
            try {
                mp.stop();
            } catch (IllegalStateException ignored) {
            }
            mp.release();
            if (l != null) {
                l.onPlayStateChanged(mp, ended);
            }
        }
    }

    public void stopPlayback() {
        stop();
    }

    public void release() {
        stop();
        setSpeakerOn(true);
    }

    public boolean isPlaying() {
        return player != null;
    }

    public long getPlayingMsgId() {
        return playingMsgId;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public boolean isEarpieceMode() {
        return !speakerOn;
    }

    /** Speaker or earpiece for voice messages. */
    public void setSpeakerOn(boolean on) {
        speakerOn = on;
        AudioManager am = audioManager();
        am.setMode(on ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        am.setSpeakerphoneOn(on);
    }

    public boolean isHeadsetOn() {
        return hasOutput(AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_USB_HEADSET);
    }

    public boolean isBluetoothOn() {
        return hasOutput(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, AudioDeviceInfo.TYPE_BLUETOOTH_SCO);
    }

    private boolean hasOutput(int... types) {
        for (AudioDeviceInfo device : audioManager().getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            for (int type : types) {
                if (device.getType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface AudioPlayerListener {
        void onPlayStateChanged(MediaPlayer mp, boolean startToPlay);
    }
}
