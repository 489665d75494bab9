/*
 * Shows one card per exercise on a workout log page, and each card holds a nested list of sets
 * whose adapter depends on the exercise kind: strength, time, cardio or mark-complete. The owner
 * passes an initial exercise list and later calls updateItems, which diffs against the current
 * copy and dispatches the changes. onBindViewHolder hands each exercise to
 * LogExerciseViewHolder.bind, which wires the buttons, notes, sets list and intensity slider. User
 * actions go to LogWorkoutViewModel with the page index and the holder's position, or open
 * navigation destinations, dialogs and bottom sheets through the fragment manager. The adapter and
 * every holder reach the host fragment only through a WeakReference, and the click handlers check
 * it before using it.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.hideSoftKeyboard
import com.dranelia.method.androidHelper.slider.setValueSafe
import com.dranelia.method.common.dataHelper.extensions.DateTimeFormat
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.replaceLineBreak
import com.dranelia.method.common.dataHelper.extensions.primitiveData.toLongSafe
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.getExerciseCode
import com.dranelia.method.model.splitExerciseName
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.workout.viewWorkout.setHtmlContent
import com.dranelia.method.ui.workout.workoutLog.LogWorkoutViewModel
import com.dranelia.method.ui.workout.workoutLog.openEditExerciseScreen
import com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems.LogCardioSetAdapter
import com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems.LogMarkCompleteSetAdapter
import com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems.LogStrengthSetAdapter
import com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems.LogTimeSetAdapter
import com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems.VerticalItemDecoration
import com.dranelia.method.ui.workout.workoutLog.exerciseUserNote.model.ExerciseUserNoteInputData
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.LoadCalculatorFragment
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.StrengthCalculatorExchangeData
import com.dranelia.method.ui.workout.workoutLog.swapExercise.SwitchExerciseBottomSheetFragment
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.Extensions.toDateString
import com.dranelia.method.utils.player.PlayerActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import com.google.gson.Gson
import java.lang.ref.WeakReference
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * fManager shows the calculator and switch bottom sheets. initExercises is copied into the
 * adapter's own list. viewModel is nullable, and every call on it uses ?., so with a null view
 * model each callback does nothing. pageIndex is combined with an exercise position to build
 * exercise codes and view model arguments.
 */
class LogExercisesRecyclerAdapter(
    private val fManager: FragmentManager,
    initExercises: ArrayList<Exercise>,
    val viewModel: LogWorkoutViewModel?,
    val pageIndex: Int = 0,
    localFragment: Fragment,
    private var setTypeList: ImmutableList<SetTypeItemData>,
    private var onIntensityInfoClicked: () -> Unit
) : RecyclerView.Adapter<LogExercisesRecyclerAdapter.LogExerciseViewHolder>() {
    /**
     * getFragment returns null once the fragment has been collected, so every caller must treat
     * the fragment as optional.
     */
    private val _weakFragment = WeakReference(localFragment)
    private fun getFragment() = _weakFragment.get()
    /**
     * Backing list for positions and getItemCount. Only init and updateItems change it, and
     * onBindViewHolder, showMenu and the switch handlers index into it.
     */
    private val exercises = ArrayList<Exercise>()

    /**
     * The adapter keeps its own list object, so later adds or removes on the caller's list do not
     * reach it without updateItems. The Exercise objects inside are shared references.
     */
    init {
        exercises.clear()
        exercises.addAll(initExercises)
    }

    override fun getItemCount(): Int = exercises.size

    /**
     * Each child view is looked up once when the holder is created. All of them are nullable and
     * every use goes through ?., so an id the layout lacks just skips that part of binding.
     */
    class LogExerciseViewHolder(view: View, localFragment: Fragment?) : RecyclerView.ViewHolder(view) {
        private val _weakFragment = WeakReference(localFragment)
        private fun getFragment() = _weakFragment.get()

        val loadCalcBtn: ImageView? = itemView.findViewById(R.id.calculator_button)
        val watchVideoBtn: ImageView? = itemView.findViewById(R.id.watch_video_button)
        val customTimerBtn: ImageView? = itemView.findViewById(R.id.custom_timer_button)
        val notesTv: TextView? = itemView.findViewById(R.id.tv_notes)
        val mostRecentNoteContainer: ViewGroup? =
            itemView.findViewById(R.id.mostRecentNoteContainer)
        val addNotesButton: MaterialButton? = itemView.findViewById(R.id.add_notes_button)
        val addSetButton: MaterialButton? = itemView.findViewById(R.id.add_set_button)
        val setStrengthHeader: View? = itemView.findViewById(R.id.header_set_strength)
        val previousHeader: View? = itemView.findViewById(R.id.previous_header)
        val repsHeader: View? = itemView.findViewById(R.id.reps_header)
        val weightHeader: View? = itemView.findViewById(R.id.weight_header)
        val invisibleSupportWeightStrength: View? =
            itemView.findViewById(R.id.header_invisible_support_weight_strength)
        val setTimeHeader: View? = itemView.findViewById(R.id.header_set_time)
        val timeHeader: View? = itemView.findViewById(R.id.header_time)
        val invisibleSupportWeightTime: View? =
            itemView.findViewById(R.id.header_invisible_support_weight_time)
        val intensitySlider: Slider? = itemView.findViewById(R.id.slider_intensity)

        /**
         * Updated on every bind so the holder records which exercise it currently shows. Only the
         * holder can write it.
         */
        var exerciseId: Int? = null
            private set

        /**
         * Loaded on the first click that needs it and reused for the add-set and add-notes
         * buttons.
         */
        private val clickAnim: Animation by lazy {
            AnimationUtils.loadAnimation(
                itemView.context,
                R.anim.click_scale
            )
        }
        /**
         * The gap between set rows is the margin_12 dimension in pixels. If the context lookup
         * yields null, orZero turns the gap into 0. The holder adds this decoration to its sets
         * list at most once.
         */
        private val itemDecoration: VerticalItemDecoration by lazy {
            val dimen =
                view.context?.resources?.getDimensionPixelSize(R.dimen.margin_12)
            VerticalItemDecoration(verticalPaddingContent = 0, marginBetweenItems = dimen.orZero())
        }
        /**
         * After bind sets one of these four fields, it sets the other three to null. A rebind of
         * the same kind calls updateItems on the existing adapter. The run block builds a new
         * adapter when the expression left of the elvis is null, for example on the first bind of
         * that kind.
         */
        private var strengthSetsAdapter: LogStrengthSetAdapter? = null
        private var timedSetsAdapter: LogTimeSetAdapter? = null
        private var cardioSetsAdapter: LogCardioSetAdapter? = null
        private var markCompleteSetAdapter: LogMarkCompleteSetAdapter? = null
        /**
         * Created lazily. It turns the note input data and the calculator exchange data into JSON
         * strings for bundles and the calculator sheet.
         */
        private val gson: Gson by lazy {
            Gson()
        }

        /**
         * Called on every bind, including for recycled holders, so it resets every listener, text
         * and visibility the card uses. Otherwise a card could keep state from the exercise it
         * showed before. Most click callbacks read bindingAdapterPosition when they fire and so
         * follow moves. The cardio and mark-complete adapters instead receive exerciseIndex, the
         * position passed in at bind time.
         */
        @SuppressLint("SetTextI18n")
        fun bind(
            fragmentManager: FragmentManager,
            exercise: Exercise,
            setTypeList: ImmutableList<SetTypeItemData>,
            pageIndex: Int,
            exerciseIndex: Int,
            onIntensityInfoClicked: () -> Unit,
            logWorkoutViewModel: LogWorkoutViewModel?
        ) {
            // Tapping the card background takes focus from any set field being edited and closes
            // the keyboard.
            itemView.setOnClickListener {
                itemView.clearFocus()
                itemView.hideSoftKeyboard()
            }
            exerciseId = exercise.exerciseId
            // The load calculator is offered only for strength exercises. setupCalculatorButton
            // wires its click at the end of bind.
            loadCalcBtn?.visibility = if (exercise.exerciseKind == ExerciseType.STRENGTH)
                View.VISIBLE else View.GONE

            customTimerBtn?.setOnClickListener {
                logWorkoutViewModel?.showSelectTimerBottomSheet()
            }

            // Sets can be added only to exercises that are neither cardio nor mark-complete. The
            // button colours below follow the same flag.
            val isAddBtnEnabled =
                (exercise.exerciseKind != ExerciseType.CARDIO && exercise.exerciseKind != ExerciseType.MARK_AS_COMPLETE)
            addSetButton?.isEnabled = isAddBtnEnabled
            // The pair destructures into text colour and background tint. An enabled button gets
            // the primary button colours, and a disabled one gets the add-set disabled colours.
            addSetButton?.also { add ->

                val (txtColor, bgColor) = if (isAddBtnEnabled) ContextCompat.getColor(
                    add.context,
                    R.color.primary_button_enabled_text
                ) to ContextCompat.getColor(
                    add.context,
                    R.color.primary_button_enabled_background
                )
                else ContextCompat.getColor(
                    add.context,
                    R.color.edit_completed_workout_exercise_button_add_set_text
                ) to ContextCompat.getColor(
                    add.context,
                    R.color.edit_completed_workout_exercise_button_add_set_bg_disabled
                )
                add.setTextColor(txtColor)
                add.backgroundTintList = ColorStateList.valueOf(bgColor)
            }
            // The title comes from transformExerciseName, using the page index, the holder's
            // current position and " : " as the separator.
            itemView.findViewById<TextView>(R.id.tv_exercise_title)?.also { tvTitle ->
                tvTitle.text = exercise.transformExerciseName(
                    pageIndex,
                    bindingAdapterPosition,
                    newSeparator = " : "
                )
            }


            // The video button is shown only when the exercise has a non-blank video URL. A click
            // listener is attached only in that case.
            watchVideoBtn?.also { btnVideo ->
                if (!exercise.videoInfo?.url.isNullOrBlank()) {
                    btnVideo.visibility = View.VISIBLE
                    btnVideo.setOnClickListener {
                        // The click is ignored when the fragment is gone, detached or has saved
                        // its state, so no activity is started from a fragment that cannot host
                        // it.
                        if (getFragment() == null || getFragment()?.isAdded == false
                            || getFragment()?.isStateSaved == true
                        ) return@setOnClickListener
                        val ctx = getFragment()?.context
                        ctx?.also { c ->
                            val intent = Intent(
                                c,
                                PlayerActivity::class.java
                            ).apply {
                                putExtra(
                                    "VideoURL",
                                    exercise.videoInfo?.url?.replace("http://", "https://")
                                )
                            }
                            c.startActivity(intent)
                        }
                    }
                } else {
                    btnVideo.visibility = View.GONE
                }
            }

            // Author notes are hidden when null or empty. Otherwise they are rendered as HTML
            // through setHtmlContent.
            notesTv?.also { tvNotes ->
                if (exercise.exerciseNotes.isNullOrEmpty()) {
                    tvNotes.visibility = View.GONE
                } else {
                    tvNotes.setHtmlContent(exercise.exerciseNotes)
                    tvNotes.visibility = View.VISIBLE
                }
            }

            // When a recent user note exists, the block fills its text, date, all-notes link and
            // button label, and shows the container. The trailing run block handles the null case
            // by hiding the container and labelling the button "add notes".
            exercise.recentUserNote?.also { note ->
                itemView.findViewById<TextView>(R.id.mostRecentNote)
                    .also { mostRecentNote ->
                        mostRecentNote?.text = (note.note?: "").replaceLineBreak()
                    }
                // A missing timestamp falls back to 0 through orZero before it is formatted with
                // the notes pattern.
                itemView.findViewById<TextView>(R.id.noteDate)?.also { noteDate ->
                    noteDate.text = note.timestamp.orZero().toDateString(
                        DateTimeFormat.NOTES_LOG_WORKOUT_PATTERN
                    )
                }
                itemView.findViewById<TextView>(R.id.allNotes)?.also { linkAllNotes ->
                    linkAllNotes.setOnClickListener {
                        // While the timer bottom sheet is visible, this tap does nothing. The
                        // add-set, more, chevron and calculator handlers use the same check.
                        if (logWorkoutViewModel?.isTimerBottomSheetVisible() == true) return@setOnClickListener
                        // The exercise code and name are computed at click time from the page
                        // index and the holder's current position, then passed to the notes and
                        // history screen.
                        val exerciseCode = pageIndex.getExerciseCode(bindingAdapterPosition)
                        val exerciseName = exercise.exerciseName.splitExerciseName().second
                        val exerciseData = bundleOf(
                            "BUNDLE_EXERCISE_ID" to exercise.exerciseId,
                            "BUNDLE_EXERCISE_CODE" to exerciseCode,
                            "BUNDLE_EXERCISE_NAME" to exerciseName,

                            )
                        (getFragment()?.getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                            R.id.notesAndHistoryFragment,
                            bundle = exerciseData
                        )
                    }
                }
                // The button reads "edit note" when the exercise already has its own user note,
                // and "add notes" otherwise. In the first branch a missing fragment gives an empty
                // label.
                if (exercise.userNote != null) {
                    addNotesButton?.also { btnAddNote ->
                        btnAddNote.text = getFragment()?.getString(R.string.edit_note) ?: ""
                    }
                } else {
                    addNotesButton?.text = getFragment()?.getString(R.string.add_notes)
                }
                mostRecentNoteContainer?.visibility = View.VISIBLE
            } ?: run {
                // No recent note: the note container is hidden and the button reverts to "add
                // notes".
                addNotesButton?.text = getFragment()?.getString(R.string.add_notes)
                mostRecentNoteContainer?.visibility = View.GONE
            }

            // The previous cardio set adapter gets dispose() before the kind branch runs. The
            // cardio branch always builds a new instance instead of reusing one, and the other
            // branches drop the reference.
            cardioSetsAdapter?.dispose()
            when (exercise.exerciseKind) {
                // Strength: reuse the existing strength adapter, or build one wired to the view
                // model.
                ExerciseType.STRENGTH -> {
                    strengthSetsAdapter?.updateItems(exercise, setTypeList)
                        ?: run {
                            // Each callback reads bindingAdapterPosition when it fires, not when
                            // the adapter is built, so set edits, removals and rest timers go to
                            // the exercise the holder shows at that moment.
                            strengthSetsAdapter = LogStrengthSetAdapter(
                                exercise = exercise,
                                strengthSets = exercise.strengthSets ?: arrayListOf(),
                                setTypeList = setTypeList,
                                onIsTimerVisible = { logWorkoutViewModel?.isTimerBottomSheetVisible() == true },
                                onSelectSetType = { s ->
                                    logWorkoutViewModel?.loadAndShowSelectSetTypeBottomSheet(
                                        pageIndex = pageIndex,
                                        exerciseIndex = bindingAdapterPosition,
                                        setIndex = s,
                                        exerciseType = ExerciseType.STRENGTH
                                    )
                                },
                                onUpdateSetValue = { s, k, v ->
                                    logWorkoutViewModel?.updateSetValueSilently(
                                        pageIndex = pageIndex,
                                        exerciseIndex = bindingAdapterPosition,
                                        setIndex = s,
                                        reps = k,
                                        weight = v
                                    )
                                },
                                onStartRestTimer = {
                                    logWorkoutViewModel?.checkIfStartRestTimer(
                                        pageIndex,
                                        bindingAdapterPosition
                                    )
                                },
                                onRemoveSetListener = { s ->
                                    logWorkoutViewModel?.onSetItemRemoved(
                                        pageIndex = pageIndex,
                                        exerciseIndex = bindingAdapterPosition,
                                        setIndex = s
                                    )
                                }
                            )
                        }
                    // Only the strength adapter survives this branch. The headers show set,
                    // previous, reps and weight, and the time headers are hidden.
                    timedSetsAdapter = null
                    cardioSetsAdapter = null
                    markCompleteSetAdapter = null
                    setStrengthHeader?.visibility = View.VISIBLE
                    previousHeader?.visibility = View.VISIBLE
                    repsHeader?.visibility = View.VISIBLE
                    weightHeader?.visibility = View.VISIBLE
                    setTimeHeader?.visibility = View.GONE
                    timeHeader?.visibility = View.GONE
                    invisibleSupportWeightStrength?.visibility = View.VISIBLE
                    invisibleSupportWeightTime?.visibility = View.GONE
                }
                ExerciseType.TIME -> {
                    timedSetsAdapter?.updateItems(exercise, setTypeList)
                        ?: run {
                            // Missing time sets become an empty list, and a null name becomes an
                            // empty string.
                            val setsList = exercise.timeSets ?: emptyList()
                            val exerciseTimerUpdatable = exercise.exerciseName ?: ""
                            // A null exercise time is read as "0", so the result is 0. Any
                            // negative parsed value is clamped to 0.
                            val time =
                                (exercise.exerciseTime ?: "0").toLongSafe().coerceAtLeast(0L)
                            // A rest time that is null or not numeric becomes 0. For example, "90"
                            // gives 90 and "abc" gives 0.
                            val restTime = exercise.restTime?.toLongOrNull() ?: 0L
                            // The new time adapter keeps the position the holder has when it is
                            // created.
                            timedSetsAdapter = LogTimeSetAdapter(
                                viewModel = logWorkoutViewModel,
                                timeSets = setsList,
                                setTypeList = setTypeList,
                                pageIndex = pageIndex,
                                exerciseIndex = bindingAdapterPosition,
                                exerciseTime = time,
                                exerciseName = exerciseTimerUpdatable,
                                restTime = restTime
                            )
                        }
                    // Only the time adapter survives this branch. The strength headers are hidden,
                    // and the set and time headers are shown.
                    strengthSetsAdapter = null
                    cardioSetsAdapter = null
                    markCompleteSetAdapter = null
                    setStrengthHeader?.visibility = View.GONE
                    previousHeader?.visibility = View.GONE
                    repsHeader?.visibility = View.GONE
                    weightHeader?.visibility = View.GONE
                    invisibleSupportWeightStrength?.visibility = View.GONE
                    setTimeHeader?.visibility = View.VISIBLE
                    timeHeader?.visibility = View.VISIBLE
                    invisibleSupportWeightTime?.visibility = View.VISIBLE
                }
                // Cardio shows none of the strength or time headers.
                ExerciseType.CARDIO -> {
                    // A new cardio adapter is built on every bind, with the page index and the
                    // exerciseIndex given to bind.
                    cardioSetsAdapter = LogCardioSetAdapter(
                        exercise = exercise,
                        pageIndex = pageIndex,
                        exerciseIndex = exerciseIndex,
                        isTimerBottomSheetVisible = { logWorkoutViewModel?.isTimerBottomSheetVisible() == true },
                        onShowCardioBottomSheet = { itemId, title, phases, first, second, third ->
                            logWorkoutViewModel?.showCardioBottomSheet(
                                itemId,
                                title,
                                phases,
                                first,
                                second,
                                third
                            )
                        },
                        onResetCardioExercise = { pi, ei ->
                            logWorkoutViewModel?.resetCardioExercise(
                                pageIndex = pi,
                                exerciseIndex = ei
                            )
                        }
                    )
                    // The other three adapters are dropped so the sets list uses only the cardio
                    // adapter.
                    strengthSetsAdapter = null
                    timedSetsAdapter = null
                    markCompleteSetAdapter = null
                    setStrengthHeader?.visibility = View.GONE
                    previousHeader?.visibility = View.GONE
                    repsHeader?.visibility = View.GONE
                    weightHeader?.visibility = View.GONE
                    invisibleSupportWeightStrength?.visibility = View.GONE
                    setTimeHeader?.visibility = View.GONE
                    timeHeader?.visibility = View.GONE
                    invisibleSupportWeightTime?.visibility = View.GONE
                }
                // A reused mark-complete adapter receives the current page and exercise index
                // through updateItems, so the toggle targets the right exercise after a move.
                ExerciseType.MARK_AS_COMPLETE -> {
                    markCompleteSetAdapter?.updateItems(exercise, pageIndex, exerciseIndex)
                        ?: run {
                            markCompleteSetAdapter = LogMarkCompleteSetAdapter(
                                exercise = exercise,
                                pageIndex = pageIndex,
                                exerciseIndex = exerciseIndex,
                                onToggleMarkComplete = { pi, ei -> logWorkoutViewModel?.toggleMarkComplete(pi, ei) }
                            )
                        }
                    // Only the mark-complete adapter survives this branch, and all set headers are
                    // hidden.
                    strengthSetsAdapter = null
                    timedSetsAdapter = null
                    cardioSetsAdapter = null
                    setStrengthHeader?.visibility = View.GONE
                    previousHeader?.visibility = View.GONE
                    repsHeader?.visibility = View.GONE
                    weightHeader?.visibility = View.GONE
                    invisibleSupportWeightStrength?.visibility = View.GONE
                    setTimeHeader?.visibility = View.GONE
                    timeHeader?.visibility = View.GONE
                    invisibleSupportWeightTime?.visibility = View.GONE
                }
            }
            // The strength adapter's event listeners are switched on only after its items have
            // been set for this exercise.
            strengthSetsAdapter?.disableEventListeners = false
            // After any of the four branches, at most one adapter field is non-null, and the elvis
            // chain picks that one.
            itemView.findViewById<RecyclerView>(R.id.rv_sets)?.let { rvSets ->
                val currentAdapter =
                    strengthSetsAdapter ?: timedSetsAdapter ?: cardioSetsAdapter ?: markCompleteSetAdapter
                // The adapter and a fresh LinearLayoutManager are set only when the adapter
                // changes. Rebinding with the same adapter leaves the list and its layout state
                // alone.
                if (rvSets.adapter != currentAdapter) {
                    rvSets.layoutManager = LinearLayoutManager(rvSets.context)
                    rvSets.adapter = currentAdapter
                }
                // The decoration is added only to a list that has none yet. Without this check
                // every rebind would stack another gap between rows.
                if (rvSets.itemDecorationCount == 0) {
                    rvSets.addItemDecoration(itemDecoration)
                }
            }
            // The tap is ignored while the timer sheet is visible or while the holder has no
            // position (NO_POSITION). Otherwise the clicked button, the outer it, plays the
            // animation, and onSetAdded gets the page and the current position it1.
            addSetButton?.setOnClickListener {
                if (logWorkoutViewModel?.isTimerBottomSheetVisible() == true) return@setOnClickListener
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.also {
                    it1 ->
                    it.startAnimation(clickAnim)
                    logWorkoutViewModel?.onSetAdded(pageIndex, it1)
                }
            }

            // Opens the notes editor, prefilled with the exercise's own note or an empty string.
            // The page, position and note are serialized to JSON under a single bundle key, and
            // the screen slides in from the bottom.
            addNotesButton?.setOnClickListener { btn ->
                btn.startAnimation(clickAnim)
                val note = exercise.userNote?.note ?: ""
                val data = ExerciseUserNoteInputData(
                    pageIndex = pageIndex,
                    exerciseIndex = bindingAdapterPosition,
                    userNote = note
                )
                val exerciseData = bundleOf(
                    "BUNDLE_EXERCISE_USER_NOTE" to gson.toJson(data)
                )
                (getFragment()?.getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                    R.id.workoutNotesFragment,
                    bundle = exerciseData,
                    navOptions = NavOptions.Builder()
                        .setEnterAnim(R.anim.enter_from_bottom)
                        .setExitAnim(R.anim.exit_fade_out)
                        .setPopEnterAnim(R.anim.enter_fade_in)
                        .setPopExitAnim(R.anim.exit_to_bottom)
                )
            }
            // The intensity title appends the exercise code built from page and position to the
            // fixed text "Intensity Rating.".
            val exerciseCode = pageIndex.getExerciseCode(bindingAdapterPosition)
            itemView.findViewById<TextView>(R.id.tv_title_intensity)?.also { textView ->
                textView.text = "Intensity Rating.$exerciseCode"
            }

            // Old touch listeners are cleared first. Otherwise a recycled holder would keep the
            // listener of the previous exercise and report changes for it as well. A null
            // intensity starts the slider at 0.
            intensitySlider?.also { slider ->
                slider.clearOnSliderTouchListeners()
                slider.setValueSafe(
                    exercise.intensity?.toFloat() ?: 0.0f
                )
                // The label uses the rounded value. For example, 2.4 rounds to 2 and shows
                // "Moderate", and 3.6 rounds to 4 and shows "Too Hard". Values outside 0 to 4 get
                // an empty label.
                slider.setLabelFormatter { value ->
                    when (value.roundToInt()) {
                        0 -> "Too Easy"
                        1 -> "Easy"
                        2 -> "Moderate"
                        3 -> "Hard"
                        4 -> "Too Hard"
                        else -> ""
                    }
                }
                slider.setCustomThumbDrawable(R.drawable.thumb)
                // While dragging, the thumb uses primary_circle. The next bind sets it back to
                // R.drawable.thumb.
                slider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                    override fun onStartTrackingTouch(slider: Slider) {
                        slider.setCustomThumbDrawable(R.drawable.primary_circle)
                    }

                    // The view model is notified only when the released value differs from the
                    // stored intensity. A stored 3 released at 3.0 sends nothing. A null intensity
                    // never compares equal, so even 0 is sent.
                    override fun onStopTrackingTouch(slider: Slider) {
                        if (slider.value != exercise.intensity?.toFloat()) {
                            logWorkoutViewModel?.onExerciseIntensityChanged(pageIndex, bindingAdapterPosition, slider.value)
                        }
                    }
                })
            }
            itemView.findViewById<ImageView>(R.id.ic_btn_intensity_info)?.setOnClickListener {
                onIntensityInfoClicked()
            }
            // The calculator click and the weight column title are set last. Both depend only on
            // the exercise, not on the set adapters.
            setupCalculatorButton(loadCalcBtn, exercise, fragmentManager, logWorkoutViewModel, pageIndex)
            setWeightUnit(exercise)
        }

        /**
         * The click first honours the timer sheet check. It then sends non-members to the
         * subscribe flow and opens the calculator for members.
         */
        private fun setupCalculatorButton(
            loadCalcBtn: ImageView?,
            exercise: Exercise,
            fManager: FragmentManager,
            viewModel: LogWorkoutViewModel?,
            pageIndex: Int
        ) {
            loadCalcBtn?.setOnClickListener {
                if (viewModel?.isTimerBottomSheetVisible() == true) return@setOnClickListener
                if (!DataManager.instance.currentUser.isMember()) {
                    // FREE user → show upsell
                    viewModel?.onSubscribeRequested()
                } else {
                    // PAID user → open calculator
                    showCalculationBottomSheet(exercise, fManager, pageIndex)
                }
            }
        }

        /**
         * The calculator input is built from the exercise and page, serialized to JSON, and handed
         * to LoadCalculatorFragment.replaceInstance together with the given fragment manager.
         */
        private fun showCalculationBottomSheet(
            exercise: Exercise,
            fManager: FragmentManager,
            pageIndex: Int
        ) {
            val strengthCalculatorExchangeData = StrengthCalculatorExchangeData.from(
                exercise = exercise,
                pageIndex = pageIndex
            )
            val exchangeData = gson.toJson(strengthCalculatorExchangeData)

            LoadCalculatorFragment.replaceInstance(exchangeData, fManager)
        }

        /**
         * The weight column title is the uppercase kg or lbs string resource, chosen by
         * exercise.isKgUnit.
         */
        private fun setWeightUnit(exercise: Exercise) {
            val isKgUnit = exercise.isKgUnit()
            itemView.findViewById<TextView>(R.id.tv_title_weight)?.also { tv ->
                tv.text = if(isKgUnit)
                    itemView.resources.getString(R.string.kg).uppercase()
                else
                    itemView.resources.getString(R.string.lbs).uppercase()
            }
        }
    }

    /**
     * The card is inflated against the parent for layout params without being attached. The holder
     * receives whatever fragment the weak reference still holds, which may be null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogExerciseViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_log_exercise, parent, false)
        val fragment = getFragment()
        return LogExerciseViewHolder(itemView, fragment)
    }

    /**
     * Binding uses holder.bindingAdapterPosition instead of position. It skips the holder when
     * that index is not in the list, for example NO_POSITION (-1) or a stale index after a shrink.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: LogExerciseViewHolder, position: Int) {
        val adapterPosition = holder.bindingAdapterPosition
        if (adapterPosition in exercises.indices) {

            val exercise = exercises[adapterPosition]
            holder.bind(
                fManager,
                exercise,
                setTypeList,
                pageIndex,
                adapterPosition,
                onIntensityInfoClicked,
                viewModel
            )

            // The chevron and level label appear only for exercises with sub-exercises. The level
            // is exerciseIndex + 1, with null or negative read as 0. For example, 2 shows "Level
            // 3" and null shows "Level 1".
            val ivChevronButton = holder.itemView.findViewById<ImageView>(R.id.chevron_button)
            val tvExerciseLevel = holder.itemView.findViewById<TextView>(R.id.tv_level)
            if (!exercise.subExercises.isNullOrEmpty()) {
                ivChevronButton?.visibility = View.VISIBLE
                tvExerciseLevel?.apply {
                    visibility = View.VISIBLE
                    val exerciseLevel = (exercise.exerciseIndex ?: 0).coerceAtLeast(0)
                    text = "Level ${exerciseLevel + 1}"
                }
            } else {
                ivChevronButton?.visibility = View.GONE
                tvExerciseLevel?.visibility = View.GONE
            }
            // A new listener replaces the previous one on each bind, so a recycled card never
            // opens the menu for an earlier exercise.
            val ivMoreButton = holder.itemView.findViewById<ImageView>(R.id.item_more_button)
            ivMoreButton?.setOnClickListener {
                if (viewModel?.isTimerBottomSheetVisible() == true) return@setOnClickListener
                // The menu and chevron handlers read the holder's current position; showMenu and
                // the switch handlers re-check it against the current list.
                showMenu(holder.itemView, ivMoreButton, holder.bindingAdapterPosition)
            }
            ivChevronButton?.setOnClickListener {
                if (viewModel?.isTimerBottomSheetVisible() == true) return@setOnClickListener
                chevronButtonPressed(holder.bindingAdapterPosition)
            }
        }
    }


    /**
     * A new popup is inflated on every call, anchored under the more button and focusable. An
     * index that is not in the list returns before anything is shown. The handlers below use this
     * index and exercise as they were when the menu opened.
     */
    private fun showMenu(itemView: View, ivMoreButton: ImageView, index: Int) {
        val selectedItemIndex = index
        val exercise = exercises.getOrNull(selectedItemIndex) ?: return
        val menuView = LayoutInflater.from(itemView.context)
            .inflate(R.layout.menu_more_log_exercise, null)
        val popupWindow = PopupWindow(
            menuView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            // The popup gets elevation from size_12, and it is marked outside-touchable.
            elevation = itemView.resources.getDimension(R.dimen.size_12)
            isOutsideTouchable = true
            showAsDropDown(ivMoreButton)
        }
        // Delete is offered only for exercises whose wasAdded is true, and null counts as false.
        // Its click is wired in setupMenuDeleteExercise.
        menuView.findViewById<View>(R.id.menu_delete_exercise).apply {
            if (exercise.wasAdded == true) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        // Same navigation as the card's "all notes" link, but the exercise code comes from the
        // index captured when the menu opened.
        menuView.findViewById<View>(R.id.menu_notes_and_history)?.setOnClickListener {
            val exerciseCode = pageIndex.getExerciseCode(selectedItemIndex)
            val exerciseName = exercise.exerciseName.splitExerciseName().second
            val exerciseData = bundleOf(
                "BUNDLE_EXERCISE_ID" to exercise.exerciseId,
                "BUNDLE_EXERCISE_CODE" to exerciseCode,
                "BUNDLE_EXERCISE_NAME" to exerciseName
            )
            (getFragment()?.getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                R.id.notesAndHistoryFragment,
                bundle = exerciseData
            )
            popupWindow.dismiss()
        }

        // Switch is offered only for exercises without sub-exercises. Those with sub-exercises are
        // switched through the chevron instead.
        menuView.findViewById<View>(R.id.menu_switch_exercise)?.also { menuSwitchExercise ->
            menuSwitchExercise.apply {
                if (exercise.subExercises.isNullOrEmpty()) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
            menuSwitchExercise.setOnClickListener {
                switchPressed(index)
                popupWindow.dismiss()
            }
        }
        // The weight unit row shows only for strength exercises. Tapping the row itself only
        // closes the popup, and unit changes come from the radio buttons.
        menuView.findViewById<View>(R.id.menu_weight_unit)?.also { menuWeightUnit ->
            menuWeightUnit.apply {
                visibility = if (exercise.exerciseKind == ExerciseType.STRENGTH)
                    View.VISIBLE else View.GONE
            }
            menuWeightUnit.setOnClickListener {
                popupWindow.dismiss()
            }

        }

        // The radio buttons start from the exercise's current unit. Choosing one reports the unit,
        // page and menu index to the view model, then closes the popup.
        val isKgUnit = exercise.isKgUnit()
        setupWeightUnitButtons(isKgUnit, popupWindow) { updatedUnitType ->
            viewModel?.onExerciseWeightUnitUpdated(updatedUnitType, pageIndex, selectedItemIndex)
            popupWindow.dismiss()
        }
        // Editing runs in the view model's scope, so it is not tied to the popup, which is
        // dismissed right away.
        menuView.findViewById<View>(R.id.menu_edit_exercise)?.also { menuEditExercise ->
            menuEditExercise.setOnClickListener {
                viewModel?.let { vm ->
                    vm.viewModelScope.launch { vm.openEditExerciseScreen(pageIndex, selectedItemIndex, exercise) }
                }
                popupWindow.dismiss()
            }
        }

        setupMenuDeleteExercise(menuView, exercise, popupWindow)
    }

    /**
     * Confirms before removing an exercise the user added. The delete dialog is shown only while
     * the fragment is attached with unsaved state and the activity is neither finishing nor
     * destroyed.
     */
    private fun setupMenuDeleteExercise(
        menuLayout: View,
        exercise: Exercise,
        popupWindow: PopupWindow
    ) {
        menuLayout.findViewById<View>(R.id.menu_delete_exercise)?.also { menuDeleteExercise ->
            menuDeleteExercise.setOnClickListener {
                // Ensure the fragment is attached and its lifecycle is in an appropriate state
                if (getFragment() == null || getFragment()?.isAdded == false || getFragment()?.isStateSaved == true)
                    // Returning here leaves the popup open, because the dismiss at the end of the
                    // handler is skipped.
                    return@setOnClickListener

                // Ensure activity is valid (not finishing or destroyed)
                val activity = getFragment()?.getSafeActivityV2()
                // When the activity is null, no dialog is shown, but the popup is still dismissed
                // below.
                if (activity != null) {
                    if (activity.isFinishing || activity.isDestroyed) return@setOnClickListener

                    // Launch the dialog in the lifecycle scope to ensure it's within a valid context
                    activity.lifecycleScope.launch {
                        // Any exception while building or showing the dialog is caught and only
                        // logged, so a failed dialog does not crash the log screen.
                        try {
                            // Create the dialog builder
                            val builder = AlertDialog.Builder(activity)
                            builder.setTitle("Delete this Exercise?")
                            builder.setMessage("Are you sure? This action cannot be undone.")
                            builder.setCancelable(true)

                            // Set up "Delete" button
                            builder.setNegativeButton("Delete") { _, _ ->
                                viewModel?.removeExercise(exercise, pageIndex)
                            }

                            // Set up "Cancel" button
                            builder.setNeutralButton("Cancel") { di, _ ->
                                di.dismiss()
                            }

                            // Create and show the dialog
                            val alert = builder.create()
                            alert.show()
                        } catch (e: Exception) {
                            // Log exception
                            printDebugStackTrace(e)
                        }
                    }
                }

                // Dismiss the menu after showing the alert
                popupWindow.dismiss()
            }
        }
    }

    /**
     * The radio buttons are found in the popup's content view, and either may be missing. Exactly
     * one starts checked, matching isKgSelected.
     */
    private fun setupWeightUnitButtons(
        isKgSelected: Boolean,
        popup: PopupWindow,
        onExerciseWeightUnitUpdated: (WeightUnit) -> Unit
    ) {
        val kg_button = popup.contentView.findViewById<RadioButton?>(R.id.kg_button)
        val lbs_button = popup.contentView.findViewById<RadioButton?>(R.id.lbs_button)
        kg_button?.isChecked = isKgSelected
        kg_button?.setOnClickListener {
            onExerciseWeightUnitUpdated(WeightUnit.KG)
        }
        lbs_button?.isChecked = !isKgSelected
        lbs_button?.setOnClickListener {
            onExerciseWeightUnitUpdated(WeightUnit.LBS)
        }
    }

    /**
     * An index outside the list is ignored. The view model caches positions before the switch
     * sheet opens, and the sheet gets the current exercise, a "page,index" string, the workout id
     * (empty if none) and the home flag (0 if none).
     */
    private fun switchPressed(index: Int) {
        if (index < 0 || index >= exercises.size) return
        viewModel?.cachePositionsBeforeSwitch(pageIndex, index)
        val switchExerciseFragment = SwitchExerciseBottomSheetFragment().apply {
            currentExercise = exercises[index]
            subExercise = false
            exerciseIndex = "$pageIndex,$index"
            workoutId = this@LogExercisesRecyclerAdapter.viewModel?.currentWorkout?.workoutId ?: ""
            setHome(this@LogExercisesRecyclerAdapter.viewModel?.currentWorkout?.isHomeSelected ?: 0)
        }
        // The number of switches so far is passed to the sheet as an argument, and a null view
        // model puts null.
        val bundle = bundleOf("KEY_BUNDLE_NUMBER_OF_SWITCHED_EXERCISE_TIMES" to viewModel?.switchExerciseTimesNumber)
        switchExerciseFragment.arguments = bundle
        // The listener is assigned to a field on SwitchExerciseBottomSheetFragment itself, not to
        // this sheet, so each call replaces the listener set by the one before.
        SwitchExerciseBottomSheetFragment.listener = (object : OnExerciseSelectedListener {
            override fun onItemSelect(
                selectedExercise: Exercise,
                isIgnoreSwitch: Boolean,
                isTransferNotes: Boolean
            ) {
                viewModel?.onExerciseSwitched(selectedExercise, isIgnoreSwitch, isTransferNotes)
            }
        })
        switchExerciseFragment.show(fManager, "SwitchExerciseFragment")
    }

    /**
     * Opens the same sheet in sub-exercise mode for exercises with levels, with the same index
     * check and the same workout id and home values.
     */
    private fun chevronButtonPressed(index: Int) {
        if (index < 0 || index >= exercises.size) return
        val switchExerciseFragment = SwitchExerciseBottomSheetFragment().apply {
            currentExercise = exercises[index]
            exerciseIndex = "$pageIndex,$index"
            workoutId = this@LogExercisesRecyclerAdapter.viewModel?.currentWorkout?.workoutId ?: ""
            subExercise = true
            setHome(this@LogExercisesRecyclerAdapter.viewModel?.currentWorkout?.isHomeSelected ?: 0)
        }
        // A shared static field again, replaced on each chevron press. On selection the sheet's
        // dialog is dismissed, and onExerciseSwapped gets the page and the index captured when the
        // chevron was pressed.
        SwitchExerciseBottomSheetFragment.subExerciseListener = (object :
            OnSubExerciseSelectedListener {
            override fun onItemSelect(
                listOfLevelExercises: ImmutableList<Exercise>,
                selectedExercise: Exercise,
                isIgnoreSwitch: Boolean,
                isTransferNotes: Boolean
            ) {
                switchExerciseFragment.dialog?.dismiss()
                viewModel?.onExerciseSwapped( pageIndex, index, selectedExercise, listOfLevelExercises, isIgnoreSwitch, isTransferNotes )
            }
        })
        switchExerciseFragment.show(fManager, "SwitchExerciseFragment")
    }

    /**
     * The diff is computed against a snapshot of the old list before the backing list is replaced,
     * and the updates are dispatched only after the replacement. Binds triggered by the dispatch
     * therefore read the new items at their new positions.
     */
    fun updateItems(newList: List<Exercise>) {
        val diffCallback = ExerciseDiffCallback(exercises.toList(), newList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        exercises.clear()
        exercises.addAll(newList)

        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * An equal set type list is ignored. Any other list triggers a full rebind, because every
     * strength and time card passes it to its set adapter.
     */
    fun updateSetTypeList(newSetTypeList: ImmutableList<SetTypeItemData>) {
        if (newSetTypeList == setTypeList) return
        setTypeList = newSetTypeList
        notifyDataSetChanged()
    }

    /**
     * Compares two exercise lists for DiffUtil in updateItems. It uses identity by exerciseId
     * where possible and equals for content.
     */
    private class ExerciseDiffCallback(
        private val oldList: List<Exercise>,
        private val newList: List<Exercise>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size

        /**
         * When both ids are present, they decide. For example, ids 5 and 5 give the same item even
         * at different positions. When either id is null, the item counts as the same only at the
         * same position.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Prefer the exercise id if both have one; otherwise compare positions
            val oldId = oldList.getOrNull(oldItemPosition)?.exerciseId
            val newId = newList.getOrNull(newItemPosition)?.exerciseId
            return if (oldId != null && newId != null) oldId == newId else oldItemPosition == newItemPosition
        }

        /**
         * A missing old item counts as changed. Otherwise the contents are equal only when
         * Exercise.equals says so.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList.getOrNull(oldItemPosition) ?: return false
            return oldItem == newList.getOrNull(newItemPosition)
        }
    }

    /**
     * Callback for the chevron sheet: the chosen level exercise, the list of levels it came from,
     * and the skip and note-transfer flags.
     */
    interface OnSubExerciseSelectedListener {
        fun onItemSelect(
            listOfLevelExercises: ImmutableList<Exercise>,
            selectedExercise: Exercise,
            isIgnoreSwitch: Boolean = false,
            isTransferNotes: Boolean
        )
    }

    /**
     * Callback for the plain switch sheet. isIgnoreSwitch defaults to false, and isTransferNotes
     * must always be given.
     */
    interface OnExerciseSelectedListener {
        fun onItemSelect(
            selectedExercise: Exercise,
            isIgnoreSwitch: Boolean = false,
            isTransferNotes: Boolean
        )
    }
}
