/*
 * Declares start, accept, decline and hang-up on a call record; start reports status, room id and
 * call type through CallStartListener.
 */
package com.dortefen.android.wrtckit.callback;

import com.dortefen.android.wrtckit.model.CallRecord;

public interface CallController {

    void start(CallRecord record, CallStartListener listener);

    void accept(CallRecord record);

    void decline(CallRecord record);

    void hangUp(CallRecord record);

    interface CallStartListener {
        void onStartCall(int callStatus, String roomId, String callType);
    }

}
