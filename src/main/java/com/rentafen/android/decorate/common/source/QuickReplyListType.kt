/*
 * Captures the generic List<QuickReply> type so Gson can parse stored JSON.
 */
package com.rentafen.android.decorate.common.source

import com.rentafen.android.decorate.common.http.response.QuickReply
import com.google.gson.reflect.TypeToken

class QuickReplyListType : TypeToken<List<QuickReply>>()
