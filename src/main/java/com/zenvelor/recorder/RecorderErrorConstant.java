/*
 * Defines the integer error codes the recorder reports, in three blocks: 0x008101xx for recording,
 * clip, compose and encryption failures, 0x008102xx for initialization and lifecycle calls, and
 * 0x00810300 for the encoder/muxer manager. RecorderForIM puts these codes into ErrorStruct, or
 * uses the code carried by a CodeMessageException instead.
 */
package com.zenvelor.recorder;

import com.zenvelor.core.IUnProguard;

public interface RecorderErrorConstant extends  IUnProguard {

    //视频录制相关错误码
    int ERROR_CODE_VIDEO_RECORDER_ERROR = 0x00810100;//未知，即未捕获到的错误
    int ERROR_CODE_VIDEO_LOCK_ERROR = 0x00810101;//视频录制相关类进行操作时抛出的错误
    int ERROR_CODE_VIDEO_STATE_ERROR = 0x00810102;//当前的状态无法处理录制操作
    int ERROR_CODE_VIDEO_MEDIA_ONLY_ONE = 0x00810103;//无法同时在前台录制多段视频
    int ERROR_CODE_VIDEO_INDEX_ILLEGAL = 0x00810104;//当前操作视频段下标越界
    int ERROR_CODE_CUR_CLIP_NULL = 0x00810105;//当前录制段不存在
    int ERROR_CODE_FILE_NOT_FOUND = 0x00810106;//未在传入的视频地址中找到任何音视频流
    int ERROR_CODE_STITCH_NOT_FOUND = 0x00810107;//在合成的过程中，拼接列表不存在，或拼接时未找到可以拼接的视频段
    int ERROR_CODE_COMPOSE_ERROR = 0x00810108;//视频录制相关类视频合成期间抛出的异常。
    int ERROR_CODE_RESULT_ERROR = 0x00810109;//合成后不存在结果文件
    int ERROR_CODE_AUDIO_NOT_FOUND = 0x00810110;//录制的音频文件不存在
    int ERROR_CODE_FRAME_NOT_FOUND = 0x00810111;//未能找到合适的视频帧流
    int ERROR_CODE_OUT_PATH_ILLEGAL = 0x00810112;//输出目录无效
    int ERROR_CODE_ENCRYPT_NOT_REGISTER = 0x00810113;//加密服务未注册
    int ERROR_CODE_ENCRYPTION_ID_NULL_ERROR = 0x00810215;//获取加密ID为空

    //初始化相关错误码
    int ERROR_CODE_RECORDER_ERROR = 0x00810200;//初始化录制时的未捕获错误与未处理错误
    /**
     * RecorderForIM.checkParameters throws this when the codec manager is not registered, or when
     * an enabled feature has no generator.
     */
    int ERROR_CODE_PARAMETERS_ERROR = 0x00810201;//录制相关参数错误
    int ERROR_CODE_INIT_ERROR = 0x00810202;//init错误
    int ERROR_CODE_LOAD_ERROR = 0x00810203;//load错误
    int ERROR_CODE_START_AUDIO_ERROR = 0x00810204;//打开录音错误
    int ERROR_CODE_STOP_AUDIO_ERROR = 0x00810205;//关闭录音错误
    /**
     * startRecord uses this only when the exception it catches has no code of its own.
     * STOP_RECORD, COMPOSE_CLIP, INIT and RELEASE serve the same purpose in their methods.
     */
    int ERROR_CODE_START_RECORD_ERROR = 0x00810206;//打开视频录制错误
    int ERROR_CODE_STOP_RECORD_ERROR = 0x00810207;//关闭视频录制错误
    int ERROR_CODE_COMPOSE_CLIP_ERROR = 0x00810210;//合并视频错误
    int ERROR_CODE_DELETE_CLIP_ERROR = 0x00810208;//删除视频错误
    int ERROR_CODE_MOVE_CLIP_ERROR = 0x00810209;//移动视频错误
    int ERROR_CODE_RELEASE_ERROR = 0x00810211;//释放资源时出现的异常，不影响流程
    int ERROR_CODE_INIT_AUDIO_ERROR = 0x00810212;//初始化相关
    /**
     * checkInitializeOrRelease puts this code in its struct when it is called before initialize().
     */
    int ERROR_CODE_INIT_RELEASE_ERROR = 0x00810213;//未初始化时调用录制相关方法
    int ERROR_CODE_OUT_SIZE_ERROR = 0x00810214;//输出分辨率不合法

    int ERROR_CODE_CODEC_MANAGER_ERROR = 0x00810300;//编码混合生成器相关
}
