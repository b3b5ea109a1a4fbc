/*
 * Wraps a native key object. The constructor hands the instance to native_setup, getId is answered
 * natively, and release passes the instance to native_finalize. No Java code here writes mObject;
 * only release reads it.
 */
package com.dortefen.xxzl.wb;

import com.dortefen.xxzl.utdid.UUID;

public class WBKey {
	    
	    static {
	        UUID.getInstance(null);
	        System.loadLibrary("whitebox");
	    }
	    
	    private long mObject;
	    public WBKey() {
	        native_setup(this);
	    }
	    
	    private static native void native_setup(WBKey key);
	    
	    private static native void native_finalize(WBKey key);
	    
	    public native String getId();
	    
	    public void release() {
	    	new StringBuilder().append("jni close ").append(mObject);
	    	native_finalize(WBKey.this);
	    	new StringBuilder().append("jni close end ").append(mObject);
	    }
	    
}
