/*
 * Hosts the challenge web page in a WebView and connects it to the SDK. onCreate registers the
 * activity with the WSPCaptchaClient singleton, builds the optional title bar, and ties a
 * WSPToJSProtocol to the WebView with this activity as its page action. It then configures the
 * WebView and loads the protocol's page URL. Hybrid URLs the page navigates to go to the protocol,
 * and platform results come back through the callback interfaces this class implements. The
 * isLoadeError flag, set by loadError and cleared by loadSuccess, decides whether the WebView or
 * the refresh layout is shown.
 */
package com.dortefen.wsplatformsdk.view

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import com.dortefen.wmda.autobury.WmdaAgent
import com.dortefen.wsplatformsdk.R
import com.dortefen.wsplatformsdk.WSPCaptchaClient
import com.dortefen.wsplatformsdk.WSPLoginCallback
import com.dortefen.wsplatformsdk.model.LoginChallengeOption
import com.dortefen.wsplatformsdk.platform.ChallengeCallback
import com.dortefen.wsplatformsdk.platform.PlatformDisptcher
import com.dortefen.wsplatformsdk.protocol.WSPProtocolUri
import com.dortefen.wsplatformsdk.protocol.WSPToJSProtocol
import com.dortefen.wsplatformsdk.protocol.webview.IWSPWebAction
import com.dortefen.wsplatformsdk.protocol.webview.IWebCommonCallback

/**
 * Implements IWSPWebAction for page requests and ChallengeCallback and WSPLoginCallback for the
 * platform dispatch in doChallenge, which passes this activity for both.
 */
internal class WSPChallengeActivity: AppCompatActivity(), IWSPWebAction, ChallengeCallback,
    WSPLoginCallback{
    private val TAG : String = "WSPChallengeActivity"

    /**
     * Read once at construction; both the first load and the refresh button load this same URL.
     */
    private val mUrl : String = WSPToJSProtocol.JSUrl
    private lateinit var mWebView: WebView
    private lateinit var mToJSProtocol : WSPToJSProtocol
    private lateinit var mLoadingDialog : WSPLoadingDialog
    private lateinit var mTitleLayout : FrameLayout
    /**
     * Title and back views are null when the title option is hidden, so setActivityTitle and the
     * back listener, which both use safe calls, do nothing in that case.
     */
    private var mTiele : TextView? = null
    private var mBack : ImageView? = null
    private lateinit var mRefresh : Button
    private lateinit var mRefreshLayout : LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wsp_challenge)
        // The client keeps this reference until onDestroy sets it back to null.
        WSPCaptchaClient.instance.challengeActivity = this
        mLoadingDialog = WSPLoadingDialog(this)

        mTitleLayout = findViewById<FrameLayout>(R.id.vg_wsp_challenge_title_layout)
        if(WSPCaptchaClient.instance.challengeOption.titleOption.isShow){
            // Inflating with mTitleLayout as root attaches the title views to it and returns that
            // root, so the lookups below search inside the title bar.
            val topLayout: View =
                LayoutInflater.from(this).inflate(R.layout.layout_title_wsp_challenge,mTitleLayout)
            mBack        = topLayout.findViewById<ImageView>(R.id.iv_wsp_challenge_back)
            mTiele       = topLayout.findViewById<TextView>(R.id.tv_wsp_challenge_title)
            mTiele?.setText(WSPCaptchaClient.instance.challengeOption.titleOption.title)
        }else{
            mTitleLayout.visibility = View.GONE
        }

        mRefresh       = findViewById<Button>(R.id.btn_wsp_challenge_refresh)
        mRefreshLayout = findViewById<LinearLayout>(R.id.ll_wsp_challenge_refresh_layout)
        mWebView       = findViewById<WebView>(R.id.wv_wsp_challenge)
        // The protocol wraps this WebView, so it is created only after the view lookup, and the
        // page action is set before any page can call into it.
        mToJSProtocol  = WSPToJSProtocol(mWebView)
        mToJSProtocol.setPageAction(this)
        initWebView()
        addListener()
        // The load comes last so the clients set in initWebView already receive the first page's
        // events.
        mWebView.loadUrl(mUrl)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

   @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun initWebView() {
        // Remote debugging of page content is turned on only in debug builds.
        if (WSPCaptchaClient.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        val webSettings = mWebView.getSettings()
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.defaultTextEncodingName = "utf-8"

        // These interface names can be added by some older WebView versions on their own; removing
        // them keeps page script from reaching them.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_")
        mWebView.removeJavascriptInterface("accessibility")
        mWebView.removeJavascriptInterface("accessibilityTraversal")

        mWebView.setWebChromeClient(object : WebChromeClient() {

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return super.onJsAlert(view, url, message, result)
            }

            override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
                return super.onJsPrompt(view, url, message, defaultValue, result)
            }
        })

        mWebView.setWebViewClient(object : WebViewClient(){
            // Page start calls loadSuccess, and page finish does too unless a load error was reported,
            // so the loading dialog closes and the refresh layout hides as soon as a page begins loading.
            override fun onPageFinished(view: WebView?, url: String?) {
                LoggerProxy.getInstance()
                    .logger(TAG, "------onPageFinished------finished:$url")
                if(!isLoadeError){
                    loadSuccess()
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

                LoggerProxy.getInstance()
                    .logger(TAG, "------onPageStarted------url:$url")
                loadSuccess()
            }

            // This overload shows the refresh layout; the request-based overload below does so for main-frame errors.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {

                LoggerProxy.getInstance()
                    .logger(TAG, "------onReceivedError------code:$errorCode")
                loadError()
            }

            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                LoggerProxy.getInstance()
                    .logger(TAG, "------onReceivedError------" + error!!.errorCode)
                // Only a failing main document switches to the refresh view; a failed image or
                // script leaves the page visible.
                if (request?.isForMainFrame == true) {
                    loadError()
                }
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // Only logs; returning the default response lets the WebView fetch the resource
                // itself.
                LoggerProxy.getInstance()
                    .logger(TAG, "------shouldInterceptRequest------:" + request!!.url)

                return super.shouldInterceptRequest(view, request)
            }

            override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {

                LoggerProxy.getInstance().logger(TAG, "------shouldInterceptRequest------p1:$url")
                return super.shouldInterceptRequest(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

                LoggerProxy.getInstance()
                    .logger(TAG, "------shouldOverrideUrlLoading------request:" + request!!.url)
                // The page's calls to the app come as wsphybrid:// addresses.
                if (WSPProtocolUri.isHybridProtocol(request.url.toString())) {
                    mToJSProtocol.handleHybridRequest(request.url.toString())
                    // Returning true stops the WebView from navigating to the hybrid URL; any
                    // other URL gets the default handling.
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

        })
    }


    override fun onBackPressed() {
         // Super is not called, so Back never closes the activity directly; closing is handed to
         // the protocol.
         mToJSProtocol.closeFromNative()
    }

    private fun addListener(){
        // mBack exists only when the title bar was inflated, so with a hidden title no back
        // listener is set.
        mBack?.setOnClickListener {
            WmdaAgent.onViewClick(it)  //自动埋点
            userQuit()
            finish()
        }
        mRefresh?.setOnClickListener {
            WmdaAgent.onViewClick(it)  //自动埋点
            // Reloading fires onPageStarted, which calls loadSuccess and hides the refresh layout
            // again.
            mWebView.loadUrl(mUrl)
        }
        // While the loading dialog is up, Back finishes the activity and the key is consumed;
        // other keys return false so the dialog handles them itself.
        mLoadingDialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    finish()
                    return true
                }
                return false
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy();
        WSPCaptchaClient.instance.challengeActivity = null
    }

    /**
     * onPageFinished skips loadSuccess while this is true, so a page that failed during loading
     * stays on the refresh view; antibotRegister, expandChallenge and onLoginSuccess clear it
     * through loadSuccess.
     */
    private var isLoadeError : Boolean = false

    /**
     * The verify data is uploaded and the page is told of success before finish closes the
     * activity.
     */
    override fun verifySuccessFromJS(verifyData : String,callback: IWebCommonCallback) {
        LoggerProxy.getInstance().logger(TAG, "verifySuccess计算域名回调response:$verifyData")
        WSPCaptchaClient.instance.getChallengePlatform().uploadBusinessRequestData(verifyData)
        callback.onSuccess("success",null)
        finish()
    }

    override fun antibotRegister(callback: IWebCommonCallback) {
        // A page request that arrives after an error first restores the WebView view.
        if(isLoadeError){
            loadSuccess()
        }

        mToJSProtocol.startAntibotRegister(callback)
    }


    override fun doChallenge() {
        // Dispatching is posted to the UI thread because this callback may arrive on another
        // thread.
        runOnUiThread {
            PlatformDisptcher.dispatcherClient(this, this)
        }
    }

    override fun expandChallenge(registerData: String) {
        if(isLoadeError){
            loadSuccess()
        }
    }

    override fun onFailure(code: Int, errorMsg: String) {
        LoggerProxy.getInstance()
            .logger(TAG, "onFailure===========code:$code;msg$errorMsg")
        // A platform failure switches to the refresh view, the same as a main-frame load error.
        loadError()
    }

    /**
     * Unlike verifySuccessFromJS, this uploads the data but neither answers the page nor finishes
     * the activity.
     */
    override fun onVerifySuccess(verifyData: String) {
        LoggerProxy.getInstance().logger(TAG, "onVerifySuccess===========" + verifyData)
        WSPCaptchaClient.instance.getChallengePlatform().uploadBusinessRequestData(verifyData)
    }

    override fun onLoginSuccess(option: LoginChallengeOption?) {
        if(isLoadeError){
            loadSuccess()
        }
        LoggerProxy.getInstance().logger(TAG, "onLoginSuccess===========")
    }

    override fun setActivityTitle(title: String) {
        // Posted to the UI thread because the call can come from the page bridge; with the title
        // hidden mTiele is null and nothing changes.
        runOnUiThread {
            mTiele?.setText(title);
        }

    }

    private fun dismissLoading(){
        // Dismisses only a dialog that is showing.
        if(mLoadingDialog != null && mLoadingDialog!!.isShowing()){
            mLoadingDialog!!.dismiss()
        }
    }

    /**
     * Shows the WebView, hides the refresh layout and clears the error flag, so later page-finish
     * events also call this.
     */
    private fun loadSuccess(){
        dismissLoading()
        mRefreshLayout.visibility = View.GONE
        mWebView.visibility = View.VISIBLE
        isLoadeError = false
    }

    /**
     * Calls userQuit, then swaps the WebView for the refresh layout and sets the flag that holds
     * this view through onPageFinished.
     */
    private fun loadError(){//验证出错
        userQuit()
        mWebView.visibility = View.GONE
        mRefreshLayout.visibility = View.VISIBLE
        isLoadeError = true
    }

    private fun userQuit(){
    }

}
