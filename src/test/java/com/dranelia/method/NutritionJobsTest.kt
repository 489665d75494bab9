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
import unnamed.Macros

/**
 * Issue 11, the nutrition planner: each test starts at the launcher signed in as the seeded member
 * (whose diet plan is in the stand-in's "nutrition" seed) and opens the Diet tab.
 */
@RunWith(RobolectricTestRunner::class)
class NutritionJobsTest {

    private val seededNutrition: JsonObject by lazy {
        AppDriver.host()
        BackendServer.data.getAsJsonObject("nutrition").deepCopy()
    }

    @Before
    fun resetStandIn() {
        ShellDriver.reset()
        val current = BackendServer.data
        current.add("nutrition", seededNutrition.deepCopy())
    }

    private val memberKey = "seed-member-auth-key"

    private fun member(): JsonObject =
        BackendServer.data.getAsJsonObject("nutrition").getAsJsonObject("users").getAsJsonObject(memberKey)

    /**
     * Opens the Diet tab from the dashboard's bottom navigation with a tap (down and up on the item): the dashboard
     * moves its tabs from the items' touch listeners, not from a change of the selected item.
     */
    private fun openDietTab(activity: Activity) {
        assertTrue(AppDriver.waitUntil { activity.findViewById<View>(R.id.nav_view) != null })
        val navView = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        val item = navView.findViewById<View>(R.id.dietBottomNavigation)
        // the items' listeners are set once the dashboard's menu state arrives: tap until the tab is selected
        assertTrue(AppDriver.waitUntil {
            val time = SystemClock.uptimeMillis()
            item.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            item.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
            AppDriver.idle()
            navView.selectedItemId == R.id.dietBottomNavigation
        })
    }

    /** View a day's plan: the goal, the day's calorie target and the latest weight from the check-ins. */
    @Test
    fun dietTabShowsTheDaysPlan() {
        val activity = ShellDriver.launchSignedIn()
        openDietTab(activity)
        assertTrue(ShellDriver.shows(activity, "Fat Loss"))
        assertTrue(ShellDriver.shows(activity, "2207.0"))
        assertTrue(ShellDriver.shows(activity, "Latest weight, 08 Jan"))
        AppDriver.screenshot(activity, "nutrition-home")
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
        assertTrue(ShellDriver.shows(activity, "Latest weight, 08 Jan"))
        NutritionHomeFragment.navigationCallback?.invoke(NutritionNavigation.Progress, android.os.Bundle())
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.progressFragment })
        assertTrue(ShellDriver.shows(activity, "80.4"))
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

    /** Set up the diet: with no plan, "generate plan" on the Diet tab opens the setup wizard at "about you". */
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
    }
}
