package com.rentafen.android.decorate.common.http.curl

import okhttp3.Request
import okio.Buffer

/**
 * A request written as the curl command that repeats it, for the request log.
 */
class CurlGenerator {
    companion object {
        private const val MAX_BODY = 4096L

        fun generateCurl(request: Request): String {
            val curl = StringBuilder("curl -X ").append(request.method())
            val headers = request.headers()
            for (i in 0 until headers.size()) {
                curl.append(" -H \"").append(headers.name(i)).append(": ").append(headers.value(i)).append('"')
            }
            request.body()?.let { body ->
                body.contentType()?.let { curl.append(" -H \"Content-Type: ").append(it).append('"') }
                if (body.contentLength() in 0..MAX_BODY) {
                    val buffer = Buffer()
                    body.writeTo(buffer)
                    curl.append(" --data '").append(buffer.readUtf8().replace("'", "'\\''")).append('\'')
                } else {
                    curl.append(" --data-binary @body")
                }
            }
            return curl.append(" \"").append(request.url()).append('"').toString()
        }
    }
}
