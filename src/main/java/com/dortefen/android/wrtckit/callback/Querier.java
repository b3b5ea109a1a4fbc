/*
 * Queries a uid and reports its source, avatar and name to QueryCallback.
 */
package com.dortefen.android.wrtckit.callback;

public interface Querier {

    void query(String uid, QueryCallback callback);

    interface QueryCallback {

        void onResult(int source, String uid, String avatar, String name);
    }
}
