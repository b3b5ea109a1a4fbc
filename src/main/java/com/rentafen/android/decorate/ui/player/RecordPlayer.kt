/*
 * Plays recordings through a bound PlayService and routes the player's callbacks to a single
 * current BaseRecordPlayerView. play() stores the URL, view and start progress before anything
 * else, because the first call only starts binding. onServiceConnected then reads those values
 * back and calls play() again. The event listener filters every callback by tempUrl and/or the
 * view's playUrl, so only the active view is updated. URLs that raised errors are remembered so
 * views can show a failed state, and the connection is released on unBind() or automatically when
 * the activity is destroyed.
 */
package com.rentafen.android.decorate.ui.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.rentafen.android.decorate.ui.player.base.BaseRecordPlayerView
import com.rentafen.broker.widget.BrokerDialog
import com.rentafen.broker.widget.toast.Toast
import com.google.android.exoplayer2.ExoPlaybackException
import com.tencent.bugly.crashreport.BuglyLog

class RecordPlayer (var mActivity: FragmentActivity) : LifecycleObserver {
    /**
     * 上次播放的url
     */
    var tempUrl: String? = null

    /**
     * 上次播放界面
     */
    var tempView: BaseRecordPlayerView? = null
        set(value) {
            // When a different view takes over, the previous one is reset to stopped at progress 0
            // with isEnd true, keeping its error flag if its URL failed before; assigning the same
            // view again leaves it untouched.
            field?.run {
                if (value != this) {
                    this.updateViewUI(false, true, 0, isError = isPlayError(field?.playUrl))
                }
            }

            // Assigned after the reset so that the reset above targets the old view, not the new
            // one.
            field = value
        }

    /**
     * 初始进度
     */
    var initProgress: Float = 0f

    /**
     * 播放器
     */
    public var playManager: PlayerManager? = null

    /**
     * 是否绑定
     */
    private var bind: Boolean = false

    /**
     * 播放失败的url
     */
    private val errorUrls: MutableSet<String> = LinkedHashSet()


    init {
        // Registering as an observer lets onDestory run on ON_DESTROY, so the service connection
        // is released together with the activity.
        mActivity.lifecycle.addObserver(this)
    }

    /**
     * 返回当前播放进度
     */
    public val currentDuration  get() = playManager?.currentDuration

    /**
     * 返回总进度
     */
    public val duration get() = playManager?.totalDuration ?: 0L

    /**
     * 是否正在播放
     */
    public val isPlaying get() = playManager?.isPlaying ?: false

    /**
     * 该url是否播放失败过
     */
    public fun isPlayError(url: String?): Boolean = errorUrls.contains(url)


    /**
     * 暂停播放
     */
    public fun pause() {
        playManager?.pause()
    }

    /**
     * 开始播放
     */
    public fun play(view: BaseRecordPlayerView? = null, url: String, progress: Float) {
        // Stored first because on the first call the player is not available yet;
        // onServiceConnected replays playback from these values.
        initProgress = progress
        tempUrl = url

        // A null view keeps the previous tempView, so callbacks keep reaching the last view.
        if (view != null) {
            tempView = view
        }

        // bindService is asynchronous, so nothing plays here; playback starts in
        // onServiceConnected.
        if (!bind) {
            val intent: Intent = Intent(mActivity, PlayService::class.java)
            mActivity.bindService(intent, sc, Context.BIND_AUTO_CREATE)
        } else {
            //判断是否是同一个url
            if (url == playManager?.currentUrl) {
                // Same source as loaded: play from the given progress without preparing again; a
                // new URL is prepared before play.
                playManager?.play(progress)
            } else {
                BuglyLog.d("RecordPlayer", url)
                playManager?.prepare(url)
                playManager?.play(progress)
            }

        }
    }

    /**
     * 取消绑定
     */
    public fun unBind() {
        if (bind) {
            // The view is reset before unbinding, and bind is cleared so a second call (for
            // example from onDestory) does not unbind twice, which Android rejects with an
            // exception.
            tempView?.updateViewUI(false, progress = 0)
            mActivity.unbindService(sc)
            bind = false
        }
    }

    /**
     * 销毁
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        unBind()
    }

    /**
     * 绑定服务
     */
    private val sc: ServiceConnection = object : ServiceConnection {

        override fun onServiceDisconnected(name: ComponentName?) {
            // After a disconnect, bind is false, so the next play() binds again.
            bind = false
            playManager = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            playManager = (service as PlayService.RecordBinder).playManager
            bind = true

            // Replays the pending request with the current view's URL and the stored progress.
            play(url = tempView?.playUrl ?: "", progress = initProgress)

            //抓取播放器事件
            playManager?.let {
                it.eventListener = object : OnEventListener {
                    override fun onPlayerError(url: String?, error: ExoPlaybackException?) {
                        // Events for any URL other than the most recently requested one are
                        // ignored.
                        if (url != tempUrl) {
                            return
                        }

                        // A dialog is shown only when the view's context is a FragmentActivity;
                        // otherwise a toast is used.
                        val fm = (tempView?.context as? FragmentActivity)?.fragmentManager

                        //播放错误
                        fm?.run {
                            BrokerDialog.newInstance()
                                    .setMessage("抱歉！该条录音无法播放，请稍后重试")
                                    .setPrimaryText("知道了")
                                    .show(this, "player-error")
                        } ?: Toast.show("抱歉！该条录音无法播放，请稍后重试")

                        if (url != null) {
                            // Remembered so that isPlayError marks this URL as failed in later
                            // view updates.
                            errorUrls.add(url)
                        }

                        tempView?.updateViewUI(false, progress = 0, isError = true)
                    }

                    override fun onPlayerStateChanged(url: String?, isPlaying: Boolean, isEnd: Boolean) {
                        if (url != tempUrl) {
                            return
                        }

                        //一个地址一个界面
                        if (tempView == null || url == null || tempView?.playUrl != url) {
                            return
                        }

                        if (isEnd) {
                            // At the end the progress is passed as 0; mid-play no progress value
                            // is passed, since position updates come through onProgressChanged.
                            tempView?.updateViewUI(isPlaying, isEnd, 0, playManager?.currentDuration, playManager?.totalDuration, isPlayError(url))
                        } else {
                            tempView?.updateViewUI(isPlaying, isEnd, null, playManager?.currentDuration, playManager?.totalDuration, isPlayError(url))
                        }
                    }

                    override fun onProgressChanged(url: String?, isPlaying: Boolean, progress: Float, duration: Long?) {

                        //一个地址一个界面
                        val playUrl = tempView?.playUrl
                        // Unlike the other callbacks, this one filters only by the view's URL, not
                        // by tempUrl.
                        if (playUrl == null || playUrl != url) {
                            return
                        }

                        // Fractional progress is truncated, e.g. 42.9 becomes 42.
                        tempView?.updateViewUI(isPlaying, progress = progress.toInt(), duration = playManager?.currentDuration, totalDuration = playManager?.totalDuration)
                    }


                    override fun onLoadingChanged(url: String?, isLoading: Boolean, bufferProgress: Float) {
                        if (url != tempUrl) {
                            return
                        }

                        //一个地址一个界面
                        val playUrl = tempView?.playUrl
                        if (playUrl == null || playUrl != url) {
                            return
                        }

                        // The buffer fraction is scaled to a percentage and truncated, e.g. 0.375
                        // becomes 37.
                        tempView?.buffer(isLoading, (bufferProgress * 100).toInt())
                    }
                }
            }
        }
    }


}
