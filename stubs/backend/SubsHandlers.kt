// Stand-in backend (see BackendServer.kt): the settings' profile edit (user_profile sent as multipart form data,
// .NET API; the PHP API's edit_profile action in multipart form data). The other subscription and settings calls
// are in ShellHandlers (purchases, preferences, account) and ForumHandlers (forum, topic, hashtag subscriptions).
// Users are the shared "users" list (AuthHandlers).
package backend

import com.google.gson.JsonObject

object SubsHandlers {

    fun register(server: BackendServer) {
        server.route("POST php/index.php") { request ->
            val fields = multipart(request) ?: return@route BackendServer.error(404, "no action")
            // The other multipart actions (own workouts, custom programs, workout logs) are WorkoutHandlers'.
            if (fields["action"] != "edit_profile") return@route WorkoutHandlers.php(request)
            val user = AuthHandlers.currentUser(request) ?: AuthHandlers.currentUser(withFields(request, fields))
                ?: return@route failure(401, "Authentication failed. Login again")
            editProfile(request, user) ?: failure(400, "Nothing to update.")
        }
    }

    /** The text fields of a multipart/form-data body by name (a file part's content is left as sent); null if the body is not multipart. */
    fun multipart(request: Request): Map<String, String>? {
        val type = request.headers.entries.firstOrNull { it.key.equals("Content-Type", true) }?.value ?: return null
        if (!type.startsWith("multipart/", true)) return null
        val boundary = type.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return null
        return request.body.split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        }.toMap()
    }

    private fun withFields(request: Request, fields: Map<String, String>) =
        Request(request.method, request.path, request.query + fields, request.headers, "")

    /**
     * A profile edit (multipart user_profile): display name, website, bio and, when one is sent, a new password
     * (RSA-encrypted as at sign-in). Returns the saved user as the app reads it; null when [request] is no edit.
     */
    fun editProfile(request: Request, user: JsonObject): Response? {
        val fields = multipart(request) ?: return null
        val sent = withFields(request, fields)
        val displayName = fields["display_name"]?.trim()
        if (displayName.isNullOrEmpty()) return failure(400, "Please enter a display name.")
        val password = if (fields.containsKey("password")) AuthHandlers.password(sent) else null
        if (fields.containsKey("password") && (password.isNullOrBlank() || password.length < 6)) {
            return failure(400, "The password must be at least 6 characters.")
        }
        user.addProperty("display_name", displayName)
        fields["user_url"]?.let { user.addProperty("user_url", it.trim()) }
        fields["description"]?.let { user.addProperty("description", it) }
        password?.let { user.addProperty("password_sha256", AuthHandlers.sha256(it)) }
        val public = user.deepCopy().apply {
            listOf("password_sha256", "password_reset", "device_key", "referred_by", "play_purchase_token", "auto_renew", "store_transactions")
                .forEach { remove(it) }
        }
        return BackendServer.ok(JsonObject().apply {
            addProperty("success", 1)
            addProperty("message", "Your profile has been updated.")
            add("data", public)
            add("user", public)
        })
    }

    private fun failure(status: Int, message: String): Response =
        Response(if (status == 401) 401 else 200, JsonObject().apply {
            addProperty("success", 0)
            addProperty("error_code", status)
            addProperty("message", message)
        })
}
