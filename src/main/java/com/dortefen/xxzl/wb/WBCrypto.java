/*
 * Exposes native encrypt and decrypt over byte arrays with a WBKey, a mode and a padding name.
 * Loading the class first initialises the UUID helper and then loads the whitebox library.
 */
package com.dortefen.xxzl.wb;

import com.dortefen.xxzl.utdid.UUID;

import javax.crypto.BadPaddingException;

public final class WBCrypto {
	
	 static {
		 UUID.getInstance(null);
	        System.loadLibrary("whitebox");
	    }
	 
    public static native byte[] encrypt(int mode, WBKey key, byte[] data,
    		String padding) throws IllegalArgumentException;
    
    public static native byte[] decrypt(int mode, WBKey key, byte[] data,
    		String padding) throws IllegalArgumentException, BadPaddingException;
}
