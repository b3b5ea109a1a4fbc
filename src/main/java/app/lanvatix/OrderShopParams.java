/*
 * ShopParams subtype with shop type 1 that can be built from the first element of a JSON array;
 * instances built that way are marked flagged.
 */
package app.lanvatix;

import android.text.TextUtils;

import com.common.gmacs.parse.contact.ShopParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderShopParams extends ShopParams {
    private boolean flagged;


    /**
     * Every instance sets mShopType to 1 after the super call.
     */
    public OrderShopParams(String shopId,int source) {
        super(shopId,source);
        mShopType = 1;
    }

    /**
     * Returns null for an empty string, an empty array or invalid JSON; only the shopId of the
     * first object is read, and the source is fixed at 9999.
     */
    public static OrderShopParams parseShopParams(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(jsonString);
            if (array.length() > 0) {
                JSONObject obj = array.getJSONObject(0);
                OrderShopParams params = new OrderShopParams(obj.optString("shopId"),9999);
                params.setFlagged(true);
                return params;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean getFlagged() {
        return flagged;
    }

    private void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
}
