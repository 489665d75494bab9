package com.dranelia.method

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import backend.BackendServer
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.model.GeneralWorkout
import com.dranelia.method.model.OwnWorkoutDraft
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Duration
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The program library: program overview and details, all programs, the calendar of completed workouts and the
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

    /** View a program and start it: the program becomes the current one and the app goes back home. */
    @Test
    fun viewProgramAndStartIt() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.viewProgramFragment, "program_id" to "201", "ARG_PROGRAM_TAGS" to intArrayOf(ProgramTag.FREE.value))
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
        ShellDriver.open(activity, R.id.viewProgramFragment, "program_id" to "202", "ARG_PROGRAM_TAGS" to intArrayOf(ProgramTag.NORMAL.value))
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
        ShellDriver.open(activity, R.id.programDetailsBottomSheet, "program_id" to "201", "ARG_PROGRAM_NAME" to "Strength Foundations")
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
        val root = sheetRoot() ?: return false
        return tapFirst(semanticsRoots(root)) { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
    }

    /** Taps, in the first of [roots] that holds one, the first node that [matches] (or its nearest clickable parent). */
    private fun tapFirst(roots: List<SemanticsNode>, matches: (SemanticsNode) -> Boolean): Boolean {
        fun find(n: SemanticsNode): SemanticsNode? {
            if (matches(n)) return n
            n.children.forEach { child -> find(child)?.let { return it } }
            return null
        }
        for (root in roots) {
            var n = find(root)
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
        ShellDriver.open(activity, R.id.viewProgramsFragment, "switchToAllPrograms" to true)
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
        ShellDriver.open(activity, R.id.calendarFragment)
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
        ShellDriver.open(activity, R.id.workoutLibraryFragment, "ARG_WORKOUT_LIBRARY_INITIAL_TAB" to "Body Part")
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
        ShellDriver.open(activity, R.id.workoutLibraryFragment, "ARG_WORKOUT_LIBRARY_INITIAL_TAB" to "Body Part")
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
        ShellDriver.open(activity, R.id.workoutLibraryFragment)
        // The programs are in A-Z order: Home Conditioning comes first.
        assertTrue(ShellDriver.shows(activity, "Home Conditioning", maxWaitMs = 8_000))
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, "Home Conditioning") })
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.destination(activity) == R.id.overviewProgramFragment })
        // The week's workouts (Home Conditioning, phase 1, week 1), each with its own Add and View.
        assertTrue(ShellDriver.shows(activity, "Phase 1", maxWaitMs = 8_000))
        assertTrue(ShellDriver.shows(activity, "Upper Body Push and Pull"))
        assertTrue(ShellDriver.shows(activity, "Conditioning"))
    }

    /** Workout library, By Program tab: a program's phase without a title or weeks yet gets its number as its tab. */
    @Test
    fun workoutLibraryByProgramNumbersAnUntitledPhase() {
        BackendServer.data.getAsJsonObject("programs").getAsJsonArray("programs").map { it.asJsonObject }
            .first { it.get("post_title").asString == "Home Conditioning" }
            .getAsJsonArray("phases")[0].asJsonObject.apply {
                addProperty("phase_title", "")
                add("weeks", JsonArray())
            }
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.workoutLibraryFragment)
        assertTrue(ShellDriver.shows(activity, "Home Conditioning", maxWaitMs = 8_000))
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, "Home Conditioning") })
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.destination(activity) == R.id.overviewProgramFragment })
        assertTrue(AppDriver.texts(activity).toString(), ShellDriver.shows(activity, "Phase 1", maxWaitMs = 8_000))
        assertTrue(AppDriver.texts(activity).toString(), AppDriver.texts(activity).none { it.contains("Phase 2") })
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
        ShellDriver.open(activity, R.id.viewProgramFragment, "program_id" to "9001", "ARG_PROGRAM_TAGS" to intArrayOf(ProgramTag.FREE.value))
        assertTrue(ShellDriver.shows(activity, "My Leg Days", maxWaitMs = 8_000))
        val delete = activity.getString(R.string.delete_program_button)
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, delete) })
        val confirm = activity.getString(R.string.delete)
        assertTrue(AppDriver.waitUntil { tapInSheet(confirm) })
        assertTrue(AppDriver.waitUntil(8_000) { programs.none { it.asJsonObject.get("workout_plan_id").asString == "9001" } })
    }

    /**
     * Edit my custom program from its overview, through both steps: the first step holds the program's name (changed
     * here), the second its weeks; a workout from the library joins the week and "Edit program" saves it
     * (add_workout_in_week).
     */
    @Test
    fun editMyCustomProgramThroughBothSteps() {
        AppDriver.host()
        tagLowerBodyStrengthAsLegs()
        val programs = customPrograms()
        programs.add(JsonObject().apply {
            addProperty("workout_plan_id", "9002")
            addProperty("title", "My Push Days")
            addProperty("overview", "Two push days a week.")
            add("workout_block", JsonArray().apply { add(JsonArray().apply { add("102") }) })
        })
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.viewProgramFragment, "program_id" to "9002", "ARG_PROGRAM_TAGS" to intArrayOf(ProgramTag.FREE.value))
        assertTrue(ShellDriver.shows(activity, "My Push Days", maxWaitMs = 8_000))
        val edit = activity.getString(R.string.edit_program)
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, edit) })
        // The first step is a bottom sheet (a dialog of its own) holding the program's name.
        assertTrue(AppDriver.waitUntil(8_000) { sheetViewTexts().contains("My Push Days") })
        // Its labels name the fields: the program's name, overview and notes.
        assertTrue(sheetViewTexts().containsAll(listOf(R.string.program_name, R.string.program_overview, R.string.notes).map { activity.getString(it) }))
        assertTrue(sheetViewTexts().none { it in listOf("Title", "Label overview", "Label notes") })
        AppDriver.assertUsableByTouch(view<EditText>(activity, R.id.edit_own_title)!!)
        view<EditText>(activity, R.id.edit_own_title)!!.setText("My Push and Legs Days")
        view<View>(activity, R.id.next_button)!!.performClick()
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.destination(activity) == R.id.createEditCustomProgram })
        addLowerBodyStrengthFromTheLibrary(activity)
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, edit) })
        val program = programs.map { it.asJsonObject }.first { it.get("workout_plan_id").asString == "9002" }
        assertTrue(AppDriver.waitUntil(10_000) { program.get("title").asString == "My Push and Legs Days" })
        assertEquals(listOf(listOf("102", "101")), weeks(program))
        // Saved: the second step closes.
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.destination(activity) != R.id.createEditCustomProgram })
    }

    /**
     * Create a custom program in two steps: the first step (from all programs' +) names it and picks its weeks, the
     * second fills the week from the workout library; saving creates it (create_workout_plan) and "Yes" starts it
     * (update_workout_plan_v2).
     */
    @Test
    fun createCustomProgramInTwoStepsAndStartIt() {
        val (_, planId) = createAndStartMyStrengthBlock()
        val program = customPrograms().map { it.asJsonObject }.first { it.get("workout_plan_id").asString == planId }
        assertEquals(listOf(listOf("101")), weeks(program))
    }

    /** A custom program just created and started opens with Edit and Delete; Edit opens its two steps with its week. */
    @Test
    fun customProgramJustCreatedOpensWithEditAndDelete() {
        val (activity, planId) = createAndStartMyStrengthBlock()
        ShellDriver.open(activity, R.id.viewProgramFragment, "program_id" to planId)
        assertTrue(ShellDriver.shows(activity, activity.getString(R.string.delete_program_button), maxWaitMs = 8_000))
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, activity.getString(R.string.edit_program)) })
        assertTrue(AppDriver.waitUntil(8_000) { sheetViewTexts().contains("My Strength Block") })
        view<View>(activity, R.id.next_button)!!.performClick()
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.destination(activity) == R.id.createEditCustomProgram })
        assertTrue(ShellDriver.shows(activity, "Lower Body Strength", maxWaitMs = 8_000))
        // The week's rows read as plain labels.
        val rows = AppDriver.textsOf(listOf(view<View>(activity, R.id.rv_workouts_each_week)!!))
        assertTrue(activity.getString(R.string.workout_overview) in rows && rows.none { it == "Index" || it == "Description" })
    }

    /**
     * Signed in from the launcher, creates "My Strength Block" (one week: Lower Body Strength) from all programs' + and
     * starts it; the screen and, once the stand-in holds it as the current program, its plan id.
     */
    private fun createAndStartMyStrengthBlock(): Pair<Activity, String> {
        val activity = myStrengthBlockAtStepTwo()
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, "Create own program") })
        // Created: the app offers to start it.
        val yes = activity.getString(R.string.yes)
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.tap(activity, yes) })
        val planId = customPrograms().map { it.asJsonObject }.first { it.get("title").asString == "My Strength Block" }
            .get("workout_plan_id").asString
        assertTrue(AppDriver.waitUntil(10_000) { programState()?.get("current_plan_id")?.asString == planId })
        return activity to planId
    }

    /** A new custom program's first step filled in (My Strength Block, 1 week), and Lower Body Strength added in its second. */
    private fun myStrengthBlockAtStepTwo(): Activity {
        AppDriver.host()
        tagLowerBodyStrengthAsLegs()
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.viewProgramsFragment, "switchToAllPrograms" to true)
        assertTrue(ShellDriver.shows(activity, "Strength Foundations", maxWaitMs = 15_000))
        // The header's + (an icon without a label).
        assertTrue(AppDriver.waitUntil { tapIcon(activity, "") })
        assertTrue(AppDriver.waitUntil(8_000) { view<EditText>(activity, R.id.edit_own_title) != null })
        view<EditText>(activity, R.id.edit_own_title)!!.setText("My Strength Block")
        view<EditText>(activity, R.id.edt_overview)!!.setText("One week of strength.")
        // Number of weeks: the picker sheet, saved as it opens (1 week).
        view<View>(activity, R.id.number_of_weeks)!!.performClick()
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil { view<View>(activity, R.id.save_button_weeks)?.performClick() == true })
        assertTrue(AppDriver.waitUntil { view<TextView>(activity, R.id.number_of_weeks)?.text?.toString() == "1 week" })
        view<View>(activity, R.id.next_button)!!.performClick()
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.destination(activity) == R.id.createEditCustomProgram })
        addLowerBodyStrengthFromTheLibrary(activity)
        return activity
    }

    /**
     * Resume a draft program: the first step's "Saved draft" lists the drafts; the chosen one fills both steps, and
     * saving it creates the program and takes it off the drafts.
     */
    @Test
    fun resumeADraftProgram() {
        AppDriver.host()
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<App>()
        val draft = OwnWorkoutDraft(
            programName = "My Draft Block",
            weeksTotal = 1,
            overview = "Saved as a draft earlier.",
            workouts = arrayListOf(GeneralWorkout(workoutId = "101", workoutName = "Lower Body Strength", weekIndexes = listOf(0)))
        )
        val drafts = app.getSharedPreferences("SHARED_SetupOwnWorkoutProvider_Draft", Context.MODE_PRIVATE)
        drafts.edit().putString("draftOverview", Gson().toJson(arrayListOf(draft))).commit()
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.viewProgramsFragment, "switchToAllPrograms" to true)
        assertTrue(ShellDriver.shows(activity, "Strength Foundations", maxWaitMs = 15_000))
        assertTrue(AppDriver.waitUntil { tapIcon(activity, "") })
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.tap(activity, "Saved draft") })
        assertTrue(ShellDriver.shows(activity, "My Draft Block", maxWaitMs = 8_000))
        // The drafts' rows read as plain labels.
        val draftRows = AppDriver.textsOf(listOf(view<View>(activity, R.id.rv_draft_workouts)!!))
        assertTrue(activity.getString(R.string.program_overview) in draftRows && draftRows.none { it == "Index" || it == "Description" })
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, "View Program") })
        // The first step again, filled from the draft.
        assertTrue(AppDriver.waitUntil(8_000) { view<EditText>(activity, R.id.edit_own_title)?.text?.toString() == "My Draft Block" })
        view<View>(activity, R.id.next_button)!!.performClick()
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.destination(activity) == R.id.createEditCustomProgram })
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, "Create own program") })
        assertTrue(AppDriver.waitUntil(10_000) { customPrograms().any { it.asJsonObject.get("title").asString == "My Draft Block" } })
        val program = customPrograms().map { it.asJsonObject }.first { it.get("title").asString == "My Draft Block" }
        assertEquals(listOf(listOf("101")), weeks(program))
        assertTrue(AppDriver.waitUntil { drafts.getString("draftOverview", null) == "[]" })
    }

    /** A new custom program saved as a draft, then "Stay" and saved as a draft again, is one draft, not two. */
    @Test
    fun savingANewProgramAsDraftTwiceKeepsOneDraft() {
        val activity = myStrengthBlockAtStepTwo()
        // Saved as a draft, the app asks whether to leave or stay; the user stays and saves as a draft again.
        val stay = activity.getString(R.string.stay)
        repeat(2) {
            assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, "Save as draft") })
            assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.tap(activity, stay) })
        }
        // The drafts "Saved draft" lists hold the program once.
        val drafts = activity.getSharedPreferences("SHARED_SetupOwnWorkoutProvider_Draft", Context.MODE_PRIVATE)
        val stored = Gson().fromJson(drafts.getString("draftOverview", null), Array<OwnWorkoutDraft>::class.java)
        assertEquals(listOf("My Strength Block"), stored.map { it.programName })
    }

    /** The seeded member's custom programs in the stand-in. */
    private fun customPrograms(): JsonArray {
        val workouts = BackendServer.data.getAsJsonObject("workouts")
        val users = workouts.getAsJsonObject("users") ?: JsonObject().also { workouts.add("users", it) }
        val member = users.getAsJsonObject("1") ?: JsonObject().also { users.add("1", it) }
        return member.getAsJsonArray("programs") ?: JsonArray().also { member.add("programs", it) }
    }

    private fun weeks(program: JsonObject): List<List<String>> =
        program.getAsJsonArray("workout_block").map { week -> week.asJsonArray.map { it.asString } }

    /** The library files a workout under the body parts its tags name: Lower Body Strength is a legs day. */
    private fun tagLowerBodyStrengthAsLegs() {
        BackendServer.data.getAsJsonObject("workouts").getAsJsonArray("workouts")
            .map { it.asJsonObject }.first { it.get("workout_id").asString == "101" }
            .add("tags", JsonArray().apply { add("1") })
    }

    /** The second step's "Add workout": the library's Body Part tab, Lower Body Strength's Add, back to the step. */
    private fun addLowerBodyStrengthFromTheLibrary(activity: Activity) {
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, "Add workout") })
        // The step keeps its weeks first, behind a loading dialog it closes half a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.destination(activity) == R.id.workoutLibraryFragment })
        // A member lands on the By Program tab; the workouts are under the others.
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.tap(activity, "Body Part") })
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.tap(activity, "    Add") })
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.destination(activity) == R.id.createEditCustomProgram })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // The week's list, scrolled to its last row (the workout just added).
        val list = view<androidx.recyclerview.widget.RecyclerView>(activity, R.id.rv_workouts_each_week)!!
        assertTrue(AppDriver.waitUntil(8_000) {
            list.adapter?.let { list.scrollToPosition(it.itemCount - 1) }
            AppDriver.texts(activity).any { it.contains("Lower Body Strength") }
        })
    }

    /** The view with [id] in the topmost window that has it (a sheet before the screen under it). */
    private fun <T : View> view(activity: Activity, id: Int): T? =
        AppDriver.windows(activity).asReversed().firstNotNullOfOrNull { it.findViewById<T>(id)?.takeIf { v -> v.isShown } }

    /** Taps the Compose icon described as [description] (or its nearest clickable parent) on screen. */
    private fun tapIcon(activity: Activity, description: String): Boolean =
        tapFirst(AppDriver.windows(activity).flatMap { semanticsRoots(it) }) { n ->
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true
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
        ShellDriver.open(activity, R.id.createOwnWorkoutFragment)
        assertTrue(ShellDriver.shows(activity, activity.getString(R.string.create_workout)))
        val save = activity.getString(R.string.save_workout)
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, save) })
        // The message is an alert dialog: its text is in the dialog's own window.
        val missingTitle = activity.getString(R.string.missing_workout_title_message)
        assertTrue(AppDriver.waitUntil { sheetTexts().contains(missingTitle) })
        assertEquals(R.id.createOwnWorkoutFragment, ShellDriver.destination(activity))
    }

    /**
     * Create own workout: an exercise picked in the exercise library shows as a row of the workout; named and saved,
     * it is stored as the member's own workout.
     */
    @Test
    fun createOwnWorkoutShowsTheExerciseAddedFromTheLibrary() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.createOwnWorkoutFragment)
        assertTrue(ShellDriver.shows(activity, activity.getString(R.string.create_workout)))
        val addExercises = activity.getString(R.string.add_exercises)
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, addExercises) })
        assertTrue(AppDriver.waitUntil(8_000) { ShellDriver.destination(activity) == R.id.exerciseLibraryFragment })
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
        assertTrue(ShellDriver.tap(activity, "Barbell Bench Press"))
        assertTrue(AppDriver.waitUntil { AuthUi.tap(activity, AuthUi.string(R.string.add_exercise_add_button)) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.createOwnWorkoutFragment })
        assertTrue(ShellDriver.shows(activity, "Barbell Bench Press", maxWaitMs = 10_000))
        // Named, with the exercise's sets and reps, and saved, the workout is the member's own (create_own_workout).
        // The fields: the workout's name, then the row's name, sets, reps, RIR and rest.
        AuthUi.type(activity, 0, "My Bench Day")
        AuthUi.type(activity, 2, "3")
        AuthUi.type(activity, 3, "8")
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, activity.getString(R.string.save_workout)) })
        assertTrue(AppDriver.waitUntil(10_000) {
            BackendServer.data.getAsJsonObject("workouts").getAsJsonObject("users")?.getAsJsonObject("1")
                ?.getAsJsonArray("own_workouts")?.any { it.asJsonObject.get("workout_name")?.asString == "My Bench Day" } == true
        })
    }
}
