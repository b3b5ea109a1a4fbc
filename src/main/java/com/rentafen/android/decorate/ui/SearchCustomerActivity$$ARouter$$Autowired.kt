package com.rentafen.android.decorate.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SearchCustomerActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService : SerializationService? = null

    override fun inject(`object`: Any?)
    {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as SearchCustomerActivity
        // A missing extras bundle or key keeps the field's current value.
        target.queryViaOrderId = target.intent.getBooleanExtra("queryViaOrderId", target.queryViaOrderId)
        target.queryViaRemark = target.intent.getBooleanExtra("queryViaRemark", target.queryViaRemark)
        target.queryViaRemarkName = target.intent.getBooleanExtra("queryViaRemarkName", target.queryViaRemarkName)
        target.nextPage = target.intent.extras?.getString("nextPage", target.nextPage) ?: target.nextPage
        target.type = target.intent.extras?.getString("type", target.type) ?: target.type
    }
}
