/*
 * Parses a JSON text frame into a message with a numeric id, a numeric type and an optional data
 * payload. parse returns null for null or empty input, for invalid JSON, and for a type that is
 * missing or not positive. A missing data object leaves payload null.
 */
package com.dortefen.wvrchat.network.ws

import org.json.JSONObject

class SocketMessage(val id: Long, val type: Long) {
    var payload: MessageData? = null
    class MessageData {
        var type: String = ""
        var userId: String = ""
        var source: Int = -1
        fun setRoomId(roomId: String) {
        }

        fun setExtra(extra: String) {
        }

        var createTime: Long = 0
        /**
         * Not read from JSON, so every parsed message keeps 30.
         */
        var timeout = 30L
    }

    companion object {
        fun parse(payload: String?): SocketMessage? {
            if (payload.isNullOrEmpty()) {
                return null
            }
            try {
                val json = JSONObject(payload)
                val id = json.optLong("id", -1)
                val type = json.optLong("type", -1)
                // The id is not checked, so a frame with no id still parses with id -1.
                if (type > 0) {
                    val msg = SocketMessage(id, type)
                    val data = json.optJSONObject("data")
                    if (data != null) {
                        val dataItem = MessageData()
                        dataItem.type = data.optString("type")
                        dataItem.userId = data.optString("user_id")
                        // A missing source becomes 0 from optInt, so the field's -1 default never
                        // survives parsing.
                        dataItem.source = data.optInt("source")
                        dataItem.setRoomId(data.optString("room_id"))
                        dataItem.setExtra(data.optString("extra"))
                        dataItem.createTime = data.optLong("createTime")
                        msg.payload = dataItem
                    }
                    return msg
                }
            } catch (ex: Exception) {
            }
            return null
        }
    }
}
