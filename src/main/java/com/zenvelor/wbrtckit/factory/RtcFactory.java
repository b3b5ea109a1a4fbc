/*
 * Singleton factory that builds the audio or video call engine for a room, passing the context,
 * STUN URL, room id, thread id and owner flag straight to the engine constructor; the instance
 * lives in the nested Holder and is created when Holder is first loaded.
 */
package com.zenvelor.wbrtckit.factory;

import android.content.Context;

import com.zenvelor.wbrtckit.audio.AudioCallEngine;
import com.zenvelor.wbrtckit.trtc.RtcEngineImpl;

public class RtcFactory {
    private RtcFactory() {
    }

    public static class Holder{
        private static final RtcFactory instance = new RtcFactory();
        public static RtcFactory getInstance(){
            return instance;
        }
    }

    public static RtcFactory getInstance(){
        return Holder.getInstance();
    }

    /**
     * Any exception from the engine constructor reaches the caller.
     */
    public AudioCallEngine createAudioCall(Context context,String stunUrl,int roomId,String threadId,boolean isRoomOwner) throws Exception {
        return new AudioCallEngine(context,stunUrl,roomId,threadId, isRoomOwner);
    }


    public RtcEngineImpl createVideoCall(Context context, String stunUrl, int roomId, String threadId, boolean isRoomOwner) throws Exception {
        return new RtcEngineImpl(context,stunUrl,roomId,threadId,isRoomOwner);
    }
}
