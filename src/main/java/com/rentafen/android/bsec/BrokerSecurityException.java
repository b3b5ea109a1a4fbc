/*
 * Checked exception that BrokerSecurity.report builds from its message and passes to the current
 * report handler.
 */
package com.rentafen.android.bsec;

public class BrokerSecurityException extends Exception {
    public BrokerSecurityException() {
        super();
    }

    public BrokerSecurityException(String msg) {
        super(msg);
    }

    public BrokerSecurityException(String message, Throwable cause) {
        super(message, cause);
    }

    public BrokerSecurityException(Throwable cause) {
        super(cause);
    }
}
