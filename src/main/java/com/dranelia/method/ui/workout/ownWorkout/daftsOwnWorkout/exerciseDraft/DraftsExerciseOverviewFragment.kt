/*
 * Shows one saved exercise draft as a full-height bottom-sheet preview. When the view is created,
 * it first reads the stored list of drafts and the chosen index, then fills in the title, the
 * draft's workout name, its cover image and a list of its sets. The editor button passes the same
 * index, together with a draft flag, to the program editor destination. onCreateDialog adds a show
 * listener that stretches the sheet to the display height and expands it, so sizing happens only
 * once the dialog is shown.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.model.DraftOwnExerciseData
import com.dranelia.method.model.OwnExerciseDraft
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DraftsExerciseOverviewFragment : BottomSheetDialogFragment() {

    private var dialogView: View? = null

    private var draftOverview = ArrayList<OwnExerciseDraft>()
    /**
     * Index into draftOverview, taken from the "adapterPosition" argument. It is 0 when the
     * arguments lack that key and stays null when there are no arguments at all.
     */
    private var adapterPosition: Int? = null
    private var weekSelected: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_drafts_overview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before the lookups below, because it fills draftOverview and
        // adapterPosition. With no context, the list stays empty.
        getFromPreferences()

        view.findViewById<TextView>(R.id.draft_title).text = "Program Preview"
        // getOrNull with a -1 fallback gives null for a missing or out-of-range index, for example
        // position 3 in a two-draft list. The sheet then shows an empty name and an empty list
        // instead of throwing.
        val item = draftOverview.getOrNull(adapterPosition ?: -1)
        view.findViewById<TextView>(R.id.description_text_view).text = item?.workoutName ?: ""
        context?.let { ctx ->
            Glide.with(ctx).load(ApiClient.getUrlWithHeaders(item?.coverUri?.replace("http:", "https:")))
                .centerCrop().into(view.findViewById<ImageView>(R.id.image_view))
        }
        val list = ArrayList<DraftOwnExerciseData>()
        // Null entries inside sets are dropped; each other set becomes the adapter's row data,
        // field by field.
        item?.sets?.forEach { set ->
            set?.let {
                list.add(
                    DraftOwnExerciseData(
                        it.exerciseName, it.exercise_id, it.description, it.sets_index,
                        setsCount = it.sets_count, sets = it.sets, reps = it.reps, rir = it.rir,
                        rest = it.rest, exerciseType = it.exerciseType, exerciseTime = it.exerciseTime
                    )
                )
            }
        }
        // The adapter gets a one-off copy built above, so later changes to the stored drafts do
        // not reach it.
        view.findViewById<RecyclerView>(R.id.rv_overview_workouts).adapter =
            DraftsExerciseOverviewListAdapter(list)
        view.findViewById<MaterialButton>(R.id.open_editor_btn).setOnClickListener {
            // The bundle passes draftKey true and the index under the same key it was read from,
            // with -1 standing in when the index is null.
            val bundle = Bundle().apply {
                putBoolean("draftKey", true)
                putInt("adapterPosition", adapterPosition ?: -1)
            }
            (activity as? MainActivity)?.safeNavigateToId(R.id.createEditCustomProgram, bundle)
            this.onDestroyView()
        }
    }

    /**
     * Gson needs the parameterized ArrayList type to build OwnExerciseDraft elements. If the
     * "draftOverview" key is absent, the list stays as it was.
     */
    private fun getFromPreferences() {
        val sharedPreferences = context?.getSharedPreferences(
            "SHARED_SetupOwnWorkoutProvider_Draft_Exercise",
            Context.MODE_PRIVATE
        ) ?: return

        val draftOverviewJson = sharedPreferences.getString("draftOverview", null)
        val gson = Gson()
        val type = TypeToken.getParameterized(ArrayList::class.java, OwnExerciseDraft::class.java).type
        if (draftOverviewJson != null) {
            draftOverview = gson.fromJson<Any>(draftOverviewJson, type) as ArrayList<OwnExerciseDraft>
        }
        adapterPosition = arguments?.getInt("adapterPosition", 0)
        // weekSelected falls back to -1 when the arguments lack the key.
        weekSelected = arguments?.getInt("weekSelected", -1)
    }

    override fun onDestroyView() {
        dialogView?.viewTreeObserver?.addOnGlobalLayoutListener(null)
        super.onDestroyView()
    }

    /**
     * The design_bottom_sheet container is looked up when the dialog is shown, after its layout is
     * in place.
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
        // If the container is not found or is not a FrameLayout, the method returns and the sheet
        // keeps its default size.
        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout ?: return
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams
        layoutParams?.height = getWindowHeight()
        // The layoutParams are reassigned so the new height takes effect. STATE_EXPANDED then
        // opens the sheet fully rather than at peek height.
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Gives the display height in pixels, read through the host activity's window manager. If the
     * context is null, the metrics keep their default and the result is 0.
     */
    private fun getWindowHeight(): Int {
        val displayMetrics = DisplayMetrics()
        (context as Activity?)?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    override fun getTheme() = R.style.AppBottomSheetDialogTheme
}
