package com.rentafen.android.decorate.common.http.exception;

import androidx.annotation.NonNull;

import com.rentafen.android.decorate.common.http.response.Result;

/**
 *
 * WSP Challenge 接口返回的异常
 * 
 */
public class ApiWspChallengeException extends ApiNotSuccessException {

  /**
   * 构造函数.
   *
   * @param result
   */
  public ApiWspChallengeException(@NonNull Result result) {
    // This is a subtype of ApiNotSuccessException, so any handler catching that type also catches
    // this one.
    super(result);
  }

  /**
   * 构造函数.
   *
   * @param result
   * @param msg
   */
  public ApiWspChallengeException(@NonNull Result result, String msg) {
    super(result, msg);
  }
}
