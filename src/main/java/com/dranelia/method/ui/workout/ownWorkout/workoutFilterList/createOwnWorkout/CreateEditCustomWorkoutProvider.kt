/*
 * Runs the create/edit custom workout screen for its fragment, keeping an ordered list of Sets
 * rows and a parallel list of group counts that the exercise adapter renders. Each row's
 * sets_index is a code such as "B2": the letter is the group and the number is the row's place
 * inside a superset. The init block restores state from the view model cache, from a workout
 * passed for editing, or from a stored draft. It then binds the presenter's views, the adapter,
 * swipe-to-delete and the observer for exercises picked on another screen. Every change to the
 * lists ends with cacheData(), which writes them back to viewModel.cacheEditWorkoutData, and
 * retrieveData() reads them back when the provider is built again. The cover image comes from a
 * permission request, then a GET_CONTENT picker, with a document picker as the fallback.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valterel.nutrition_planner.utils.IntroViewHelper
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.valterel.nutrition_planner.utils.PermissionHelper
import com.valterel.nutrition_planner.utils.SwipeHelper
import com.valterel.nutrition_planner.utils.SwipeUtils
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.OwnExerciseDraft
import com.dranelia.method.model.Sets
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.workout.ownWorkout.daftsOwnWorkout.exerciseDraft.DraftsOwnExerciseFragment
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.BackDataFromAdapter
import com.dranelia.method.utils.Extensions
import com.dranelia.method.utils.XmlViewOverlayGenerator
import com.google.gson.Gson

/**
 * Acts as the adapter's BackDataFromAdapter callback (passData), so row edits in the list come
 * back here and change the same lists the adapter displays.
 */
class CreateEditCustomWorkoutProvider(private val controller: CreateEditCustomWorkoutFragment,private val viewModel: CreateEditCustomWorkoutViewModel): BackDataFromAdapter {
    private var _workoutName: String? = null
    private var _isThisFromEditStart = false
    private var _isThisFromDraftStart = false
    private var weekSelected: Int? = null
    /**
     * Set from the arguments or from a fragment result. While true, and while adapterPosition
     * points at an existing draft, getFromPreferences() loads that draft and then clears the flag.
     */
    private var draftKey = false
    /**
     * Index into viewModel.draftOverview for the draft being loaded. It is also passed to the
     * draft-save calls.
     */
    private var adapterPosition: Int? = null
    /**
     * Rows in display order. Rows of one superset sit next to each other, and the first row of a
     * group has sets_count 0.
     */
    private var exerciseAndSets: ArrayList<Sets> = ArrayList()
    /**
     * Same length and order as exerciseAndSets. Each entry holds the highest in-group index of its
     * row's group, which is group size minus one (a group of three gives 2, 2, 2).
     */
    private var _setsCount: ArrayList<Int> = ArrayList()
    private var isEdit = false
    private var createExerciseAdapter : CreateExerciseAdapter ? = null
    /**
     * Either "exercise" or "superset". It decides whether the next batch of picked exercises is
     * appended as new groups or inserted into the group at positionSave.
     */
    private var _key: String = "exercise"
    /**
     * Row after which superset members are inserted. It moves forward by one after each insert, so
     * several picks keep their order.
     */
    private var positionSave:Int? = null
    /**
     * Kept so showOverlay() can start a real swipe on row 0 with the same helper that handles
     * swipe-to-delete.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    private val gson: Gson = Gson()
    private var presenter: CreateEditCustomWorkoutPresenter? = null

    /**
     * Callback for the permission request. It checks again whether photo permission is granted
     * and, if so, goes on to pick an image. Otherwise it shows the settings rationale and
     * re-enables the camera button that was disabled on click.
     */
    private val requestPhotosPermissions = controller.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { _: Map<String, Boolean> ->
        if(controller.isAdded) {
            if (Extensions.hasPhotosPermissions(controller.activity)) {
                addPhotoPressed()
            } else {
                controller.context?.let { it1 ->
                    PermissionHelper
                        .showRationaleDialog(
                            it1,
                            it1.getString(R.string.photo_permission_rationale_setting_message),
                            true
                        )
                }

                presenter?.cameraButton?.isEnabled = true
            }
        }
    }

    /**
     * Result of the GET_CONTENT image picker. Only RESULT_OK with a non-null data Uri changes the
     * cover, a cancel does nothing, and any other result code shows an error dialog. The camera
     * button is re-enabled in every case.
     */
    private val startForCustomWorkoutCoverResult = controller.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        val resultCode = result.resultCode
        val data = result.data
        CircleLoadingDialog.dismiss()
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (data != null) {
                    val fileUri = data.data
                    if(fileUri != null){
                        viewModel.workoutCoverUri = fileUri
                    }
                }
            }
            Activity.RESULT_CANCELED -> {
            }
            else -> {
                controller.context?.let { it1 -> PermissionHelper.showRationaleDialog(it1, it1.getString(R.string.something_went_wrong), false)}
            }
        }
        presenter?.cameraButton?.isEnabled = true
    }

    /**
     * Fallback document picker. Only the first chosen Uri becomes the cover, and an empty list,
     * such as after a cancel, skips the whole block.
     */
    private val pickMultipleDocuments =  controller.registerForActivityResult(
        ActivityResultContracts.OpenMultipleDocuments()
    ) { uris: List<@JvmSuppressWildcards Uri> ->
        if(uris.isNotEmpty()) {
            val uri = uris.getOrNull(0)
            if (uri == null) {
                controller.context?.let { ctx ->
                    Toast.makeText(
                        ctx,
                        ctx.getString(R.string.error_common_something_went_wrong),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                viewModel.workoutCoverUri = uri
            }
            presenter?.cameraButton?.isEnabled = true
        }
    }

    /**
     * Order matters. The presenter must exist before any view is touched, and getArguments() must
     * set isEdit, draftKey and workoutEditing before getFromPreferences() reads them. The lists
     * must be restored before initTargets() and initRecycleView() bind them, and
     * updateUiEditMode() relies on workoutEditing already being parsed.
     */
    init{
        presenter = CreateEditCustomWorkoutPresenter(controller)
        fragmentResultListener()
        getArguments()
        getFromPreferences()
        initTargets()
        initRecycleView()
        initSwiperHelper()
        setAddExerciseListener()
        updateUiEditMode()
    }

    private fun initSwiperHelper() {
        getExerciseRecyclerView()?.let {
            setupSwipeHelper(it)
        }
    }

    /**
     * Starts from the cached state, then replaces it from one of two sources. On the first start
     * in edit mode it rebuilds from the workout being edited. Otherwise, when a draft was
     * requested, it loads that draft from SharedPreferences. It does nothing when the fragment has
     * no context.
     */
    private fun getFromPreferences() {
        controller.context?.let {
            retrieveData()

            // isEdit is reset right away, so later calls, such as the one from the fragment result
            // listener, keep the user's edits instead of rebuilding from the original workout.
            if(isEdit){
                _isThisFromEditStart = true
                isEdit = false
                viewModel.workoutEditing?.let {  workout ->
                    exerciseAndSets.clear()
                    _setsCount.clear()

                    // exerciseList is a list of groups. For [[a, b], [c]] the rows become a (index
                    // 0), b (index 1), c (index 0).
                    workout.exerciseList?.forEach { listExercises ->
                        listExercises.forEachIndexed { index, exercise ->
                            exerciseAndSets.add(
                                Sets(exercise.exerciseName,
                                    exercise.exerciseId.toString(),
                                    exercise.exerciseNotes,
                                    exercise.code,
                                    index,
                                    exercise.totalSetString,
                                    exercise.repsString, "",
                                    exercise.restTimeString,
                                    exercise.exerciseType,
                                    exercise.exerciseTime)
                            )
                        } }

                    // Adds one entry per exercise, each equal to its group's size minus one, so
                    // [[a, b], [c]] gives [1, 1, 0].
                    workout.exerciseList?.forEach { exerciseGroup ->
                        exerciseGroup.forEach {
                          _setsCount.add(exerciseGroup.size -1 )
                        } }

                    _workoutName = workout.workoutName
                    viewModel.cacheEditWorkoutData.coverImagePath = workout.cover ?: ""

                    cacheData()
                }

            }else{
                // The stored value "draftOverview" is a JSON array of OwnExerciseDraft.
                // viewModel.draftOverview is replaced only when it parses.
                it.getSharedPreferences("SHARED_SetupOwnWorkoutProvider_Draft_Exercise", Context.MODE_PRIVATE).let{s ->
                    s.getString("draftOverview", null)?.let { json ->
                        val draftOverviewList : ArrayList<OwnExerciseDraft>? = fromJsonOrNull(gson, json, Array<OwnExerciseDraft>::class.java)?.toList()?.let{ e -> ArrayList(e)}
                        draftOverviewList?.let { list ->
                            viewModel.draftOverview = list
                        }
                        if(draftKey){
                            val pos = adapterPosition?:-1
                            // A missing position becomes -1, and any index outside draftOverview
                            // loads nothing and leaves draftKey set.
                            if(pos >= 0 && pos < viewModel.draftOverview.size){
                                viewModel.draftOverview[pos]?.let { draft ->
                                    draft.sets?.let { sets -> exerciseAndSets = sets }
                                    draft.setsCountList?.let { counts -> _setsCount = counts }
                                    _workoutName = draft.workoutName
                                    viewModel.cacheEditWorkoutData.coverImagePath = draft.cover ?: ""
                                    // Removing "draftKey" from the fragment arguments and storing
                                    // the position there keeps a later rebuild from this
                                    // fragment's arguments from loading the draft again over the
                                    // user's changes. It also keeps the slot index available for
                                    // saving.
                                    draftKey = false
                                    controller.arguments?.remove("draftKey")
                                    controller.arguments?.putInt("adapterPosition", pos)
                                    _isThisFromDraftStart = true
                                    cacheData()
                                    viewModel.compressDraftCoverPath(draft.cover)
                                }
                            }
                        }
                    }
                }
            }

            // Keeps the edit flag true on later calls, after isEdit has been cleared, for as long
            // as an edited workout is held.
            if(viewModel.workoutEditing != null){
                _isThisFromEditStart = true
            }
        }
    }

    /**
     * Restores every field that cacheData() writes, except the edit-start flag, which
     * getFromPreferences() works out again. A null thisFromDraftStart counts as false.
     */
    private fun retrieveData(){
        with(viewModel.cacheEditWorkoutData){
            exerciseAndSets = this.exerciseAndSets
            _setsCount = this.setList
            _workoutName = this.workoutName
            _key = this.key
            positionSave = this.positionSave
            _isThisFromDraftStart = this.thisFromDraftStart == true
        }
    }

    /**
     * Listens on the activity's fragment manager under the key "CreateOwnWorkoutProvider", tied to
     * the view lifecycle. A result reloads state and rebinds the views and the list. getInt gives
     * 0 when "adapterPosition" is absent. The listener is not registered when there is no
     * activity.
     */
    private fun fragmentResultListener () {
        val owAct = getActivity() ?: return
        owAct.supportFragmentManager.setFragmentResultListener(
            "CreateOwnWorkoutProvider",
            controller.viewLifecycleOwner
        ) { _: String, bundle: Bundle ->
                draftKey = bundle.getBoolean("draftKey")
                adapterPosition = bundle.getInt("adapterPosition")
                getFromPreferences()
                initTargets()
                initRecycleView()
        }
    }

    /**
     * Missing keys default to false or 0.
     */
    private fun getArguments() {
        controller.arguments?.let {  bundle ->
            viewModel.readArgs(bundle)
            weekSelected = controller.arguments?.getInt("weekSelected", 0)
            draftKey = bundle.getBoolean("draftKey", false)
            adapterPosition = controller.arguments?.getInt("adapterPosition", 0)
            isEdit = bundle.getBoolean("isEdit", false)

            if (isEdit) {
                // "isEdit" is removed from the arguments, so a provider rebuilt with the same
                // arguments does not parse the workout again and overwrite the edits restored from
                // the cache.
                bundle.remove("isEdit")
                bundle.getString("workout")?.let { workoutJsonString ->
                    viewModel.workoutEditing = fromJsonOrNull(gson, workoutJsonString, Workout::class.java)
                }
            }
        }
    }

    /**
     * Fills in the name field and sets the click handlers. It runs again after each fragment
     * result, which replaces the earlier handlers.
     */
    private fun initTargets() {
        exerciseAndSets.addAll(arrayOf())
        presenter?.apply {
            // Edit mode hides the drafts list button.
            if(_isThisFromEditStart) { draftListBtn?.visibility = View.INVISIBLE }

            _workoutName?.let{name -> if(name.isNotBlank() && !name.isBlank()) enterNameEditText?.setText(_workoutName) }

            // Back asks for confirmation through two dialogs before onBackPressClick() runs.
            backButton?.setOnClickListener { showDialogConfirmBackPressFirst {onBackPressClick()} }

            // Hides the cover preview, clears the image, and lets the view model drop the stored
            // cover.
            removeCoverBtn?.setOnClickListener {
                workoutCoverWrapper?.visibility = View.GONE
                coverWorkoutImageView?.setImageResource(android.R.color.transparent)
                viewModel.removeCover()
            }

            // Disabled here to stop a second picker launch. Each result and failure path of the
            // launchers turns it back on.
            cameraButton?.setOnClickListener {
                cameraButton?.isEnabled = false
                checkAndRequestPhotosPermission()
            }

            // Resets the key so the exercises picked on the next screen are appended as new
            // groups.
            addExerciseBtn?.setOnClickListener {
                viewModel.cacheEditWorkoutData.key = "exercise"
                (controller.getSafeActivityV2() as? MainActivity)?.safeNavigateToId(R.id.addExerciseFragment, bundleOf())
            }

            // Checks run in order and stop at the first failure: blank name, no rows, missing
            // title, missing set, missing rep (skipped while editing an existing workout), then
            // missing time. Each exercise check names the sets_index code of the first failing row
            // in its message.
            saveWorkoutBtn?.setOnClickListener {
                _workoutName = this@CreateEditCustomWorkoutProvider.presenter?.enterNameEditText?.text.toString()
                // The cache gets the trimmed name, while _workoutName keeps the raw text.
                viewModel.cacheEditWorkoutData.workoutName = this@CreateEditCustomWorkoutProvider.presenter?.enterNameEditText?.text?.toString()?.trim() ?: ""

                if(this@CreateEditCustomWorkoutProvider.presenter?.enterNameEditText?.text.isNullOrBlank()) { showDialog("Empty_Title") }
                else if(exerciseAndSets.isEmpty()) { showDialog("Exercise_Count") }
                else if(isMissingExerciseTitle()) {
                    controller.context?.let{
                        showWarningMissExerciseInfoDialog(it.getString(R.string.placeholder_missing_title_message, getIndexCodeOfExerciseMissingTitle()))
                    }
                }else if(isMissingSet()) {
                    controller.context?.let{
                        showWarningMissExerciseInfoDialog(it.getString(R.string.placeholder_missing_set_message, getIndexCodeOfExerciseMissingSet()))
                    }
                }else if(isMissingRep() && !viewModel.isEditingWorkout) {
                    controller.context?.let{
                        showWarningMissExerciseInfoDialog(it.getString(R.string.placeholder_missing_rep_message, getIndexCodeOfExerciseMissingRep()))
                    }
                }else if(isMissingTime()) {
                    controller.context?.let{
                        showWarningMissExerciseInfoDialog(it.getString(R.string.placeholder_missing_time_message, getIndexCodeOfExerciseMissingTime()))
                    }
                }
                else {
                    viewModel.submitCreateOrEditWorkout()
                }
            }

            draftListBtn?.setOnClickListener {
                controller.context?.getActivityOrNull()?.supportFragmentManager?.let { fm ->
                    DraftsOwnExerciseFragment().show(fm, "tag")
                }
            }

            // Drafts check only for a non-blank name and at least one row. Missing exercise
            // details do not block them.
            saveDraftBtn?.setOnClickListener {
                _workoutName = this@CreateEditCustomWorkoutProvider.presenter?.enterNameEditText?.text.toString()
                viewModel.cacheEditWorkoutData.workoutName = this@CreateEditCustomWorkoutProvider.presenter?.enterNameEditText?.text?.toString()?.trim() ?: ""

                if(this@CreateEditCustomWorkoutProvider.presenter?.enterNameEditText?.text.isNullOrBlank()) { showDialog("Empty_Title") }
                else if(exerciseAndSets.size < 1) { showDialog("Exercise_Count") }
                else { viewModel.onSaveDraftBtnClicked(_isThisFromDraftStart, adapterPosition) }
            }
        }
    }

    /**
     * Maps a group index to its letter: 0 gives "A" and 25 gives "Z". Any other index, such as 26,
     * gives "Z" followed by the index, here "Z26".
     */
    companion object {
        private val AtoZLetters: List<Char> = ('A'..'Z').toList()
        fun getABCLetterByIndex(index: Int): String = AtoZLetters.getOrNull(index)?.toString() ?: "Z${index}"
    }

    /**
     * This check and the ones below look at every row. Each getIndexCode method returns the
     * sets_index of the first matching row, or null when there is none.
     */
    private fun isMissingExerciseTitle(): Boolean{
        return exerciseAndSets.any {   it.exerciseName.isNullOrBlank() }
    }

    private fun getIndexCodeOfExerciseMissingTitle(): String? {
        return exerciseAndSets.firstOrNull {   it.exerciseName.isNullOrBlank() }?.sets_index
    }

    private fun isMissingSet(): Boolean{
        return exerciseAndSets.any {   it.isMissingSet() }
    }

    private fun getIndexCodeOfExerciseMissingSet(): String? {
        return exerciseAndSets.firstOrNull {   it.isMissingSet() }?.sets_index
    }

    private fun isMissingRep(): Boolean{
        return exerciseAndSets.any {   it.isMissingRep() }
    }

    private fun getIndexCodeOfExerciseMissingRep(): String? {
        return exerciseAndSets.firstOrNull {   it.isMissingRep() }?.sets_index
    }

    private fun isMissingTime(): Boolean{
        return exerciseAndSets.any {   it.isMissingTime() }
    }

    private fun getIndexCodeOfExerciseMissingTime(): String? {
        return exerciseAndSets.firstOrNull {   it.isMissingTime() }?.sets_index
    }

    /**
     * Builds a new adapter every time it is called, handing over the current lists, so it has to
     * run again after any change that replaces or resizes them.
     */
    private fun initRecycleView() {
        controller.context?.let {
            getExerciseRecyclerView()?.let { rcv ->
                rcv.layoutManager = WrapContentLinearLayoutManager(it, LinearLayoutManager.VERTICAL,false)
                createExerciseAdapter = CreateExerciseAdapter(exerciseAndSets, controller, this, _setsCount, object : CreateExerciseAdapter.ItemClickListener{
                        // Writes the superset key and position only to the view model cache. The
                        // _key and positionSave fields pick them up only when retrieveData() runs
                        // again.
                        override fun onSuperSetBtnClicked(superSetPos: Int) {
                            viewModel.cacheEditWorkoutData.apply {
                                this.key = "superset"
                                this.positionSave = superSetPos
                            }
                        }
                    }
                )
                rcv.adapter = createExerciseAdapter

                // The adapter calls this when it wants the swipe-to-delete hint shown.
                createExerciseAdapter?.let { adapter ->
                    adapter.onShowSwipeToDeleteOverlayListener = {
                        showOverlay(rcv, adapter)
                    }
                }
            }
        }
    }

    /**
     * Plays a short scripted swipe on row 0 (a 300 ms delay, a 500 ms run, a 16 ms step). It then
     * shows an intro overlay over the first visible child and needs at least one laid-out row.
     */
    private fun showOverlay(rcv: RecyclerView, adapter: CreateExerciseAdapter) {
        getActivity()?.let { act ->
            SwipeUtils.swipeRecyclerViewItem(
                recyclerViewName = rcv ,
                viewHolderPosition = 0,
                durationDuration = 500,
                intervalInMills = 16,
                startDelayDuration = 300
            )

            IntroViewHelper.show(
                activity = act,
                xmlViewGenerator = XmlViewOverlayGenerator.createCustomWorkoutOverlay3(rcv.getChildAt(0)),
                cornerRadius = 20,
                justShow = { notShowAgainKeyCallback -> run {
                    // When the overlay is acknowledged, the adapter is told to show the superset
                    // hint next. Row 0 is swiped for real through itemTouchHelper and then
                    // redrawn.
                    adapter.showAddSupersetOverlay = true
                    rcv.findViewHolderForAdapterPosition(0)?.let {
                        itemTouchHelper?.startSwipe(it)
                    }
                    adapter.notifyItemChanged(0)
                }
                })
        }
    }

    /**
     * Runs only while the fragment is attached and the photo/video permission check passes. If
     * launching the GET_CONTENT picker throws, the document picker is tried. If that also throws,
     * a toast is shown and the camera button is re-enabled.
     */
    private fun addPhotoPressed(){
        if(controller.isAdded) {
            if (Extensions.checkAndRequestPhotosAndVideosPermission(
                    controller.activity,
                    requestPhotosPermissions
                )
            ) {
                try {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "image/*"
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    startForCustomWorkoutCoverResult.launch(intent)
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                    try {
                        pickMultipleDocuments.launch(arrayOf("image/*"))
                    } catch (e: Exception) {
                        printDebugStackTrace(e)

                        controller.context?.let { ctx ->
                            Toast.makeText(
                                ctx,
                                ctx.getString(R.string.error_common_something_went_wrong),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        presenter?.cameraButton?.isEnabled = true
                    }
                }
            }
        }
    }

    /**
     * Observes the "KEY_RESULT_SELECTED_EXERCISES" JSON on the current navigation back stack
     * entry, which the add-exercise screen fills in. Nothing is observed when the activity is not
     * MainActivity or has no current entry.
     */
    private fun setAddExerciseListener(){
        val act = (controller.activity as? MainActivity)
        val backStackEntry: SavedStateHandle? = act?.navController?.currentBackStackEntry?.savedStateHandle
        backStackEntry?.let{ savedState ->
            savedState.getLiveData<String>("KEY_RESULT_SELECTED_EXERCISES").observe(controller.viewLifecycleOwner, { jsonList ->
                    try {
                        // The value is removed before use. Otherwise LiveData would hand the same
                        // result to a later observer and the exercises would be added twice.
                        savedState.remove<String>("KEY_RESULT_SELECTED_EXERCISES")
                        val exercise: ArrayList<Exercise> = fromJsonOrNull(gson, jsonList, Array<Exercise>::class.java)?.toList()?.let { e -> ArrayList(e) } ?: ArrayList()
                        if(exercise.size > 0){
                            // In "exercise" mode each pick becomes a new single-row group. For
                            // example, after a last row "B1" the next gets "C1". Each pick starts
                            // with sets_count 0 and a _setsCount entry of 0.
                            if(_key == "exercise") {
                                for(i in exercise) {
                                    val id = getNextIndex("exercise", null)
                                    exerciseAndSets.add(
                                        Sets(i.exerciseName, i.exerciseId.toString(), "", id, 0,
                                            i.totalSetString, i.repsString, "",
                                            i.restTimeString,
                                            i.exerciseType,
                                            i.exerciseTime,
                                        )
                                    )
                                    _setsCount.add(0)
                                }
                                cacheData()
                                initRecycleView()
                                scrollRvToPosition()
                            }else if(_key=="superset") {
                                // In "superset" mode each pick is inserted right after
                                // positionSave. With rows [A1] and counts [0], adding x at
                                // position 0 gives code "A2" and countSB 1, so the counts become
                                // [1, 1]. Adding y next, at position 1, gives "A3" and [2, 2, 2].
                                for(i in exercise) {
                                    val pos = positionSave ?: -1
                                    if (pos >= 0 && pos < exerciseAndSets.size) {
                                        val id = getNextIndex("sets", pos)
                                        // A row with a null sets_count is skipped for this pick.
                                        val countSB: Int = (exerciseAndSets[pos]?.sets_count ?: continue) + 1
                                        if (pos >= 0 && pos < _setsCount.size) {
                                            _setsCount[pos] = countSB
                                            // Walks back from pos over the earlier members of the
                                            // group, so every member gets the new group size minus
                                            // one.
                                            for (k in 0..countSB - 1) {
                                                val index = pos - k
                                                if (index >= 0 && index < _setsCount.size) {
                                                    _setsCount[index] = countSB
                                                }
                                            }
                                            _setsCount.add(pos + 1, countSB)
                                            exerciseAndSets.add(pos + 1,
                                                Sets (
                                                    i.exerciseName,
                                                    i.exerciseId.toString(),
                                                    "",
                                                    id,
                                                    countSB,
                                                    "",
                                                    "",
                                                    "",
                                                    "",
                                                    i.exerciseType,
                                                    i.exerciseTime,
                                                )
                                            )
                                            positionSave = pos + 1
                                        }
                                    }
                                }
                                // Goes back to append mode, so only the selection made right after
                                // a superset request is grouped.
                                _key = "exercise"
                                cacheData()
                                initRecycleView()
                                scrollRvToPosition()
                            }
                        }
                    } catch (e: Exception) {
                        printDebugStackTrace(e)
                    }
                }
            )
        }
    }

    /**
     * Shows a simple error dialog for the given type. Unknown types do nothing.
     */
    private fun showDialog(type:String){
        controller.context?.let { ctx ->
            when(type) {
                "Exercise_Count" -> controller.activity?.runOnUiThread {
                    val dialogBuilder = AlertDialog.Builder(ctx)
                    dialogBuilder.setTitle("Error")
                    dialogBuilder.setMessage("Add at least one exercise")
                    dialogBuilder.setPositiveButton("ok") { dialog, which -> dialog.dismiss() }
                    dialogBuilder.create().show()
                }
                "Empty_Title" -> controller.activity?.runOnUiThread {
                    val dialogBuilder = AlertDialog.Builder(ctx)
                    dialogBuilder.setTitle("Error")
                    dialogBuilder.setMessage("Missing Workout Title")
                    dialogBuilder.setPositiveButton("ok") { dialog, which -> dialog.dismiss() }
                    dialogBuilder.create().show()
                }
                "Add_Cover" -> controller.activity?.runOnUiThread {
                    val dialogBuilder = AlertDialog.Builder(ctx)
                    dialogBuilder.setTitle("Error")
                    dialogBuilder.setMessage("Missing Cover")
                    dialogBuilder.setPositiveButton("ok") { dialog, which -> dialog.dismiss() }
                    dialogBuilder.create().show()
                }
                else -> {}
            }
        }
    }

    private fun scrollRvToPosition(){
        // Scrolls to the last row. For an empty list this asks for position -1.
        getExerciseRecyclerView()?.scrollToPosition(exerciseAndSets.size -1)
    }

    /**
     * Builds a new code. With an explicit position, "exercise" gives letter+"1" for 0 to 25 (0
     * becomes "A1") and "(position-25).1" beyond that (26 becomes "1.1"). Without a position it
     * follows the first character of the last row's code: 'A' to 'Y' move on one letter ("C2"
     * gives "D1"). 'Z' or any other non-digit gives "1.1", and a digit d gives "(d+1).1". An empty
     * list gives "A1".
     */
    private fun getNextIndex(type:String, position: Int?): String{
        var code = "A1"
        when(type){
            "exercise" ->{
                if(position != null){
                    code = if (position < 26) {
                        (65 + position).toChar().toString()+  "1"
                    }  else {
                        "${position - 25}" + ".1"
                    }
                }
                else{
                    val characterNumber = exerciseAndSets.lastOrNull()?.sets_index?.trim()?.firstOrNull()?.code ?: return "A1"
                    if (characterNumber in 65..89) {
                        val a = characterNumber + 1
                        code = a.toChar().toString() + "1"
                    } else {
                        var number = characterNumber.toChar().toString().toIntOrNull() ?: 0
                        number += 1
                        code = "${number}.1"
                    }
                }
            }
            "sets" -> {
                // "sets" asks for the next code inside the group at that position. Any other type
                // returns "A1".
                code = getNextSuperSetCode(position)
            }
        }
        return code
    }

    /**
     * Adds one to the in-group number of the code at the given row. "A2" gives "A3" by reading the
     * second character, and "1.2" gives "1.3" by reading the third. A missing row or a code
     * shorter than two characters gives "A1".
     */
    private fun getNextSuperSetCode(position: Int?): String{
        val pos = position ?: -1
        val char = exerciseAndSets.getOrNull(pos)?.sets_index?.toCharArray() ?: null
        char?.let { c ->
            if(c.size < 2) return "A1"
            val letter = c.firstOrNull() ?: null
            letter?.let { fl ->
                val isNumber = fl.isDigit()
                val lastChar = if(isNumber) c.getOrNull(2) else c.getOrNull(1)
                val nextLastChar = (lastChar.toString().toIntOrNull() ?: 0) + 1
                return if(isNumber) "$fl.$nextLastChar" else "$fl$nextLastChar"
            }
        }
        return "A1"
    }

    /**
     * Called by the adapter. Positions outside the row list and data that is not a Sets are
     * ignored.
     */
    override fun passData(position: Int, name: String, data: Any?) {
        if(position >= 0 && position < exerciseAndSets.size){
            if(data is Sets) {
                when(name){
                    "AddExercise" -> {
                        // Only replaces the row and remembers it. The adapter is not rebuilt here.
                        exerciseAndSets[position] = data
                        positionSave = position
                        _key = "exercise"
                        cacheData()
                    }
                    "AddSuperset" -> {
                        // Replaces the row, then inserts an empty NORMAL row right after it in the
                        // same group. Counts are updated as for a picked superset exercise: a row
                        // at count 0 gives countSB 1 and code "A2" after "A1".
                        exerciseAndSets[position] = data
                        val id = getNextIndex("sets", position)
                        val countSB: Int = (exerciseAndSets[position]?.sets_count ?: 0) + 1
                        if (position >= 0 && position < _setsCount.size) {
                            _setsCount[position] = countSB
                            for (k in 0..countSB - 1) {
                                val index = position - k
                                if (index >= 0 && index < _setsCount.size) {
                                    _setsCount[index] = countSB
                                }
                            }
                            _setsCount.add(position + 1, countSB)
                            exerciseAndSets.add(position + 1,
                                Sets("", "", "", id, countSB, "", "", "", "", ExerciseType.NORMAL.toString(), "")
                            )
                            cacheData()
                            initRecycleView()
                            scrollRvToPosition()
                        }
                    }
                    "AddSupersetFromOwn" -> {
                        // Replaces the row and switches to superset mode, so the next selection
                        // from the add-exercise screen is inserted after this row.
                        exerciseAndSets[position] = data
                        positionSave = position
                        _key = "superset"
                        cacheData()
                    }
                }
            }
        }
    }

    /**
     * Attaches swipe handling that shows one red Delete button under each swiped row. It is
     * skipped without a context.
     */
    private fun setupSwipeHelper(recyclerView: RecyclerView){
        val context = getContext() ?: return
        class MySwipeHelper(val context: Context, recyclerView: RecyclerView) :
            SwipeHelper(
                recyclerView
            ) {
            override fun instantiateUnderlayButton(position: Int): List<UnderlayButton> {
                return listOf(deleteButton(position, context))
            }
        }

        itemTouchHelper = ItemTouchHelper(MySwipeHelper(context, recyclerView))
        recyclerView?.let{itemTouchHelper?.attachToRecyclerView(it)}
    }

    /**
     * The position is captured when the button is created, and the click deletes that row through
     * deleteExercise().
     */
    fun deleteButton(adapterPosition: Int, context: Context) : SwipeHelper.UnderlayButton{
        return SwipeHelper.UnderlayButton(
            context = context,
            text = "Delete",
            textSize = 14f,
            imageResId = android.R.color.holo_red_light,
            clickListener = object : SwipeHelper.UnderlayButtonClickListener {
                override fun onClick() {
                    deleteExercise(adapterPosition)
                }
            })
    }

    /**
     * Needs the position to be valid in both parallel lists and the row to have a non-blank code.
     * After removing the row, it renumbers the other rows whose code starts with the same
     * character, sets their counts to their new group size minus one, and then re-letters every
     * group.
     */
    private fun deleteExercise(adapterPosition: Int){
        if(adapterPosition >= 0 && adapterPosition < exerciseAndSets.size){
            if(adapterPosition >= 0 && adapterPosition < _setsCount.size){
                val code = exerciseAndSets[adapterPosition]?.sets_index
                code?.let {
                    if (it.isNullOrBlank()) return
                    try{
                        val words = it.toCharArray()
                        val char = words[0]
                        _setsCount.removeAt(adapterPosition)
                        exerciseAndSets.removeAt(adapterPosition)

                        var index = 0
                        val removeList = ArrayList<Int>()
                        for (i in 0..exerciseAndSets.size - 1){
                            val e= exerciseAndSets[i]?.sets_index
                            if(e.isNullOrBlank()) continue
                            val word = e.toCharArray()
                            // For rows A1, A2, A3, B1 with A2 deleted, the remaining A rows become
                            // "A1" with count 0 and "A2" with count 1, and their _setsCount
                            // entries become 1.
                            if(word[0] == char){
                                exerciseAndSets[i]?.sets_index = "$char${index + 1}"
                                exerciseAndSets[i]?.sets_count = index
                                removeList.add(i)
                                index++
                            }
                        }
                        for (e in removeList)
                            _setsCount[e] = (index - 1)

                        // Closes the gap left by a removed group. Deleting the only row of [A1,
                        // B1] leaves B1, which becomes "A1".
                        updateExercisesCode()

                        cacheData()
                        initRecycleView()
                    } catch (e: Exception){
                        printDebugStackTrace(e)
                    }
                }
            }
        }
    }

    /**
     * Writes the provider's working state into the view model cache, so it survives the provider
     * being rebuilt, for example after returning from the add-exercise screen.
     */
    private fun cacheData(){
        with(viewModel.cacheEditWorkoutData){
            this.exerciseAndSets = this@CreateEditCustomWorkoutProvider.exerciseAndSets
            this.setList = this@CreateEditCustomWorkoutProvider._setsCount
            this.positionSave = this@CreateEditCustomWorkoutProvider.positionSave
            this.thisFromDraftStart = this@CreateEditCustomWorkoutProvider._isThisFromDraftStart
            this.thisFromEditStart = this@CreateEditCustomWorkoutProvider._isThisFromEditStart
            this.key = this@CreateEditCustomWorkoutProvider._key
        }
    }

    private fun performContext(callBack: (Context) -> Unit){
        controller.context?.let { callBack(it) }
    }

    private fun getContext() = controller.context
    private fun getActivity() = controller.getSafeActivityV2()

    /**
     * Logs an IndexOutOfBoundsException thrown during a layout pass and leaves that pass
     * unfinished instead of letting it crash.
     */
    class WrapContentLinearLayoutManager: LinearLayoutManager {
        constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout) {}
        override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: IndexOutOfBoundsException) {
                printDebugStackTrace(e)
            }
        }
    }

    private fun hideButtonSaveDraft() {
        getContext()?.let {ctx -> presenter?.saveDraftBtn?.visibility = View.GONE }
    }

    private fun setEditWorkoutScreenTitle() {
        getContext()?.let {ctx -> presenter?.tvScreenTitle?.setText(ctx.getString(R.string.edit_workout)) }
    }

    /**
     * Applies only when a workout is being edited. It switches the title and hides the save-draft
     * button.
     */
    private fun updateUiEditMode() {
        if (viewModel.workoutEditing == null) return
        setEditWorkoutScreenTitle()
        hideButtonSaveDraft()
    }

    /**
     * Passes the permission launcher to the helper. Only when the helper reports that permission
     * is already granted does it continue straight to the picker.
     */
    private fun checkAndRequestPhotosPermission() {
        val act = getActivity() ?: return
        val hasPermissions =  Extensions.checkAndRequestPhotosPermission(
            act,
            requestPhotosPermissions,
        )
        if(!hasPermissions) return
        addPhotoPressed()
    }

    private fun showWarningMissExerciseInfoDialog(message: String) {
        controller.getSafeActivityV2()?.let { act ->
            act.runOnUiThread {
                val dialogBuilder = AlertDialog.Builder(act)
                dialogBuilder.setTitle("Error")
                dialogBuilder.setMessage(message)
                dialogBuilder.setPositiveButton("ok") { dialog, which -> dialog.dismiss() }
                dialogBuilder.create().show()
            }
        }
    }

    /**
     * First back confirmation. Discard leads to a second confirmation, and Cancel just closes.
     * Save as draft is offered only when not editing an existing workout, and it passes along
     * whether this started from a draft and the draft position.
     */
    fun showDialogConfirmBackPressFirst(onBack: () -> Unit) {
        val act = getActivity() ?: return

        act.runOnUiThread {
            val dialogBuilder = AlertDialog.Builder(act)
            dialogBuilder.setTitle(act.getString(R.string.warning))
            val message = if(viewModel.isEditingWorkout) act.getString(R.string.do_you_want_exit_without_saving_workout_data) else act.getString(
                R.string.save_your_changes_as_draft_question
            )
            dialogBuilder.setMessage(message)
            dialogBuilder.setPositiveButton(act.getString(R.string.discard)) { dialog, which ->
                showDialogConfirmBackPressSecond(onBack = onBack)
                dialog.dismiss()
            }

            if(!viewModel.isEditingWorkout) {
                dialogBuilder.setNegativeButton(act.getString(R.string.save_as_draft)) { dialog, which ->
                    viewModel.onSaveAsDraftDialogBtnClicked(_isThisFromDraftStart, adapterPosition)
                    dialog.dismiss()
                }
            }
            dialogBuilder.setNeutralButton(act.getString(R.string.cancel)) { dialog, which -> dialog.dismiss() }
            dialogBuilder.create().show()
        }
    }

    /**
     * Final confirmation. Ok clears the cached screen state before running onBack, so a later
     * visit does not restore the discarded work.
     */
    private fun showDialogConfirmBackPressSecond(onBack: () -> Unit) {
        val act = getActivity() ?: return
        act.runOnUiThread {
            val dialogBuilder = AlertDialog.Builder(act)
            dialogBuilder.setTitle("Warning")

            dialogBuilder.setMessage("Add changes will be lost! Are you sure?")
            dialogBuilder.setPositiveButton("Ok") { dialog, which ->
                viewModel.cacheEditWorkoutData.clear()
                onBack()
                dialog.dismiss()
            }
            dialogBuilder.setNeutralButton("Cancel") { dialog, which -> dialog.dismiss() }
            dialogBuilder.create().show()
        }
    }

    private fun onBackPressClick(){
        viewModel.clearTempFiles(true)
    }

    private fun getExerciseRecyclerView(): RecyclerView? = presenter?.exercisesRecyclerview

    /**
     * Every row whose sets_count is 0 starts a new group. Each row's code becomes its group's
     * letter plus (sets_count + 1). Rows with a null sets_count are skipped, and rows before the
     * first group start are left as they are.
     */
    private fun updateExercisesCode(){
        var groupIndex = -1
        for(i in 0..exerciseAndSets.size - 1){
            val currentSet = exerciseAndSets[i] ?: continue
            var count = currentSet.sets_count ?: continue
            if(count == 0)
            groupIndex++

            if(groupIndex >= 0){
                val code = getABCLetterByIndex(groupIndex)
                currentSet.sets_index = "$code${count + 1}"
            }
        }
    }
}
