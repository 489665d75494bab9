// Stand-in backend (see BackendServer.kt): workouts. Viewing, starting, editing and completing a workout, the
// exercise library and custom exercises, exercise history, set types, swapping exercises (with the weekly limit of
// lite members), the quick-start workout, workout history (completed workouts: view, edit, repeat, reset, ratings,
// progress media), own workouts and custom programs. The .NET API (dotnet/) and the AWS API (aws/) answer alike;
// the PHP API (php/index.php) serves duplicate_workout, complete_workout and edit_workout_log.
// Users are the shared "users" list (AuthHandlers); this part's data is under "workouts":
//   exercises       the exercise library ({exercise_id, exercise_name, exercise_type, body_part, type, post_image,
//                   video_info, exercise_time, cardio_details})
//   body_parts, exercise_types   the library's filters ({id, name})
//   workouts        the program workouts; each exercise_list entry names a library exercise by exercise_id with its
//                   prescription (code, reps, total_sets, rest_time, exercise_time, exercise_notes)
//   set_types       the set types of the set type sheet
//   categories      the workout categories (quick-start "save as my workout")
//   body_part_workouts, exercise_styles   the workout library's tabs
//   switch_limit    swaps a lite member may make in 7 days
//   next_id         the next id handed out (logged workouts, own workouts, custom exercises, programs)
//   users           per user id: history (completed workouts, newest first), edited (a program workout as the user
//                   changed it, by workout_id), own_workouts, custom_exercises, programs, switches (times in
//                   seconds), repeats
// The calendar and the program screens can read a user's completed workouts through completedWorkouts(user).
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object WorkoutHandlers {

    private val root: JsonObject
        get() = BackendServer.data.getAsJsonObject("workouts")
            ?: JsonObject().also { BackendServer.data.add("workouts", it) }

    private val routes: Map<String, (Request) -> Response> = mapOf(
        "get_workout_by_id" to ::getWorkoutById,
        "reset_default_workout" to ::resetDefaultWorkout,
        "remove_exercise" to ::removeExercise,
        "get_exercise_set_types" to { _: Request -> success(list("set_types").deepCopy()) },
        "swap_exercise" to ::swapExercise,
        "limit_switch_exercise" to ::limitSwitchExercise,
        "get_exercises_list" to ::exercisesList,
        "create_own_exercise" to ::createOwnExercise,
        "get_exercise_history_v2" to ::exerciseHistory,
        "complete_workout" to ::completeWorkout,
        "update_workout_ratings" to ::updateRatings,
        "update_workout_resource" to ::updateWorkoutResource,
        "quick_start_workout" to ::quickStartWorkout,
        "date_wise_workout_history" to ::dateWiseHistory,
        "repeat_workout" to ::repeatWorkout,
        "reset_workout_by_id" to ::resetWorkoutById,
        "update_workout_by_id" to ::updateWorkoutById,
        "get_category" to { _: Request -> success(list("categories").deepCopy()) },
        "workout_list_v3" to ::workoutLibrary,
        "create_own_workout" to ::createOwnWorkout,
        "edit_workout" to ::editWorkout,
        "delete_custom_workout" to ::deleteCustomWorkout,
        "create_workout_plan" to ::createProgram,
        "add_workout_in_week" to ::editProgram,
        "add_workout_to_workout_plan" to ::addWorkoutToProgram,
        "remove_workout_from_workout_plan" to ::removeWorkoutFromProgram,
    )

    /** The PHP API's workout actions, sent as multipart forms to index.php. */
    private val phpActions: Map<String, (Request) -> Response> = mapOf(
        "duplicate_workout" to ::duplicateWorkout,
        "complete_workout" to ::completeWorkout,
        "edit_workout_log" to ::editWorkoutLog,
        "get_category" to { _: Request -> success(list("categories").deepCopy()) },
        "create_own_workout" to ::createOwnWorkout,
        "create_workout_plan" to ::createProgram,
        "add_workout_in_week" to ::editProgram,
    )

    fun register(server: BackendServer) {
        routes.forEach { (path, handler) ->
            server.route("POST dotnet/$path") { handler(it) }
            server.route("POST aws/$path") { handler(it) }
        }
        phpActions.forEach { (action, handler) -> server.route("php/index.php:$action") { handler(it) } }
        // Multipart PHP calls carry their action inside the parts.
        server.route("POST php/index.php") { request -> php(request) }
    }

    /** A multipart PHP call (the action is one of its parts); SubsHandlers hands on those it does not serve. */
    fun php(request: Request): Response {
        val action = field(request, "action")
        return phpActions[action]?.invoke(request) ?: BackendServer.error(404, "no action $action")
    }

    /** The workouts [user] completed, newest first (each as the app's Workout JSON). */
    fun completedWorkouts(user: JsonObject): JsonArray = userData(user).getAsJsonArray("history").deepCopy()

    // region plumbing
    private fun list(name: String): JsonArray =
        root.getAsJsonArray(name) ?: JsonArray().also { root.add(name, it) }

    private fun userData(user: JsonObject): JsonObject {
        val users = root.getAsJsonObject("users") ?: JsonObject().also { root.add("users", it) }
        val id = user.str("id").orEmpty()
        val data = users.getAsJsonObject(id) ?: JsonObject().also { users.add(id, it) }
        listOf("history", "own_workouts", "custom_exercises", "programs", "switches", "repeats").forEach {
            if (data.get(it) == null) data.add(it, JsonArray())
        }
        if (data.get("edited") == null) data.add("edited", JsonObject())
        return data
    }

    private fun nextId(): Int {
        val id = root.get("next_id")?.asInt ?: 5000
        root.addProperty("next_id", id + 1)
        return id
    }

    private fun JsonObject.str(name: String): String? =
        get(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

    private fun JsonObject.int(name: String): Int? = str(name)?.trim()?.toDoubleOrNull()?.toInt()

    private fun header(request: Request, name: String): String? =
        request.headers.entries.firstOrNull { it.key.equals(name, true) }?.value

    /** One part of a multipart body: its text, and the file name when it is a file. */
    private class Part(val text: String, val fileName: String?)

    private fun multipart(request: Request): Map<String, Part> {
        val type = header(request, "Content-Type") ?: return emptyMap()
        if (!type.startsWith("multipart/", true)) return emptyMap()
        val boundary = type.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return emptyMap()
        return request.body.split("--$boundary").mapNotNull { chunk ->
            val part = chunk.removePrefix("\r\n")
            val head = part.substringBefore("\r\n\r\n", "")
            if (head.isEmpty()) return@mapNotNull null
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            name to Part(part.substringAfter("\r\n\r\n").removeSuffix("\r\n"), fileName)
        }.toMap()
    }

    /** A field from the query, the url-encoded form, the JSON body or the multipart parts. */
    private fun field(request: Request, name: String): String? =
        request.param(name) ?: multipart(request)[name]?.text

    private fun user(request: Request): JsonObject? {
        AuthHandlers.currentUser(request)?.let { return it }
        // The PHP API may send the key as an auth_key part.
        val key = field(request, "auth_key")?.takeIf { it.isNotBlank() } ?: return null
        return BackendServer.data.getAsJsonArray("users")?.map { it.asJsonObject }?.firstOrNull { it.str("auth_key") == key }
    }

    private fun success(data: JsonElement = JsonNull.INSTANCE, message: String = "Success"): Response =
        BackendServer.ok(JsonObject().apply {
            addProperty("success", 1)
            addProperty("message", message)
            add("data", data)
        })

    /** success 0 (or the given code) with the message in a 200 reply; a 401 stays a 401 (the app logs out). */
    private fun failure(code: Int, message: String): Response =
        Response(if (code == 401) 401 else 200, JsonObject().apply {
            addProperty("success", if (code == 401) 0 else code)
            addProperty("error_code", code)
            addProperty("message", message)
            add("data", JsonNull.INSTANCE)
        })

    private fun signedOut() = failure(401, "Authentication failed. Login again")

    private fun parseJson(text: String?): JsonElement? =
        text?.takeIf { it.isNotBlank() }?.let { runCatching { JsonParser.parseString(it) }.getOrNull() }

    private fun now(): Long = System.currentTimeMillis() / 1000

    private fun dateTime(seconds: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("Australia/Lord_Howe") }
            .format(Date(seconds * 1000))

    private fun isLite(user: JsonObject): Boolean = user.int("user_membership").let { it == null || it == 4 }

    private fun idOf(element: JsonElement?): String? =
        element?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asString
    // endregion

    // region workouts
    private fun libraryExercise(user: JsonObject?, id: String?): JsonObject? =
        (list("exercises") + (user?.let { userData(it).getAsJsonArray("custom_exercises") } ?: JsonArray()))
            .map { it.asJsonObject }.firstOrNull { it.str("exercise_id") == id }

    /** A program workout or one of the user's own workouts, as stored (exercises by reference). */
    private fun storedWorkout(user: JsonObject, id: String?): JsonObject? =
        (list("workouts") + userData(user).getAsJsonArray("own_workouts")).map { it.asJsonObject }
            .firstOrNull { it.str("workout_id") == id }

    /** The last sets the user logged for an exercise, for the "previous" column. */
    private fun previousSets(user: JsonObject, exerciseId: String?): JsonArray? {
        userData(user).getAsJsonArray("history").forEach { workout ->
            workout.asJsonObject.getAsJsonArray("exercise_list")?.forEach { group ->
                group.asJsonArray.forEach { exercise ->
                    val done = exercise.asJsonObject
                    if (done.str("exercise_id") == exerciseId) {
                        return done.getAsJsonArray("exercise_sets")?.deepCopy()
                    }
                }
            }
        }
        return null
    }

    /** A stored workout with each exercise filled in from the library and the user's previous sets. */
    private fun expand(user: JsonObject, stored: JsonObject): JsonObject {
        val workout = stored.deepCopy()
        var customId = 1
        val groups = JsonArray()
        stored.getAsJsonArray("exercise_list")?.forEachIndexed { groupIndex, group ->
            val exercises = JsonArray()
            group.asJsonArray.forEachIndexed { index, item ->
                val entry = item.asJsonObject
                val exercise = (libraryExercise(user, entry.str("exercise_id"))?.deepCopy() ?: JsonObject())
                entry.entrySet().forEach { (key, value) -> exercise.add(key, value.deepCopy()) }
                if (exercise.get("code") == null) exercise.addProperty("code", "${'A' + groupIndex}${index + 1}")
                if (exercise.get("exercise_index") == null) exercise.addProperty("exercise_index", index)
                if (exercise.get("exercise_custom_id") == null) exercise.addProperty("exercise_custom_id", customId)
                customId++
                previousSets(user, exercise.str("exercise_id"))?.let { exercise.add("previous_sets", it) }
                exercises.add(exercise)
            }
            groups.add(exercises)
        }
        workout.add("exercise_list", groups)
        return workout
    }

    private fun getWorkoutById(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val id = field(request, "workout_id")
        val data = userData(user)
        if (field(request, "is_completed") == "1") {
            val done = data.getAsJsonArray("history").map { it.asJsonObject }
                .firstOrNull { it.str("workout_id") == id || it.str("user_logged_workout_id") == id }
                ?: data.getAsJsonArray("history").map { it.asJsonObject }.firstOrNull { it.str("workout_origin_id") == id }
                ?: return failure(404, "This workout could not be found.")
            // A completed workout has a web page of its own, which the app shares.
            return success(done.deepCopy().apply {
                if (get("web_link") == null) addProperty("web_link", "https://web.example/workouts/${done.str("user_logged_workout_id") ?: id}")
            })
        }
        val edited = data.getAsJsonObject("edited")
        if (field(request, "is_reset") == "1") edited.remove(id.orEmpty())
        val stored = edited.getAsJsonObject(id.orEmpty()) ?: storedWorkout(user, id)
            ?: return failure(404, "This workout could not be found.")
        val workout = expand(user, stored)
        field(request, "workout_block_id")?.takeIf { it != "-1" && it.isNotBlank() }?.let { workout.addProperty("workout_block_id", it) }
        field(request, "plan_id")?.takeIf { it != "0" && it.isNotBlank() }?.let { workout.addProperty("workout_plan_id", it) }
        workout.addProperty("is_completed", 0)
        if (edited.has(id.orEmpty())) workout.addProperty("edited", 1)
        return success(workout)
    }

    /** The user's own copy of a program workout, made on the first change. */
    private fun editedCopy(user: JsonObject, id: String?): JsonObject? {
        val edited = userData(user).getAsJsonObject("edited")
        edited.getAsJsonObject(id.orEmpty())?.let { return it }
        val stored = storedWorkout(user, id) ?: return null
        return stored.deepCopy().also { edited.add(id.orEmpty(), it) }
    }

    private fun resetDefaultWorkout(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val id = field(request, "workout_id")
        storedWorkout(user, id) ?: return failure(404, "This workout could not be found.")
        userData(user).getAsJsonObject("edited").remove(id.orEmpty())
        return success(message = "The workout has been reset to its default.")
    }

    private fun removeExercise(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val id = field(request, "workout_id")
        val removed = request.json.getAsJsonArray("exercise_custom_id")?.map { it.asString }?.toSet().orEmpty()
        if (removed.isEmpty()) return failure(400, "No exercise to remove.")
        storedWorkout(user, id) ?: return failure(404, "This workout could not be found.")
        val copy = editedCopy(user, id)!!
        // Number the copy's exercises the way expand() does, so the ids the app sends match.
        var customId = 1
        val groups = JsonArray()
        copy.getAsJsonArray("exercise_list")?.forEach { group ->
            val kept = JsonArray()
            group.asJsonArray.forEach { item ->
                val exercise = item.asJsonObject
                val exerciseCustomId = exercise.str("exercise_custom_id") ?: customId.toString()
                exercise.addProperty("exercise_custom_id", exerciseCustomId.toInt())
                customId++
                if (exerciseCustomId !in removed) kept.add(exercise)
            }
            if (kept.size() > 0) groups.add(kept)
        }
        copy.add("exercise_list", groups)
        return success(message = "The exercise has been removed.")
    }
    // endregion

    // region exercises
    private fun swapExercise(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val exercise = libraryExercise(user, field(request, "exercise_id"))
            ?: return failure(404, "This exercise could not be found.")
        val alternatives = JsonArray()
        (list("exercises") + userData(user).getAsJsonArray("custom_exercises")).map { it.asJsonObject }
            .filter { it.str("exercise_id") != exercise.str("exercise_id") && it.str("body_part") == exercise.str("body_part") }
            .forEach { alternatives.add(it.deepCopy()) }
        return success(JsonObject().apply { add("post", alternatives) })
    }

    /** Members swap freely; a lite member has switch_limit swaps in any 7 days. */
    private fun limitSwitchExercise(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val switches = userData(user).getAsJsonArray("switches")
        val weekAgo = now() - 7 * 24 * 60 * 60
        val recent = switches.filter { it.asLong > weekAgo }
        if (isLite(user) && recent.size >= (root.get("switch_limit")?.asInt ?: 3)) {
            return failure(403, "You've reached your limit for exercise swaps. It resets every 7 days.")
        }
        switches.add(now())
        return success(message = "Switch allowed")
    }

    private fun exercisesList(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val exercises = JsonArray()
        (list("exercises") + userData(user).getAsJsonArray("custom_exercises")).forEach { exercises.add(it.deepCopy()) }
        return success(JsonObject().apply {
            add("body_part", list("body_parts").deepCopy())
            add("exercise_type", list("exercise_types").deepCopy())
            add("post", exercises)
        })
    }

    /** exercise_list is the JSON of the new exercises (name, type, body part, ...); each gets an id. */
    private fun createOwnExercise(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val sent = parseJson(field(request, "exercise_list"))
        val items = when {
            sent == null -> return failure(400, "Please enter the exercise details.")
            sent.isJsonArray -> sent.asJsonArray.map { it.asJsonObject }
            else -> listOf(sent.asJsonObject)
        }
        if (items.any { it.str("exercise_name").isNullOrBlank() }) return failure(400, "Please enter the exercise name.")
        val created = JsonArray()
        items.forEach { item ->
            val exercise = item.deepCopy()
            val id = nextId()
            exercise.addProperty("exercise_id", id)
            exercise.addProperty("origin_exercise_id", id)
            exercise.addProperty("exercise_custom", true)
            // A body part and an exercise type (library category ids) list the exercise under them (post_category);
            // such an exercise, as the library's own, logs sets.
            val categories = JsonArray()
            item.int("body_part")?.let { categories.add(JsonObject().apply { addProperty("id", it) }) }
            item.int("exercise_type")?.let { exercise.addProperty("type", it.toString()); categories.add(JsonObject().apply { addProperty("id", it) }) }
            exercise.add("post_category", categories)
            if (exercise.get("exercise_type") == null || item.int("exercise_type") != null) exercise.addProperty("exercise_type", "sets")
            field(request, "exercise_cover[0]")?.takeIf { it.isNotBlank() }?.let {
                exercise.addProperty("post_image", "${mediaBase()}exercise_$id.jpg")
            }
            userData(user).getAsJsonArray("custom_exercises").add(exercise)
            created.add(exercise.deepCopy())
        }
        return success(created, "Your exercise has been created.")
    }

    /** The sets the user logged for one exercise, one entry per completed workout. */
    private fun exerciseHistory(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val exerciseId = field(request, "exercise_id")
        val entries = mutableListOf<JsonObject>()
        userData(user).getAsJsonArray("history").forEach { workout ->
            val done = workout.asJsonObject
            done.getAsJsonArray("exercise_list")?.flatMap { it.asJsonArray }?.map { it.asJsonObject }
                ?.filter { it.str("exercise_id") == exerciseId }
                ?.forEach { exercise ->
                    entries.add(JsonObject().apply {
                        addProperty("timestamp", done.get("created_at_interval")?.asLong ?: 0L)
                        add("exercise_details", JsonObject().apply {
                            exercise.get("user_note")?.takeIf { !it.isJsonNull }?.let { add("user_note", it.deepCopy()) }
                            exercise.get("weight_type")?.let { add("weight_type", it.deepCopy()) }
                            exercise.get("exercise_sets")?.let { add("exercise_sets", it.deepCopy()) }
                            exercise.get("timed_exercise_sets")?.let { add("timed_exercise_sets", it.deepCopy()) }
                            exercise.get("cardio_exercise_sets")?.let { add("cardio_exercise_sets", it.deepCopy()) }
                        })
                    })
                }
        }
        if (field(request, "sort_by").equals("asc", true) || field(request, "sort_by").equals("oldest", true)) entries.reverse()
        val limit = field(request, "limit")?.toIntOrNull()?.takeIf { it > 0 } ?: 50
        val page = field(request, "page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val result = JsonArray()
        entries.drop((page - 1) * limit).take(limit).forEach { result.add(it) }
        return success(result)
    }
    // endregion

    // region completing
    private fun exerciseGroups(text: String?): JsonArray {
        val parsed = parseJson(text)
        return when {
            parsed == null || !parsed.isJsonArray -> JsonArray()
            parsed.asJsonArray.all { it.isJsonArray } -> parsed.asJsonArray
            else -> JsonArray().apply { parsed.asJsonArray.forEach { add(JsonArray().apply { add(it) }) } }
        }
    }

    private fun averageIntensity(groups: JsonArray): Double? {
        val ratings = groups.flatMap { it.asJsonArray }.mapNotNull { it.asJsonObject.int("intensity_rating")?.takeIf { r -> r > 0 } }
        return if (ratings.isEmpty()) null else ratings.average()
    }

    /**
     * The share card's totals (PostWorkout.bestExercises): sets and tonnage of the logged strength sets, and
     * each exercise's heaviest set, a personal record when no earlier logged set of the same exercise was heavier.
     */
    private fun bestExercises(user: JsonObject, logged: JsonObject): JsonObject {
        fun sets(exercise: JsonObject): List<JsonObject> =
            (exercise.getAsJsonArray("exercise_sets") ?: JsonArray()).map { it.asJsonObject }
        fun weight(set: JsonObject) = set.str("total_weights")?.toDoubleOrNull() ?: 0.0
        fun reps(set: JsonObject) = set.str("total_reps")?.toDoubleOrNull() ?: 0.0
        val exercises = (logged.getAsJsonArray("exercise_list") ?: JsonArray()).flatMap { it.asJsonArray }.map { it.asJsonObject }
        val earlier = userData(user).getAsJsonArray("history").map { it.asJsonObject }
            .filter { it !== logged && it.str("user_logged_workout_id") != logged.str("user_logged_workout_id") }
            .flatMap { (it.getAsJsonArray("exercise_list") ?: JsonArray()).flatMap { g -> g.asJsonArray } }
            .map { it.asJsonObject }
        var totalSets = 0
        var tonnage = 0.0
        var records = 0
        val list = JsonArray()
        exercises.forEach { exercise ->
            val done = sets(exercise).filter { reps(it) > 0 }
            totalSets += done.size
            tonnage += done.sumOf { weight(it) * reps(it) }
            val best = done.maxByOrNull { weight(it) * 1000 + reps(it) } ?: return@forEach
            val previousBest = earlier.filter { it.str("exercise_id") == exercise.str("exercise_id") }
                .flatMap { sets(it) }.maxOfOrNull { weight(it) } ?: -1.0
            val isRecord = weight(best) > previousBest
            if (isRecord) records++
            list.add(JsonObject().apply {
                addProperty("exercise_name", exercise.str("exercise_name")?.substringAfter("."))
                addProperty("description", "${best.str("total_weights") ?: "0"} x ${best.str("total_reps")}")
                addProperty("is_personal_record", isRecord)
            })
        }
        return JsonObject().apply {
            addProperty("total_set", totalSets)
            addProperty("total_tonnage", if (tonnage % 1.0 == 0.0) tonnage.toLong().toString() else tonnage.toString())
            addProperty("personal_record", records)
            add("exercises", list)
        }
    }

    /** The post-workout summary the app shows (PostWorkout) for a logged workout. */
    private fun postWorkout(user: JsonObject, logged: JsonObject): JsonObject = JsonObject().apply {
        addProperty("workout_post_id", logged.int("user_logged_workout_id"))
        addProperty("workout_id", logged.int("workout_origin_id") ?: logged.int("workout_id"))
        addProperty("workout_name", logged.str("workout_name"))
        add("all_ratings", logged.getAsJsonArray("exercise_list")?.deepCopy() ?: JsonArray())
        averageIntensity(logged.getAsJsonArray("exercise_list") ?: JsonArray())?.let { addProperty("average_perceived_intensity", it) }
        logged.int("workout_finish_time")?.let { addProperty("workout_finish_time", it) }
        addProperty("completion_timestamp", logged.get("created_at_interval")?.asLong)
        logged.int("workout_plan_id")?.let { addProperty("plan_id", it) }
        addProperty("workout_block_id", logged.int("workout_block_id") ?: -1)
        addProperty("phase_completed", false)
        addProperty("program_completed", false)
        add("best_exercises", bestExercises(user, logged))
        // This week's workouts with their average intensity, for the weekly chart.
        val weekAgo = now() - 7 * 24 * 60 * 60
        val week = JsonArray()
        userData(user).getAsJsonArray("history").map { it.asJsonObject }
            .filter { (it.get("created_at_interval")?.asLong ?: 0) > weekAgo }
            .reversed()
            .forEach { done ->
                week.add(JsonObject().apply {
                    addProperty("is_completed", true)
                    addProperty("workout_name", done.str("workout_name"))
                    averageIntensity(done.getAsJsonArray("exercise_list") ?: JsonArray())?.let {
                        addProperty("average_perceived_intensity", it)
                    }
                })
            }
        add("weekly_average_perceived_intensity", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("tab_name", "This week")
                addProperty("workout_block_id", logged.int("workout_block_id") ?: -1)
                add("workouts_list", week)
            })
        })
    }

    /** Adds a completed workout to the user's history (newest first) and returns it. */
    private fun logWorkout(
        user: JsonObject,
        origin: JsonObject?,
        originId: String?,
        name: String?,
        groups: JsonArray,
        request: Request,
    ): JsonObject {
        val id = nextId()
        val time = now()
        val logged = (origin?.deepCopy() ?: JsonObject()).apply {
            addProperty("workout_id", id.toString())
            addProperty("user_logged_workout_id", id.toString())
            originId?.let { addProperty("workout_origin_id", it) }
            addProperty("workout_name", name?.takeIf { it.isNotBlank() } ?: origin?.str("workout_name") ?: "Workout")
            add("exercise_list", groups)
            addProperty("is_completed", 1)
            addProperty("created_at", dateTime(time))
            addProperty("created_at_interval", time)
            field(request, "time")?.let { addProperty("workout_finish_time", it); addProperty("workout_time", it) }
            field(request, "rating")?.let { addProperty("workout_rating", it) }
            field(request, "workout_plan_id")?.takeIf { it.isNotBlank() }?.let { addProperty("workout_plan_id", it) }
            field(request, "workout_block_id")?.takeIf { it.isNotBlank() }?.let { addProperty("workout_block_id", it) }
            field(request, "additional_plan_id")?.takeIf { it.isNotBlank() }?.let { addProperty("additional_plan_id", it) }
            field(request, "edited")?.let { addProperty("edited", it.toIntOrNull() ?: 0) }
        }
        val history = userData(user).getAsJsonArray("history")
        val newest = JsonArray().apply { add(logged); history.forEach { add(it) } }
        userData(user).add("history", newest)
        // A repeated workout is done again: it no longer waits in the repeats list.
        originId?.let { origin -> userData(user).getAsJsonArray("repeats").removeAll { idOf(it) == origin } }
        return logged
    }

    private fun completeWorkout(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val groups = exerciseGroups(field(request, "exercise_list"))
        if (groups.size() == 0) return failure(400, "There are no exercises to save.")
        val originId = field(request, "workout_id")
        val origin = storedWorkout(user, originId)?.let { expand(user, it) }
        origin?.remove("exercise_list")
        val logged = logWorkout(user, origin, originId, field(request, "workout_name"), groups, request)
        return success(postWorkout(user, logged), "Workout completed")
    }

    /** The PHP API's duplicate_workout: a copy of a scheduled workout, which the app then completes. */
    private fun duplicateWorkout(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val source = storedWorkout(user, field(request, "workout_id"))
            ?: return failure(404, "This workout could not be found.")
        val copy = source.deepCopy().apply {
            addProperty("workout_id", nextId().toString())
            addProperty("workout_origin_id", source.str("workout_id"))
            addProperty("own_workout", false)
        }
        userData(user).getAsJsonArray("own_workouts").add(copy)
        return success(JsonObject().apply {
            addProperty("workout_id", copy.str("workout_id"))
            addProperty("workout_origin_id", source.str("workout_id"))
        })
    }

    /** The PHP API's edit_workout_log: a logged workout's exercises replaced. */
    private fun editWorkoutLog(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val logged = loggedWorkout(user, field(request, "workout_id"))
            ?: return failure(404, "This workout could not be found.")
        val groups = exerciseGroups(field(request, "exercise_list"))
        if (groups.size() > 0) logged.add("exercise_list", groups)
        field(request, "time")?.let { logged.addProperty("workout_finish_time", it) }
        return success(postWorkout(user, logged), "Workout updated")
    }

    private fun loggedWorkout(user: JsonObject, id: String?): JsonObject? =
        userData(user).getAsJsonArray("history").map { it.asJsonObject }
            .firstOrNull { it.str("user_logged_workout_id") == id || it.str("workout_id") == id }

    private fun updateRatings(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val logged = loggedWorkout(user, field(request, "workout_post_id"))
            ?: return failure(404, "This workout could not be found.")
        val rated = exerciseGroups(field(request, "exercise_list")).flatMap { it.asJsonArray }.map { it.asJsonObject }
        logged.getAsJsonArray("exercise_list")?.flatMap { it.asJsonArray }?.map { it.asJsonObject }?.forEach { exercise ->
            rated.firstOrNull { it.str("exercise_id") == exercise.str("exercise_id") }?.get("intensity_rating")
                ?.let { exercise.add("intensity_rating", it.deepCopy()) }
        }
        return success(postWorkout(user, logged), "Ratings saved")
    }

    private fun mediaBase(): String = System.getProperty("dranelia.api.aws", "http://127.0.0.1/aws/") + "media/"

    /** Progress photos and videos of a logged workout: new attachments added, id_deleted indexes removed. */
    private fun updateWorkoutResource(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val logged = loggedWorkout(user, field(request, "workout_id"))
            ?: return failure(404, "This workout could not be found.")
        val media = logged.getAsJsonArray("progress_media_data")?.deepCopy() ?: JsonArray()
        val deleted = parseJson(field(request, "id_deleted"))?.takeIf { it.isJsonArray }?.asJsonArray
            ?.mapNotNull { it.asString.toIntOrNull() }?.toSet()
            ?: field(request, "id_deleted")?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.toSet().orEmpty()
        val kept = JsonArray()
        media.forEachIndexed { index, item -> if (index !in deleted) kept.add(item) }
        val added = JsonArray()
        multipart(request).values.filter { it.fileName != null }.forEach { part ->
            val name = "progress_${nextId()}_${part.fileName}"
            val isVideo = part.fileName!!.substringAfterLast('.').lowercase() in setOf("mp4", "mov", "m4v", "3gp", "webm")
            val item = JsonObject().apply { addProperty(if (isVideo) "video" else "image", mediaBase() + name) }
            kept.add(item)
            added.add(item.deepCopy())
        }
        field(request, "video_id")?.takeIf { it.isNotBlank() }?.let { videoId ->
            val item = JsonObject().apply { addProperty("video", mediaBase() + "video_$videoId") }
            kept.add(item)
            added.add(item.deepCopy())
        }
        logged.add("progress_media_data", kept)
        return success(added, "Progress updated")
    }

    /** Quick start: the workout goes to the history; with is_created_workout it is also saved as an own workout. */
    private fun quickStartWorkout(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val groups = exerciseGroups(field(request, "exercise_list"))
        if (groups.size() == 0) return failure(400, "Please add at least one exercise.")
        val name = field(request, "workout_name")?.takeIf { it.isNotBlank() } ?: "Quick Start Workout"
        val own = userData(user).getAsJsonArray("own_workouts")
        var created: JsonObject? = null
        if (field(request, "is_created_workout") == "true") {
            if (own.any { it.asJsonObject.str("workout_name").equals(name, true) && it.asJsonObject.str("own_workout") == "true" }) {
                return failure(800, "A workout named \"$name\" already exists in your library.")
            }
            val workoutId = nextId().toString()
            created = JsonObject().apply {
                addProperty("workout_id", workoutId)
                addProperty("workout_name", name)
                field(request, "overview")?.let { addProperty("overview", it); addProperty("workout_description", it) }
                field(request, "category_id")?.let { addProperty("category_id", it) }
                field(request, "workout_cover")?.takeIf { it.isNotBlank() }?.let {
                    addProperty("cover", "${mediaBase()}workout_$workoutId.jpg")
                    addProperty("workout_cover", "${mediaBase()}workout_$workoutId.jpg")
                }
                addProperty("own_workout", true)
                addProperty("author_id", user.int("id"))
                add("exercise_list", plan(groups))
            }
            own.add(created)
        }
        logWorkout(user, created?.deepCopy()?.apply { remove("exercise_list") }, created?.str("workout_id"), name, groups, request)
        // The app reads this reply as BaseApiResponse<Unit>: its data is an (empty) object, as a null one goes unanswered.
        return success(JsonObject(), message = "Workout completed")
    }

    /** The prescription of a logged or edited exercise list (what an own workout stores). */
    private fun plan(groups: JsonArray): JsonArray = JsonArray().apply {
        groups.forEach { group ->
            add(JsonArray().apply {
                group.asJsonArray.forEach { item ->
                    val exercise = item.asJsonObject
                    add(JsonObject().apply {
                        listOf("exercise_id", "exercise_name", "exercise_type", "reps", "total_sets", "rest_time",
                            "exercise_time", "exercise_notes", "code", "video_info", "post_image").forEach { key ->
                            exercise.get(key)?.takeIf { !it.isJsonNull }?.let { add(key, it.deepCopy()) }
                        }
                        if (exercise.get("total_sets") == null) {
                            val sets = exercise.getAsJsonArray("exercise_sets") ?: exercise.getAsJsonArray("timed_exercise_sets")
                            sets?.let { addProperty("total_sets", it.size().toString()) }
                        }
                    })
                }
            })
        }
    }

    /** The completed workouts of the month holding workout_date (yyyy-MM-dd). */
    private fun dateWiseHistory(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val month = field(request, "workout_date")?.take(7)
        val done = JsonArray()
        userData(user).getAsJsonArray("history").map { it.asJsonObject }
            .filter { month == null || it.str("created_at")?.take(7) == month }
            .forEach { done.add(it.deepCopy()) }
        return success(JsonObject().apply { add("completed_workout", done) })
    }

    /** Repeating puts the workout back to be done again; the completed one stays in the history. */
    private fun repeatWorkout(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val id = field(request, "workout_id")
        val logged = loggedWorkout(user, id)
        val originId = logged?.str("workout_origin_id") ?: id
        storedWorkout(user, originId) ?: return failure(404, "This workout could not be found.")
        val repeats = userData(user).getAsJsonArray("repeats")
        if (repeats.none { idOf(it) == originId }) repeats.add(originId)
        return success(message = "The workout has been added again.")
    }

    /** Resetting a completed workout takes it out of the history. */
    private fun resetWorkoutById(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val id = field(request, "workout_id")
        val history = userData(user).getAsJsonArray("history")
        val kept = JsonArray()
        history.forEach { item ->
            val done = item.asJsonObject
            if (done.str("workout_id") != id && done.str("user_logged_workout_id") != id) kept.add(done)
        }
        if (kept.size() == history.size()) return failure(404, "This workout could not be found.")
        userData(user).add("history", kept)
        return success(message = "The workout has been reset.")
    }

    /** Editing a completed workout: workout_json is {"post": {workout_id, workout_finish_time, exercise_list}}. */
    private fun updateWorkoutById(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val logged = loggedWorkout(user, field(request, "workout_id"))
            ?: return failure(404, "This workout could not be found.")
        val post = parseJson(field(request, "workout_json"))?.takeIf { it.isJsonObject }?.asJsonObject
            ?.let { it.getAsJsonObject("post") ?: it }
            ?: return failure(400, "Nothing to save.")
        post.getAsJsonArray("exercise_list")?.let { logged.add("exercise_list", it.deepCopy()) }
        post.str("workout_finish_time")?.takeIf { it.isNotBlank() }?.let {
            logged.addProperty("workout_finish_time", it)
            logged.addProperty("workout_time", it)
        }
        logged.addProperty("edited", 1)
        return success(message = "Your workout has been updated.")
    }
    // endregion

    // region own workouts and the library
    private fun generalWorkout(workout: JsonObject, own: Boolean): JsonObject = JsonObject().apply {
        addProperty("workout_id", workout.str("workout_id"))
        addProperty("workout_name", workout.str("workout_name"))
        addProperty("workout_description", workout.str("workout_description") ?: workout.str("overview"))
        workout.int("author_id")?.let { addProperty("author_id", it) }
        addProperty("own_workout", own)
        workout.str("cover")?.let { addProperty("cover", it) }
        add("tags", workout.getAsJsonArray("tags")?.deepCopy() ?: JsonArray())
    }

    private fun workoutLibrary(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val posts = JsonArray()
        userData(user).getAsJsonArray("own_workouts").map { it.asJsonObject }
            .filter { it.str("own_workout") == "true" }
            .forEach { posts.add(generalWorkout(it, own = true)) }
        list("workouts").forEach { posts.add(generalWorkout(it.asJsonObject, own = false)) }
        return success(JsonObject().apply {
            add("body_parts", list("body_part_workouts").deepCopy())
            add("exercise_styles", list("exercise_styles").deepCopy())
            add("post", posts)
            add("page", JsonObject().apply {
                addProperty("page", 1)
                addProperty("next_page", 0)
                addProperty("total_page", 1)
            })
        })
    }

    private fun ownWorkout(user: JsonObject, id: String?): JsonObject? =
        userData(user).getAsJsonArray("own_workouts").map { it.asJsonObject }
            .firstOrNull { it.str("workout_id") == id && it.str("own_workout") == "true" }

    /** A new own workout from the multipart form: workout_name, program_schedule (its exercises), workout_cover. */
    private fun createOwnWorkout(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val name = field(request, "workout_name")?.takeIf { it.isNotBlank() } ?: return failure(400, "Please enter the workout name.")
        val own = userData(user).getAsJsonArray("own_workouts")
        if (own.any { it.asJsonObject.str("workout_name").equals(name, true) && it.asJsonObject.str("own_workout") == "true" }) {
            return failure(800, "A workout named \"$name\" already exists in your library.")
        }
        val id = nextId().toString()
        val cover = multipart(request)["workout_cover"]?.let { "${mediaBase()}workout_$id.jpg" }
        own.add(JsonObject().apply {
            addProperty("workout_id", id)
            addProperty("workout_name", name)
            addProperty("own_workout", true)
            addProperty("author_id", user.int("id"))
            cover?.let { addProperty("cover", it); addProperty("workout_cover", it) }
            add("exercise_list", plan(exerciseGroups(field(request, "program_schedule") ?: field(request, "exercise_list"))))
        })
        return success(JsonObject().apply {
            addProperty("workout_id", id)
            cover?.let { addProperty("workout_cover", it) }
        }, "Your workout has been created.")
    }

    private fun editWorkout(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val id = field(request, "workout_id")
        val workout = ownWorkout(user, id) ?: return failure(404, "This workout could not be found.")
        field(request, "workout_name")?.takeIf { it.isNotBlank() }?.let { workout.addProperty("workout_name", it) }
        exerciseGroups(field(request, "exercise_list")).takeIf { it.size() > 0 }?.let { workout.add("exercise_list", plan(it)) }
        field(request, "workout_cover")?.takeIf { it.isNotBlank() }?.let {
            workout.addProperty("cover", "${mediaBase()}workout_${id}_${nextId()}.jpg")
            workout.addProperty("workout_cover", workout.str("cover"))
        }
        return success(JsonObject().apply {
            addProperty("workout_id", id)
            workout.str("workout_cover")?.let { addProperty("workout_cover", it) }
        }, "Your workout has been updated.")
    }

    private fun deleteCustomWorkout(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val id = field(request, "workout_id")
        val own = userData(user).getAsJsonArray("own_workouts")
        val workout = ownWorkout(user, id) ?: return failure(404, "This workout could not be found.")
        own.remove(workout)
        // The custom programs no longer list it.
        userData(user).getAsJsonArray("programs").forEach { program ->
            program.asJsonObject.getAsJsonArray("workout_block")?.forEach { week -> week.asJsonArray.removeAll { idOf(it) == id } }
        }
        return success(message = "Your workout has been deleted.")
    }
    // endregion

    // region custom programs
    /** workout_block is the weeks, each a list of workout ids: "[[101, 102], [103]]". */
    private fun weeks(text: String?): JsonArray? =
        parseJson(text)?.takeIf { it.isJsonArray && it.asJsonArray.all { week -> week.isJsonArray } }?.asJsonArray

    /** The program as the app reads it after a save (CreateEditCustomProgramResponse). */
    private fun programResponse(user: JsonObject, program: JsonObject): JsonObject = JsonObject().apply {
        addProperty("workout_plan_id", program.str("workout_plan_id"))
        addProperty("post_title", program.str("title"))
        addProperty("plan_name", program.str("title"))
        addProperty("post_content", program.str("overview"))
        addProperty("experience_level", program.str("experience_level"))
        addProperty("equipment", program.str("equipment_needed"))
        addProperty("program_notes", program.str("notes"))
        program.str("cover")?.let { addProperty("cover", it); addProperty("workout_cover", it) }
        val block = program.getAsJsonArray("workout_block") ?: JsonArray()
        addProperty("weeks", block.size())
        addProperty("is_completed", 0)
        addProperty("author_id", user.int("id"))
        add("tags", JsonArray().apply { add(ProgramHandlers.CUSTOM_CATEGORY_ID) })
        add("coaches", JsonArray())
        add("workout_sample", JsonArray().apply {
            block.flatMap { it.asJsonArray }.mapNotNull { idOf(it) }.distinct().forEach { id ->
                storedWorkout(user, id)?.let { add(generalWorkout(it, it.str("own_workout") == "true")) }
            }
        })
    }

    private fun saveProgram(request: Request, program: JsonObject, user: JsonObject): Response? {
        val title = field(request, "title")
        if (title.isNullOrBlank() && program.str("title").isNullOrBlank()) return failure(400, "Please enter the program name.")
        val block = weeks(field(request, "workout_block"))
        if (block == null && program.get("workout_block") == null) return failure(400, "Please add workouts to your program.")
        block?.let { weeks ->
            val unknown = weeks.flatMap { it.asJsonArray }.mapNotNull { idOf(it) }.firstOrNull { storedWorkout(user, it) == null }
            if (unknown != null) return failure(404, "Workout $unknown could not be found.")
            program.add("workout_block", weeks)
        }
        title?.takeIf { it.isNotBlank() }?.let { program.addProperty("title", it) }
        listOf("overview", "experience_level", "equipment_needed", "notes").forEach { key ->
            field(request, key)?.let { program.addProperty(key, it) }
        }
        multipart(request).let { it["workout_plan_cover"] ?: it["cover"] }?.let {
            program.addProperty("cover", "${mediaBase()}program_${program.str("workout_plan_id")}_${nextId()}.jpg")
        }
        return null
    }

    /** create_workout_plan; a lite member may have one custom program (804 otherwise). */
    private fun createProgram(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val programs = userData(user).getAsJsonArray("programs")
        if (isLite(user) && programs.size() >= 1) {
            return failure(804, "Upgrade your membership to create more than one custom program.")
        }
        val program = JsonObject().apply { addProperty("workout_plan_id", nextId().toString()) }
        saveProgram(request, program, user)?.let { return it }
        programs.add(program)
        return success(programResponse(user, program), "Your program has been created.")
    }

    /** add_workout_in_week: edits a custom program (workout_plan_id). */
    private fun editProgram(request: Request): Response {
        val user = user(request) ?: return signedOut()
        val program = program(user, field(request, "workout_plan_id"))
            ?: return failure(404, "This program could not be found.")
        saveProgram(request, program, user)?.let { return it }
        return success(programResponse(user, program), "Your program has been updated.")
    }

    private fun program(user: JsonObject, id: String?): JsonObject? =
        userData(user).getAsJsonArray("programs").map { it.asJsonObject }.firstOrNull { it.str("workout_plan_id") == id }

    /** A custom program: workout_block_id is the week index (from 0) the workout joins. */
    private fun addWorkoutToProgram(request: Request): Response {
        val user = user(request) ?: return signedOut()
        // A week of a catalogue program is ProgramHandlers'.
        ProgramHandlers.addWorkoutToPlan(request)?.let { return it }
        val program = program(user, field(request, "workout_plan_id"))
            ?: return failure(404, "This program could not be found.")
        val id = field(request, "workout_id")
        storedWorkout(user, id) ?: return failure(404, "This workout could not be found.")
        val block = program.getAsJsonArray("workout_block") ?: JsonArray().also { program.add("workout_block", it) }
        val week = field(request, "workout_block_id")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        while (block.size() <= week) block.add(JsonArray())
        block[week].asJsonArray.add(JsonPrimitive(id))
        return success(message = "The workout has been added.")
    }

    private fun removeWorkoutFromProgram(request: Request): Response {
        val user = user(request) ?: return signedOut()
        ProgramHandlers.removeWorkoutFromPlan(request)?.let { return it }
        val program = program(user, field(request, "workout_plan_id"))
            ?: return failure(404, "This program could not be found.")
        val id = field(request, "workout_id")
        val week = field(request, "workout_block_id")?.toIntOrNull()
        var removed = false
        program.getAsJsonArray("workout_block")?.forEachIndexed { index, item ->
            if (week == null || week == index) {
                val iterator = item.asJsonArray.iterator()
                while (iterator.hasNext()) if (idOf(iterator.next()) == id) { iterator.remove(); removed = true }
            }
        }
        return if (removed) success(message = "The workout has been removed.") else failure(404, "This workout is not in the program.")
    }
    // endregion
}
