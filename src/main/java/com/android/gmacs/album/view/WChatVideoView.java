/*
 * A FrameLayout video player that plays a URL onto a TextureView it creates itself and drives a
 * bottom control bar. Playback starts in two passes: setVideo adds a TextureView,
 * onSurfaceTextureAvailable wraps its texture in a Surface and calls setVideo again, and that
 * second pass builds a MediaPlayer and prepares it asynchronously so that onPrepared starts
 * playback. PlayerHandler shares the view's state to refresh the seek bar every 100 ms and to hide
 * the controls after a delay. CoverListener is told when the first frame renders and when playback
 * ends or is stopped, and release() drops the surface and player so the next setVideo starts over.
 */
package com.android.gmacs.album.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.gmacs.R;
import com.common.gmacs.utils.StringUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.DeviceUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 微聊个人相册视频播放控件
 */

public class WChatVideoView extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Message codes for handler: one refreshes progress and reposts itself, the other hides the
     * bottom controls.
     */
    public static final int MSG_PROGRESS_UPDATE = 1;
    public static final int MSG_HIDE_CONTROLS = 2;
    /**
     * The hide timer is only scheduled while playing and not seeking, so paused controls stay
     * visible.
     */
    public static final int HIDE_CONTROLS_DELAY_MS = 5000;

    /**
     * Null until setVideo runs with a surface ready; release() stops it, frees it and sets it back
     * to null.
     */
    public MediaPlayer mediaPlayer;

    public TextureView textureView;
    public Surface surface;
    public String videoUrl;
    /**
     * Set only in onPrepared, so onCompletion does nothing for a player that never finished
     * preparing.
     */
    public boolean prepared;
    /**
     * Chooses what a tap on the view does: toggle the controls when true, pause or resume directly
     * when false.
     */
    public boolean controlsEnabled;
    public boolean muted;
    /**
     * Starts true, so the first tap with controls enabled shows the bar.
     */
    public boolean controlsHidden = true;
    /**
     * True while the user drags the seek bar, so play() and showControls() don't schedule the hide
     * timer mid-drag.
     */
    public boolean seeking;

    public FrameLayout textureContainer;
    public ImageView playOrPauseButton;
    public SeekBar seekBar;
    public TextView beginTimeView;
    public TextView totalTimeView;
    public ImageView fullScreenButton;
    public LinearLayout bottomLayout;

    public Handler handler = new PlayerHandler(this);

    public CoverListener coverListener;
    public OnClickListener clickListener;
    public OnLongClickListener longClickListener;

    /**
     * Holds the view only through a WeakReference, so a queued message does not keep the view
     * reachable; once the view is collected, messages are ignored.
     */
    public static class PlayerHandler extends Handler {
        public WeakReference<WChatVideoView> viewRef;

        public PlayerHandler(WChatVideoView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            WChatVideoView player = viewRef.get();
            if (player != null) {
                switch (msg.what) {
                    case MSG_HIDE_CONTROLS:
                        player.hideControls();
                        break;
                    case MSG_PROGRESS_UPDATE:
                        player.updateProgress();
                        if (player.mediaPlayer != null && player.mediaPlayer.isPlaying()) {
                            // The progress loop keeps going only while the player is playing;
                            // after a pause or completion it stops, and play() restarts it.
                            player.handler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 100);
                        }
                        break;
                }
            }

            super.handleMessage(msg);
        }
    }

    public WChatVideoView(Context context) {
        super(context);
        initView(context);
    }

    public WChatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WChatVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setClickListener(OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    public void setLongClickListener(OnLongClickListener onLongClickListener) {
        longClickListener = onLongClickListener;
    }

    public void setCoverListener(CoverListener listener) {
        coverListener = listener;
    }

    /**
     * An empty or null URL is ignored and leaves the previous state untouched. The method runs in
     * two passes because the MediaPlayer needs a Surface, which only exists once the TextureView's
     * texture is available.
     */
    public void setVideo(String url, boolean controlsEnabled, boolean muted) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        videoUrl = url;
        this.controlsEnabled = controlsEnabled;
        this.muted = muted;

        // First pass: the container is cleared so only one TextureView exists, and the texture
        // listener later calls back into this method.
        if (surface == null) {
            setVisibility(VISIBLE);
            textureContainer.removeAllViews();
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
            textureContainer.addView(textureView, new LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // A new player starts preparing asynchronously, and onPrepared starts playback. On an
            // IOException the player is released and mediaPlayer is set back to null.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.setSurface(surface);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setOnInfoListener(this);
                    mediaPlayer.setOnVideoSizeChangedListener(this);
                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } else {
                // A player that already exists is just restarted, and the cover is told playback
                // started without waiting for a render event.
                play();
                if (coverListener != null) {
                    coverListener.onPlaybackStarted();
                }
            }
        }
    }

    /**
     * Because release() drops the surface, a later setVideo goes back through creating a
     * TextureView.
     */
    public void stop() {
        release();
        if (coverListener != null) {
            coverListener.onPlaybackEnded();
        }
        hideControls();
    }

    /**
     * Muting sets volume to zero after each start rather than once. The progress loop runs only
     * when controls are enabled.
     */
    public final void play() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            if (muted) {
                mediaPlayer.setVolume(0f, 0f);
            }
            playOrPauseButton.setImageResource(R.drawable.wchat_btn_video_pause);
            fullScreenButton.setVisibility(GONE);
            if (controlsEnabled) {
                handler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
            }

            // Clearing before rescheduling keeps at most one pending hide message, so the bar
            // hides 5000 ms after the latest play().
            handler.removeMessages(MSG_HIDE_CONTROLS);

            if (!seeking) {
                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_CONTROLS_DELAY_MS);
            }
        }
    }

    /**
     * Nulls textureView, surface and mediaPlayer, so setVideo takes its first-pass branch again.
     */
    public final void release() {
        textureContainer.removeAllViews();
        textureView = null;

        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public final void hideControls() {
        controlsHidden = true;
        bottomLayout.setVisibility(GONE);
    }

    /**
     * Positions are in milliseconds; the time label rounds to whole seconds, e.g. 61500 ms gives
     * Math.round(61.5f) = 62.
     */
    public final void updateProgress() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            seekBar.setProgress(position);
            seekBar.setMax(duration);
            beginTimeView.setText(StringUtil.secondsToClockTime(Math.round(position / 1000.0f)));
        }
    }

    /**
     * Any pending hide is cancelled first; a new one is set only while playing and not seeking.
     */
    public final void showControls() {
        handler.removeMessages(MSG_HIDE_CONTROLS);
        controlsHidden = false;
        bottomLayout.setVisibility(VISIBLE);
        if (mediaPlayer != null && mediaPlayer.isPlaying() && !seeking) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_CONTROLS_DELAY_MS);
        }
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wchat_video_player_layout, this);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        beginTimeView = (TextView) findViewById(R.id.tv_begin_time);
        totalTimeView = (TextView) findViewById(R.id.tv_total_time);
        playOrPauseButton = (ImageView) findViewById(R.id.iv_play_or_pause);
        fullScreenButton = (ImageView) findViewById(R.id.iv_full_screen_play);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        bottomLayout.setPadding(0, 0, 0, DeviceUtil.navigationBarHeight);
        textureContainer = (FrameLayout) findViewById(R.id.texture_container);

        setOnClickListener(this);
        setOnLongClickListener(this);
        // Long presses are forwarded through onLongClick, and haptic feedback is turned off for
        // them.
        setHapticFeedbackEnabled(false);
        seekBar.setOnSeekBarChangeListener(this);
        playOrPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                // Pausing cancels the hide timer, so the controls stay on screen while paused.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playOrPauseButton.setImageResource(R.drawable.wchat_btn_video_play);
                    fullScreenButton.setVisibility(GONE);
                    handler.removeMessages(MSG_HIDE_CONTROLS);
                } else {
                    play();
                }
            }
        });
        // This button is shown when playback completes or is paused by a tap, and it replays from
        // the current position.
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                play();
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Runs only when there is no surface yet, so a second availability callback does not build
        // a second Surface or player.
        if (surface == null) {

            surface = new Surface(surfaceTexture);
            // Second pass of setVideo with the stored arguments; it now finds a surface and
            // creates the player.
            setVideo(videoUrl, controlsEnabled, muted);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release its SurfaceTexture, after the player and our
        // Surface are freed here.
        release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Total duration is read from the field, not the parameter; both refer to the player built
        // in setVideo.
        prepared = true;
        totalTimeView.setText(StringUtil.secondsToClockTime(Math.round(this.mediaPlayer.getDuration
                () / 1000.0f)));

        play();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (prepared) {
            playOrPauseButton.setImageResource(R.drawable.wchat_btn_video_play);
            seekBar.setProgress(seekBar.getMax());
            // Rewinds so that play() from the full-screen button starts the video over, while the
            // seek bar stays at its end.
            this.mediaPlayer.seekTo(0);
            fullScreenButton.setVisibility(VISIBLE);
            if (coverListener != null) {
                coverListener.onPlaybackEnded();
            }
            hideControls();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // Only the first-frame render event triggers onPlaybackStarted; returning false leaves the
        // info unhandled.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (coverListener != null) {
                coverListener.onPlaybackStarted();
            }
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        // With controls enabled a tap only toggles the bar; otherwise it pauses or resumes and
        // shows the full-screen button while paused.
        if (controlsEnabled) {
            if (controlsHidden) {
                showControls();
            } else {
                hideControls();
            }
        } else {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    fullScreenButton.setVisibility(VISIBLE);
                } else {
                    mediaPlayer.start();
                    fullScreenButton.setVisibility(GONE);
                }
            }
        }

        // The external listener is called after the built-in handling, for both modes.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            longClickListener.onLongClick(v);
        }
        // Always consumes the long press, even with no listener set, so no click follows it.
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek, so the setProgress calls from updateProgress don't feed back into
        // seeking.
        if (mediaPlayer != null && fromUser) {
            seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mediaPlayer == null) {
            return;
        }

        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaPlayer == null) {
            return;
        }

        // Seeks once more to the final thumb position when the drag ends, and because seeking is
        // now false, play() there schedules the hide timer.
        seeking = false;
        seekTo(seekBar.getProgress());
    }

    /**
     * Updates the time label, seeks, and resumes playback unless the target is at or past the
     * duration; e.g. dragging to the very end leaves the player stopped there.
     */
    public final void seekTo(int position) {
        int duration = mediaPlayer.getDuration();
        beginTimeView.setText(StringUtil.secondsToClockTime(Math.round(position / 1000.0f)));
        mediaPlayer.seekTo(position);
        if (position < duration) {
            play();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        if (textureView == null) {
            return;
        }

        int newWidth = 0;
        int newHeight = 0;

        // Fits the video inside the view keeping its aspect ratio by comparing cross products. For
        // a 1080x1920 view and a 1280x720 video, 1920*1280 > 1080*720, so width matches: 1080 wide
        // and 720*1080/1280 = 607 high.
        if (getHeight() * width > getWidth() * height) {
            // width match
            newWidth = getWidth();
            // 计算之后存在丢失精度的问题
            newHeight = (int) (1f * height * getWidth() / width);
        } else if (getHeight() * width < getWidth() * height) {
            // height match
            newHeight = getHeight();
            newWidth = (int) (1f * width * getHeight() / height);
        }

        // Equal aspect ratios, or a view not yet laid out (both products zero), leave both at 0,
        // so the TextureView keeps filling the container.
        if (newHeight == 0 || newWidth == 0) {
            return;
        }

        LayoutParams params = new LayoutParams(newWidth, newHeight);
        // Centers the resized TextureView, leaving equal bars on both sides.
        params.gravity = Gravity.CENTER;
        textureView.setLayoutParams(params);
    }

    public boolean isControlsHidden() {
        return controlsHidden;
    }

    /**
     * onPlaybackStarted comes on first render or on replay of an existing player; onPlaybackEnded
     * comes on completion or stop().
     */
    public interface CoverListener {
        void onPlaybackEnded();
        void onPlaybackStarted();
    }
}
