// Stand-in backend (see BackendServer.kt): the video host's library API (bunny/, setting bunny.api), which
// KIOBunnyUploadManager calls to upload a video in two steps (the forum's reply and topic videos, the workout
// summary's progress videos): POST library/{libraryId}/videos makes a video entry and answers with its guid;
// PUT library/{libraryId}/videos/{guid} takes the file's bytes. Both need the library's AccessKey header.
// The videos are kept under "videos" by guid: {guid, videoLibraryId, title, collectionId, storageSize, content
// (the uploaded bytes, base64), status (0 created, 1 uploaded)}.
package backend

import com.google.gson.JsonObject
import java.util.Base64
import java.util.UUID

object VideoHandlers {

    private val videos: JsonObject
        get() = BackendServer.data.getAsJsonObject("videos")
            ?: JsonObject().also { BackendServer.data.add("videos", it) }

    private const val CREATE = "POST bunny/library/{libraryId}/videos"
    private const val UPLOAD = "PUT bunny/library/{libraryId}/videos/{videoId}"

    fun register(server: BackendServer) {
        server.route(CREATE) { request -> create(request) }
        server.route(UPLOAD) { request -> upload(request) }
    }

    private fun accessKey(request: Request): String? =
        request.headers.entries.firstOrNull { it.key.equals("AccessKey", true) }?.value?.takeIf { it.isNotBlank() }

    /** A new video entry in the library, with the title (and collection) sent; the answer carries its guid. */
    private fun create(request: Request): Response {
        accessKey(request) ?: return BackendServer.error(401, "Unauthorized")
        val title = request.json.get("title")?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() }
            ?: return BackendServer.error(400, "The video title is required.")
        val video = JsonObject().apply {
            addProperty("guid", UUID.randomUUID().toString())
            addProperty("videoLibraryId", BackendServer.pathParam(CREATE, request, "libraryId"))
            addProperty("title", title)
            addProperty("collectionId", request.json.get("collectionId")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty())
            addProperty("storageSize", 0)
            addProperty("status", 0)
        }
        videos.add(video.get("guid").asString, video)
        return BackendServer.ok(video.deepCopy())
    }

    /** The file's bytes for a video entry of the library. */
    private fun upload(request: Request): Response {
        accessKey(request) ?: return BackendServer.error(401, "Unauthorized")
        val video = videos.getAsJsonObject(BackendServer.pathParam(UPLOAD, request, "videoId").orEmpty())
            ?.takeIf { it.get("videoLibraryId")?.asString == BackendServer.pathParam(UPLOAD, request, "libraryId") }
            ?: return BackendServer.error(404, "Video not found")
        if (request.bytes.isEmpty()) return BackendServer.error(400, "The video file is empty.")
        video.addProperty("content", Base64.getEncoder().encodeToString(request.bytes))
        video.addProperty("storageSize", request.bytes.size)
        video.addProperty("status", 1)
        return BackendServer.ok(JsonObject().apply {
            addProperty("success", true)
            addProperty("message", "OK")
            addProperty("statusCode", 200)
        })
    }
}
