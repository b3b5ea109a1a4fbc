/*
 * Mutable holder for invitation fields that serializes them as one JSON object nested under an
 * invitation key. Setters may be called in any order; toJson reads every field at call time, so
 * later changes show in the next call.
 */
package app.lanvatix;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationInfo {

    private String invitationId;//邀请的id
    private String rootCateId;//一级分类id
    private String cateId;//二级分类id
    private String title;//标题
    private String url;//链接
    private String role;
    private String scene;

    /**
     * Produces an object whose invitation entry has the keys id, title, url, rootcateid, cateid,
     * role and scene. org.json's put removes a key whose value is null, so unset fields are absent
     * from the output rather than written as null.
     */
    public String toJson() {
        JSONObject contentJs = new JSONObject();
        JSONObject invitation = new JSONObject();
        try {
            invitation.put("id", invitationId);
            invitation.put("title", title);
            invitation.put("url", url);

            invitation.put("rootcateid", rootCateId);
            invitation.put("cateid", cateId);
            invitation.put("role", role);
            invitation.put("scene", scene);
            contentJs.put("invitation", invitation);
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the object built so far is still
            // serialized and returned.
            e.printStackTrace();
        }
        return contentJs.toString();
    }

    public String getCateId() {
        return cateId;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public String getRole() {
        return role;
    }

    public String getRootCateId() {
        return rootCateId;
    }

    public String getScene() {
        return scene;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setInvitationId(String invitationId) {
        this.invitationId = invitationId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRootCateId(String rootCateId) {
        this.rootCateId = rootCateId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
