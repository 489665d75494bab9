/*
 * Runs the create-or-edit screen for a custom workout program. It restores working state from
 * navigation arguments and shared preferences into the view model, builds one tab per week and a
 * workout list for the selected tab, and wires the buttons, swipe-to-delete and dialogs. The order
 * of construction matters: arguments are read and then cleared, preferences fill in only what the
 * view model has not already loaded, and views are bound only after that. Each edit to weeks or
 * workouts rebuilds the adapter and writes the in-progress state to the
 * "SHARED_SetupOwnWorkoutProvider" preferences, while drafts are kept as one JSON list in a
 * separate preferences file. A workout belongs to weeks through its weekIndexes list, so adding or
 * removing a week rewrites those indexes instead of moving workouts between per-week lists.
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
import com.valterel.nutrition_planner.utils.SwipeHelper
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.navigateUpSafe
import com.dranelia.method.androidHelper.extensions.viewLifecycleOwnerOrNull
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
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * All setup happens in init, so the provider should be built once the fragment's view exists; each
 * view lookup returns early when controller.view is null, and that part of the setup is then
 * skipped for good.
 */
class CreateEditCustomProgramProvider(
    var controller: CreateEditCustomProgramFragment,
    val viewModel: CreateEditCustomProgramViewModel
) {

    /**
     * Created first in init. The later init steps and the click handlers reach the screen's
     * widgets only through it.
     */
    private var presenter: CreateEditCustomProgramPresenter? = null
    /**
     * Set from the "draftKey" argument when an existing draft is being opened. getFromPreferences
     * uses it once to copy that draft into the view model, then resets it to false.
     */
    private var draftKey = false
    /**
     * True when the screen's state matches the entry at programDraftPosition in draftsList. Saving
     * a draft then replaces that entry; when false, the draft is appended as a new entry.
     */
    internal var isThisFromDraftStart = false
    /**
     * In-memory copy of every saved draft, read from and written back as one JSON array under
     * "draftOverview". Positions in this list are what programDraftPosition refers to.
     */
    internal var draftsList = arrayListOf<OwnWorkoutDraft>()
    /**
     * Index into draftsList, taken from the "adapterPosition" argument or preference. A stored -1
     * is treated as absent, and every use checks the index against the list bounds first.
     */
    internal var programDraftPosition: Int? = null
    /**
     * Tab index restored from preferences. initTabLayout selects it once and then clears it, so a
     * later rebuild of the tabs does not jump back to it.
     */
    private var lastSelectedTab: Int? = null
    /**
     * Sent to the view model when the program is created and stored in drafts as "cover".
     * coverImageUrl is only stored and restored alongside it, under "coverUriUri".
     */
    private var coverImagePath: String? = null
    private var coverImageUrl: String? = null
    /**
     * Comes from the "editProgram" argument. When true and nothing has been loaded yet,
     * getFromPreferences turns weekData into workout entries once and then sets it back to false.
     */
    private var editProgram: Boolean = false
    /**
     * Parsed from the "weekData" argument. It is used only to seed the workout list when an
     * existing program is opened for editing.
     */
    private var weekData: ArrayList<WeekData> = arrayListOf()

    init {
        presenter = CreateEditCustomProgramPresenter(
            controller = controller
        )
        // Must run before getFromPreferences, which reads the draftKey, programDraftPosition,
        // editProgram and weekData values set here. Stored preferences can then override the cover
        // paths, the draft position and the selected tab.
        getArguments()
        getFromPreferences()
        this.initTargets()
        // The tabs are built before the adapter, because initRecycleView passes the selected tab
        // position to it. The tab listener is attached only afterwards, so the tab selection made
        // while the tabs are built does not trigger its rebuild-and-save.
        this.initTabLayout()
        this.initRecycleView()
        this.initMediator()
        this.initSwiperHelper()
        this.collectStates()
    }

    private fun collectStates() {
        // Maps each dialog state from the view model to a dialog, and collects only while the
        // fragment is at least STARTED. States that arrive while it is stopped are not shown until
        // collection resumes.
        controller.collectFlowWithinLifeCycleSafe(
            viewModel.dialogState,
            state = Lifecycle.State.STARTED
        ) { dialogState ->
            when (dialogState) {
                is CreateEditProgramDialogState.NormalDialog -> {
                    // The positive callback drops the data argument and forwards only the type and
                    // the program id to the view model.
                    showDialog(
                        type = dialogState.type,
                        cancelable = dialogState.cancelable,
                        title = dialogState.title,
                        message = dialogState.message,
                        positiveBtn = dialogState.positiveBtn,
                        negativeBtn = dialogState.negativeBtn,
                        data = dialogState.data,
                        programId = dialogState.programId,
                        onPositiveBtnClicked = { type, _, programId ->
                            viewModel.onDialogPositiveBtnClicked(type, programId)
                        },
                        onNegativeBtnClicked = viewModel::onDialogNegativeBtnClicked
                    )
                }

                is CreateEditProgramDialogState.StandBy -> {

                }

                is CreateEditProgramDialogState.AddNewWorkout -> {
                    displayDialogAddWorkout(dialogState.newWorkout)
                }

                is CreateEditProgramDialogState.RetryCreate -> {
                    showDialogRetryCreateProgram(
                        message = dialogState.message
                    )
                }

                is CreateEditProgramDialogState.RetryStartNewProgram -> {
                    showDialogRetrySwitchProgram(
                        message = dialogState.message
                    )
                }
            }
        }
    }

    /**
     * With more than one week, the user is asked whether newWorkout goes into this week or into
     * all weeks. With a single week, nothing is added here: the list is only rebuilt from
     * viewModel.workoutList as it stands and then saved.
     */
    fun displayDialogAddWorkout(
        newWorkout: GeneralWorkout
    ) {
        if (viewModel.weeksTotal > 1) {
            showDialog("add-workout", newWorkout)
        } else {
            this.initRecycleView()
            this.saveToPreferences("event-add-workout")
        }
    }

    private fun getFromPreferences() {
        // Without a context the method returns here and loadedFromPreferences is not set, so every
        // restore step is retried the next time the method runs.
        val sharePrefs =
            getContext()?.getSharedPreferences("SHARED_SetupOwnWorkoutProvider", Context.MODE_PRIVATE) ?: return
        sharePrefs.getString("coverUri", null)?.let { coverImagePath = it }
        sharePrefs.getString("coverUriUri", null)?.let { coverImageUrl = it }

        // viewModel.loadedFromPreferences is set to true at the end of this method. A later
        // provider built on the same view model therefore keeps the view model's weeks, workouts
        // and draft fields instead of reloading them.
        if (!viewModel.loadedFromPreferences) {
            val tmpWeeks = sharePrefs.getInt("selectNumberOfWeeks", -1)

            if (tmpWeeks != -1) viewModel.weeksTotal = tmpWeeks
        }

        // -1 is the "not stored" default here, and saveToPreferences also stores -1 when no tab is
        // selected. Both cases leave lastSelectedTab null.
        val tmpTab = sharePrefs.getInt("lastSelectedTab", -1)
        if (tmpTab != -1) lastSelectedTab = tmpTab

        val tmpPos = sharePrefs.getInt("adapterPosition", -1)
        if (tmpPos != -1) programDraftPosition = tmpPos

        isThisFromDraftStart = sharePrefs.getBoolean("isThisFromDraftStart", false)

        //Пытаемся вернуть список тренировок-workout
        val gson = Gson()

        // "weeks" holds the whole workout list and not per-week data. A parse failure is logged
        // and gives null, which leaves viewModel.workoutList unchanged.
        sharePrefs.getString("weeks", null)?.let {
            val type: Type =
                TypeToken.getParameterized(ArrayList::class.java, GeneralWorkout::class.java).type
            val tmpWorkoutList = try {
                gson.fromJson<ArrayList<GeneralWorkout>>(it, type)
            } catch (e: Exception) {
                printDebugStackTrace(e)
                null
            }

            if (tmpWorkoutList != null && !viewModel.loadedFromPreferences) {
                viewModel.workoutList = tmpWorkoutList
            }
        }


        // Each workout of each week becomes its own entry tagged with that week's index. For
        // example, week 0 with A and B plus week 1 with A gives three entries: A[0], B[0] and
        // A[1]. The entries are appended to whatever the list already holds.
        if (editProgram && !viewModel.loadedFromPreferences) {
            editProgram = false
            this.weekData.forEachIndexed { index, week ->
                week.workoutList?.forEach { workout ->
                    viewModel.workoutList.add(
                        GeneralWorkout(
                            workoutId = workout.workoutId.toString(),
                            name = workout.workoutName,
                            cover = workout.cover,
                            weekIndexes = arrayListOf(index)
                        )
                    )
                }
            }
            // Writes the seeded list right away, so later restores read it from "weeks".
            saveToPreferences("getFromPreferences: editProgram")

        }


        //START draft---------------------------------------------------------------------------------------------------
        val sharePrefs2 = getContext()?.getSharedPreferences(
            "SHARED_SetupOwnWorkoutProvider_Draft",
            Context.MODE_PRIVATE
        ) ?: run {
            viewModel.loadedFromPreferences = true
            return
        }

        val tmpOverview = sharePrefs2.getString("draftOverview", null) ?: run {
            viewModel.loadedFromPreferences = true
            return
        }

        //Делаем список черновиков из нашего списка черновиков
        val type: Type = TypeToken.getParameterized(ArrayList::class.java, OwnWorkoutDraft::class.java).type
        // A null or unreadable JSON array leaves draftsList as it was, so saving a draft then
        // starts from an empty list.
        try {
            val templateArray =
                gson.fromJson<ArrayList<OwnWorkoutDraft>>(tmpOverview, type)
            if (templateArray != null) {
                draftsList = templateArray
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }

        //Наполняем наш массив существующими данными по черновику
        if (programDraftPosition != null) {
            if (draftKey) {
                val positionIndex = programDraftPosition
                if (positionIndex != null && positionIndex in 0..<draftsList.size) {
                    draftsList[positionIndex]?.let {
                        if (!viewModel.loadedFromPreferences) {
                            it.workouts?.let { workouts -> viewModel.workoutList = workouts }
                        }
                        viewModel.titleOfOwnWorkout = it.programName
                        if (!viewModel.loadedFromPreferences) {
                            // A draft saved without weeksTotal counts as 1 week when it has
                            // workouts and 0 weeks otherwise.
                            viewModel.weeksTotal = it.weeksTotal ?: when {

                                !it.workouts.isNullOrEmpty() -> 1

                                else -> 0
                            }

                        }
                        coverImagePath = it.cover
                        coverImageUrl = it.coverUri
                        if (!viewModel.loadedFromPreferences) {
                            viewModel.overview = it.overview
                            viewModel.experienceLevel = it.experienceLevel
                            viewModel.equipmentNeeded = it.equipmentNeeded
                            viewModel.programNotes = it.notes
                        }
                    }
                }
                // This runs even when the position was out of range, so isThisFromDraftStart is
                // still set and a later save replaces that position only if it is in range.
                draftKey = false
                isThisFromDraftStart = true
                saveToPreferences("getFromPreferences: draftKey")
            }
        }

        viewModel.loadedFromPreferences = true
    }

    private fun initTabLayout() {
        val view = controller.view ?: return
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout) ?: return
        // Adds one tab per week, labeled from 1. For example, weeksTotal = 3 gives "Week 1" to
        // "Week 3". With 0 weeks no tab is added and selectedTabPosition is -1.
        for (i in 0 until viewModel.weeksTotal) {
            tabLayout.addTab(tabLayout.newTab().setText("Week ${i + 1}"))
            presenter?.showHideRemoveWeekButton(viewModel.weeksTotal - 1)
        }
        // getTabAt returns null for an index that no longer exists, for example after a week was
        // removed, and then nothing is selected.
        lastSelectedTab?.let {
            if (it != -1) {
                tabLayout.getTabAt(it)?.select()
                lastSelectedTab = null
            }
        }

    }

    private fun initRecycleView() {
        val view = controller.view ?: return
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout) ?: return
        val recycler = (controller.view ?: return)
            .findViewById<RecyclerView>(R.id.rv_workouts_each_week) ?: return
        // A new adapter is built on each call. It gets the current list object and the selected
        // tab, so when viewModel.workoutList is replaced with a new list (as copyCurrentWeek and
        // deleteCurrentWeek do), the screen shows the change only after this runs again.
        recycler.adapter =
            WorkoutListAdapter(
                workoutsList = viewModel.workoutList,
                selectedTab = tabLayout.selectedTabPosition,
                controller = controller
            )
    }


    private fun initSwiperHelper() {
        val recycler = (controller.view ?: return)
            .findViewById<RecyclerView>(R.id.rv_workouts_each_week) ?: return

        setupSwipeHelper(recycler)
    }

    private fun setupSwipeHelper(recycler: RecyclerView) {
        val ctx = getContext() ?: return

        // Each swiped row gets a single Delete underlay button, built for the position being
        // swiped.
        val callBackSwipeHelper = object : SwipeHelper(recycler) {
            override fun instantiateUnderlayButton(position: Int): List<UnderlayButton> {
                return listOf(
                    deleteButton(
                        ctx = ctx,
                        adapterPosition = position
                    )
                )
            }
        }

        // Attaching the helper is what turns on the swipe gesture on the list.
        val helper = ItemTouchHelper(callBackSwipeHelper)
        helper.attachToRecyclerView(recycler)
    }

    private fun deleteButton(ctx: Context, adapterPosition: Int): SwipeHelper.UnderlayButton {
        return SwipeHelper.UnderlayButton(
            ctx,
            "Delete",
            14.0f,
            R.color.delete_icon_tint,
            object : SwipeHelper.UnderlayButtonClickListener {
                override fun onClick() {
                    // The swiped position is used directly as an index into viewModel.workoutList.
                    // getOrNull makes an out-of-range position do nothing.
                    viewModel.workoutList.getOrNull(adapterPosition)?.let {
                        dellWorkout(it)
                    }
                }
            }
        )
    }

    private fun initMediator() {
        val view = controller.view
        val tabLayout = view?.findViewById<TabLayout>(R.id.tab_layout)
        if (tabLayout != null) {
            tabLayout.addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    // Each tab change rebuilds the list for the new week, updates the remove-week
                    // button and saves, so the selected tab is restored after the screen is
                    // recreated.
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        initRecycleView()
                        presenter?.showHideRemoveWeekButton(viewModel.weeksTotal - 1)
                        saveToPreferences("initMediator")
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }
                }
            )
        }

    }


    private fun getArguments() {
        // The view model gets the arguments before they are cleared at the end of this method.
        viewModel.saveInitialData(controller.arguments)
        val gson = Gson()
        controller.arguments?.let {
            draftKey = it.getBoolean("draftKey")
        }

        // getInt with a -1 default. A missing or -1 argument keeps the current value.
        controller.arguments?.getInt("adapterPosition", -1)?.let {
            if (it != -1) {
                programDraftPosition = it
            }
        }

        controller.arguments?.getInt("selectNumberOfWeeks", -1)?.let { it ->
            if (it != -1) {
                viewModel.weeksTotal = it
            }
        }


        controller.arguments?.getString("coverUri")?.let { coverImagePath = it }
        controller.arguments?.getString("coverUriUri")?.let { coverImageUrl = it }
        controller.arguments?.let { editProgram = it.getBoolean("editProgram") }

        //Вернем список тренировок - workout
        controller.arguments?.getString("weekData")?.let { data ->
            try {
                // Both a parse failure and a failed cast are logged and leave weekData as an empty
                // list, so nothing is seeded from it.
                var type = object : TypeToken<ArrayList<WeekData>>() {}.type
                val tmpWorkoutList = try {
                    gson.fromJson<Any>(data, type)
                } catch (e: java.lang.Exception) {
                    printDebugStackTrace(e)
                    null
                } as ArrayList<WeekData>?
                weekData = tmpWorkoutList ?: arrayListOf()
            } catch (e: java.lang.Exception) {
                printDebugStackTrace(e)
            }

        }

        // Clearing the arguments means that a later read of the same bundle finds nothing, and the
        // state then comes only from preferences and the view model.
        controller.arguments?.clear()
    }

    private fun initTargets() {
        val view = controller.view
        val tabLayout = view?.findViewById<TabLayout>(R.id.tab_layout)
        presenter?.apply {
            titleTextView?.text = viewModel.titleOfOwnWorkout
            addWorkoutButton?.setOnClickListener {
                // The state is saved first, and the navigation runs in the onCompleted callback
                // about 500 ms later. If there is no context, saveToPreferences returns early and
                // the navigation does not happen.
                saveToPreferences("add_workout_button: Click") {
                    val bundle = Bundle()
                    if (tabLayout != null) bundle.putInt(
                        "weekSelected",
                        tabLayout.selectedTabPosition
                    )
                    // When isMember is false for the current user, the workout library opens on
                    // its "My Workouts" tab.
                    if (!isMember(DataManager.instance.currentUser)) {
                        bundle.putString(
                            "ARG_WORKOUT_LIBRARY_INITIAL_TAB",
                            "My Workouts"
                        )
                    }
                    bundle.putBoolean("adding-workout-to-custom-program", true)
                    (getActivity() as? MainActivity)?.safeNavigateToId(
                        R.id.workoutLibraryFragment,
                        bundle
                    )
                }
            }
            addWeekButton?.setOnClickListener {
                showDialog("add-week")
            }
            removeWeekButton?.setOnClickListener {
                // The remove-week container is shown as pressed while the confirmation dialog is
                // open.
                removeWeekButtonContainer?.isPressed = true
                showDialog("remove-week")
            }

            setupBackButton(backButton)

            // In edit mode the main button is relabeled, falling back to a fixed text when there
            // is no context, and the draft button is hidden.
            if (viewModel.isEditMode) {
                createOwnProgramButton?.let {
                    val label = getContext()?.getString(R.string.edit_program) ?: "Edit Program"
                    it.text = label
                }
                saveAsDraftButton?.visibility = View.GONE
            }

            createOwnProgramButton?.setOnClickListener {
                onCreateOwnProgramClicked()
                // The button is disabled once it is clicked. Nothing in this class enables it
                // again.
                presenter?.createOwnProgramButton?.isEnabled = false
            }

            saveAsDraftButton?.setOnClickListener {
                // An empty program cannot be saved as a draft. For a new draft, the entry is
                // appended and its index is remembered, so later saves replace it. For example,
                // with 2 drafts the new one gets position 2.
                if (viewModel.workoutList.isNotEmpty()) {
                    if (isThisFromDraftStart) {
                        programDraftPosition?.let {
                            if (it in 0..<draftsList.size) {
                                draftsList.removeAt(it)
                                draftsList.add(it, getOwnProgramDraft())
                            }
                        }
                    } else {
                        draftsList.add(getOwnProgramDraft())
                        isThisFromDraftStart = true
                        programDraftPosition = draftsList.size - 1
                    }

                    saveDraftToPreferences()
                    showDialog("Continue")
                } else {
                    showDialog("Add_Workouts")
                }
            }
        }
    }

    private fun setupBackButton(backButton: ImageView?) {
        if (backButton == null) return
        // The system back press and the back icon both go to onBackPressed. The callback is tied
        // to the view's lifecycle owner, so it is removed together with the view.
        val owner = controller.viewLifecycleOwnerOrNull()
        if (owner != null) {
            this.controller
                .getSafeActivityV2()
                ?.onBackPressedDispatcher
                ?.addCallback(owner, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        onBackPressed()
                    }
                })
        }
        backButton.setOnClickListener { onBackPressed() }
    }

    private fun onBackPressed() {
        val currentState = viewModel.uiState.value

        // Leaving is blocked while the view model reports loading, so an ongoing create or edit is
        // not cut off.
        if (currentState.showLoading) {
            viewModel.showBottomToast(R.string.please_wait_a_moment)
            return
        }

        if (viewModel.workoutList.isNotEmpty()) {
            showDialog("GO_Back&toDraft")
        } else {
            viewModel.closeScreen()
        }
    }

    private fun onCreateOwnProgramClicked() {
        // Shows an error when there are no workouts. Otherwise the in-progress preferences are
        // cleared right after the request is handed to the view model, without waiting for its
        // result.
        if (viewModel.workoutList.isEmpty()) {
            showDialog("Add_Workouts")
            return
        }
        saveOwnWorkoutProgram()
        deleteFromPreferences()
    }

    private fun showDialog(
        event: String,
        workout: GeneralWorkout? = null,
        workoutPlanId: String? = null,
    ) {
        // Does nothing once the fragment is detached. Dialogs are posted to the UI thread because
        // some callers run from callbacks.
        if (!(controller.isAdded)) return
        val view = controller.view
        val tabLayout = view?.findViewById<TabLayout>(R.id.tab_layout)
        when (event) {
            "add-week" -> {
                controller.activity?.runOnUiThread {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(controller.context)
                    builder.setTitle("Add Week")
                    // weeksTotal is increased before copying, because copyCurrentWeek takes
                    // weeksTotal - 1 as the new week's index. Selecting the new last tab fires the
                    // tab listener, which rebuilds the list and saves. For example, with 2 weeks
                    // on Week 1, the workouts of week 0 also get index 2, and "Week 3" is
                    // selected.
                    builder.setPositiveButton(
                        "Copy Current Week"
                    ) { dialog, _ ->

                        viewModel.weeksTotal++
                        copyCurrentWeek(tabLayout?.selectedTabPosition)
                        tabLayout?.apply {
                            addTab(
                                tabLayout.newTab().setText("Week ${viewModel.weeksTotal}")
                            )
                            getTabAt(tabLayout.tabCount - 1)?.select()
                        }
                        dialog.dismiss()
                    }
                    // Adds a week without changing any workout, so the new week starts out empty.
                    builder.setNegativeButton("Add Empty Week") { dialog, _ ->
                        viewModel.weeksTotal++
                        tabLayout?.apply {
                            addTab(
                                tabLayout.newTab().setText("Week ${viewModel.weeksTotal}")
                            )
                            getTabAt(tabLayout.tabCount - 1)?.select()
                        }
                        dialog.dismiss()
                    }
                    builder.setNeutralButton(
                        "Cancel"
                    ) { dialog, _ -> dialog.dismiss() }

                    val dialog: AlertDialog = builder.create()
                    dialog.show()
                }
            }

            "remove-week" -> {
                controller.activity?.runOnUiThread {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(controller.context)
                    builder.setTitle("Remove Week")
                    builder.setMessage("Are you sure? This action cannot be undone.")

                    //START REMOVE WEEK
                    builder.setPositiveButton(
                        "Cancel"
                    ) { dialog, _ -> dialog.dismiss() }
                    // Here the positive button cancels and the negative button removes. After
                    // removing, the tabs are rebuilt from the new weeksTotal and the list from the
                    // new workoutList.
                    builder.setNegativeButton("Remove") { dialog, _ ->
                        tabLayout?.let { tabLayout ->
                            deleteCurrentWeek(tabLayout.selectedTabPosition)
                            tabLayout.removeAllTabs()
                            initTabLayout()
                            initRecycleView()
                            saveToPreferences("remove week")
                        }
                        dialog.dismiss()
                    }
                    val dialog: AlertDialog = builder.create()
                    dialog.show()
                }
            }

            "add-workout" -> this.showDialogConfirmAddWorkout(workout)

            "Add_Workouts" -> {
                controller.activity?.runOnUiThread {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(controller.context)
                    builder.setTitle("Error")
                    builder.setMessage("Add at least one week with workouts!")
                    builder.setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
                    val dialog: AlertDialog = builder.create()
                    dialog.show()
                }
            }

            "GO_Back" -> {
                controller.activity?.runOnUiThread {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(controller.context)
                    builder.setTitle("Warning")
                    builder.setMessage("Add changes will be lost! Are you sure?")
                    builder.setPositiveButton("Ok") { dialog, _ ->
                        deleteFromPreferences()
                        backToPreviousScreen()
                        dialog.dismiss()
                    }

                    builder.setNeutralButton("Cancel") { dialog, _ -> dialog.dismiss() }
                    val dialog: AlertDialog = builder.create()
                    dialog.show()
                }
            }

            "GO_Back&toDraft" -> {
                val activity = controller.activity ?: return
                // Launched on the activity's scope, and the dialog is shown only while the
                // activity is at least STARTED.
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        val builder = AlertDialog.Builder(controller.context)
                        builder.setTitle("Warning")
                        builder.setMessage("Save your changes as Draft?")

                        // Discard opens a second confirmation ("GO_Back") before the in-progress
                        // state is erased.
                        builder.setPositiveButton("Discard") { dialog, _ ->
                            showDialog(event = "GO_Back")
                            dialog.dismiss()
                        }

                        // Replaces the draft at its position when the screen was opened from a
                        // draft, and appends otherwise. The position is not recorded on append
                        // because the screen is then left; the in-progress preferences are cleared
                        // as well.
                        builder.setNegativeButton("Save as Draft") { dialog, _ ->
                            if (isThisFromDraftStart) {
                                programDraftPosition?.let {
                                    if (it in 0..<draftsList.size) {
                                        draftsList.removeAt(it)
                                        draftsList.add(it, getOwnProgramDraft())
                                    }
                                }
                            } else {
                                draftsList.add(getOwnProgramDraft())
                            }
                            saveDraftToPreferences()
                            deleteFromPreferences()
                            backToPreviousScreen()
                            dialog.dismiss()
                        }

                        builder.setNeutralButton("Cancel") { dialog, _ ->
                            dialog.dismiss()
                        }
                        val dialog = builder.create()
                        dialog.show()
                    }
                }
            }

            "Continue" -> {
                showDialogContinueOrGoBack()
            }

            "StartThisProgram" -> {
                showDialogStartThisOwnProgram(workoutPlanId)
            }
        }
    }

    /**
     * Asks whether the returned workout goes into the current week only or into every week. Each
     * exit resets the dialog state, so the same AddNewWorkout state is not shown again.
     */
    private fun showDialogConfirmAddWorkout(workout: GeneralWorkout?) {
        workout ?: return
        val activity = getActivity() ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        activity.runOnUiThread {
            val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
            builder.setTitle("Add Workout")
            // Adds a copy tagged only with the selected tab's index. If there is no view or tab
            // layout, nothing is added.
            builder.setPositiveButton("This week only") { dialog, _ ->

                controller.view?.apply {
                    this.findViewById<TabLayout>(R.id.tab_layout)?.apply {
                        val currentWeek = selectedTabPosition
                        viewModel.workoutList.add(
                            workout.copy(
                                weekIndexes = listOf(currentWeek)
                            )
                        )
                        this@CreateEditCustomProgramProvider.initRecycleView()
                        this@CreateEditCustomProgramProvider.saveToPreferences(
                            debugTag = "Add_Workout Dialog: This week only"
                        )
                    }
                }
                viewModel.resetDialogState()
                dialog.dismiss()
            }
            builder.setNegativeButton("All weeks") { dialog, _ ->

                val weekIndexes = workout.weekIndexes?.toMutableList() ?: mutableListOf()
                for (i in 0 until viewModel.weeksTotal) {
                    if (!weekIndexes.contains(i)) {
                        weekIndexes.add(i)
                    }
                }
                viewModel.workoutList.add(
                    workout.copy(
                        weekIndexes = weekIndexes
                    )
                )
                this.initRecycleView()
                this@CreateEditCustomProgramProvider.saveToPreferences(
                    debugTag = "Add_Workout Dialog: All weeks"
                )
                viewModel.resetDialogState()
                dialog.dismiss()
            }
            builder.setNeutralButton("Cancel") { dialog, _ ->
                viewModel.resetDialogState()
                dialog.dismiss()
            }
            // The dismiss listener also fires after each button, so resetDialogState can run twice
            // for one click.
            builder.setOnDismissListener {
                viewModel.resetDialogState()
            }
            val dialog: AlertDialog = builder.create()
            dialog.show()
        }
    }


    private fun copyCurrentWeek(selectedTabIndex: Int?) {
        // A null tab index means there is no selection, and nothing is copied.
        val currentWeek = selectedTabIndex ?: return

        val newWeekIndex = viewModel.weeksTotal - 1

        // Workouts of the current week also get the new week's index, unless they already have it.
        // Workouts with null weekIndexes are dropped from the list. Example: with current week 0
        // and new index 2, [0] becomes [0, 2] and [1] stays [1].
        val updated = viewModel.workoutList.mapNotNull { workout ->

            val workoutWeeks = workout.weekIndexes ?: return@mapNotNull null

            if (currentWeek in workoutWeeks && newWeekIndex !in workoutWeeks) {

                val newWeeks = ArrayList(workoutWeeks)
                newWeeks.add(newWeekIndex)

                workout.copy(
                    weekIndexes = newWeeks
                )

            } else {
                workout
            }
        }

        // Replaces the list with a new one, so the adapter needs to be rebuilt to show it.
        viewModel.workoutList = ArrayList(updated)
    }



    private fun deleteCurrentWeek(selectedTabIndex: Int) {
        // -1 is what TabLayout reports when no tab is selected.
        if (selectedTabIndex == -1) return

        // weeksTotal never drops below 1 here. Removing the only week still deletes the workouts
        // that were only in week 0.
        if (viewModel.weeksTotal > 1) {
            viewModel.weeksTotal--
        }

        // Drop the removed week and shift the later weeks down by one;
        // workouts left without any week are removed
        val updated = viewModel.workoutList.mapNotNull { workout ->

            val workoutWeeks = workout.weekIndexes ?: return@mapNotNull null

            // Example with selected index 1: [0, 1, 2] becomes [0, 1], and [1] becomes empty, so
            // that workout is removed. A workout with null weekIndexes is also removed.
            val newWeeks = workoutWeeks.mapNotNull { weekIndex ->
                when {
                    weekIndex == selectedTabIndex -> null
                    weekIndex > selectedTabIndex -> weekIndex - 1
                    else -> weekIndex
                }
            }

            if (newWeeks.isEmpty()) null
            else workout.copy(
                weekIndexes = newWeeks
            )

        }

        viewModel.workoutList = ArrayList(updated)
    }

    private fun showDialogStartThisOwnProgram(workoutPlanId: String?) {
        // Shown only when there is a context and the fragment is at least STARTED.
        controller.lifecycleScope.launch(Dispatchers.Main) {
            val ctx = getContext() ?: return@launch
            if (!controller.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@launch
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(ctx)
            builder.setTitle(ctx.getString(R.string.warning_exclamation))
            builder.setMessage(ctx.getString(R.string.do_you_want_to_start_with_this_program))
            builder.setPositiveButton(
                ctx.getString(R.string.yes)
            ) { dialog, _ ->
                val newProgramId = workoutPlanId?.toIntOrNull()

                if (newProgramId != null) {
                    viewModel.switchProgram(newProgramId)
                } else {
                    viewModel.showBottomToast(R.string.something_went_wrong)
                    this@CreateEditCustomProgramProvider.showDialog("GO_Back")
                }
                dialog.dismiss()
            }
            builder.setNeutralButton(
                ctx.getString(R.string.cancel)
            ) { dialog, _ ->
                dialog.dismiss()
                // Cancel leaves the screen without starting the program.
                this@CreateEditCustomProgramProvider.backToPreviousScreen()
            }
            val alert: AlertDialog = builder.create()
            alert.show()

        }

    }

    /**
     * Shown after a draft is saved. Quit clears the in-progress preferences (the draft itself is
     * already stored) and goes back; Stay only closes the dialog.
     */
    private fun showDialogContinueOrGoBack() {
        if (!controller.isAdded) return
        controller.lifecycleScope.launch(Dispatchers.Main) {
            if (!controller.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@launch
            val ctx = getContext() ?: return@launch
            val builder = AlertDialog.Builder(ctx)
            builder.setTitle(ctx.getString(R.string.dialog_title_quit_screen))
            builder.setMessage(ctx.getString(R.string.would_you_like_quit_or_continue_on_screen))
            builder.setPositiveButton(
                ctx.getString(R.string.quit)
            ) { dialog, _ ->
                deleteFromPreferences()
                backToPreviousScreen()
                dialog.dismiss()
            }
            builder.setNegativeButton(
                ctx.getString(R.string.stay)
            ) { dialog, _ -> dialog.dismiss() }

            val dialog = builder.create()
            dialog.show()
        }
    }

    private fun dellWorkout(workoutItem: GeneralWorkout) {
        try {
            // ArrayList.remove removes the first element equal to workoutItem. The list is then
            // rebuilt and saved whether or not an element matched.
            viewModel.workoutList.remove(workoutItem)
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
        this.initRecycleView()
        this.saveToPreferences("dellWorkout")
    }


    /**
     * Hands the cover path, the weeks, the workouts and the draft position and list to the view
     * model, which compresses the image and then creates or updates the program.
     */
    private fun saveOwnWorkoutProgram() {
        viewModel.compressImageAndCreateEditProgram(
            coverImagePath = coverImagePath,
            weeksTotal = viewModel.weeksTotal,
            workoutList = viewModel.workoutList,
            programDraftPosition = programDraftPosition,
            draftsList = draftsList
        )
    }

    /**
     * Builds a draft from the view model's current fields and the two cover paths. Callers either
     * append it to draftsList or put it at programDraftPosition.
     */
    internal fun getOwnProgramDraft(): OwnWorkoutDraft {
        return OwnWorkoutDraft(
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
    }

    private fun saveToPreferences(
        debugTag: String,
        onCompleted: (() -> Unit)? = null,
    ) {
        // Without a context nothing is saved and onCompleted never runs.
        val context = getContext() ?: return
        val tag = "Create Or Edit Custom Program"
        Timber.tag(tag).d("saveToPreferences - $debugTag")

        // A non-cancelable loading dialog covers the screen until the delayed callback below
        // dismisses it.
        CircleLoadingDialog.showNotCancelable(context)

        val view = controller.view
        val tabLayout = view?.findViewById<TabLayout>(R.id.tab_layout)
        val sharePrefs =
            context.getSharedPreferences("SHARED_SetupOwnWorkoutProvider", Context.MODE_PRIVATE)

        // These keys are the ones getFromPreferences reads back. apply() writes them in the
        // background.
        val prefsEditor = sharePrefs.edit()
        prefsEditor.apply {
            val gson = Gson()
            putString("weeks", gson.toJson(viewModel.workoutList))
            putString("coverUri", coverImagePath)
            putString("coverUriUri", coverImageUrl)
            putInt("selectNumberOfWeeks", viewModel.weeksTotal)

            // When programDraftPosition is null, any "adapterPosition" value already stored is
            // left as it is.
            programDraftPosition?.let {
                this.putInt("adapterPosition", it)
            }
            tabLayout?.let {
                this.putInt("lastSelectedTab", it.selectedTabPosition)
            }

            this.putBoolean("isThisFromDraftStart", isThisFromDraftStart)
            this.putBoolean("isThisEditStart", viewModel.isEditMode)

            viewModel.workoutPlanId?.let { this.putInt("workout_plan_id", it) }

            apply()
        }


        // The loading dialog is dismissed and onCompleted runs 500 ms later on the main thread,
        // whether or not the write has finished.
        Handler(Looper.getMainLooper()).postDelayed({
            CircleLoadingDialog.dismiss()
            onCompleted?.invoke()
        }, 500L)


    }

    /**
     * Clears the in-progress keys and the workout filter list of the library screen. The saved
     * drafts stay in their own file.
     */
    internal fun deleteFromPreferences() {
        val context = getContext() ?: return
        val sharePrefs = context.getSharedPreferences("SHARED_SetupOwnWorkoutProvider", Context.MODE_PRIVATE)
            ?: return
        sharePrefs.edit().apply {
            remove("weeks")
            remove("titleOfOwnWorkout")
            remove("overview")
            remove("coverUri")
            remove("coverUriUri")
            remove("adapterPosition")
            remove("selectNumberOfWeeks")
            remove("lastSelectedTab")
            remove("isThisFromDraftStart")
            remove("isThisEditStart")
            remove("workout_plan_id")
            apply()
        }
        val sharePrefs2 = context.getSharedPreferences("SHARED_WorkoutsFilterListProvider", Context.MODE_PRIVATE)
            ?: return
        sharePrefs2.edit().apply {
            remove("itemsArray")
            remove("categoryArray")
            apply()
        }
    }

    internal fun saveDraftToPreferences() {
        val context = getContext() ?: return
        val sharePrefs = context.getSharedPreferences("SHARED_SetupOwnWorkoutProvider_Draft", Context.MODE_PRIVATE)
            ?: return

        // The whole draft list is written each time. If it cannot be turned into JSON, the stored
        // drafts are left unchanged.
        val jsonArray = Gson().toJsonOrNull(draftsList) ?: return
        sharePrefs.edit().apply {
            putString("draftOverview", jsonArray)
            apply()
        }
    }


    /**
     * Null once the fragment is detached, and the callers then return early.
     */
    private fun getContext(): Context? = controller.context

    private fun getActivity() = controller.activity

    internal fun backToPreviousScreen() {
        // Both the nav controller lookup and the navigation are null-safe, so a detached fragment
        // does not navigate.
        controller.findNavControllerOrNull()?.navigateUpSafe()
    }

    /**
     * Cannot be cancelled by touch or back. Dismissing after either button resets the dialog
     * state, so the retry prompt is not shown again.
     */
    private fun showDialogRetryCreateProgram(message: String) {
        val ctx = getContext() ?: return
        AlertDialog.Builder(ctx).apply {
            setTitle("Retry or Quit?")
            setMessage(message)
            setPositiveButton(ctx.getString(R.string.retry)) { dialog, _ ->
                viewModel.retryCreateOwnProgram()
                dialog.dismiss()
            }
            setNegativeButton(ctx.getString(R.string.quit)) { dialog, _ ->
                backToPreviousScreen()
                dialog.dismiss()
            }
            setCancelable(false)
            setOnDismissListener {
                viewModel.resetDialogState()
            }
            show()
        }
    }

    /**
     * A generic dialog for view-model states. The title and the negative button are added only
     * when their text is not blank, and the dialog is dismissed before the callback runs.
     */
    private fun showDialog(
        type: String = "",
        cancelable: Boolean = false,
        title: String = "",
        message: String,
        positiveBtn: String,
        negativeBtn: String = "",
        data: GeneralWorkout?,
        programId: String,
        onPositiveBtnClicked: (type: String, data: GeneralWorkout?, programId: String) -> Unit,
        onNegativeBtnClicked: (type: String) -> Unit,
    ) {
        val ctx = getContext() ?: return
        val builder = AlertDialog.Builder(ctx)
        if (title.isNotBlank())
            builder.setTitle(title)

        builder.setMessage(message)
        builder.setPositiveButton(positiveBtn) { dialog, _ ->
            dialog.dismiss()
            onPositiveBtnClicked.invoke(
                type,
                data,
                programId
            )
        }
        if (negativeBtn.isNotBlank()) {
            builder.setNegativeButton(negativeBtn) { dialog, _ ->
                dialog.dismiss()
                onNegativeBtnClicked(type)
            }
        }
        // Any dismissal resets the state, so the same NormalDialog state is not shown again when
        // collection resumes.
        builder.setOnDismissListener {
            viewModel.resetDialogState()
        }
        builder.setCancelable(cancelable)
        builder.show()
    }

    /**
     * This dialog has no dismiss listener, so each button resets the dialog state itself. Cancel
     * also goes back and tells the view model that the screen was closed.
     */
    private fun showDialogRetrySwitchProgram(message: String) {
        val ctx = getContext() ?: return
        AlertDialog.Builder(ctx).apply {
            setTitle("Switch Program Failed")
            setMessage(message)

            setPositiveButton(ctx.getString(R.string.retry)) { dialog, _ ->
                viewModel.resetDialogState()
                viewModel.retrySwitchProgram()
                dialog.dismiss()
            }

            setNegativeButton(ctx.getString(R.string.cancel)) { dialog, _ ->
                backToPreviousScreen()
                viewModel.resetDialogState()
                viewModel.onClosedScreen()
                dialog.dismiss()
            }

            setCancelable(false)
            show()
        }
    }
}
