/*
 * Runs the two requests behind the bind-other-account screen. init fetches the broker phone info
 * for a product id, and openMobile fetches the account list; each posts its outcome to its own
 * LiveData. Request errors never reach observers as exceptions. They become a bean with code -145
 * and its ErrorCode message, so observers read code and msg in every case.
 */
package com.dortefen.loginsdk.broker.bind

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.passport.ResultCallback
import com.dortefen.loginsdk.model.BrokerPhoneInfoBean
import com.dortefen.loginsdk.model.PassportCommonBean
import com.dortefen.loginsdk.network.RequestManager
import com.dortefen.loginsdk.utils.ErrorCode

class BrokerBindOtherAccountViewModel : ViewModel() {
    /**
     * Each LiveData is created on first access. postValue is used throughout so that the request
     * callbacks may run off the main thread.
     */
    val initResult: MutableLiveData<BrokerPhoneInfoBean> by lazy { MutableLiveData<BrokerPhoneInfoBean>() }
    val openMobileResult: MutableLiveData<PassportCommonBean> by lazy { MutableLiveData<PassportCommonBean>() }

    fun init(bindAccountProductId: String?) {
        RequestManager.fetchBrokerPhone(
            bindAccountProductId,
            object : ResultCallback<BrokerPhoneInfoBean>() {
                override fun onSuccess(result: BrokerPhoneInfoBean?) {
                    // A null result is posted as it is, so observers of initResult must handle
                    // null.
                    initResult.postValue(result)
                }

                override fun onError(e: java.lang.Exception?) {
                    val errorBean = BrokerPhoneInfoBean()
                    errorBean.code = -145
                    errorBean.msg = ErrorCode.getErrorMsg(-145)
                    initResult.postValue(errorBean)
                }

            }).exec()
    }

    fun openMobile() {
        RequestManager.fetchAccountList(
            object : ResultCallback<PassportCommonBean>() {
                override fun onSuccess(result: PassportCommonBean?) {
                    // Unsuccessful replies are posted unchanged too; only a request error is
                    // replaced with the -145 bean.
                    openMobileResult.postValue(result)
                }

                override fun onError(e: java.lang.Exception?) {
                    val errorBean = PassportCommonBean()
                    errorBean.code = -145
                    errorBean.msg = ErrorCode.getErrorMsg(-145)
                    openMobileResult.postValue(errorBean)
                }
            }).exec()
    }
}
