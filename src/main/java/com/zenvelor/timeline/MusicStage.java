/*
 * Timeline stage that plays an audio file as music. It reads the file's duration and bitrate, maps
 * the timeline's render time onto a position in the audio scaled by mCurSpeed * audioSpeed, and
 * pulls decoded PCM from a grabber into one FrameSegment queue in fixed 2048-short blocks. The
 * constructor parses the JSON, creates the grabber and waits for a first restart. Each render then
 * applies, in order, a delayed release, a pending seek or one copy pass. When the stage id is
 * "music" and playback passes the file end, the grabber restarts at the music start point to loop.
 * The flags isCopyingFrame, inRestarting and isInRestarting turn release, removal and restart
 * requests into pending flags, which run at the end of the copy pass or on the next render.
 */
package com.zenvelor.timeline;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.IGrabber;
import com.zenvelor.core.IStage;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.recorder.BaseFrame;
import com.zenvelor.core.struct.AudioInfo;
import com.zenvelor.core.struct.ExportInfo;
import com.zenvelor.core.struct.FrameSegment;
import com.zenvelor.core.struct.ImageInfo;
import com.zenvelor.core.struct.MusicInfo;
import com.zenvelor.core.struct.PercentageStruct;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.VideoInfo;
import com.zenvelor.core.util.JsonUtil;
import com.zenvelor.core.util.LogUtils;

import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class MusicStage extends BaseStage {

    private static final String NAME = "MusicStage";

    private String audioPath;//音频文件路径
    private boolean audioFromEnd = false;//音频输入文件从末尾开始
    private double audioStartPoint;//音频输入文件的起始点，可以是时间戳，也可以是百分比
    private boolean isAudioStartPointPercentage = false;//startPoint是否为百分比
    private double audioLength;//音频输入文件时长(本次采样将要花费的时间)，可以是时间戳，也可以是百分比
    private boolean isAudioLengthPercentage = false;//audioLength是否为百分比
    private double audioSpeed = 1.0;//音频的倍速，与视频无关，仅仅是音频文件加速播放。这将导致每次取出PCM数据均需经过PCM缩放操作，会影响性能。
    private long audioDuration = 0;//音频文件总时长
    private int bitrateMMrt = 0;//编码码率

    private long absoluteVideoRenderAt;//视频渲染到的时间戳的绝对值
    /**
     * Music position in ms of the file that matches the stage start; set from the configured start
     * point and moved by setAbsoluteVideoStartPoint.
     */
    private long absoluteMusicStartPoint;
    /**
     * Music position where output stops; blocks whose audio time is past it are not queued.
     */
    private long absoluteMusicEndPoint;

    private MusicInfo mMusicInfo;

    private IGrabber mMusicGrabber;

    /**
     * Starts at -1 so the constructor's resetGrabber brings it to 0; seekTo sets it to timestamp /
     * audioDuration.
     */
    private int restartCount = -1;//音频重新解码的次数（每个resetGrabber至中调用一次）
    private long lastFrameStamp;//Stage 内部记录的上一帧的时间戳

    /**
     * -1 means no seek is pending; checkSeekOption resets it to -1 only when the grabber restart
     * succeeds.
     */
    private long seekToTimestamp = -1;//指定seek的时间戳
    /**
     * The single segment instance that render returns every time; its audioQueue collects the
     * music frames.
     */
    private final FrameSegment mCurrentFrameSegment = new FrameSegment();
    private final FrameReleaser mFrameReleaser = FrameReleaser.getInstance();


    private Thread mRestartThread;

    /**
     * Carries samples between calls to updateAudioInFrame; its position is the number of shorts
     * already gathered toward the next 2048-short block.
     */
    private ShortBuffer mLastFitAudioChunk = ShortBuffer.allocate(2048);

    private boolean useAsyncVideoGraber = false;
    private boolean usingMajor = true;
    private boolean inSwitching = false;

    private boolean needAutoPlayWhenAdd = true;
    private boolean isNeedToRelease = false;
    private boolean isNeedToRestart = false;
    private boolean inRestarting = false;
    private boolean isReleasing = false;
    private boolean inPauseState = false;
    private boolean beenRemoved = false;
    private boolean isCopyingFrame = false;
    private boolean isNeedToStop = false;
    /**
     * Makes the first getFrameCopy only record the starting audio timestamp without decoding.
     */
    boolean isfirst = true;

    /**
     * 避免同一个Grabber同时restart()和release(),将导致引擎崩溃!
     */
    private boolean isInRestarting = false;
    private boolean isInRemoveing = false;

    long relativeVideoStart = 0;


    /**
     * Factory registered with EntityGeneratorProtocol; params[0] must be the stage JSON, and
     * invokeStaticMethod returns null for any method name.
     */
    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {

        @Override
        public <ENTITY> ENTITY generateEntity(Object params[]) throws Exception {
            return (ENTITY) new MusicStage((JSONObject) params[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String method, Object params[]) throws Exception {
            return null;
        }
    }


    /**
     * The order matters: parseResource sets resourceId before parseAudio looks it up,
     * initLocalAction copies the stageName and stageId set by parseStage, and initGrabberMaj needs
     * audioPath, audioDuration and bitrateMMrt from parseAudio. resetGrabber(true) then raises
     * restartCount from -1 to 0 and waits until the grabber has restarted at the music start
     * point.
     */
    public MusicStage(JSONObject json) throws Exception {
        inputJson = json;
        initStageParams(inputJson);
        initLocalAction();
        initGrabberMaj();
        resetGrabber(true);
    }

    private void initStageParams(JSONObject json) throws Exception {
        parseStage(json);
        parseResource(json);
        parseAudio(json);
        parseBase(json);
        parseStartPoint(json);
        parseLength(json);
    }


    private void initLocalAction() {
        mCurrentFrameSegment.stageName = stageName;
        mCurrentFrameSegment.stageId = stageId;
    }


    //初始化本地的Grabber
    private void initGrabberMaj() throws Exception {
        // Throws 197130 when no generator is registered under "grabber" and 197131 when it
        // produces nothing; an existing grabber is kept as it is.
        EntityGeneratorProtocol.EntityGenerator grabbers = EntityGeneratorProtocol.getGenerator("grabber");
        if (grabbers == null) {
            throw new CodeMessageException(197130, "无法找到FFmpegGrabber，请确认已经引用了codec库，并进行了注册");
        }

        if (mMusicGrabber == null) {
            //audio grabber
            mMusicGrabber = (IGrabber) grabbers.generateEntity(new Object[]{audioPath, -1, -1, false, true, false, true, audioDuration, bitrateMMrt});
            if (mMusicGrabber == null) {
                throw new CodeMessageException(197131, "无法生成FFmpegGrabber对象");
            }
            // The output format is fixed here before start(); getAudioInfo later reads the sample
            // rate and channel count back from the grabber.
            mMusicGrabber.setAudioChannels(2);
            mMusicGrabber.setSampleRate(44100); //只用设置一次即可
            mMusicGrabber.setSampleFormat(6);//S16P类型
            mMusicGrabber.setGrabEnable(false, true);
            mMusicGrabber.start();
        }
    }

    private void parseAudio(JSONObject json) throws Exception {
        // Needs resourceId from parseResource; a missing resource or an empty path fails with
        // 197122.
        LocalResource localResource = ResourceManager.getInstance().getAudio(resourceId);
        if (localResource == null || TextUtils.isEmpty(localResource.path)) {
            throw new CodeMessageException(197122, "Audio资源或输入路径为空，请检查Json。");
        }
        audioPath = localResource.path;
        mMusicInfo = new MusicInfo();
        mMusicInfo.url = audioPath;
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            // An IllegalArgumentException from setDataSource becomes 197123; the finally block
            // releases the retriever whether or not parsing succeeds.
            try {
                metadataRetriever.setDataSource(audioPath);
            } catch (IllegalArgumentException e) {
                throw new CodeMessageException(197123, "音频输入原路径解析出错：" + audioPath);
            }
            audioDuration = Long.valueOf(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            String bitrate = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            // A missing bitrate is passed to the grabber as 0.
            bitrateMMrt = bitrate == null ? 0 : Integer.valueOf(bitrate);
        } finally {
            metadataRetriever.release();
        }
        if (audioDuration <= 0) {
            throw new CodeMessageException(197124, "Audio资源解析出错，Duration：" + audioDuration);
        }
        selfLength = audioDuration;//音频时长即为本Stage的默认长度。此处不支持倍速调整总长度。
        audioFromEnd = JsonUtil.getParameterFromJson(json, "from_end", false);
        PercentageStruct startStruct = JsonUtil.parsePercentage(JsonUtil.getParameterFromJson(json, "start_point", "0"));
        audioStartPoint = startStruct.value;
        isAudioStartPointPercentage = startStruct.isPercentage;
        // A percentage start must lie in [0, 100); an absolute start only has to be non-negative.
        if (isAudioStartPointPercentage) {
            if (audioStartPoint < 0 || audioStartPoint >= 100) {
                throw new CodeMessageException(197125, "audioStartPoint不合法，audioStartPoint：" + audioStartPoint + "%");
            }
        } else {
            if (audioStartPoint < 0) {
                throw new CodeMessageException(197125, "audioStartPoint不合法，audioStartPoint：" + audioStartPoint + "，audioDuration：" + audioDuration);
            }
        }
        // For example, a 200000 ms file with start_point "25%" gives 50000.
        absoluteMusicStartPoint = (long) getConfiguredMusicStartPoint();//毫秒部分只截取整数
        mMusicInfo.music_start = absoluteMusicStartPoint;
        PercentageStruct lengthStruct = JsonUtil.parsePercentage(JsonUtil.getParameterFromJson(json, "length", "100%"));
        audioLength = lengthStruct.value;
        isAudioLengthPercentage = lengthStruct.isPercentage;
        // Length defaults to the whole file ("100%"). A percentage becomes milliseconds of
        // audioDuration, so "50%" of 200000 ms is 100000, and with a start of 50000 the end point
        // is 150000.
        if (audioLength <= 0) {
            throw new CodeMessageException(197126, "audioLength = " + audioLength + "，无效，audioLength长度或百分比必须大于零。");
        }
        if (isAudioLengthPercentage) {
            if (audioLength > 100) {
                throw new CodeMessageException(197126, "audioLength = " + audioLength + "%，无效，audioLength百分比不可超过100%");
            }
            audioLength = (long) (audioDuration * (audioLength / 100.0));
        } else {
            audioLength = (long) audioLength;
        }
        absoluteMusicEndPoint = (long) (absoluteMusicStartPoint + audioLength);//总长度也不支持倍速调整。
    }

    @Override
    public long getFrameDeltaTime() {
        return 0;
    }

    @Override
    public double getFrameRate() {
        return 25.0;
    }


    @Override
    public void parseStage(JSONObject json) throws Exception {
        // The stage name is always MusicStage; an empty id fails with 197121.
        stageName = NAME;
        stageId = JsonUtil.getParameterFromJson(json, "id", "");
        if (TextUtils.isEmpty(stageId)) {
            throw new CodeMessageException(197121, "StageId为空，请检查Json。");
        }
    }

    @Override
    public void parseResource(JSONObject json) throws Exception {
        resourceId = JsonUtil.getParameterFromJson(json, "resource_id", "");
    }

    @Override
    public void parseLength(JSONObject json) throws Exception {
        // Reads timeline.length, which is separate from the audio's own length. The second check
        // catches absolute values that only become zero after truncation: 0.5 passes the first
        // test, becomes 0 and fails with 131333.
        JSONObject timeline = JsonUtil.getParameterFromJson(json, "timeline", new JSONObject());
        PercentageStruct lengthStruct = JsonUtil.parsePercentage(JsonUtil.getParameterFromJson(timeline, "length", "100%"));
        length = lengthStruct.value;
        if (length <= 0) {
            throw new CodeMessageException(197126, "length = " + length + "，无效，music" + "length长度或百分比必须大于零。");
        }
        isLengthPercentage = lengthStruct.isPercentage;
        if (isLengthPercentage) {
            if (length > 100) {
                throw new CodeMessageException(197126, "length = " + length + "%，无效，length百分比不可超过100%");
            }
        } else {
            length = (long) length; //截取毫秒部分
        }
        if (length <= 0) {
            throw new CodeMessageException(131333, "Length非法，length = " + length + "无效，其长度或百分比必须大于零。");
        }
    }

    @Override
    public void seekTo(long targetTimestamp, final IStage.SeekGrabCallback callback) {
        double finalSpeed = mCurSpeed * audioSpeed;
        long timestamp = (long) (getConfiguredMusicStartPoint() + (targetTimestamp - (absoluteStartPoint + relativeVideoStart)) * finalSpeed);//时间戳对应PCM的改变而改变了，但是相对于原PCM未改变
        // A target before the stage start would give a negative position, so it is clamped to the
        // file start.
        if (timestamp < 0) timestamp = 0;
        //seek就是指从该Audio的第一个有效帧开始，截取（fromEnd = false）,timestamp（拟合后）位置开始的audioLength长度的PCM数据。
        seekToTimestamp = timestamp;

        absoluteVideoRenderAt = timestamp;
        mCurrentFrameSegment.lastAudioTimeStamp = timestamp % audioDuration;//同时将lastTimeStamp设置到seek的位置。接下来getFrameCopy()会继续从这个位置开始读取音频帧。
        restartCount = (int) (timestamp / audioDuration);//更新重启次数
        if (callback != null) {
            callback.onSeekGrabPrepared(timestamp);
        }
    }

    @Override
    public void setAbsoluteLength(long stageAbsoluteLength) {
        // Also copied into the frame segment that render returns.
        super.setAbsoluteLength(stageAbsoluteLength);
        mCurrentFrameSegment.stageAbsoluteLength = stageAbsoluteLength;
    }

    @Override
    public void setAbsoluteStartPoint(long stageAbsoluteStartPoint) {
        // Also copied into the frame segment that render returns.
        super.setAbsoluteStartPoint(stageAbsoluteStartPoint);
        mCurrentFrameSegment.stageAbsoluteStartPoint = stageAbsoluteStartPoint;
    }

    //按倍速换算视频长度，得到音乐终点
    public void setAbsoluteVideoLength(long videoLength) {
        // Example: videoLength 10000 at a combined speed of 2 places the end 20000 ms of music
        // after the start.
        double finalSpeed = mCurSpeed * audioSpeed;
        absoluteMusicEndPoint = absoluteMusicStartPoint + (long) (videoLength * finalSpeed);
    }

    //按倍速换算视频起点，得到音乐起点
    public void setAbsoluteVideoStartPoint(long videoStartPoint) {
        // Example: configured start 3000, absoluteStartPoint 1000, videoStartPoint 4000 and speed
        // 1 give 3000 + 3000 = 6000.
        long relativeStart = videoStartPoint - absoluteStartPoint;
        double finalSpeed = mCurSpeed * audioSpeed;
        absoluteMusicStartPoint = (long) (getConfiguredMusicStartPoint() + relativeStart * finalSpeed);
    }

    //配置的音乐起点（毫秒）
    private double getConfiguredMusicStartPoint() {
        // Percentage starts are truncated to whole milliseconds here; absolute starts keep any
        // fraction until the callers cast the result to long.
        return isAudioStartPointPercentage ? (long) (audioDuration * audioStartPoint / 100) : audioStartPoint;
    }

    /**
     * This offset is subtracted only in seekTo; getFrameCopy does not use it.
     */
    public void setRelativeVideoStart(long relativeVideoStart) {
        this.relativeVideoStart = relativeVideoStart;
    }

    @Override
    public ImageInfo getImageInfo() {
        return null;
    }

    @Override
    public MusicInfo getMusicInfo() {
        return mMusicInfo;
    }

    @Override
    public VideoInfo getVideoInfo() {
        return null;
    }

    @Override
    public AudioInfo getAudioInfo() {
        // Returns a new object on each call; the sample rate and channels stay at their defaults
        // once the grabber has been released.
        AudioInfo audioInfo = new AudioInfo();
        audioInfo.stageId = stageId;
        if (mMusicGrabber != null) {
            audioInfo.sampleRate = mMusicGrabber.getSampleRate();
            audioInfo.audioChannels = mMusicGrabber.getAudioChannels();
        }
        return audioInfo;
    }

    //导出文件参数
    @Override
    public ExportInfo getExportInfo() {
        return null;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public long getAbsoluteMusicStartPoint() {
        return absoluteMusicStartPoint;
    }

    public long getAbsoluteMusicLength() {
        // Span of music in ms, not scaled back by speed.
        return absoluteMusicEndPoint - absoluteMusicStartPoint;
    }

    public double getAudioSpeed() {
        return audioSpeed;
    }


    //从Grabber中读取音频帧
    private synchronized boolean getFrameCopy(RenderContext context) {
        if (isCopyingFrame || inRestarting) {
            return false;
        }
        isCopyingFrame = true;

        BaseFrame audioFrame = null;

        try {
            // One scratch frame is reused for every grabFrame call in this pass.
            audioFrame = (BaseFrame) EntityGeneratorProtocol.generateEntity("grabber_frame", null);
            if (audioFrame == null) {
                isCopyingFrame = false;
                mFrameReleaser.release(audioFrame);
                return false;
            }

            double finalSpeed = mCurSpeed * audioSpeed;//音乐倍速
            //此时的时间戳是按照倍速后的时间戳
            absoluteVideoRenderAt = (long) (absoluteMusicStartPoint + (context.getRenderAbsoluteDur() - absoluteStartPoint) * finalSpeed);//用于判断当前时刻应该读取的音频波形的时间戳
            // The first pass only anchors lastAudioTimeStamp at the current position and decodes
            // nothing.
            if (isfirst) {
                isfirst = false;
                mCurrentFrameSegment.lastAudioTimeStamp = absoluteVideoRenderAt;
                isCopyingFrame = false;
                mFrameReleaser.release(audioFrame);
                return false;
            }

            //音乐播放到末尾时，在音乐起点重启解码器以循环播放
            if (Math.floor((long) (absoluteMusicStartPoint * (restartCount + 1) + (context.getRenderAbsoluteDur() - absoluteStartPoint) * finalSpeed)
                    / (audioDuration * 1.0F)) > restartCount && stageId.equals("music")) {
                isCopyingFrame = false;
                resetGrabber(false);
                mCurrentFrameSegment.lastAudioTimeStamp = absoluteMusicStartPoint;
                mFrameReleaser.release(audioFrame);
                return false;
            }
            //记录上次音频帧时间戳
            long lastAudioTimeStamp = mCurrentFrameSegment.lastAudioTimeStamp, nextAudioTimeStamp = lastAudioTimeStamp;

            // While paused, checkSeekOption leaves the seek pending, so every pass returns here
            // and nothing is decoded until resume.
            if (seekToTimestamp != -1) {//如果有seek要求，则弃权处理，交给自己的render
                isCopyingFrame = false;
                mFrameReleaser.release(audioFrame);
                return true;
            }
            // Starts from the earlier of the last queued time and the render time, wrapped into
            // one lap of the file.
            long audioGrabShallFrom = Math.min(lastAudioTimeStamp, absoluteVideoRenderAt) % audioDuration;//后一个参数是为音频倍速做准备，audioDuration需要整个音频的时长

            //感觉由于下次是从当前时间戳取音频帧的，所以小于
            //支持视频有音频流，而音频没有音频流的情况
            while (audioGrabShallFrom < absoluteVideoRenderAt % audioDuration && audioGrabShallFrom <= absoluteMusicEndPoint) {
                // With no audio stream, silent frames are queued every 23.22 ms up to the video
                // frame time minus the music start, and then the loop stops.
                if (!mMusicGrabber.hasAudioStream() && mCurrentFrameSegment.videoFrame != null) {
                    while (lastEmptyAudioTimestamp <= mCurrentFrameSegment.videoFrame.getTimeStamp() - absoluteMusicStartPoint) {
                        EmptyAudioFrame emptyAudioFrame = new EmptyAudioFrame();
                        emptyAudioFrame.setTimeStamp((long) lastEmptyAudioTimestamp);
                        emptyAudioFrame.setAbsoluteTimeStamp((long) lastEmptyAudioTimestamp);
                        mCurrentFrameSegment.audioQueue.offer(emptyAudioFrame);
                        lastEmptyAudioTimestamp += 23.22F;
                    }
                    break;
                }
                boolean grabResult = mMusicGrabber.grabFrame(audioFrame, stageId);
                // A failed grab ends the pass; frames already queued are kept.
                if (!grabResult) {
                    break;
                }
                //grabOnce之后，就更新时间戳的指向。
                long thisFrameAbsoluteTimeStamp = audioFrame.getTimeStamp(); //audioFrame内部的时间戳由解码器读入，可能不是单调递增，而mCurrentFrameSegment中的时间戳单调递增！

                //不能从下一时间戳拿，因为其对应的视频帧已经过去
                if (thisFrameAbsoluteTimeStamp < lastAudioTimeStamp) {
                    // A frame older than the last queued time belongs to a video frame that has
                    // already passed, so the pass stops and returns false.
                    isCopyingFrame = false;
                    mFrameReleaser.release(audioFrame);
                    return false;
                }

                if (audioFrame.hasAudioFrame()) {
                    nextAudioTimeStamp = thisFrameAbsoluteTimeStamp; //此时可能已经读到下一个循环的音乐起点了。
                    updateAudioInFrame(audioFrame, nextAudioTimeStamp);  //如果变速了，此时nextAudioTimeStamp是变速之后的
                    audioGrabShallFrom = nextAudioTimeStamp;//由于audioGrabShallFrom只用到一次，且maxEndPoint可能小于nextAudioTimeStamp,所以在此用于更新。下次循环判断终止条件
                }
            }

            isCopyingFrame = false;

            mFrameReleaser.release(audioFrame);

            // Requests recorded while this pass held isCopyingFrame run now that the flag is
            // clear; a deferred restart waits for the grabber to finish.
            if (isNeedToStop) {
                onRemoved(null);
            }
            if (isNeedToRestart) {
                resetGrabber(true);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            isCopyingFrame = false;
            mFrameReleaser.release(audioFrame);
            return false;
        } catch (Error e) {
            isCopyingFrame = false;
            mFrameReleaser.release(audioFrame);
            throw e;
        }
    }

    /**
     * Regroups the decoded, possibly tempo-changed samples into 2048-short blocks and carries any
     * remainder in mLastFitAudioChunk to the next call. Example: with 1500 shorts buffered and
     * 3000 arriving, 548 fill the buffer and it is emitted, 2048 more fill it again and are
     * emitted with index 1, and the last 404 stay buffered.
     */
    private void updateAudioInFrame(BaseFrame audioFrame, long currentAudioTime) throws Exception {

        double finalSpeed = mCurSpeed * audioSpeed;

        short[] adjustedAudio = audioFrame.getAudioData();
        //音频加速
        if (mSoundTouch != null && finalSpeed != 1.0) {
            mSoundTouch.setTempo((float) finalSpeed);
            adjustedAudio = mSoundTouch.processChunk(adjustedAudio, adjustedAudio.length);
        }

        //拟合音频，单位为short数量，并非字节数。
        int audioLength = adjustedAudio.length;
        int fromIndex = 0;

        int remaining = mLastFitAudioChunk.position();
        int lastCopyAudioLength = Math.min(audioLength, 2048 - remaining);
        // The buffer's capacity is 2048, so this branch runs on every call.
        if (remaining <= 2048) {
            mLastFitAudioChunk.put(adjustedAudio, fromIndex, lastCopyAudioLength);
            remaining = mLastFitAudioChunk.position();
            fromIndex += lastCopyAudioLength;
            audioLength -= lastCopyAudioLength;
        }
        int index = 0; //代表该音频片段在同一个timelineTimeStamp中具体的下标
        while (remaining >= 2048) {
            short[] fitAudio = mLastFitAudioChunk.array();
            short[] copyChunk = Arrays.copyOf(fitAudio, fitAudio.length);//不要动mLastFitAudioChunk中的数据，否则原数据被清空，再拟合一次就是空数据了
            //置入缓冲区（确保不超过音乐终点）
            /**
             * 注意 audioLength 已经改变！！！！
             */
            if (currentAudioTime <= absoluteMusicEndPoint) {
                BaseFrame newFrame = (BaseFrame) EntityGeneratorProtocol.generateEntity("grabber_frame", new Object[]{audioFrame});//注意参数的类型
                if (newFrame != null) {
                    // Maps music time back to timeline time: divide by speed, add the stage start,
                    // and add index so blocks from one decoded frame get distinct times. Example:
                    // start 1000, audio time 4000, speed 2, stage start 500 and index 1 give 1500
                    // + 500 + 1 = 2001.
                    newFrame.setAbsoluteTimeStamp((long) ((currentAudioTime - absoluteMusicStartPoint) / finalSpeed) + absoluteStartPoint + index);
                    newFrame.setType(2);
                    newFrame.setVolume(mCurVolume);
                    newFrame.copyAudio(copyChunk);
                    mCurrentFrameSegment.audioQueue.offer(newFrame);
                    // Only emitted blocks move lastAudioTimeStamp, so the next pass resumes from
                    // the last queued frame.
                    mCurrentFrameSegment.lastAudioTimeStamp = currentAudioTime;
                }
            }
            //清理buffer
            mLastFitAudioChunk.clear();
            //把Raw字节塞入buffer
            if (audioLength > 0) {
                int nextCopyLength = Math.min(2048, audioLength);
                mLastFitAudioChunk.put(adjustedAudio, fromIndex, nextCopyLength);
                audioLength -= nextCopyLength;
                fromIndex += nextCopyLength;
            }
            remaining = mLastFitAudioChunk.position();
            index++;
        }
    }

    @Override
    public void beforeRender(RenderContext renderContext) {
    }

    @Override
    public FrameSegment render(RenderContext renderContext) {
        //被移除了
        if (beenRemoved) {
            return mCurrentFrameSegment;
        }
        // isNeedToRelease is never cleared, so after a deferred release every later render stops
        // here.
        if (tryDoDelayedRelease()) {
            return mCurrentFrameSegment;
        }
        //seek相关
        boolean seekOperated = checkSeekOption();
        if (!beenRemoved && seekOperated) {
            return mCurrentFrameSegment;
        }

        boolean copyed = getFrameCopy(renderContext);
        if (!beenRemoved && copyed) {
            mCurrentFrameSegment.frameAbsoluteTimestamp = renderContext.getRenderAbsoluteDur();
            return mCurrentFrameSegment;
        }
        return mCurrentFrameSegment;
    }

    @Override
    public void afterRender(RenderContext renderContext) {
    }

    @Override
    public void release() {
        tryDirectRelease();
    }

    @Override
    public void onAdded(RenderContext renderContext) {
        LogUtils.i(NAME, "onAdded");
        beenRemoved = false;
        lastFrameStamp = 0;
        initFrameSegment();
    }

    @Override
    public void onRemoved(RenderContext renderContext) {
        LogUtils.i(NAME, "onRemove isCopyingFrame " + isCopyingFrame + " isInRestarting " + isInRestarting + " inRestarting " + inRestarting);

        if (isCopyingFrame || isInRestarting || inRestarting) {
            isNeedToStop = true;
            return;
        }
        beenRemoved = true;

        if (mMusicGrabber != null) {
            isInRemoveing = true;
            mMusicGrabber.stop();
            isInRemoveing = false;
            isNeedToStop = false;
        }
        clearFrames();
    }

    /**
     * Waits until the next render while a copy pass runs. Otherwise it joins any restart thread so
     * the grabber is not released during a restart, and waits for the next render again if that
     * join is interrupted.
     */
    private void tryDirectRelease() {
        if (isCopyingFrame) {
            isNeedToRelease = true;
            return;
        }
        Thread restartThread = mRestartThread;
        if (restartThread != null) {
            try {
                restartThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
                isNeedToRelease = true;
                return;
            }
        }

        doRelease();
    }

    private boolean tryDoDelayedRelease() {
        if (isNeedToRelease) {
            doRelease();
            return true;
        }

        return false;
    }


    /**
     * Runs at most once: isReleasing is never reset, and once it is set the restart thread also
     * skips restarting.
     */
    private void doRelease() {
        if (isReleasing) {
            return;
        }

        LogUtils.i(NAME, "doRelease");

        isReleasing = true;
        if (mMusicGrabber != null) {
            mMusicGrabber.release("music");
            mMusicGrabber = null;
        }

        needAutoPlayWhenAdd = true;
    }

    /**
     * 暂停状态
     */
    @Override
    public void pausedRender() {
        LogUtils.i(NAME, "pauseRender");
        inPauseState = true;
    }


    /**
     * 重新准备好后，是否要继续渲染以填充texture
     *
     * @param needRefresh
     */
    @Override
    public void repreparedRender(boolean needRefresh) {
        LogUtils.i(NAME, "repreparedRender");
        // Resets the lap count so the blocking resetGrabber brings it back to 0 and restarts
        // decoding at the music start.
        restartCount = -1;
        resetGrabber(true);
    }

    /**
     * 恢复
     */
    @Override
    public void resumedRender() {
        LogUtils.i(NAME, "resumedRender");
        inPauseState = false;
    }

    /**
     * Restarts the grabber at absoluteMusicStartPoint on a new thread and increments restartCount.
     * During a copy pass it only sets isNeedToRestart, which the end of getFrameCopy runs later.
     * inRestarting makes getFrameCopy skip until the thread's finally block clears it. With
     * overrideGrabFrom the caller waits on the latch until the restart ends, whether or not it
     * succeeds; otherwise it returns at once. A removal requested meanwhile is carried out last.
     */
    private void resetGrabber(final boolean overrideGrabFrom) {
        if (isCopyingFrame) {
            isNeedToRestart = true;
            return;
        }
        inRestarting = true;
        restartCount++;
        //异步在音乐起点重启解码器——file restart
        final CountDownLatch startDownLatch = overrideGrabFrom ? new CountDownLatch(1) : null;
        mRestartThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skipped while the grabber is being stopped, after release, or once it is
                    // gone.
                    if (!isInRemoveing && !isReleasing && mMusicGrabber != null) {
                        mMusicGrabber.restart(absoluteMusicStartPoint, "music");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (startDownLatch != null) {
                        startDownLatch.countDown();
                    }
                    // Cleared in finally so a failed restart does not block later copy passes or
                    // releases.
                    mRestartThread = null;
                    inRestarting = false;
                    isNeedToRestart = false;
                }
            }
        });
        mRestartThread.start();
        if (overrideGrabFrom) {
            try {
                startDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (isNeedToStop) {
            onRemoved(null);
        }
    }


    private static final int MIN_GRABBER_SUCCESS_TIME = 3;

    /**
     * Polls each queued frame and hands it back to the releaser before clearing the queue.
     */
    private void clearFrames() {
        BaseFrame frame = null;
        do {
            if (frame != null) {
                mFrameReleaser.release(frame);
            }
            frame = mCurrentFrameSegment.audioQueue.poll();
        }
        while (frame != null);

        mCurrentFrameSegment.audioQueue.clear();
    }

    private void initFrameSegment() {
        mCurrentFrameSegment.reset();
        mCurrentFrameSegment.lastAudioTimeStamp = absoluteMusicStartPoint;//这样才能保证第一次能读到音频数据
    }

    /**
     * While paused, the seek stays pending and false is returned. Otherwise isInRestarting is held
     * across the grabber restart so onRemoved waits. The target is raised to the music start and
     * wrapped into the file: with a start of 2000 and a 10000 ms file, a seek to 1500 restarts at
     * 2000 and a seek to 23000 restarts at 3000. It returns true whether or not the restart
     * succeeded; on failure seekToTimestamp stays set, so the next render tries again.
     */
    private boolean checkSeekOption() {
        if (inPauseState)
            return false;
        isInRestarting = true;
        if (seekToTimestamp != -1) {
            long timestamp = Math.max(absoluteMusicStartPoint, seekToTimestamp);
            mCurrentFrameSegment.lastAudioTimeStamp = timestamp % audioDuration;
            try {
                mMusicGrabber.restart(timestamp % audioDuration, "music");
                seekToTimestamp = -1;
            } catch (Exception e) {
                LogUtils.e("AudioGrabber", e.getMessage());
            } finally {
                isInRestarting = false;
                if (isNeedToStop) {
                    onRemoved(null);
                }
                return true;
            }
        }

        isInRestarting = false;
        return false;
    }


}
