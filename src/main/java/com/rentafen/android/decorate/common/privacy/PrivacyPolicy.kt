/*
 * Records in private SharedPreferences whether the privacy policy was accepted, using two separate
 * flags: the plain key, and the same key with a "-2.1.0" suffix. accept sets both flags, while
 * acceptNew sets only the suffixed one. Each check reads its own flag, which defaults to false.
 */
package com.rentafen.android.decorate.common.privacy

import android.content.Context
import android.content.SharedPreferences

object PrivacyPolicy {

    private const val NAME_PRIVACY_POLICY = "privacy_policy"
    private const val KEY_HAS_ACCEPT_PRIVACY_POLICY = "key_has_accept_privacy_policy"

    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(NAME_PRIVACY_POLICY, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun accept(context: Context) {
        // commit() writes synchronously, so a hasAccept call made right after returns true.
        getPreferences(context).edit()
            .putBoolean(KEY_HAS_ACCEPT_PRIVACY_POLICY, true)
            .commit()
        acceptNew(context)
    }

    @JvmStatic
    fun acceptNew(context: Context) {
        getPreferences(context).edit()
            .putBoolean("$KEY_HAS_ACCEPT_PRIVACY_POLICY-2.1.0", true)
            .commit()
    }

    @JvmStatic
    fun hasAccept(context: Context): Boolean {
        return getPreferences(context).getBoolean(KEY_HAS_ACCEPT_PRIVACY_POLICY, false)
    }

    fun hasAcceptNew(context: Context): Boolean {
        return getPreferences(context).getBoolean("$KEY_HAS_ACCEPT_PRIVACY_POLICY-2.1.0", false)
    }

}
