/*
 * Builds intents that bring the home activity forward from a push, carrying the message's type
 * field as the extra-params value. removeQueryString cuts a string down to the part before its
 * first question mark.
 */
package app.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.rentafen.android.decorate.ui.home.HomeActivity;
import com.dortefen.house.unify.App;

public class PushIntents {

    public static Intent createHomeIntent() {
        Context context = App.getContext();
        Intent HomeIntent = new Intent(context, HomeActivity.class);
        HomeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Clear-top together with single-top reuses an existing home activity and drops activities
        // above it, instead of stacking a new instance.
        HomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return HomeIntent;
    }

    public static Intent createPushIntent(JSONObject messageBody) {

        Intent pushIntent = createHomeIntent();


        String extraParams = messageBody.getString(PushConstants.EXTRA_TYPE);
        removeQueryString(extraParams);

        String type = messageBody.getString(PushConstants.EXTRA_TYPE);
        // A missing type becomes an empty string, so the extra is always a non-null String.
        if (type == null) {
            type = "";
        }
        pushIntent.putExtra(NavigationKeys.EXTRA_PARAMS, type);
        return pushIntent;
    }

    public static String removeQueryString(String url) {
        if (url == null) {
            return "";
        }
        // Example: "a/b?x=1" splits into ["a/b", "x=1"] and returns "a/b"; "?x" gives ["", "x"]
        // and returns an empty string; "?" splits into an empty array because trailing empties are
        // removed, which the length check turns into an empty string.
        String[] list = url.split("\\?");
        return list.length > 0 ? list[0] : "";
    }

    public static void handlePayload(JSONObject messageBody) {
    }

}
