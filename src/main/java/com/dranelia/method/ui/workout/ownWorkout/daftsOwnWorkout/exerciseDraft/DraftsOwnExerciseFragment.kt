/*
 * Lists the saved exercise drafts in a full-height bottom sheet and lets the user delete one by
 * swiping. The list is decoded from the same shared-preferences JSON key and handed to
 * DraftsExerciseListAdapter. A swipe helper on the same RecyclerView offers a Delete underlay
 * button for each row. A delete removes the entry from the in-memory list, writes the whole list
 * back as JSON and binds a fresh adapter, so the rows match what is stored. Sizing happens in a
 * show listener, as in the overview sheet.
 */
package com.dranelia.method.ui.workout.ownWorkout.daftsOwnWorkout.exerciseDraft

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.edit
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.androidHelper.recyclerview.swipe.SwipeHelper
import com.dranelia.method.androidHelper.recyclerview.swipe.UnderlayButton
import com.dranelia.method.androidHelper.recyclerview.swipe.UnderlayButtonClickListener
import com.dranelia.method.R
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.OwnExerciseDraft
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DraftsOwnExerciseFragment : BottomSheetDialogFragment() {

    private var dialogView: View? = null

    /**
     * This in-memory copy of the stored drafts is shared with the adapter and changed by delete
     * clicks, which then persist it.
     */
    private var draftOverview = ArrayList<OwnExerciseDraft>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_drafts_own_workout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading must come first, because both later steps use draftOverview through
        // rv_draft_workouts.
        getFromPreferences()
        initSwiperHelper()
        initRecycleView()
    }

    private fun initRecycleView() {
        // Each call builds a new adapter over the current list and this fragment. This is how the
        // view is refreshed after a delete.
        view?.findViewById<RecyclerView>(R.id.rv_draft_workouts)?.adapter =
            DraftsExerciseListAdapter(draftOverview, this)
    }

    private fun initSwiperHelper() {
        view?.findViewById<RecyclerView>(R.id.rv_draft_workouts)?.let { setupSwipeHelper(it) }
    }

    private fun setupSwipeHelper(recyclerView: RecyclerView) {
        val swipeHelper = object : SwipeHelper(recyclerView) {
            // The helper asks for buttons per row with that row's position, and each row gets
            // exactly one button.
            override fun instantiateUnderlayButton(adapterPosition: Int): List<UnderlayButton> {
                return listOf(deleteButton(adapterPosition))
            }
        }
        ItemTouchHelper(swipeHelper).attachToRecyclerView(recyclerView)
    }

    /**
     * Builds a red "Delete" button with 14f text. The position passed in when the buttons are
     * built is the index removed on click.
     */
    fun deleteButton(adapterPosition: Int): UnderlayButton {
        return UnderlayButton(
            requireContext(),
            "Delete",
            14.0f,
            android.R.color.holo_red_light,
            object : UnderlayButtonClickListener {
                override fun onClick() {
                    // Removal uses the captured index: with drafts [A, B, C] and row 1 tapped, the
                    // list becomes [A, C]. It is then saved and rebound in that order, so storage
                    // and view agree.
                    draftOverview.removeAt(adapterPosition)
                    saveDraftToPreferences()
                    initRecycleView()
                }
            }
        )
    }

    /**
     * Serializes the full list with Gson and stores it under "draftOverview". Without a context,
     * nothing is written.
     */
    private fun saveDraftToPreferences() {
        val sharedPreferences = context?.getSharedPreferences(
            "SHARED_SetupOwnWorkoutProvider_Draft_Exercise",
            Context.MODE_PRIVATE
        ) ?: return
        sharedPreferences.edit {
            val jsonString = Gson().toJson(draftOverview)
            putString(
                "draftOverview",
                jsonString
            )
        }
    }

    /**
     * The decoded value replaces draftOverview only if it is an ArrayList. A JSON "null" or a
     * parse exception leaves the list as it was, and the exception is logged through
     * printDebugStackTrace.
     */
    private fun getFromPreferences() {
        val sharedPreferences = context?.getSharedPreferences(
            "SHARED_SetupOwnWorkoutProvider_Draft_Exercise",
            Context.MODE_PRIVATE
        ) ?: return

        val draftOverviewJson =
            sharedPreferences.getString(
                "draftOverview",
                null
            )
        val gson = Gson()
        val type = TypeToken.getParameterized(ArrayList::class.java, OwnExerciseDraft::class.java).type
        if (draftOverviewJson != null) {
            try {
                val array: Any? = gson.fromJson(draftOverviewJson, type)
                if (array is ArrayList<*>) {
                    draftOverview = array as ArrayList<OwnExerciseDraft>
                }
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
        }
    }

    override fun onDestroyView() {
        dialogView?.viewTreeObserver?.addOnGlobalLayoutListener(null)
        super.onDestroyView()
    }

    /**
     * The show listener defers sizing until the dialog is displayed and its bottom-sheet container
     * exists.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener { dialogInter ->
                setupFullHeight(dialogInter as BottomSheetDialog)
            }
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        // Same steps as the overview sheet: the container is set to the full display height, then
        // expanded.
        val bottomSheet = bottomSheetDialog.findViewById<View>(
            R.id.design_bottom_sheet
        ) as FrameLayout?
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        val layoutParams = bottomSheet.layoutParams
        layoutParams?.height = getWindowHeight()
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Reads the display height in pixels from the host activity's window manager, for use as the
     * sheet's height.
     */
    private fun getWindowHeight(): Int {
        val displayMetrics = DisplayMetrics()
        (context!! as Activity).windowManager.getDefaultDisplay().getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    /**
     * All dialogs from this fragment use AppBottomSheetDialogTheme.
     */
    override fun getTheme() = R.style.AppBottomSheetDialogTheme
}
