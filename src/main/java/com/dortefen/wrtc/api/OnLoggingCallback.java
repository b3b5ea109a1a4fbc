package com.dortefen.wrtc.api;

public interface OnLoggingCallback {
}
