/*
 * Describes a request through four abstract getters that HttpConnectionTask reads when it connects
 * and sends.
 */
package app.http2;

import java.util.HashMap;

public abstract class HttpRequest {
	public abstract String getUrl();
	public abstract HashMap<String, String> getHeaders();
	public abstract String getMethod();
	public abstract byte[] getBody();
}
