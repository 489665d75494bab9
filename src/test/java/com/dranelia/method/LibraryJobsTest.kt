package com.dranelia.method

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import backend.BackendServer
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Issue 7, library part: program overview and details, all programs, the calendar of completed workouts and the
 * workout library. Each test starts signed in from the launcher and opens its screen the way the app's screens do
 * (MainActivity.safeNavigateToId with the destination's arguments).
 */
@RunWith(RobolectricTestRunner::class)
class LibraryJobsTest {

    /** The stand-in's program and workout stores as they were before the test; put back after it. */
    private val savedStores = mutableMapOf<String, JsonObject>()

    @Before
    fun resetStandIn() {
        ShellDriver.reset()
        listOf("programs", "workouts").forEach { key ->
            BackendServer.data.getAsJsonObject(key)?.let { savedStores[key] = it.deepCopy() }
        }
    }

    @After
    fun restoreStandIn() {
        savedStores.forEach { (key, store) -> BackendServer.data.add(key, store) }
    }

    /** The seeded member's program state in the stand-in (current plan, started plans). */
    private fun programState(): JsonObject? =
        BackendServer.data.getAsJsonObject("programs")?.getAsJsonObject("state")?.getAsJsonObject("1")

    private fun open(activity: Activity, destination: Int, vararg args: Pair<String, Any?>) {
        (activity as MainActivity).safeNavigateToId(destination, bundleOf(*args))
        AppDriver.idle()
    }

    /** View a program and start it: the program becomes the current one and the app goes back home. */
    @Test
    fun viewProgramAndStartIt() {
        val activity = ShellDriver.launchSignedIn()
        open(activity, R.id.viewProgramFragment, "program_id" to "201", "ARG_PROGRAM_TAGS" to intArrayOf(ProgramTag.FREE.value))
        assertTrue(ShellDriver.shows(activity, "Strength Foundations"))
        val start = activity.getString(R.string.start_program)
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, start) })
        assertTrue(AppDriver.waitUntil(8_000) { programState()?.get("current_plan_id")?.asString == "2011" })
        // Back home once the start is through (on a busy machine this can take a while); a dialog the dashboard
        // opens at start may stand over it.
        val stack = { (activity as MainActivity).navController!!.currentBackStack.value.map { it.destination } }
        val home = AppDriver.waitUntil(20_000) {
            stack().map { it.id }.let { R.id.DashboardFragment in it && R.id.viewProgramFragment !in it }
        }
        assertTrue("back stack: ${stack().map { it.displayName }}", home)
    }

    /** A paid program viewed by a lite (non-paying) member: starting it offers the single-program paywall instead. */
    @Test
    fun paidProgramOffersSingleProgramPaywall() {
        val activity = ShellDriver.launchSignedIn { addProperty("user_membership", 4) }
        open(activity, R.id.viewProgramFragment, "program_id" to "202", "ARG_PROGRAM_TAGS" to intArrayOf(ProgramTag.NORMAL.value))
        assertTrue(ShellDriver.shows(activity, "Hypertrophy Split"))
        val start = activity.getString(R.string.start_program)
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, start) })
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.payWallFragment })
        assertTrue(programState()?.get("current_plan_id")?.asString?.startsWith("202") != true)
    }

    /** Program details sheet: the phases are tabs, and starting the second phase makes it the current plan. */
    @Test
    fun programDetailsStartsAPhase() {
        val activity = ShellDriver.launchSignedIn()
        open(activity, R.id.programDetailsBottomSheet, "program_id" to "201", "ARG_PROGRAM_NAME" to "Strength Foundations")
        // The sheet is a dialog: its content is in the dialog's own window.
        assertTrue(AppDriver.waitUntil { sheetTexts().any { it == "Phase 2" } })
        assertTrue(tapInSheet("Phase 2"))
        val startPhase2 = activity.getString(R.string.start_phase_number, "Phase 2")
        assertTrue(AppDriver.waitUntil { tapInSheet(startPhase2) })
        // Phase 1 is not completed yet, so the app recommends it first; the user starts phase 2 anyway.
        assertTrue(AppDriver.waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppDriver.waitUntil { programState()?.get("current_plan_id")?.asString == "2012" })
    }

    /** The root view of the dialog the app showed last (the details sheet, an alert). */
    private fun sheetRoot(): View? = ShadowDialog.getLatestDialog()?.window?.decorView

    private fun semanticsRoots(v: View, out: MutableList<SemanticsNode> = mutableListOf()): List<SemanticsNode> {
        if (v is RootForTest) out += v.semanticsOwner.unmergedRootSemanticsNode
        if (v is ViewGroup) (0 until v.childCount).forEach { semanticsRoots(v.getChildAt(it), out) }
        return out
    }

    private fun sheetTexts(): List<String> {
        val out = mutableListOf<String>()
        fun node(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.children.forEach(::node)
        }
        sheetRoot()?.let { root -> semanticsRoots(root).forEach(::node) }
        return out
    }

    /** Taps the clickable node (or its nearest clickable parent) showing [text] in the sheet. */
    private fun tapInSheet(text: String): Boolean {
        fun find(n: SemanticsNode): SemanticsNode? {
            if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) return n
            n.children.forEach { child -> find(child)?.let { return it } }
            return null
        }
        val root = sheetRoot() ?: return false
        for (semantics in semanticsRoots(root)) {
            var n = find(semantics)
            while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
            val action = n?.config?.getOrNull(SemanticsActions.OnClick)?.action ?: continue
            action()
            AppDriver.idle()
            return true
        }
        return false
    }

    /** All programs A to Z: every program is listed, and a tap opens its overview. */
    @Test
    fun allProgramsListsEveryProgram() {
        val activity = ShellDriver.launchSignedIn()
        open(activity, R.id.viewProgramsFragment, "switchToAllPrograms" to true)
        assertTrue(ShellDriver.shows(activity, "Strength Foundations"))
        assertTrue(ShellDriver.tap(activity, "Strength Foundations"))
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.viewProgramFragment })
    }

    /** Calendar of completed workouts: a workout done today is listed under today's date. */
    @Test
    fun calendarShowsTodaysCompletedWorkout() {
        AppDriver.host()
        val workouts = BackendServer.data.getAsJsonObject("workouts")
        val users = workouts.getAsJsonObject("users") ?: JsonObject().also { workouts.add("users", it) }
        val member = users.getAsJsonObject("1") ?: JsonObject().also { users.add("1", it) }
        val history = member.getAsJsonArray("history") ?: JsonArray().also { member.add("history", it) }
        val now = System.currentTimeMillis() / 1000
        history.add(JsonObject().apply {
            addProperty("workout_id", "101")
            addProperty("user_logged_workout_id", "9101")
            addProperty("workout_name", "Lower Body Strength")
            addProperty("workout_description", "Squat focused lower body session.")
            addProperty("created_at", "${LocalDate.now()} 09:00:00")
            addProperty("created_at_interval", now)
            add("exercise_list", JsonArray())
        })
        val activity = ShellDriver.launchSignedIn()
        open(activity, R.id.calendarFragment)
        assertTrue(ShellDriver.shows(activity, "Lower Body Strength", maxWaitMs = 8_000))
    }

    /** Workout library: the Body Part tab lists the library's workouts, and View opens one. */
    @Test
    fun workoutLibraryListsAndOpensAWorkout() {
        AppDriver.host()
        // The library files a workout under the body parts its tags name: Lower Body Strength is a legs day.
        BackendServer.data.getAsJsonObject("workouts").getAsJsonArray("workouts")
            .map { it.asJsonObject }.first { it.get("workout_id").asString == "101" }
            .add("tags", JsonArray().apply { add("1") })
        val activity = ShellDriver.launchSignedIn()
        open(activity, R.id.workoutLibraryFragment, "ARG_WORKOUT_LIBRARY_INITIAL_TAB" to "Body Part")
        assertTrue(ShellDriver.shows(activity, "Lower Body Strength", maxWaitMs = 8_000))
        // The library's own button text (WorkoutLibraryComponents), spaces and all.
        assertTrue(ShellDriver.tap(activity, "    View"))
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.start_workout_Fragment })
    }

    /** Workout library: a tag of the Body Part tab narrows the list to the workouts filed under it. */
    @Test
    fun workoutLibraryTagFiltersWorkouts() {
        AppDriver.host()
        val workouts = BackendServer.data.getAsJsonObject("workouts").getAsJsonArray("workouts").map { it.asJsonObject }
        workouts.first { it.get("workout_id").asString == "101" }.add("tags", JsonArray().apply { add("1") })
        workouts.first { it.get("workout_id").asString == "102" }.add("tags", JsonArray().apply { add("2") })
        val activity = ShellDriver.launchSignedIn()
        open(activity, R.id.workoutLibraryFragment, "ARG_WORKOUT_LIBRARY_INITIAL_TAB" to "Body Part")
        assertTrue(ShellDriver.shows(activity, "Lower Body Strength", maxWaitMs = 8_000))
        assertTrue(ShellDriver.shows(activity, "Upper Body Push and Pull"))
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, "Upper body") })
        assertTrue(AppDriver.waitUntil { AppDriver.texts(activity).none { it.contains("Lower Body Strength") } })
        assertTrue(ShellDriver.shows(activity, "Upper Body Push and Pull"))
    }

    /** Workout library, By Program tab (where a member lands): a program opens its workouts by week. */
    @Test
    fun workoutLibraryByProgramShowsWorkoutsByWeek() {
        val activity = ShellDriver.launchSignedIn()
        open(activity, R.id.workoutLibraryFragment)
        // The programs are in A-Z order: Home Conditioning comes first.
        assertTrue(ShellDriver.shows(activity, "Home Conditioning", maxWaitMs = 8_000))
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, "Home Conditioning") })
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.destination(activity) == R.id.overviewProgramFragment })
        // The week's workouts (Home Conditioning, phase 1, week 1), each with its own Add and View.
        assertTrue(ShellDriver.shows(activity, "Phase 1", maxWaitMs = 8_000))
        assertTrue(ShellDriver.shows(activity, "Upper Body Push and Pull"))
        assertTrue(ShellDriver.shows(activity, "Conditioning"))
    }

    /** Delete my custom program from its overview: after the confirmation it is gone from the stand-in. */
    @Test
    fun deleteMyCustomProgram() {
        AppDriver.host()
        val workouts = BackendServer.data.getAsJsonObject("workouts")
        val users = workouts.getAsJsonObject("users") ?: JsonObject().also { workouts.add("users", it) }
        val member = users.getAsJsonObject("1") ?: JsonObject().also { users.add("1", it) }
        val programs = member.getAsJsonArray("programs") ?: JsonArray().also { member.add("programs", it) }
        programs.add(JsonObject().apply {
            addProperty("workout_plan_id", "9001")
            addProperty("title", "My Leg Days")
            addProperty("overview", "Two leg days a week.")
            add("workout_block", JsonArray().apply { add(JsonArray().apply { add("101") }) })
        })
        val activity = ShellDriver.launchSignedIn()
        open(activity, R.id.viewProgramFragment, "program_id" to "9001", "ARG_PROGRAM_TAGS" to intArrayOf(ProgramTag.FREE.value))
        assertTrue(ShellDriver.shows(activity, "My Leg Days", maxWaitMs = 8_000))
        val delete = activity.getString(R.string.delete_program_button)
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, delete) })
        val confirm = activity.getString(R.string.delete)
        assertTrue(AppDriver.waitUntil { tapInSheet(confirm) })
        assertTrue(AppDriver.waitUntil(8_000) { programs.none { it.asJsonObject.get("workout_plan_id").asString == "9001" } })
    }

    /** Edit my custom program from its overview: the program's first step opens with its name to change. */
    @Test
    fun editMyCustomProgramOpensItsFirstStep() {
        AppDriver.host()
        val workouts = BackendServer.data.getAsJsonObject("workouts")
        val users = workouts.getAsJsonObject("users") ?: JsonObject().also { workouts.add("users", it) }
        val member = users.getAsJsonObject("1") ?: JsonObject().also { users.add("1", it) }
        val programs = member.getAsJsonArray("programs") ?: JsonArray().also { member.add("programs", it) }
        programs.add(JsonObject().apply {
            addProperty("workout_plan_id", "9002")
            addProperty("title", "My Push Days")
            addProperty("overview", "Two push days a week.")
            add("workout_block", JsonArray().apply { add(JsonArray().apply { add("102") }) })
        })
        val activity = ShellDriver.launchSignedIn()
        open(activity, R.id.viewProgramFragment, "program_id" to "9002", "ARG_PROGRAM_TAGS" to intArrayOf(ProgramTag.FREE.value))
        assertTrue(ShellDriver.shows(activity, "My Push Days", maxWaitMs = 8_000))
        val edit = activity.getString(R.string.edit_program)
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, edit) })
        // The first step is a bottom sheet (a dialog of its own) holding the program's name.
        assertTrue(AppDriver.waitUntil(8_000) { sheetViewTexts().contains("My Push Days") })
    }

    private fun sheetViewTexts(): List<String> {
        val out = mutableListOf<String>()
        fun view(v: View) {
            if (v is android.widget.TextView) out += v.text.toString()
            if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it)) }
        }
        sheetRoot()?.let(::view)
        return out
    }

    /** Create own workout: saving without a name is refused with the screen's message. */
    @Test
    fun createOwnWorkoutNeedsATitle() {
        val activity = ShellDriver.launchSignedIn()
        open(activity, R.id.createOwnWorkoutFragment)
        assertTrue(ShellDriver.shows(activity, activity.getString(R.string.create_workout)))
        val save = activity.getString(R.string.save_workout)
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, save) })
        // The message is an alert dialog: its text is in the dialog's own window.
        val missingTitle = activity.getString(R.string.missing_workout_title_message)
        assertTrue(AppDriver.waitUntil { sheetTexts().contains(missingTitle) })
        assertEquals(R.id.createOwnWorkoutFragment, ShellDriver.destination(activity))
    }
}
