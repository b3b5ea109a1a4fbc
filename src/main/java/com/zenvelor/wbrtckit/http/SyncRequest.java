/*
 * Sends the request through the engine's execute; a cancelled request gets null and no call is
 * made.
 */
package com.zenvelor.wbrtckit.http;

public abstract class SyncRequest extends NetRequest {
    public SyncRequest() {

    }

   public HttpResponse execute() {
       if (!cancelled) {
           return NetManager.getInstance().getEngine().execute(this);
       }
       return null;
   }
}
