/*
 * Receives the outcome of each login-flow step as a success flag, a message and a
 * PassportCommonBean; LoginEventDispatcher.dispatchCallback chooses which method to call from an
 * integer type code.
 */
package app.login;

import com.dortefen.loginsdk.model.PassportCommonBean;

/**
 * Implementations registered with LoginEventDispatcher are held only weakly, so the caller must
 * keep its own reference for as long as events are wanted. EmptyLoginEventListener supplies empty
 * bodies for every method.
 */
public interface LoginEventListener{

    /**
     * Reached for type code 0; every other method here takes a negative code, for example
     * onWebPageClose takes -1.
     */
    void onLoginFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo);

    void onWebPageClose(boolean isSuccess, String errMsg, PassportCommonBean otherInfo);

    void onPhoneSafeGuardFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo);

    void onPassportSafeGuardFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo);

    void onThirdAfterBindFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo);

    void onThirdChangeBindFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo);

    void onThirdBindCancel(boolean isSuccess, String errMsg, PassportCommonBean otherInfo);

    void onThirdBindBack(boolean isSuccess, String errMsg, PassportCommonBean otherInfo);

    void onThirdChangeBindCancel(boolean isSuccess, String errMsg, PassportCommonBean otherInfo);

    void onJumpActivityBack(boolean isSuccess, String errMsg, PassportCommonBean otherInfo);

    void onClearBindData(boolean isSuccess, String errMsg, PassportCommonBean otherInfo);

    void onRequestDirectUrlFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo);

    void onTransferTelFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo);

    void onWebChallengeFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo);

    void onWebAuthFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo);

    void onReceiveAuthTokenFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo);

    void onExitLoginProcess(boolean isSuccess, String errMsg, PassportCommonBean otherInfo);
}
