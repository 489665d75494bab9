/*
 * Bottom sheet dialog for the first step of creating a custom program; the companion helper opens
 * it in edit mode with the plan, weeks, levels and notes packed into its arguments. When the view
 * is created, it hands itself and its view model to a provider and registers a back-press callback
 * that asks the view model to clear temp files. When the dialog is shown, the sheet is stretched
 * to the computed window height and expanded. After a 500 ms delay, an intro overlay highlights
 * the level field. Tapping it opens the experience-level view and starts a second delayed tour
 * over level, equipment and notes.
 */
package com.dranelia.method.ui.workout.ownWorkout

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.valterel.nutrition_planner.utils.IntroViewHelper
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.model.WeekData
import com.dranelia.method.model.WorkoutPlan
import com.dranelia.method.ui.workout.ownWorkout.appDropDown.ExperienceLevelFakeView
import com.dranelia.method.utils.XmlViewOverlayGenerator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BottomSheetDialogFragment::class)
class CreateOwnProgramFirstStepFragment : Hilt_CreateOwnProgramFirstStepFragment() {
    companion object {
        const val TAG = "OwnWorkoutFragment"
        const val KEY_ARGUMENTS_OVERVIEW = "overview"
        const val KEY_ARGUMENTS_TITLE = "titleOfOwnWorkout"
        const val KEY_ARGUMENTS_SELECTED_NUMBER_OF_WEEKS = "selectNumberOfWeeks"
        const val KEY_ARGUMENTS_NOTES = "KEY_BUNDLE_PASS_NOTES"
        const val KEY_ARGUMENTS_COVER_URI = "coverUri"
        const val KEY_ARGUMENTS_COVER_URI_URI = "coverUriUri"
        const val KEY_ARGUMENTS_EXPERIENCE_LEVEL = "KEY_BUNDLE_PASS_EXPERIENCE_LEVEL"
        const val KEY_ARGUMENTS_EQUIPMENT_LEVEL = "KEY_BUNDLE_PASS_EQUIPMENT_LEVEL"

        const val KEY_PLAN = "plan"
        const val KEY_EDIT_PROGRAM = "editProgram"
        const val KEY_WEEK_DATA = "weekData"
        /**
         * Always sets KEY_EDIT_PROGRAM to true. Each nullable argument is stored only when
         * non-null, so a reader must treat a missing key as "not provided" rather than expect an
         * empty value.
         */
        fun editCustomProgram(
            fragmentManager: FragmentManager,
            workoutPlan: WorkoutPlan?,
            weekData: ArrayList<WeekData>?,
            experienceLevel: String?,
            equipmentLevel: String?,
            notes: String?
        ) {
            val dialog = CreateOwnProgramFirstStepFragment()
            val bundle = Bundle()
            val gson = Gson()
            bundle.putBoolean(KEY_EDIT_PROGRAM, true)
            if (workoutPlan != null) {
                // The plan travels as a Gson JSON string, not as a parcelable, so the receiver has
                // to parse it back with Gson.
                val planJson = gson.toJson(workoutPlan)
                bundle.putString(KEY_PLAN, planJson)
            }
            if (weekData != null) {
                val listWeek = gson.toJson(weekData)
                // The week list is turned into a JSON String before putSerializable, so the value
                // under KEY_WEEK_DATA is a String and must be read and parsed as JSON, not cast to
                // a list.
                bundle.putSerializable(KEY_WEEK_DATA, listWeek)
            }
            if (experienceLevel != null) {
                bundle.putString(KEY_ARGUMENTS_EXPERIENCE_LEVEL, experienceLevel)
            }
            if (equipmentLevel != null) {
                bundle.putString(KEY_ARGUMENTS_EQUIPMENT_LEVEL, equipmentLevel)
            }
            if (notes != null) {
                bundle.putString(KEY_ARGUMENTS_NOTES, notes)
            }
            dialog.arguments = bundle
            // TAG is the fragment-manager tag of the shown dialog.
            dialog.show(fragmentManager, TAG)
        }
    }

    private val viewModel: CreateCustomProgramFirstStepViewModel by viewModels()

    /**
     * Enabled from creation. It is bound to viewLifecycleOwner in onViewCreated, so it is removed
     * automatically when the view is destroyed.
     */
    private val onBackPressed = object :
        OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Back presses can arrive after the fragment is detached; the view model is only
            // touched while the fragment is added.
            if (!isAdded) return
            viewModel.clearTempFiles(true)
        }
    }

    /**
     * API 35 (VANILLA_ICE_CREAM) and above get a separate sheet theme, matching the extra bottom
     * spacer shown in onViewCreated.
     */
    override fun getTheme(): Int {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM)
            R.style.AppNewBottomSheetTheme
        else
            R.style.AppNewBottomSheetTheme_Android15
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_create_own_program_step_one, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only constructed here; the reference isn't kept.
        CreateCustomProgramFirstStepProvider(this, viewModel)

        getSafeActivityV2()?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            onBackPressed
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val bottomSpaceForAndroid15 = view.findViewById<View>(R.id.bottom_space_for_android_15)
            bottomSpaceForAndroid15?.visibility = View.VISIBLE
        }

        // Without a dialog, for example when the fragment is embedded rather than shown as a
        // dialog, the intro overlay is skipped.
        val dialogActivity = dialog ?: return
        showLevelOverlay(dialogActivity)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // The sheet container exists only once the dialog is shown, so sizing is deferred to the
        // show listener.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as? BottomSheetDialog
            bottomSheetDialog?.let {
                setupFullHeight(it)
            }
        }

        return dialog
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        // The lookup uses design_bottom_sheet through the app's R; if the view is absent or not a
        // FrameLayout, the sheet keeps its default size and state.
        val bottomSheet = bottomSheetDialog
            .findViewById<View>(com.dranelia.method.R.id.design_bottom_sheet) as? FrameLayout
            ?: return

        val sheetBehavior = BottomSheetBehavior.from<View>(bottomSheet)

        val layoutParams = bottomSheet.layoutParams
        // If every height source in getWindowHeight fails, this is 0.
        layoutParams?.height = getWindowHeight()
        bottomSheet.layoutParams = layoutParams

        // Expanded so the full-height sheet doesn't open in its collapsed or peek position.
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Tries three sources in order, moving to the next only when the previous gave 0: resource
     * display metrics, then window bounds minus system bars, then default display metrics. The
     * result is never negative.
     */
    private fun getWindowHeight(): Int {
        val activity = getSafeActivityV2()

        var screenHeight = activity?.resources?.displayMetrics?.heightPixels.orZero()

        // Fall back to window metrics minus system bars, then to the default display
        if (screenHeight.orZero() == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && activity != null) {
                val windowMetrics = activity.getSystemService(WindowManager::class.java)
                    ?.currentWindowMetrics
                val insets = windowMetrics?.windowInsets
                    ?.getInsets(WindowInsets.Type.statusBars())
                val statusHeight = insets?.top.orZero()
                val navInsets = windowMetrics?.windowInsets
                    ?.getInsets(WindowInsets.Type.navigationBars())
                val navBarHeight = navInsets?.bottom.orZero()

                // Example: bounds height 2400, status bar 80 and navigation bar 120 give 2200.
                // Inset sums larger than the bounds clamp to 0 and fall through to the next
                // source.
                screenHeight = (
                        windowMetrics?.bounds?.height().orZero() -
                                statusHeight - navBarHeight
                        ).coerceAtLeast(0)
            }
            // Reached as well when the API is below 30 or there is no activity.
            if (screenHeight.orZero() == 0) {
                val displayMetrics = DisplayMetrics()
                activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
                screenHeight = displayMetrics.heightPixels
            }
        }

        return screenHeight.orZero()
    }

    /**
     * Every required view must exist; if any is missing, no overlay is shown and the method
     * returns silently.
     */
    private fun showLevelOverlay(dialog: Dialog) {
        val safeActivity = getSafeActivityV2() ?: return
        val overlayLevel = view?.findViewById<View>(R.id.overlayLevel) ?: return
        val experienceLevelFakeView =
            view?.findViewById<ExperienceLevelFakeView>(R.id.experienceLevelFakeView) ?: return
        // Delayed 500 ms so layout has settled before the overlay measures its target.
        view?.postDelayed({
            IntroViewHelper.show(
                activity = safeActivity,
                dialog = dialog,
                itemOverlay = XmlViewOverlayGenerator.createCustomProgramOverlay1(overlayLevel),
                targetPadding = 20,
                onClickListener = {
                    experienceLevelFakeView.show()
                    showOverlayTour(dialog)
                }
            )
        }, 500)

    }

    /**
     * Runs only from the first overlay's click. It needs all three overlay anchors and the fake
     * level view, or it shows nothing.
     */
    private fun showOverlayTour(dialog: Dialog) {
        val safeActivity = getSafeActivityV2() ?: return
        val v = view ?: return
        val overlayLevel = v.findViewById<View>(R.id.overlayLevel) ?: return
        val overlayEquipment = v.findViewById<View>(R.id.overlayEquipment) ?: return
        val overlayNotes = v.findViewById<View>(R.id.overlayNotes) ?: return
        val experienceLevelFakeView =
            v.findViewById<ExperienceLevelFakeView>(R.id.experienceLevelFakeView) ?: return

        val listOverlayTour = XmlViewOverlayGenerator.generateOverlayCustomProgram(
            overlayLevel, overlayEquipment, overlayNotes
        )
        // An empty list means no tour at all.
        if (listOverlayTour.isEmpty()) return

        v.postDelayed({
            // Only the first item is passed, and its own delay is used as the interval before the
            // next overlay.
            val firstItem = listOverlayTour.first()
            IntroViewHelper.showTour(
                activity = safeActivity,
                dialog = dialog,
                item = firstItem,
                targetPadding = 20,
                timeDelayShowNextOverlay = firstItem.timeDelayShowNextOverlay,
                onLastOverlayClick = {
                    if (experienceLevelFakeView.visibility == View.VISIBLE)
                        experienceLevelFakeView.hide()
                }
            )
        }, 500)
    }
}
