/*
 * Shows a full-height bottom sheet that previews one saved workout draft. The draft list is read
 * from shared preferences as a Gson-serialized list, and the "adapterPosition" argument picks
 * which entry to show. onViewCreated loads the stored list and the arguments before filling the
 * views, so initViews depends on getFromPreferences having run first. The editor button may
 * navigate to createOwnWorkoutFragment and always posts a fragment result, whose key depends on
 * whether a week was passed, then dismisses. The back button posts an empty result and dismisses.
 */
package com.dranelia.method.ui.workout.ownWorkout.daftsOwnWorkout.exerciseDraft

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.databinding.FragmentDraftsOverviewBinding
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.DraftOwnWorkoutData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OverviewDraftWorkoutFragment : BottomSheetDialogFragment() {

    /**
     * Cleared in onDestroyView, so the nullable getter below lets callbacks bail out once the view
     * is gone.
     */
    private var _binding: FragmentDraftsOverviewBinding? = null
    private val binding get() = _binding
    /**
     * Stays empty when nothing is stored or the stored JSON fails to parse.
     */
    private var draftOverview = arrayListOf<DraftOwnWorkoutData>()
    /**
     * Null or -1 both mean no week was passed.
     */
    private var weekSelected: Int? = null

    private var adapterPosition: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDraftsOverviewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must precede initViews, which reads draftOverview, adapterPosition and weekSelected.
        getFromPreferences()
        val binding = binding ?: return
        // Example: weekSelected null or -1 gives false, and 2 gives true.
        val isSelectingForWeek = (weekSelected ?: -1) != -1
        initViews(binding, isSelectingForWeek)
        handleOnBackPressed(binding)
        binding.openEditorBtn.setOnClickListener {
            val position = adapterPosition ?: -1
            val mainActivity = activity as? MainActivity
            // When the editor is already the current destination, navigation is skipped and the
            // data reaches it only through the fragment result below.
            val isDestinationCreateOwnWorkout = mainActivity?.navController?.currentDestination?.id == R.id.createOwnWorkoutFragment

            if (!isSelectingForWeek) {
                if (!isDestinationCreateOwnWorkout) {
                    val args = Bundle()
                    args.putBoolean("draftKey", true)
                    args.putInt("adapterPosition", position)

                    mainActivity?.safeNavigateToId(R.id.createOwnWorkoutFragment, args)
                }

                activity?.supportFragmentManager?.setFragmentResult(
                    CREATE_OWN_WORKOUT_RESULT_KEY, bundleOf(
                        "draftKey" to true,
                        "adapterPosition" to position
                    )
                )

            } else {

                if (!isDestinationCreateOwnWorkout) {
                    val args = Bundle()
                    args.putBoolean("draftKey", true)
                    weekSelected?.let { args.putInt("weekSelected", it) }
                    // Unlike the other branch, a -1 position is left out of the navigation
                    // arguments, but the result bundle below still carries -1.
                    if (position > -1) {
                        args.putInt("adapterPosition", position)
                    }

                    mainActivity?.safeNavigateToId(R.id.createOwnWorkoutFragment, args)
                }

                activity?.supportFragmentManager?.setFragmentResult(
                    WORKOUT_LIST_RESULT_KEY, bundleOf(
                        "draftKey" to true,
                        "weekSelected" to (weekSelected ?: -1),
                        "adapterPosition" to position
                    )
                )
            }
            // Allowing state loss lets the dismissal go ahead even after the host's state was
            // saved.
            dismissAllowingStateLoss()
        }
    }


    private fun getFromPreferences() {
        val sharedPreferences = context?.getSharedPreferences(
            "SHARED_SetupOwnWorkoutProvider_Draft_Exercise",
            Context.MODE_PRIVATE
        ) ?: return
        val listSerialized = sharedPreferences.getString("draftOverview", null)
        if (listSerialized != null) {
            // Malformed JSON is logged and treated as an empty list instead of crashing the sheet.
            val draftOverview = try {
                GSON.fromJson<ArrayList<DraftOwnWorkoutData>>(
                    listSerialized,
                    DRAFT_OVERVIEW_TYPE
                )
            } catch (e: Exception) {
                printDebugStackTrace(e)
                null
            }
            // If no string is stored, the list keeps its previous value, which starts empty.
            this.draftOverview = draftOverview ?: arrayListOf()
        }
        // Missing keys give 0 and -1. With no arguments bundle at all, both fields become null.
        adapterPosition = arguments?.getInt("adapterPosition", 0)
        weekSelected = arguments?.getInt("weekSelected", -1)
    }

    private fun initViews(binding: FragmentDraftsOverviewBinding, isSelectingForWeek: Boolean = false) {
        val draftOverview = draftOverview
        val position = adapterPosition
        // A null or out-of-range position yields no draft. For example, position 3 with two stored
        // drafts leaves the name empty and the exercise list empty.
        val pickedDraftOverview = draftOverview.getOrNull(position ?: -1)
        val draftCover = pickedDraftOverview?.cover ?: ""
        binding.descriptionTextView.text = pickedDraftOverview?.workoutName ?: ""
        val draftExercises = pickedDraftOverview?.draftExercises ?: emptyList()

        binding.rvOverviewWorkouts.adapter = DraftsExerciseOverviewListAdapter(draftExercises)
        // Without a context, the title, button text and cover are not set, though the adapter
        // already is.
        val context = this.context ?: return
        binding.draftTitle.text = context.getString(R.string.program_preview)

        if (isSelectingForWeek) {
            binding.openEditorBtn.text = context.getString(R.string.select)
        }

        Glide.with(context).load(
            if (draftCover.startsWith("http")) {
                ApiClient.getUrlWithHeaders(draftCover)
            } else draftCover
        ).error(R.drawable.default_cover).centerCrop().into(binding.imageView)


    }

    private fun handleOnBackPressed(binding: FragmentDraftsOverviewBinding) {
        binding.backButton.setOnClickListener {
            activity?.supportFragmentManager?.setFragmentResult(
                BACK_TO_DRAFT_LIST_RESULT_KEY, Bundle.EMPTY
            )
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        // The binding is cleared before super so no view references outlive the view.
        _binding = null
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The bottom sheet container exists only once the dialog is shown, so sizing is deferred
        // to the show listener.
        dialog.setOnShowListener { dialogInterface ->
            setupFullHeight(dialogInterface as BottomSheetDialog)
        }
        return dialog
    }


    //region Стандартные размеры
    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        // If the Material container is not found, the sheet keeps its default size.
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout ?: return
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams

        // The full window height combined with the expanded state makes the sheet open at full
        // height instead of a peek height.
        layoutParams?.height = getWindowHeight()
        bottomSheet.layoutParams = layoutParams

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun getWindowHeight(): Int {
        val displayMetrics = DisplayMetrics()
        // With no activity, the metrics keep their defaults, so the height is 0.
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        return displayMetrics.heightPixels
    }

    override fun getTheme(): Int =
        R.style.AppBottomSheetDialogTheme

    //endregion

    companion object {
        private val GSON = Gson()
        /**
         * The parameterized token lets Gson build ArrayList<DraftOwnWorkoutData> despite generic
         * erasure.
         */
        private val DRAFT_OVERVIEW_TYPE =
            TypeToken.getParameterized(
                ArrayList::class.java,
                DraftOwnWorkoutData::class.java
            ).type

        /**
         * Listeners registered on the activity's fragment manager receive these keys.
         */
        const val BACK_TO_DRAFT_LIST_RESULT_KEY = "BACK_TO_DRAFT_LIST_RESULT_KEY"
        const val CREATE_OWN_WORKOUT_RESULT_KEY = "CREATE_OWN_WORKOUT_RESULT_KEY"
        const val WORKOUT_LIST_RESULT_KEY = "WORKOUT_LIST_RESULT_KEY"
    }
}
