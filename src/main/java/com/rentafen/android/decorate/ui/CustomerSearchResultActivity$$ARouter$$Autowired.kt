/*
 * Copies the "remark", "remarkName" and "orderId" string extras from the launching intent into
 * CustomerSearchResultActivity's fields.
 */
package com.rentafen.android.decorate.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CustomerSearchResultActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService : SerializationService? = null

    override fun inject(`object`: Any?)
    {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException unless the target is a CustomerSearchResultActivity.
        val target = `object` as CustomerSearchResultActivity
        // A missing key returns the field's current value as the default, and the elvis operator
        // covers an intent with no extras at all, so the field keeps "" in both cases.
        target.remark = target.intent.extras?.getString("remark", target.remark) ?: target.remark
        target.remarkName = target.intent.extras?.getString("remarkName", target.remarkName) ?: target.remarkName
        target.orderId = target.intent.extras?.getString("orderId", target.orderId) ?: target.orderId
    }
}
