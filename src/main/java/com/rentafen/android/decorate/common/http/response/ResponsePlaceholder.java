package com.rentafen.android.decorate.common.http.response;

/**
 * 占位用的空对象
 */
public final class ResponsePlaceholder {
}
