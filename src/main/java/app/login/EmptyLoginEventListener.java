/*
 * Implements every LoginEventListener method with an empty body, so an instance ignores all
 * seventeen dispatcher events and a subclass can override just the ones it needs.
 */
package app.login;

import com.dortefen.loginsdk.model.PassportCommonBean;

/**
 * When registered through LoginEventDispatcher.addListener, only a weak reference is kept. An
 * anonymous subclass must also be held elsewhere, or it may be collected and silently stop
 * receiving events.
 */
public class EmptyLoginEventListener implements LoginEventListener {
    /**
     * Each override ignores its success flag, message and bean. dispatchCallback picks which one
     * runs from the event type code; for example, type 0 reaches this method.
     */
    @Override
    public void onLoginFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo) {

    }

    @Override
    public void onWebPageClose(boolean isSuccess, String errMsg, PassportCommonBean otherInfo) {

    }

    @Override
    public void onPhoneSafeGuardFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo) {

    }

    @Override
    public void onPassportSafeGuardFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo) {

    }

    @Override
    public void onThirdAfterBindFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo) {

    }

    @Override
    public void onThirdChangeBindFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo) {

    }

    @Override
    public void onThirdBindCancel(boolean isSuccess, String errMsg, PassportCommonBean otherInfo) {

    }

    @Override
    public void onThirdBindBack(boolean isSuccess, String errMsg, PassportCommonBean otherInfo) {

    }

    @Override
    public void onThirdChangeBindCancel(boolean isSuccess, String errMsg, PassportCommonBean otherInfo) {

    }

    @Override
    public void onJumpActivityBack(boolean isSuccess, String errMsg, PassportCommonBean otherInfo) {

    }

    @Override
    public void onClearBindData(boolean isSuccess, String errMsg, PassportCommonBean otherInfo) {

    }

    @Override
    public void onRequestDirectUrlFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo) {

    }

    @Override
    public void onTransferTelFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo) {

    }

    @Override
    public void onWebChallengeFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo) {

    }

    @Override
    public void onWebAuthFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo) {

    }

    @Override
    public void onReceiveAuthTokenFinished(boolean isSuccess, String errMsg, PassportCommonBean otherInfo) {

    }

    /**
     * Runs for TYPE_EXIT_LOGIN_PROCESS (-18); like the others, it does nothing unless overridden.
     */
    @Override
    public void onExitLoginProcess(boolean isSuccess, String errMsg, PassportCommonBean otherInfo) {

    }
}
