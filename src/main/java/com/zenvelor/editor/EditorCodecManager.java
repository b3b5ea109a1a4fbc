/*
 * Registers generator objects in the entity generator registry under fixed keys, so that frames,
 * grabbers, muxers and a MediaCodec flag come from whichever backend the static codec type
 * selects. The static get methods look up keys that register installs, so register has to run
 * before them. Each generator reads the shared mCodecType on every call and asks the registry for
 * a backend entity by name, throwing when that name has no registration. A change of codec type
 * therefore affects only entities created afterwards.
 */
package com.zenvelor.editor;

import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.EntityGeneratorProtocol.EntityGenerator;
import com.zenvelor.core.IGrabber;
import com.zenvelor.core.IUnProguard;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.recorder.BaseFrame;
import com.zenvelor.core.recorder.IEditorMuxerApi;
import com.zenvelor.core.util.LogUtils;

/**
 * 
 *
 * @Description: encode和decode frame 实体生成管理类
 */

public class EditorCodecManager {

    /**
     * Selects the backend family; FFMPEG is the initial value and also the default branch in the
     * frame, muxer and grabber switches.
     */
    public enum CodecType {
        MEDIACODEC, 		// 使用mediacodec
        FFMPEG				// 使用ffmpeg
    }

    private static final String TAG = "EditorCodecManager";
    /**
     * Shared static state read by every generator at creation time and overwritten by
     * setCurrentCodecType and initCodecType.
     */
    private static CodecType mCodecType = CodecType.FFMPEG;

    public static class FrameEntityGenerator implements EntityGenerator {

        private FrameEntityGenerator() {
        }

        /**
         * Passes the caller's argument array unchanged to the registered FFmpegFrame entity.
         */
        private BaseFrame generateFFMpegFrame(Object objs[]) throws Exception {
            BaseFrame frame = (BaseFrame) EntityGeneratorProtocol.generateEntity("FFmpegFrame", objs);
            checkEntityExist(frame, "FFmpegFrame");
            return frame;
        }

        /**
         * Unlike the FFmpeg path, MediaFrame is created with no arguments and then, if the first
         * argument is a BaseFrame, filled through copyFrame with true; a null first argument, as
         * getFrame() passes, leaves the frame as created.
         */
        private BaseFrame generateMediaFrame(Object objs[]) throws Exception {
            BaseFrame frame = (BaseFrame) EntityGeneratorProtocol.generateEntity("MediaFrame", null);
            if (frame != null) {
                if (objs != null && objs.length >= 1 &&
                        objs[0] instanceof BaseFrame) {
                    frame.copyFrame((BaseFrame) objs[0], true);
                }
            }
            // A null frame skips the copy and then fails here rather than being returned.
            checkEntityExist(frame, "MediaFrame");
            return frame;
        }

        /**
         * Chooses the backend on each call from mCodecType; the result is cast unchecked to
         * whatever type the caller assigns it to.
         */
        @Override
        public <ENTITY> ENTITY generateEntity(Object objs[]) throws Exception {
            BaseFrame frame = null;
            switch (mCodecType) {
                case MEDIACODEC:
                    frame = generateMediaFrame(objs);
                    break;
                case FFMPEG:
                    frame = generateFFMpegFrame(objs);
                    break;
                default:
                    frame = generateFFMpegFrame(objs);
                    break;
            }
            return (ENTITY) frame;
        }

        /**
         * Returns null for any method name and arguments.
         */
        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object objs[]) throws Exception {
            return null;
        }
    }

    /**
     * Builds muxers: MediaRecorder for MEDIACODEC, FFmpegRecorder otherwise, both getting the
     * caller's argument array unchanged.
     */
    public static class IMuxerEntityGenerator implements EntityGenerator {

        private IMuxerEntityGenerator() {
        }

        private IEditorMuxerApi generateFFMpegMuxer(Object objs[]) throws Exception {
            IEditorMuxerApi muxer = (IEditorMuxerApi) EntityGeneratorProtocol.generateEntity("FFmpegRecorder", objs);
            checkEntityExist(muxer, "FFmpegRecorder");
            return muxer;
        }

        private IEditorMuxerApi generateMediaMuxer(Object objs[]) throws Exception {
            IEditorMuxerApi muxer = (IEditorMuxerApi) EntityGeneratorProtocol.generateEntity("MediaRecorder", objs);
            checkEntityExist(muxer, "MediaRecorder");
            return muxer;
        }

        @Override
        public <ENTITY> ENTITY generateEntity(Object objs[]) throws Exception {
            IEditorMuxerApi muxer = null;
            switch (mCodecType) {
                case MEDIACODEC:
                    muxer = generateMediaMuxer(objs);
                    break;
                case FFMPEG:
                    muxer = generateFFMpegMuxer(objs);
                    break;
                default:
                    muxer = generateFFMpegMuxer(objs);
                    break;
            }
            return (ENTITY) muxer;
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object objs[]) throws Exception {
            return null;
        }
    }

    /**
     * Builds no object: generateEntity returns a Boolean that is true only when the type is
     * MEDIACODEC, and it ignores its arguments.
     */
    public static class MediaCodecEntityGenerator implements EntityGenerator {

        private MediaCodecEntityGenerator() {
        }

        @Override
        public <ENTITY> ENTITY generateEntity(Object objs[]) {
            Boolean support = false;
            switch (mCodecType) {
                case MEDIACODEC:
                    support = true;
                    break;
                default:
                    support = false;
                    break;
            }
            return (ENTITY) support;
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object objs[]) {
            return null;
        }
    }

    /**
     * Builds grabbers the same way; the helper named generateMediaFrame creates a MediaGrabber and
     * generateFFMpegFrame creates an FFmpegGrabber.
     */
    public static class IGrabberEntityGenerator implements EntityGenerator {

        private IGrabberEntityGenerator() {
        }

        private IGrabber generateFFMpegFrame(Object objs[]) throws Exception {
            IGrabber grabber = (IGrabber) EntityGeneratorProtocol.generateEntity("FFmpegGrabber", objs);
            checkEntityExist(grabber, "FFmpegGrabber");
            return grabber;
        }

        private IGrabber generateMediaFrame(Object objs[]) throws Exception {
            IGrabber grabber = (IGrabber) EntityGeneratorProtocol.generateEntity("MediaGrabber", objs);
            checkEntityExist(grabber, "MediaGrabber");
            return grabber;
        }

        @Override
        public <ENTITY> ENTITY generateEntity(Object objs[]) throws Exception {
            IGrabber grabber = null;
            switch (mCodecType) {
                case MEDIACODEC:
                    grabber = generateMediaFrame(objs);
                    break;
                case FFMPEG:
                    grabber = generateFFMpegFrame(objs);
                    break;
                default:
                    grabber = generateFFMpegFrame(objs);
                    break;
            }
            return (ENTITY) grabber;
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object objs[]) throws Exception {
            return null;
        }
    }

    /**
     * Private constructors keep instance creation inside EditorCodecManager; here one instance of
     * each generator is registered under the keys that the static getters use.
     */
    public static class CodecGeneratorRegister implements IUnProguard {

        public static void register() {
            try {
                EntityGeneratorProtocol.registerGenerator("grabber_codec", new MediaCodecEntityGenerator());
                EntityGeneratorProtocol.registerGenerator("grabber_frame", new FrameEntityGenerator());
                EntityGeneratorProtocol.registerGenerator("editor_muxer", new IMuxerEntityGenerator());
                EntityGeneratorProtocol.registerGenerator("grabber", new IGrabberEntityGenerator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a missing registry entry into a CodeMessageException whose message names the entity,
     * so the failure shows at creation instead of as a null entity returned to the caller.
     */
    private static void checkEntityExist(Object object, String nodeName) throws CodeMessageException {
        if (object == null) {
            throw new CodeMessageException(8520704, "未找到" + nodeName + "注册信息，请检查是否调用了对应类型注册器");
        }
    }


    public static CodecType getCurrentCodecType() {
        return mCodecType;
    }

    private static void initCodecType() {
        mCodecType = CodecType.MEDIACODEC;
    }

    public static IGrabber getGrabber(String videoPath) throws Exception {
        return (IGrabber) EntityGeneratorProtocol.getGenerator("grabber").generateEntity(new Object[]{videoPath});
    }

    /**
     * The array order is path, width, height, readVideo, readAudio, with the primitives boxed; the
     * entity receives them by position.
     */
    public static IGrabber getGrabber(String videoPath, int videoWidth, int videoHeight, boolean readVideo, boolean readAudio) throws Exception {
        return (IGrabber) EntityGeneratorProtocol.getGenerator("grabber").generateEntity(new Object[]{videoPath, videoWidth, videoHeight, readVideo, readAudio});
    }

    /**
     * Builds a seventeen-slot positional array: two leading nulls, then the path and the numeric
     * settings up to sampleRate, three nulls, and the two track flags; slot positions must stay in
     * step with what the registered recorder entities expect.
     */
    public static IEditorMuxerApi getRecorder(String videoPath, int imageWidth, int imageHeight, int audioChannels, int frameRate, int videoBitrate, int videoQuality, int videoCodecId, int audioCodecId, int sampleRate, boolean hasVideo, boolean hasAudio) throws Exception {
        return (IEditorMuxerApi) EntityGeneratorProtocol.getGenerator("editor_muxer").generateEntity(new Object[]{null, null, videoPath, imageWidth, imageHeight, audioChannels, frameRate, videoBitrate, videoQuality, videoCodecId, audioCodecId, sampleRate, null, null, null, hasVideo, hasAudio});
    }

    /**
     * Takes effect for the next entity created; objects already built keep their backend.
     */
    public static void setCurrentCodecType(CodecType codecType) {
        mCodecType = codecType;
        LogUtils.d(TAG, "set codecType=" + mCodecType);
    }

    public static void register() {
        CodecGeneratorRegister.register();
    }

    /**
     * Passes a one-element array holding null, so the MediaCodec path returns an uncopied frame
     * and the FFmpeg entity receives that null.
     */
    public static BaseFrame getFrame() throws Exception {
        return (BaseFrame) EntityGeneratorProtocol.getGenerator("grabber_frame").generateEntity(new Object[]{null});
    }

    /**
     * Creates a frame of the current backend seeded from frame; only the MediaCodec path copies it
     * here, while the FFmpeg path hands it to the entity.
     */
    public static BaseFrame getFrame(BaseFrame frame) throws Exception {
        return (BaseFrame) EntityGeneratorProtocol.getGenerator("grabber_frame").generateEntity(new Object[]{frame});
    }
}
