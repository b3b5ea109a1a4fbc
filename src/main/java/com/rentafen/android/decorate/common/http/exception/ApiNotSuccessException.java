/*
 * Exception type for a server reply that is not a success; it adds no state, and both constructors
 * keep the Result in ApiException with its own msg or the one given.
 */
package com.rentafen.android.decorate.common.http.exception;

import androidx.annotation.NonNull;

import com.rentafen.android.decorate.common.http.response.Result;

/**
 *
 * webserver接口返回错误.
 *
 */
public class ApiNotSuccessException extends ApiException {

  /**
   * 构造函数.
   *
   * @param result
   */
  public ApiNotSuccessException(@NonNull Result result) {
    super(result);
  }

  /**
   * 构造函数.
   *
   * @param result
   * @param msg
   */
  public ApiNotSuccessException(@NonNull Result result, String msg) {
    super(result, msg);
  }
}
