package com.dortefen.wsplatformsdk.platform;

/**
 * The end of a captcha that a challenge showed: passed with its verify data, failed, or of a
 * kind this SDK does not show. onFinish takes a RiskStatus key.
 */
public interface ChallengeCallback {
    void onVerifySuccess(String verifyData);

    void onFailure(int code, String errorMsg);

    void expandChallenge(String registerData);

    default void onFinish(int status, String result) {
        if (status == RiskStatus.Success.getKey()) {
            onVerifySuccess(result);
        } else {
            onFailure(status, result);
        }
    }
}
