/*
 * Holds one HTTP result; code stays -1 until a response sets it.
 */
package app.passport;

import okhttp3.Headers;

public class ResponseInfo {
    public int code = -1;
    public String message;
    public String body;
    public Headers headers;
}
