// Stand-in backend (see BackendServer.kt): the workouts tab, programs, the calendar and the workout library.
// .NET API (dotnet/) and the older AWS API (aws/), which ApiSwitcher picks between; both serve the same data:
//   get_home_data, get_recommend_program, get_program_list, get_program_details, get_user_programs,
//   update_workout_plan_v2 (start or switch a program), reset_workout_plan, delete_user_programs, updated_calendar
//   (the current program by week), updated_current_program (start a program or phase directly),
//   delete_custom_program, dashboardv2.
// The workouts themselves, the workout library, the history of completed workouts (date_wise_workout_history), own
// workouts, custom programs and add/remove_workout_to/from_workout_plan are WorkoutHandlers' ("workouts"); this part
// reads them: a program week names workout ids of that store, completed workouts mark the weeks done, and a user's
// custom programs join the program lists. addWorkoutToPlan/removeWorkoutFromPlan below serve the catalogue programs
// for WorkoutHandlers' add/remove routes.
// Users are the shared "users" list (AuthHandlers.currentUser); this part's data is under "programs":
//   categories      program categories ({category_id, name, description, cover}); "391" holds the featured programs
//   programs        the catalogue: {program_id, post_title, post_content, covers, category_ids, is_free, coaches,
//                   phases: [{workout_plan_id, phase_title, ..., weeks: [{workout_block_id, tab_name, workouts}]}]}
//   recommendations quiz answer id -> program ids (the onboarding answers are AuthHandlers' auth.onboarding)
//   state           per user id (filled at run time): current_plan_id, the user's programs (plans), the workouts
//                   added to weeks of catalogue programs (extra_workouts), the last time one was added, and when
//                   each plan was last reset (reset_at: completed workouts before it no longer count)
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject

object ProgramHandlers {

    private val data get() = BackendServer.data

    private const val FEATURED_CATEGORY_ID = "391"
    const val CUSTOM_CATEGORY_ID = "246"
    private const val ROLLING_CATEGORY_ID = "600"
    private const val LITE_MEMBER = 4
    private const val ADD_WORKOUT_LIMIT_CODE = 805
    private const val DAY_MILLIS = 24L * 60 * 60 * 1000

    fun register(server: BackendServer) {
        for (api in listOf("dotnet", "aws")) {
            server.route("GET $api/get_home_data") { withUser(it) { user -> homeData(user) } }
            server.route("GET $api/get_recommend_program") { withUser(it) { user -> recommendPrograms(user) } }
            server.route("POST $api/get_program_list") { withUser(it) { user -> programList(user) } }
            server.route("POST $api/get_program_details") { withUser(it) { user -> programDetails(user, it) } }
            server.route("POST $api/get_user_programs") { withUser(it) { user -> success("User programs", userPrograms(user)) } }
            server.route("POST $api/update_workout_plan_v2") { withUser(it) { user -> switchProgram(user, it) } }
            server.route("POST $api/reset_workout_plan") { withUser(it) { user -> resetProgram(user, it) } }
            server.route("POST $api/delete_user_programs") { withUser(it) { user -> deleteUserProgram(user, it) } }
            server.route("POST $api/updated_calendar") { withUser(it) { user -> success("Current program", calendar(user)) } }
            server.route("POST $api/updated_current_program") { withUser(it) { user -> updateCurrentProgram(user, it) } }
            server.route("POST $api/delete_custom_program") { withUser(it) { user -> deleteCustomProgram(user, it) } }
            server.route("POST $api/dashboardv2") { withUser(it) { success("Dashboard", JsonObject().apply { addProperty("has_notification", 0) }) } }
        }
    }

    // region Data
    private fun part(): JsonObject = data.getAsJsonObject("programs") ?: JsonObject().also { data.add("programs", it) }

    private fun list(name: String): JsonArray = part().getAsJsonArray(name) ?: JsonArray().also { part().add(name, it) }

    private fun JsonObject.str(name: String): String? =
        get(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

    private fun JsonObject.arr(name: String): JsonArray = getAsJsonArray(name) ?: JsonArray().also { add(name, it) }

    private fun JsonObject.obj(name: String): JsonObject = getAsJsonObject(name) ?: JsonObject().also { add(name, it) }

    private fun JsonArray.objects(): List<JsonObject> = mapNotNull { it.takeIf { e -> e.isJsonObject }?.asJsonObject }

    /** The user's own state: current plan, programs, extra workouts, history, own workouts. */
    private fun state(user: JsonObject): JsonObject = part().obj("state").obj(user.str("id").orEmpty())

    private fun workoutStore(): JsonObject = data.getAsJsonObject("workouts") ?: JsonObject()

    private fun workoutUser(user: JsonObject): JsonObject? =
        workoutStore().getAsJsonObject("users")?.getAsJsonObject(user.str("id").orEmpty())

    /** A custom program of WorkoutHandlers' store as a catalogue program: one phase, week ids are the week index. */
    private fun customProgram(user: JsonObject, custom: JsonObject): JsonObject {
        val id = custom.str("workout_plan_id")
        return JsonObject().apply {
            addProperty("program_id", id)
            addProperty("owner_id", user.str("id"))
            addProperty("post_title", custom.str("title"))
            addProperty("post_content", custom.str("overview"))
            for (cover in listOf("cover1x1", "cover3x2", "cover4x5", "cover16x9")) addProperty(cover, custom.str("cover"))
            addProperty("experience_level", custom.str("experience_level"))
            addProperty("equipment_needed", custom.str("equipment_needed"))
            addProperty("is_free", false)
            add("category_ids", JsonArray().apply { add(JsonObject().apply { addProperty("id", CUSTOM_CATEGORY_ID); addProperty("name", "Custom") }) })
            add("phases", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("workout_plan_id", id)
                    addProperty("phase_title", custom.str("title"))
                    addProperty("program_notes", custom.str("notes"))
                    addProperty("overview", custom.str("overview"))
                    add("weeks", JsonArray().apply {
                        custom.getAsJsonArray("workout_block")?.forEachIndexed { index, week ->
                            add(JsonObject().apply {
                                addProperty("workout_block_id", index.toString())
                                addProperty("tab_name", "Week ${index + 1}")
                                add("workouts", JsonArray().apply { week.asJsonArray.forEach { w -> add(if (w.isJsonObject) w.asJsonObject.get("workout_id") else w) } })
                            })
                        }
                    })
                })
            })
        }
    }

    private fun programs(user: JsonObject): List<JsonObject> =
        list("programs").objects() + (workoutUser(user)?.getAsJsonArray("programs")?.objects()?.map { customProgram(user, it) } ?: emptyList())

    private fun program(user: JsonObject, programId: String?): JsonObject? =
        programs(user).firstOrNull { it.str("program_id") == programId }

    /** The program and phase a plan id names: a phase id, or a program id meaning its first phase. */
    private fun findPlan(user: JsonObject, planId: String?): Pair<JsonObject, JsonObject>? {
        if (planId.isNullOrBlank()) return null
        for (program in programs(user)) {
            val phases = program.arr("phases").objects()
            phases.firstOrNull { it.str("workout_plan_id") == planId }?.let { return program to it }
            if (program.str("program_id") == planId) phases.firstOrNull()?.let { return program to it }
        }
        return null
    }

    private fun workouts(user: JsonObject): List<JsonObject> =
        (workoutStore().getAsJsonArray("workouts")?.objects() ?: emptyList()) +
            (workoutUser(user)?.getAsJsonArray("own_workouts")?.objects() ?: emptyList())

    private fun workout(user: JsonObject, workoutId: String?): JsonObject? =
        workouts(user).firstOrNull { it.str("workout_id") == workoutId }

    private fun categoryIds(program: JsonObject): List<String> =
        program.arr("category_ids").objects().mapNotNull { it.str("id") }

    private fun isFree(program: JsonObject) = program.get("is_free")?.takeIf { !it.isJsonNull }?.asBoolean == true
    // endregion

    // region Replies
    private fun success(message: String, data: JsonElement?): Response = BackendServer.ok(JsonObject().apply {
        addProperty("success", 1)
        addProperty("message", message)
        add("data", data ?: JsonNull.INSTANCE)
    })

    /** success 0 with the message in a 200 reply, as the other parts do; 401 stays a 401. */
    private fun failure(status: Int, message: String): Response =
        Response(if (status == 401) 401 else 200, JsonObject().apply {
            addProperty("success", 0)
            addProperty("error_code", status)
            addProperty("message", message)
        })

    private fun withUser(request: Request, block: (JsonObject) -> Response): Response {
        val user = AuthHandlers.currentUser(request) ?: return failure(401, "Authentication failed. Login again")
        return block(user)
    }
    // endregion

    // region Home, catalogue and details
    private fun categoryItem(category: JsonObject) = JsonObject().apply {
        addProperty("category_id", category.str("category_id"))
        addProperty("name", category.str("name"))
        addProperty("description", category.str("description"))
        addProperty("cover", category.str("cover"))
    }

    private fun coaches(program: JsonObject) = program.getAsJsonArray("coaches")?.deepCopy() ?: JsonArray()

    /** A program as the lists give it (ProgramItemResponse / PreloadProgramItemResponse). */
    private fun programItem(user: JsonObject, program: JsonObject, idAsString: Boolean) = JsonObject().apply {
        val id = program.str("program_id").orEmpty()
        if (idAsString) addProperty("program_id", id) else addProperty("program_id", id.toIntOrNull())
        addProperty("post_author", program.str("post_author")?.toIntOrNull())
        addProperty("post_title", program.str("post_title"))
        addProperty("post_content", program.str("post_content"))
        add("category_ids", program.arr("category_ids").deepCopy())
        for (cover in listOf("cover1x1", "cover3x2", "cover4x5", "cover16x9")) addProperty(cover, program.str(cover))
        addProperty("experience_level", program.str("experience_level"))
        addProperty("equipment_needed", program.str("equipment_needed"))
        addProperty("number_of_weeks", program.arr("phases").objects().sumOf { it.arr("weeks").size() })
        addProperty("phases", program.arr("phases").size())
        addProperty("is_free", isFree(program))
        addProperty("is_owner", program.str("owner_id") != null && program.str("owner_id") == user.str("id"))
        add("coaches", coaches(program))
        addProperty("how_this_program_works", program.str("how_this_program_works"))
    }

    private fun homeData(user: JsonObject): Response {
        val featured = list("programs").objects().filter { FEATURED_CATEGORY_ID in categoryIds(it) }
        return success("Home data", JsonObject().apply {
            add("categories", JsonArray().apply { list("categories").objects().forEach { add(categoryItem(it)) } })
            add("featured_programs", JsonArray().apply { featured.forEach { add(programItem(user, it, idAsString = true)) } })
            // The workout library's tabs (WorkoutHandlers' store): the home screen opens the library on one of them.
            add("body_parts", workoutStore().getAsJsonArray("body_part_workouts")?.deepCopy() ?: JsonArray())
            add("exercise_styles", workoutStore().getAsJsonArray("exercise_styles")?.deepCopy() ?: JsonArray())
        })
    }

    /** From the user's onboarding answers: every program an answer recommends, in answer order. */
    private fun recommendPrograms(user: JsonObject): Response {
        val answers = data.getAsJsonObject("auth")?.getAsJsonObject("onboarding")?.getAsJsonArray(user.str("id").orEmpty())
            ?: return success("Take the quiz to get your recommended programs", JsonArray())
        val table = part().obj("recommendations")
        val ids = linkedSetOf<String>()
        answers.objects().forEach { answer ->
            answer.getAsJsonArray("answer_id")?.forEach { id -> table.getAsJsonArray(id.asString)?.forEach { ids += it.asString } }
        }
        val result = JsonArray()
        ids.mapNotNull { program(user, it) }.forEach { program ->
            result.add(JsonObject().apply {
                addProperty("ID", program.str("program_id")?.toIntOrNull())
                addProperty("post_content", program.str("post_content"))
                addProperty("plan_name", program.str("post_title"))
                addProperty("cover", program.str("cover4x5"))
                for (cover in listOf("cover3x2", "cover16x9", "cover1x1", "cover4x5")) addProperty(cover, program.str(cover))
                addProperty("free_program", isFree(program))
                addProperty("is_rolling", ROLLING_CATEGORY_ID in categoryIds(program))
            })
        }
        return success("Recommended programs", result)
    }

    private fun programList(user: JsonObject): Response = success("Programs", JsonObject().apply {
        add("categories", JsonArray().apply { list("categories").objects().forEach { add(categoryItem(it)) } })
        add("all_programs", JsonArray().apply { programs(user).forEach { add(programItem(user, it, idAsString = false)) } })
    })

    /** A workout's exercise (its prescription) with the name, image and video of the library exercise it names. */
    private fun exerciseSample(exercise: JsonObject): JsonObject {
        val library = workoutStore().getAsJsonArray("exercises")?.objects()
            ?.firstOrNull { it.str("exercise_id") == exercise.str("exercise_id") }
        fun field(name: String) = exercise.str(name) ?: library?.str(name)
        return JsonObject().apply {
            addProperty("exercise_id", exercise.str("exercise_id"))
            addProperty("exercise_name", field("exercise_name"))
            addProperty("exercise_notes", exercise.str("exercise_notes"))
            addProperty("post_image", field("post_image"))
            (exercise.getAsJsonObject("video_info") ?: library?.getAsJsonObject("video_info"))
                ?.let { add("video_info", it.deepCopy()) }
        }
    }

    private fun workoutSample(workout: JsonObject) = JsonObject().apply {
        addProperty("workout_id", workout.str("workout_id"))
        addProperty("workout_name", workout.str("workout_name"))
        addProperty("cover", workout.str("cover"))
        addProperty("workout_description", workout.str("workout_description"))
        addProperty("own_workout", workout.get("own_workout")?.takeIf { !it.isJsonNull }?.asBoolean == true)
        add("grouped_exercise_list", JsonArray().apply {
            workout.arr("exercise_list").forEach { group ->
                add(JsonArray().apply { group.asJsonArray.objects().forEach { add(exerciseSample(it)) } })
            }
        })
    }

    /** The phases (and the week samples) of a program, with the user's progress in them. */
    private fun programDetails(user: JsonObject, request: Request): Response {
        val planId = request.param("plan_id")
        val program = program(user, planId) ?: findPlan(user, planId)?.first
            ?: return failure(404, "Program not found")
        val currentPlanId = state(user).str("current_plan_id")
        val phases = program.arr("phases").objects()
        return success("Program details", JsonObject().apply {
            add("program_ids", JsonArray().apply {
                program.str("program_id")?.toIntOrNull()?.let { add(it) }
                phases.forEach { phase -> phase.str("workout_plan_id")?.toIntOrNull()?.let { add(it) } }
            })
            add("phases", JsonArray().apply {
                phases.forEach { phase ->
                    val phaseId = phase.str("workout_plan_id")
                    val weeks = phase.arr("weeks").objects()
                    val isLive = phaseId == currentPlanId
                    add(JsonObject().apply {
                        addProperty("workout_plan_id", phaseId)
                        addProperty("phase_title", phase.str("phase_title"))
                        addProperty("program_notes", phase.str("program_notes"))
                        addProperty("overview", phase.str("overview"))
                        add("workout_sample", JsonArray().apply {
                            weeks.firstOrNull()?.arr("workouts")?.forEach { id -> workout(user, id.asString)?.let { add(workoutSample(it)) } }
                        })
                        addProperty("is_completed", weeks.isNotEmpty() && weeks.all { isWeekCompleted(user, phaseId, it) })
                        addProperty("is_live", isLive)
                        addProperty("live_week_number", if (isLive) liveWeekNumber(user, phaseId, weeks).toString() else null)
                        addProperty("publish_date", phase.str("publish_date"))
                        addProperty("total_week", weeks.size)
                    })
                }
            })
            add("weeks", JsonObject().apply {
                addProperty("id", program.str("program_id"))
                addProperty("title", program.str("post_title"))
                addProperty("overview", program.str("post_content"))
                addProperty("notes", phases.firstOrNull()?.str("program_notes"))
                add("workouts_sample", JsonArray().apply {
                    phases.flatMap { it.arr("weeks").objects() }.forEachIndexed { index, week ->
                        add(JsonObject().apply {
                            addProperty("week", index + 1)
                            add("workouts_list", JsonArray().apply {
                                week.arr("workouts").forEach { id -> workout(user, id.asString)?.let { add(workoutSample(it)) } }
                            })
                        })
                    }
                })
            })
        })
    }
    // endregion

    // region The user's programs
    /** WorkoutHandlers' history of completed workouts. */
    private fun completed(user: JsonObject): List<JsonObject> = WorkoutHandlers.completedWorkouts(user).objects()

    /** A history entry for the workout (by its id or the id it was logged from) in this week of the plan. */
    private fun completedEntry(user: JsonObject, planId: String?, blockId: String?, workoutId: String?): JsonObject? {
        val resetAt = state(user).obj("reset_at").get(planId.orEmpty())?.takeIf { !it.isJsonNull }?.asLong ?: 0L
        return completed(user).firstOrNull { entry ->
            (entry.str("workout_origin_id") ?: entry.str("workout_id")) == workoutId &&
                entry.str("workout_plan_id") == planId && entry.str("workout_block_id") == blockId &&
                (entry.str("created_at_interval")?.toLongOrNull() ?: Long.MAX_VALUE) > resetAt
        }
    }

    private fun isWorkoutCompleted(user: JsonObject, planId: String?, blockId: String?, workoutId: String?) =
        completedEntry(user, planId, blockId, workoutId) != null

    private fun weekWorkoutIds(user: JsonObject, planId: String?, week: JsonObject): List<String> {
        val blockId = week.str("workout_block_id")
        val extras = state(user).obj("extra_workouts").obj(planId.orEmpty()).getAsJsonArray(blockId.orEmpty())
        return week.arr("workouts").map { it.asString } + (extras?.map { it.asString } ?: emptyList())
    }

    private fun isWeekCompleted(user: JsonObject, planId: String?, week: JsonObject): Boolean {
        val ids = weekWorkoutIds(user, planId, week)
        return ids.isNotEmpty() && ids.all { isWorkoutCompleted(user, planId, week.str("workout_block_id"), it) }
    }

    /** 1-based number of the first week not yet completed (the last week when all are done). */
    private fun liveWeekNumber(user: JsonObject, planId: String?, weeks: List<JsonObject>): Int =
        (weeks.indexOfFirst { !isWeekCompleted(user, planId, it) }.takeIf { it >= 0 } ?: weeks.lastIndex) + 1

    private fun userProgram(user: JsonObject, program: JsonObject, phase: JsonObject): JsonObject {
        val planId = phase.str("workout_plan_id")
        val weeks = phase.arr("weeks").objects()
        val all = weeks.flatMap { week -> weekWorkoutIds(user, planId, week).map { week.str("workout_block_id") to it } }
        val done = all.count { (blockId, id) -> isWorkoutCompleted(user, planId, blockId, id) }
        return JsonObject().apply {
            addProperty("plan_id", planId)
            addProperty("cover", program.str("cover16x9"))
            addProperty("program_name", program.str("post_title"))
            addProperty("phase_name", phase.str("phase_title"))
            addProperty("is_active", state(user).str("current_plan_id") == planId)
            addProperty("completion_percentage", if (all.isEmpty()) "0" else (done * 100 / all.size).toString())
            addProperty("web_link", "https://web.example/programs/${program.str("program_id")}")
            addProperty("is_custom_program", CUSTOM_CATEGORY_ID in categoryIds(program))
        }
    }

    /** The programs the user has started, as plan ids; each is shown with its phase and progress. */
    private fun userPrograms(user: JsonObject): JsonArray = JsonArray().apply {
        state(user).arr("plans").forEach { planId -> findPlan(user, planId.asString)?.let { (program, phase) -> add(userProgram(user, program, phase)) } }
    }

    private fun startPlan(user: JsonObject, planId: String?): Pair<JsonObject, JsonObject>? {
        val (program, phase) = findPlan(user, planId) ?: return null
        val phaseId = phase.str("workout_plan_id")
        val plans = state(user).arr("plans")
        if (plans.none { it.asString == phaseId }) plans.add(phaseId)
        state(user).addProperty("current_plan_id", phaseId)
        return program to phase
    }

    /** Starts (or switches to) a plan: it becomes the current program and joins the user's programs. */
    private fun switchProgram(user: JsonObject, request: Request): Response {
        val planId = request.param("workout_plan_id")
        startPlan(user, planId) ?: return failure(404, "Program not found")
        return success("Your program has been switched", userPrograms(user))
    }

    /**
     * A plan started over: the workouts added to its weeks are cleared, and the workouts completed before now no
     * longer count for it (the history itself, WorkoutHandlers', keeps them).
     */
    private fun resetProgram(user: JsonObject, request: Request): Response {
        val (_, phase) = findPlan(user, request.param("plan_id")) ?: return failure(404, "Program not found")
        val phaseId = phase.str("workout_plan_id").orEmpty()
        state(user).obj("reset_at").addProperty(phaseId, System.currentTimeMillis() / 1000)
        state(user).obj("extra_workouts").remove(phaseId)
        return success("The program has been reset", null)
    }

    private fun deleteUserProgram(user: JsonObject, request: Request): Response {
        val planId = request.param("plan_id")
        val (_, phase) = findPlan(user, planId) ?: return failure(404, "Program not found")
        val phaseId = phase.str("workout_plan_id")
        val plans = state(user).arr("plans")
        val kept = plans.filterNot { it.asString == phaseId }
        state(user).add("plans", JsonArray().apply { kept.forEach { add(it) } })
        if (state(user).str("current_plan_id") == phaseId) state(user).remove("current_plan_id")
        return success("The program has been removed", userPrograms(user))
    }

    private fun updateCurrentProgram(user: JsonObject, request: Request): Response {
        val planId = request.param("phase_id")?.takeIf { it.isNotBlank() } ?: request.param("program_id")
        startPlan(user, planId) ?: return failure(404, "Program not found")
        return success("Your program has started", calendar(user))
    }
    // endregion

    // region The current program by week
    /**
     * A week's workout without its exercises: the store names them by id only, and the app, handed a workout with
     * none, fetches it whole (get_workout_by_id; a completed one by its user_logged_workout_id).
     */
    private fun calendarWorkout(user: JsonObject, workout: JsonObject, planId: String?, blockId: String?, extra: Boolean) =
        workout.deepCopy().apply {
            remove("exercise_list")
            addProperty("workout_plan_id", planId)
            addProperty("workout_block_id", blockId)
            addProperty("is_completed", if (isWorkoutCompleted(user, planId, blockId, workout.str("workout_id"))) 1 else 0)
            addProperty("is_additional_workout", if (extra) 1 else 0)
            if (extra) addProperty("additional_plan_id", planId)
            completedEntry(user, planId, blockId, workout.str("workout_id"))
                ?.let { addProperty("user_logged_workout_id", it.str("user_logged_workout_id")) }
        }

    /** CalendarDataResponse: the current program's phase by week; all null when no program is current. */
    private fun calendar(user: JsonObject): JsonObject {
        val result = JsonObject()
        val (program, phase) = findPlan(user, state(user).str("current_plan_id"))
            ?: return result.apply { add("goal_info", JsonNull.INSTANCE); add("program_info", JsonNull.INSTANCE); add("workout_plan", JsonNull.INSTANCE) }
        val planId = phase.str("workout_plan_id")
        val weeks = phase.arr("weeks").objects()
        val live = liveWeekNumber(user, planId, weeks)
        val isRolling = ROLLING_CATEGORY_ID in categoryIds(program)
        fun goal(id: String?) = JsonObject().apply {
            addProperty("id", id)
            addProperty("title", phase.str("phase_title"))
            addProperty("program_name", program.str("post_title"))
            addProperty("cover16x9", program.str("cover16x9"))
            addProperty("is_rolling_program", isRolling)
            addProperty("workout_block_id", weeks.getOrNull(live - 1)?.str("workout_block_id"))
        }
        result.add("goal_info", goal(program.str("program_id")))
        result.add("program_info", goal(planId))
        result.add("workout_plan", JsonObject().apply {
            addProperty("root_program_id", program.str("program_id"))
            addProperty("workout_plan_id", planId)
            addProperty("total_weeks", weeks.size)
            addProperty("live_week_number", live.toString())
            add("included_workout", JsonArray().apply {
                weeks.forEachIndexed { index, week ->
                    val blockId = week.str("workout_block_id")
                    val extras = state(user).obj("extra_workouts").obj(planId.orEmpty()).getAsJsonArray(blockId.orEmpty())
                        ?.map { it.asString }.orEmpty()
                    add(JsonObject().apply {
                        addProperty("workout_block_id", blockId)
                        addProperty("is_lock", false)
                        addProperty("tab_name", week.str("tab_name") ?: "Week ${index + 1}")
                        week.str("live_start_date")?.let { addProperty("live_start_date", it) }
                        week.str("live_end_date")?.let { addProperty("live_end_date", it) }
                        add("workouts_list", JsonArray().apply {
                            week.arr("workouts").forEach { id -> workout(user, id.asString)?.let { add(calendarWorkout(user, it, planId, blockId, false)) } }
                            extras.forEach { id -> workout(user, id)?.let { add(calendarWorkout(user, it, planId, blockId, true)) } }
                        })
                    })
                }
            })
        })
        return result
    }

    /**
     * Adds a library workout to a week of the current plan. A lite member may add one a day; a second one within
     * the day is refused with error 805, which the app answers with the upgrade prompt.
     */
    fun addWorkoutToPlan(request: Request): Response? {
        val user = AuthHandlers.currentUser(request) ?: return null
        val workoutId = request.param("workout_id")
        val blockId = request.param("workout_block_id")
        val planId = request.param("workout_plan_id")
        val (_, phase) = list("programs").objects().asSequence().mapNotNull { p ->
            p.arr("phases").objects().firstOrNull { it.str("workout_plan_id") == planId }?.let { p to it }
        }.firstOrNull() ?: return null
        workout(user, workoutId) ?: return failure(404, "Workout not found")
        if (phase.arr("weeks").objects().none { it.str("workout_block_id") == blockId }) return failure(404, "Week not found")
        val now = System.currentTimeMillis()
        val last = state(user).get("last_extra_workout_at")?.takeIf { !it.isJsonNull }?.asLong
        if (user.get("user_membership")?.takeIf { !it.isJsonNull }?.asInt == LITE_MEMBER && last != null && now - last < DAY_MILLIS) {
            return failure(ADD_WORKOUT_LIMIT_CODE, "You can add one extra workout a day. Upgrade to add more.")
        }
        state(user).obj("extra_workouts").obj(phase.str("workout_plan_id").orEmpty()).arr(blockId.orEmpty()).add(workoutId)
        state(user).addProperty("last_extra_workout_at", now)
        return success("The workout has been added", null)
    }

    fun removeWorkoutFromPlan(request: Request): Response? {
        val user = AuthHandlers.currentUser(request) ?: return null
        val workoutId = request.param("workout_id")
        val blockId = request.param("workout_block_id").orEmpty()
        val planId = request.param("additional_plan_id")?.takeIf { it.isNotBlank() } ?: request.param("workout_plan_id")
        val phaseId = list("programs").objects().flatMap { it.arr("phases").objects() }
            .firstOrNull { it.str("workout_plan_id") == planId }?.str("workout_plan_id") ?: return null
        val extras = state(user).obj("extra_workouts").obj(phaseId).getAsJsonArray(blockId)
        val index = extras?.indexOfFirst { it.asString == workoutId } ?: -1
        if (index < 0) return failure(404, "Only a workout added to the week can be removed")
        extras!!.remove(index)
        return success("The workout has been removed", null)
    }
    // endregion

    // region Custom programs
    /** A custom program (WorkoutHandlers' store) deleted; it also leaves the user's programs. */
    private fun deleteCustomProgram(user: JsonObject, request: Request): Response {
        val planId = request.param("plan_id")
        val custom = workoutUser(user)?.getAsJsonArray("programs")
        val program = custom?.objects()?.firstOrNull { it.str("workout_plan_id") == planId }
            ?: return failure(404, "Only your own programs can be deleted")
        val phaseIds = listOfNotNull(planId)
        custom.remove(program)
        val plans = state(user).arr("plans").filterNot { it.asString in phaseIds }
        state(user).add("plans", JsonArray().apply { plans.forEach { add(it) } })
        if (state(user).str("current_plan_id") in phaseIds) state(user).remove("current_plan_id")
        return success("Your program has been deleted", null)
    }
    // endregion
}
