package com.rentafen.android.decorate.common.widget

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A reusable helper to launch the system media picker and process its result,
 * including copying the selected content to a temporary file.
 *
 * @param context Used to access ContentResolver and CacheDir.
 * @param caller The ActivityResultCaller (e.g., Activity or Fragment) to register for the result.
 * @param scope The CoroutineScope to run background file operations and with which to launch the picker.
 * @param onMediaPicked Callback invoked when media is successfully picked and copied.
 * @param onPickerDismissed Callback invoked if the picker is closed without selecting media.
 * @param onError Callback for handling errors during URI processing or file copying.
 */
class VisualMediaPicker(
    private val context: Context,
    private val caller: ActivityResultCaller,
    private val scope: CoroutineScope,
    private val onMediaPicked: (Uri, File) -> Unit,
    private val onPickerDismissed: (() -> Unit)? = null,
    private val onError: ((Exception) -> Unit)? = null
) {

    companion object {
        private const val TAG = "VisualMediaPicker"
        private const val TEMP_FILE_PREFIX = "picked_media_"
        private const val DEFAULT_BUFFER_SIZE_BYTES = 8 * 1024 // 8 KB
    }

    /**
     * Registration must happen while the caller is being created, before it is STARTED. Construct
     * this object during onCreate or as a field initializer.
     */
    private val launcher: ActivityResultLauncher<PickVisualMediaRequest> =
        caller.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
            if (uri != null) {
                scope.launch(Dispatchers.IO) {
                    try {
                        val file = getFileFromUriInBackground(uri)
                        withContext(Dispatchers.Main) {
                            onMediaPicked(uri, file)
                        }
                    } catch (e: Exception) {
                        // onError is invoked on Main, like onMediaPicked.
                        Log.e(TAG, "Error processing URI: $uri", e)
                        withContext(Dispatchers.Main) {
                            onError?.invoke(e)
                        }
                    }
                }
            } else {
                // A null uri means the user closed the picker without choosing anything.
                onPickerDismissed?.invoke()
            }
        }

    /**
     * Helper function to copy from an InputStream to an OutputStream.
     */
    @Throws(IOException::class)
    private fun copyStream(input: InputStream, output: FileOutputStream) {
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE_BYTES)
        var bytesRead: Int
        // read returns -1 at end of stream. Only bytesRead bytes are written, because the last
        // chunk is usually shorter than the buffer.
        while (input.read(buffer).also { bytesRead = it } != -1) {
            output.write(buffer, 0, bytesRead)
        }
    }

    private fun generateFileName(uri: Uri): String {
        // Names are unique only to the millisecond, for example picked_media_<millis>.jpg. Two
        // picks in the same millisecond with the same extension share one file.
        val baseName = "$TEMP_FILE_PREFIX${System.currentTimeMillis()}"
        val extension = getFileExtension(uri)
        return if (!extension.isNullOrEmpty()) "$baseName.$extension" else baseName
    }

    private fun getFileExtension(uri: Uri): String? {
        val contentResolver = context.applicationContext.contentResolver
        // Content URIs seldom carry an extension, so it is derived from the MIME type the resolver
        // reports.
        return if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            contentResolver.getType(uri)?.let {
                // The MIME type is lowercased because MimeTypeMap lookups are case sensitive.
                MimeTypeMap.getSingleton().getExtensionFromMimeType(it.lowercase())
            }
        } else {
            MimeTypeMap.getFileExtensionFromUrl(uri.toString().lowercase())
        }
    }

    private suspend fun getFileFromUriInBackground(contentUri: Uri): File =
        withContext(Dispatchers.IO) {
            val tempFileName = generateFileName(contentUri)
            // The file lives in the cache directory, which the system may clear. Once it is handed
            // to onMediaPicked, the receiver owns and deletes it.
            val temporaryFile = File(context.applicationContext.cacheDir, tempFileName)

            try {
                // openInputStream can return null, and that is turned into an IOException.
                context.applicationContext.contentResolver.openInputStream(contentUri)
                    ?.use { inputStream ->
                        FileOutputStream(temporaryFile).use { outputStream ->
                            copyStream(inputStream, outputStream)
                        }
                    } ?: throw IOException("Failed to open input stream for URI: $contentUri. URI might be invalid or permission denied.")
                temporaryFile
            } catch (e: Exception) {
                // Deletes any partly written copy, so a failure never leaves a truncated file
                // behind.
                if (temporaryFile.exists()) {
                    temporaryFile.delete()
                }
                Log.e(TAG, "Error copying file from URI in background: $contentUri", e)
                throw e // Re-throw the exception to be caught by the launch block's try-catch
            }
        }

    /**
     * Launches the visual media picker.
     *
     * @param mediaType The type of media to pick (e.g., ImageAndVideo, ImageOnly, VideoOnly).
     *                  Defaults to ImageAndVideo.
     */
    fun launch(
        mediaType: ActivityResultContracts.PickVisualMedia.VisualMediaType =
            ActivityResultContracts.PickVisualMedia.ImageAndVideo,
    ) {
        // If the scope is already cancelled, the picker never opens.
        scope.launch(Dispatchers.Main) { // Ensure launcher.launch() is called on Main
            launcher.launch(
                PickVisualMediaRequest(
                    mediaType
                )
            )
        }
    }
}
