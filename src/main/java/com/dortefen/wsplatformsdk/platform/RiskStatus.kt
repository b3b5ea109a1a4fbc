package com.dortefen.wsplatformsdk.platform

/**
 * How a challenge ended, as the page reports it.
 */
enum class RiskStatus(val key: Int) {
    Init(0), Success(1), Fail(2), Cancel(3), UnKnowError(4)
}
