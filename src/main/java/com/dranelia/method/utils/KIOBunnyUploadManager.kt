/*
 * Uploads a local video to a Bunny video library in two HTTP steps. sendVideo checks the path,
 * createVideo POSTs a JSON title and collection id to get the new video's guid, and uploadVideo
 * PUTs the file to that guid's URL. Results return through a (videoId, error) callback: success
 * passes the id, and failure passes null with a message. The callback may run on OkHttp's
 * background callback thread. While a file is sending, a progress listener feeds
 * setUploadingProgress, which finds the matching inProgress entry by index and reports the
 * progress with its library to listener.
 */
package com.dranelia.method.utils

import android.content.Context
import com.dranelia.method.api.ProgressFileRequestBody
import com.dranelia.method.api.ProgressListener
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.log.printDebugStackTrace
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.joda.time.DateTime
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

const val TIMEOUT_UPLOAD_VIDEO_IN_MINUTE = 5L
class KIOBunnyUploadManager {
    /**
     * Receives each progress update together with the library of the upload it belongs to.
     */
    var listener: BunnyUploadingProgressListener? = null
    /**
     * Tracks uploads by list index. Each entry's index is the position handed to the progress
     * listener.
     */
    private val inProgress = arrayListOf<BunnyUploading>()

    companion object {
        // Kotlin's default lazy initialises this once, under synchronisation, on first access.
        val shared by lazy {
            KIOBunnyUploadManager()
        }
    }


    /**
     * Public methods
     */

    fun sendVideo(
        context: Context, path: String?,
        library: BunnyLibrary,
        title: String? = null,
        completeCallback: (String?, String?) -> Unit
    ) {
        // A null or blank path fails at once, on the caller's thread, before any network call.
        if (path.isNullOrBlank()) {
            completeCallback(null, "Video path is empty")
            return
        }

        // When no title is given, the current time formatted with this pattern becomes the
        // default.
        val videoTitle = title ?: DateTime.now().toString("ddMMyyyy-hhmmss")
        this.createVideo(library, videoTitle) { id, error ->
            if (id.isNullOrEmpty()) {
                // createVideo may report a null or blank error, for example from an exception with
                // no message, so a default message replaces it here.
                completeCallback(null, error.ifNullOrBlank { "Video creation failed" })
            } else {
                this.uploadVideo(context, path, library, id) { res, err ->
                    completeCallback(res, err)
                }
            }
        }
    }

    /**
     * Private methods
     */
    private fun createVideo(
        library: BunnyLibrary,
        title: String,
        completeCallback: (String?, String?) -> Unit
    ) {
        try {

            val client = OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(3, TimeUnit.MINUTES)
                .build()

            // org.json escapes the title, so quotes or braces in it still produce valid JSON.
            val mediaType = "application/*+json".toMediaTypeOrNull()
            val collectionId = "YOUR_BUNNY_COLLECTION_ID"
            // Build the JSON with escaping so the title cannot break the payload
            val json = JSONObject()
                .put("title", title)
                .put("collectionId", collectionId)
                .toString()
            val body = RequestBody.create(mediaType, json)
            // The base URL comes from the "bunny.api" system property when set, otherwise from the
            // default, with the library id appended to the path.
            val request = Request.Builder()
                .url("${System.getProperty("bunny.api", "https://video.bunnycdn.com/")}library/${library.libraryId}/videos")
                .post(body)
                .addHeader("AccessKey", library.apiKey)
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/*+json")
                .build()

            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    completeCallback(null, e.localizedMessage)
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        // A missing body, invalid JSON or an absent "guid" field all throw here.
                        // The catch below turns each into "Video creation failed". The HTTP status
                        // is not checked, so an error response fails only by lacking a guid.
                        val responseBody = response.body!!.string()
                        val videoId = JSONObject(responseBody).getString("guid")
                        if (videoId.isNotEmpty()) {
                            completeCallback(
                                videoId,
                                null
                            )
                        } else {
                            completeCallback(null, "Video creation failed")
                        }

                    } catch (e: Exception) {
                        e.printDebugStackTrace()
                        completeCallback(null, "Video creation failed")
                    }

                }
            })


        } catch (e: Exception) {
            e.printDebugStackTrace()
            completeCallback(null, e.localizedMessage)
        }
    }

    private fun uploadVideo(
        context: Context,
        path: String?,
        library: BunnyLibrary,
        videoId: String,
        completeCallback: (String?, String?) -> Unit
    ) {
        try {
            // The current list size becomes this upload's index, because the entry is appended at
            // that index once the body is ready.
            val position = inProgress.size
            val client = OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .build()

            ProgressFileRequestBody.initWithFilePath(
                path.orEmpty(),
                object : ProgressListener {
                    // Forwards whatever progress and position the body reports into
                    // setUploadingProgress on this manager.
                    override fun setProgress(progress: Float, position: Int) {
                        this@KIOBunnyUploadManager.setUploadingProgress(
                            progress,
                            position
                        )
                    }
                },
                context,
                position
            ) { _, body ->
                val request = Request.Builder()
                    .url("${System.getProperty("bunny.api", "https://video.bunnycdn.com/")}library/${library.libraryId}/videos/$videoId")
                    .put(body!!)
                    .addHeader("AccessKey", library.apiKey)
                    .addHeader("Accept", "application/json")
                    .build()
                // The entry is registered only once the request body exists. Progress reported
                // before this point is ignored by the size check in setUploadingProgress.
                this.inProgress.add(
                    BunnyUploading(
                        type = library,
                        taskId = position,
                        progress = 0f
                    )
                )
                client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        e.printDebugStackTrace()
                        completeCallback(
                            null,
                            e.message.ifNullOrBlank { "Unable to upload the video!" })

                    }

                    override fun onResponse(call: Call, response: Response) {
                        // Success depends only on an HTTP 2xx status, and the response body is not
                        // read.
                        if (response.isSuccessful) {
                            completeCallback(
                                videoId,
                                null
                            )
                        } else {
                            completeCallback(
                                null,
                                "Upload failed with code ${response.code} and message: ${response.message}"
                            )

                        }
                    }
                })

            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            completeCallback(
                null,
                e.message.ifNullOrBlank { "The process is failed due to unknown reason" })

        }
    }

    fun setUploadingProgress(progress: Float, position: Int) {
        // Guards against positions that have no entry yet, which would otherwise throw
        // IndexOutOfBoundsException.
        if (this.inProgress.size > position) {
            updateUI(this.inProgress[position].type, progress)
            if (progress == 1F && this.inProgress.size == position - 1) {
                this.inProgress.removeAt(position)

            } else {
                this.inProgress[position].progress = progress
            }

        }
    }

    private fun updateUI(type: BunnyLibrary?, progress: Float) {
        // Entries always hold a library, but a null type skips the listener call.
        if (type != null) {
            this.listener?.setProgress(progress, type)
        }
    }
}
