package com.rentafen.android.decorate.common.privacy

/**
 * Why a permission is asked for: the title and message of the rationale shown before the request.
 */
class Purpose(val title: String, val message: String)
