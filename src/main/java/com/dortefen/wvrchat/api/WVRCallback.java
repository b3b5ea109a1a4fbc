package com.dortefen.wvrchat.api;

/** The result of a VR chat server request: code 0 is success, info the reply data or the error. */
public interface WVRCallback {
    void done(int code, String info);
}
