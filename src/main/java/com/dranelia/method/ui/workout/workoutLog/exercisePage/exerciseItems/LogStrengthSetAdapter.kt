/*
 * Shows one row per strength set of an exercise, each with a set label, a previous-performance
 * text, editable weight and reps fields and a delete button. New data enters through updateItems,
 * which diffs the old and new sets by localId and dispatches the changes, and onBindViewHolder
 * hands the adapter's callbacks to each view holder. The holder reads its set from the stored
 * exercise at its binding position and reports edits back through onUpdateSetValue with that
 * position and both field texts. The rest timer starts only when both fields are filled and the
 * user confirms with a done-style action. The shared disableEventListeners flag mutes those
 * reports while a removal callback runs.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

import androidx.compose.ui.graphics.toArgb
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.hideSoftKeyboard
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.PreviousSetData
import com.dranelia.method.model.StrengthSetData
import com.dranelia.method.ui.setup.WeightUnit

import java.util.Locale

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.launch

/**
 * Row content comes from exercise.strengthSets, while the strengthSets field only drives the item
 * count and the diff, so updateItems replaces both together.
 */
class LogStrengthSetAdapter(
    private var exercise: Exercise,
    private var strengthSets: List<StrengthSetData>,
    private var setTypeList: ImmutableList<SetTypeItemData>,
    private val onIsTimerVisible: () -> Boolean,
    private val onSelectSetType: (Int) -> Unit,
    private val onUpdateSetValue: (Int, String?, String?) -> Unit,
    private val onStartRestTimer: () -> Unit,
    val onRemoveSetListener: (Int) -> Unit,
) : RecyclerView.Adapter<LogStrengthSetAdapter.LogExerciseSetViewHolder>() {

    /**
     * Checked first in updateValues; while true, text changes and editor actions report nothing.
     */
    var disableEventListeners = false

    /**
     * The diff is computed against the old list before the fields are replaced, and dispatched
     * only after, so rows rebound by the dispatch read the new exercise and set types.
     */
    fun updateItems(
        newExercise: Exercise,
        newSetTypeList: ImmutableList<SetTypeItemData>
    ) {
        val newStrengthSets = newExercise.strengthSets.orEmpty()
        val diffCallback = StrengthSetDiffCallback(strengthSets, newStrengthSets)
        // Runs synchronously on the calling thread, so a long set list costs time here.
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        exercise = newExercise
        setTypeList = newSetTypeList
        strengthSets = newStrengthSets

        diffResult.dispatchUpdatesTo(this)
    }

    private class StrengthSetDiffCallback(
        private val oldList: List<StrengthSetData>,
        private val newList: List<StrengthSetData>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        /**
         * Rows count as the same set when their localId matches; getOrNull turns an out-of-range
         * index into a false result instead of an exception.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList.getOrNull(oldItemPosition)
            val newItem = newList.getOrNull(newItemPosition)
            return oldItem != null && newItem != null && oldItem.localId == newItem.localId
        }

        /**
         * Content is compared with the element's equals, so any changed field makes DiffUtil
         * rebind that row.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList.getOrNull(oldItemPosition) ?: return false
            return oldItem == newList.getOrNull(newItemPosition)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LogExerciseSetViewHolder {

        return LogExerciseSetViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_log_strength_set, parent, false)
        )

    }

    override fun getItemCount(): Int {
        return strengthSets.size
    }

    /**
     * The position argument is not used; the holder reads bindingAdapterPosition itself, and each
     * bind creates a fresh removal listener bound to this holder.
     */
    override fun onBindViewHolder(holder: LogExerciseSetViewHolder, position: Int) {
        holder.bind(
            exercise,
            onIsTimerVisible,
            onSelectSetType,
            onUpdateSetValue,
            onStartRestTimer,
            object : OnRemoveListener {
                override fun onItemRemove() {
                    // The position is read when the coroutine runs, not at click time; if the view
                    // has no lifecycle owner, the removal never happens.
                    holder.itemView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                        val adapterPosition = holder.bindingAdapterPosition
                        if (adapterPosition == RecyclerView.NO_POSITION) return@launch

                        // The flag is set only around the synchronous callback, so watchers fired
                        // by list changes made inside onRemoveSetListener are ignored.
                        disableEventListeners = true
                        onRemoveSetListener(adapterPosition)
                        disableEventListeners = false
                    }
                }
            }
        )
    }

    interface OnRemoveListener {
        fun onItemRemove()
    }

    /**
     * Inner so it can read the adapter's setTypeList, exercise and disableEventListeners; the
     * views are nullable, and every use is guarded with a safe call.
     */
    inner class LogExerciseSetViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val setsEt: TextView? = itemView.findViewById(R.id.sets_text)
        private val previousSetFrame: FrameLayout? =
            itemView.findViewById(R.id.frame_strength_set_text)
        private val previousSet: TextView? = itemView.findViewById(R.id.previous_text)
        private val weightEt: EditText? = itemView.findViewById(R.id.weight_edit_text)
        private val repsEt: EditText? = itemView.findViewById(R.id.reps_edit_text)
        /**
         * Kept between binds so the next bind can detach the old watcher before calling setText;
         * otherwise recycled rows would stack watchers and report programmatic text as user edits.
         */
        private var repsWatcher: TextWatcher? = null
        private var weightWatcher: TextWatcher? = null

        @SuppressLint("ClickableViewAccessibility")
        fun bind(
            exercise: Exercise,
            onIsTimerVisible: () -> Boolean,
            onSelectSetType: (Int) -> Unit,
            onUpdateSetValue: (Int, String?, String?) -> Unit,
            onStartRestTimer: () -> Unit,
            onDeleteListener: OnRemoveListener
        ) {
            val holder = this

            // Tapping the row background drops focus from either field and closes the keyboard.
            itemView.setOnClickListener {
                holder.itemView.clearFocus()
                it.hideSoftKeyboard()
            }

            // Opens set-type selection for this row, but not while the rest timer is shown.
            previousSetFrame?.setOnClickListener {
                if (onIsTimerVisible.invoke()) return@setOnClickListener

                val adapterPosition = holder.bindingAdapterPosition
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener

                onSelectSetType(adapterPosition)
            }

            val itemPosition = bindingAdapterPosition
            // With NO_POSITION (-1), getOrNull yields null and bind stops here, after the click
            // listeners are set but before any field content is filled.
            val setData = exercise.strengthSets?.getOrNull(itemPosition) ?: return

            setsEt?.let {
                if (setData.isNormalSet()) {
                    // Normal sets show their number, "1" when null or blank; other set types show
                    // their code instead.
                    it.text = setData.setNo.ifNullOrBlank { "1" }
                } else {
                    it.text = setData.setCode
                }

                // The label takes the matching set type's dark or light color for the current
                // mode, falling back to the theme text color when no code matches.
                val setType = setTypeList.firstOrNull { data -> data.code == setData.setCode }
                if (setType != null) {
                    val color = if (it.context.isDarkMode()) setType.darkColor else setType.lightColor
                    it.setTextColor(color.toArgb())
                } else {
                    it.setTextColor(
                        ResourcesCompat.getColor(
                            it.context.resources,
                            R.color.colorText,
                            it.context.theme
                        )
                    )
                }
            }

            previousSet?.text = getPreviousSetText(exercise = exercise, setData = setData, itemIndex = itemPosition)

            weightEt?.let {
                weightWatcher?.let { textWatcher -> it.removeTextChangedListener(textWatcher) }

                it.setText(setData.total_weights ?: "")
                it.setOnEditorActionListener(
                    getWeightActionKeyListener(
                    onUpdateSetValue,
                    onStartRestTimer
                ))

                // isInputEnabled toggles all five properties together, so a disabled field can
                // neither be tapped nor focused.
                it.isEnabled = setData.isInputEnabled
                it.isFocusable = setData.isInputEnabled
                it.isCursorVisible = setData.isInputEnabled
                it.isFocusableInTouchMode = setData.isInputEnabled
                it.isClickable = setData.isInputEnabled
                it.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        // Moves the cursor to the end of the existing text when the field gains
                        // focus.
                        it.setSelection(it.text?.length ?: 0)
                    }
                }

                // The watcher is attached only after setText, so filling the field during bind
                // does not call updateValues.
                weightWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        // Every keystroke reports both fields with isDone false, so typing alone
                        // never starts the rest timer.
                        updateValues(onUpdateSetValue, onStartRestTimer)
                    }
                }
                it.addTextChangedListener(weightWatcher)
            }

            repsEt?.let {
                repsWatcher?.let { textWatcher -> it.removeTextChangedListener(textWatcher) }

                it.setText(setData.totalReps ?: "")
                it.setOnEditorActionListener(getRepsActionKeyListener(onUpdateSetValue, onStartRestTimer))

                it.isEnabled = setData.isInputEnabled
                it.isFocusable = setData.isInputEnabled
                it.isCursorVisible = setData.isInputEnabled
                it.isFocusableInTouchMode = setData.isInputEnabled
                it.isClickable = setData.isInputEnabled
                it.setOnFocusChangeListener { _, hasFocus ->
                    when (hasFocus) {
                        true -> {
                            it.setSelection(it.text.length)
                        }
                        false -> {
                        }
                    }
                }

                repsWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        updateValues(onUpdateSetValue, onStartRestTimer)
                    }
                }
                it.addTextChangedListener(repsWatcher)
            }

            setupRemoveSet(onIsTimerVisible, onDeleteListener)
        }

        /**
         * A Done action, or an Enter key-down, saves both fields with isDone true, then clears
         * focus and hides the keyboard. The listener always returns false, so default editor
         * handling still runs.
         */
        private fun getRepsActionKeyListener(
            onUpdateSetValue: (Int, String?, String?) -> Unit,
            onStartRestTimer: () -> Unit
        ): OnEditorActionListener {
            val holder = this

            return OnEditorActionListener { textView, actionId, event ->
                val imeActionDone = actionId == EditorInfo.IME_ACTION_DONE
                // event is null for plain IME actions, so the safe call makes enterKeyDown false
                // then.
                val enterKeyDown = event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN

                val isDone = imeActionDone || enterKeyDown
                if (isDone) {
                    holder.updateValues(
                        onUpdateSetValue,
                        onStartRestTimer,
                        isDone = true
                    )

                    textView.clearFocus()

                    val inputMethodManager =
                        textView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager?
                            ?: return@OnEditorActionListener false
                    inputMethodManager.hideSoftInputFromWindow(
                        textView.windowToken,
                        0
                    )

                }

                return@OnEditorActionListener false
            }
        }

        /**
         * The Next action, or an Enter key-down, saves both fields and moves focus to reps. It
         * counts as done only when reps already holds text, so confirming weight after reps can
         * start the timer.
         */
        private fun getWeightActionKeyListener(
            onUpdateSetValue: (Int, String?, String?) -> Unit,
            onStartRestTimer: () -> Unit
        ): OnEditorActionListener {
            val holder = this

            return OnEditorActionListener { textView, actionId, event ->
                val imeActionNext = actionId == EditorInfo.IME_ACTION_NEXT
                val enterKeyDown = event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN

                val shouldStartTimer = repsEt != null && repsEt.text?.run { length > 0 } == true

                if (imeActionNext || enterKeyDown) {
                    holder.updateValues(
                        onUpdateSetValue,
                        onStartRestTimer,
                        isDone = shouldStartTimer
                    )
                    repsEt?.requestFocus()
                }

                return@OnEditorActionListener false
            }
        }

        /**
         * Chooses the lookup by set kind: normal sets match by set number, other kinds by how
         * often their code has occurred so far.
         */
        private fun getPreviousSetText(exercise: Exercise, setData: StrengthSetData, itemIndex: Int): String {
            return if (setData.isNormalSet()) {
                // "-" / "300kg x 12"
                getPreviousNormalSet(exercise = exercise, setData = setData)
            } else {
                // "-" / "100kg x 12"
                getPreviousAbnormalSet(setData = setData, itemIndex = itemIndex)
            }
        }

        // "-" / "300kg x 12"
        private fun getPreviousNormalSet(exercise: Exercise, setData: StrengthSetData): String {
            // The unit is the previous weight type, or KG's name when that is blank, lowercased
            // and appended directly after the number.
            val weightUnit = exercise.previousWeightType.ifNullOrBlank { WeightUnit.KG.toString() }
                .lowercase()
            val setNo = setData.setNo?.trim()

            // Returns the first normal previous set whose trimmed setNo equals this row's; two
            // null numbers also match.
            exercise.previousSets.orEmpty().forEach { previousSet ->
                if (previousSet?.isNormalSet() != true) {
                    return@forEach
                }

                if (previousSet.setNo?.trim() == setNo) {
                    return formatPreviousSetText(previousSet, weightUnit)
                }
            }

            return "-"
        }

        // "-" / "100kg x 12"
        private fun getPreviousAbnormalSet(setData: StrengthSetData, itemIndex: Int): String {
            val weightUnit = exercise.previousWeightType.ifNullOrBlank { WeightUnit.KG.toString() }
                .lowercase()
            // A null or blank code is treated as "1" for both the counting and the matching below.
            val setCode = setData.setCode.ifNullOrBlank { "1" }

            // Counts earlier rows with the same code, giving this row's occurrence index. For rows
            // [W, N, W], row 2 gets 1.
            var currentCount = 0
            for (i in 0 until itemIndex) {
                if (exercise.strengthSets?.getOrNull(i)?.setCode == setCode) {
                    currentCount++
                }
            }

            var prevCount = 0
            // Skips that many previous sets with the same code and returns the next one. With
            // previous sets [W(a), W(b)] and a count of 1, a is skipped and b is formatted.
            exercise.previousSets.orEmpty().forEach {
                if (it == null) return@forEach

                if (setCode == it.setCode && prevCount < currentCount) {
                    prevCount++
                    return@forEach
                }

                if (setCode == it.setCode && prevCount == currentCount) {
                    return formatPreviousSetText(it, weightUnit)
                }
            }

            return "-"
        }

        // 300kg x 12
        private fun formatPreviousSetText(
            previousSet: PreviousSetData,
            weightUnit: String
        ): String {
            // A missing or non-numeric weight or reps gives "-". Zero weight is allowed, but reps
            // must be at least 1.
            val previousWeight = previousSet.totalWeights?.trim()?.toFloatOrNull() ?: return "-"
            val previousReps = previousSet.totalReps?.trim()?.toIntOrNull() ?: return "-"
            val isWeightInvalid = previousWeight < 0f
            val isRepsInvalid = previousReps <= 0
            if (isWeightInvalid || isRepsInvalid) return "-"

            // Whole weights print without decimals (100.0 gives "100"). Others are formatted to
            // two places with one trailing zero dropped (62.5 gives "62.50", then "62.5"), and
            // Locale.US keeps the decimal point a dot.
            val weightStr = if (previousWeight.toInt().toFloat() == previousWeight) {
                previousWeight.toInt().toString()
            } else {
                val rawStr = String.format(Locale.US, "%.2f", previousWeight)
                if (rawStr.endsWith('0')) rawStr.dropLast(1) else rawStr
            }

            // For example, weight 100, unit "kg" and 12 reps give "100kg x 12".
            return "$weightStr$weightUnit x $previousReps"
        }

        private fun setupRemoveSet(
            onIsTimerVisible: () -> Boolean,
            onDeleteListener: OnRemoveListener
        ) {
            // Delete is ignored while the rest timer is visible; otherwise the bind-time listener
            // removes this row.
            itemView.findViewById<View>(R.id.delete_button)
                .setOnClickListener {
                    if (onIsTimerVisible.invoke()) return@setOnClickListener

                    onDeleteListener.onItemRemove()
                }
        }

        /**
         * Reports the current text of both fields for this row, with empty text sent as null. For
         * reps "12", an empty weight and isDone true, it calls onUpdateSetValue(pos, "12", null)
         * and does not start the timer.
         */
        private fun updateValues(
            onUpdateSetValue: (Int, String?, String?) -> Unit,
            onStartRestTimer: () -> Unit,
            isDone: Boolean = false
        ) {
            if (disableEventListeners) return

            val adapterPosition = bindingAdapterPosition
            // A holder that is being removed or not yet laid out has no position, so nothing is
            // reported.
            if (adapterPosition == RecyclerView.NO_POSITION) return

            val repsValue = repsEt?.text
                ?.toString()
                ?.takeIf { it.isNotEmpty() }

            val weightValue = weightEt?.text
                ?.toString()
                ?.takeIf { it.isNotEmpty() }

            onUpdateSetValue(adapterPosition, repsValue, weightValue)
            // The timer starts only when both values are present and the call came from a
            // done-style editor action.
            if (repsValue?.isNotEmpty() == true &&
                weightValue?.isNotEmpty() == true &&
                isDone
            ) {
                onStartRestTimer()
            }
        }
    }
}
