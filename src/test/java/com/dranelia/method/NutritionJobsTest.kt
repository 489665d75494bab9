package com.dranelia.method

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.valterel.nutrition_planner.editDiet.EditDietActivity
import com.valterel.nutrition_planner.editDiet.about.EditAboutFragment
import com.valterel.nutrition_planner.home.NutritionHomeFragment
import com.valterel.nutrition_planner.home.NutritionNavigation
import com.valterel.nutrition_planner.model.FoodData
import com.valterel.nutrition_planner.utils.DietManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import android.app.Dialog
import android.content.DialogInterface
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import unnamed.Macros

/**
 * The nutrition planner: each test starts at the launcher signed in as the seeded member
 * (whose diet plan is in the stand-in's "nutrition" seed) and opens the Diet tab.
 */
@RunWith(RobolectricTestRunner::class)
class NutritionJobsTest {

    companion object {
        /** The stand-in's nutrition data as seeded (JUnit makes a new instance per test, so it is kept here). */
        private val seededNutrition: JsonObject by lazy {
            AppDriver.host()
            BackendServer.data.getAsJsonObject("nutrition").deepCopy()
        }
    }

    @Before
    fun resetStandIn() {
        ShellDriver.reset()
        val current = BackendServer.data
        current.add("nutrition", seededNutrition.deepCopy())
        // a new start of the app opens the Diet tab on today (DietManager outlives a test's app in this JVM)
        DietManager.instance.selectedDate = Date()
    }

    private val memberKey = "seed-member-auth-key"

    private fun member(): JsonObject =
        BackendServer.data.getAsJsonObject("nutrition").getAsJsonObject("users").getAsJsonObject(memberKey)

    /** Opens the Diet tab from the dashboard's bottom navigation with a tap. */
    private fun openDietTab(activity: Activity) {
        ShellDriver.tapTab(activity, R.id.dietBottomNavigation)
        assertTrue(AppDriver.waitUntil { activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId == R.id.dietBottomNavigation })
    }

    /** The weight card's title: the last check-in's day, which the stand-in seeds relative to today. */
    private fun latestWeightLabel(): String {
        val time = member().getAsJsonArray("check_ins").last().asJsonObject.get("time").asLong
        return "Latest weight, " + SimpleDateFormat("dd MMM", Locale.US).format(Date(time * 1000))
    }

    /** View a day's plan: the goal, the day's calorie target and the latest weight from the check-ins. */
    @Test
    fun dietTabShowsTheDaysPlan() {
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, "Fat Loss"))
        assertTrue(ShellDriver.shows(activity, "2207.0"))
        assertTrue(ShellDriver.shows(activity, latestWeightLabel()))
        AppDriver.screenshot(activity, "nutrition-home")
    }

    /** Another day's plan: the arrows go to yesterday and back, the date picker to any day; each shows that day's foods. */
    @Test
    fun previousNextDayAndDatePicker() {
        member().getAsJsonObject("days").add(today(-1), JsonParser.parseString("""[{"food_list":[{"id":"5","quantity":"2.0","selected_serving_size":"50"}]}]"""))
        member().getAsJsonObject("days").add(today(-3), JsonParser.parseString("""[{"food_list":[{"id":"1","quantity":"1.0","selected_serving_size":"100"}]}]"""))
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        val title = shown<TextView>(activity, R.id.date_text_view)
        assertTrue(AppDriver.waitUntil { title.text.toString() == activity.getString(R.string.today) })
        fun day(offset: Int) = SimpleDateFormat("MMMM dd", Locale.getDefault()).format(Date(System.currentTimeMillis() + offset * 86_400_000L))

        shown<View>(activity, R.id.iv_prev).performClick()
        AppDriver.idle()
        assertEquals(day(-1), title.text.toString())
        assertTrue(ShellDriver.shows(activity, "Egg, whole"))
        shown<View>(activity, R.id.iv_next).performClick()
        AppDriver.idle()
        assertEquals(activity.getString(R.string.today), title.text.toString())
        assertTrue(AppDriver.waitUntil { !AppDriver.texts(activity).any { it.contains("Egg, whole") } })

        title.performClick()
        val picker = latestDialog() as android.app.DatePickerDialog
        val threeDaysAgo = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_YEAR, -3) }
        picker.updateDate(threeDaysAgo.get(java.util.Calendar.YEAR), threeDaysAgo.get(java.util.Calendar.MONTH), threeDaysAgo.get(java.util.Calendar.DAY_OF_MONTH))
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(day(-3), title.text.toString())
        assertTrue(ShellDriver.shows(activity, "Chicken Breast"))
    }

    /** Add a food to a meal: the day is saved, and the stand-in adds it up into the day's totals. */
    @Test
    fun addedFoodCountsInTheDay() {
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, "Fat Loss"))

        val chicken = FoodData(
            "1", "Chicken Breast", Macros(165.0, 31.0, 0.0, 3.6), "100", "g", "0", "1", "",
            "2", null, null, "generic", "100", "100"
        )
        val meal = DietManager.instance.meals.first()
        var result: String? = "pending"
        DietManager.instance.addFood(chicken, meal) { result = it }
        assertTrue(AppDriver.waitUntil { result != "pending" })
        assertEquals(null, result)

        val today = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date())
        val day = member().getAsJsonObject("days").getAsJsonArray(today)
        val logged = day[0].asJsonObject.getAsJsonArray("food_list")[0].asJsonObject
        assertEquals("1", logged.get("id").asString)
        assertEquals("2.0", logged.get("quantity").asString)

        // The home reloads the day: 2 x 100 g of chicken is 330 kcal eaten.
        var reloaded: String? = "pending"
        DietManager.instance.loadData(DietManager.instance.selectedDate) { reloaded = it }
        assertTrue(AppDriver.waitUntil { reloaded != "pending" })
        assertEquals(330.0, DietManager.instance.consumedMacro?.calories ?: 0.0, 0.5)
    }

    /** Progress: the weight card opens the progress screen with the check-in history. */
    @Test
    fun progressShowsCheckInHistory() {
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, latestWeightLabel()))
        NutritionHomeFragment.navigationCallback?.invoke(NutritionNavigation.Progress, android.os.Bundle())
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.progressFragment })
        assertTrue(ShellDriver.shows(activity, "80.4"))
        val progress = AppDriver.texts(activity)
        assertTrue(progress.containsAll(listOf("Progress", "Week", "Month", "Year")) && progress.none { it == "Title" || it.endsWith(" radio") })
        AppDriver.assertUsableByTouch(activity.window.decorView)
    }

    /** A member without a diet setup sees no plan; the stand-in answers the setup as empty. */
    @Test
    fun memberWithoutSetupHasNoPlan() {
        member().remove("setup")
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(AppDriver.waitUntil { DietManager.instance.nutritionInfo?.total == null })
        assertTrue(!member().has("setup"))
    }

    /**
     * Set up the diet: with no plan, "generate plan" on the Diet tab opens the setup wizard at "about you"; the plan
     * saved through it shows its meals on the Diet tab.
     */
    @Test
    fun generatePlanOpensDietSetup() {
        member().remove("setup")
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(AppDriver.waitUntil { activity.findViewById<View>(R.id.generate_button) != null })
        activity.findViewById<View>(R.id.generate_button).performClick()
        val setup = AppDriver.follow(activity)
        assertTrue(setup is EditDietActivity)
        assertTrue(AppDriver.waitUntil {
            (setup as EditDietActivity).supportFragmentManager.fragments.any { it is EditAboutFragment }
        })

        setup as EditDietActivity
        typeInto(onPage(setup, EditAboutFragment::class.java, R.id.age_edit_text), "30")
        typeInto(onPage(setup, EditAboutFragment::class.java, R.id.height_edit_text), "180")
        typeInto(onPage(setup, EditAboutFragment::class.java, R.id.weight_edit_text), "80")
        onPage<View>(setup, EditAboutFragment::class.java, R.id.next_button).performClick()
        AppDriver.idle()
        onPage<View>(setup, com.valterel.nutrition_planner.editDiet.planWorkout.EditPlanWorkoutFragment::class.java, R.id.next_button).performClick()
        AppDriver.idle()
        saveWizardPlan(setup)
        assertTrue(AppDriver.waitUntil(10_000) { member().getAsJsonObject("setup")?.get("age")?.asString == "30" })
        assertTrue(AppDriver.waitUntil(10_000) { DietManager.instance.meals.isNotEmpty() })
        assertEquals("MEAL 1", mealRow(activity, 0).findViewById<TextView>(R.id.tv_meal).text.toString())
    }

    /** A tapped "set_diet_app" push opens the diet setup wizard, filled with the member's current setup. */
    @Test
    fun setDietPushOpensTheWizard() {
        ShellDriver.signIn()
        val push = android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext<App>(), MainActivity::class.java)
            .putExtra(com.dranelia.method.utils.KEY_EXTRA_NOTIFICATION, """{"category":"set_diet_app"}""")
        val main = org.robolectric.Robolectric.buildActivity(MainActivity::class.java, push).setup().get()
        val setup = AppDriver.follow(main)
        assertTrue(setup is EditDietActivity)
        val age = onPage<EditText>(setup as EditDietActivity, EditAboutFragment::class.java, R.id.age_edit_text)
        assertTrue(AppDriver.waitUntil(10_000) { age.text.toString() == "30" })
        val about = pageTexts(setup, EditAboutFragment::class.java)
        assertTrue(about.containsAll(listOf("cm", "inches", setup.getString(R.string.kg), setup.getString(R.string.lbs), setup.getString(R.string.about_yourself_uppercase))))
        assertTrue(about.none { it == "Title" || it.endsWith(" radio") })
    }

    private fun today(offsetDays: Int = 0): String =
        SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date(System.currentTimeMillis() + offsetDays * 86_400_000L))

    /** Every shown view of [type] under [root]. */
    private fun <T : View> shownViews(root: View, type: Class<T>): List<T> {
        val out = mutableListOf<T>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (type.isInstance(v)) out += type.cast(v)
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(root)
        return out
    }

    /** Waits for a shown view with [id] on the activity's screen. */
    private fun <T : View> shown(activity: Activity, id: Int): T {
        var found: View? = null
        assertTrue("view ${activity.resources.getResourceEntryName(id)} not shown", AppDriver.waitUntil {
            found = shownViews(activity.window.decorView, View::class.java).firstOrNull { it.id == id }
            found != null
        })
        @Suppress("UNCHECKED_CAST")
        return found as T
    }

    /** Taps the row that shows [text]: the nearest clickable view holding that text. */
    private fun tapRow(activity: Activity, text: String) {
        var row: View? = null
        assertTrue("no row shows $text: " + AppDriver.texts(activity), AppDriver.waitUntil(10_000) {
            row = shownViews(activity.window.decorView, TextView::class.java).firstOrNull { it.text.toString().contains(text) }
                ?.let { label ->
                    var v: View? = label
                    while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
                    v
                }
            row != null
        })
        row!!.performClick()
        AppDriver.idle()
    }

    private fun typeInto(field: EditText, text: String) {
        field.setText(text)
        AppDriver.idle()
    }

    /**
     * Searches foods as a user does once the screen has its meal's earlier foods: their reply shows the earlier foods
     * in place of what is on screen, search results included.
     */
    private fun searchFood(activity: Activity, text: String) {
        assertTrue(AppDriver.waitUntil(10_000) { activity.findViewById<View>(R.id.search_progress)?.isShown != true })
        val search = shown<EditText>(activity, R.id.food_name)
        typeInto(search, text)
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    private fun latestDialog(): Dialog {
        assertTrue(AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        return ShadowDialog.getLatestDialog()
    }

    /** Presses a button of the alert dialog on screen (DialogInterface.BUTTON_POSITIVE, ...). */
    private fun pressDialogButton(which: Int) {
        when (val dialog = latestDialog()) {
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(which).performClick()
            is android.app.AlertDialog -> dialog.getButton(which).performClick()
            else -> error("not an alert: $dialog")
        }
        AppDriver.idle()
    }

    /** The meal row [index] (0-based) of the home's meal list. */
    private fun mealRow(activity: Activity, index: Int): View {
        val list = shown<RecyclerView>(activity, R.id.rv_meal)
        var row: View? = null
        assertTrue(AppDriver.waitUntil {
            list.scrollToPosition(index)
            row = list.findViewHolderForAdapterPosition(index)?.itemView
            row != null
        })
        return row!!
    }

    /** Picks [itemId] in the meal's options menu. */
    private fun mealMenu(activity: Activity, index: Int, itemId: Int) {
        mealRow(activity, index).findViewById<View>(R.id.options_button).performClick()
        AppDriver.idle()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val item = popup.menu.findItem(itemId)
        assertTrue("menu item $itemId missing", item != null)
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(item)
        AppDriver.idle()
    }

    private fun foodIds(date: String, meal: Int): List<String> =
        member().getAsJsonObject("days").getAsJsonArray(date)?.takeIf { it.size() > meal }
            ?.get(meal)?.asJsonObject?.getAsJsonArray("food_list")?.map { it.asJsonObject.get("id").asString }.orEmpty()

    /** Add a meal, delete it from its menu, and copy yesterday's first meal into today's first meal. */
    @Test
    fun addDeleteAndCopyAMeal() {
        member().getAsJsonObject("days").add(
            today(-1), JsonParser.parseString("""[{"food_list":[{"id":"2","quantity":"1.0","selected_serving_size":"100"}]}]""")
        )
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertEquals("MEAL 3", mealRow(activity, 2).findViewById<TextView>(R.id.tv_meal).text.toString())

        shown<View>(activity, R.id.add_meal_button).performClick()
        AppDriver.idle()
        assertEquals("MEAL 4", mealRow(activity, 3).findViewById<TextView>(R.id.tv_meal).text.toString())

        mealMenu(activity, 3, 3) // Delete Meal
        assertTrue(AppDriver.waitUntil { member().getAsJsonObject("days").getAsJsonArray(today())?.size() == 3 })

        mealMenu(activity, 0, 1) // Copy Meal From Date
        val pickers = shownViews(latestDialog().window!!.decorView, NumberPicker::class.java)
        assertTrue(AppDriver.waitUntil { pickers[0].displayedValues?.getOrNull(pickers[0].value) == "Today" })
        pickers[0].value = pickers[0].value - 1 // Yesterday
        pickers[1].value = 0 // Meal 1
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(AppDriver.waitUntil(10_000) { foodIds(today(), 0) == listOf("2") })
    }

    /** Find a food by searching and add it with a serving size of 150 x 1 g. */
    @Test
    fun searchAFoodAndAddItWithAServingSize() {
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, "MEAL 1"))
        mealRow(activity, 0).findViewById<View>(R.id.tv_addFood).performClick()
        AppDriver.idle()

        searchFood(activity, "Chicken")
        tapRow(activity, "Chicken Breast")

        val sizes = shown<Spinner>(activity, R.id.serving_size_spinner)
        val addFood = AppDriver.texts(activity)
        assertTrue("Calories" in addFood && addFood.none { it == "Title" || it == "Calories title" })
        val oneGram = (0 until sizes.adapter.count).first { sizes.adapter.getItem(it) == "1g" }
        sizes.setSelection(oneGram)
        AppDriver.idle()
        typeInto(shown(activity, R.id.serving_edit_text), "150")
        shown<View>(activity, R.id.add_food_button).performClick()

        assertTrue(AppDriver.waitUntil(10_000) { foodIds(today(), 0) == listOf("1") })
        val logged = member().getAsJsonObject("days").getAsJsonArray(today())[0].asJsonObject
            .getAsJsonArray("food_list")[0].asJsonObject
        assertEquals("150.0", logged.get("quantity").asString)
        assertEquals("1", logged.get("selected_serving_size").asString)
    }

    /** Create a custom food: name and serving first, then its nutrition facts; the stand-in keeps it as the member's. */
    @Test
    fun createACustomFoodInTwoSteps() {
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, "MEAL 1"))
        mealRow(activity, 0).findViewById<View>(R.id.tv_addFood).performClick()
        AppDriver.idle()
        shown<View>(activity, R.id.iv_plus).performClick()
        AppDriver.idle()
        assertTrue(ShellDriver.shows(activity, "Create food") && "Title" !in AppDriver.texts(activity))

        typeInto(shown(activity, R.id.foodName_edit_text), "Grandma's Oat Bar")
        typeInto(shown(activity, R.id.brandName_edit_text), "Home")
        typeInto(shown(activity, R.id.serving_edit_text), "40")
        val units = shown<Spinner>(activity, R.id.sp_Unit)
        units.setSelection((0 until units.adapter.count).first { units.adapter.getItem(it) == "g" })
        AppDriver.idle()
        shown<View>(activity, R.id.next_button).performClick()
        AppDriver.idle()

        typeInto(shown(activity, R.id.calories_edit_text), "180")
        assertTrue(ShellDriver.shows(activity, "Create food") && "Title" !in AppDriver.texts(activity))
        typeInto(shown(activity, R.id.protein_edit_text), "5")
        typeInto(shown(activity, R.id.carb_edit_text), "24")
        typeInto(shown(activity, R.id.fat_edit_text), "7")
        shown<View>(activity, R.id.create_button).performClick()

        fun created() = BackendServer.data.getAsJsonObject("nutrition").getAsJsonArray("foods")
            .map { it.asJsonObject }.firstOrNull { it.get("name").asString == "Grandma's Oat Bar" }
        assertTrue(AppDriver.waitUntil(10_000) { created() != null })
        assertEquals(180.0, created()!!.getAsJsonObject("nutrition_values").get("calories").asDouble, 0.01)
        assertEquals("40", created()!!.get("serving_size").asString)
        assertEquals("g", created()!!.get("serving_unit").asString)
        // the new food opens to be added to the meal, its serving in the unit picked
        assertTrue(AppDriver.waitUntil { shownViews(activity.window.decorView, View::class.java).any { it.id == R.id.add_food_button } })
        assertTrue(ShellDriver.shows(activity, "40g"))
    }

    /** Weekly check-in: the new weight, a measurement, a rating, notes and a photo go to the stand-in as a third check-in. */
    @Test
    fun weeklyCheckIn() {
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, latestWeightLabel()))
        shown<View>(activity, R.id.button_checkIn).performClick()
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.checkInFragment })
        assertTrue(AppDriver.waitUntil { AppDriver.texts(activity).containsAll(listOf("Weekly check-in", "History")) })
        assertTrue(AppDriver.texts(activity).none { it.startsWith("Title") || it == "Weight title" })
        AppDriver.assertUsableByTouch(activity.window.decorView)

        typeInto(shown(activity, R.id.weight_edit_text), "79.6")
        typeInto(shown(activity, R.id.waist_edit_text), "86")
        shown<com.google.android.material.slider.Slider>(activity, R.id.sleep_slider).value = 4f // the best sleep
        typeInto(shown(activity, R.id.describeGoal_edit_text), "Slept better this week.")
        // a progress photo, handed back by the system's photo picker
        val photo = java.io.File(activity.cacheDir, "progress.jpg").apply { writeBytes(ByteArray(64)) }
        shown<View>(activity, R.id.linear_photo).performClick()
        AppDriver.idle()
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(photo)))
        assertTrue(AppDriver.waitUntil(10_000) { activity.findViewById<RecyclerView>(R.id.photos_recycler).adapter?.itemCount == 1 })
        shown<View>(activity, R.id.checkIn_Button).performClick()

        val checkIns = member().getAsJsonArray("check_ins")
        assertTrue(AppDriver.waitUntil(10_000) { checkIns.size() == 3 })
        val sent = checkIns[2].asJsonObject
        assertEquals("79.6", sent.get("weight").asString)
        assertEquals("5", sent.get("sleep_rating").asString)
        assertEquals("Slept better this week.", sent.get("diet_notes").asString)
        assertEquals(1, sent.getAsJsonArray("files").size())
    }

    /**
     * The plan-change suggestion: on aggressive fat loss (goal type -30) a check-in 3% under the last one makes the
     * stand-in flag it; the app offers more calories and accepting raises the plan's calories by 10%.
     */
    @Test
    fun acceptThePlanChangeSuggestion() {
        member().getAsJsonObject("setup").addProperty("goal_type", "-30")
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        fun calories() = member().getAsJsonObject("setup").let { it.getAsJsonObject("custom_macro") ?: it.getAsJsonObject("nutrition_calculation") }
            ?.getAsJsonObject("total")?.get("calories")?.asDouble ?: 0.0
        assertTrue(AppDriver.waitUntil { calories() > 0 })
        val before = calories()
        shown<View>(activity, R.id.button_checkIn).performClick()
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.checkInFragment })
        typeInto(shown(activity, R.id.weight_edit_text), "78.0")
        typeInto(shown(activity, R.id.waist_edit_text), "86")
        typeInto(shown(activity, R.id.hip_edit_text), "98")
        typeInto(shown(activity, R.id.neck_edit_text), "38")
        shown<View>(activity, R.id.checkIn_Button).performClick()

        assertTrue(AppDriver.waitUntil(10_000) {
            (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true
        })
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(AppDriver.waitUntil(10_000) { calories() > before })
        assertEquals(before * 1.1, calories(), 0.5)
    }

    /**
     * The weekly plan-change suggestion: on one of the member's check-in days, a fat-loss week that averages 1.4 kg
     * under the week before (the stand-in seeds the check-ins 15 and 8 days back) is losing too quickly: the app
     * offers 5% more calories, records when it suggested, and accepting adjusts the plan's calories.
     */
    @Test
    fun acceptTheWeeklyPlanChangeSuggestion() {
        val today = java.time.LocalDate.now().dayOfWeek.value - 1 // Monday first, as the member's check-in days
        member().getAsJsonObject("setup").add("check_in_preferences",
            com.google.gson.JsonArray().apply { (0 until 7).forEach { add(if (it == today) 1 else 0) } })
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, latestWeightLabel()))
        fun calories() = member().getAsJsonObject("setup").getAsJsonObject("nutrition_calculation")
            ?.getAsJsonObject("total")?.get("calories")?.asDouble ?: 0.0
        assertTrue(AppDriver.waitUntil { calories() > 0 })
        val before = calories()
        shown<View>(activity, R.id.button_checkIn).performClick()
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.checkInFragment })
        typeInto(shown(activity, R.id.weight_edit_text), "79.0")
        typeInto(shown(activity, R.id.waist_edit_text), "86")
        shown<View>(activity, R.id.checkIn_Button).performClick()

        assertTrue(AppDriver.waitUntil(10_000) { AppDriver.texts(activity).any { it.contains("losing weight a little too quickly") } })
        assertTrue(AppDriver.waitUntil(10_000) { member().has("last_suggestion_made") })
        pressDialogButton(DialogInterface.BUTTON_POSITIVE) // YES, increase my calories
        assertTrue(AppDriver.waitUntil(10_000) { calories() > before })
        assertEquals(before * 1.05, calories(), 0.5)
    }

    /**
     * Actionable goals at the check-in: tick the seeded goal done, delete another from its menu and write a new one
     * into a suggestion; the check-in sends them and the stand-in keeps them so.
     */
    @Test
    fun manageActionableGoals() {
        val goals = member().getAsJsonObject("goals")
        goals.getAsJsonArray("actionable_goals").add(JsonParser.parseString(
            """{"id":2,"timestamp":"1735689600","archived":"0","goal_title":"Stretch every morning","is_denied":"0","completed":"0"}"""
        ))
        goals.addProperty("total", 2)
        // a suggestion was made today: the check-in goes straight on to send the goals
        member().addProperty("last_suggestion_made", System.currentTimeMillis() / 1000)
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, latestWeightLabel()))
        shown<View>(activity, R.id.button_checkIn).performClick()
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.checkInFragment })

        fun goalRow(title: String): View {
            val list = shown<RecyclerView>(activity, R.id.action_goals_recycler)
            var row: View? = null
            assertTrue("no goal $title", AppDriver.waitUntil {
                row = (0 until list.childCount).map { list.getChildAt(it) }
                    .firstOrNull { it.findViewById<TextView>(R.id.title_text_view).let { t -> t.isShown && t.text.toString() == title } }
                row != null
            })
            return row!!
        }
        goalRow("Walk 10,000 steps a day").findViewById<View>(R.id.checked_button).performClick()
        AppDriver.idle()
        goalRow("Stretch every morning").findViewById<View>(R.id.options_button).performClick()
        AppDriver.idle()
        var menu: android.widget.ListView? = null
        assertTrue(AppDriver.waitUntil {
            menu = AppDriver.allWindows().flatMap { shownViews(it, android.widget.ListView::class.java) }
                .firstOrNull { l -> shownViews(l, TextView::class.java).any { it.text.toString() == "Delete" } }
            menu != null
        })
        menu!!.performItemClick(menu!!.getChildAt(0), 0, 0)
        AppDriver.idle()
        val list = shown<RecyclerView>(activity, R.id.action_goals_recycler)
        val input = (0 until list.childCount).map { list.getChildAt(it).findViewById<EditText>(R.id.input_edit_text) }.first { it.isShown }
        typeInto(input, "Drink 2 litres of water")

        typeInto(shown(activity, R.id.weight_edit_text), "80.0")
        typeInto(shown(activity, R.id.waist_edit_text), "86")
        shown<View>(activity, R.id.checkIn_Button).performClick()
        fun titles(list: String) = member().getAsJsonObject("goals").getAsJsonArray(list).map { it.asJsonObject.get("goal_title").asString }
        assertTrue(AppDriver.waitUntil(10_000) { titles("actionable_goals") == listOf("Drink 2 litres of water") })
        assertEquals(listOf("Walk 10,000 steps a day"), titles("completed_goals"))
    }

    /** Open a past check-in from the progress history and delete it. */
    @Test
    fun deleteAPastCheckIn() {
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, latestWeightLabel()))
        shown<View>(activity, R.id.linear_weight).performClick()
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.progressFragment })
        tapRow(activity, "81.2")
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.completedCheckInFragment })

        shown<View>(activity, R.id.delete_Button).performClick()
        AppDriver.idle()
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE) // "Delete"
        val checkIns = member().getAsJsonArray("check_ins")
        assertTrue(AppDriver.waitUntil(10_000) { checkIns.size() == 1 })
        assertEquals("80.4", checkIns[0].asJsonObject.get("weight").asString)
    }

    /** Edit a past check-in: its edit screen saves a new weight. */
    @Test
    fun editAPastCheckIn() {
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, latestWeightLabel()))
        shown<View>(activity, R.id.linear_weight).performClick()
        AppDriver.idle()
        tapRow(activity, "81.2")
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.completedCheckInFragment })
        shown<View>(activity, R.id.ivEditCheckIn).performClick()
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.editCheckInFragment })

        assertTrue(AppDriver.waitUntil { AuthUi.fieldCount(activity) > 0 })
        AuthUi.type(activity, 0, "81.0")
        assertTrue(AuthUi.waitAndTap(activity, "Save"))
        val checkIns = member().getAsJsonArray("check_ins")
        assertTrue(AppDriver.waitUntil(10_000) { checkIns[0].asJsonObject.get("weight").asString == "81.0" })
    }

    /** Progress, back from a check-in it opened: a reload of the check-ins fetches them once, not once for each time the screen was drawn. */
    @Test
    fun progressReloadsCheckInsOnceAfterShowingACheckIn() {
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, latestWeightLabel()))
        shown<View>(activity, R.id.linear_weight).performClick()
        AppDriver.idle()
        tapRow(activity, "81.2")
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.completedCheckInFragment })

        val fetches = java.util.concurrent.atomic.AtomicInteger()
        val gate: (backend.Request) -> backend.Response? = { request ->
            if (request.path.endsWith("get_check_in") || request.param("action") == "get_check_in") fetches.incrementAndGet()
            null
        }
        BackendServer.gates.add(gate)
        try {
            (activity as MainActivity).onBackPressedDispatcher.onBackPressed()
            AppDriver.idle()
            assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.progressFragment })
            assertTrue(AppDriver.waitUntil(10_000) { fetches.get() == 1 && activity.findViewById<View>(R.id.loading_view)?.isShown != true })
            fetches.set(0)
            com.valterel.nutrition_planner.utils.NotificationCenter.defaultCenter()?.postNotification("reloadDietCheckIns")
            assertTrue(AppDriver.waitUntil(10_000) { fetches.get() >= 1 })
            AppDriver.waitUntil(2_000) { fetches.get() > 1 }
            assertEquals(1, fetches.get())
        } finally {
            BackendServer.gates.remove(gate)
        }
    }

    /** Go Pro: a lite member sees the button on the Diet tab, and it opens the paywall. */
    @Test
    fun goProOpensThePaywallForLiteMembers() {
        val activity = ShellDriver.launchSignedIn { addProperty("user_membership", 4) }
        // the dashboard first offers a lite member the paywall, once; leaving it goes back to the dashboard
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.payWallFragment })
        activity.onBackPressed()
        AppDriver.idle()
        openDietTab(activity)
        val goPro = shown<View>(activity, R.id.go_pro_button)
        goPro.performClick()
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil {
            fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
                fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
            all((activity as MainActivity).supportFragmentManager).any {
                it is com.dranelia.method.ui.subscription.PayWallFragment && it.isResumed
            }
        })
    }

    /** The shown view [id] inside the wizard page of [page]'s type. */
    private fun <T : View> onPage(setup: EditDietActivity, page: Class<out androidx.fragment.app.Fragment>, id: Int): T {
        var found: View? = null
        assertTrue("page ${page.simpleName} has no shown ${setup.resources.getResourceEntryName(id)}", AppDriver.waitUntil {
            fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
                fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
            found = all(setup.supportFragmentManager).filter { page.isInstance(it) && it.isResumed }
                .firstNotNullOfOrNull { f -> f.view?.let { v -> shownViews(v, View::class.java).firstOrNull { it.id == id } } }
            found != null
        })
        @Suppress("UNCHECKED_CAST")
        return found as T
    }

    /** The texts shown on the resumed wizard page of [page]'s type. */
    private fun pageTexts(setup: EditDietActivity, page: Class<out androidx.fragment.app.Fragment>): List<String> =
        AppDriver.textsOf(ShellDriver.fragments(setup).filter { page.isInstance(it) && it.isResumed }.mapNotNull { it.view })

    /** Redo the diet: the goal card's "Edit current plan" opens the wizard with the current setup; through to the results and saved. */
    @Test
    fun redoTheDietThroughTheWizardToItsResults() {
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, "Fat Loss"))
        saveWizardPlan(openWizardDietPage(activity, age = "31"))
        assertTrue(AppDriver.waitUntil(10_000) { member().getAsJsonObject("setup")?.get("age")?.asString == "31" })
    }

    /**
     * Opens the wizard's diet page through the goal card's "Edit current plan", past "about you" (its age typed anew
     * when [age] is given) and the workouts page.
     */
    private fun openWizardDietPage(activity: Activity, age: String? = null): EditDietActivity {
        shown<View>(activity, R.id.linear_goal).performClick()
        AppDriver.idle()
        pressDialogButton(DialogInterface.BUTTON_POSITIVE) // Edit current plan
        val setup = AppDriver.follow(activity) as EditDietActivity
        val ageField = onPage<EditText>(setup, EditAboutFragment::class.java, R.id.age_edit_text)
        assertTrue(AppDriver.waitUntil { ageField.text.toString() == "30" })
        age?.let { typeInto(ageField, it) }
        onPage<View>(setup, EditAboutFragment::class.java, R.id.next_button).performClick()
        AppDriver.idle()
        onPage<View>(setup, com.valterel.nutrition_planner.editDiet.planWorkout.EditPlanWorkoutFragment::class.java, R.id.next_button).performClick()
        AppDriver.idle()
        return setup
    }

    /** Saves the wizard's plan: "next" on the diet page, then "save" on the results. */
    private fun saveWizardPlan(setup: EditDietActivity) {
        onPage<View>(setup, com.valterel.nutrition_planner.editDiet.setupDiet.EditDietFragment::class.java, R.id.next_button).performClick()
        AppDriver.idle()
        onPage<View>(setup, com.valterel.nutrition_planner.editDiet.dietResult.EditDietResultFragment::class.java, R.id.save_button).performClick()
        AppDriver.idle()
    }

    /**
     * Muscle building at the level the wizard shows (Moderate): the plan is the member's maintenance (male, 30,
     * 180 cm, 80 kg, moderately active) with a 10% surplus.
     */
    @Test
    fun muscleBuildingAtTheShownLevelGivesASurplus() {
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, "Fat Loss"))
        val setup = openWizardDietPage(activity)
        fun dietPage() = pageTexts(setup, com.valterel.nutrition_planner.editDiet.setupDiet.EditDietFragment::class.java)
        assertTrue(AppDriver.waitUntil { dietPage().containsAll(listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday", "Protein preference", setup.getString(R.string.diet))) })
        assertTrue(dietPage().none { it == "Title" || it == "Protein pref" || it.endsWith(" checkbox") })
        val goal = onPage<Spinner>(setup, com.valterel.nutrition_planner.editDiet.setupDiet.EditDietFragment::class.java, R.id.goal_spinner)
        goal.setSelection((0 until goal.adapter.count).first { goal.adapter.getItem(it) == "Muscle Building/Strength" })
        AppDriver.idle()
        val level = onPage<Spinner>(setup, com.valterel.nutrition_planner.editDiet.setupDiet.EditDietFragment::class.java, R.id.sub_goal_spinner)
        assertEquals("Moderate", level.selectedItem)
        saveWizardPlan(setup)

        val maintenance = (10 * 80 + 6.25 * 180 - 5 * 30 + 5) * 1.55
        assertTrue(AppDriver.waitUntil(10_000) { member().getAsJsonObject("setup")?.get("goal_type")?.asString == "10" })
        val calories = member().getAsJsonObject("setup").getAsJsonObject("nutrition_calculation").getAsJsonObject("total").get("calories").asDouble
        assertEquals(Math.round(maintenance * 1.1).toDouble(), calories, 0.5)
    }

    /** The wizard's meals slider, dragged to 5 meals: the plan is split into 5 meals and the Diet tab shows them. */
    @Test
    fun mealsSliderSplitsThePlan() {
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, "Fat Loss"))
        val setup = openWizardDietPage(activity)
        val meals = onPage<com.google.android.material.slider.Slider>(setup, com.valterel.nutrition_planner.editDiet.setupDiet.EditDietFragment::class.java, R.id.meals_seek_bar)
        assertTrue(AppDriver.waitUntil { meals.width > 0 })
        val x = meals.trackSidePadding + meals.trackWidth * (5f - 3f) / (6f - 3f)
        val y = meals.height / 2f
        val time = SystemClock.uptimeMillis()
        meals.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        meals.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        AppDriver.idle()
        saveWizardPlan(setup)

        assertTrue(AppDriver.waitUntil(10_000) { member().getAsJsonObject("setup")?.get("no_of_meals")?.asString == "5" })
        val plan = member().getAsJsonObject("setup").getAsJsonObject("nutrition_calculation")
        assertEquals(plan.getAsJsonObject("total").get("calories").asDouble / 5, plan.getAsJsonObject("meal").get("calories").asDouble, 0.5)
        assertEquals("MEAL 5", mealRow(activity, 4).findViewById<TextView>(R.id.tv_meal).text.toString())
    }

    /**
     * Swipes food row [position] of [list] open as its ItemTouchHelper does (the callback is told of the swipe and
     * draws the row's underlay buttons), then taps the underlay button [button] (0 = rightmost).
     */
    private fun swipeAndTap(list: RecyclerView, position: Int, button: Int) {
        var holder: RecyclerView.ViewHolder? = null
        assertTrue(AppDriver.waitUntil { holder = list.findViewHolderForAdapterPosition(position); holder != null })
        val touchHelper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }
            .first { it is androidx.recyclerview.widget.ItemTouchHelper }
        val swipe = androidx.recyclerview.widget.ItemTouchHelper::class.java.getDeclaredField("mCallback")
            .apply { isAccessible = true }.get(touchHelper) as com.dranelia.method.androidHelper.recyclerview.swipe.SwipeHelper
        swipe.onSwiped(holder!!, androidx.recyclerview.widget.ItemTouchHelper.LEFT)
        val row = holder!!.itemView
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(list.width.coerceAtLeast(1), list.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888))
        swipe.onChildDraw(canvas, list, holder!!, -row.width.toFloat(), 0f, androidx.recyclerview.widget.ItemTouchHelper.ACTION_STATE_SWIPE, false)
        val widths = swipe.instantiateUnderlayButton(position).map { it.intrinsicWidth }
        val x = row.right - widths.take(button).sum() - widths[button] / 2
        val y = (row.top + row.bottom) / 2f
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        AppDriver.idle()
    }

    /** Remove a logged food by its row's swipe button Delete, then edit the other one's serving through Edit. */
    @Test
    fun editOrRemoveALoggedFood() {
        member().getAsJsonObject("days").add(today(), JsonParser.parseString(
            """[{"food_list":[{"id":"1","quantity":"1.0","selected_serving_size":"100"},{"id":"2","quantity":"1.0","selected_serving_size":"100"}]}]"""
        ))
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, "Chicken Breast"))
        swipeAndTap(mealRow(activity, 0).findViewById(R.id.recyclerItem), 0, 0) // Delete
        assertTrue(AppDriver.waitUntil(10_000) { foodIds(today(), 0) == listOf("2") })

        assertTrue(AppDriver.waitUntil { !ShellDriver.shows(activity, "Chicken Breast", 0) })
        swipeAndTap(mealRow(activity, 0).findViewById(R.id.recyclerItem), 0, 1) // Edit
        typeInto(shown(activity, R.id.serving_edit_text), "2")
        shown<View>(activity, R.id.add_food_button).performClick()
        assertTrue(AppDriver.waitUntil(10_000) {
            member().getAsJsonObject("days").getAsJsonArray(today())[0].asJsonObject.getAsJsonArray("food_list")[0]
                .asJsonObject.get("quantity").asString == "2.0"
        })
    }

    /** Report a wrong food: the flag on a food found by search reports it to the stand-in. */
    @Test
    fun reportAWrongFood() {
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, "MEAL 1"))
        mealRow(activity, 0).findViewById<View>(R.id.tv_addFood).performClick()
        AppDriver.idle()
        searchFood(activity, "Banan")
        tapRow(activity, "Banana")

        shown<View>(activity, R.id.flag).performClick()
        AppDriver.idle()
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE) // Yes, flag
        val reports = BackendServer.data.getAsJsonObject("nutrition").getAsJsonArray("reported_foods")
        assertTrue(AppDriver.waitUntil(10_000) { reports.any { it.asJsonObject.get("food_id").asString == "4" } })
    }

    /** Previous foods and my foods: the food list first shows what this meal had before; "My foods" shows the member's own food; its swipe button deletes it. */
    @Test
    fun deleteOneOfMyFoods() {
        val memberId = BackendServer.data.getAsJsonArray("users").map { it.asJsonObject }
            .first { it.get("auth_key")?.asString == memberKey }.get("id").asString
        BackendServer.data.getAsJsonObject("nutrition").getAsJsonArray("foods").add(JsonParser.parseString(
            """{"id":"900","name":"My Protein Shake","brand_name":"","serving_size":"30","default_serving_size":"30",
               "serving_unit":"g","barcode":"","user_id":"$memberId","is_verified":"0","category":"custom",
               "nutrition_values":{"calories":120,"protein":24,"carbs":3,"fat":1.5}}"""
        ))
        member().getAsJsonObject("days").add(
            today(-1), JsonParser.parseString("""[{"food_list":[{"id":"5","quantity":"2.0","selected_serving_size":"50"}]}]""")
        )
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, "MEAL 1"))
        mealRow(activity, 0).findViewById<View>(R.id.tv_addFood).performClick()
        AppDriver.idle()
        assertTrue(ShellDriver.shows(activity, "Egg, whole")) // previous foods: yesterday's meal 1
        val tabs = shown<com.google.android.material.tabs.TabLayout>(activity, R.id.tab_layout)
        tabs.getTabAt(tabs.tabCount - 1)!!.select() // My foods
        AppDriver.idle()
        assertTrue(ShellDriver.shows(activity, "My Protein Shake"))

        swipeAndTap(shown(activity, R.id.rv_user_meal), 0, 0) // Delete
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        fun shake() = BackendServer.data.getAsJsonObject("nutrition").getAsJsonArray("foods")
            .map { it.asJsonObject }.first { it.get("id").asString == "900" }
        assertTrue(AppDriver.waitUntil(10_000) { shake().get("deleted")?.asString == "1" })
        assertTrue(AppDriver.waitUntil { !ShellDriver.shows(activity, "My Protein Shake", 0) })
    }

    /** My foods, searched: at the end of the first 20 results the list loads the next page below them. */
    @Test
    fun myFoodsSearchLoadsTheNextPage() {
        val foods = BackendServer.data.getAsJsonObject("nutrition").getAsJsonArray("foods")
        (1..25).forEach { n ->
            foods.add(JsonParser.parseString(
                """{"id":"${800 + n}","name":"Paging Food $n","brand_name":"","serving_size":"100","default_serving_size":"100",
                   "serving_unit":"g","barcode":"","is_verified":"0","category":"generic",
                   "nutrition_values":{"calories":100,"protein":10,"carbs":10,"fat":1}}"""
            ))
        }
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, "MEAL 1"))
        mealRow(activity, 0).findViewById<View>(R.id.tv_addFood).performClick()
        AppDriver.idle()
        val tabs = shown<com.google.android.material.tabs.TabLayout>(activity, R.id.tab_layout)
        tabs.getTabAt(tabs.tabCount - 1)!!.select() // My foods
        AppDriver.idle()
        // Typed only: the search key would send a second first-page search, whose late reply replaces the list.
        assertTrue(AppDriver.waitUntil(10_000) { activity.findViewById<View>(R.id.search_progress)?.isShown != true })
        typeInto(shown<EditText>(activity, R.id.food_name), "Paging")

        val list = shown<RecyclerView>(activity, R.id.rv_user_meal)
        assertTrue(AppDriver.waitUntil(10_000) {
            list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
            "Paging Food 25" in AppDriver.texts(activity)
        })
        list.scrollToPosition(0)
        assertTrue(AppDriver.waitUntil { "Paging Food 1" in AppDriver.texts(activity) })
    }


    /** Edit calories/macros only: the goal card's "Edit calories/macros" opens the results alone; a new calorie target is saved as the custom macros. */
    @Test
    fun editCaloriesAndMacrosOnly() {
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, "Fat Loss"))
        shown<View>(activity, R.id.linear_goal).performClick()
        AppDriver.idle()
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE) // Edit calories/macros
        val setup = AppDriver.follow(activity) as EditDietActivity
        val resultPage = com.valterel.nutrition_planner.editDiet.dietResult.EditDietResultFragment::class.java

        val calories = onPage<com.google.android.material.slider.Slider>(setup, resultPage, R.id.seek_bar)
        assertTrue(AppDriver.waitUntil { calories.value > 0f && calories.width > 0 })
        val result = pageTexts(setup, resultPage)
        assertTrue(result.containsAll(listOf("Your plan", "Advanced settings", "Calories", "Carbs", "Fat", "Protein")))
        assertTrue(result.none { it == "Title" || it == "On off advanced" || it.endsWith(" value") || it.endsWith(" title") })
        val before = calories.value
        val x = calories.width * 0.25f
        val y = calories.height / 2f
        val time = SystemClock.uptimeMillis()
        calories.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        calories.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        AppDriver.idle()
        assertTrue(calories.value != before)

        onPage<View>(setup, resultPage, R.id.save_button).performClick()
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil(10_000) {
            member().getAsJsonObject("setup")?.getAsJsonObject("custom_macro")?.getAsJsonObject("total")
                ?.get("calories")?.asInt == Math.round(calories.value)
        })
    }



    /** Log a visual-portions meal: on a visual plan, meal 1's sheet takes 2 portions of protein and is saved as completed. */
    @Test
    fun logAVisualPortionsMeal() {
        member().getAsJsonObject("setup").addProperty("meal_plan_preference", 1)
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        val row = mealRow(activity, 0)
        assertTrue(shownViews(row, TextView::class.java).none { it.text.startsWith("Title of") })
        row.findViewById<View>(R.id.select_meal).performClick()
        AppDriver.idle()

        val sheet = latestDialog().window!!.decorView
        AppDriver.assertUsableByTouch(sheet)
        fun <T : View> inSheet(id: Int): T = shownViews(sheet, View::class.java).first { it.id == id } as T
        assertEquals("Save", inSheet<TextView>(R.id.save_button_bottom).text.toString())
        assertTrue(shownViews(sheet, TextView::class.java).none { it.text.startsWith("Title") })
        inSheet<View>(R.id.title_of_protein).performClick()
        AppDriver.idle()
        val picker = inSheet<NumberPicker>(R.id.number_picker_meal)
        picker.value = 2
        shadowOf(picker).onValueChangeListener.onValueChange(picker, 0, 2)
        inSheet<View>(R.id.save_button_bottom).performClick() // Done
        AppDriver.idle()
        inSheet<View>(R.id.save_button_bottom).performClick() // Save
        AppDriver.idle()

        assertTrue(AppDriver.waitUntil(10_000) {
            member().getAsJsonObject("days").getAsJsonArray(today())?.get(0)?.asJsonObject
                ?.getAsJsonObject("visual_portions")?.getAsJsonObject("consumed_meal")?.get("protein")?.asDouble == 2.0
        })

        // opened again, the pickers start at the logged 2 portions
        assertTrue(AppDriver.waitUntil { DietManager.instance.visualPortionList.firstOrNull()?.meal?.protein == 2f })
        mealRow(activity, 0).findViewById<View>(R.id.select_meal).performClick()
        AppDriver.idle()
        val again = latestDialog().window!!.decorView
        shownViews(again, View::class.java).first { it.id == R.id.title_of_protein }.performClick()
        AppDriver.idle()
        assertEquals(2, (shownViews(again, View::class.java).first { it.id == R.id.number_picker_meal } as NumberPicker).value)
        assertEquals(0, (shownViews(again, View::class.java).first { it.id == R.id.number_picker_meal_partitive } as NumberPicker).value)
    }


    /** Scan a barcode: the camera is allowed, the scanner screen opens, and the code it reads finds Rolled Oats to add. */
    @Test
    fun scanABarcode() {
        shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(android.Manifest.permission.CAMERA)
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, "MEAL 1"))
        mealRow(activity, 0).findViewById<View>(R.id.tv_addFood).performClick()
        AppDriver.idle()
        shown<View>(activity, R.id.relative_barcode).performClick()
        AppDriver.idle()

        // the scanner stand-in has no decoder: the code read is handed to the scanner's decode callback, as the camera would
        var scanner: com.budiyev.android.codescanner.CodeScanner? = null
        assertTrue(AppDriver.waitUntil {
            fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
                fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
            val screen = all((activity as MainActivity).supportFragmentManager)
                .firstOrNull { it is com.valterel.nutrition_planner.createFood.scanner.BarcodeScannerFragment && it.isResumed }
            val provider = screen?.let { f -> f.javaClass.getDeclaredField("provider").apply { isAccessible = true }.get(f) }
            scanner = provider?.let { p -> p.javaClass.getDeclaredField("mCodeScanner").apply { isAccessible = true }.get(p) }
                as? com.budiyev.android.codescanner.CodeScanner
            scanner != null
        })
        scanner!!.decodeCallback.onDecoded(com.budiyev.android.codescanner.DecodeResult("5012345678900"))
        AppDriver.idle()

        assertTrue(AppDriver.waitUntil { shownViews(activity.window.decorView, View::class.java).any { it.id == R.id.add_food_button } })
        assertTrue(ShellDriver.shows(activity, "Rolled Oats"))
    }


    /** The advanced per-day planner: from the results' advanced settings, its week is saved as the member's advanced diet. */
    @Test
    fun advancedPerDayPlanner() {
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, "Fat Loss"))
        shown<View>(activity, R.id.linear_goal).performClick()
        AppDriver.idle()
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE) // Edit calories/macros
        val setup = AppDriver.follow(activity) as EditDietActivity
        val resultPage = com.valterel.nutrition_planner.editDiet.dietResult.EditDietResultFragment::class.java
        onPage<View>(setup, resultPage, R.id.swOnOffAdvanced).performClick()
        AppDriver.idle()

        val planner = com.valterel.nutrition_planner.editDiet.dietResult.advanced.VerticalChartsFragment::class.java
        val saveAndStart = onPage<View>(setup, planner, R.id.save_and_start)
        assertTrue(pageTexts(setup, planner).let { "Advanced settings" in it && "Title" !in it && "Calories title" !in it })
        saveAndStart.performClick()
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil(10_000) { member().getAsJsonObject("setup")?.get("advance_diet")?.isJsonObject == true })
    }


    /** Diet FAQs: the Diet tab's help opens the app's FAQ screen; the results' FAQs open the diet-setup questions. */
    @Test
    fun dietFaqs() {
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, "Fat Loss"))
        shown<View>(activity, R.id.linear_goal).performClick()
        AppDriver.idle()
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE) // Edit calories/macros
        val setup = AppDriver.follow(activity) as EditDietActivity
        val resultPage = com.valterel.nutrition_planner.editDiet.dietResult.EditDietResultFragment::class.java
        onPage<View>(setup, resultPage, R.id.faqs_button).performClick()
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil {
            shownViews(latestDialog().window!!.decorView, TextView::class.java).any { it.text.toString() == "What if I am vegan/vegetarian?" }
        })
        setup.finish()
        AppDriver.idle()
        shown<View>(activity, R.id.help_button).performClick()
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.FAQsFragment })
    }


    /** Guided tour: on a first visit the Diet tab walks through the goal and weight cards, each tapped on, and remembers the goal step. */
    @Test
    fun dietTabGuidedTour() {
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        fun tapTourOn(target: View, text: String) {
            var intro: View? = null
            assertTrue(AppDriver.waitUntil {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400)) // the tour steps appear after a delay
                intro = shownViews(activity.window.decorView, co.mobiwise.materialintro.view.MaterialIntroView::class.java)
                    .firstOrNull { v -> shownViews(v, TextView::class.java).any { it.text.toString() == text } }
                intro != null
            })
            val where = IntArray(2).also { target.getLocationInWindow(it) }
            val x = where[0] + target.width / 2f
            val y = where[1] + target.height / 2f
            val time = SystemClock.uptimeMillis()
            intro!!.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
            intro!!.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
            AppDriver.idle()
        }
        tapTourOn(shown(activity, R.id.linear_goal), activity.getString(R.string.overlay_nutrition_goal))
        tapTourOn(shown(activity, R.id.linear_weight), activity.getString(R.string.overlay_nutrition_weight))
        assertTrue(co.mobiwise.materialintro.view.MaterialIntroView.isDisplayed(activity, "linear_goal_calories_macronutrients"))
        assertTrue(co.mobiwise.materialintro.view.MaterialIntroView.isDisplayed(activity, "linear_weight_calories_macronutrients"))
    }

}
