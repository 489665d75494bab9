/*
 * Runs a two-page flow for creating or editing an exercise inside a ViewPager2 that the user
 * cannot swipe, so only code changes pages. The view model gets the fragment arguments in
 * onCreate, and its LiveData and flows then drive the page index, the header, the loading dialog,
 * the paywall prompt and the finish events. A single primary button changes its click handler,
 * label and enabled state according to the current page and the view model's action type. When a
 * create or edit succeeds, the fragment publishes a fragment result carrying a boolean and pops
 * the back stack. Back presses and primary-button clicks share a one-second guard flag, so a burst
 * of taps causes only one navigation action.
 */
package com.dranelia.method.ui.workout.workoutLog.createExercise

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.dialog.showAlertDialog
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.dimSystemBarColors
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.observeSafeLifeCycleOwner
import com.dranelia.method.androidHelper.extensions.showDialogWithLifecycle
import com.dranelia.method.androidHelper.extensions.stopAllSafe
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.databinding.FragmentCreateExerciseBinding
import com.dranelia.method.ui.workout.editWorkoutHistory.dialog.AppLoadingDialog
import com.dranelia.method.ui.workout.workoutLog.createExercise.model.CreateExerciseAction
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

/**
 * Hilt generates Hilt_CreateExerciseFragment as the base class, and that base injects the factory
 * that viewModels() uses for CreateExerciseViewModel.
 */
@AndroidEntryPoint(Fragment::class)
class CreateExerciseFragment : Hilt_CreateExerciseFragment() {
    private var binding: FragmentCreateExerciseBinding? = null
    private val viewModel: CreateExerciseViewModel by viewModels()
    /**
     * While true, primary-button clicks and back navigation return early.
     * setDelayedSingleClickEvent sets it, and singleClickHandler clears it after
     * clickHandleDelayedTime.
     */
    private var isHandlingNavigationAction = false
    /**
     * Posts to the main thread, so the guard flag is only read and written on the UI thread.
     */
    private val singleClickHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Length in milliseconds of the guard window after an accepted click or back press.
     */
    private val clickHandleDelayedTime = 1000L

    /**
     * Reuses a dialog already registered under the tag in the activity's fragment manager, for
     * example one left from an earlier instance. This avoids a second copy under the same tag.
     */
    private val loadingDialog: AppLoadingDialog by lazy {
        // ✅ Try to reuse existing dialog instance
        val fragmentManager = getSafeActivityV2()?.supportFragmentManager
        val existingDialog =
            fragmentManager?.findFragmentByTag("AppLoadingDialogFragment") as? AppLoadingDialog
        existingDialog ?: AppLoadingDialog()
    }

    /**
     * CREATE_EXERCISE_RESULT_KEY and EDIT_EXERCISE_RESULT_KEY are the fragment-result request keys
     * sent by this screen, and EXERCISE_DATA_KEY is the boolean entry inside both results.
     */
    companion object {
        const val KEY_BUNDLE_ACTION = "actionType"
        const val KEY_BUNDLE_EXERCISE_JSON = "exerciseJson"
        const val EXERCISE_DATA_KEY = "exercise"
        const val KEY_BUNDLE_NUMBER_OF_CUSTOM_EXERCISES = "KEY_BUNDLE_NUMBER_OF_CUSTOM_EXERCISES"
        const val CREATE_EXERCISE_RESULT_KEY = "CREATE_EXERCISE_RESULT_KEY"
        const val EDIT_EXERCISE_RESULT_KEY = "updatedExercise"
    }

    /**
     * A DialogFragment can be added only once, so after the first show this only makes its
     * existing window visible again.
     */
    private fun showLoadingDialog() {
        if (!loadingDialog.isAdded) {
            getSafeActivityV2()?.supportFragmentManager?.let {
                loadingDialog.show(it, "AppLoadingDialogFragment")
            }
        } else {
            loadingDialog.dialog?.show()
        }
    }

    /**
     * Only hides the window and leaves the DialogFragment added, so the next showLoadingDialog
     * takes the re-show branch.
     */
    private fun hideLoadingDialog() {
        loadingDialog.dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        dimSystemBarColors(R.color.normal_background)
    }

    override fun onDestroyView() {
        // Cancels a pending guard reset so it cannot run after the view is gone. The flag is set
        // back to false in onViewCreated.
        singleClickHandler.stopAllSafe()
        binding = null
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments go to the view model before any view exists, so actionType and the state flows
        // are ready when the observers attach. Missing arguments are passed as an empty Bundle.
        viewModel.readArguments(arguments ?: Bundle())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCreateExerciseBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers a recreated view whose pending reset was cancelled in onDestroyView while the
        // flag was still true.
        isHandlingNavigationAction = false
        setupViewPager()
        setupBackBtnAndBackScreenEvent()
        // Both enabled LiveData values rerun the same refresh, which reads both values and picks
        // the one for the current page.
        viewModel.nextButtonEnabled.observe(viewLifecycleOwner) {
            updateButtonState()
        }
        viewModel.createButtonEnabled.observe(viewLifecycleOwner) {
            updateButtonState()
        }
        // Any non-null value completes a create, while an edit completes only on true.
        viewModel.onExerciseCreated.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            onExerciseCreated()
        }
        viewModel.onExerciseEdited.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            if (it) {
                onExerciseUpdated()
            }
        }
        // True shows the loading dialog, and false or null hides it.
        viewModel.loading.observeSafeLifeCycleOwner(this) {
            if (it == true) {
                showLoadingDialog()
            } else {
                hideLoadingDialog()
            }
        }
        setupPayWallActions()
        collectStates()
    }

    /**
     * A non-blank message opens a dialog whose Upgrade button navigates to payWallFragment through
     * MainActivity. The state is reset right after showing, whatever the user picks, so a
     * re-collected value does not show the dialog again.
     */
    private fun setupPayWallActions() {
        collectFlowWithinLifeCycleSafe(
            flow = viewModel.subRecommendation,
            collector = { message ->
                if (message.isNullOrBlank()) return@collectFlowWithinLifeCycleSafe
                getSafeActivityV2()?.showAlertDialog(
                    title = getString(R.string.dranelia_method),
                    iconResId = R.drawable.circle_logo,
                    message = message,
                    positiveBtnText = getString(R.string.upgrade),
                    negativeBtnText = getString(R.string.cancel),
                    onPositiveBtnClicked = {
                        (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(R.id.payWallFragment)
                    }
                )
                viewModel.resetStateSubRecommendation()
            }
        )
    }

    /**
     * The callback is tied to viewLifecycleOwner and is removed with the view. System back and the
     * header back button both go through onNavigateBack.
     */
    private fun setupBackBtnAndBackScreenEvent() {
        getSafeActivityV2()?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onNavigateBack()
                }
            }
        )
        // The disable and enable wrap a synchronous call, so the button is off only during that
        // call. Repeat taps are blocked by the guard flag.
        binding?.btnBack?.setOnClickListener {
            it.isEnabled = false
            onNavigateBack()
            it.isEnabled = true
        }
    }

    /**
     * With user input disabled, pages change only through updatePagerIndex or the pagerIndexState
     * collector. Every page change reruns updateButtonState to swap the click handler and the
     * label.
     */
    private fun setupViewPager() {
        binding?.apply {
            viewPager.adapter = StepAdapter(this@CreateExerciseFragment)
            viewPager.isUserInputEnabled = false
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    updateButtonState()
                }
            })
        }
    }

    private fun collectStates() {
        // Positions outside 0..1, or equal to the current item, are ignored, which matches the two
        // adapter pages. A pager that is not yet attached gets the page when it attaches. The
        // listener removes itself so it fires once, and the jump is not animated.
        collectFlowWithinLifeCycleSafe(
            flow = viewModel.pagerIndexState,
            collector = { position ->
                binding?.viewPager?.let { viewPager ->
                    if (position >= 0
                        && position < 2
                        && viewPager.currentItem != position
                    ) {
                        if (viewPager.isAttachedToWindow) {
                            viewPager.setCurrentItem(position, false)
                        } else {
                            viewPager.addOnAttachStateChangeListener(object :
                                View.OnAttachStateChangeListener {
                                override fun onViewAttachedToWindow(v: View) {
                                    viewPager.removeOnAttachStateChangeListener(this)
                                    viewPager.setCurrentItem(position, false)
                                }

                                override fun onViewDetachedFromWindow(v: View) {}
                            })
                        }
                    }
                }
            }
        )
        // A null action type is skipped. Otherwise it sets the header and the primary label once
        // the view model knows the mode.
        collectFlowWithinLifeCycleSafe(
            flow = viewModel.actionTypeState,
            collector = {
                it ?: return@collectFlowWithinLifeCycleSafe
                setupScreenHeader(binding?.tvHeaderTitle, it)
                setupPrimaryBtnLabel(binding?.primaryButton, binding?.viewPager, it)
            }
        )
    }

    /**
     * Both edit modes get the edit title and all other actions get the create title. The title is
     * empty while no context is attached.
     */
    private fun setupScreenHeader(
        screenTitleTextView: TextView?,
        actionTypeState: CreateExerciseAction,
    ) {
        if (screenTitleTextView == null) return
        screenTitleTextView.text = when (actionTypeState) {
            CreateExerciseAction.EDIT_EXERCISE,
            CreateExerciseAction.EDIT_EXERCISE_V2 -> context?.getString(R.string.edit_exercise) ?: ""
            else -> context?.getString(R.string.create_exercise_screen_title) ?: ""
        }
    }

    /**
     * Picks the label from the mode and the page. For example, CREATE_EXERCISE_TWO_STEPS on page 1
     * gives "Create", and either edit mode gives "Edit" on any page. The literal fallbacks apply
     * when the fragment has no context.
     */
    private fun setupPrimaryBtnLabel(
        primaryBtn: Button?,
        viewPager: ViewPager2?,
        actionTypeState: CreateExerciseAction?,
    ) {
        primaryBtn ?: return
        actionTypeState ?: return
        val label = when (actionTypeState) {
            CreateExerciseAction.CREATE_EXERCISE_TWO_STEPS -> {
                // A null pager or a page other than 0 or 1 gives an empty label, which leaves the
                // button text unchanged.
                when (viewPager?.currentItem) {
                    0 -> {
                        context?.getString(R.string.next) ?: "Next"
                    }
                    1 -> {
                        context?.getString(R.string.create_exercise_create) ?: "Create"
                    }
                    else -> ""
                }
            }
            CreateExerciseAction.EDIT_EXERCISE,
            CreateExerciseAction.EDIT_EXERCISE_V2 -> {
                context?.getString(R.string.edit) ?: "Edit"
            }
            CreateExerciseAction.CREATE_EXERCISE_ONE_STEP -> {
                context?.getString(R.string.save) ?: "Save"
            }
        }
        if (label.isEmpty()) return
        // A detached button gets its text on attach, through a listener that removes itself after
        // one use.
        if (primaryBtn.isAttachedToWindow) {
            primaryBtn.text = label
        } else {
            primaryBtn.addOnAttachStateChangeListener(object :
                View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    primaryBtn.removeOnAttachStateChangeListener(this)
                    primaryBtn.text = label
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }

    /**
     * Page 0 is step 1 and any other position is step 2. FragmentStateAdapter built from a
     * Fragment hosts the pages in that fragment's child fragment manager and lifecycle.
     */
    private inner class StepAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = 2
        override fun createFragment(position: Int): Fragment {
            return if (position == 0) CreateExerciseFragmentStep1() else CreateExerciseFragmentStep2()
        }
    }

    private fun onExerciseCreated() {
        // Fragment.setFragmentResult delivers to this fragment's parent fragment manager, so the
        // create listener must be registered there.
        setFragmentResult(
            CREATE_EXERCISE_RESULT_KEY,
            bundleOf(EXERCISE_DATA_KEY to true)
        )
        val navigationController = findNavControllerOrNull()
        if (navigationController != null) {
            navigationController.popBackStackSafe()
        } else {
            showToastCantReturnPreviousScreen()
        }
    }

    private fun onExerciseUpdated() {
        // Unlike the create result and the cancel result in onNavigateBack, a successful edit is
        // published on the activity's fragment manager, so its listener must be registered there.
        getSafeActivityV2()?.supportFragmentManager?.setFragmentResult(
            EDIT_EXERCISE_RESULT_KEY,
            bundleOf(EXERCISE_DATA_KEY to true)
        )
        val navigationController = findNavControllerOrNull()
        if (navigationController != null) {
            navigationController.popBackStackSafe()
        } else {
            showToastCantReturnPreviousScreen()
        }
    }

    /**
     * Used when an edit has no exercise to save. It shows an error and leaves the screen.
     */
    private fun backPreviousScreenWithToastError() {
        showToastSomethingWentWrong()
        val navigationController = findNavControllerOrNull()
        if (navigationController != null) {
            navigationController.popBackStackSafe()
        } else {
            showToastCantReturnPreviousScreen()
        }
    }

    private fun showToastSomethingWentWrong() {
        context?.let {
            Toast.makeText(
                it,
                R.string.something_went_wrong,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun showToastCantReturnPreviousScreen() {
        context?.let {
            Toast.makeText(
                it,
                R.string.can_not_return_to_previous_screen_please_try_again,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Rebinds the click listener each time, so a click always follows the page shown. The enabled
     * state comes from the page's LiveData, and null counts as disabled.
     */
    private fun updateButtonState() {
        binding?.apply {
            when (viewPager.currentItem) {
                0 -> {
                    apply {
                        primaryButton.setOnClickListener {
                            onPrimaryButtonOnPageOneClicked(viewPager)
                        }
                        setupPrimaryBtnLabel(
                            binding?.primaryButton,
                            binding?.viewPager,
                            viewModel.actionType
                        )
                        primaryButton.isEnabled = (viewModel.nextButtonEnabled.value == true)
                    }
                }
                else -> {
                    primaryButton.setOnClickListener {
                        onPrimaryButtonOnPageTwoClicked(primaryButton)
                    }
                    setupPrimaryBtnLabel(
                        binding?.primaryButton,
                        binding?.viewPager,
                        viewModel.actionType
                    )
                    primaryButton.isEnabled = (viewModel.createButtonEnabled.value == true)
                }
            }
        }
    }

    /**
     * TWO_STEPS moves to page 1, and ONE_STEP creates right away. Edit modes and a null action
     * only start the guard window.
     */
    private fun onPrimaryButtonOnPageOneClicked(viewPager: ViewPager2) {
        if (isHandlingNavigationAction) return
        setDelayedSingleClickEvent()
        when (viewModel.actionType) {
            CreateExerciseAction.CREATE_EXERCISE_TWO_STEPS -> {
                updatePagerIndex(viewPager, viewPager.currentItem + 1)
            }
            CreateExerciseAction.CREATE_EXERCISE_ONE_STEP -> {
                viewModel.createExercise()
            }
            CreateExerciseAction.EDIT_EXERCISE,
            CreateExerciseAction.EDIT_EXERCISE_V2 -> {
            }
            null -> {
            }
        }
    }

    /**
     * TWO_STEPS creates from here, and edit modes save viewModel.exercise. A null exercise shows
     * an error and pops the screen, and ONE_STEP does nothing.
     */
    private fun onPrimaryButtonOnPageTwoClicked(button: Button) {
        if (isHandlingNavigationAction) return
        setDelayedSingleClickEvent()
        when (viewModel.actionType) {
            CreateExerciseAction.CREATE_EXERCISE_ONE_STEP -> {
            }
            CreateExerciseAction.CREATE_EXERCISE_TWO_STEPS -> {
                viewModel.createExercise()
            }
            CreateExerciseAction.EDIT_EXERCISE,
            CreateExerciseAction.EDIT_EXERCISE_V2 -> {
                val exercise = viewModel.exercise
                if (exercise == null) {
                    backPreviousScreenWithToastError()
                    button.isEnabled = true
                } else {
                    viewModel.updateExercise(exercise)
                }
            }
            null -> {
            }
        }
    }

    private fun onNavigateBack() {
        if (isHandlingNavigationAction) return
        setDelayedSingleClickEvent()

        // Edit modes skip page handling. They publish false on the parent fragment manager and pop
        // at once, even from page 1.
        if (viewModel.actionType == CreateExerciseAction.EDIT_EXERCISE
            || viewModel.actionType == CreateExerciseAction.EDIT_EXERCISE_V2
        ) {
            setFragmentResult(
                EDIT_EXERCISE_RESULT_KEY,
                bundleOf(EXERCISE_DATA_KEY to false)
            )
            findNavControllerOrNull().popBackStackSafe()
            return
        }

        binding?.apply {
            // For example, on page 1 nextIndex is 0, so the flow steps back one page instead of
            // leaving.
            val nextIndex = viewPager.currentItem - 1
            if (nextIndex >= 0) {
                updatePagerIndex(viewPager, nextIndex)
                return
            }
            // On page 0 an empty name leaves at once, and a typed name asks for confirmation
            // first.
            when (viewPager.currentItem) {
                0 -> {
                    val exerciseName = viewModel.exerciseName.value
                    if (exerciseName.isNullOrEmpty()) {
                        findNavControllerOrNull().popBackStackSafe()
                    } else {
                        showConfirmBackDialog()
                    }
                }
            }
        }
    }

    /**
     * Updates the pager and the view model together. The view model's page index then matches
     * currentItem, so the pagerIndexState collector sees an equal position and does not set the
     * page again.
     */
    private fun updatePagerIndex(viewPager: ViewPager2, pageIndex: Int) {
        viewPager.currentItem = pageIndex
        viewModel.updatePageIndex(pageIndex)
    }

    /**
     * Each text falls back to a literal when there is no context or the string is blank. The
     * cancel label is uppercased with Locale.ROOT so the case change does not depend on the device
     * locale. Only the positive button leaves the screen.
     */
    private fun showConfirmBackDialog() {
        showDialogWithLifecycle { ctx ->
            val builder = AlertDialog.Builder(ctx)
            val title =
                context?.getString(R.string.warning).ifNullOrBlank { "Warning" }
            val message =
                context?.getString(R.string.all_changes_will_be_lost).ifNullOrBlank { "All changes will be lost! Are you sure?" }
            val positiveButtonText =
                context?.getString(R.string.ok).ifNullOrBlank { "OK" }
            val negativeButtonText =
                context?.getString(R.string.cancel).ifNullOrBlank { "CANCEL" }
                    .uppercase(Locale.ROOT)
            builder.apply {
                setTitle(title)
                setMessage(message)
                setPositiveButton(positiveButtonText) { dialog, _ ->
                    dialog.dismiss()
                    findNavControllerOrNull().popBackStackSafe()
                }
                setNegativeButton(negativeButtonText) { dialog, _ ->
                    dialog.dismiss()
                }
            }.create().show()
        }
    }

    /**
     * Sets the flag, clears any earlier pending reset, and schedules a single reset. For example,
     * a tap at t=0 blocks guarded actions until about t=1000 ms.
     */
    private fun setDelayedSingleClickEvent() {
        isHandlingNavigationAction = true
        singleClickHandler.stopAllSafe()
        singleClickHandler.postDelayed({
            isHandlingNavigationAction = false
        }, clickHandleDelayedTime)
    }
}

const val CACHE_CREATED_EXERCISE = "CACHE_CREATED_EXERCISE"
