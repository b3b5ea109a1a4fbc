package com.zenvelor.wbrtckit.http;

public class NetManager {
	
	public static NetManager instance;

	public NetManager() {
		
	}
	
	public static NetManager getInstance() {
		if (instance == null) {
			instance = new NetManager();
		}
		return instance;
	}
	
	/**
	 * Every request goes through the HttpURLConnection engine's singleton.
	 */
	public HttpEngine getEngine() {
		return PrivacyApiDispatcher.getInstance();
	}
	

}
