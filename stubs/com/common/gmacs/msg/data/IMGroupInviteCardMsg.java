package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;

/** Stand-in for the IM core SDK's "invitee_agreement" message content (closed SDK com.common.gmacs). */
public class IMGroupInviteCardMsg extends IMMessage {
    public String title;
    public String default_text;
    public int pos_start;
    public int pos_end;
    public String[] membersAvatar;
    public String[] membersName;
    public String groupId;
    public int groupSource;
    public String invite_id;

    public IMGroupInviteCardMsg() {
        super("invitee_agreement");
    }
}
