/*
 * Runs the phone verification-code screen: it shows the number, a box-per-digit code input and a
 * resend countdown, sends SMS or voice codes, and logs in as soon as a full-length code is typed.
 * Launch data arrives as intent extras read in initData. onCreate builds the presenters, then
 * prepareAction wires their callbacks, which update the shared tokenCode, isCounting and loading
 * state. The timer callback drives the resend text and can reveal the voice entry. Type 3 is voice
 * mode; a voice request from another type opens a new instance of this screen and leaves a static
 * FinishCallback that can close this one.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.IPageAction;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PhoneCodeSenderPresenter;
import com.dortefen.loginsdk.login.PhoneLoginPresenter;
import com.dortefen.loginsdk.login.TimerPresenter;
import com.dortefen.loginsdk.login.VoiceCountingLayoutInflater;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.utils.DeviceUtils;
import com.dortefen.loginsdk.utils.FollowKeyboardProtocolController;
import com.dortefen.loginsdk.utils.NetworkUtils2;
import com.dortefen.loginsdk.utils.StringUtils;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.RegisterConfirmDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.loginsdk.views.widget.VerifyCodeEditText;
import com.dortefen.loginsdk.views.widget.VerifyCodeWatcher;
import com.dortefen.wmda.autobury.WmdaAgent;

import tracking.ActionLogBuilder;

import app.login.EmptyLoginEventListener;
import app.login.LoginEventDispatcher;
import login2.LoginInfoManager;
import login2.LoginPrefs;

public class VerifyCodeActivity extends UserLoginBaseActivity implements View.OnClickListener, IPageAction {

	/**
	 * Static, so it outlives the instance that set it. The voice flow stores a callback here that
	 * finishes the launching page, and the register dialog's cancel runs it and then clears it.
	 */
	public static FinishCallback finishCallback;

	public interface FinishCallback {
		public void onFinish();
	}

	public static final int REQUEST_CODE = 101;

	public TextView verifyCodeTipView;
	public TextView mobileTextView;
	public TextView getVerifyCodeView;
	public VerifyCodeEditText verifyCodeEditText;
	public LinearLayout voiceVerifyLayout;
	public RequestLoadingView loadingView;

	public String tokenCode;
	public String mobile;
	public int verifyCodeType;
	public int countDownTime;
	public boolean showVoiceVerify;
	public PhoneLoginPresenter phoneLoginPresenter;
	public PhoneCodeSenderPresenter smsCodeSenderPresenter;
	public PhoneCodeSenderPresenter voiceCodeSenderPresenter;
	public FollowKeyboardProtocolController followKeyboardProtocolController;

	/**
	 * The resend countdown is fixed at 60 seconds, so countdownMillis is 60000; the intent's
	 * countDownTime does not change it and only shifts when the voice entry appears.
	 */
	public final long countdownSeconds = 60;
	public final long countdownMillis = 1000 * countdownSeconds;
	public boolean isCounting;
	/**
	 * Expected code length from the intent (default 6); it sets the number of input boxes and the
	 * exact length that triggers login.
	 */
	public int smsCodeLength;

	public VoiceCountingLayoutInflater voiceCountingLayoutInflater = new VoiceCountingLayoutInflater();

	public TimerPresenter timerPresenter;
	public String logTag = "VerifyCodeActivity";

	/**
	 * Packs the arguments into extras that initData reads back under the same keys; NEW_TASK is
	 * required because the voice flow calls this with the application context, and Android refuses
	 * a non-Activity start without it.
	 */
	public static void launch(Context context, String mobile,
			int verifyCodeType, String tokencode, String verifyCodeLabel,
			int countDownTime, boolean isShowVoiceVerify, int smscodelength, Request request) {
		Intent intent = new Intent(context, VerifyCodeActivity.class);
		intent.putExtra("mobile", mobile);
		intent.putExtra("verifyCodeType", verifyCodeType);
		intent.putExtra("tokencode", tokencode);
		intent.putExtra("countDownTime", countDownTime);
		intent.putExtra("verifyCodeLabel", verifyCodeLabel);
		intent.putExtra("isShowVoiceVerify", isShowVoiceVerify);
		intent.putExtra("smscodelength", smscodelength);
		intent.putExtra("request", request);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Each event carries the current mobile, so it is only meaningful after initData has read it.
	 */
	public final void reportEvent(long eventId) {
		ActionLogBuilder.create(eventId).setPhone(mobile).send();
	}

	public final void reportPhoneCodeAction(String action) {
		ActionLogBuilder.create(10241L).addParam("page", "phoneCode")
				.addParam("action", action).send();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			LOGGER.d(logTag, "");
		}
	}

	/**
	 * Registered with the global LoginEventDispatcher in onCreate and removed in onDestroy. A
	 * successful login finished anywhere closes this page, while returning from a jump or web page
	 * only drops the loading state.
	 */
	public EmptyLoginEventListener loginCallback = new EmptyLoginEventListener() {

		@Override
		public void onLoginFinished(boolean isSuccess, String from, PassportCommonBean passportCommonBean) {
			if (isSuccess) {
				if (!isFinishing() && !isDestroyed()) {
					finish();
				}
			}
		}

		@Override
		public void onJumpActivityBack(boolean isSuccess, String msg, PassportCommonBean passportCommonBean) {
			super.onJumpActivityBack(isSuccess, msg, passportCommonBean);
			loadingStateToNormal();
		}

		@Override
		public void onWebPageClose(boolean isSuccess, String msg, PassportCommonBean passportCommonBean) {
			super.onWebPageClose(isSuccess, msg, passportCommonBean);
			loadingStateToNormal();
		}
	};


	/**
	 * 显示语音验证码入口
	 */
	public final void showVoiceVerifyLayout() {
		voiceVerifyLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Same event ids as the title back button, picked by whether this is voice mode (type 3).
		reportEvent(verifyCodeType == 3 ? 10116L : 10112L);
	}

	@Override
	public void onClick(View v) {
		WmdaAgent.onViewClick(v);
		// Every branch except back checks the network first and only toasts when offline.
		if (v.getId() == R.id.getVoiceVerify) {
			if (!NetworkUtils2.isNetworkAvailable()) {
				ToastUtils.showToast(R.string.net_unavailable_exception_msg);
				return;
			}
			reportEvent(10110L);
			requestVoiceCode();
		} else if (v.getId() == R.id.getVerifyCode) {
			if (!NetworkUtils2.isNetworkAvailable()) {
				ToastUtils.showToast(R.string.net_unavailable_exception_msg);
				return;
			}
			// The resend view follows the page mode: voice mode resends a voice code, any other
			// type resends an SMS code.
			if(verifyCodeType == 3){
				reportEvent(10115L);
				requestVoiceCode();
			}else{
				reportEvent(10111L);
				requestPhoneCode();
			}
		} else if (v.getId() == R.id.login_login_button) {
			if (!NetworkUtils2.isNetworkAvailable()) {
				ToastUtils.showToast(R.string.net_unavailable_exception_msg);
				return;
			}
			reportEvent(verifyCodeType == 3 ? 10114L : 10109L);
			String verifyCode = verifyCodeEditText.getTextString();
			loginWithPhone(mobile, verifyCode, tokenCode);
		} else if (v.getId() == R.id.title_left_btn) {
			reportEvent(verifyCodeType == 3 ? 10116L : 10112L);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginsdk_activity_verify_code);
		LoginEventDispatcher.addListener(loginCallback);
		// The presenters must exist before initData, which starts timerPresenter, and before
		// prepareAction attaches callbacks to them. The voice sender is switched to voice type
		// once here and reused for every voice request.
		timerPresenter = new TimerPresenter();
		phoneLoginPresenter = new PhoneLoginPresenter(this);
		phoneLoginPresenter.attach(this);
		smsCodeSenderPresenter = new PhoneCodeSenderPresenter(this);
		voiceCodeSenderPresenter = new PhoneCodeSenderPresenter(this);
		voiceCodeSenderPresenter.attach(this);
		voiceCodeSenderPresenter.changeToVoiceType();
		// Kept so it can be forwarded unchanged when a voice-code page is launched.
		mRequest = LoginResultDispatcher.getRequest(getIntent());
		initTitleView();
		initView();
		initData();
		prepareAction();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LoginEventDispatcher.removeListener(loginCallback);
		// A voice-mode page leaves the static callback in place; any other type clears it.
		if (verifyCodeType != 3 && finishCallback != null) {
			finishCallback = null;
		}
		// 避免泄漏
		if (mDismissTimer != null) {
			mDismissTimer.cancel();
		}
		if (phoneLoginPresenter != null) {
			phoneLoginPresenter.detach();
		}
		if (smsCodeSenderPresenter != null) {
			smsCodeSenderPresenter.detach();
		}
		if (voiceCountingLayoutInflater != null) {
			voiceCountingLayoutInflater.detach();
		}
		if (voiceCodeSenderPresenter != null) {
			voiceCodeSenderPresenter.detach();
		}
		if (timerPresenter != null) {
			timerPresenter.detach();
		}
		if (followKeyboardProtocolController != null) {
			followKeyboardProtocolController.release();
		}
	}

	@Override
	public void onLoadFinished() {
		if (loadingView != null) {
			loadingView.stateToNormal();
		}
	}

	@Override
	public void onLoading() {
		if (loadingView != null) {
			loadingView.stateToLoading();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Resets the loading view and hides the keyboard so neither is left on when the page is
		// covered.
		onLoadFinished();
		DeviceUtils.hideSoftInputFromWindow(this);
	}

	public final void requestPhoneCode() {
		// Only SMS requests show the loading view; the SMS callback hides it again.
		onLoading();
		smsCodeSenderPresenter.requestPhoneCode(mobile, "0");
	}

	public final void requestVoiceCode() {
		voiceCodeSenderPresenter.requestPhoneCode(mobile, "0");
	}

	public final void updateLoginButtonState(String content) {
		boolean enable;
		// Login is automatic rather than button-driven. When the text is exactly smsCodeLength
		// characters (e.g. 6 of 6), this reports, hides the keyboard and logs in; null or shorter
		// input does nothing.
		if (verifyCodeType == 3) {
			enable = !TextUtils.isEmpty(content) && content.length() == smsCodeLength;
		}else{
			enable = !TextUtils.isEmpty(content) && content.length() == smsCodeLength;
		}
		if (enable) {
			if (!NetworkUtils2.isNetworkAvailable()) {
				ToastUtils.showToast(R.string.net_unavailable_exception_msg);
				return;
			}
			reportEvent(verifyCodeType == 3 ? 10114L : 10109L);
			DeviceUtils.hideSoftInputFromWindow(this);
			String verifyCode = verifyCodeEditText.getTextString();
			loginWithPhone(mobile, verifyCode, tokenCode);
		}
	}

	/**
	 * 登录
	 */
	public final void loginWithPhone(String phone, String phoneCode, String token) {
		// verifyCodeType is sent as a string, e.g. type 1 becomes "1".
		loadingView.stateToLoading(getString(R.string.login_wait_alert));
		phoneLoginPresenter.loginWithPhone(phone, phoneCode, token, verifyCodeType + "");
	}

	public final void updateSMSCodeButtonState() {
		// While counting, the resend view is neither enabled nor clickable, so no new code can be
		// requested until the timer reaches 0.
		if (isCounting) {
			getVerifyCodeView.setEnabled(false);
			getVerifyCodeView.setClickable(false);
		} else {
			getVerifyCodeView.setEnabled(true);
			getVerifyCodeView.setClickable(true);
		}
	}


	/**
	 * 注册监听
	 * 1. smsCodeSenderPresenter callback
	 * 2. timerPresenter callback
	 * 3. phoneLoginPresenter callback
	 * 4. voiceCodeSenderPresenter callback
	 */
	public final void prepareAction() {
		smsCodeSenderPresenter.attach(this);
		smsCodeSenderPresenter.addSMSCodeSentAction(new UIAction<Pair<Boolean, VerifyMsgBean>>() {
			@Override
			public void onUpdateUIElements(Pair<Boolean, VerifyMsgBean> data) {
				if (isFinishing()) {
					return;
				}
				onLoadFinished();
				if (data.first && data.second != null) {
					// The new token replaces the one from the intent and is cached in
					// LoginInfoManager under logTag. The 60-second countdown then restarts and
					// locks the resend view.
					tokenCode = data.second.getTokenCode();
					LoginInfoManager.getInstance().putString(logTag, tokenCode);
					timerPresenter.startCounting(countdownMillis);
					isCounting = true;
					updateSMSCodeButtonState();
					ToastUtils.showMessage(data.second.getMsg());
				} else {
					// A null bean falls back to the generic network message.
					String errorMessage = data.second != null ? data.second.getMsg()
							: getString(R.string.network_login_unuseable);
					ToastUtils.showMessage(errorMessage);
				}
			}
		});
		timerPresenter.attach(this);
		timerPresenter.addTimerCountDownAction(new UIAction<Integer>() {
			@Override
			public void onUpdateUIElements(Integer data) {
				// 剩余秒数到达该值时显示语音验证码入口
				long showVoiceVerifyTime = 0;
				// Worked values: countDownTime 10 (the intent default) gives 60-10-1 = 49, so the
				// entry appears when 49 seconds remain. Zero or less gives 59, and 60 or more
				// leaves 0, so it appears as the count ends.
				if (verifyCodeType != 3 && showVoiceVerify) {
					if (countDownTime <= 0) {
						showVoiceVerifyTime = 59;
					}else if(countDownTime < 60){
						showVoiceVerifyTime = 60-countDownTime-1;
					}
				}
				// At 0 the countdown is over, so the resend view gets the retry text and is
				// unlocked; otherwise it shows the remaining count.
				if (data == 0) {
					isCounting = false;
					getVerifyCodeView.setText(R.string.sms_request_retry);
					updateSMSCodeButtonState();
				} else {
					String retryText = getResources().getString(R.string.sms_request_counting, data);
					getVerifyCodeView.setText(retryText);
				}
				// Only type 1 with voice enabled reveals the entry, and only on the exact tick
				// equal to showVoiceVerifyTime.
				if (verifyCodeType == 1 && showVoiceVerify) {
					if (data == showVoiceVerifyTime) {
						showVoiceVerifyLayout();
					}
				}
			}
		});
		phoneLoginPresenter.addLoginResponseAction(new UIAction<Pair<Boolean, PassportCommonBean>>() {
			@Override
			public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> data) {
				onLoadFinished();
				// On success the number is remembered for later logins and the page closes.
				if (data.first) {
					LoginPrefs.setRememberUserphone(mobile);
					if (!isFinishing()) {
						finish();
					}
				} else {
					// A proxy-register failure asks the user to confirm registration with the
					// returned reg token. Cancel closes this page and also runs and clears the
					// static finish callback, closing the page that launched this one.
					if (data.second != null && data.second.isProxyRegister()) {
						reportPhoneCodeAction("show");
						RegisterConfirmDialog protocolDialog = new RegisterConfirmDialog(VerifyCodeActivity.this, data.second.getRegToken(), new RegisterConfirmDialog.RegisterConfirmCallback() {
							@Override
							public void cancel() {
								reportPhoneCodeAction("cancelCurrentBiometricTask");
								finish();
								if (getFinishCallback() != null) {
									getFinishCallback().onFinish();
									setFinishCallback(null);
								}
							}

							@Override
							public void confirm() {
								reportPhoneCodeAction("confirm");
								onLoading();
							}
						});
						protocolDialog.show();
					} else {
						// Any other failure clears the typed code for re-entry, then shows the
						// server message or a default.
						verifyCodeEditText.clearInput();
						if (data.second != null) {
							ToastUtils.showMessage(data.second.getMsg());
						} else {
							ToastUtils.showToast(R.string.login_check_fail);
						}
					}
				}
			}
		});
		voiceCodeSenderPresenter.addSMSCodeSentAction(new UIAction<Pair<Boolean, VerifyMsgBean>>() {
			@Override
			public void onUpdateUIElements(Pair<Boolean, VerifyMsgBean> data) {
				onLoadFinished();
				if(isFinishing()){
					return;
				}
				if (data.first && data.second != null) {
					VerifyMsgBean bean = data.second;
					tokenCode = bean.getTokenCode();
					LoginInfoManager.getInstance().putString(logTag, tokenCode);
					// In voice mode the voice code is for this same page, so it only restarts the
					// countdown like an SMS resend.
					if (verifyCodeType == 3) {
						timerPresenter.startCounting(countdownMillis);
						isCounting = true;
						updateSMSCodeButtonState();
						ToastUtils.showMessage(data.second.getMsg());
						return;
					}
					// Otherwise a new page opens with the bean's type, token, label, countdown and
					// length, with the voice entry off. The stored callback lets that page close
					// this one.
					setFinishCallback(new FinishCallback() {
						@Override
						public void onFinish() {
							finish();
						}
					});
					launch(VerifyCodeActivity.this.getApplicationContext(), getMobile(VerifyCodeActivity.this), bean.getSmsCodeType(), bean.getTokenCode(), bean.getLabel(), bean.getCountdownTime(), false, bean.getSmsCodeLength(), mRequest);
				} else {
					String errorMessage = data.second != null ? data.second.getMsg()
							: getString(R.string.network_login_unuseable);
					ToastUtils.showMessage(errorMessage);
				}
			}
		});
	}


	public final void initTitleView() {
		ImageButton titleLeftButton = findViewById(R.id.title_left_btn);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(this);
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		TextView titleView = findViewById(R.id.title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("");
		Button titleRightButton = findViewById(R.id.title_right_btn);
		titleRightButton.setText(R.string.register_text);
		// INVISIBLE hides the register button while it keeps its layout space.
		titleRightButton.setVisibility(View.INVISIBLE);
	}

	public final void initView() {
		verifyCodeTipView = findViewById(R.id.verifyCodeTip);
		mobileTextView = findViewById(R.id.mobileTxt);
		getVerifyCodeView = findViewById(R.id.getVerifyCode);
		getVerifyCodeView.setOnClickListener(this);
		verifyCodeEditText = findViewById(R.id.verifyInput);
		voiceVerifyLayout = findViewById(R.id.voiceVerifyLayout);
		TextView voiceVerifyTipView = findViewById(R.id.voiceVerifyTip);
		TextView voiceVerifyButton = findViewById(R.id.getVoiceVerify);
		voiceVerifyButton.setOnClickListener(this);
		Button loginButton = findViewById(R.id.login_login_button);
		// The login button stays hidden; onInputComplete and updateLoginButtonState drive login
		// instead.
		loginButton.setVisibility(View.GONE);
		loginButton.setOnClickListener(this);
		loadingView = findViewById(R.id.request_loading);
		loadingView.setOnButClickListener(null);
		verifyCodeEditText.setVerifyCodeChangeListener(new VerifyCodeWatcher.VerifyCodeChangeListener() {
			@Override
			public void onVerifyCodeChanged(CharSequence inputText, int start, int before, int count) {

			}

			@Override
			public void onInputComplete(CharSequence s) {
				updateLoginButtonState(s.toString());
			}
		});
		// Called with null, so nothing is submitted at startup.
		updateLoginButtonState(null);
	}

	public final void initData() {
		Intent intent = getIntent();
		tokenCode = intent.getStringExtra("tokencode");
		mobile = intent.getStringExtra("mobile");
		verifyCodeType = intent.getIntExtra("verifyCodeType", 0);
		// Defaults when extras are missing: type 0, countdown 10, voice entry off, code length 6.
		countDownTime = intent.getIntExtra("countDownTime", 10);
		String verifyCodeLabel = intent.getStringExtra("verifyCodeLabel");
		showVoiceVerify = intent.getBooleanExtra("isShowVoiceVerify", false);
		smsCodeLength = intent.getIntExtra("smscodelength", 6);
		mobileTextView.setText(StringUtils.insertSeparator(mobile, " ", 3, 7));
		voiceVerifyLayout.setVisibility(View.INVISIBLE);
		String smsType = "语音";
		if(verifyCodeType == 3){ //语音验证码
			reportEvent(10113L);
			smsType = "语音";
			verifyCodeEditText.setBoxCount(smsCodeLength);
		}else{ //短信验证码
			reportEvent(10108L);
			verifyCodeEditText.setBoxCount(smsCodeLength);
			smsType = "短信";
		}
		verifyCodeTipView.setText(String.format("输入%s验证码", smsType));
		// The countdown starts on entry, so the resend view is locked for the first 60 seconds.
		timerPresenter.startCounting(countdownMillis);
		isCounting = true;
		updateSMSCodeButtonState();
	}
	

	public static FinishCallback getFinishCallback() {
		return finishCallback;
	}

	/**
	 * Returns the value it stored, so the call can be used inline.
	 */
	public static FinishCallback setFinishCallback(FinishCallback finishCallback) {
		VerifyCodeActivity.finishCallback = finishCallback;
		return finishCallback;
	}

	/**
	 * Static accessors that read, write or call an instance's fields and helpers directly, with no
	 * null or state checks.
	 */
	public static String getTokenCode(VerifyCodeActivity context) {
		return context.tokenCode;
	}

	public static String setTokenCode(VerifyCodeActivity context, String tokenCode) {
		context.tokenCode = tokenCode;
		return tokenCode;
	}

	public static boolean setCounting(VerifyCodeActivity context, boolean bool) {
		context.isCounting = bool;
		return bool;
	}

	public static void refreshLoginButtonState(VerifyCodeActivity context, String s) {
		context.updateLoginButtonState(s);
	}

	public static void showVoiceLayout(VerifyCodeActivity context) {
		context.showVoiceVerifyLayout();
	}

	public static String getMobile(VerifyCodeActivity context) {
		return context.mobile;
	}

	public static void logVerifyAction(VerifyCodeActivity context, String msg) {
		context.reportPhoneCodeAction(msg);
	}

	public static VerifyCodeEditText getVerifyCodeEditText(VerifyCodeActivity context) {
		return context.verifyCodeEditText;
	}

	public static String getLogTag(VerifyCodeActivity context) {
		return context.logTag;
	}

	public static TimerPresenter getTimerPresenter(VerifyCodeActivity context) {
		return context.timerPresenter;
	}

	public static void refreshSmsCodeButton(VerifyCodeActivity context) {
		context.updateSMSCodeButtonState();
	}

	public static int getVerifyCodeType(VerifyCodeActivity context) {
		return context.verifyCodeType;
	}

	public static boolean isShowVoiceVerify(VerifyCodeActivity context) {
		return context.showVoiceVerify;
	}

	public static int getCountDownTime(VerifyCodeActivity context) {
		return context.countDownTime;
	}

	public static TextView getVerifyCodeButton(VerifyCodeActivity context) {
		return context.getVerifyCodeView;
	}
}
