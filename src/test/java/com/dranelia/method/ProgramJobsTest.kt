package com.dranelia.method

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.dranelia.method.data.local.DraneliaDatabase
import com.dranelia.method.data.local.entities.MinimalProgramEntity
import com.dranelia.method.data.local.entities.ProgramCategoryEntity
import com.dranelia.method.ui.subscription.PayWallFragment
import com.dranelia.method.ui.subscription.model.ScreenshotState
import com.dranelia.method.ui.viewProgram.programDetails.ProgramDetailsViewModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Programs: the workouts tab (current program by week, extra workouts), the my-programs sheet, the discover
 * sections, programs by category, all programs A to Z and a single program's paywall. Each test starts signed in
 * from the launcher; the workouts tab is the dashboard's first tab. The stand-in's program state for the seeded
 * member is reset before each test.
 */
@RunWith(RobolectricTestRunner::class)
class ProgramJobsTest {

    @Before
    fun resetStandIn() {
        ShellDriver.reset()
        AppDriver.host()
        programs().add("state", JsonObject())
        BackendServer.data.getAsJsonObject("auth")?.getAsJsonObject("onboarding")?.remove(MEMBER_ID)
        BackendServer.data.getAsJsonObject("workouts").getAsJsonObject("users")?.remove(MEMBER_ID)
    }

    private fun programs(): JsonObject = BackendServer.data.getAsJsonObject("programs")

    /** The seeded member's program state in the stand-in. */
    private fun state(): JsonObject = programs().getAsJsonObject("state").let { all ->
        all.getAsJsonObject(MEMBER_ID) ?: JsonObject().also { all.add(MEMBER_ID, it) }
    }

    /** The member has started [plans] (phase ids); [current] is the current program. */
    private fun startPrograms(current: String, vararg plans: String) {
        state().addProperty("current_plan_id", current)
        state().add("plans", JsonArray().apply { plans.forEach { add(it) } })
    }

    /** Workouts the member added to a week of a plan. */
    private fun extraWorkouts(planId: String, blockId: String): List<String> =
        state().getAsJsonObject("extra_workouts")?.getAsJsonObject(planId)?.getAsJsonArray(blockId)
            ?.map { it.asString }.orEmpty()

    /** The workouts tab shows the current program and the workouts of its live week. */
    @Test
    fun workoutsTabShowsCurrentProgramByWeek() {
        startPrograms("2011", "2011")
        val activity = ShellDriver.launchSignedIn()
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.DashboardFragment })
        assertTrue(ShellDriver.shows(activity, "Strength Foundations", maxWaitMs = 8_000))
        assertTrue(ShellDriver.shows(activity, "Lower Body Strength"))
        assertTrue(ShellDriver.shows(activity, "Upper Body Push and Pull"))
    }

    /**
     * This week's completed workout, tapped on the workouts tab, opens the completed-workout screen with its logged
     * exercises (the screen fetches it from the workouts store, get_workout_by_id).
     */
    @Test
    fun workoutsTabOpensThisWeeksCompletedWorkout() {
        startPrograms("2011", "2011")
        // Upper Body Push and Pull done in week 1, as the history (WorkoutHandlers') keeps it.
        BackendServer.data.getAsJsonObject("workouts").getAsJsonObject("users").add(MEMBER_ID, JsonObject().apply {
            add("history", JsonArray().apply {
                add(JsonParser.parseString(
                    """{"workout_id": "9001", "user_logged_workout_id": "9001", "workout_origin_id": "102",
                        "workout_name": "Upper Body Push and Pull", "is_completed": 1,
                        "workout_plan_id": "2011", "workout_block_id": "20111",
                        "created_at_interval": ${System.currentTimeMillis() / 1000},
                        "exercise_list": [[{"exercise_id": 5, "exercise_name": "A1.Barbell Bench Press",
                          "exercise_type": "sets", "total_sets": "1",
                          "exercise_sets": [{"set_no": "1", "set_code": "1", "total_reps": "5", "total_weights": "80"}]}]]}"""
                ))
            })
        })
        val activity = ShellDriver.launchSignedIn()
        assertTrue(ShellDriver.shows(activity, "Upper Body Push and Pull", maxWaitMs = 8_000))
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, "Upper Body Push and Pull") })
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.destination(activity) == R.id.completedWorkoutFragment })
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
    }

    /**
     * Add an extra workout to this week from the library, then remove it as the workout screen does (it hands the
     * removal back to the workouts tab through the "start_workout_fragment_result" fragment result).
     */
    @Test
    fun addExtraWorkoutToThisWeekThenRemoveIt() {
        startPrograms("2011", "2011")
        // The library files a workout under the body parts its tags name: Lower Body Strength is a legs day.
        BackendServer.data.getAsJsonObject("workouts").getAsJsonArray("workouts")
            .map { it.asJsonObject }.first { it.get("workout_id").asString == "101" }
            .add("tags", JsonArray().apply { add("1") })
        val activity = ShellDriver.launchSignedIn()
        assertTrue(ShellDriver.shows(activity, "Lower Body Strength", maxWaitMs = 8_000))
        val addExtra = activity.getString(R.string.add_extra_workout)
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, addExtra) })
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.workoutLibraryFragment })
        // A member lands on the By Program tab; the workouts are under the others.
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.tap(activity, "Body Part") })
        // The library's own button text (WorkoutLibraryComponents), spaces and all.
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.tap(activity, "    Add") })
        assertTrue(AppDriver.waitUntil(8_000) { extraWorkouts("2011", "20111").isNotEmpty() })
        val added = extraWorkouts("2011", "20111").first()

        (activity as MainActivity).supportFragmentManager.setFragmentResult(
            "start_workout_fragment_result",
            bundleOf(
                "remove_extra_workout_bundle_key_plan_id" to "2011",
                "remove_extra_workout_bundle_key_additional_plan_id" to "2011",
                "remove_extra_workout_bundle_key_workout_block_id" to "20111",
                "remove_extra_workout_bundle_key_workout_id" to added,
                "remove_extra_workout_bundle_key_workout_name" to "Extra workout",
            )
        )
        assertTrue(AppDriver.waitUntil(8_000) { extraWorkouts("2011", "20111").isEmpty() })
    }

    /**
     * Daily limit: a lite member who already added an extra workout today is refused the next one by the stand-in
     * (805), and the workouts tab answers with the upgrade prompt, whose Upgrade opens the paywall.
     */
    @Test
    fun dailyLimitOnExtraWorkoutsLeadsToUpgradePrompt() {
        startPrograms("2011", "2011")
        state().addProperty("last_extra_workout_at", System.currentTimeMillis())
        BackendServer.data.getAsJsonObject("workouts").getAsJsonArray("workouts")
            .map { it.asJsonObject }.first { it.get("workout_id").asString == "101" }
            .add("tags", JsonArray().apply { add("1") })
        val activity = ShellDriver.launchSignedIn { addProperty("user_membership", 4) }
        // A lite member may be shown the paywall first: "Not now" leads back to the workouts tab.
        assertTrue(AppDriver.waitUntil(12_000) {
            if (ShellDriver.destination(activity) == R.id.payWallFragment) ShellDriver.tap(activity, "Not now")
            AppDriver.texts(activity).any { it.contains("Lower Body Strength") }
        })
        val addExtra = activity.getString(R.string.add_extra_workout)
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, addExtra) })
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.workoutLibraryFragment })
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.tap(activity, "Body Part") })
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.tap(activity, "    Add") })
        // A lite member confirms the day's one extra workout first.
        assertTrue(AppDriver.waitUntil { Screens.tap(activity, activity.getString(R.string.add)) })
        assertTrue(AppDriver.waitUntil(8_000) { AppDriver.windowTexts().any { it.contains("Upgrade to add more") } })
        assertTrue(extraWorkouts("2011", "20111").isEmpty())
        // The prompt's Upgrade leads to the paywall.
        assertTrue(Screens.tap(activity, activity.getString(R.string.upgrade)))
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.destination(activity) == R.id.payWallFragment })
    }

    /** My programs sheet (tap the current program): tapping another started program switches to it. */
    @Test
    fun myProgramsSheetSwitchesProgram() {
        startPrograms("2011", "2011", "2031")
        val activity = ShellDriver.launchSignedIn()
        assertTrue(ShellDriver.shows(activity, "Strength Foundations", maxWaitMs = 8_000))
        assertTrue(AppDriver.waitUntil { Screens.tap(activity, "Strength Foundations") })
        assertTrue(AppDriver.waitUntil(8_000) { AppDriver.windowTexts().contains(activity.getString(R.string.my_programs)) })
        assertTrue(AppDriver.waitUntil(8_000) { Screens.tap(activity, "Home Conditioning") })
        assertTrue(AppDriver.waitUntil(8_000) { state().get("current_plan_id")?.asString == "2031" })
        assertTrue(ShellDriver.shows(activity, "Home Conditioning", maxWaitMs = 8_000))
    }

    /** A program started from its own screen: back home, the workouts tab shows it instead of the program before. */
    @Test
    fun programStartedFromItsScreenShowsOnWorkoutsTab() {
        startPrograms("2021", "2021")
        val activity = ShellDriver.launchSignedIn()
        assertTrue(ShellDriver.shows(activity, "Hypertrophy Split", maxWaitMs = 8_000))
        ShellDriver.open(activity, R.id.viewProgramFragment, "program_id" to "203")
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.tap(activity, activity.getString(R.string.start_program)) })
        assertTrue(AppDriver.waitUntil(8_000) { state().get("current_plan_id")?.asString == "2031" })
        val shown = AppDriver.waitUntil(20_000) {
            ShellDriver.destination(activity) == R.id.DashboardFragment &&
                AppDriver.texts(activity).let { texts -> texts.any { "Home Conditioning" in it } && texts.none { "Hypertrophy Split" in it } }
        }
        assertTrue("shown: ${AppDriver.texts(activity)}", shown)
    }

    /**
     * With no current program, a workout added from the library can't go anywhere: the workouts tab says so and
     * still offers a program to choose, not a card that keeps loading.
     */
    @Test
    fun workoutAddedWithNoCurrentProgramLeavesTheTabUsable() {
        BackendServer.data.getAsJsonObject("workouts").getAsJsonArray("workouts")
            .map { it.asJsonObject }.first { it.get("workout_id").asString == "101" }
            .add("tags", JsonArray().apply { add("1") })
        val activity = ShellDriver.launchSignedIn()
        val choose = activity.getString(R.string.choose_a_program_below)
        assertTrue(ShellDriver.shows(activity, choose, maxWaitMs = 8_000))
        ShellDriver.open(activity, R.id.workoutLibraryFragment, "ARG_WORKOUT_LIBRARY_INITIAL_TAB" to "Body Part")
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.tap(activity, "    Add") })
        val failed = activity.getString(R.string.workouts_home_failed_to_add_workout_to_current_program)
        assertTrue(ShellDriver.shows(activity, failed, maxWaitMs = 8_000))
        assertTrue(AppDriver.texts(activity).toString(), ShellDriver.shows(activity, choose, maxWaitMs = 8_000))
    }

    /** All programs, A to Z: a program named in lower case is listed under its letter, not after every letter. */
    @Test
    fun allProgramsListsALowerCaseNameUnderItsLetter() {
        val list = programs().getAsJsonArray("programs")
        list.add(JsonObject().apply {
            addProperty("program_id", "205")
            addProperty("post_title", "core circuit")
        })
        try {
            val activity = ShellDriver.launchSignedIn()
            ShellDriver.open(activity, R.id.viewProgramsFragment, "switchToAllPrograms" to true)
            // C, core circuit, H, Home Conditioning, Hypertrophy Split, S, ...
            val underC = AppDriver.waitUntil(8_000) {
                AppDriver.texts(activity).let { texts ->
                    val at = texts.indexOf("core circuit")
                    at >= 0 && texts.subList(0, at).none { it == "Home Conditioning" }
                }
            }
            assertTrue(AppDriver.texts(activity).toString(), underC)
        } finally {
            list.remove(list.size() - 1)
        }
    }

    /**
     * The paywall of a single program captures the program's details for its pages: when the details fail to load
     * (a program the server no longer has), the capture still ends instead of waiting for ever.
     */
    @Test
    fun paywallCaptureEndsWhenProgramDetailsFailToLoad() {
        val activity = ShellDriver.launchSignedIn { addProperty("user_membership", 4) }
        // The bundle the program screen passes (PayWallFragment.getSingleProgramBundle).
        ShellDriver.open(activity, R.id.payWallFragment, "KEY_BUNDLE_SINGLE_PROGRAM" to """{"planIds":["9999"],"planName":"Gone"}""")
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.destination(activity) == R.id.payWallFragment })
        val paywall = ShellDriver.fragments(activity).first { it is PayWallFragment }
        val details = ViewModelProvider(paywall)[ProgramDetailsViewModel::class.java]
        val ended = AppDriver.waitUntil(10_000) {
            details.screenshotState.value.let { it is ScreenshotState.Success || it == ScreenshotState.Failure }
        }
        assertTrue("screenshot: ${details.screenshotState.value}", ended)
    }

    /** Opens the my programs sheet from the current program [current] and turns on its edit mode. */
    private fun openMyProgramsInEditMode(activity: Activity, current: String) {
        assertTrue(ShellDriver.shows(activity, current, maxWaitMs = 8_000))
        assertTrue(AppDriver.waitUntil { Screens.tap(activity, current) })
        assertTrue(AppDriver.waitUntil(8_000) { AppDriver.windowTexts().contains(activity.getString(R.string.my_programs)) })
        // A tap while the sheet still opens can go unheard: tap Edit until the sheet is in edit mode (Done).
        val done = activity.getString(R.string.done)
        assertTrue(AppDriver.waitUntil(8_000) {
            AppDriver.windowTexts().contains(done) || Screens.tap(activity, activity.getString(R.string.edit)) && false
        })
    }

    /** My programs sheet: reset a program (after the confirmation) clears the workouts added to its weeks. */
    @Test
    fun myProgramsSheetResetsProgram() {
        startPrograms("2011", "2011", "2031")
        state().add("extra_workouts", JsonObject().apply {
            add("2011", JsonObject().apply { add("20111", JsonArray().apply { add("102") }) })
        })
        val activity = ShellDriver.launchSignedIn()
        openMyProgramsInEditMode(activity, "Strength Foundations")
        // The row's icon buttons, in order: share, delete, reset.
        assertTrue(AppDriver.waitUntil { Screens.tapRowButton("Strength Foundations", fromEnd = 0) })
        assertTrue(AppDriver.waitUntil { Screens.tap(activity, activity.getString(R.string.reset)) })
        assertTrue(AppDriver.waitUntil(8_000) { state().getAsJsonObject("reset_at")?.has("2011") == true })
        assertTrue(extraWorkouts("2011", "20111").isEmpty())
    }

    /** My programs sheet: delete a program (after the confirmation) takes it off the member's programs. */
    @Test
    fun myProgramsSheetDeletesProgram() {
        startPrograms("2011", "2011", "2031")
        val activity = ShellDriver.launchSignedIn()
        openMyProgramsInEditMode(activity, "Strength Foundations")
        assertTrue(AppDriver.waitUntil { Screens.tapRowButton("Home Conditioning", fromEnd = 1) })
        assertTrue(AppDriver.waitUntil { Screens.tap(activity, activity.getString(R.string.remove)) })
        assertTrue(AppDriver.waitUntil(8_000) { state().getAsJsonArray("plans").none { it.asString == "2031" } })
        assertEquals("2011", state().get("current_plan_id")?.asString)
    }

    /** My programs sheet: share a program's link starts the share intent with the link. */
    @Test
    fun myProgramsSheetSharesProgramLink() {
        startPrograms("2011", "2011")
        val activity = ShellDriver.launchSignedIn()
        openMyProgramsInEditMode(activity, "Strength Foundations")
        assertTrue(AppDriver.waitUntil { Screens.tapRowButton("Strength Foundations", fromEnd = 2) })
        // The share sheet (a chooser) wraps the text intent carrying the program's link.
        val started = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        @Suppress("DEPRECATION")
        val shared = started?.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)
        assertEquals("https://web.example/programs/201", shared?.getStringExtra(android.content.Intent.EXTRA_TEXT))
    }

    /** Discover: after the quiz the recommended program is listed, next to the featured programs. */
    @Test
    fun discoverShowsRecommendedAndFeaturedPrograms() {
        val onboarding = BackendServer.data.getAsJsonObject("auth").let { auth ->
            auth.getAsJsonObject("onboarding") ?: JsonObject().also { auth.add("onboarding", it) }
        }
        // Answer 12 recommends Home Conditioning (programs.recommendations in seed.json).
        onboarding.add(MEMBER_ID, JsonArray().apply {
            add(JsonObject().apply { addProperty("question_id", 1); add("answer_id", JsonArray().apply { add(12) }) })
        })
        val activity = ShellDriver.launchSignedIn { addProperty("has_completed_onboarding", true) }
        assertTrue(scrollsThrough(activity, "Home Conditioning", "Hypertrophy Split"))
    }

    /**
     * Swipes the screen's list down, as a user reading it does, from its top to its end and again while it loads;
     * true once each of [texts] has shown.
     */
    private fun scrollsThrough(activity: Activity, vararg texts: String, maxWaitMs: Long = 10_000): Boolean {
        val seen = mutableSetOf<String>()
        return AppDriver.waitUntil(maxWaitMs) {
            AppDriver.texts(activity).forEach { shown -> texts.filterTo(seen) { shown.contains(it) } }
            if (seen.size < texts.size) verticalList(activity)?.let { list ->
                val range = list.config[SemanticsProperties.VerticalScrollAxisRange]
                // at its end, back to the top
                val by = if (range.value() >= range.maxValue()) -range.maxValue() else 300f
                list.config[SemanticsActions.ScrollBy].action?.invoke(0f, by)
            }
            seen.size == texts.size
        }
    }

    /** The outermost vertically scrolling Compose node shown on [activity]. */
    private fun verticalList(activity: Activity): SemanticsNode? {
        fun node(n: SemanticsNode): SemanticsNode? {
            if (n.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null &&
                n.config.getOrNull(SemanticsActions.ScrollBy) != null
            ) return n
            n.children.forEach { child -> node(child)?.let { return it } }
            return null
        }
        fun view(v: View): SemanticsNode? {
            if (!v.isShown) return null
            if (v is RootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)?.let { return it }
            if (v is ViewGroup) (0 until v.childCount).forEach { i -> view(v.getChildAt(i))?.let { return it } }
            return null
        }
        return view(activity.window.decorView)
    }

    /** Programs by category: the category's programs only. */
    @Test
    fun programsByCategoryListsItsPrograms() {
        val activity = ShellDriver.launchSignedIn()
        (activity as MainActivity).safeNavigateToId(
            R.id.programsByCategoryFragment,
            bundleOf("category_id" to "11", "SCREEN_TITLE" to "Strength")
        )
        AppDriver.idle()
        assertTrue(ShellDriver.shows(activity, "Strength Foundations", maxWaitMs = 8_000))
        assertEquals(false, AppDriver.texts(activity).any { it.contains("Hypertrophy Split") })
    }

    /** The program store keeps a program added twice: the second add is ignored, and a list holding it is refused whole. */
    @Test
    fun minimalProgramAddedTwiceKeepsTheFirst() {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<App>(), DraneliaDatabase::class.java).build()
        val dao = db.getMinimalProgramDao()
        runBlocking {
            dao.addEntity(MinimalProgramEntity("7", name = "Strength Foundations"))
            assertEquals(-1L, dao.addEntity(MinimalProgramEntity("7", name = "Other")))
            assertTrue(runCatching { dao.insertAllEntities(listOf(MinimalProgramEntity("8"), MinimalProgramEntity("7"))) }.isFailure)
            assertEquals(listOf("Strength Foundations"), dao.getAllEntities().first().map { it.name })
        }
        db.close()
    }

    /** A category is found by its id written in other letter case, as the category store compares ids. */
    @Test
    fun programCategoryFoundByItsIdInOtherCase() {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<App>(), DraneliaDatabase::class.java).build()
        val dao = db.getProgramCategoriesDao()
        runBlocking {
            dao.insertAllCategories(listOf(ProgramCategoryEntity("strength", "Strength")))
            assertEquals("Strength", dao.getCategoryById("Strength").first()?.name)
        }
        db.close()
    }

    /**
     * Event ribbon: an announcement in get_config that runs today shows on the workouts tab; a tap opens the program
     * it announces.
     */
    @Test
    fun announcementRibbonOpensItsProgram() {
        val config = BackendServer.data.getAsJsonObject("shell").getAsJsonObject("config")
        val before = config.get("announcement")
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'")
        val now = ZonedDateTime.now(ZoneOffset.UTC)
        config.add("announcement", JsonObject().apply {
            addProperty("program_id", "204")
            addProperty("title", "Team Challenge is live")
            addProperty("highlight", "Join now")
            addProperty("start_date", now.minusDays(1).format(format))
            // The app reads the time of day as "${LocalDateTime.now()}Z" with six fraction digits taken as
            // milliseconds: a device's clock gives three, this JVM's up to nine (up to 11.6 days later), so the
            // announcement runs for a month.
            addProperty("end_date", now.plusDays(30).format(format))
        })
        try {
            val activity = ShellDriver.launchSignedIn()
            assertTrue(ShellDriver.shows(activity, "Team Challenge is live", maxWaitMs = 8_000))
            assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, "Team Challenge is live Join now") })
            assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.destination(activity) == R.id.viewProgramFragment })
        } finally {
            config.add("announcement", before)
        }
    }

    /** A limited-time offer in get_config opens its screen on the dashboard; claiming it opens the paywall. */
    @Test
    fun limitedTimeOfferLeadsToPaywall() {
        val config = BackendServer.data.getAsJsonObject("shell").getAsJsonObject("config")
        val before = config.get("offer_details")
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val now = ZonedDateTime.now(ZoneOffset.UTC)
        config.add("offer_details", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("minimum_version", 1)
                addProperty("title", "Summer Sale")
                addProperty("discount", "40%")
                addProperty("start_date", now.minusDays(1).format(format))
                addProperty("end_date", now.plusDays(30).format(format))
                addProperty("start_countdown_date", now.minusDays(1).format(format))
                add("custom_data", JsonObject().apply {
                    add("view_offer_screen", JsonObject().apply {
                        addProperty("title", "Summer Sale")
                        addProperty("discount", "40%")
                        addProperty("description", "All programs for less this summer.")
                    })
                })
            })
        })
        try {
            // Yearly and lifetime members are not offered the sale: a monthly member is.
            val activity = ShellDriver.launchSignedIn { addProperty("user_membership", 0) }
            assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.destination(activity) == R.id.viewOfferFragment })
            assertTrue(ShellDriver.shows(activity, "All programs for less this summer.", maxWaitMs = 8_000))
            assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, activity.getString(R.string.view_offer)) })
            assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.destination(activity) == R.id.payWallFragment })
        } finally {
            config.add("offer_details", before)
        }
    }

    /** Every window's Compose tree and views: a modal bottom sheet is a window of its own. */
    private object Screens {
        fun roots(): List<View> = AppDriver.allWindows()

        /**
         * Taps a button of the row showing [text] in the topmost window: the row's own clickable children that show
         * no text (icon buttons), counted [fromEnd] from the last.
         */
        fun tapRowButton(text: String, fromEnd: Int): Boolean {
            fun find(n: SemanticsNode): SemanticsNode? {
                if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) return n
                n.children.forEach { child -> find(child)?.let { return it } }
                return null
            }
            fun buttons(n: SemanticsNode, out: MutableList<SemanticsNode> = mutableListOf()): List<SemanticsNode> {
                if (n.config.getOrNull(SemanticsActions.OnClick) != null &&
                    n.config.getOrNull(SemanticsProperties.Text) == null
                ) out += n
                n.children.forEach { buttons(it, out) }
                return out
            }
            for (v in roots().asReversed()) {
                if (!v.isShown) continue
                val roots = mutableListOf<SemanticsNode>()
                fun collect(w: View) {
                    if (w is RootForTest) roots += w.semanticsOwner.unmergedRootSemanticsNode
                    if (w is ViewGroup) (0 until w.childCount).forEach { collect(w.getChildAt(it)) }
                }
                collect(v)
                for (root in roots) {
                    var row = find(root)
                    while (row != null && row.config.getOrNull(SemanticsActions.OnClick) == null) row = row.parent
                    val inRow = row?.children?.flatMap { buttons(it) } ?: continue
                    val button = inRow.getOrNull(inRow.size - 1 - fromEnd) ?: return false
                    button.config[SemanticsActions.OnClick].action?.invoke()
                    AppDriver.idle()
                    return true
                }
            }
            return false
        }

        /** Taps [text] in the topmost window that shows it (a sheet before the activity under it). */
        fun tap(activity: Activity, text: String): Boolean {
            fun clickable(node: SemanticsNode?): SemanticsNode? {
                var n = node
                while (n != null) {
                    if (n.config.getOrNull(SemanticsActions.OnClick) != null) return n
                    n = n.parent
                }
                return null
            }
            fun find(n: SemanticsNode): SemanticsNode? {
                if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) return n
                n.children.forEach { child -> find(child)?.let { return it } }
                return null
            }
            fun view(v: View): Boolean {
                if (!v.isShown) return false
                if (v is RootForTest) {
                    val action = clickable(find(v.semanticsOwner.unmergedRootSemanticsNode))
                        ?.config?.getOrNull(SemanticsActions.OnClick)?.action
                    if (action != null) {
                        action()
                        return true
                    }
                }
                if (v is TextView && v.text.toString() == text) return v.performClick()
                if (v is ViewGroup) (0 until v.childCount).forEach { if (view(v.getChildAt(it))) return true }
                return false
            }
            val windows = roots().ifEmpty { listOf(activity.window.decorView) }
            val done = windows.asReversed().any { view(it) }
            AppDriver.idle()
            return done
        }
    }

    private companion object {
        const val MEMBER_ID = "1"
    }
}
