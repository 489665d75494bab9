/*
 * Looks up the custom-program screen's title, back, add and remove week, create and draft views
 * from the fragment's view. Once constructed, it starts an intro overlay on the add-workout
 * button.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valterel.nutrition_planner.utils.IntroViewHelper
import com.valterel.nutrition_planner.utils.NpXmlViewOverlayGenerator
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.google.android.material.button.MaterialButton

class CreateEditCustomProgramPresenter(var controller: CreateEditCustomProgramFragment) {
    var titleTextView: TextView? = null
    var backButton: ImageView? = null
    var addWorkoutButton: TextView?= null
    var addWeekButton: TextView?= null

    var removeWeekButtonContainer: LinearLayout? = null
    var removeWeekButton: TextView?= null
    var createOwnProgramButton: MaterialButton? = null
    var saveAsDraftButton: MaterialButton? = null

    /**
     * Every lookup goes through `controller.view`. If the presenter is built before the view
     * exists, all fields stay null.
     */
    init {
        titleTextView = controller.view?.findViewById(R.id.title_of_ownWorkout)

        backButton = controller.view?.findViewById(R.id.back_button)

        addWorkoutButton = controller.view?.findViewById(R.id.button_add_workout)

        addWeekButton = controller.view?.findViewById(R.id.button_add_week)

        removeWeekButtonContainer = controller.view?.findViewById(R.id.container_button_remove_week)
        removeWeekButton = controller.view?.findViewById(R.id.button_remove_week)

        createOwnProgramButton = controller.view?.findViewById(R.id.btn_create_own_program)
        saveAsDraftButton = controller.view?.findViewById(R.id.btn_save_as_draft)

        showAddWorkoutTour()
    }

    /**
     * For example, 0 weeks hides the remove-week container and 1 shows it. Negative counts also
     * hide it.
     */
    fun showHideRemoveWeekButton(selectNumberOfWeeks: Int){
        removeWeekButtonContainer?.visibility = if(selectNumberOfWeeks > 0) View.VISIBLE else View.GONE
    }

    private fun showAddWorkoutTour() {
        val act = controller.getSafeActivityV2() ?: return
        // Stops with no tour if there is no activity, no add-workout button, or the overlay
        // generator returns null.
        val overlayItem = addWorkoutButton?.let { NpXmlViewOverlayGenerator.createProgramStep2Overlay1(it) } ?: return

        IntroViewHelper.show(
            activity = act,
            introFirstViewOverlayItem = overlayItem,
            delay = 500
        )
    }


}
