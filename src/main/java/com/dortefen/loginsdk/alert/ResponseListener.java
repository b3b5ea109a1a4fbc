/*
 * Declares one callback carrying a type code, a message and an ImageVerifyCode.
 */
package com.dortefen.loginsdk.alert;

import com.dortefen.loginsdk.model.ImageVerifyCode;

public interface ResponseListener {
    void onResponse(int type, String msg, ImageVerifyCode data);
}
