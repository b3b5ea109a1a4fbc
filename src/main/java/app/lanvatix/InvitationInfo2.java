/*
 * Holds the fields of an invitation card and serializes them as JSON nested under an "invitation"
 * key. The inviteId accessors read and write the id field.
 */
package app.lanvatix;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationInfo2 {

    public String role;
    public String cateId;
    public String rootCateId;
    public String id;
    public String title; //邀请卡片名称
    public String url; //邀请卡片url
    public String scene;
    public String aiSceneTransferInfo; //ai_scence_transfer_info

    public String getAiSceneTransferInfo() {
        return aiSceneTransferInfo;
    }

    public void setAiSceneTransferInfo(String aiSceneTransferInfo) {
        this.aiSceneTransferInfo = aiSceneTransferInfo;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getRootCateId() {
        return rootCateId;
    }

    public void setRootCateId(String rootCateId) {
        this.rootCateId = rootCateId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getInviteId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setInviteId(String inviteId) {
        this.id = inviteId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Produces {"invitation":{...}} with lowercase keys such as rootcateid and cateid. org.json
     * drops a key whose value is null, so unset fields are absent, and with nothing set the output
     * is {"invitation":{}}.
     */
    public String toJson() {
        JSONObject invitation = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            invitation.put("id", this.id);
            invitation.put("title", this.title);
            invitation.put("url", this.url);
            invitation.put("rootcateid", this.rootCateId);
            invitation.put("cateid", this.cateId);
            invitation.put("role", this.role);
            invitation.put("scene", this.scene);
            // The key keeps the spelling ai_scence_transfer_info, which readers of this JSON must
            // match.
            invitation.put("ai_scence_transfer_info", this.aiSceneTransferInfo);
            root.put("invitation", invitation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
}
