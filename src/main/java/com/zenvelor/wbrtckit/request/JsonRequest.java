/*
 * POST request whose body is a JSON object built from the inherited postNamePair map and whose
 * response is parsed with Gson into responseClass. The body is built lazily on first use by
 * getPostData, getContentLength or writeTo and cached in postData, so later map changes are not
 * sent.
 */
package com.zenvelor.wbrtckit.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvelor.wbrtckit.http.PostRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends PostRequest {
	protected Class<?> responseClass;

	public JsonRequest(Class<?> responseClass, String url) {
		this.responseClass = responseClass;
		this.url = url;
	}

	@Override
	public Object parseResponse(String result) {
		// Returns null for an empty result or when Gson fails; the exception is only printed.
		Object response = null;

		try {
			if (!TextUtils.isEmpty(result)) {
				Gson gson = new Gson();
				response = gson.fromJson(result, responseClass);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * 返回post body大小
	 */
	@Override
	public int getContentLength() {
		int res = 0;
		// Builds the body if needed; an empty map leaves postData null and the length 0.
		if (postData == null) {
			getPostData();
			if (postData != null) {
				res = postData.length;
			}
		} else {
			res = postData.length;
		}

		return res;
	}

	@Override
	public byte[] getPostData() {
		if (postData == null) {
			// Entries with a null key or value are skipped. Keys and values are form-URL-encoded
			// before going into the JSON, so "a b" becomes "a+b".
			if (postNamePair != null && postNamePair.size() > 0) {
				JSONObject jObject = new JSONObject();
				Set<Map.Entry<String, String>> ents = postNamePair.entrySet();
				for (Map.Entry<String, String> ent : ents) {
					try {
						if(ent.getKey()!=null && ent.getValue()!=null) {
							String key = ent.getKey();
							String value = ent.getValue();
							jObject.put(URLEncoder.encode(key), URLEncoder.encode(value));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				String postDataStr = jObject.toString();
				postData = postDataStr.getBytes();
			}
		}
		return postData;
	}

	/**
	 * 写入post body
	 */
	@Override
	public void writeTo(OutputStream outputStream) throws IOException {
		if (outputStream != null) {
			byte[] buf;

			buf = getPostData();
			// Nothing is written for a null stream or an empty body.
			if (buf != null && buf.length > 0) {
				outputStream.write(buf);
			}
		}
	}
}
