// Stand-in backend (see BackendServer.kt): sign-in, sign-up, password reset, device key, profile and the
// onboarding quiz, for the .NET API (dotnet/), the AWS API (aws/) and the PHP API (php/index.php, php/signup.php).
// Users live in the shared "users" list (the User JSON the app reads, plus password_sha256 and a pending
// password_reset); this part's own data is under "auth": survey_questions and onboarding answers.
// Passwords arrive RSA-encrypted with the app's public key (utils/Extensions.encryptRSA); the private half is here.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher

object AuthHandlers {

    /** The private half of the key pair whose public half the app encrypts passwords with (PKCS#8, Base64). */
    private const val RSA_PRIVATE_KEY =
        "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDDw88TNfvi+VWB4xAS6ucFdWie5QE5i/faimhi++oPzxcFFQjlF1JrjSaz39flJUetxCH7OH/Eys6RaP1hUB6LAc77l8V6EekD/O1NLTxZLHSTEqRl+0pd6HHqqRjgSBQhq39cCJj1IArTItiClsqtETH2gMhIm7HH+LbkSRG17rJTCkuWUN1QxPVwz26CRL22zxyn/v1z1yG7gK/M1/k2PfEsDU3uH7OYmy3hArSySxSvsc11+atUjpvCWVlH1S5GbKgEmcxwJvOiF2v1J7+ZchZipVUvkxjjy7o+CqePj1WzQxyAP4oNOc1yLc0ISqxcDM1BWe63Q3m+H5XAnHAJAgMBAAECggEAAYRGGbBAohbL8IxtjrP2s75f3+FG0+cPdcg+PEwW2WYBl+a8kafPWel3TAv3LH2QM1qyZ7Odm8z1cj91vRgFkI6kR6M6orI6U69VOFSaI9e6FHyfvPGINzeKkGacfHpae5NMUo53fuivZMjflA1uhw47zJzdUGCybSnyYszlH/t0uJpQkq5EN14NNuAwf/B3hY5e/wWzTpUK5Ie6b3lYO/4S4R9kRc+gDKy8q8KQL8BZ8HLIua33gr2/dskZ20Mnco7/fWVJxuCn3Mo7NtgrUcswsYvO+NOvAbP58KbB256Rv9skZpQk0jm8Yqup1OJzeQnSfiNjf0xcKLO6QjCygQKBgQDvzOnXdMHTQV54r3ID6An7iG2kTc5DI5Pxc20rg5JF+Bi79UHwIJzFMBeRKvTaTZ86HOy9Hlxx5VcEdrS0getREAya7t4tBylAVtkfwJZh6SCC82bZenufB0orTwBy00xKd3PCHWbe1Io4qqnY7m2IYn+1vKVYQOqDcEh5WIE9SQKBgQDQ/Vk2PqFeMQuxWm7/5wIu8pAUtBaYpImI+0DI4SSSLLi/Ir4O6/Cpb43mUt0ZossEZUfP82/Ac3+WBKV0UG7c+qggC6KUG8I2KEgASYzfKC8LsIj3qy6AGEK3E/98xR8v0x7CQ0/1h09aFsYgcfQnIZx0Lqz05xrXxQLebu9cwQKBgHijM/kKagAnYKmCSe+hKnR6O/5ujhfErEbJ9N/xPwMoPvk/9z4gif3BpfmIDMpORo5rwsWZopRB9jbuqRYuTf3n/w9qoCcy9RPDHVQWBRGYwJxgaxt5vPtSJYQIKIebuUO1OG0tcXUko6zCXtQdjskQFIOPNfdiIRiiwjMZzVrRAoGBAJ907qCo4M7RdS545cBzLgNMKArj7WnCAP53VlLvFcxCOyP7CjCwbQuahhZ6myB4SZatAEH2aAnbFjoMiYFZ7XzF84mf1whStbhEu8scU1PhgSPWKmtuPSiXWi/+Hi3A6a6/0vQ+D8Ay4aTHQ5x11egViR5MjsK9oomHVE0LL68BAoGAQcgvOg6XuPnIeP3Bw+Z+MJ+CY8Rz4twjweEXHgwjSMAUl+/trbF3nacda4j2zbku1lMyeKdqIQyIWBxHnOQ47lLIHDhB08JrBQqMjw9pIARRdaB93tz7mSUW+2MPwLj5JgLjni+IMJyJIV5EAcs1lF7j5qm8C/DqGONVh37r2WU="

    private val data get() = BackendServer.data

    fun register(server: BackendServer) {
        // .NET API
        server.route("POST dotnet/auth") { login(it) }
        server.route("POST dotnet/signup") { signUp(it) }
        server.route("POST dotnet/forgot_password") { forgotPassword(it) }
        server.route("POST dotnet/update_password") { updatePassword(it) }
        server.route("POST dotnet/update_device_key") { updateDeviceKey(it) }
        server.route("POST dotnet/user_profile") { userProfile(it) }
        server.route("GET dotnet/get_survey_question") { surveyQuestions() }
        server.route("POST dotnet/onboarding") { onboarding(it) }
        // AWS API (the quiz, when the .NET API is switched off)
        server.route("GET aws/get_survey_question") { surveyQuestions() }
        server.route("POST aws/onboarding") { onboarding(it) }
        // PHP API, keyed by the action field
        server.route("php/index.php:auth") { login(it) }
        server.route("php/signup.php:signup") { signUp(it) }
        server.route("php/index.php:forgot_password") { forgotPassword(it) }
        server.route("php/index.php:update_password") { updatePassword(it) }
        server.route("php/index.php:update_device_key") { updateDeviceKey(it) }
        server.route("php/index.php:replace_token") { replaceToken(it) }
        server.route("php/index.php:user_profile") { userProfile(it) }
    }

    // region Users
    private fun users(): JsonArray =
        data.getAsJsonArray("users") ?: JsonArray().also { data.add("users", it) }

    private fun auth(): JsonObject =
        data.getAsJsonObject("auth") ?: JsonObject().also { data.add("auth", it) }

    private fun JsonObject.str(name: String): String? =
        get(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

    private fun findUser(login: String?): JsonObject? {
        val wanted = login?.trim()?.lowercase()?.takeIf { it.isNotEmpty() } ?: return null
        return users().map { it.asJsonObject }.firstOrNull {
            it.str("user_email")?.lowercase() == wanted || it.str("user_login")?.lowercase() == wanted
        }
    }

    /** The signed-in user: the Authorization header (or an auth_key field) names the key. */
    fun currentUser(request: Request): JsonObject? {
        val key = request.headers.entries.firstOrNull { it.key.equals("Authorization", true) }?.value
            ?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }
            ?: request.param("auth_key")?.takeIf { it.isNotBlank() }
            ?: return null
        return users().map { it.asJsonObject }.firstOrNull { it.str("auth_key") == key }
    }

    /** The user as the app reads it: everything but the stored password and the pending reset. */
    private fun publicUser(user: JsonObject): JsonObject = user.deepCopy().apply {
        remove("password_sha256")
        remove("password_reset")
        remove("device_key")
        remove("referred_by")
    }

    internal fun sha256(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** The password as typed: decrypted when the app says it sent it encrypted. */
    internal fun password(request: Request): String? {
        val sent = request.param("password") ?: return null
        val encrypted = request.param("encryption")?.equals("true", true) == true
        if (!encrypted) return sent
        return runCatching {
            val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(RSA_PRIVATE_KEY)))
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, key)
            String(cipher.doFinal(Base64.getMimeDecoder().decode(sent)), Charsets.UTF_8)
        }.getOrNull()
    }

    private fun success(message: String, user: JsonObject? = null, data: JsonElement? = null): Response =
        BackendServer.ok(JsonObject().apply {
            addProperty("success", 1)
            addProperty("message", message)
            data?.let { add("data", it) }
            user?.let { add("user", publicUser(it)) }
        })

    /**
     * A refusal: the app reads success 0 and the message from a 200 reply (a 401 stays an HTTP 401,
     * which the app takes as a logout).
     */
    private fun failure(status: Int, message: String): Response =
        Response(if (status == 401) 401 else 200, JsonObject().apply {
            addProperty("success", 0)
            addProperty("error_code", status)
            addProperty("message", message)
        })
    // endregion

    // region Sign-in and sign-up
    private fun login(request: Request): Response {
        val user = findUser(request.param("username"))
            ?: return failure(400, "Invalid username or password. Please try again.")
        val password = password(request)
        val stored = user.str("password_sha256")
        if (password.isNullOrEmpty() || stored == null || sha256(password) != stored) {
            return failure(400, "Invalid username or password. Please try again.")
        }
        request.param("user_device_key")?.let { user.addProperty("device_key", it) }
        if (user.str("auth_key").isNullOrBlank()) user.addProperty("auth_key", UUID.randomUUID().toString())
        return success("Logged in successfully", user)
    }

    /** A new lite member; the password is set from the emailed link (recorded as a pending reset). */
    private fun signUp(request: Request): Response {
        val email = request.param("email")?.trim().orEmpty()
        val firstName = request.param("firstname")?.trim().orEmpty()
        val lastName = request.param("lastname")?.trim().orEmpty()
        if (email.isEmpty() || firstName.isEmpty() || lastName.isEmpty()) return failure(400, "Please fill in all fields.")
        if (!Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email)) return failure(400, "Please enter a valid email address.")
        if (findUser(email) != null) return failure(400, "An account with this email already exists. Please log in.")
        val nextId = (users().mapNotNull { it.asJsonObject.str("id")?.toIntOrNull() }.maxOrNull() ?: 0) + 1
        val user = JsonObject().apply {
            addProperty("id", nextId.toString())
            addProperty("auth_key", UUID.randomUUID().toString())
            addProperty("user_email", email)
            addProperty("user_login", email)
            addProperty("name", "$firstName $lastName")
            addProperty("display_name", firstName)
            addProperty("avatar", "")
            addProperty("description", "")
            addProperty("user_url", "")
            addProperty("user_membership", 4)
            addProperty("is_admin", false)
            addProperty("is_website", 0)
            addProperty("is_trial_payment", 0)
            add("purchased_single_program_ids", JsonArray())
            request.param("ref_code")?.takeIf { it.isNotBlank() }?.let { addProperty("referred_by", it) }
            request.param("user_device_key")?.let { addProperty("device_key", it) }
            add("password_reset", JsonObject().apply { addProperty("requested_at", System.currentTimeMillis()) })
        }
        users().add(user)
        return success("Your account has been created. We have sent you an email to set your password.", user)
    }
    // endregion

    // region Password
    private fun forgotPassword(request: Request): Response {
        val user = findUser(request.param("user_login"))
            ?: return failure(400, "There is no account with that email address.")
        user.add("password_reset", JsonObject().apply { addProperty("requested_at", System.currentTimeMillis()) })
        return success("We have sent a password recover instruction to your email.")
    }

    /**
     * The signed-in user's new password, or, from the emailed link (no session), the password of the
     * account whose reset was requested last.
     */
    private fun updatePassword(request: Request): Response {
        val user = currentUser(request)
            ?: users().map { it.asJsonObject }.filter { it.has("password_reset") }
                .maxByOrNull { it.getAsJsonObject("password_reset").get("requested_at").asLong }
            ?: return failure(400, "The link has expired. Please request a new password.")
        val password = password(request)
        if (password.isNullOrEmpty()) return failure(400, "Please enter a password.")
        user.addProperty("password_sha256", sha256(password))
        user.remove("password_reset")
        return success("Your password has been updated.")
    }
    // endregion

    // region Session
    private fun updateDeviceKey(request: Request): Response {
        val user = currentUser(request) ?: return failure(401, "Authentication failed. Login again")
        val key = request.param("user_device_key").orEmpty()
        if (key.isEmpty()) user.remove("device_key") else user.addProperty("device_key", key)
        return success("Device key updated")
    }

    /** The old app's key (kCurrentUser) swapped for a new one, returned as data.token. */
    private fun replaceToken(request: Request): Response {
        val old = request.param("auth_key")?.takeIf { it.isNotBlank() } ?: return failure(400, "Login again")
        val user = users().map { it.asJsonObject }.firstOrNull { it.str("auth_key") == old || it.str("legacy_auth_key") == old }
            ?: return failure(400, "Login again")
        val token = UUID.randomUUID().toString()
        user.addProperty("auth_key", token)
        user.remove("legacy_auth_key")
        return success("Token replaced", data = JsonObject().apply { addProperty("token", token) })
    }

    private fun userProfile(request: Request): Response {
        val user = currentUser(request) ?: return failure(401, "Authentication failed. Login again")
        SubsHandlers.editProfile(request, user)?.let { return it } // the settings' profile edit (multipart)
        return success("User profile", user, publicUser(user))
    }
    // endregion

    // region Onboarding quiz
    private fun surveyQuestions(): Response =
        success("Survey questions", data = auth().getAsJsonArray("survey_questions") ?: JsonArray())

    /** The answers ([{question_id, answer_id: [..]}]) stored for the signed-in user. */
    private fun onboarding(request: Request): Response {
        val user = currentUser(request) ?: return failure(401, "Authentication failed. Login again")
        val answers = runCatching { JsonParser.parseString(request.body).asJsonArray }.getOrNull()
            ?: return failure(400, "Please answer the questions.")
        val questions = (auth().getAsJsonArray("survey_questions") ?: JsonArray()).map { it.asJsonObject }
        for (answer in answers.map { it.asJsonObject }) {
            val question = questions.firstOrNull { it.str("question_id") == answer.str("question_id") }
                ?: return failure(400, "Unknown question")
            val known = question.getAsJsonArray("answers").map { it.asJsonObject.str("answer_id") }
            if (answer.getAsJsonArray("answer_id")?.any { it.asString !in known } != false) return failure(400, "Unknown answer")
        }
        val all = auth().getAsJsonObject("onboarding") ?: JsonObject().also { auth().add("onboarding", it) }
        all.add(user.str("id").orEmpty(), answers)
        user.addProperty("has_completed_onboarding", true)
        return success("Thanks! Your programs are ready.")
    }
    // endregion
}
