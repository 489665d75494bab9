// Stand-in backend (see BackendServer.kt): the explore part's endpoints that ForumHandlers (which serves the learn
// videos, notifications, FAQs and rewards) does not reach by the path the app sends them on:
//   /api/v3/food.php getlearn_v2  the Explore tab's learn categories (ApiInterface.learnData posts to the host's
//                                 /api/v3/food.php, not to the PHP API's index.php)
//   GET aws/get_config            the common config through the AWS API (DraneliaApi), which the app uses while the
//                                 .NET migration switch is off; Rewards reads its offer from it
//   add_favourites                the heart on a learn post sends the post's current state as post_action (0: not a
//                                 favourite yet, so it is added; 1: it is removed), as SubcategoryListAdapter does;
//                                 registered after ForumHandlers so this reading stands on every API path
// Data: the learn categories under "forum" -> "learn" -> "categories"; the config under "shell" -> "config".
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

object ExploreHandlers {

    private val data get() = BackendServer.data

    fun register(server: BackendServer) {
        server.route("api/v3/food.php:getlearn_v2") { r ->
            withUser(r) { success("Learn", learnCategories()) }
        }
        val favourite = { r: Request -> withUser(r) { addFavourite(it, r) } }
        listOf("POST dotnet/add_favourites", "POST aws/add_favourites", "php/index.php:add_favourites", "api/v3/index.php:add_favourites")
            .forEach { server.route(it, favourite) }
        server.route("GET aws/get_config") { success("Config", data.getAsJsonObject("shell")?.get("config") ?: JsonObject()) }
    }

    private fun addFavourite(user: JsonObject, request: Request): Response {
        val postId = request.param("post_id") ?: return BackendServer.ok(JsonObject().apply {
            addProperty("success", 0)
            addProperty("message", "Missing post")
        })
        val forum = data.getAsJsonObject("forum") ?: JsonObject().also { data.add("forum", it) }
        val all = forum.getAsJsonObject("favourite_posts") ?: JsonObject().also { forum.add("favourite_posts", it) }
        val userId = user.get("id").asString
        val ids = all.getAsJsonArray(userId) ?: JsonArray().also { all.add(userId, it) }
        val wasFavourite = request.param("post_action") == "1"
        ids.removeAll { it.asString == postId }
        if (!wasFavourite) ids.add(postId)
        return success(if (wasFavourite) "Removed from favourites" else "Added to favourites")
    }

    private fun learnCategories(): JsonArray =
        data.getAsJsonObject("forum")?.getAsJsonObject("learn")?.getAsJsonArray("categories") ?: JsonArray()

    private fun success(message: String, body: JsonElement? = null): Response = BackendServer.ok(JsonObject().apply {
        addProperty("success", 1)
        addProperty("message", message)
        add("data", body ?: JsonNull.INSTANCE)
    })

    private fun withUser(request: Request, block: (JsonObject) -> Response): Response {
        val user = AuthHandlers.currentUser(request)
            ?: return Response(401, JsonObject().apply {
                addProperty("success", 0)
                addProperty("message", "Authentication failed. Login again")
            })
        return block(user)
    }
}
