// Stand-in backend (see BackendServer.kt): the main screen shell, the paywall and the settings screens.
// .NET API (dotnet/): store purchase activation (subscriptions and single programs), linking the device's store
// purchases, the single-program payment intent, the subscription status and account deletion of the settings, workout preferences, the paywall's
// ratings and the common config; the AWS (aws/) and PHP (php/index.php) APIs serve the same calls where they declare them.
// Users are the shared "users" list (AuthHandlers); this part's own data is under "shell":
//   play_purchases  the purchases Google Play knows of, which activation verifies a purchase token against
//                   ({purchase_token, product_id, order_id, package_name}); empty, as no store is reachable here
//   products        store product id -> user_membership code and period in days (0 = no end)
//   payment_intents the single-program payment intents created (filled at run time)
//   ratings, config, subscription_links
//   min_app_version the oldest app version (the "version" header) served; older apps get HTTP 700 (must upgrade)
//                   with upgrade_message; absent: every version is served
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.util.UUID

object ShellHandlers {

    private val data get() = BackendServer.data

    fun register(server: BackendServer) {
        server.gates.add { request -> appTooOld(request) }
        server.route("POST dotnet/activate_subscription") { activateSubscription(it) }
        server.route("POST dotnet/update_original_transaction") { updateOriginalTransaction(it) }
        server.route("POST dotnet/create_memberpress_intent") { createPaymentIntent(it) }
        server.route("POST dotnet/user_subscription_status") { subscriptionStatus(it) }
        server.route("POST dotnet/delete_user_account") { deleteAccount(it) }
        server.route("POST dotnet/update_preferences") { updatePreferences(it) }
        server.route("GET dotnet/ratings") { success("Ratings", data = shell().get("ratings") ?: JsonObject()) }
        server.route("GET dotnet/get_config") { success("Config", data = shell().get("config") ?: JsonObject()) }
        // AWS API (DraneliaApi) and PHP API (index.php, keyed by the action field): the same calls while the
        // .NET API is switched off (Remote Config migration_base_url)
        server.route("POST aws/create_memberpress_intent") { createPaymentIntent(it) }
        server.route("POST aws/update_preferences") { updatePreferences(it) }
        server.route("GET aws/ratings") { success("Ratings", data = shell().get("ratings") ?: JsonObject()) }
        server.route("GET aws/get_config") { success("Config", data = shell().get("config") ?: JsonObject()) }
        server.route("php/index.php:activate_subscription") { activateSubscription(it) }
        server.route("php/index.php:user_subscription_status") { subscriptionStatus(it) }
        server.route("php/index.php:delete_user_account") { deleteAccount(it) }
    }

    // region Data
    private fun users(): JsonArray =
        data.getAsJsonArray("users") ?: JsonArray().also { data.add("users", it) }

    private fun shell(): JsonObject =
        data.getAsJsonObject("shell") ?: JsonObject().also { data.add("shell", it) }

    private fun shellList(name: String): JsonArray =
        shell().getAsJsonArray(name) ?: JsonArray().also { shell().add(name, it) }

    private fun JsonObject.str(name: String): String? =
        get(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

    /** The user as the app reads it (as AuthHandlers gives it out). */
    private fun publicUser(user: JsonObject): JsonObject = user.deepCopy().apply {
        remove("password_sha256")
        remove("password_reset")
        remove("device_key")
        remove("referred_by")
        remove("play_purchase_token")
        remove("auto_renew")
        remove("store_transactions")
    }

    private fun success(message: String, user: JsonObject? = null, data: JsonElement? = null): Response =
        BackendServer.ok(JsonObject().apply {
            addProperty("success", 1)
            addProperty("message", message)
            add("data", data ?: JsonNull.INSTANCE)
            user?.let { add("user", publicUser(it)) }
        })

    /** As AuthHandlers: success 0 with the message in a 200 reply; a 401 stays a 401 (the app logs out). */
    private fun failure(status: Int, message: String): Response =
        Response(if (status == 401) 401 else 200, JsonObject().apply {
            addProperty("success", 0)
            addProperty("error_code", status)
            addProperty("message", message)
        })

    private fun signedOut() = failure(401, "Authentication failed. Login again")
    // endregion

    /** An app older than shell.min_app_version (its "version" header) is answered 700: it must be upgraded. */
    private fun appTooOld(request: Request): Response? {
        val min = shell().get("min_app_version")?.takeIf { !it.isJsonNull }?.asInt ?: return null
        val version = request.headers.entries.firstOrNull { it.key.equals("version", true) }?.value?.toIntOrNull()
            ?: return null
        if (version >= min) return null
        return Response(700, JsonObject().apply {
            addProperty("success", 0)
            addProperty("error_code", 700)
            addProperty("message", shell().str("upgrade_message") ?: "This version of the app is no longer supported. Please update.")
        })
    }

    // region Purchases
    /**
     * A store purchase: the token must be one Google Play knows of, for that product and not yet used by
     * another account. With a payment intent it buys that intent's programs, otherwise the product's plan.
     */
    private fun activateSubscription(request: Request): Response {
        val user = AuthHandlers.currentUser(request) ?: return signedOut()
        val token = request.param("transaction_id").orEmpty()
        val productId = request.param("subscription_id").orEmpty()
        val purchase = shellList("play_purchases").map { it.asJsonObject }.firstOrNull {
            it.str("purchase_token") == token && token.isNotEmpty()
        } ?: return failure(400, "We could not verify this purchase with Google Play. Please contact support.")
        if (purchase.str("product_id") != productId) {
            return failure(400, "This purchase is for another product. Please contact support.")
        }
        val owner = users().map { it.asJsonObject }.firstOrNull { it.str("play_purchase_token") == token }
        if (owner != null && owner !== user) {
            return failure(400, "This purchase is already linked to another account.")
        }

        val intentId = request.param("payment_intent_id")?.takeIf { it.isNotBlank() }
        if (intentId != null) {
            val intent = shellList("payment_intents").map { it.asJsonObject }
                .firstOrNull { it.str("payment_intent_id") == intentId && it.str("user_id") == user.str("id") }
                ?: return failure(400, "Unknown payment. Please try again.")
            val owned = user.getAsJsonArray("purchased_single_program_ids")
                ?: JsonArray().also { user.add("purchased_single_program_ids", it) }
            intent.getAsJsonArray("ids_list")?.forEach { id ->
                if (owned.none { it.asInt == id.asInt }) owned.add(id.asInt)
            }
            intent.addProperty("status", "succeeded")
            intent.addProperty("purchase_token", token)
            return success("Your program has been unlocked.", user, com.google.gson.JsonPrimitive(true))
        }

        val product = shell().getAsJsonObject("products")?.getAsJsonObject(productId)
            ?: return failure(400, "Unknown subscription. Please contact support.")
        val days = product.get("days")?.asLong ?: 0L
        user.addProperty("user_membership", product.get("user_membership").asInt)
        user.addProperty("is_website", 0)
        user.addProperty("is_trial_payment", 0)
        if (days > 0) {
            user.addProperty("sub_end_at", System.currentTimeMillis() / 1000 + days * 24 * 60 * 60)
            user.addProperty("auto_renew", 1)
        } else {
            user.remove("sub_end_at")
            user.addProperty("auto_renew", 0)
        }
        user.addProperty("play_purchase_token", token)
        request.param("ref_code")?.takeIf { it.isNotBlank() }?.let { user.addProperty("purchase_ref_code", it) }
        return success("Your subscription is active.", user, com.google.gson.JsonPrimitive(true))
    }

    /**
     * The store purchases the device holds, sent after sign-in so the server links them to the account; a
     * token Google Play does not know of, or one linked to another account, is left out.
     */
    private fun updateOriginalTransaction(request: Request): Response {
        val user = AuthHandlers.currentUser(request) ?: return signedOut()
        val known = shellList("play_purchases").map { it.asJsonObject }
        val linked = user.getAsJsonArray("store_transactions") ?: JsonArray().also { user.add("store_transactions", it) }
        var count = 0
        request.json.getAsJsonArray("transactions")?.map { it.asJsonObject }?.forEach { sent ->
            val token = sent.str("original_transaction_id") ?: return@forEach
            val purchase = known.firstOrNull { it.str("purchase_token") == token && it.str("product_id") == sent.str("product_id") }
                ?: return@forEach
            val owner = users().map { it.asJsonObject }.firstOrNull { other ->
                other !== user && other.getAsJsonArray("store_transactions")?.any { it.asJsonObject.str("original_transaction_id") == token } == true
            }
            if (owner != null || linked.any { it.asJsonObject.str("original_transaction_id") == token }) return@forEach
            linked.add(JsonObject().apply {
                addProperty("product_id", purchase.str("product_id"))
                addProperty("original_transaction_id", token)
            })
            count++
        }
        return success("$count transaction(s) linked")
    }

    /** A single-program payment intent for the signed-in user; paid only once a store purchase activates it. */
    private fun createPaymentIntent(request: Request): Response {
        val user = AuthHandlers.currentUser(request) ?: return signedOut()
        val ids = request.json.getAsJsonArray("ids_list")
        if (ids == null || ids.size() == 0) return failure(400, "Please choose a program.")
        val id = "pi_" + UUID.randomUUID().toString().replace("-", "")
        shellList("payment_intents").add(JsonObject().apply {
            addProperty("payment_intent_id", id)
            addProperty("user_id", user.str("id"))
            addProperty("plan_name", request.param("plan_name"))
            add("ids_list", ids)
            addProperty("price", request.param("price")?.toIntOrNull() ?: 0)
            addProperty("currency", request.param("currency"))
            request.param("coupon")?.let { addProperty("coupon", it) }
            addProperty("status", "requires_payment")
        })
        return success("Payment intent created", data = JsonObject().apply { addProperty("payment_intent_id", id) })
    }
    // endregion

    // region Account
    /**
     * Where the user's plan was bought and whether it still renews: a web plan is cancelled on the website,
     * a renewing store plan in the store first; anything else can be deleted right away.
     */
    private fun subscriptionStatus(request: Request): Response {
        val user = AuthHandlers.currentUser(request) ?: return signedOut()
        val links = shell().getAsJsonObject("subscription_links") ?: JsonObject()
        val membership = user.get("user_membership")?.takeIf { !it.isJsonNull }?.asInt ?: 4
        val paid = membership != 4
        val isWeb = user.get("is_website")?.takeIf { !it.isJsonNull }?.asInt == 2
        val renews = paid && (user.get("auto_renew")?.takeIf { !it.isJsonNull }?.asInt ?: if (membership == 0 || membership == 1) 1 else 0) == 1
        val status = JsonObject().apply {
            when {
                paid && isWeb -> {
                    addProperty("is_app_user", false)
                    addProperty("subscription_msg", "Your subscription was bought on our website. Deleting your account also cancels it.")
                }
                renews -> {
                    addProperty("is_app_user", true)
                    addProperty("auto_renew_status", 1)
                    addProperty("subscription_msg", "Please cancel your subscription before deleting your account, so you are not charged again.")
                    val store = if (user.get("is_website")?.takeIf { !it.isJsonNull }?.asInt == 1) "ios" else "android"
                    links.get("${store}_manage")?.let { add("manage_subscription_link", it) }
                    links.get("support")?.let { add("support_subscription_link", it) }
                }
                else -> {
                    addProperty("is_app_user", true)
                    addProperty("auto_renew_status", 0)
                    addProperty("subscription_msg", "Are you sure you want to delete your account? This cannot be undone.")
                }
            }
        }
        return success("Subscription status", data = status)
    }

    /** Removes the signed-in account; its key stops working. */
    private fun deleteAccount(request: Request): Response {
        val user = AuthHandlers.currentUser(request) ?: return signedOut()
        users().remove(user)
        shell().add("deleted_accounts", (shell().getAsJsonArray("deleted_accounts") ?: JsonArray()).apply {
            add(JsonObject().apply {
                addProperty("id", user.str("id"))
                addProperty("user_email", user.str("user_email"))
                addProperty("deleted_at", System.currentTimeMillis())
            })
        })
        return success("Your account has been deleted.")
    }

    /** Stores the preferences sent (only the fields given) in the user's preferences. */
    private fun updatePreferences(request: Request): Response {
        val user = AuthHandlers.currentUser(request) ?: return signedOut()
        val preferences = user.getAsJsonObject("preferences") ?: JsonObject().also { user.add("preferences", it) }
        val fields = listOf("workout_weight_unit", "measurements_unit", "workout_rest_timer", "dashboard_widgets_valterel")
        var changed = 0
        for (name in fields) {
            val value = request.json.get(name)?.takeIf { !it.isJsonNull } ?: continue
            preferences.add(name, value)
            changed++
        }
        if (changed == 0) return failure(400, "Nothing to update.")
        return success("Preferences updated")
    }
    // endregion
}
