package app.talk;

import android.text.TextUtils;

import app.media.MediaUtils;

import com.common.gmacs.core.Gmacs;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.talk.Talk;

import db.TalkItemFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 构造群聊预览信息的辅助工具*/
public class GroupPreviewHelper {
    // 群预览信息，最多几个名字
    public static final int NAME_LIMIT = 12;
    /**
     * These limits also decide how many members collectGroupMemberToFetch asks for.
     */
    public static final int AVATAR_LIMIT = 4;

    public static int [] SYSTEM_TALK_TYPES = new int[]{
            Gmacs.TalkType.TALKTYPE_SYSTEM.getValue(),
                    Gmacs.TalkType.TALKTYPE_NORMAL.getValue(),
                    Gmacs.TalkType.TALKTYPE_OFFICIAL.getValue(),
                    Gmacs.TalkType.TALKTYPE_POSTINGS.getValue(),
            Gmacs.TalkType.TALKTYPE_GROUP.getValue()
    };

    public static int [] REQUEST_TALK_TYPES = new int[]{
            Gmacs.TalkType.TALKTYPE_USER_REQUEST.getValue()
    };

    public static TalkItemFactory itemFactory = new TalkItemFactory() {
        @Override
        public TalkSummary createItem(int clientId,Talk talk) {
            return new TalkSummary(clientId);
        }
    };

    /**
     * @brief 最多返回count个头像链接地址
     * @param avatarSize 每个链接取头像的像素大小
     * @return 返回String[]
     */
    public static String[] buildAvatarUrls(Group group, int count, int avatarSize) {
        String[] urls = null;
        if (group != null) {
            ArrayList<GroupMember> members = group.getMembers();
            if(members != null && !members.isEmpty()) {
                ArrayList<String> avatars = new ArrayList<>(count);
                // j counts only the avatars added, so members with authority 4 are skipped without
                // using up count. Example: with count 4 and member 2 excluded, members 1, 3, 4 and
                // 5 are used.
                for (int i = 0, j = 0; i < members.size() && j < count; i++) {
                    // 排除掉权限为4的成员
                    if (group.getMembers().get(i).getAuthority()
                        == 4) {
                        continue;
                    }

                    avatars.add(
                        MediaUtils.appendSizeParams(members.get(i).getAvatar(), avatarSize,
                            avatarSize));
                    j++;
                }

                if (!avatars.isEmpty()) {
                    urls = new String[avatars.size()];
                    for (int i = 0; i < urls.length; i++) {
                        urls[i] = avatars.get(i);
                    }
                }

            }

        }
        return urls;
    }

    /**
     * @brief 获取群名称拼接的字符串
     * @param group
     * @return
     */
    public static String buildNameList(Group group, int nameLimit) {
        //预览信息以群成员列表为准
        String displayName = "";
        if (group != null) {
            List<GroupMember> members = group.getMembers();
            if(members != null && !members.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                sb.append(group.getMembers().get(0).getNameToShow());
                if (group.getMembers().size() > 1) {
                    // j starts at 1 for the first name, so at most nameLimit names are joined with
                    // "、". An empty name still counts toward the limit, while an authority-4
                    // member does not.
                    for (int i = 1, j = 1; i < group.getMembers().size() && j < nameLimit; i++) {
                        // 群预览，排除掉权限为4的成员
                        if (group.getMembers().get(i).getAuthority()
                            == 4) {
                            continue;
                        }
                        String nameToShow = group.getMembers().get(i).getNameToShow();
                        if (!TextUtils.isEmpty(nameToShow)) {
                            sb.append("、").append(nameToShow);
                        }
                        j++;
                    }
                }
                displayName = sb.toString();
            }
        }

        return displayName;
    }
}
