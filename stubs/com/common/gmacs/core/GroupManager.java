package com.common.gmacs.core;

import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.pair.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM core SDK's group manager (closed SDK com.common.gmacs): each operation goes
 * to the IM service, which keeps the groups and tells their members; the answer's group is stored
 * in the client's store.
 */
public class GroupManager {
    private final WChatClient client;

    GroupManager(WChatClient client) {
        this.client = client;
    }

    /** Fills the members' user infos and the login user's own membership. */
    void fill(Group g) {
        g.selfInfo = null;
        for (GroupMember m : g.getMembers()) {
            Contact c = client.store == null ? null : client.store.user(m.getId(), m.getSource());
            if (c != null) {
                String nick = m.getGroupNickName();
                m.setContact(c);
                m.setGroupNickName(nick);
            }
            if (client.isSelf(m.getId(), m.getSource()) && m.getAuthority() != GroupMember.AUTHORITY_INVITED) {
                g.selfInfo = m;
            }
        }
    }

    /** Stores a group as the IM service describes it: id, source, name, avatar, notice, auth_type, invite_cnt, members. */
    Group saveFromService(JSONObject o) {
        Group g = new Group(o.optString("id"), o.optInt("source"));
        g.name = o.optString("name");
        g.avatar = o.optString("avatar");
        g.notice = o.optString("notice");
        g.authType = o.optInt("auth_type");
        g.inviteCnt = o.optInt("invite_cnt");
        JSONArray members = o.optJSONArray("members");
        g.setMembers(Store.decodeMembers(members == null ? "[]" : members.toString()));
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject m = members.optJSONObject(i);
            if (m.has("name") && client.store.user(m.optString("id"), m.optInt("source")) == null) {
                client.getContactsManager().saveFromService(m);
            }
        }
        client.store.saveGroup(g);
        fill(g);
        return g;
    }

    private static JSONArray pairs(java.util.Collection<?> list) {
        JSONArray a = new JSONArray();
        for (Object o : list) {
            if (o instanceof Pair) {
                a.put(Router.json("id", ((Pair) o).userId, "source", ((Pair) o).userSource));
            } else if (o instanceof GroupMember) {
                a.put(Router.json("id", ((GroupMember) o).getId(), "source", ((GroupMember) o).getSource()));
            }
        }
        return a;
    }

    /** Sends a group operation; the group in the answer is stored (or dropped when it is gone for this user). */
    private void op(JSONObject req, final ClientManager.CallBack cb) {
        Router.request(client, req, (code, msg, data) -> {
            if (code == 0 && data != null && client.store != null) {
                onGroupChanged(data);
            }
            if (cb != null) {
                cb.done(code, msg);
            }
        });
    }

    /** A group the service sent (as an answer or a push): stored, or deleted when the user is no member any more. */
    void onGroupChanged(JSONObject data) {
        JSONObject g = data.optJSONObject("group");
        if (g == null) {
            return;
        }
        Group group = saveFromService(g);
        if (group.selfInfo == null || data.optBoolean("dissolved")) {
            client.store.deleteGroup(group.getId(), group.getSource());
        }
        client.getRecentTalkManager().notifyTalkListChanged();
    }

    public void createGroup(String name, String avatar, int authType, int inviteCnt, String notice, String extra,
                            java.util.Collection<?> members, final CreateGroupCb cb) {
        Router.request(client, Router.json("op", "group_create", "name", name, "avatar", avatar, "auth_type", authType,
                "invite_cnt", inviteCnt, "notice", notice, "members", pairs(members)), (code, msg, data) -> {
            Group g = null;
            if (code == 0 && data != null && client.store != null) {
                g = saveFromService(data.optJSONObject("group"));
            }
            if (cb != null) {
                cb.done(code, msg, g == null ? null : g.getId(), g == null ? 0 : g.getSource());
            }
        });
    }

    /** The groups this user is in. */
    public void getGroupsAsync(final GetGroupsCb cb) {
        Router.request(client, Router.json("op", "groups"), (code, msg, data) -> {
            List<Group> list = new ArrayList<>();
            if (client.store == null) {
                cb.done(Gmacs.Error.ERROR_NOT_LOGGED_IN.getErrorCode(), Gmacs.Error.ERROR_NOT_LOGGED_IN.getErrorMessage(), list);
                return;
            }
            JSONArray a = data == null ? null : data.optJSONArray("groups");
            for (int i = 0; a != null && i < a.length(); i++) {
                list.add(saveFromService(a.optJSONObject(i)));
            }
            if (code != 0) {
                list = client.store.groups(null, null);
                for (Group g : list) {
                    fill(g);
                }
            }
            cb.done(0, "", list);
        });
    }

    private JSONObject groupReq(String op, String groupId, int groupSource) {
        return Router.json("op", op, "group_id", groupId, "group_source", groupSource);
    }

    public void inviteJoinGroup(java.util.Collection<?> users, String groupId, int groupSource, String reason, String extra,
                                ClientManager.CallBack cb) {
        JSONObject req = groupReq("group_invite", groupId, groupSource);
        Router.put(req, "members", pairs(users));
        Router.put(req, "reason", reason);
        op(req, cb);
    }

    public void removeGroupMember(String groupId, int groupSource, java.util.Collection<?> members, ClientManager.CallBack cb) {
        JSONObject req = groupReq("group_remove", groupId, groupSource);
        Router.put(req, "members", pairs(members));
        op(req, cb);
    }

    public void quitGroup(String groupId, int groupSource, ClientManager.CallBack cb) {
        op(groupReq("group_quit", groupId, groupSource), cb);
    }

    public void disbandGroup(String groupId, int groupSource, ClientManager.CallBack cb) {
        op(groupReq("group_disband", groupId, groupSource), cb);
    }

    private void update(String groupId, int groupSource, String field, Object value, ClientManager.CallBack cb) {
        JSONObject req = groupReq("group_update", groupId, groupSource);
        Router.put(req, field, value);
        op(req, cb);
    }

    public void updateGroupName(String groupId, int groupSource, String name, ClientManager.CallBack cb) {
        update(groupId, groupSource, "name", name, cb);
    }

    public void updateGroupNotice(String groupId, int groupSource, String notice, ClientManager.CallBack cb) {
        update(groupId, groupSource, "notice", notice, cb);
    }

    public void updateGroupAuthType(String groupId, int groupSource, int authType, ClientManager.CallBack cb) {
        update(groupId, groupSource, "auth_type", authType, cb);
    }

    public void updateGroupInviteCnt(String groupId, int groupSource, int inviteCnt, ClientManager.CallBack cb) {
        update(groupId, groupSource, "invite_cnt", inviteCnt, cb);
    }

    public void updateGroupMemberNickName(String groupId, int groupSource, String nickName, ClientManager.CallBack cb) {
        update(groupId, groupSource, "nick", nickName, cb);
    }

    /** Silences (forbidden 1) or frees (0) members of the group. */
    public void setSilentInGroup(String groupId, int groupSource, java.util.Collection<?> members, int forbidden,
                                 ClientManager.CallBack cb) {
        JSONObject req = groupReq("group_silent", groupId, groupSource);
        Router.put(req, "members", pairs(members));
        Router.put(req, "forbidden", forbidden);
        op(req, cb);
    }

    public void transferGroupAuthority(String groupId, int groupSource, String toId, int toSource, ClientManager.CallBack cb) {
        JSONObject req = groupReq("group_transfer", groupId, groupSource);
        Router.put(req, "to_id", toId);
        Router.put(req, "to_source", toSource);
        op(req, cb);
    }

    /** The owner confirms an invitation that needs the owner's consent. */
    public void masterConfirm(String groupId, int groupSource, String inviteId, long msgId, ClientManager.CallBack cb) {
        JSONObject req = groupReq("group_confirm", groupId, groupSource);
        Router.put(req, "invite_id", inviteId);
        op(req, cb);
    }

    /** Asks to join a group; the service lets the user in unless the group wants the owner's consent. */
    public void applyJoinGroup(String groupId, int groupSource, String reason, ClientManager.CallBack cb) {
        JSONObject req = groupReq("group_apply", groupId, groupSource);
        Router.put(req, "reason", reason);
        op(req, cb);
    }

    /** Accepts an invitation to a group. */
    public void acceptJoinGroup(String groupId, int groupSource, String title, ClientManager.CallBack cb) {
        op(groupReq("group_accept", groupId, groupSource), cb);
    }

    public interface GetGroupsCb {
        void done(int code, String msg, List<Group> groups);
    }

    public interface CreateGroupCb {
        void done(int code, String msg, String groupId, int groupSource);
    }
}
