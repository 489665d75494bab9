/*
 * Runs the second step of building a custom workout program. It restores screen state from the
 * fragment arguments, from a preferences snapshot and from a saved draft list, builds one tab per
 * week, and lists the workouts tagged with the selected week. Workouts sit in one flat list on the
 * view model, and each entry carries the week indexes it belongs to. Adding, copying or deleting
 * weeks, and swiping a workout away, rewrite those indexes and then usually call
 * saveToPreferences, so the state survives a trip to the workout library and back. Creating a
 * program goes through the view model, while drafts are kept in a separate preferences file as one
 * JSON list.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.navigateUpSafe
import com.dranelia.method.androidHelper.extensions.viewLifecycleOwnerOrNull
import com.dranelia.method.androidHelper.recyclerview.swipe.SwipeHelper
import com.dranelia.method.androidHelper.recyclerview.swipe.UnderlayButton
import com.dranelia.method.androidHelper.recyclerview.swipe.UnderlayButtonClickListener
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.GeneralWorkout
import com.dranelia.method.model.OwnWorkoutDraft
import com.dranelia.method.model.WeekData
import com.dranelia.method.ui.workout.ownWorkout.setupWorkout.model.CreateEditProgramDialogState
import com.dranelia.method.utils.DataManager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Links the presenter's views to the view model's workout list. The list lookups go through
 * controller.view with safe calls, so if the fragment has no view yet those steps do nothing
 * instead of failing.
 */
class CreateOwnProgramStepTwoProvider(
    var controller: CreateOwnProgramStepTwoFragment,
    val viewModel: CreateOwnProgramStepTwoViewModel
) {


    /**
     * Argument flag telling whether the screen was opened from the draft list.
     */
    private var draftKey = false

    /**
     * Whether this program was opened from a saved draft; saving then replaces that draft entry.
     * */
    private var isThisFromDraftStart = false


    /**
     * Set from the editProgram argument. When true, getFromPreferences expands weekData into
     * workoutList once and then resets this to false, so a later reload does not expand it again.
     */
    private var editProgram: Boolean? = false
    /**
     * Weeks parsed from the weekData argument. The only reader is the edit-mode expansion, where
     * each week's position in this list becomes the week index of its workouts.
     */
    private var weekData: ArrayList<WeekData> = ArrayList()
    /**
     * The cover is kept in two forms, stored under the keys coverUri (path) and coverUriUri (URL).
     * Only the path goes to the view model when the program is created; both forms go into a
     * draft.
     */
    private var coverImagePath: String? = null
    private var coverImageUrl: String? = null
    /**
     * Built from the same fragment; every view access in this class goes through it with safe
     * calls, so a null presenter or weekTab turns most steps into no-ops.
     */
    private var presenter: CreateOwnProgramStepTwoPresenter? =
        CreateOwnProgramStepTwoPresenter(controller)
    /**
     * All saved drafts read from the draft preferences file. Saving a draft edits this list in
     * place and writes the whole list back, so it must be loaded first, or the other drafts would
     * be overwritten.
     */
    private var draftsList = ArrayList<OwnWorkoutDraft>()
    /**
     * Index of this program inside draftsList, taken from the adapterPosition argument or
     * preference. Null means the program has not been put into the list yet.
     */
    private var programDraftPosition: Int? = null
    /**
     * Tab to reselect once after the tabs are built. initTabLayout clears it after use, so later
     * rebuilds do not jump back to it.
     */
    private var lastSelectedTab: Int? = null


    /**
     * The order matters. getFromPreferences reads draftKey, editProgram, weekData and
     * programDraftPosition, which getArguments sets. The list and the tab listener read the
     * selected tab, so the tabs must exist first. The tab listener is attached only after the tabs
     * are added and reselected, so the automatic selection during setup does not save to
     * preferences.
     */
    init {
        getArguments()
        getFromPreferences()
        initTargets()
        initTabLayout()
        initRecycleView()
        initMediator()
        initSwiperHelper()
        collectStates()
    }

    /**
     * Collects dialogState only while the fragment is at least STARTED. Each state except StandBy
     * leads to a dialog, or, for a single-week AddNewWorkout, straight to a list refresh. Most of
     * these dialogs call resetDialogState when closed, so the same state is not handled twice.
     */
    private fun collectStates() {
        controller.collectFlowWithinLifeCycleSafe(viewModel.dialogState, Lifecycle.State.STARTED) {
            when (it) {
                is CreateEditProgramDialogState.StandBy -> {}
                is CreateEditProgramDialogState.RetryCreate -> showDialogRetryCreateProgram(it.message)
                is CreateEditProgramDialogState.NormalDialog -> showDialog(
                    type = it.type,
                    title = it.title,
                    message = it.message,
                    data = it.data,
                    programId = it.programId,
                    positiveBtn = it.positiveBtn,
                    negativeBtn = it.negativeBtn,
                    onPositiveBtnClicked = { type, _, data ->
                        viewModel.onDialogPositiveBtnClicked(type, data)
                    },
                    onNegativeBtnClicked = {
                        viewModel.onDialogNegativeBtnClicked(it)
                    },
                    cancelable = it.cancelable
                )

                is CreateEditProgramDialogState.RetryStartNewProgram -> showDialogRetrySwitchProgram(
                    it.message
                )

                is CreateEditProgramDialogState.AddNewWorkout -> displayDialogAddWorkout(it.newWorkout)
            }
        }
    }

    /**
     * With more than one week, asks which weeks should get newWorkout. With a single week it only
     * rebuilds the list from viewModel.workoutList and saves the snapshot; in that branch
     * newWorkout itself is not used.
     */
    fun displayDialogAddWorkout(newWorkout: GeneralWorkout) {
        // If there are multiple weeks, ask the user whether to add to this week or all weeks
        if (viewModel.weeksTotal > 1) {
            // The add-workout event passes newWorkout on to showDialogConfirmAddWorkout, which
            // adds it to the list.
            showDialog(
                "add-workout",
                newWorkout
            )
        } else {
            initRecycleView()
            saveToPreferences("event-add-workout")
        }
    }

    /** Retrieves data saved in SharedPreferences when reopening the fragment.
     *  This ensures workouts, cover image, weeks count, and selected tab index are restored,
     *  preventing state loss after navigation.
     */
    private fun getFromPreferences() {
        // viewModel.loadedFromPreferences separates the first restore from later ones. On the
        // first restore, the weeks total, the workout list and the draft details come from
        // storage. Once it is true, the view model keeps its own values, and only the cover, the
        // tab, the draft position and the flags are read again. Every path that reaches the
        // preferences ends by setting it to true.
        getContext()?.let {
            it.getSharedPreferences("SHARED_SetupOwnWorkoutProvider", Context.MODE_PRIVATE)
                ?.let { prefs ->

                    prefs.getString("coverUri", null)?.let { savedCoverUri ->
                        coverImagePath = savedCoverUri
                    }

                    // These keys must match the ones written in saveToPreferences and removed in
                    // deleteFromPreferences, or the value would silently fail to restore.
                    prefs.getString("coverUriUri", null)?.let { savedCoverUrl ->
                        coverImageUrl = savedCoverUrl
                    }

                    if (!viewModel.loadedFromPreferences) {
                        // -1 serves as the "missing" marker, because getInt returns the default
                        // when the key is absent. A genuinely stored -1 is ignored as well.
                        prefs.getInt("selectNumberOfWeeks", -1).takeIf { it != -1 }
                            ?.let { savedWeeksTotal ->
                                viewModel.weeksTotal = savedWeeksTotal
                            }

                    }

                    // saveToPreferences stores selectedTabPosition, which TabLayout reports as -1
                    // when no tab is selected. That value is skipped here.
                    prefs.getInt("lastSelectedTab", -1).takeIf { it != -1 }
                        ?.let { savedLastSelectedTab ->
                            lastSelectedTab = savedLastSelectedTab
                        }

                    // Read after getArguments, so a stored position replaces the one that came
                    // from the arguments.
                    prefs.getInt("adapterPosition", -1).takeIf { it != -1 }
                        ?.let { savedAdapterPosition ->
                            programDraftPosition = savedAdapterPosition
                        }

                    // Always overwritten from storage and false when absent. The draftKey branch
                    // below can set it to true again.
                    isThisFromDraftStart =
                        prefs.getBoolean("isThisFromDraftStart", false)


                    // Parse the saved workouts list from JSON
                    val gson = Gson()
                    // Workouts are stored as a JSON array under the weeks key. The parameterized
                    // type makes Gson build GeneralWorkout elements instead of plain maps.
                    prefs.getString("weeks", null)?.let { savedWorkouts ->
                        val type = TypeToken.getParameterized(
                            ArrayList::class.java,
                            GeneralWorkout::class.java
                        ).type

                        // A malformed string is logged and treated as missing, which leaves the
                        // current workout list in place.
                        val parsedList = try {
                            gson.fromJson<Any>(savedWorkouts, type) as? ArrayList<GeneralWorkout>
                        } catch (e: Exception) {
                            printDebugStackTrace(e)
                            null
                        }

                        parsedList?.let { savedWorkoutList ->
                            if (!viewModel.loadedFromPreferences) {
                                viewModel.workoutList = savedWorkoutList
                            }
                        }
                    }

                    // if reload when user open this screen before as an "edit program" screen:
                    if (editProgram == true && !viewModel.loadedFromPreferences) {
                        // Each workout in weekData becomes a separate entry tagged with a single
                        // week index. For example, the same workout in weeks 0 and 2 becomes two
                        // entries, one with [0] and one with [2].
                        editProgram = false // disable edit program

                        // Add every week's workouts to workoutList, tagged with their week index.
                        weekData.forEachIndexed { weekIndex, week ->
                            week.workoutList?.filterNotNull()?.forEach { data ->
                                viewModel.workoutList.add(
                                    GeneralWorkout(
                                        workoutId = data.workoutId.toString(),
                                        workoutName = data.workoutName,
                                        cover = data.cover,
                                        weekIndexes = arrayListOf(weekIndex)
                                    )
                                )
                            }
                        }
                        // Saving right away stores the expanded list under the weeks key, so the
                        // next reload restores it from there.
                        saveToPreferences("getFromPreferences: editProgram")
                    }

                    /*___________ NOW FOR DRAFT LIST__________*/
                    val prefDraft = it.getSharedPreferences(
                        "SHARED_SetupOwnWorkoutProvider_Draft",
                        Context.MODE_PRIVATE
                    ) ?: run {
                        // Both early exits still mark the restore as done, so later reloads keep
                        // the view model's state.
                        viewModel.loadedFromPreferences = true
                        return
                    }

                    // With no saved drafts, draftsList stays as it is and nothing from a draft is
                    // applied.
                    val jsonOverview = prefDraft.getString("draftOverview", null) ?: run {
                        viewModel.loadedFromPreferences = true
                        return
                    }

                    val type = TypeToken.getParameterized(
                        ArrayList::class.java,
                        OwnWorkoutDraft::class.java
                    ).type

                    // If parsing fails, the previous draftsList is kept, so a later draft save
                    // writes that list back.
                    val parsedDrafts = try {
                        gson.fromJson<ArrayList<OwnWorkoutDraft>>(jsonOverview, type)
                    } catch (e: Exception) {
                        printDebugStackTrace(e)
                        null
                    }

                    // Keep the current list when parsing fails
                    parsedDrafts?.let { draftsList = it }

                    // A draft position is known. Draft data is applied only when draftKey shows
                    // the screen was opened from the draft list; either way this branch marks
                    // loading as done and returns.
                    if (programDraftPosition != null) {
                        val draftIndex = programDraftPosition!!

                        if (draftKey) {

                            // An index outside the list skips applying the draft. The flags below
                            // are still updated, so the program still counts as started from a
                            // draft.
                            val isValidIndex = draftIndex in draftsList.indices

                            if (isValidIndex) {
                                val selectedDraft: OwnWorkoutDraft? = draftsList[draftIndex]

                                if (selectedDraft != null) {
                                    // Apply draft data
                                    // Update only if not already loaded from preferences
                                    if (!viewModel.loadedFromPreferences) {
                                        selectedDraft.workouts?.let { workouts ->
                                            viewModel.workoutList = workouts
                                        }
                                    }

                                    // The title is taken from the draft on every applying pass,
                                    // whether or not loadedFromPreferences is set.
                                    viewModel.titleOfOwnWorkout = selectedDraft.programName


                                    if (!viewModel.loadedFromPreferences) {
                                        // A draft without weeksTotal gets 1 week if it holds
                                        // workouts, or 0 if it does not. For example, a draft with
                                        // three workouts and no count opens with one Week 1 tab.
                                        viewModel.weeksTotal = selectedDraft.weeksTotal
                                            ?: if (selectedDraft.workouts.isNullOrEmpty()) 0 else 1
                                    }

                                    // Apply saved cover
                                    coverImagePath = selectedDraft.cover
                                    // The cover is always taken from the draft, even when it is
                                    // null, replacing whatever the arguments or preferences gave.
                                    coverImageUrl = selectedDraft.coverUri

                                    if (!viewModel.loadedFromPreferences) {
                                        viewModel.overview = selectedDraft.overview

                                        viewModel.experienceLevel = selectedDraft.experienceLevel
                                        viewModel.equipmentNeeded = selectedDraft.equipmentNeeded
                                        viewModel.programNotes = selectedDraft.notes
                                    }
                                }
                            }

                            // Clearing draftKey and setting isThisFromDraftStart makes later saves
                            // replace the draft at programDraftPosition instead of adding a new
                            // one. The save below stores the flag and the position for the next
                            // reload.
                            draftKey = false
                            isThisFromDraftStart = true

                            saveToPreferences("getFromPreferences: draftKey")
                        }//end draftKey

                        viewModel.loadedFromPreferences = true
                        return
                    }//endif adapterPosition
                    viewModel.loadedFromPreferences = true
                }
        }
    }

    /**
     * Adds the tabs Week 1 through Week weeksTotal. With weeksTotal at 0, no tab is added and the
     * remove-week helper is never called.
     */
    private fun initTabLayout() {
        presenter?.weekTab?.apply {

            for (week in 1..viewModel.weeksTotal) {
                addTab(
                    newTab().setText("Week ${week}")
                )

                // Called once for each added tab with the same value, weeksTotal - 1.
                presenter?.showHideRemoveWeekButton(viewModel.weeksTotal - 1)
            }
            // getTabAt returns null for an index beyond the current tabs, so a stale saved tab is
            // ignored instead of crashing.
            lastSelectedTab?.let {
                if (it == -1) return@let
                getTabAt(it)?.select()
                lastSelectedTab = null
            }
        }
    }

    /**
     * Builds a new adapter each time instead of notifying the old one. It receives
     * viewModel.workoutList and the selected tab index, so every change to the weeks, the
     * selection or the list must call this before it shows. Nothing is shown without a tab layout.
     */
    private fun initRecycleView() {
        presenter?.weekTab?.let { weekTab ->
            val listView = controller.view?.findViewById<RecyclerView>(R.id.rv_workouts_each_week)
            listView?.adapter = OwnProgramWorkoutListAdapter(
                workoutList = viewModel.workoutList,
                selectWeek = weekTab.selectedTabPosition,
                controller = controller
            )
        }
    }

    /**
     * Finds the list again through the fragment view; if the view is missing, no swipe handling is
     * attached.
     */
    private fun initSwiperHelper() {
        val listView = controller.view?.findViewById<RecyclerView>(R.id.rv_workouts_each_week)
        listView?.let { setupSwipeHelper(it) }
    }

    /**
     * Swiping a row reveals one Delete button. The row position given by SwipeHelper is passed
     * through unchanged to dellWorkout.
     */
    private fun setupSwipeHelper(recyclerView: RecyclerView) {
        val ctx: Context = getContext() ?: return
        ItemTouchHelper(object : SwipeHelper(recyclerView) {
            override fun instantiateUnderlayButton(position: Int): List<UnderlayButton> =
                listOf(deleteButton(ctx, position))
        }).attachToRecyclerView(recyclerView)
    }

    /**
     * The position is captured when the button is built for that row, so the click deletes at the
     * position the row had at swipe time.
     */
    private fun deleteButton(ctx: Context, adapterPosition: Int) = UnderlayButton(
        ctx,
        "Delete",
        14f,
        R.color.delete_icon_tint,
        object : UnderlayButtonClickListener {
            override fun onClick() {
                dellWorkout(adapterPosition)
            }
        }
    )

    /**
     * Changing tabs rebuilds the list for the new week and saves the snapshot, which also stores
     * the new tab as lastSelectedTab. Adding or removing weeks selects a tab programmatically, and
     * they rely on this listener to redraw and save.
     */
    private fun initMediator() {

        presenter?.weekTab?.let { weekTab ->
            weekTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    initRecycleView()
                    presenter?.showHideRemoveWeekButton(viewModel.weeksTotal - 1)
                    saveToPreferences("initMediator")
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
    }

    /**
     * Reads each argument once and then clears the bundle. A recreated view therefore does not
     * apply them again and takes its state from preferences instead.
     */
    private fun getArguments() {
        viewModel.saveInitialData(controller.arguments)
        val gson = Gson()

        controller.arguments?.let {
            // getBoolean returns false when the key is missing.
            draftKey = it.getBoolean("draftKey")
        }

        // -1 marks a missing position; only a real index replaces programDraftPosition.
        controller.arguments?.getInt("adapterPosition", -1)?.takeIf { it != -1 }
            ?.let { savedAdapterPosition ->
                programDraftPosition = savedAdapterPosition
            }


        // Sets the weeks total before getFromPreferences, which can replace it on the first
        // restore.
        controller.arguments?.getInt("selectNumberOfWeeks", -1)?.takeIf { it != -1 }
            ?.let { savedWeeksTotal ->
                viewModel.weeksTotal = savedWeeksTotal
            }

        controller.arguments?.getString("coverUri")?.let { savedCoverUri ->
            coverImagePath = savedCoverUri
        }

        controller.arguments?.getString("coverUriUri")?.let { savedCoverUrl ->
            coverImageUrl = savedCoverUrl
        }

        // Since getBoolean defaults to false, editProgram becomes false whenever arguments exist
        // but lack this key.
        controller.arguments?.getBoolean("editProgram")?.let { isEditProgram ->
            editProgram = isEditProgram
        }

        // Bad JSON is logged and leaves weekData empty. The outer try only logs any other failure.
        controller.arguments?.getString("weekData")?.let { savedWeekData ->
            try {
                val type = object : TypeToken<ArrayList<WeekData>>() {}.type

                weekData = try {
                    gson.fromJson(savedWeekData, type)
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                    null
                } ?: ArrayList()
            } catch (e: Exception) {
                printDebugStackTrace(e)
            }
        }

        // Clearing here is what makes the arguments take effect only once.
        controller.arguments?.clear()
    }

    /**
     * All button wiring depends on the presenter having a tab layout; without one, none of the
     * listeners below are set.
     */
    private fun initTargets() {

        presenter?.weekTab?.let { weekTab ->
            presenter?.titleTextView?.text = viewModel.titleOfOwnWorkout

            // Saves the snapshot first, and opens the workout library only from the save callback.
            // That way the list and the selected week are stored before the screen is left.
            presenter?.addWorkoutButton?.setOnClickListener {
                saveToPreferences("add_workout_button: Click") {
                    val args = Bundle()
                    args.putInt(
                        "weekSelected",
                        weekTab.selectedTabPosition
                    )

                    // If user is not premium member, set initial tab to My Workouts
                    if (!DataManager.instance.currentUser.isMember()) {
                        // Users who are not members open the library on its My Workouts tab.
                        args.putString(
                            "ARG_WORKOUT_LIBRARY_INITIAL_TAB",
                            "My Workouts"
                        )
                    }
                    args.putBoolean("adding-workout-to-custom-program", true)
                    getActivity()?.let { act ->
                        val mAct = act as? MainActivity
                        // Navigation happens only when the host activity is MainActivity; with any
                        // other host the click just saves.
                        mAct?.safeNavigateToId(
                            R.id.workoutLibraryFragment,
                            args
                        )
                    }//end if mMainActivity
                }//end saveToPreferences callback
            }


            presenter?.addWeekButton?.setOnClickListener {
                showDialog("add-week")
            }


            presenter?.removeWeekButton?.setOnClickListener {
                // Marks the container as pressed while the confirmation is shown.
                presenter?.removeWeekButtonContainer?.isPressed = true
                showDialog("remove-week")
            }


            presenter?.backButton?.let { setupBackButton(it) }
            // In edit mode the main button gets the edit label, falling back to a literal if there
            // is no context, and saving as a draft is hidden.
            if (viewModel.isEditMode) {
                presenter?.createOwnProgramButton?.text =
                    getContext()?.getString(R.string.edit_program) ?: "Edit Program"
                presenter?.saveAsDraftButton?.visibility = View.GONE
            }
            // The button is disabled after each click. In this class, only the ask-fill-every-week
            // dialog turns it back on.
            presenter?.createOwnProgramButton?.setOnClickListener {
                onCreateOwnProgramClicked()

                //Disable button:
                presenter?.createOwnProgramButton?.isEnabled = false
            }


            // An empty list shows the Add_Workouts error instead of saving.
            presenter?.saveAsDraftButton?.setOnClickListener {
                if (viewModel.workoutList.isEmpty()) {
                    showDialog("Add_Workouts")
                } else {

                    // A program started from a draft replaces its entry at programDraftPosition;
                    // with an index out of range, the list is written back unchanged. A new
                    // program is appended and its index recorded, so a second tap replaces it
                    // instead of adding a duplicate. For example, with two saved drafts the new
                    // one goes to index 2.
                    if (isThisFromDraftStart == true) {
                        programDraftPosition?.let { draftIndex ->
                            val isValidIndex = draftIndex in draftsList.indices

                            if (isValidIndex) {
                                draftsList.removeAt(draftIndex)
                                draftsList.add(draftIndex, getOwnProgramDraft())
                            }
                        }
                    } else {
                        draftsList.add(getOwnProgramDraft())
                        isThisFromDraftStart = true
                        programDraftPosition = draftsList.size - 1
                    }
                    saveDraftToPreferences()
                    showDialog("Continue")
                }//end if save to draft list
            }//end onclickListener
        }
    }

    /**
     * The system back gesture, tied to the view lifecycle, and the on-screen button both go
     * through onBackPressed, so their behavior stays the same.
     */
    private fun setupBackButton(backButton: ImageView) {
        // Modern back press handling
        controller.viewLifecycleOwnerOrNull()?.let { lifecycleOwner ->
            controller.getSafeActivityV2()?.onBackPressedDispatcher?.addCallback(
                lifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        onBackPressed()
                    }
                })
        }

        // Legacy back button click
        backButton.setOnClickListener { onBackPressed() }
    }

    /**
     * While loading, back only shows a toast. With workouts in the list, it offers to save them as
     * a draft. With an empty list, it asks the view model to close the screen.
     */
    private fun onBackPressed() {
        when {
            viewModel.uiState.value.showLoading -> {
                viewModel.showBottomToast(R.string.please_wait_a_moment)
            }

            viewModel.workoutList.isNotEmpty() -> {
                showDialog("GO_Back&toDraft")
            }

            else -> {
                viewModel.closeScreen()
            }
        }
    }


    /** Handle event when clicked start this program
     * @control: Check if there are any workouts at all
     * @control: Check if any week tab has 0 workouts
     * */
    private fun onCreateOwnProgramClicked() {

        if (viewModel.workoutList.isEmpty()) {
            showDialog("Add_Workouts")
        } else {

            // Creation also needs every week tab to hold at least one workout.
            if (hasEmptyWeek()) {
                showDialog("ask-fill-every-week")
            } else {
                // The preference snapshot is deleted as soon as creation is handed to the view
                // model, not when creation finishes.
                saveOwnWorkoutProgram()
                deleteFromPreferences()
            }//end else has Empty Week
        }//end else if listMap not empty
    }


    /**
     * Returns true when some tab index from 0 to tabCount - 1 appears in no workout's weekIndexes.
     * For example, with 3 tabs and workouts tagged [0] and [0,2], week 1 is empty. With no tab
     * layout, it returns false.
     */
    private fun hasEmptyWeek(): Boolean {
        presenter?.weekTab?.let {
            for (index in 0 until it.tabCount) {
                val isNotEmpty =
                    viewModel.workoutList.any { workout ->
                        workout?.weekIndexes?.contains(index) ?: false
                    }

                if (!isNotEmpty) return true
            }
        }
        return false
    }

    /**
     * Chooses a small dialog by event string. Nothing happens unless the fragment is attached and
     * the tab layout exists, and an unknown event does nothing.
     */
    private fun showDialog(
        event: String,
        workout: GeneralWorkout? = null,
        workoutPlanId: String? = null
    ) {

        if (!controller.isAdded) return
        presenter?.weekTab?.let { weekTab ->
            when (event) {

                "Add_Workouts" -> {
                    controller.activity?.runOnUiThread {
                        AlertDialog.Builder(controller.context).apply {
                            setTitle("Error")
                            setMessage("Add at least one week with workouts!")
                            setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
                            create().show()
                        }
                    }
                }

                "add-week" -> {
                    // weeksTotal is raised before copyCurrentWeek, which uses weeksTotal - 1 as
                    // the new index. For example, going from 2 weeks gives index 2 and the label
                    // Week 3. Selecting the new last tab triggers the tab listener, which redraws
                    // and saves.
                    controller.activity?.runOnUiThread {
                        AlertDialog.Builder(controller.context).apply {
                            setTitle("Add Week")
                            setPositiveButton("Copy Current Week") { dialog, _ ->
                                // Increment weekTotal so that the new tab shows the updated week number
                                viewModel.weeksTotal += 1

                                // Copy the workouts of the selected week into the new week
                                copyCurrentWeek(weekTab.selectedTabPosition)

                                // Add new week tab with updated label
                                weekTab.addTab(weekTab.newTab().setText("Week ${viewModel.weeksTotal}"))

                                // Select the newly added tab
                                weekTab.getTabAt(weekTab.tabCount - 1)?.select()

                                dialog.dismiss()
                            }
                            // The empty week gets no workouts, so hasEmptyWeek blocks creation
                            // until one is added.
                            setNegativeButton("Add Empty Week") { dialog, _ ->
                                // Just increment week total and add new empty tab
                                viewModel.weeksTotal += 1
                                weekTab.addTab(weekTab.newTab().setText("Week ${viewModel.weeksTotal}"))
                                weekTab.getTabAt(weekTab.tabCount - 1)?.select()

                                dialog.dismiss()
                            }
                            setNeutralButton("Cancel") { dialog, _ -> dialog.dismiss() }
                            create().show()
                        }
                    }
                }

                "remove-week" -> {
                    controller.activity?.runOnUiThread {
                        AlertDialog.Builder(controller.context).apply {
                            setTitle("Remove Week")
                            setMessage("Are you sure? This action cannot be undone.")
                            setPositiveButton("Cancel") { dialog, _ -> dialog.dismiss() }
                            // After the workouts are re-indexed, the tabs are rebuilt from the
                            // lowered weeksTotal. The first re-added tab is selected
                            // automatically, which triggers the tab listener.
                            setNegativeButton("Remove") { dialog, _ ->
                                deleteCurrentWeek(weekTab.selectedTabPosition)
                                weekTab.removeAllTabs()
                                initTabLayout()
                                initRecycleView()
                                saveToPreferences("remove week")

                                dialog.dismiss()
                            }
                            create().show()
                        }
                    }
                }

                "add-workout" -> {
                    showDialogConfirmAddWorkout(workout)
                }

                "StartThisProgram" -> showDialogStartThisOwnProgram(workoutPlanId)


                "GO_Back&toDraft" -> {
                    // Uses the activity's lifecycle scope and shows the dialog only while the
                    // activity is at least STARTED. Discard leads on to the GO_Back confirmation.
                    controller.activity?.run {
                        lifecycleScope.launch(Dispatchers.Main) {
                            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@launch

                            AlertDialog.Builder(controller.context).apply {
                                setTitle("Warning")
                                setMessage("Save your changes as Draft?")
                                setPositiveButton("Discard") { dialog, _ ->
                                    showDialog("GO_Back")
                                    dialog.dismiss()
                                }

                                setNegativeButton("Save as Draft") { dialog, _ ->
                                    // Save to Draft shared preferences

                                    if (isThisFromDraftStart == true) {
                                        programDraftPosition?.let { draftIndex ->
                                            val isValidIndex = draftIndex in draftsList.indices

                                            if (isValidIndex) {
                                                draftsList.removeAt(draftIndex)
                                                draftsList.add(draftIndex, getOwnProgramDraft())
                                            }
                                        }
                                    } else {
                                        draftsList.add(getOwnProgramDraft())
                                    }
                                    saveDraftToPreferences()

                                    // Remove from previous preferences and go back
                                    deleteFromPreferences()
                                    backToPreviousScreen()
                                    dialog.dismiss()
                                }

                                setNeutralButton("Cancel") { dialog, _ -> dialog.dismiss() }
                                create().show()
                            }
                        }
                    }
                }

                "ask-fill-every-week" -> {
                    controller.activity?.runOnUiThread {
                        AlertDialog.Builder(controller.context).apply {
                            setTitle("Dranelia Method")
                            setMessage("Fill every week, please!")
                            setPositiveButton("Ok") { dialog, _ ->
                                dialog.dismiss()
                                // The one place in this class that re-enables the create button
                                // after a click.
                                presenter?.createOwnProgramButton?.isEnabled = true
                            }
                            create().show()
                        }
                    }
                }

                "Continue" -> {
                    showDialogContinueOrGoBack()
                }

                "GO_Back" -> {
                    // Confirming clears the snapshot and goes up. The draft file is left
                    // untouched.
                    controller.activity?.runOnUiThread {
                        AlertDialog.Builder(controller.context).apply {
                            setTitle("Warning")
                            setMessage("Add changes will be lost! Are you sure?")
                            setPositiveButton("Ok") { dialog, _ ->
                                deleteFromPreferences()
                                backToPreviousScreen()
                                dialog.dismiss()
                            }
                            setNeutralButton("Cancel") { dialog, _ -> dialog.dismiss() }
                            create().show()
                        }
                    }
                }

            }
        }
    }

    /**
     * This week only tags the workout with the current tab alone. All weeks merges its existing
     * indexes with 0 to weeksTotal - 1; for example, [1] with 3 weeks becomes [1,0,2]. Both
     * choices add a new entry instead of merging with an existing one, and every exit path resets
     * the dialog state.
     */
    private fun showDialogConfirmAddWorkout(workout: GeneralWorkout?) {
        if (workout == null) return
        controller.activity?.let { activity ->
            if (activity.isFinishing || activity.isDestroyed) return

            activity.runOnUiThread {
                AlertDialog.Builder(activity).apply {
                    setTitle("Add Workout")
                    setPositiveButton("This week only") { dialog, _ ->
                        presenter?.weekTab?.let { weekTab ->
                            val index = weekTab.selectedTabPosition
                            viewModel.workoutList.add(workout.copy(weekIndexes = listOf(index)))
                            initRecycleView()
                            saveToPreferences("Add_Workout Dialog: This week only")
                        }
                        viewModel.resetDialogState()
                        dialog.dismiss()
                    }
                    setNegativeButton("All weeks") { dialog, _ ->
                        val list =
                            workout.weekIndexes?.toMutableList() ?: mutableListOf()

                        for (i in 0 until viewModel.weeksTotal) {
                            if (!list.contains(i)) list.add(i)
                        }
                        viewModel.workoutList.add(workout.copy(weekIndexes = list))
                        initRecycleView()
                        saveToPreferences("Add_Workout Dialog: All weeks")
                        viewModel.resetDialogState()
                        dialog.dismiss()
                    }
                    setNeutralButton("Cancel") { dialog, _ ->
                        viewModel.resetDialogState()
                        dialog.dismiss()
                    }
                    setOnDismissListener {
                        viewModel.resetDialogState()
                    }
                    create().show()
                }
            }
        }
    }

    /**
     * Adds the new week index to each workout in the selected week. For example, copying week 0
     * into new index 2 turns [0] into [0,2] and leaves [1] alone. Null entries and entries without
     * weekIndexes are dropped from the rebuilt list.
     */
    private fun copyCurrentWeek(selectedTabIndex: Int?) {
        if (selectedTabIndex == null) return

        val newWeekIndex = viewModel.weeksTotal - 1
        val updatedWorkouts = ArrayList<GeneralWorkout>()

        viewModel.workoutList.forEach { workout ->
            val weekIndexes = workout?.weekIndexes

            if (workout != null && weekIndexes != null) {
                if (weekIndexes.contains(selectedTabIndex) && !weekIndexes.contains(newWeekIndex)) {
                    val newIndexes = weekIndexes.toMutableList()
                    newIndexes.add(newWeekIndex)
                    updatedWorkouts.add(workout.copy(weekIndexes = newIndexes))
                } else {
                    updatedWorkouts.add(workout)
                }
            }
        }

        viewModel.workoutList = updatedWorkouts
    }

    /**
     * Removes the week and shifts higher indexes down by one. For example, deleting week 1 turns
     * [0,1,3] into [0,2], and turns [1] into an empty list, so that workout is dropped. weeksTotal
     * never falls below 1, so removing the only week leaves one empty tab.
     */
    private fun deleteCurrentWeek(selectedTabIndex: Int) {
        if (selectedTabIndex == -1) return

        // Decrease week count
        if (viewModel.weeksTotal > 1) {
            viewModel.weeksTotal -= 1
        }

        val updatedList = arrayListOf<GeneralWorkout>()

        viewModel.workoutList.forEach {
            val weekIndexes = it?.weekIndexes
            if (it != null && weekIndexes != null) {
                val updatedIndexes = weekIndexes.mapNotNull { index ->
                    when {
                        index == selectedTabIndex -> null // Remove this week from workout
                        index > selectedTabIndex -> index - 1 // Shift after deleted
                        else -> index
                    }
                }.toMutableList()

                if (updatedIndexes.isNotEmpty()) {
                    updatedList.add(it.copy(weekIndexes = updatedIndexes))
                }
            }
        }

        viewModel.workoutList = updatedList
    }

    /**
     * Waits on the main dispatcher until the fragment is at least STARTED. The plan id must parse
     * as an integer; otherwise a toast and the discard dialog are shown. Cancel leaves the screen.
     */
    private fun showDialogStartThisOwnProgram(workoutPlanId: String?) {
        controller.lifecycleScope.launch(Dispatchers.Main) {
            val context = controller.context ?: return@launch
            if (!controller.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@launch

            AlertDialog.Builder(context).apply {
                setTitle(context.getString(R.string.warning_exclamation))
                setMessage(context.getString(R.string.do_you_want_to_start_with_this_program))
                setPositiveButton(context.getString(R.string.yes)) { dialog, _ ->
                    val planId = workoutPlanId?.toIntOrNull()
                    if (planId != null) {
                        viewModel.switchProgram(planId)
                    } else {
                        viewModel.showBottomToast(R.string.something_went_wrong)
                        showDialog("GO_Back")
                    }
                    dialog.dismiss()
                }
                setNeutralButton(context.getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                    backToPreviousScreen()
                }
                create().show()
            }
        }
    }

    /**
     * Shown after saving a draft. Quit clears the snapshot and goes up; Stay only closes the
     * dialog.
     */
    private fun showDialogContinueOrGoBack() {
        if (!controller.isAdded) return
        controller.lifecycleScope.launch(Dispatchers.Main) {
            if (!controller.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@launch
            val context = controller.context ?: return@launch
            AlertDialog.Builder(context).apply {
                setTitle(context.getString(R.string.dialog_title_quit_screen))
                setMessage(context.getString(R.string.would_you_like_quit_or_continue_on_screen))
                setPositiveButton(context.getString(R.string.quit)) { dialog, _ ->
                    deleteFromPreferences()
                    backToPreviousScreen()
                    dialog.dismiss()
                }
                setNegativeButton(context.getString(R.string.stay)) { dialog, _ -> dialog.dismiss() }
                create().show()
            }

        }
    }

    /**
     * workoutPosition is used as an index into viewModel.workoutList. With a tab selected, only
     * that week's index is removed, and the entry is deleted once no weeks remain: on tab 0, [0,2]
     * becomes [2], and [0] is removed. The list is redrawn and saved even when the position is out
     * of range.
     */
    private fun dellWorkout(workoutPosition: Int) {
        try {
            val presenter = presenter ?: return
            val weekTab = presenter.weekTab ?: return
            val weekIndexes = weekTab.selectedTabPosition

            if (workoutPosition < 0 || workoutPosition >= viewModel.workoutList.size) return

            // No week tab selected: just remove the workout
            if (weekIndexes < 0) {
                viewModel.workoutList.removeAt(workoutPosition)
            } else {
                val workout = viewModel.workoutList.getOrNull(workoutPosition)
                if (workout != null) {
                    val updatedIndexes = workout.weekIndexes?.filter { idx -> idx != weekIndexes }
                    val updatedWorkout = workout.copy(weekIndexes = updatedIndexes)
                    if (workoutPosition >= 0) {
                        if (viewModel.workoutList.getOrNull(workoutPosition) != null) {
                            viewModel.workoutList[workoutPosition] = updatedWorkout
                        }
                    } else {
                        viewModel.showBottomToast(R.string.something_went_wrong)
                    }
                } else {
                    viewModel.showBottomToast(R.string.something_went_wrong)
                }

                // Remove workout if it no longer belongs to any week
                val shouldRemove = viewModel.workoutList.getOrNull(workoutPosition)
                    ?.weekIndexes.isNullOrEmpty()

                if (shouldRemove) {
                    viewModel.workoutList.removeAt(workoutPosition)
                }
            }

        } catch (e: Exception) {
            printDebugStackTrace(e)
        }

        initRecycleView()
        saveToPreferences("dellWorkout")
    }

    //Hand the program data to the view model to create or edit the program
    private fun saveOwnWorkoutProgram() {
        // Passes the cover path (not the URL), the weeks total, the workouts, and the draft list
        // with this program's position.
        viewModel.compressImageAndCreateEditProgram(
            coverImagePath,
            viewModel.weeksTotal,
            viewModel.workoutList,
            programDraftPosition,
            draftsList
        )
    }

    /**
     * Captures the title, weeks total, program details, both cover forms and the workouts as one
     * draft entry.
     */
    private fun getOwnProgramDraft() = OwnWorkoutDraft(
        programName = viewModel.titleOfOwnWorkout,
        weeksTotal = viewModel.weeksTotal,
        experienceLevel = viewModel.experienceLevel,
        equipmentNeeded = viewModel.equipmentNeeded,
        notes = viewModel.programNotes,
        overview = viewModel.overview,
        cover = coverImagePath,
        coverUri = coverImageUrl,
        workouts = viewModel.workoutList
    )

    /** Save current state to shared preferences: workouts, cover, weeks count,
     *  draft position, last selected tab and start flags.
     *  @param onCompleted: Runs after the loading dialog is dismissed.
     * */
    private fun saveToPreferences(debugTag: String, onCompleted: (() -> Unit)? = null) {
        // Shows a loading dialog that cannot be cancelled, writes the snapshot with apply, and
        // then, after a fixed 500 ms on the main looper, hides the dialog and runs onCompleted.
        // Without a tab layout, nothing is written and the callback does not run.
        getContext()?.let { context ->
            CircleLoadingDialog.showNotCancelable(context)
            presenter?.weekTab?.let { weekTab ->
                val pref = context.getSharedPreferences(
                    "SHARED_SetupOwnWorkoutProvider",
                    Context.MODE_PRIVATE
                )
                val editor = pref.edit()

                val jsonViewModel = Gson().toJson(viewModel.workoutList)
                editor.putString("weeks", jsonViewModel)
                editor.putString("coverUri", coverImagePath)
                editor.putString("coverUriUri", coverImageUrl)
                editor.putInt("selectNumberOfWeeks", viewModel.weeksTotal)

                // A null position leaves any earlier adapterPosition value in storage.
                programDraftPosition?.let { editor.putInt("adapterPosition", it) }
                editor.putInt("lastSelectedTab", weekTab.selectedTabPosition)
                editor.putBoolean("isThisFromDraftStart", isThisFromDraftStart)
                // These two keys are written here and removed in deleteFromPreferences, but they
                // are not read back in this class.
                editor.putBoolean("isThisEditStart", viewModel.isEditMode)
                viewModel.workoutPlanId?.let { editor.putInt("workout_plan_id", it) }

                editor.apply()
                Handler(Looper.getMainLooper()).postDelayed({
                    CircleLoadingDialog.dismiss()
                    onCompleted?.invoke()
                }, 500)
            }
        }//end context
    }

    /**
     * Removes the snapshot keys, including titleOfOwnWorkout and overview, which this class never
     * writes. It also clears two keys in the workouts filter preferences file. Drafts stay
     * untouched.
     */
    private fun deleteFromPreferences() {
        getContext()?.let { context ->
            val pref = context.getSharedPreferences(
                "SHARED_SetupOwnWorkoutProvider",
                Context.MODE_PRIVATE
            )

            if (pref == null) return
            val editor = pref.edit()
            editor.remove("weeks")
            editor.remove("titleOfOwnWorkout")
            editor.remove("overview")
            editor.remove("coverUri")
            editor.remove("coverUriUri")
            editor.remove("adapterPosition")
            editor.remove("selectNumberOfWeeks")
            editor.remove("lastSelectedTab")
            editor.remove("isThisFromDraftStart") //back to init stage
            editor.remove("isThisEditStart")
            editor.remove("workout_plan_id")

            editor.apply()

            val prefFilter = context.getSharedPreferences(
                "SHARED_WorkoutsFilterListProvider",
                Context.MODE_PRIVATE
            )
            val filterEditor = prefFilter?.edit()
            filterEditor?.remove("itemsArray")
            filterEditor?.remove("categoryArray")
            filterEditor?.apply()
        }//end context
    }

    //Save only draft info
    private fun saveDraftToPreferences() {
        // Writes the whole draftsList under draftOverview. If serialization returns null, the
        // stored list is left unchanged.
        getContext()?.let { context ->
            // store in SHARED_PREFERENCES file
            val prefDraft = context.getSharedPreferences(
                "SHARED_SetupOwnWorkoutProvider_Draft",
                Context.MODE_PRIVATE
            ) ?: return

            val gsonDraft = Gson().toJsonOrNull(draftsList)
            if (gsonDraft != null) {
                val editor = prefDraft.edit()
                editor.putString("draftOverview", gsonDraft)
                editor.apply()
            }
        }//end context
    }

    private fun getContext() = controller.context

    private fun getActivity() = controller.activity

    /**
     * Goes up through the fragment's nav controller; both helpers are called in their null-safe
     * forms.
     */
    private fun backToPreviousScreen() {
        val navController = controller.findNavControllerOrNull()
        navController.navigateUpSafe()
    }

    /**
     * Cannot be cancelled, and any dismissal resets the dialog state. Retry asks the view model to
     * try creating again; Quit goes up.
     */
    private fun showDialogRetryCreateProgram(message: String) {
        val context = controller.context ?: return

        AlertDialog.Builder(context).apply {
            setTitle("Retry or Quit?")
            setMessage(message)
            setPositiveButton(context.getString(R.string.retry)) { dialog, _ ->
                viewModel.retryCreateOwnProgram()
                dialog.dismiss()
            }
            setNegativeButton(context.getString(R.string.quit)) { dialog, _ ->
                val navController = controller.findNavControllerOrNull()
                navController.navigateUpSafe()
                dialog.dismiss()
            }
            setCancelable(false)
            setOnDismissListener { viewModel.resetDialogState() }
            show()

        }
    }


    /**
     * A general dialog described by the view model. The title and the negative button appear only
     * when their text is not blank. Each button dismisses first and then runs its callback, and
     * dismissal also resets the dialog state.
     */
    private fun showDialog(
        type: String = "",
        cancelable: Boolean = false,
        title: String = "",
        message: String,
        positiveBtn: String,
        negativeBtn: String = "",
        data: GeneralWorkout?,
        programId: String?,
        onPositiveBtnClicked: (type: String, workout: GeneralWorkout?, programId: String?) -> Unit,
        onNegativeBtnClicked: (type: String) -> Unit,
    ) {
        val context = controller.context ?: return

        AlertDialog.Builder(context).apply {
            if (title.isNotBlank()) setTitle(title)
            setMessage(message)

            setPositiveButton(positiveBtn) { dialog, _ ->
                dialog.dismiss()
                onPositiveBtnClicked(type, data, programId)
            }

            if (negativeBtn.isNotBlank()) {
                setNegativeButton(negativeBtn) { dialog, _ ->
                    dialog.dismiss()
                    onNegativeBtnClicked(type)
                }
            }

            setOnDismissListener { viewModel.resetDialogState() }
            this.setCancelable(cancelable)
            show()
        }
    }

    /**
     * Cannot be cancelled. Both buttons reset the dialog state themselves before acting, since no
     * dismiss listener is set. Cancel also goes up and tells the view model the screen closed.
     */
    private fun showDialogRetrySwitchProgram(message: String) {

        val context = controller.context ?: return

        AlertDialog.Builder(context).apply {
            setTitle("Switch Program Failed")
            setMessage(message)
            setPositiveButton(context.getString(R.string.retry)) { dialog, _ ->
                viewModel.resetDialogState()
                viewModel.retrySwitchProgram()
                dialog.dismiss()
            }
            setNegativeButton(context.getString(R.string.cancel)) { dialog, _ ->
                controller.findNavControllerOrNull().navigateUpSafe()
                viewModel.resetDialogState()
                viewModel.onClosedScreen()
                dialog.dismiss()
            }
        }.apply {
            setCancelable(false)

        }.show()
    }
}
