/*
 * Looks up the step-two screen's views through the fragment it is given and keeps them in nullable
 * fields, then schedules an intro overlay on the add-workout button. Every lookup goes through
 * controller.view, so the presenter must be built after the fragment's view exists. If it is built
 * earlier, every field stays null and the tour is skipped. Only the remove-week container's
 * visibility is changed here; the other fields are public for callers to use.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valterel.nutrition_planner.utils.IntroViewHelper
import com.valterel.nutrition_planner.utils.NpXmlViewOverlayGenerator
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.safeActivityV2
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout

class CreateOwnProgramStepTwoPresenter(var controller: CreateOwnProgramStepTwoFragment) {
    var titleTextView: TextView? = null
    var backButton: ImageView? = null
    var addWorkoutButton: TextView? = null
    var addWeekButton: TextView? = null
    var removeWeekButtonContainer: LinearLayout? = null
    var removeWeekButton: TextView? = null
    var createOwnProgramButton: MaterialButton? = null
    var saveAsDraftButton: MaterialButton? = null

    var weekTab: TabLayout? = null

    init {
        titleTextView = controller.view?.findViewById(R.id.title_of_ownWorkout)
        backButton = controller.view?.findViewById(R.id.back_button)
        addWorkoutButton = controller.view?.findViewById(R.id.button_add_workout)
        addWeekButton = controller.view?.findViewById(R.id.button_add_week)
        removeWeekButtonContainer =
            controller.view?.findViewById(R.id.container_button_remove_week)
        removeWeekButton =
            controller.view?.findViewById(R.id.button_remove_week)
        createOwnProgramButton = controller.view?.findViewById(R.id.btn_create_own_program)
        saveAsDraftButton = controller.view?.findViewById(R.id.btn_save_as_draft)
        weekTab = controller.view?.findViewById(R.id.tab_layout)

        showAddWorkoutTour()
    }


    /**
     * Any positive count shows the container, and zero or a negative count hides it; for example,
     * 1 shows it and 0 hides it. Nothing happens if the container was not found.
     */
    fun showHideRemoveWeekButton(selectNumberOfWeeks: Int) {
        removeWeekButtonContainer?.visibility =
            if (selectNumberOfWeeks > 0) View.VISIBLE else View.GONE
    }

    /**
     * Runs only when both the activity and the add-workout button are available, and is skipped
     * silently otherwise. The overlay is passed a delayTimeToAppear of 500.
     */
    private fun showAddWorkoutTour() {
        controller.safeActivityV2?.let { actualActivity ->
            addWorkoutButton?.let { addWorkoutButton ->
                IntroViewHelper.show(
                    actualActivity,
                    itemOverlay = NpXmlViewOverlayGenerator.createProgramStep2Overlay1(
                        addWorkoutButton
                    ),
                    delayTimeToAppear = 500
                )
            }
        }
    }

}
