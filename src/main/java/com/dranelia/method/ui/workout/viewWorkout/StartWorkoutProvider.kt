/*
 * Runs the interactive part of a workout-detail screen, linking a fragment (`controller`), a
 * `StartWorkoutPresenter` that holds the views, and a `StartWorkoutViewModel` that holds the data.
 * Construction does all the wiring: it attaches listeners, asks the view model to fetch the
 * workout, observes the in-progress-workout dialog trigger and collects screen state. Screen state
 * drives the loading, list and reload views, and may merge freshly fetched data into the
 * fragment's `workout`. `cleanup` drops `presenter` and `viewModel`, so listeners that read those
 * properties stop acting afterwards.
 */
package com.dranelia.method.ui.workout.viewWorkout

import android.app.AlertDialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.valterel.nutrition_planner.utils.Extension
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.observeSafeLifeCycleOwner
import com.dranelia.method.common.compose.modifier.singleClick.SingleClickEventListener
import com.dranelia.method.common.compose.modifier.singleClick.get
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.rewards.component.LoadState
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch

class StartWorkoutProvider(
    var controller: StartWorkoutFragment,
    var viewModel: StartWorkoutViewModel?
) {
    /**
     * Lazy, so the listener is obtained on the first start-button click; `processEvent` wraps that
     * click's handler.
     */
    private val singleClickEvent by lazy { SingleClickEventListener.get() }

    /**
     * Nullable so `cleanup` can release it; every use goes through `?.`.
     */
    var presenter: StartWorkoutPresenter? = StartWorkoutPresenter(controller)

    /**
     * Runs during construction, so the fragment's view and `viewLifecycleOwner` must already
     * exist, since `viewLifecycleOwner` throws before the view is created.
     */
    init {
        setupViews()
        getWorkoutMigration()
        observeShowDialogWorkoutInProgressData()
        collectStates()
    }

    private fun setupViews() {
        // Each emission replaces the presenter's whole workout display.
        viewModel?.workoutData?.observe(controller.viewLifecycleOwner) { homeworkout ->
            presenter?.setWorkoutData(homeworkout)
        }

        presenter?.startWorkoutButton?.setOnClickListener {
            singleClickEvent.processEvent {
                // The button is disabled before the check and re-enabled only through the callback
                // handed to `checkStartWorkout`.
                presenter?.startWorkoutButton?.isEnabled = false
                viewModel?.checkStartWorkout {
                    presenter?.startWorkoutButton?.isEnabled = true
                }
            }
        }

        setupBackButtons()

        // The menu gets the first coach, or null when the coach list is empty or missing.
        presenter?.menuButton?.setOnClickListener { view ->
            presenter?.showMenu(view, viewModel?.workoutData?.value?.coaches?.firstOrNull())
        }

        presenter?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab is matched by its displayed text, so any other label or a null text
                // takes the else branch. The flag is written into the current LiveData value in
                // place, which emits nothing to observers.
                if (tab?.text == "Home") {
                    viewModel?.workoutData?.value?.isHomeSelected = 1
                    presenter?.setExercises(viewModel?.workoutData?.value?.homeWorkout)
                } else {
                    viewModel?.workoutData?.value?.isHomeSelected = 0
                    presenter?.setExercises(viewModel?.workoutData?.value?.exerciseList)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // This button is found on the fragment's view, not through the presenter.
        controller.view?.findViewById<View>(R.id.btn_reload_workout_details)?.setOnClickListener {
            viewModel?.reloadWorkoutDetails()
        }
    }

    private fun setupBackButtons() {
        // Both plain back controls call `navigateUp`, while the compose one calls `popBackStack`.
        presenter?.backButtonWrapper?.setOnClickListener {
            controller.findNavControllerOrNull()?.navigateUp()
        }

        presenter?.normalBackButton?.setOnClickListener {
            controller.findNavControllerOrNull()?.navigateUp()
        }

        presenter?.composeBackButton?.setOnClickListener {
            controller.findNavControllerOrNull()?.popBackStack()
        }
    }

    private fun collectStates() {
        // The local copy keeps this collector working even after `cleanup` clears the property.
        val viewModel = this.viewModel ?: return

        controller.collectFlowWithinLifeCycleSafe(viewModel.screenState) { screenState ->
            when (screenState.loadState) {
                LoadState.LOADING -> showLoading()
                LoadState.SUCCESS -> {
                    hideLoading()
                    // Remote data is merged into the local workout only when the state marks a
                    // forced API load.
                    if (screenState.isForceLoadDataFromApi) {
                        handleWorkoutLoaded(screenState.remoteWorkoutData)
                    }

                    // Tell the previous screen that the workout has loaded
                    try {
                        // This is set on every SUCCESS emission; any exception from the lookup is
                        // only logged.
                        with(Extension) { controller.findNavControllerSafe() }?.previousBackStackEntry?.savedStateHandle?.set("onWorkoutLoaded", true)
                    } catch (e: Exception) {
                        e.printDebugStackTrace()
                    }
                }
                // On failure the start button stays disabled and the reload button is shown.
                LoadState.FAILED -> hideLoading(true)
            }
        }
    }

    private fun handleWorkoutLoaded(remoteWorkoutData: Workout?) {
        // Remote fields overwrite local ones only when they carry content. For example, a remote
        // `workoutName` of "" keeps the local name, and an empty `exerciseList` keeps the local
        // list.
        remoteWorkoutData ?: return

        val localWorkout = controller.workout ?: return

        if (!remoteWorkoutData.workoutName.isNullOrBlank()) {
            localWorkout.workoutName = remoteWorkoutData.workoutName
        }

        if (!remoteWorkoutData.exerciseList.isNullOrEmpty()) {
            localWorkout.exerciseList = remoteWorkoutData.exerciseList
        }

        if (!remoteWorkoutData.cover.isNullOrBlank()) {
            localWorkout.cover = remoteWorkoutData.cover
        }
    }

    private fun observeShowDialogWorkoutInProgressData() {
        val viewModel = this.viewModel ?: return
        viewModel.showDialogNewOrResumeWorkoutData.observeSafeLifeCycleOwner(
            controller
        ) { inProgressDbWorkoutName ->
            if (inProgressDbWorkoutName == null) return@observeSafeLifeCycleOwner


            val safeActivity = controller.getSafeActivityV2()
            if (safeActivity != null) {
                // The dialog is built inside the activity's `lifecycleScope`, so it is tied to the
                // activity rather than the fragment view.
                safeActivity.lifecycleScope.launch {
                    val alertDialog = AlertDialog.Builder(safeActivity)
                    alertDialog.setTitle("You have a workout in progress")
                    alertDialog.setMessage("Do you want to cancel $inProgressDbWorkoutName and start this one instead?")
                    alertDialog.setCancelable(true)
                    // Cancel and dismiss both re-enable the start button; the dismiss listener
                    // also runs whenever the dialog closes after a button click.
                    alertDialog.setOnCancelListener {
                        presenter?.startWorkoutButton?.isEnabled = true
                    }
                    alertDialog.setOnDismissListener {
                        presenter?.startWorkoutButton?.isEnabled = true
                    }
                    // "Start New" disables the button until `startNewWorkout` invokes its
                    // callback.
                    alertDialog.setPositiveButton("Start New") { dialogInterface, i ->
                        presenter?.startWorkoutButton?.isEnabled = false
                        this@StartWorkoutProvider.viewModel?.startNewWorkout {
                            presenter?.startWorkoutButton?.isEnabled = true
                        }
                    }

                    alertDialog.setNegativeButton("Resume Workout") { dialogInterface, i ->
                        this@StartWorkoutProvider.viewModel?.resumeWorkout()
                    }

                    alertDialog.setNeutralButton("Cancel") { dialog, i ->
                        presenter?.startWorkoutButton?.isEnabled = true
                    }


                    val dialog = alertDialog.create()
                    dialog.show()
                }

            }
            // The reset runs even when no activity was found, in which case that value produces no
            // dialog.
            viewModel.resetShowDialogWorkoutInProgressData()
        }
    }

    /**
     * After this call, listeners that read `presenter` or `viewModel` do nothing. The state
     * collector and the dialog observer still hold their own captured view model.
     */
    fun cleanup() {
        presenter?.cleanup()
        presenter = null
        viewModel = null
    }

    /**
     * Public, so the fragment can call it again with `true` to reload after the workout has been
     * edited.
     */
    fun getWorkoutMigration(isReloadDataAfterEditingWorkout: Boolean = false) {
        viewModel?.fetchWorkout(isReloadDataAfterEditingWorkout)
    }

    /**
     * While loading, only the spinner shows and starting is blocked.
     */
    private fun showLoading() {
        controller.view?.findViewById<View>(R.id.loading_workout_details)?.visibility = View.VISIBLE
        controller.view?.findViewById<View>(R.id.recyclerview_workout_details)?.visibility = View.GONE
        controller.view?.findViewById<View>(R.id.btn_reload_workout_details)?.visibility = View.GONE
        controller.view?.findViewById<View>(R.id.start_workout_button)?.isEnabled = false
    }

    /**
     * With `isLoadFailed` the list is hidden and reload is offered; otherwise the list shows and
     * starting is allowed again.
     */
    private fun hideLoading(isLoadFailed: Boolean = false) {
        controller.view?.findViewById<View>(R.id.loading_workout_details)?.visibility = View.GONE
        if (isLoadFailed) {
            controller.view?.findViewById<View>(R.id.start_workout_button)?.isEnabled = false
            controller.view?.findViewById<View>(R.id.btn_reload_workout_details)?.visibility = View.VISIBLE
            controller.view?.findViewById<View>(R.id.recyclerview_workout_details)?.visibility = View.GONE

        } else {
            // Enabled click on start workout button
            controller.view?.findViewById<View>(R.id.start_workout_button)?.isEnabled = true
            controller.view?.findViewById<View>(R.id.recyclerview_workout_details)?.visibility = View.VISIBLE
            controller.view?.findViewById<View>(R.id.btn_reload_workout_details)?.visibility = View.GONE

        }
    }
}
