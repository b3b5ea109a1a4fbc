/*
 * Picks recording, frame and composing implementations according to one process-wide codec type.
 * register installs four dispatcher generators under the recorder_codec, recorder_frame,
 * recorder_muxer and recorder_composer keys, and the public factory methods pack their arguments
 * into an Object array for the matching dispatcher. Each dispatcher switches on the codec type at
 * call time and asks the registry for the concrete generator of that type, such as FFmpegRecorder
 * or HardCodecFrame, which other modules must have registered. A missing concrete entity becomes a
 * CodeMessageException, so setCurrentCodecType and all registrations must happen before the
 * factories are used.
 */
package com.zenvelor.recorder;

import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.IUnProguard;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.recorder.BaseFrame;
import com.zenvelor.core.recorder.BaseRecorder;
import com.zenvelor.core.recorder.BaseVideoComposer;
import com.zenvelor.core.recorder.IRecorderMuxerApi;
import com.zenvelor.core.util.LogUtils;

/**
 * 录制管理器
 * 管理录制、编写、合成实现类
 *
 * 实现类：SimpleRecorder、FFmpegRecorder、HardRecorder、SoftRecorder
 *
 */

public class RecorderCodecManager {

    /**
     * Any exception from the registry is printed and swallowed, so a failure part way leaves the
     * later keys unregistered.
     */
    public static class CodecGeneratorRegister implements IUnProguard {

        public static void register() {
            try {
                EntityGeneratorProtocol.registerGenerator("recorder_codec", new MediaCodecEntityGenerator());
                EntityGeneratorProtocol.registerGenerator("recorder_frame", new FrameEntityGenerator());
                EntityGeneratorProtocol.registerGenerator("recorder_muxer", new MuxerEntityGenerator());
                EntityGeneratorProtocol.registerGenerator("recorder_composer", new ComposerEntityGenerator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set by register even when registration threw internally, so it shows only that register was
     * called.
     */
    private static boolean didRegist = false;

    /**
     * Converts a null lookup or entity into CodeMessageException code 8454912 naming what was not
     * found; every concrete lookup in the dispatchers goes through it.
     */
    private static void checkEntityExist(Object ent, String entName) throws CodeMessageException{
        if(ent == null) {
            throw new CodeMessageException(8454912,
                    "未找到" + entName + "注册信息，请检查是否调用了对应类型注册器");
        }
    }

    /***
     * 生成混编、合成器
     * @param videoPathList 视频合成路径
     * @param outputPath 输出路径
     * @param sourcePlanId
     * @return
     * @throws Exception
     */
    public static BaseVideoComposer getComposer(String videoPathList[], String outputPath, int sourcePlanId) throws Exception {
        // The array order videoPathList, outputPath, sourcePlanId is passed unchanged to the
        // FFmpeg or Hard composer generator; the SOFT and SIMPLE types throw instead.
        Object[] parameter = {videoPathList, outputPath, sourcePlanId};
        return (BaseVideoComposer) EntityGeneratorProtocol.getGenerator("recorder_composer")
                .generateEntity(parameter);
    }

    /***
     * 通过EntityGenerator，返回一个录制中合成类
     * @param infoEvents 录制中信息事件
     * @param errorEvents 录制中错误事件
     * @param savePath 存储路径
     * @param recordWidth 录制宽度
     * @param recordHeight 录制高度
     * @param frameRate 帧率
     * @param videoBitrate 固定视频码率
     * @param minVideoBitrate 最小码率
     * @param videoCodec
     * @param audioCodec
     * @param sampleRate 音频采用的频率
     * @param audioChannel 声道数目
     * @param deviceOrientation 设备方向
     * @param maxRecordDur 最大录制时长
     * @param planId 录播策略id
     * @return
     * @throws Exception
     */
    public static IRecorderMuxerApi getRecorder(BaseRecorder.InfoEvents infoEvents, BaseRecorder.ErrorEvents errorEvents, String savePath,
                                                int recordWidth, int recordHeight, int frameRate, int videoBitrate, int minVideoBitrate, int videoCodec,
                                                int audioCodec, int sampleRate, int audioChannel, int deviceOrientation, int maxRecordDur, int planId) throws Exception {

        // Concrete recorder generators read this array by position, e.g. SimpleRecorder's reads
        // slots 0 to 4, 6, 7, 9, 10, 12 and 13, so reordering or inserting entries shifts their
        // arguments.
        Object[] parameter = {infoEvents, errorEvents, savePath, recordWidth, recordHeight, frameRate,
                videoBitrate, minVideoBitrate, videoCodec, audioCodec, sampleRate, audioChannel, deviceOrientation, maxRecordDur, planId};

        return (IRecorderMuxerApi) EntityGeneratorProtocol.getGenerator("recorder_muxer")
                .generateEntity(parameter);
    }

    /***
     * 生成一个BaseFrame
     * @return 返回BaseFrame
     * @throws Exception
     */
    public static BaseFrame getFrame() throws Exception {
        // A single null slot fails the instanceof BaseFrame check in the frame dispatcher, so a
        // frame of the current type is returned without copying.
        Object[] parameter = {null};
        return (BaseFrame) EntityGeneratorProtocol.getGenerator("recorder_frame")
                .generateEntity(parameter);
    }

    /**
     * 把音视频信息传给BaseFrame
     *
     * @param frame 音视频信息存储的实体
     * @return 返回BaseFrame
     * @throws Exception
     */
    public static BaseFrame getFrame(BaseFrame frame) throws Exception {
        // The dispatcher obtains a new frame of the current type and calls copyFrame on it with
        // the given frame; the new frame is what comes back, and a null argument simply skips the
        // copy.
        Object[] parameter = {frame};
        return (BaseFrame) EntityGeneratorProtocol.getGenerator("recorder_frame")
                .generateEntity(parameter);
    }

    /***
     * 返回当前的编解码器类型
     * @return mCodecType
     */
    public static CodecType getCurrentCodecType() {
        return mCodecType;
    }

    /**
     * 得到当前的混编器的名字
     *
     * @return
     */
    public static String getCurrentMuxerName() {
        // Each name equals the registry key MuxerEntityGenerator uses for that type, so the two
        // switches must stay in step.
        String name = "FFmpegRecorder";
        switch (mCodecType) {
            case HARD:
                name = "HardRecorder";
                break;
            case SOFT:
                name = "SoftRecorder";
                break;
            case SIMPLE:
                name = "SimpleRecorder";
                break;
            case FFMPEG:
            default:
                name = "FFmpegRecorder";
                break;
        }
        return name;
    }

    /**
     * 获取当前frame名
     */
    public static String getCurrentFrameName() {
        // Names match the keys used by FrameEntityGenerator; FFMPEG and any constant without its
        // own case fall to FFmpegFrame.
        String name = "FFmpegFrame";
        switch (mCodecType) {
            case HARD:
                name = "HardCodecFrame";
                break;
            case SOFT:
                name = "SoftCodecFrame";
                break;
            case SIMPLE:
                name = "OSSimpleFrame";
                break;
            case FFMPEG:
            default:
                name = "FFmpegFrame";
                break;
        }
        return name;
    }

    /**
     * Routes through the recorder_muxer dispatcher to the concrete generator of the current type;
     * the int cast unboxes the result, so a null answer throws NullPointerException.
     */
    public static int getCurrentAudioType() throws Exception{
        EntityGeneratorProtocol.EntityGenerator aGenerator = EntityGeneratorProtocol.getGenerator("recorder_muxer");
        return (int) aGenerator.invokeStaticMethod("getSupportAudioType", null);
    }

    /***
     * 编解码器类型，使用前先判断CodecType状态，
     * 再使用对应类型注册的实现类
     */
    public enum CodecType {
        /**
         * Every switch lists these constants by name, so a new constant needs a case in each
         * dispatcher or it falls to a default or to no case at all.
         */
        FFMPEG, SIMPLE,SOFT, HARD
    }

    /**
     * Shared by all dispatchers and read at each generate call rather than at registration, so
     * changing it redirects the next call. Starts as FFMPEG.
     */
    private static CodecType mCodecType = CodecType.FFMPEG;//编解码器枚举类

    /**
     * 用户手动去设置当前的CodecType
     *
     * @param codecType
     * @return
     */
    public static CodecType setCurrentCodecType(CodecType codecType) {
        // Entities already built keep their type; a null value would make every dispatcher switch
        // throw NullPointerException.
        mCodecType = codecType;
        LogUtils.d(TAG, "set codecType = " + mCodecType);
        return mCodecType;
    }

    /**
     * 初始化
     */
    public static void register() {
        CodecGeneratorRegister.register();
        didRegist = true;
    }

    public static boolean isRegisted() {
        return didRegist;
    }

    public static class MediaCodecEntityGenerator implements
            EntityGeneratorProtocol.EntityGenerator {

        private MediaCodecEntityGenerator() {
        }

        @Override
        public <ENTITY> ENTITY generateEntity(Object[] parameter) {
            // Answers whether the hardware codec is selected: true only for HARD, while SOFT and
            // SIMPLE match no case and keep false. The parameter array is ignored.
            Boolean isHardCodec = false;
            switch (mCodecType) {
                case FFMPEG:
                    isHardCodec = false;
                    break;
                case HARD:
                    isHardCodec = true;
                    break;
            }
            return (ENTITY) isHardCodec;
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName,
                                                  Object[] parameter) {
            return null;
        }
    }

    public static class FrameEntityGenerator implements
            EntityGeneratorProtocol.EntityGenerator {

        private FrameEntityGenerator() {
        }

        /**
         * Each frame builder asks the registry for an empty frame, copies the caller's frame into
         * it when slot 0 holds a BaseFrame, then fails if the registry returned null; the null
         * test on frame lets that case reach checkEntityExist.
         */
        private BaseFrame generateFFMpegFrame(Object[] parameter) throws Exception {
            BaseFrame frame = (BaseFrame) EntityGeneratorProtocol.generateEntity("FFmpegFrame", null);
            if (frame != null && parameter != null && parameter.length >= 1 && parameter[0] instanceof BaseFrame) {
                frame.copyFrame((BaseFrame) parameter[0], true);
            }
            checkEntityExist(frame, "FFmpegFrame");
            return frame;
        }

        private BaseFrame generateHardCodecFrame(Object[] parameter) throws Exception {
            BaseFrame frame = (BaseFrame) EntityGeneratorProtocol.generateEntity("HardCodecFrame", null);
            if (frame != null && parameter != null && parameter.length >= 1 && parameter[0] instanceof BaseFrame) {
                frame.copyFrame((BaseFrame) parameter[0], true);
            }
            checkEntityExist(frame, "HardCodecFrame");
            return frame;
        }

        private BaseFrame generateSoftCodecFrame(Object[] parameter) throws Exception {
            BaseFrame frame = (BaseFrame) EntityGeneratorProtocol.generateEntity("SoftCodecFrame", null);
            if (frame != null && parameter != null && parameter.length >= 1 && parameter[0] instanceof BaseFrame) {
                frame.copyFrame((BaseFrame) parameter[0], true);
            }
            checkEntityExist(frame, "SoftCodecFrame");
            return frame;
        }

        private BaseFrame generateSimpleFrame(Object[] parameter) throws Exception {
            BaseFrame frame = (BaseFrame) EntityGeneratorProtocol.generateEntity("OSSimpleFrame", null);
            if (frame != null && parameter != null && parameter.length >= 1 && parameter[0] instanceof BaseFrame) {
                frame.copyFrame((BaseFrame) parameter[0], true);
            }
            checkEntityExist(frame, "OSSimpleFrame");
            return frame;
        }

        @Override
        public <ENTITY> ENTITY generateEntity(Object[] parameter) throws Exception {
            // Which builder runs depends on the codec type read at this moment; a parameter array
            // that is null or empty simply skips the copy.
            BaseFrame frame = null;
            // SIMPLE uses OSSimpleFrame, the same name getCurrentFrameName returns.
            switch (mCodecType) {
                case FFMPEG:
                    frame = generateFFMpegFrame(parameter);
                    break;
                case SIMPLE:
                    frame = generateSimpleFrame(parameter);
                    break;
                case HARD:
                    frame = generateHardCodecFrame(parameter);
                    break;
                case SOFT:
                    frame = generateSoftCodecFrame(parameter);
                    break;
            }

            return (ENTITY) frame;
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] parameter) throws Exception {
            return null;
        }

    }

    /**
     * 管理录制器 录制工具
     */
    public static class MuxerEntityGenerator implements
            EntityGeneratorProtocol.EntityGenerator {

        private MuxerEntityGenerator() {
        }

        /**
         * Each muxer builder forwards the caller's array unchanged, so the concrete recorder
         * generator decides how to read it.
         */
        private IRecorderMuxerApi generateFFMpegMuxer(Object[] parameter) throws Exception {
            Object temp = EntityGeneratorProtocol.generateEntity("FFmpegRecorder", parameter);
            checkEntityExist(temp, "FFmpegRecorder");
            return (IRecorderMuxerApi) temp;
        }

        private IRecorderMuxerApi generateHardCodecMuxer(Object[] parameter) throws Exception {
            Object temp = EntityGeneratorProtocol.generateEntity("HardRecorder", parameter);
            checkEntityExist(temp, "HardRecorder");
            return (IRecorderMuxerApi) temp;
        }

        private IRecorderMuxerApi generateSoftCodecMuxer(Object[] parameter) throws Exception {
            Object temp = EntityGeneratorProtocol.generateEntity("SoftRecorder", parameter);
            checkEntityExist(temp, "SoftRecorder");
            return (IRecorderMuxerApi) temp;
        }

        private IRecorderMuxerApi generateSimpleCodecMuxer(Object[] parameter) throws Exception {
            Object temp = EntityGeneratorProtocol.generateEntity("SimpleRecorder", parameter);
            checkEntityExist(temp, "SimpleRecorder");
            return (IRecorderMuxerApi) temp;
        }

        @Override
        public <ENTITY> ENTITY generateEntity(Object[] parameter) throws Exception {
            IRecorderMuxerApi muxer = null;
            // A constant without a case leaves muxer null, which is returned as is instead of
            // raising an error.
            switch (mCodecType) {
                case FFMPEG:
                    muxer = generateFFMpegMuxer(parameter);
                    break;
                case HARD:
                    muxer = generateHardCodecMuxer(parameter);
                    break;
                case SOFT:
                    muxer = generateSoftCodecMuxer(parameter);
                    break;
                case SIMPLE:
                    muxer = generateSimpleCodecMuxer(parameter);
                    break;
            }
            return (ENTITY) muxer;
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] parameter) throws Exception {

            // Only getSupportAudioType is forwarded, with null arguments, to the concrete
            // generator for the current type; any other name returns null. The error message names
            // the codec type when that generator is not registered.
            String METHOD = "getSupportAudioType";
            if (METHOD.equals(methodName)) {
                EntityGeneratorProtocol.EntityGenerator generator = null;
                switch (mCodecType) {
                    case FFMPEG:
                        generator = EntityGeneratorProtocol.getGenerator("FFmpegRecorder");
                        break;
                    case HARD:
                        generator = EntityGeneratorProtocol.getGenerator("HardRecorder");
                        break;
                    case SOFT:
                        generator = EntityGeneratorProtocol.getGenerator("SoftRecorder");
                        break;
                    case SIMPLE:
                        generator = EntityGeneratorProtocol.getGenerator("SimpleRecorder");
                        break;
                    default:
                        generator = EntityGeneratorProtocol.getGenerator("FFmpegRecorder");
                        break;
                }
                checkEntityExist(generator, String.valueOf(mCodecType));
                return generator.invokeStaticMethod(METHOD, null);
            }
            return null;
        }
    }

    /**
     * 编辑工具
     */
    public static class ComposerEntityGenerator implements
            EntityGeneratorProtocol.EntityGenerator {

        private ComposerEntityGenerator() {
        }

        /**
         * Composer builders forward the array unchanged and need the FFmpegVideoComposer or
         * HardVideoComposer key to be registered.
         */
        private BaseVideoComposer generateFFMpegComposer(Object[] parameter) throws Exception {
            BaseVideoComposer composer = (BaseVideoComposer) EntityGeneratorProtocol.generateEntity("FFmpegVideoComposer", parameter);
            checkEntityExist(composer, "FFmpegVideoComposer");
            return composer;
        }

        private BaseVideoComposer generateHardCodecComposer(Object[] parameter) throws Exception {
            BaseVideoComposer composer = (BaseVideoComposer) EntityGeneratorProtocol.generateEntity("HardVideoComposer", parameter);
            checkEntityExist(composer, "HardVideoComposer");
            return composer;
        }

        @Override
        public <ENTITY> ENTITY generateEntity(Object[] parameter) throws Exception {
            BaseVideoComposer composer = null;
            switch (mCodecType) {
                case FFMPEG:
                    composer = generateFFMpegComposer(parameter);
                    break;
                // SOFT and SIMPLE reuse the missing-registration code 8454912, so callers cannot
                // tell the two failures apart by code.
                case SOFT:
                    //soft类型未提供合成器
                    throw new CodeMessageException(8454912,
                            "SOFT 类型不提供Composer合成器");
                case SIMPLE:
                    throw new CodeMessageException(8454912,
                            "SIMPLE 类型不提供Composer合成器");
                case HARD:
                    composer = generateHardCodecComposer(parameter);
                    break;
                // Reached only by a constant without its own case; it falls back to the FFmpeg
                // composer.
                default:
                    composer = generateFFMpegComposer(parameter);
                    break;
            }
            return (ENTITY) composer;
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName,
                                                  Object[] parameter) throws Exception {
            return null;
        }
    }

    private static final String TAG = "RecorderCodecManager";
}
