/*
 * Sends image chat messages: each chosen image is copied into the app cache under a random name
 * and compressed unless the raw image is wanted. Upload tokens for those cache file names are then
 * fetched from the server, and all files are uploaded to WOS at the same time. The resulting URLs
 * go out in one send request. The temporary copies are deleted in every case. The RxJava and WOS
 * callback APIs are wrapped as suspending calls that cancel their request when the coroutine is
 * cancelled, and the caller's Callback is invoked on the main thread.
 */
package com.rentafen.android.decorate.ui.home.chat

import api.AccountApi
import com.rentafen.android.decorate.common.http.response.ImageMsgWosToken
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.tencent.bugly.crashreport.CrashReport
import com.dortefen.house.unify.App
import com.dortefen.wos.WError
import com.dortefen.wos.WFilePathInfo
import com.dortefen.wos.WUploadManager
import app.http3.HttpManager
import app.media.ImageCompressor
import java.io.File
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object ImageMsgSender {

    private const val TAG = "ImageMsgSender"

    /**
     * Runs once when the object is first used, so WOS logging and setup are in place before any
     * upload.
     */
    init {
        // 初始化WOS
        WUploadManager.setOpenLog(App.isDebug)
        WUploadManager.get().init(App.context, true)
    }

    /**
     * 对图片进行压缩, 返回处理后的文件列表
     */
    private fun copyOrCompressImage(images: Array<String>, sendRawImage: Boolean): List<File> = images.filterNotNull().map {
        val file = File(it)
        // Keeps the text after the last dot as the extension, e.g. "a.photo.jpg" gives
        // "<uuid>.jpg", while a name without a dot such as "photo" gives "<uuid>.photo"; the
        // random name keeps file names distinct, which the name-keyed token lookup relies on.
        val tempFileName = UUID.randomUUID().toString() + "." + (file.name.split(".").last())
        val tempFile = File(App.context.cacheDir, tempFileName)

        // Working on a copy leaves the user's original untouched, and only copies are deleted
        // later.
        file.copyTo(tempFile, overwrite = true)

        if (!sendRawImage) {
            ImageCompressor.compress(it, tempFile)
        }

        tempFile
    }

    /**
     * 获取文件上传的token
     */
    private suspend fun getWosTokens(files: List<File>): ImageMsgWosToken = suspendCancellableCoroutine { continuation ->
        val request = JsonObject()
        // The server issues one token per listed name, and uploadToWos matches them back to files
        // by these same names.
        request.add("fileNameList", JsonArray().also { o -> files.forEach { o.add(it.name) } })
        // An exception thrown in either doOnNext check reaches the error handler, so a failed or
        // empty response resumes the coroutine with that exception.
        val disposable = HttpManager.getService(AccountApi::class.java).getWosTokens(request)
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .subscribe({
                continuation.resume(it.data)
            }, {
                continuation.resumeWithException(it)
            })
        continuation.invokeOnCancellation {
            // 如果异步请求被取消, 那也要把对应的http请求取消掉
            disposable.dispose()
        }
    }

    /**
     * 带上传配置的WOS文件
     */
    class WosFile(
        val _host: String,
        val _appId: String,
        val _bucket: String,
        path: String,
        token: String,
        fileId: String,
        expireTime: Long
    ) : WFilePathInfo(path, token, fileId, expireTime) {
        /**
         * Host, app id and bucket come from the token response config rather than from
         * WFilePathInfo.
         */
        override fun getApiHost(): String = _host

        override fun getAppId(): String = _appId

        override fun getBucket(): String = _bucket
    }

    /**
     * 上传文件, 并返回可以直接访问的图片地址
     */
    private suspend fun upload(wFile: WFilePathInfo): WUploadManager.WosUrl = suspendCancellableCoroutine { continuation ->
        val uploader = WUploadManager.get().uploadAsync(wFile, object : WUploadManager.OnUploadListener {
            override fun onUploadFailed(uploadTaskId: String, error: WError) {
                // The WOS error is turned into a plain Exception carrying only its message.
                continuation.resumeWithException(Exception(error.errorMsg))
            }

            override fun onUploadSuccess(uploadTaskId: String, wosUrl: WUploadManager.WosUrl) {
                continuation.resume(wosUrl)
            }
        }) { _, _, _ ->
        }
        // Stops the running upload if the waiting coroutine is cancelled.
        continuation.invokeOnCancellation {
            WUploadManager.get().cancelUploader(uploader)
        }
    }


    /**
     * 批量上传文件
     */
    private suspend fun uploadToWos(files: List<File>, config: ImageMsgWosToken): List<String> {
        // Indexes the cache files by name so each returned token can find its file.
        val newFiles = mutableMapOf<String, File>().apply {
            files.forEach {
                this[it.name] = it
            }
        }
        return runBlocking {
            // Builds one upload per token entry, so the URL order follows the server's token list,
            // not the input order.
            config.token.map {
                val file = newFiles[it.fileName]
                WosFile(
                    config.config.uploadDomain,
                    config.config.appId,
                    config.config.bucket,
                    file!!.path,
                    it.token,
                    it.fileName,
                    config.config.expireTime,
                )
            }.map { wosFile ->
                async {
                    // Each upload runs as its own child coroutine, and awaitAll fails as soon as
                    // any one of them fails.
                    upload(wosFile).accessUrl
                }
            }.awaitAll()
        }
    }

    /**
     * 发送图片消息
     * @param senderSource 发送人平台
     * @param toSource 接受人平台
     * @param filePaths 图片文件路径列表
     * @param sendRawImage 是否发送原图
     */
    fun sendImageMsg(bId: String, cId: String, senderSource: Int, toSource: Int, filePaths: Array<String>, sendRawImage: Boolean, refer: String, callback: Callback) {

        // Work runs on IO threads, and each callback is switched to Main.
        CoroutineScope(Dispatchers.IO).launch {

            withContext(Dispatchers.Main) {
                callback.onStart()
            }

            // Catches failures from every step, including copying, so the caller always gets
            // exactly one of onSuccess or onFailure.
            kotlin.runCatching {

                val files = copyOrCompressImage(filePaths, sendRawImage)

                try {
                    val token = getWosTokens(files)

                    val urls = uploadToWos(files, token)

                    sendImageMsg(bId, cId, senderSource, toSource, urls, refer)
                } finally {
                    // Runs whether token fetch, upload or send succeeded or threw.
                    files.forEach {
                        // 删除多余的文件
                        it.delete()
                    }
                }

            }.onFailure {
                // Failures are reported to crash reporting before the caller is told.
                CrashReport.postCatchedException(it)

                withContext(Dispatchers.Main) {
                    callback.onFailure()
                }

            }.onSuccess {
                withContext(Dispatchers.Main) {
                    callback.onSuccess()
                }
            }
        }

    }

    /**
     * Posts all uploaded URLs in a single request together with the sender, receiver and refer
     * values.
     */
    private suspend fun sendImageMsg(bId: String, cId: String, senderSource: Int, toSource: Int, urls: List<String>, refer: String): Unit = suspendCancellableCoroutine { continuation ->
        val request = JsonObject().apply {
            addProperty("bId", bId)
            addProperty("cId", cId)
            addProperty("senderSource", senderSource)
            addProperty("toSource", toSource)
            add("imageUrlList", JsonArray().also {
                urls.forEach { url ->
                    it.add(url)
                }
            })
            addProperty("refer", refer)
        }
        // Only success is checked here, because the response data is not used.
        val disposable = HttpManager.getService(AccountApi::class.java).sendImage(request)
            .doOnNext { it.assertSuccess() }
            .subscribe({
                continuation.resume(Unit)
            }, {
                continuation.resumeWithException(it)
            })

        continuation.invokeOnCancellation {
            disposable.dispose()
        }
    }

    /**
     * onStart is called before any work, then exactly one of onSuccess or onFailure, all on the
     * main thread.
     */
    interface Callback {
        fun onStart()
        fun onSuccess()
        fun onFailure()
    }

}
