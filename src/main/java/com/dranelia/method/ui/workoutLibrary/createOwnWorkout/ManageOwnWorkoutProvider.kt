/*
 * Drives the create or edit own-workout screen. It keeps the working list of exercise rows and
 * their group counts, binds the buttons, validates saves and hands them to the view model, and
 * updates the list when exercises come back from the exercise library or from the adapter. The
 * working state lives in draftExercises and setsCount, which are kept index for index. cacheData
 * mirrors that state into viewModel.cacheEditWorkoutData after every change, and retrieveData
 * restores it when the provider is rebuilt. Cover pictures arrive through three result launchers,
 * and each one re-enables the camera button when it finishes.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout


import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.utils.IntroViewHelper
import com.valterel.nutrition_planner.utils.PermissionHelper
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.recyclerview.swipe.SwipeHelper
import com.dranelia.method.androidHelper.recyclerview.swipe.SwipeUtils
import com.dranelia.method.androidHelper.recyclerview.swipe.UnderlayButton
import com.dranelia.method.androidHelper.recyclerview.swipe.UnderlayButtonClickListener
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.DraftOwnExerciseData
import com.dranelia.method.model.DraftOwnWorkoutData
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.Workout
import com.dranelia.method.model.getExerciseCode
import com.dranelia.method.model.splitExerciseName
import com.dranelia.method.ui.workoutLibrary.BackDataFromAdapter
import com.dranelia.method.utils.XmlViewOverlayGenerator
import com.google.gson.Gson
/**
 * Matches the literal "exercise" used below as a _key value and as a getNextIndex key. The code
 * compares the literals, not this constant, so keep both in step.
 */
const val KEY_EXERCISE = "exercise"

const val KEY_SUPERSET = "superset"

/**
 * Matches the "sets" key that makes getNextIndex derive the next code inside an existing group.
 */
const val KEY_SUPER_SET = "sets"

/**
 * The KEY_ADD_* values match the names that passData switches on, which are also written as
 * literals.
 */
const val KEY_ADD_EXERCISE = "AddExercise"

const val KEY_ADD_SUPERSET = "AddSuperset"

const val KEY_ADD_SUPERSET_FROM_OWN = "AddSupersetFromOwn"

/**
 * Implements BackDataFromAdapter so the exercise adapter can push row edits and superset requests
 * back through passData.
 */
class ManageOwnWorkoutProvider(
    private val controller: ManageOwnWorkoutFragment,
    private val viewModel: ManageOwnWorkoutViewModel
) : BackDataFromAdapter {


    /**
     * Created first in init; every later step reaches the screen's widgets through it.
     */
    private var presenter: ManageOwnWorkoutPresenter? = null

    /**
     * Result of the activity-based picker. Only RESULT_OK with a non-null data Uri sets the cover.
     * A cancel does nothing, and any other result code shows the generic error dialog.
     */
    private val startForCustomWorkoutCoverResult = controller.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (!controller.isAdded) return@registerForActivityResult
        val resultCode = result.resultCode
        val data = result.data

        when (resultCode) {
            Activity.RESULT_OK -> {
                data?.data?.let { viewModel.setWorkoutCoverUri(it) }
            }
            Activity.RESULT_CANCELED -> {
                // User canceled, do nothing
            }
            else -> { // Error
                if (controller.isAdded) {
                    getContext()?.let { safeContext ->
                        PermissionHelper.showRationaleDialog(
                            safeContext,
                            safeContext.getString(R.string.something_went_wrong),
                            false
                        )
                    }
                }
            }
        }
        // Runs for every result code. It undoes the disable done when the camera button was
        // tapped, so the button works again after a pick, a cancel or an error.
        presenter?.cameraButton?.isEnabled = true
    }

    /**
     * Document-picker result. A null Uri means nothing was chosen and leaves the cover unchanged.
     * A callback that arrives after the fragment is detached is dropped entirely, including the
     * re-enable of the camera button.
     */
    private val pickMultipleDocuments = controller.registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri: Uri? ->
        if (controller.isAdded) {
            if (uri != null) {
                // Callback is invoked after the user selects a media item or closes the
                // photo picker.
                viewModel.setWorkoutCoverUri(uri)
            }
            presenter?.cameraButton?.isEnabled = true
        }
    }

    /**
     * Same handling as the document picker, for the system photo picker. This launcher is also
     * handed out by getPickMultipleVisualMedia.
     */
    private val pickMultipleVisualMedia = controller.registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri: Uri? ->
        if (controller.isAdded) {
            if (uri != null) {
                // Callback is invoked after the user selects a media item or closes the
                // photo picker.
                viewModel.setWorkoutCoverUri(uri)
            }
            presenter?.cameraButton?.isEnabled = true
        }
    }


    /**
     * Index into viewModel.draftWorkouts of the draft being edited; it is also forwarded when a
     * draft is saved. Arguments and result bundles both give 0 when the key is absent.
     */
    private var adapterPosition: Int? = null
    /**
     * Set from the arguments or from a fragment result. While it is true, getFromPreferences loads
     * the draft at adapterPosition once and then clears it.
     */
    private var draftKey = false
    /**
     * One-shot flag. getFromPreferences rebuilds the list from the edited workout only while it is
     * true, then sets it back to false.
     */
    private var isEdit = false

    private var exercisesAdapter: OwnWorkoutExerciseAdapter? = null
    /**
     * Title shown in the name field. It is filled from the edited workout, the loaded draft or the
     * cache, and overwritten from the field on each save.
     */
    private var _workoutName: String? = null
    /**
     * Row after which the next superset is inserted. It is set by passData, by the superset flow
     * and from the cache.
     */
    private var positionSave: Int? = null
    /**
     * Rows in display order. Each row's setText is its code, such as A1 or A2, and its setsCount
     * is its index inside its group, starting at 0. Each change assigns a new list here, which is
     * then mirrored into the cache.
     */
    private var draftExercises: List<DraftOwnExerciseData> = emptyList()
    /**
     * Parallel to draftExercises, with one entry per row. When a group is built from a workout or
     * grown at its last row, each member's entry is the group size minus one; for example, a group
     * of three rows gives 2, 2, 2.
     */
    private var setsCount: List<Int> = emptyList()
    /**
     * Either "exercise", which appends picked exercises as new groups, or "superset", which
     * inserts them after positionSave. It is read by collectStateExercisesAdd and reset to
     * "exercise" after a superset insert.
     */
    private var _key: String = "exercise"// As default addExercise will be triggered

    private var weekSelected: Int? = null

    /**
     * Created in setupSwipeHelper. showOverlay uses it to start a demonstration swipe on the first
     * row.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Marks that the screen opened on a stored draft. It is passed to the draft save calls and
     * restored from the cache.
     */
    private var _isThisFromDraftStart = false
    /**
     * Marks edit mode and makes initTargets hide the drafts button. retrieveData does not restore
     * it, but getFromPreferences sets it again whenever viewModel.workoutEditing is non-null.
     */
    private var _isThisFromEditStart = false

    private val gson = Gson()

    companion object {
        private val AtoZLetters = ('A'..'Z').toList() // A to Z
        // Maps a group index to its letter: 0 gives A and 25 gives Z. Anything outside 0..25 gives
        // Z followed by the index, so 26 gives Z26 and -1 gives Z-1.
        fun getABCLetterByIndex(index: Int): String {
            return if (index >= 0 && index < AtoZLetters.size)
                AtoZLetters[index].toString()
            else
                "Z$index"
        }
    }

    /**
     * The order matters. Arguments must be read before getFromPreferences uses isEdit, draftKey
     * and adapterPosition. The lists and title it loads must be in place before initTargets and
     * initRecycleView build the screen from them. The presenter must exist before any of these
     * steps touch views.
     */
    init {
        presenter = ManageOwnWorkoutPresenter(controller)
        fragmentResultListener()
        getArguments()
        getFromPreferences()
        initTargets()
        initRecycleView()
        initSwiperHelper()
        collectStateExercisesAdd()
        updateUiEditMode()
    }

    private fun initSwiperHelper() {
        // Skipped when the presenter found no RecyclerView.
        getExerciseRecyclerView()?.let {
            setupSwipeHelper(it)
        }
    }

    /**
     * Loads the working list. The cache is restored first, then the edited workout replaces it
     * when isEdit is set, or a stored draft replaces it when draftKey is set. Without a context
     * nothing is loaded, not even the cache.
     */
    private fun getFromPreferences() {
        getContext()?.let { safeContext ->
            retrieveData()

            //Edit Mode
            if (isEdit) {
                // Edit mode returns early below, so the shared-preferences drafts are not read.
                _isThisFromEditStart = true
                // Clearing the flag stops later calls, such as the fragment-result reload, from
                // rebuilding the list from the workout and replacing rows added since.
                isEdit = false
                // Each inner list of exerciseList is one group. For example, groups [a, b] and [c]
                // give rows with setsCount 0, 1 and 0, setsCount entries 1, 1 and 0, and codes
                // from getExerciseCode(0, 0), (0, 1) and (1, 0).
                viewModel.workoutEditing?.let { it ->
                    val exerciseAndSets = arrayListOf<DraftOwnExerciseData>()
                    val setList = arrayListOf<Int>()
                    val regex = Regex("^([A-Z]\\d+|\\d+(?:\\.\\d+)*)\\.+\\s*")// Prefix format: 2., 2.2., or A1
                    val getSetCount: (List<Exercise>) -> Int = { it.size - 1 }
                    var codeIndex = 0 // Starting index
                    it.exerciseList?.forEach { exercises ->

                        //Exercise and Supersets
                        exercises.forEachIndexed { index, exercise ->
                            //draftExercises
                            val code = getExerciseCode(codeIndex, index)
                            // Keeps only the second part of the pair from splitExerciseName, so
                            // the stored name lacks the prefix matched by the regex.
                            val name = splitExerciseName(exercise.exerciseName, regex).second
                            exerciseAndSets.add(
                                DraftOwnExerciseData(
                                    exerciseName = name,
                                    exerciseId = exercise.exerciseId.toString(),
                                    note = exercise.exerciseNotes,
                                    setText = code,
                                    setsCount = index,
                                    reps = exercise.totalSetString,
                                    weight = exercise.repsString,
                                    time = "",
                                    rest = exercise.restTimeString,
                                    exerciseType = exercise.exerciseType,
                                    exerciseTime = exercise.exerciseTime
                                )
                            )
                        }

                        //setList
                        if (exercises.isNotEmpty()) {//Only increase if not empty
                            codeIndex++// move to next superSets index
                        }
                        // Every member of the group gets the same entry: the group's size minus
                        // one.
                        exercises.forEach { _ ->
                            setList.add(getSetCount(exercises))
                        }
                    }

                    draftExercises = exerciseAndSets
                    setsCount = setList
                    _workoutName = it.workoutName
                    // The cover path comes from the workout, or is empty when the workout has
                    // none.
                    viewModel.cacheEditWorkoutData.coverImagePath = it.cover ?: ""
                    // Mirrors the loaded state so that a rebuilt provider restores it through
                    // retrieveData.
                    cacheData()
                }
                return
            }

            // Drafts are stored as one JSON array under "draftOverview". A missing string leaves
            // viewModel.draftWorkouts untouched.
            val sharedPref = safeContext.getSharedPreferences(
                "SHARED_SetupOwnWorkoutProvider_Draft_Exercise",
                Context.MODE_PRIVATE
            )

            // Retrieve the saved JSON string from SharedPreferences
            val jsonString = sharedPref.getString("draftOverview", null)
            jsonString?.let {
                // Copied into an ArrayList so the view model holds a resizable list rather than
                // the fixed-size view returned by asList.
                viewModel.draftWorkouts = gson.fromJsonOrNull(it, Array<DraftOwnWorkoutData>::class.java)
                    ?.asList()?.let { list -> ArrayList(list) }

                //get draft workout data from index
                if (draftKey) {
                    // A missing position becomes -1 and fails the range check. An out-of-range
                    // index therefore loads nothing and leaves draftKey set.
                    val _adapterPosition = this.adapterPosition ?: -1
                    val draftWorkouts = viewModel.draftWorkouts
                    if (_adapterPosition in draftWorkouts.indices) {
                        val selectedDraftWorkout = draftWorkouts[_adapterPosition]
                        // A null exercise list or count list keeps whatever the cache restored.
                        selectedDraftWorkout.draftExercises?.let {
                            draftExercises = it
                        }
                        selectedDraftWorkout.setsCountList?.let {
                            setsCount = it
                        }
                        _workoutName = selectedDraftWorkout.workoutName
                        viewModel.cacheEditWorkoutData.coverImagePath = selectedDraftWorkout.cover ?: ""
                        // draftKey is cleared here and removed from the arguments so the draft
                        // loads only once. adapterPosition is written back so that getArguments,
                        // on a recreated screen, still reads the same index.
                        draftKey = false
                        controller.arguments?.remove("draftKey")
                        controller.arguments?.putInt("adapterPosition", _adapterPosition)
                        _isThisFromDraftStart = true
                        cacheData()

                        //Compress draft workout cover
                        viewModel.compressDraftCoverPath(selectedDraftWorkout.cover)
                    }
                }
            }

            // Handles later calls, after isEdit was consumed, while the screen is still editing a
            // workout.
            if (viewModel.workoutEditing != null) {
                _isThisFromEditStart = true
            }
        }
    }

    /**
     * Copies the view model's cache back into the working fields. It is the inverse of cacheData
     * and runs before the other sources, so those sources can overwrite what it restores.
     */
    private fun retrieveData() {
        viewModel.cacheEditWorkoutData.run {
            draftExercises = exerciseAndSets
            setsCount = setList
            _workoutName = workoutName
            _key = key
            this@ManageOwnWorkoutProvider.positionSave = positionSave
            _isThisFromDraftStart = thisFromDraftStart == true
        }
    }

    /**
     * Listens on the activity's fragment manager for the "CreateOwnWorkoutProvider" result. A
     * result reloads the chosen draft and rebuilds the buttons and the list. The listener is tied
     * to the view lifecycle, so it stops when the view is destroyed.
     */
    private fun fragmentResultListener() {
        val safeActivity = getActivity() ?: return
        safeActivity.supportFragmentManager.setFragmentResultListener(
            "CreateOwnWorkoutProvider",
            controller.viewLifecycleOwner
        ) { _, bundle ->
            draftKey = bundle.getBoolean("draftKey")
            // Bundle.getInt returns 0 when the key is missing, so a result without a position
            // targets the first draft.
            adapterPosition = bundle.getInt("adapterPosition")

            // Repeats the load, bind and list steps of init in the same order. initTargets only
            // replaces click listeners, so calling it again does not stack them.
            getFromPreferences()
            initTargets()
            initRecycleView()
        }

        setAddExerciseListener()
    }

    /**
     * Copies the launch arguments into fields. The view model reads the same bundle first, through
     * readArgs.
     */
    private fun getArguments() {
        controller.arguments?.let {
            viewModel.readArgs(it)
            weekSelected = controller.arguments?.getInt("weekSelected", 0)
            draftKey = it.getBoolean("draftKey", false)
            adapterPosition = controller.arguments?.getInt("adapterPosition", 0)
            isEdit = it.getBoolean("isEdit", false)

            if (isEdit) {
                //reset the isEdit to false after addExercise
                it.remove("isEdit")

                // The workout JSON is parsed only in edit mode. The parsed value, which may be
                // null, replaces viewModel.workoutEditing.
                it.getString("BUNDLE_CUSTOM_WORKOUT")?.let { jsonWorkout ->
                    val workoutObj = gson.fromJsonOrNull(jsonWorkout, Workout::class.java)
                    viewModel.workoutEditing = workoutObj
                }
            }
        }
    }

    /**
     * Binds the title field and every button. It can be called again, because each
     * setOnClickListener replaces the previous listener rather than adding one.
     */
    private fun initTargets() {
        presenter?.run {
            if (_isThisFromEditStart)
                // Edit mode hides the drafts button but keeps its space, since an INVISIBLE view
                // still takes part in layout.
                draftListBtn?.visibility = View.INVISIBLE

            //set title from edit mode or draft mode
            if (!_workoutName.isNullOrBlank()){
                enterNameEditText?.setText(_workoutName)
            }

            backButton?.setOnClickListener {
                // Leaving goes through a two-step confirmation; onBackPressClick runs only after
                // the user confirms the discard.
                showDialogConfirmBackPressFirst{
                    onBackPressClick()
                }
            }

            removeCoverBtn?.setOnClickListener {
                // Clears the cover shown on screen here; the view model drops the stored one.
                workoutCoverWrapper?.visibility = View.GONE
                coverWorkoutImageView?.setImageResource(android.R.color.transparent)
                viewModel.removeCover()
            }

            cameraButton?.setOnClickListener {
                // The button stays disabled until a picker result or the permission-denied path
                // re-enables it, so it does nothing while a picker is pending.
                cameraButton?.isEnabled = false
                addPhotoPressed()
            }

            addExerciseBtn?.setOnClickListener {
                // Stored in the cache rather than in _key. retrieveData copies it back when the
                // provider is rebuilt, so exercises picked in the library are appended as new
                // groups.
                viewModel.cacheEditWorkoutData.key = "exercise"

                val safeActivity = controller.getSafeActivityV2() as? MainActivity
                safeActivity?.safeNavigateToId(
                    R.id.exerciseLibraryFragment,
                    bundleOf()
                )
            }

            saveWorkoutBtn?.setOnClickListener {
                _workoutName = enterNameEditText?.text.toString()
                // The cached name is trimmed. The blank check below reads the field itself.
                viewModel.cacheEditWorkoutData.workoutName =
                    this.enterNameEditText?.text?.toString()?.trim() ?: ""// Default to empty if null

                // Checks run in this order and stop at the first failure: a blank title, no rows,
                // then rows missing a name, a set, a rep or a time. Each row check puts the code
                // (setText) of the first failing row into its message.
                val isEmptyTitle = enterNameEditText?.text.isNullOrBlank()
                if (isEmptyTitle) {
                    showDialog("Empty_Title")
                    return@setOnClickListener
                }

                //At least one exercise is required
                if (draftExercises.isEmpty()) {
                    showDialog("Exercise_Count")
                    return@setOnClickListener
                }

                if (isMissingExerciseTitle()) {
                    getContext()?.let { ctx ->
                        ctx.getString(
                            R.string.placeholder_missing_title_message,
                            getIndexCodeOfExerciseMissingTitle()
                        ).run {
                            showWarningMissExerciseInfoDialog(this)
                        }
                    }
                    return@setOnClickListener
                }

                if (isMissingSet()) {
                    getContext()?.let { ctx ->
                        ctx.getString(
                            R.string.placeholder_missing_set_message,
                            getIndexCodeOfExerciseMissingSet()
                        ).run {
                            showWarningMissExerciseInfoDialog(this)
                        }
                    }
                    return@setOnClickListener
                }

                // Missing reps block creating a workout but not saving an edited one.
                if (isMissingRep() && !viewModel.isEditingWorkout()) {
                    getContext()?.let { ctx ->
                        ctx.getString(
                            R.string.placeholder_missing_rep_message,
                            getIndexCodeOfExerciseMissingRep()
                        ).run {
                            showWarningMissExerciseInfoDialog(this)
                        }
                    }
                    return@setOnClickListener
                }

                if (isMissingTime()) {
                    getContext()?.let { ctx ->
                        ctx.getString(
                            R.string.placeholder_missing_time_message,
                            getIndexCodeOfExerciseMissingTime()
                        ).run {
                            showWarningMissExerciseInfoDialog(this)
                        }
                    }
                    return@setOnClickListener
                }

                // Reached only when every check above passes.
                viewModel.submitCreateOrEditWorkout()
            }

            draftListBtn?.setOnClickListener {
                viewModel.openBottomSheetDraftWorkouts()
            }

            // A draft passes only the title and non-empty checks, so its rows may still lack
            // names, sets, reps or times.
            saveDraftBtn?.setOnClickListener {
                _workoutName = enterNameEditText?.text.toString()

                viewModel.cacheEditWorkoutData.workoutName =
                    this.enterNameEditText?.text?.toString()?.trim() ?: ""// Default to empty if null

                val isEmptyTitle = enterNameEditText?.text.isNullOrBlank()
                if (isEmptyTitle) {
                    showDialog("Empty_Title")
                    return@setOnClickListener
                }

                //At least one exercise is required
                if (draftExercises.isEmpty()) {
                    showDialog("Exercise_Count")
                    return@setOnClickListener
                }

                // Passes whether the screen started from a draft, together with that draft's
                // index.
                viewModel.onSaveDraftBtnClicked(_isThisFromDraftStart, adapterPosition)
            }
        }
    }

    /**
     * Each isMissing check below has a matching getter. The getter returns the setText of the
     * first row that fails the same test, or null when no row fails or that row has no code.
     */
    private fun isMissingExerciseTitle(): Boolean {
        return draftExercises.any { it.exerciseName.isNullOrBlank() }
    }

    private fun getIndexCodeOfExerciseMissingTitle(): String? {
        return draftExercises.firstOrNull {
            it.exerciseName.isNullOrBlank()
        }?.setText
    }

    private fun isMissingSet(): Boolean {
        return draftExercises.any { it.isMissingSet }
    }

    private fun getIndexCodeOfExerciseMissingSet(): String? {
        return draftExercises.firstOrNull {
            it.isMissingSet
        }?.setText
    }

    private fun isMissingRep(): Boolean {
        return draftExercises.any { it.isMissingRep }
    }

    private fun getIndexCodeOfExerciseMissingRep(): String? {
        return draftExercises.firstOrNull {
            it.isMissingRep
        }?.setText
    }

    private fun isMissingTime(): Boolean {
        return draftExercises.any { it.isMissingTime }
    }

    private fun getIndexCodeOfExerciseMissingTime(): String? {
        return draftExercises.firstOrNull {
            it.isMissingTime
        }?.setText
    }

    /**
     * Builds a new layout manager and a new adapter from the current lists on each call. Callers
     * use this instead of notifying the old adapter after they replace draftExercises or
     * setsCount.
     */
    private fun initRecycleView() {
        getContext()?.let { safeContext ->

            // Setup RecyclerView for exercises
            getExerciseRecyclerView()?.let { rv ->
                rv.layoutManager = WrapContentLinearLayoutManager(
                    safeContext,
                    LinearLayoutManager.VERTICAL,
                    false
                )
                exercisesAdapter = OwnWorkoutExerciseAdapter(
                    draftExercises,
                    controller,
                    this@ManageOwnWorkoutProvider,
                    setsCount,
                    object : OwnWorkoutExerciseAdapter.ItemClickListener {
                        override fun onSuperSetBtnClicked(superSetPos: Int) {
                            // Remember where the next picked exercise is added as a superset
                            viewModel.cacheEditWorkoutData.run {
                                // Kept in the cache so that retrieveData restores _key and
                                // positionSave when the provider is rebuilt after the library
                                // returns.
                                key = "superset"
                                positionSave = superSetPos
                            }
                        }
                    }
                )
                rv.adapter = exercisesAdapter

                exercisesAdapter?.let { adapter ->
                    adapter.setOnShowSwipeToDeleteOverlayListener {
                        showOverlay(rv, adapter)
                    }
                }
            }
        }
    }

    /**
     * Plays a swipe on the first row, then shows an intro overlay built from the view at child 0.
     * Once the overlay is shown, the adapter switches on its superset overlay, and row 0 is swiped
     * through itemTouchHelper and redrawn.
     */
    private fun showOverlay(rcv: RecyclerView, adapter: OwnWorkoutExerciseAdapter) {
        val safeActivity = getActivity() ?: return
        SwipeUtils.swipeRecyclerViewItem(
            recyclerView = rcv,
            itemPosition = 0,
            translationX = 500,
            itemViewCount = 16,
            waitToSwipeBackDelay = 300
        )
        safeActivity.let {
            val model = XmlViewOverlayGenerator.createCustomWorkoutOverlay3(rcv.getChildAt(0))
            IntroViewHelper.show(
                activity = safeActivity,
                overlayView = model,
                padding = 20,
                onShowListener = { _ ->
                    adapter.setShowAddSupersetOverlay(true)
                    val myViewHolder = rcv.findViewHolderForAdapterPosition(0)
                    myViewHolder?.let { viewHolder ->
                        itemTouchHelper?.startSwipe(viewHolder)
                    }

                    adapter.notifyItemChanged(0)
                }
            )
        }
    }

    /**
     * PermissionHelper chooses which of the three launchers to use. A denied permission shows the
     * generic error and re-enables the camera button.
     */
    private fun addPhotoPressed() {
        if (!controller.isAdded) return

        PermissionHelper.pickImageOnly(
            activity = controller.activity,
            pickMultipleVisualMedia = pickMultipleVisualMedia,
            startForResult = startForCustomWorkoutCoverResult,
            pickMultipleDocuments = pickMultipleDocuments,
            onPermissionDenied = {
                if (controller.isAdded) {
                    getContext()?.let { safeContext ->
                        val message = safeContext.getString(R.string.something_went_wrong)
                        PermissionHelper.showRationaleDialog(safeContext, message, false)
                    }
                }
                presenter?.cameraButton?.isEnabled = true
            }
        )
    }

    /**
     * Observes the RESULT_IS_ADDED flag in the saved state of the back stack entry that is current
     * at call time. Any non-null value triggers onAddExerciseResult, and the key is then removed
     * so the flag is handled once. A failed removal is only logged.
     */
    private fun setAddExerciseListener() {
        val activity = controller.activity as? MainActivity
        val navController = activity?.navController
        val savedStateHandle = navController?.currentBackStackEntry?.savedStateHandle

        savedStateHandle?.let {
            val resultAddExercise = it.getLiveData<Boolean>("RESULT_IS_ADDED")
            resultAddExercise?.observe(controller.viewLifecycleOwner) {
                if (it != null) {
                    viewModel.onAddExerciseResult()
                    try {
                        savedStateHandle.remove<Boolean>("RESULT_IS_ADDED")
                    }catch (e: Exception) {
                        e.printDebugStackTrace()
                    }
                }
            }
        }
    }

    //save list of exercise from return custom workout
    private fun collectStateExercisesAdd() {
        // Nothing is collected if this is called while the fragment is detached.
        if (!controller.isAdded) return

        // Each emission is a batch of picked exercises. After it is handled,
        // resetStateAddExercises clears the batch so it is not handled twice.
        controller.collectFlowWithinLifeCycleSafe(viewModel.addExercisesState) { exerciseDataList ->
            if (exerciseDataList.isNotEmpty()){
                // Exercise mode appends each pick as its own new group with setsCount 0. Codes
                // continue from the last row; for example, after B2 the picks get C1 and then D1.
                if (_key == "exercise") {

                    val tmpExerciseAndSets = draftExercises.toMutableList()
                    val tmpSetList = setsCount.toMutableList()

                    exerciseDataList.forEach { exerciseData ->
                        val setCount = 0
                        val setText = getNextIndex(tmpExerciseAndSets, "exercise", null)
                        tmpExerciseAndSets.add(
                            DraftOwnExerciseData(
                                exerciseName = exerciseData.exerciseName,
                                exerciseId = exerciseData.exerciseId.toString(),
                                setText = setText,
                                setsCount = setCount,
                                reps = exerciseData.totalSetString,
                                weight = exerciseData.repsString,
                                rest = exerciseData.restTimeString,
                                exerciseTime = exerciseData.exerciseTime,
                                time = "",
                                note = "",
                                exerciseType = exerciseData.exerciseType
                            )
                        )
                        tmpSetList.add(setCount)
                    }

                    draftExercises = tmpExerciseAndSets
                    setsCount = tmpSetList
                    cacheData()
                    // Rebuilds the list and scrolls to the last row so the new rows are visible.
                    initRecycleView()
                    scrollRvToPosition()
                }
                else if (_key == "superset") {
                    // Superset mode inserts each pick right after positionSave, inside that row's
                    // group, and moves positionSave to the new row so later picks chain after it.
                    // Example: group A1 at row 0 with entry 0. A first pick becomes A2 at row 1,
                    // with entries 1, 1. A second pick becomes A3 at row 2, with entries 2, 2, 2.
                    exerciseDataList.forEach { exerciseData ->
                        //superSet cause it need the setCount position to figure out its setSet
                        val pos = positionSave ?: -1
                        // An unset or stale position skips the pick.
                        if (pos < 0 || pos >= draftExercises.size) return@forEach

                        val tmpExerciseAndSets = draftExercises.toMutableList()
                        val tmpSetList = setsCount.toMutableList()
                        val newSuperSetCode = getNextIndex(tmpExerciseAndSets, "sets", pos)
                        // A row without setsCount also skips the pick.
                        val setCount = draftExercises[pos].setsCount?.plus(1) ?: return@forEach

                        if (pos in tmpSetList.indices) {
                            tmpSetList[pos] = setCount

                            //fill back
                            repeat(setCount) { index ->
                                val backFillPos = pos - index
                                // The back-fill rewrites the entries of the setCount rows that end
                                // at pos, which are the earlier members of the group, to the new
                                // count.
                                if (backFillPos >= 0 && backFillPos < tmpSetList.size) {
                                    tmpSetList[backFillPos] = setCount
                                }
                            }

                            //insert new superset
                            val insertPos = pos + 1
                            tmpSetList.add(insertPos, setCount)
                            tmpExerciseAndSets.add(
                                insertPos,
                                DraftOwnExerciseData(
                                    exerciseName = exerciseData.exerciseName,
                                    exerciseId = exerciseData.exerciseId.toString(),
                                    note = "",
                                    setText = newSuperSetCode,
                                    setsCount = setCount,
                                    reps = "",
                                    weight = "",
                                    time = "",
                                    rest = "",
                                    exerciseType = exerciseData.exerciseType,
                                    exerciseTime = exerciseData.exerciseTime,
                                )
                            )

                            positionSave = insertPos
                            draftExercises = tmpExerciseAndSets
                            setsCount = tmpSetList
                        }
                    }
                    // Returns to appending, so the next library visit adds new groups unless a
                    // superset is requested again.
                    _key = "exercise"
                    cacheData()
                    initRecycleView()
                    scrollRvToPosition()
                }
            }
            // Runs for empty batches too.
            viewModel.resetStateAddExercises()
        }
    }

    /**
     * Maps a type to a fixed message; an unknown type shows nothing. The dialog is built on the UI
     * thread.
     */
    private fun showDialog(type: String) {
        val safeContext = getContext() ?: return

        val message = when (type) {
            "Exercise_Count" -> {
                "Add at least one exercise"
            }

            "Empty_Title" -> {
                "Missing Workout Title"
            }

            "Add_Cover" -> {
                "Missing Cover"
            }

            else -> {
                return
            }
        }

        val safeActivity = controller.activity ?: return
        safeActivity.runOnUiThread {
            val builder: AlertDialog.Builder = AlertDialog.Builder(safeContext)
            builder.setTitle("Error")
            builder.setMessage(message)
            builder.setPositiveButton("ok") { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
            }

            builder.create().show()
        }
    }

    /**
     * Scrolls to the last row of the current list.
     */
    private fun scrollRvToPosition() {
        val index = draftExercises.size
        getExerciseRecyclerView()?.scrollToPosition(index - 1)
    }

    /**
     * Builds the code for a new row. For "exercise", the letter follows the first character of the
     * last row's code: A through Y step to the next letter, and anything else is read as a number
     * and stepped. For example, B2 gives C1, Z1 gives 1.1, and 1.2 gives 2.1. "sets" delegates to
     * getNextSuperSetCode, and any other key gives A1.
     */
    private fun getNextIndex(
        currentExercises: List<DraftOwnExerciseData>,
        key: String,
        position: Int?
    ): String {
        // Returns {{currentSetIndex}}{{currentExerciseIndex}} eg: A1 B2

        fun getSetIndex(): String {
            fun getSetCode(
                currentPosition: Int?
            ): String {
                if (currentPosition != null) {
                    // With a position, 0..25 map to A..Z, and 26 onwards map to numbered prefixes;
                    // for example, 26 gives "1." and 27 gives "2.".
                    return if (currentPosition < 26) ('A' + currentPosition).toString()
                    else "${currentPosition - 26 + 1}."
                }

                //currentPosition == null
                val lastCode = currentExercises.lastOrNull()?.setText?.trim()?.firstOrNull()
                    ?: return "A1"
                // Character codes 65..89 are A through Y, so Z falls through to the numeric
                // branch.
                if (lastCode.code in 65..89) return (lastCode.code + 1).toChar().toString()
                return "${(lastCode.toString().toIntOrNull() ?: 0) + 1}."
            }

            return getSetCode(position)
        }

        fun getExerciseIndex(): String {
            return "1"
        }

        return if (key == "exercise")
            "${getSetIndex()}${getExerciseIndex()}"// "A1" -> "B1"
        else if (key == "sets") {
            getNextSuperSetCode(currentExercises, position)// "A1" -> "A2"
        } else {
            "A1"
        }
    }

    /**
     * Steps the number after a group's prefix: A1 gives A2. A code that starts with a digit, such
     * as 1.2, is read at its third character and gives 1.3. A missing row, a null code or a code
     * shorter than two characters gives A1.
     */
    private fun getNextSuperSetCode(
        currentExercises: List<DraftOwnExerciseData>,
        position: Int?
    ): String {
        val exercise = currentExercises.getOrNull(position ?: -1) ?: return "A1"
        val setText = exercise.setText ?: return "A1"
        val charArray = setText.toCharArray()
        if (charArray.size < 2) return "A1"
        val firstChar = charArray.firstOrNull() ?: return "A1"
        val secondInt =
            if (firstChar.isDigit()) {
                //has sub
                charArray.getOrNull(2)?.toString()?.toIntOrNull() ?: 0
            } else {
                charArray.getOrNull(1)?.toString()?.toIntOrNull() ?: 0
            }.plus(1)
        return if (firstChar.isDigit()) "$firstChar.$secondInt" else "$firstChar$secondInt"
    }

    /**
     * Adapter callback for row edits. Positions outside the list, and data that is not a
     * DraftOwnExerciseData, are ignored.
     */
    override fun passData(position: Int, name: String, data: Any?) {
        if (position in draftExercises.indices) {
            when (name) {
                "AddExercise" -> {
                    //store data

                    if (data !is DraftOwnExerciseData) return

                    //Update the current data
                    val currentExercises = draftExercises.toMutableList()
                    // Replaces the row and caches it without rebuilding the RecyclerView.
                    currentExercises[position] = data
                    draftExercises = currentExercises

                    //For position arguments
                    positionSave = position
                    // Remembers the row and appending mode for when the exercise library returns.
                    _key = "exercise"
                    cacheData()
                }

                "AddSuperset" -> {
                    if (data !is DraftOwnExerciseData) return
                    onAddSuperSet(data, position)
                }

                "AddSupersetFromOwn" -> {

                    if (data !is DraftOwnExerciseData) return

                    val currentExercises = draftExercises.toMutableList()
                    currentExercises[position] = data
                    draftExercises = currentExercises

                    //For position arguments
                    positionSave = position
                    // Superset mode makes the next picked exercises go in after this row, through
                    // collectStateExercisesAdd.
                    _key = "superset"
                    cacheData()
                }
            }
        }
    }

    /**
     * Stores the edited row, then inserts an empty STRENGTH row after it in the same group. It
     * uses the same count and back-fill steps as the superset branch of collectStateExercisesAdd.
     * The new code is derived after the replacement, so it follows obj's setText. Example: for row
     * A1 with setsCount 0, the new row is A2 with setsCount 1, and both entries become 1.
     */
    private fun onAddSuperSet(obj: DraftOwnExerciseData, position: Int) {
        if (position !in setsCount.indices) return

        val currentExercises = draftExercises.toMutableList()
        val currentSetsCount = setsCount.toMutableList()

        //add data
        currentExercises[position] = obj

        //update setCount order
        val superSetText = getNextIndex(currentExercises, "sets", position)
        var setCount = currentExercises[position].setsCount ?: 0
        setCount += 1
        currentSetsCount[position] = setCount

        //fill back
        repeat(setCount) { index ->
            val backFillPos = position - index
            if (backFillPos >= 0 && backFillPos < currentSetsCount.size) {
                currentSetsCount[backFillPos] = setCount
            }
        }

        //insert new superset
        val insertPos = position + 1
        currentSetsCount.add(insertPos, setCount)
        currentExercises.add(
            insertPos,
            DraftOwnExerciseData(
                exerciseName = "",
                exerciseId = "",
                note = "",
                setText = superSetText,
                setsCount = setCount,
                reps = "",
                weight = "",
                time = "",
                rest = "",
                exerciseTime = "",
                exerciseType = ExerciseType.STRENGTH.toString()
            )
        )

        draftExercises = currentExercises
        setsCount = currentSetsCount
        cacheData()
        initRecycleView()
        scrollRvToPosition()
    }

    /**
     * Exposes the photo-picker launcher to callers outside this class.
     */
    fun getPickMultipleVisualMedia(): ActivityResultLauncher<PickVisualMediaRequest> {
        return pickMultipleVisualMedia
    }

    /**
     * Every row gets a single Delete underlay button. The ItemTouchHelper is kept for showOverlay.
     */
    private fun setupSwipeHelper(recyclerView: RecyclerView) {
        val safeContext = getContext() ?: return
        val swipeHelper = object : SwipeHelper(recyclerView) {

            override fun instantiateUnderlayButton(position: Int): List<UnderlayButton> {
                return listOf(
                    // Delete button
                    deleteButton(position, safeContext)
                )
            }
        }

        itemTouchHelper = ItemTouchHelper(swipeHelper)
        itemTouchHelper?.attachToRecyclerView(recyclerView)
    }

    /**
     * The position is captured when the button is built and is checked against the current lists
     * in deleteExercise.
     */
    internal fun deleteButton(adapterPosition: Int, context: Context): UnderlayButton {
        return UnderlayButton(
            context,
            "Delete", 14f, android.R.color.holo_red_light,
            object : UnderlayButtonClickListener {
                override fun onClick() {
                    deleteExercise(adapterPosition)
                }
            }
        )
    }

    /**
     * Removes a row, renumbers what remains of its group, then recomputes every code. Example:
     * deleting A2 from A1, A2, A3 leaves A1 and A2, with setsCount 0 and 1 and entries 1, 1.
     */
    private fun deleteExercise(adapterPosition: Int) {
        val currentExercises = draftExercises.toMutableList()
        val currentSetsCount = setsCount.toMutableList()

        if (adapterPosition !in currentExercises.indices || adapterPosition !in currentSetsCount.indices) return

        // A row with a null or blank code is not deleted, since its group is found from the first
        // character of that code.
        val exerciseSetText =
            currentExercises[adapterPosition].setText?.takeIf { it.isNotBlank() } ?: return

        try {
            val groupKey = exerciseSetText.toCharArray().first()
            currentSetsCount.removeAt(adapterPosition)
            currentExercises.removeAt(adapterPosition)

            // Renumber the remaining items of the same group
            val changePositions = arrayListOf<Int>()
            var realPos = 0
            currentExercises.forEachIndexed { pos, item ->
                if (item.setText?.takeIf { it.isNotBlank() }?.toCharArray()?.get(0) == groupKey) {
                    // Updates the row objects in place. draftExercises still references these same
                    // objects until it is replaced below.
                    currentExercises[pos].apply {
                        this.setText = "$groupKey${realPos + 1}"
                        this.setsCount = realPos
                    }
                    realPos++
                    changePositions.add(pos)
                }
            }

            for (pos in changePositions) {
                // Every surviving member gets the group's new last index, which is one less than
                // its size.
                currentSetsCount[pos] = realPos - 1
            }

            draftExercises = currentExercises
            setsCount = currentSetsCount
            // Codes are rebuilt from setsCount, so later groups shift letter when a whole group
            // disappears. For example, deleting the single-row group A1 turns B1 and B2 into A1
            // and A2.
            updateExercisesCode()
            cacheData()
            initRecycleView()
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * Mirrors every working field into the view model cache. It is called after each change so
     * retrieveData can restore the screen.
     */
    private fun cacheData() {
        viewModel.cacheEditWorkoutData.run {
            exerciseAndSets = draftExercises
            setList = setsCount
            this.positionSave = this@ManageOwnWorkoutProvider.positionSave
            thisFromDraftStart = _isThisFromDraftStart
            thisFromEditStart = _isThisFromEditStart
            key = _key
        }
    }

    private fun performContext(callBack: (context: Context) -> Unit) {
        // Runs the callback only while the fragment is added and has a context.
        if (controller.isAdded)  getContext()?.let { callBack(it) }
    }

    private fun getContext() = controller.context

    private fun getActivity() = controller.getSafeActivityV2()

    private fun hideButtonSaveDraft() {
        getContext()?.let {
            presenter?.saveDraftBtn?.visibility = View.GONE
        }
    }

    private fun setEditWorkoutScreenTitle() {
        getContext()?.let {
            presenter?.tvScreenTitle?.text = it.getString(R.string.edit_workout)
        }
    }

    private fun updateUiEditMode() {
        // Only in edit mode: switches the screen title and hides the save-draft button.
        viewModel.workoutEditing ?: return
        setEditWorkoutScreenTitle()
        hideButtonSaveDraft()
    }

    private fun showWarningMissExerciseInfoDialog(mess: String) {
        val safeActivity = controller.getSafeActivityV2() ?: return

        safeActivity.runOnUiThread {
            val builder: AlertDialog.Builder = AlertDialog.Builder(safeActivity)
            builder.setTitle("Error")
            builder.setMessage(mess)
            builder.setPositiveButton("ok") { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
            }

            builder.create().show()
        }
    }

    /**
     * First of two confirmations. Discard opens the second one, Cancel closes the dialog, and the
     * message depends on edit mode.
     */
    fun showDialogConfirmBackPressFirst(onBack: () -> Unit) {
        val safeActivity = getActivity() ?: return
        safeActivity.runOnUiThread {
            val builder: AlertDialog.Builder = AlertDialog.Builder(safeActivity)
            builder.setTitle(safeActivity.getString(R.string.warning))

            val message =
                if (viewModel.isEditingWorkout()) {
                    safeActivity.getString(R.string.do_you_want_exit_without_saving_workout_data)
                } else {
                    safeActivity.getString(R.string.save_your_changes_as_draft_question)
                }
            builder.setMessage(message)


            //Discard button
            builder.setPositiveButton(safeActivity.getString(R.string.discard)) { dialog: DialogInterface, which: Int ->
                showDialogConfirmBackPressSecond { onBack() }
                dialog.dismiss()
            }

            // The draft option is offered only outside edit mode, which matches the save-draft
            // button being hidden when editing.
            if (!viewModel.isEditingWorkout()) {
                //Save button
                builder.setNegativeButton(safeActivity.getString(R.string.save_as_draft)) { dialog: DialogInterface, which: Int ->
                    viewModel.saveDraftAndExit(_isThisFromDraftStart, adapterPosition)
                    dialog.dismiss()
                }
            }

            //Cancel button
            builder.setNeutralButton(safeActivity.getString(R.string.cancel)) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
            }

            builder.create().show()
        }
    }

    /**
     * On Ok, clears the cached working state before running onBack, so a later visit does not
     * restore the discarded list.
     */
    private fun showDialogConfirmBackPressSecond(onBack: () -> Unit) {
        val safeActivity = getActivity() ?: return
        safeActivity.runOnUiThread {
            val builder: AlertDialog.Builder = AlertDialog.Builder(safeActivity)
            builder.setTitle("Warning")
            builder.setMessage("Add changes will be lost! Are you sure?")

            builder.setPositiveButton("Ok") { dialog: DialogInterface, which: Int ->
                viewModel.cacheEditWorkoutData.clear()
                onBack()
                dialog.dismiss()
            }

            builder.setNeutralButton("Cancel") { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
            }

            builder.create().show()
        }
    }

    private fun onBackPressClick() {
        viewModel.clearTempFiles(shouldUpdateWorkoutCover = true)
    }

    private fun getExerciseRecyclerView() = presenter?.exercisesRecyclerview

    // Renumbers codes per group: A1, A2, B1, B2, C1...
    private fun updateExercisesCode() {
        // Each row with setsCount 0 starts the next letter, and its number is setsCount plus one;
        // for example, counts 0, 1, 0 give A1, A2, B1. Rows without setsCount, and rows before the
        // first 0, keep their code.
        var setPosition: Int = -1
        draftExercises.forEach {
            val setCount = it.setsCount ?: return@forEach

            var subPosition = setCount
            if (subPosition == 0) {
                setPosition++
            }

            if (setPosition >= 0) {
                val setCode = getABCLetterByIndex(setPosition)
                subPosition = subPosition.plus(1)
                it.setText = "$setCode$subPosition"
            }
        }
    }

    /**
     * Layout manager for the exercise list. An IndexOutOfBoundsException thrown during a layout
     * pass is logged and ends that pass instead of propagating.
     */
    class WrapContentLinearLayoutManager(
        context: Context,
        orientation: Int,
        reverseLayout: Boolean
    ) : LinearLayoutManager(context, orientation, reverseLayout) {
        override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
            // Ignore index inconsistencies during layout
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: IndexOutOfBoundsException) {
               e.printDebugStackTrace()
            }
        }
    }
}
