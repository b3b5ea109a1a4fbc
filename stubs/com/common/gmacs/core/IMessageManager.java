package com.common.gmacs.core;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.message.Message;

/** Stand-in for the IM core SDK's message manager interface (closed SDK com.common.gmacs); MessageManager implements it. */
public interface IMessageManager {
    void insertLocalMessage(int talkType, Message.MessageUserInfo sender, Message.MessageUserInfo receiver, String refer,
                            IMMessage content, boolean isTip, boolean updateUnreadCount, boolean showInTalkList,
                            MessageManager.InsertLocalMessageCb cb);

    void regReceiveMsgListener(MessageManager.ReceiveMsgListener listener);

    void getHistoryAfterAsync(String otherId, int otherSource, long afterLocalId, int count, MessageManager.GetHistoryMsgCb cb);
}
