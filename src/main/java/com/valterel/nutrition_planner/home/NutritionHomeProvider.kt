/*
 * Drives the nutrition home screen. It creates the presenter, wires every button, keeps the
 * selected day in a Calendar and loads that day's data from the DietManager singleton into the
 * presenter. Construction order matters: the presenter comes first, listeners are attached, the
 * calendar and formats are set up before updateDateUI uses them, cached data is painted, a fresh
 * load starts, and the bottom-sheet result listener is registered. A "ReloadNutritionPlan"
 * notification reloads the plan until removeObservers runs, and dispose drops the presenter so
 * later calls do nothing.
 */
package com.valterel.nutrition_planner.home

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.editDiet.EditDietActivity
import com.valterel.nutrition_planner.utils.DietDataManager
import com.valterel.nutrition_planner.utils.DietManager
import com.valterel.nutrition_planner.utils.NotificationCenter
import com.dranelia.method.androidHelper.extensions.isAvailable
import com.dranelia.method.androidHelper.extensions.launchWithResumedInViewLifecycle
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import timber.log.Timber
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Dialog type strings matching the branches of NutritionHomePresenter.showDialog, plus the
 * preference key that showOnceAlert reads. The code below also writes these same strings out
 * directly.
 */
const val KEY_SHOW_ERROR = "show-error-dialog"
const val KEY_ADD_MORE_6_MEAL = "ADD_MORE_6_MEAL"
const val KEY_IS_SHOW_FIRST_OPEN_ALERT = "isShowFirstOpenAlert"
const val KEY_MIN_3_MEAL = "MIN_3_MEAL"
const val KEY_FIRST_START_VISUAL_MEALS = "FIRST_START_VISUAL_MEALS"

/**
 * Provider for Nutrition Home, handling data loading, UI interactions, and user actions.
 */
class NutritionHomeProvider(val controller: NutritionHomeFragment) {

    /**
     * Nullable so that dispose can release it; every use goes through a safe call.
     */
    private var presenter: NutritionHomePresenter? = null

    //CALENDAR ATTRIBUTES
    private var dateString = ""
    /**
     * df gives the month name and day, dfYear adds the year, and sdf gives day-month-year in
     * digits. All three are set in initCalendar and must exist before updateDateUI runs.
     */
    private lateinit var df: DateFormat
    private lateinit var sdf: DateFormat
    /**
     * The day shown on screen. The arrow buttons and the picker move it, and loadData is called
     * with its time.
     */
    lateinit var cal: Calendar
    /**
     * Starting values for the date picker, taken once from the selected date in initCalendar.
     */
    var day = 0
    var month = 0
    var year = 0
    private lateinit var dfYear: DateFormat
    // NOTIFICATION-KEY ATTRIBUTES
    private var reloadPlan: Runnable? = null

    /**
     * The order is needed: initTargets uses the presenter, updateDateUI needs cal and the formats
     * from initCalendar, and the result listener needs the fragment to be added.
     */
    init {
        presenter = NutritionHomePresenter(controller)

        DietManager.instance.fetchData()

        initTargets()
        initCalendar()

        updateDateUI()
        reloadData()

        fragmentResultListener()
    }

    /**
     * Reload data
     */
    fun reloadData() {
        // Set immediately
        if (DietManager.instance.meals.isNotEmpty()) {
            // When cached meals exist, every section is drawn at once from DietManager's current
            // state, before the fetch below replaces it.
            presenter?.setPlanData()
            presenter?.setChartData(
                DietManager.instance.nutritionInfo,
                DietManager.instance.consumedMacro
            )
            presenter?.setGoalData(DietManager.instance.currentGoal)

            val weight = DietManager.instance.latestWeight
            presenter?.setWeightData(weight)

            if (DietManager.instance.mealPlanPreference == 1) {
                presenter?.initViewState(1)
                presenter?.updateMealsVisual(DietManager.instance.visualPortionList)
            } else {
                presenter?.initViewState(0)
                presenter?.updateMeals(
                    DietManager.instance.meals,
                    DietManager.instance.nutritionInfo,
                    DietManager.instance.consumedMacro,
                    dateString
                )
            }
        }
        // Always runs, whether or not cached data was drawn, and redraws everything when it
        // completes.
        loadData(controller, presenter, DietManager.instance.selectedDate)
    }

    /**
     * Show one-alert
     */
    private fun showOnceAlert(fragment: NutritionHomeFragment) {
        // Shows the visual-meals intro only when the stored flag is 1, then writes 0 back, so it
        // appears once each time the flag is set. A missing key reads as 0.
        try {
            val context = fragment.context
            val isShowFirstOpenAlert = context?.getSharedPreferences("SHARED_NutritionHomeProvider", Context.MODE_PRIVATE)?.getInt("isShowFirstOpenAlert", 0)
            if (isShowFirstOpenAlert == 1) {
                presenter?.showDialog("FIRST_START_VISUAL_MEALS")
                val editor = context?.getSharedPreferences("SHARED_NutritionHomeProvider", Context.MODE_PRIVATE)?.edit()
                editor?.putInt("isShowFirstOpenAlert", 0)
                editor?.apply()
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            Timber.e("Diet - showOnceAlert - exception $e")
        }
    }

    private fun initCalendar() {
        cal = Calendar.getInstance()
        // Starts from DietManager's selected date, not from today.
        cal.time = DietManager.instance.selectedDate
        year = cal.get(Calendar.YEAR)
        month = cal.get(Calendar.MONTH)
        day = cal.get(Calendar.DAY_OF_MONTH)

        df = SimpleDateFormat("MMMM dd")
        dfYear = SimpleDateFormat("MMMM dd, yyyy")
        sdf = SimpleDateFormat("dd-MM-yyyy")
        // If formatting fails, dateString is empty, and updateMeals receives that until
        // updateDateUI sets it again.
        dateString = try {
            sdf.format(DietManager.instance.selectedDate)
        } catch (e: Exception) {
            e.printDebugStackTrace()
            ""
        }
    }

    /**
     * Toggle buttons, actions for them
     */

    private fun initTargets() {
        val dietManager = DietManager.instance
        // With no presenter, no listener is attached.
        val presenter = this.presenter ?: return

        // Add button
        presenter.addMealButton?.setOnClickListener { button ->
            presenter.initViewState(dietManager.mealPlanPreference)
            // Weak reference: the success callback reaches the button's context only if the view
            // still exists.
            val weakRef = WeakReference(button)

            // Visual mode refuses to add past 6 user meals. Otherwise it shows the spinner,
            // disables and greys the button, and restores both in the third callback passed to
            // addMealVisual.
            if (dietManager.mealPlanPreference == 1) {
                if (dietManager.totalMealsFromUser >= 6) {
                    presenter.showDialog("ADD_MORE_6_MEAL")
                    return@setOnClickListener
                }
                this.presenter?.mealLoading?.visibility = View.VISIBLE
                this.presenter?.addMealButton?.isEnabled = false
                controller.context?.let {
                    val textColor = ResourcesCompat.getColor(
                        it.resources, R.color.deselected, it.theme
                    )
                    this.presenter?.addMealButton?.setTextColor(textColor)
                }
                dietManager.addMealVisual(
                    {
                        weakRef.get()?.context?.let { ctx ->
                            Toast.makeText(ctx, R.string.add_meal_success, Toast.LENGTH_LONG)
                                .show()
                        }

                        // Update UI
                        presenter.updateMealsVisual(dietManager.visualPortionList)
                        presenter.toggleVisibleAddMealButton(dietManager.totalMealsFromUser)
                    },
                    { message ->
                        if (!controller.isAdded) return@addMealVisual
                        // The failure text is the localized prefix, the server message (empty if
                        // null) and a trailing newline, shown with a contact-support button.
                        val error = String.format(
                            Locale.getDefault(),
                            "%s\n%s\n",
                            controller.getString(R.string.failed_to_add_your_meal),
                            message ?: ""
                        )
                        presenter.showDialog(
                            "show-error-dialog",
                            error,
                            true
                        )
                    }, {
                        if (!controller.isAdded) return@addMealVisual
                        this.presenter?.mealLoading?.visibility = View.GONE
                        this.presenter?.addMealButton?.isEnabled = true
                        controller.context?.let {
                            val textColor = ResourcesCompat.getColor(
                                it.resources, R.color.nutrition_planner_color_accent, it.theme
                            )
                            this.presenter?.addMealButton?.setTextColor(textColor)
                        }
                    }
                )
            }
            else {
                // Calories/macros mode adds the meal through DietManager and redraws the list. It
                // counts totalMealsFromUser up here before the button check, so reaching the sixth
                // meal hides the button.
                dietManager.addMeal()
                presenter.updateMeals(
                    dietManager.meals,
                    dietManager.nutritionInfo,
                    dietManager.consumedMacro,
                    dateString
                )
                dietManager.totalMealsFromUser++
                presenter.toggleVisibleAddMealButton(dietManager.totalMealsFromUser)
            }
        }
        presenter.generatePlanButton?.setOnClickListener {
            openSetup()
        }

        // Use weak references for fragment and presenter
        val fragmentRef = WeakReference(controller)
        val presenterRef = WeakReference(presenter)

        // Runs on each "ReloadNutritionPlan" notification: it shows the one-time alert, hides the
        // no-plan view and reloads the selected date. It stops if the fragment has been collected.
        // It is kept in a field because removeObservers must pass this same instance to unregister
        // it.
        reloadPlan = Runnable {
            val fragment = fragmentRef.get() ?: return@Runnable // Ensure fragment is not null

            showOnceAlert(fragment)
            presenter.setNoPlanView(false)
            loadData(fragment, presenterRef.get(), dietManager.selectedDate)
        }

        NotificationCenter.defaultCenter()?.addFunctionForNotification(
            "ReloadNutritionPlan",
            reloadPlan!!
        )

        // Stats view
        presenter.statsView?.setOnClickListener {
            // Visual mode rebuilds the visual list; otherwise the calories and macros panels swap.
            if (dietManager.mealPlanPreference == 1) {
                presenter.toggleStatsViewVisible()
            } else {
                presenter.toggleStatsView()
            }
        }

        // Date title
        presenter.dateTitle?.setOnClickListener {
            datePicker()
        }

        // Settings (Profile)
        presenter.profileButton?.setOnClickListener {
            val args = Bundle()
            NutritionHomeFragment.navigationCallback?.invoke(NutritionNavigation.Settings, args)
        }

        // Calendar
        presenter.calendarButton?.setOnClickListener {
            val args = Bundle()
            NutritionHomeFragment.navigationCallback?.invoke(NutritionNavigation.Calendar, args)
        }

        // Help
        presenter.helpButton?.setOnClickListener {
            val args = Bundle()
            NutritionHomeFragment.navigationCallback?.invoke(NutritionNavigation.FAQs, args)
        }

        presenter.buttonCheckIn?.setOnClickListener {
            val args = Bundle()
            val gson = Gson()
            // Check-in receives the latest weight, plan totals and current goal as JSON strings.
            // Gson turns a null value into the text null.
            args.putString("latestWeight", gson.toJson(dietManager.latestWeight))
            args.putString("total", gson.toJson(dietManager.nutritionInfo?.total))
            args.putString("goalName", gson.toJson(dietManager.currentGoal))
            NutritionHomeFragment.navigationCallback?.invoke(NutritionNavigation.CheckIn, args)
        }

        // Open weight view
        presenter.linearWeight?.setOnClickListener {
            NutritionHomeFragment.navigationCallback?.invoke(NutritionNavigation.Progress, Bundle())
        }

        // Goal editing
        presenter.linearGoal?.setOnClickListener {
            editDietPressed()
        }

        //CALENDAR BUTTONS
        presenter.imageviewNext?.setOnClickListener {
            // Calendar.add rolls over month and year, so the last day of a month moves to the
            // first day of the next. The title is updated before the load starts.
            cal.add(Calendar.DAY_OF_MONTH, 1)
            updateDateUI()
            val date = cal.time
            loadData(controller, this.presenter, date)
        }

        presenter.imageviewPrevious?.setOnClickListener {
            cal.add(Calendar.DAY_OF_MONTH, -1)
            updateDateUI()
            val date = cal.time
            loadData(controller, this.presenter, date)
        }
    }

    /**
     * Registers for the result key "NutritionHomeProvider" on the activity's fragment manager,
     * scoped to the view lifecycle so it goes away with the view. It returns without registering
     * if the fragment is not added.
     */
    private fun fragmentResultListener() {
        if (!controller.isAdded) return
        controller.activity?.supportFragmentManager?.setFragmentResultListener(
            "NutritionHomeProvider",
            controller.viewLifecycleOwner
        ) { _, bundle ->
            if (!controller.isAdded) return@setFragmentResultListener
            // Missing keys read as 0 and 0f, so an absent position targets the first portion.
            val portionPosition = bundle.getInt("position")

            val notes = bundle.getString("notes")
            val protein = bundle.getFloat("protein")
            val vegetables = bundle.getFloat("vegetables")
            val carbs = bundle.getFloat("carbs")
            val fat = bundle.getFloat("fat")

            val visualPortionModel = DietManager.instance.visualPortionList
            // An out-of-range position gives null, which leads to the generic error dialog.
            val portion = visualPortionModel.getOrNull(portionPosition)
            if (portion != null) {
                val newMealMacronutrientStruct =
                    portion.meal?.copy(
                        protein = protein,
                        carbs = carbs,
                        fat = fat,
                        vegetables = vegetables,
                    )
                // The edited copy is marked edited = 1, and a null note becomes empty.
                val newPortion = portion.copy(
                    meal = newMealMacronutrientStruct,
                    edited = 1,
                    notes = notes ?: ""
                )
                controller.launchWithResumedInViewLifecycle {
                    presenter?.setScreenLoading(true)
                    DietManager.instance.completeVisualPortionsMeal(
                        portionPosition + 1, newPortion, {
                            presenter?.setScreenLoading(false)
                            visualPortionModel[portionPosition] = newPortion
                            presenter?.updateMealsVisual(visualPortionModel)
                            controller.context?.let { ctx ->
                                Toast.makeText(
                                    ctx,
                                    R.string.update_meal_success,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }, { message ->
                            presenter?.setScreenLoading(false)
                            if (!controller.isAdded) return@completeVisualPortionsMeal
                            val error = String.format(
                                Locale.getDefault(),
                                "%s\n%s\n",
                                controller.getString(R.string.failed_to_update_your_meal),
                                message
                            )
                            presenter?.showDialog(
                                "show-error-dialog",
                                error,
                                true
                            )
                        })
                }
            } else {
                presenter?.showDialog(
                    "show-error-dialog",
                    controller.getString(R.string.something_went_wrong),
                    true
                )
            }
        }
    }

    /**
     * Update current date in UI
     */
    private fun updateDateUI() {
        // Also sets dateString to the day-month-year form used by updateMeals. A day equal to
        // today's date shows the today string instead of month and day.
        val presentDate = df.format(cal.time)
        dateString = sdf.format(cal.time)

        val today = Date()

        val currentDate = sdf.format(today)

        if (currentDate != dateString) {
            presenter?.dateTitle?.setText(presentDate)
        } else {
            presenter?.dateTitle?.setText(controller.resources.getString(R.string.today))
        }
    }

    /**
     * Shows date picker.
     */
    private fun datePicker() {
        if (!controller.isAvailable()) return
        val activity = controller.activity ?: return
        if (activity.isDestroyed || activity.isFinishing) return
        // The picker opens at the year, month and day taken in initCalendar, with month 0-based as
        // in Calendar.
        DatePickerDialog(activity, { _, year, month, day ->
                if (!controller.isAvailable()) return@DatePickerDialog
                try {
                    cal.set(year, month, day)

                    val calendar = Calendar.getInstance()
                    val currentYear = calendar[Calendar.YEAR]
                    val currentDay = calendar[Calendar.DAY_OF_MONTH]

                    // The title and dateString written in these branches are overwritten by
                    // updateDateUI below, which decides their final values.
                    if (currentYear != year) {
                        dateString = dfYear.format(cal.time)
                        presenter?.dateTitle?.setText(dateString)
                    } else {
                        dateString = df.format(cal.time)
                        presenter?.dateTitle?.setText(dateString)
                    }

                    if (currentDay != day) {
                        dateString = df.format(cal.time)
                        presenter?.dateTitle?.setText(dateString)
                    } else {
                        presenter?.dateTitle?.setText(controller.resources.getString(R.string.today))
                    }
                    updateDateUI()
                    loadData(controller, presenter, cal.time)
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                }

            }, year, month, day
        ).show()
    }

    /**
     * Loads data for the given date and updates UI components.
     */
    private fun loadData(
        fragment: NutritionHomeFragment,
        nutritionPresenter: NutritionHomePresenter?,
        date: Date
    ) {
        // Shows the spinner, then asks DietManager for the given date; the callback's message is
        // null on success. A message is shown as a toast and nothing is redrawn. On success every
        // section is redrawn from DietManager, the plan view shows only when nutrition totals
        // exist, and the tour may start.
        fragment.launchWithResumedInViewLifecycle {
            nutritionPresenter?.setScreenLoading(true)

            DietManager.instance.loadData(date) { message ->
                if (!fragment.isAvailable()) return@loadData
                    nutritionPresenter?.setScreenLoading(false)
                    if (message != null) {
                        fragment.context?.let {
                            Toast.makeText(it, message, Toast.LENGTH_LONG).show()
                        }
                        return@loadData
                    }
                    val dietManager = DietManager.instance

                    nutritionPresenter?.apply {
                        // Set plan
                        setPlanData(dietManager.nutritionInfo?.total != null)
                        // Set chart data
                        setChartData(dietManager.nutritionInfo, dietManager.consumedMacro)
                        // Set current goal
                        setGoalData(dietManager.currentGoal)

                        // Set weight
                        dietManager.latestWeight?.let {
                            // Weight is applied only when present; otherwise the last shown weight
                            // stays.
                            setWeightData(it)
                        }

                        // Set meals
                        if (dietManager.mealPlanPreference == 1) {
                            initViewState(1)
                            updateMealsVisual(dietManager.visualPortionList)
                        } else {
                            initViewState(0)
                            updateMeals(
                                dietManager.meals,
                                dietManager.nutritionInfo,
                                dietManager.consumedMacro,
                                dateString
                            )
                        }
                        toggleVisibleAddMealButton(dietManager.totalMealsFromUser)
                    }
                    // The tour is considered only once a plan exists.
                    if (dietManager.nutritionInfo?.total != null) {
                        showTourIfNeeded()
                    }

            }
        }
    }

    /**
     * Opens setup for macronutrients
     */
    private fun openSetup() {
        if (!controller.isAvailable()) return
        val activity = controller.activity ?: return
        if (activity.isDestroyed || activity.isFinishing) return
        val intent = Intent(controller.activity, EditDietActivity::class.java)
        controller.startActivity(intent)
    }

    /**
     * Present alert for edit goals - known as edit diet.
     */
    private fun editDietPressed() {
        if (!controller.isAdded) return
        controller.activity?.runOnUiThread {
            val builder = AlertDialog.Builder(controller.context)
            builder.setTitle("Edit Diet")

            val currentGoal = DietManager.instance.currentGoal

            // Calories/macros editing is offered only for the default plan, except for the -30 fat loss goal
            if (DietManager.instance.mealPlanPreference == 0 && !((currentGoal?.name
                    ?: "").contains("Fat loss", ignoreCase = true) && (currentGoal?.goal_type == "-30"))
            ) {
                // Example: with preference 0, a goal named "Fat loss" with goal_type "-30" hides
                // this button, while the same name with goal_type "-20" shows it. With preference
                // 1 the button never shows.
                builder.setNegativeButton("Edit calories/macros") { dialog, _ ->
                    dialog.dismiss()
                    val intent = Intent(controller.activity, EditDietActivity::class.java)
                    // The macrosOnly extra is the only difference from the plan edit intent below.
                    intent.putExtra("macrosOnly", true)
                    controller.startActivity(intent)
                }
            }

            builder.setPositiveButton("Edit current plan") { dialog, _ ->
                dialog.dismiss()
                val intent = Intent(controller.activity, EditDietActivity::class.java)
                controller.startActivity(intent)
            }

            builder.setNeutralButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }

            val alertDialog = builder.create()
            alertDialog.show()
        }
    }

    /**
     * Removes all active observer from Notification system
     */
    fun removeObservers() {
        // Unregisters the same Runnable instance that initTargets registered. If none was created,
        // it does nothing.
        reloadPlan?.let {
            NotificationCenter.defaultCenter()?.removeFunctionForNotification(
                "ReloadNutritionPlan",
                it
            )
        }
    }

    private fun showTourIfNeeded() {
        // Any non-blank stored value for the tour key counts as seen. The tag chosen below is
        // built into the overlay keys.
        val hasSeenTour = DietDataManager.instance.getJson("NutritionHomeTour")
        if (!hasSeenTour.isNullOrBlank()) return
        val screenTourType = if (DietManager.instance.mealPlanPreference == 0) {
            "calories_macronutrients"
        } else {
            "visual_portions"
        }
        presenter?.showTour(screenTourType)
    }

    /**
     * dispose
     */
    fun dispose() {
        // After this, presenter calls from listeners and pending loads become no-ops.
        presenter?.dispose()
        presenter = null
    }
}
