/*
 * Exception type for a server reply that reports success but carries no data; both constructors
 * pass the Result on to ApiException, which takes the message from it or from msg.
 */
package com.rentafen.android.decorate.common.http.exception;

import androidx.annotation.NonNull;

import com.rentafen.android.decorate.common.http.response.Result;

/**
 *
 * 服务器成功返回，没有data返回。。。。。
 *
 */
public class ApiDataNullException extends ApiException {

  /**
   * 构造函数.
   *
   * @param result
   */
  public ApiDataNullException(@NonNull Result result) {
    super(result);
  }

  /**
   * 构造函数.
   *
   * @param result
   * @param msg
   */
  public ApiDataNullException(@NonNull Result result, String msg) {
    super(result, msg);
  }
}
