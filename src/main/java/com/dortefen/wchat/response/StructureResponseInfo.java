/*
 * Holds an organisation-structure reply: the response head plus a list of member entries. Each
 * entry carries identity, contact, group and numeric type fields. Each entry can be filled either
 * field by field or through a chain of its setters.
 */
package com.dortefen.wchat.response;

import java.util.List;

public class StructureResponseInfo {

    public ResponseHead responseHead;
    public List<StructureInfo> datas;

    /**
     * One member entry. Its fields are public, so plain assignment and the setters below set the
     * same state.
     */
    public static class StructureInfo {
        public String avatar;
        public int gender;
        public String groupId;
        public String groupText;
        public String id;
        public String name;
        public String phone;
        public int source;
        public int type;
        public String userName;

        /**
         * Each setter assigns its field and returns this, so calls chain, as in new
         * StructureInfo().setId(id).setName(name).setGroupId(gid), which yields one filled entry
         * ready to add to datas.
         */
        public StructureInfo setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public StructureInfo setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public StructureInfo setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public StructureInfo setGroupText(String groupText) {
            this.groupText = groupText;
            return this;
        }

        public StructureInfo setId(String id) {
            this.id = id;
            return this;
        }

        public StructureInfo setName(String name) {
            this.name = name;
            return this;
        }

        public StructureInfo setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public StructureInfo setSource(int source) {
            this.source = source;
            return this;
        }

        public StructureInfo setType(int type) {
            this.type = type;
            return this;
        }

        public StructureInfo setUserName(String userName) {
            this.userName = userName;
            return this;
        }
    }
}
