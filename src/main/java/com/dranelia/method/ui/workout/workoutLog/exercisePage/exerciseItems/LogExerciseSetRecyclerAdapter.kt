/*
 * RecyclerView adapter that shows one editable row per exercise set and writes edits straight back
 * into the shared strengthSets list, which it changes in place. Binding fills a row's reps and
 * weight fields and attaches text watchers and keyboard-action listeners, all of which go through
 * updateValues to copy the field text into the set and ask the view model to save. Deleting first
 * slides the row off to the left, then a lifecycle coroutine removes the set, renumbers the
 * remaining ones, saves and notifies the list. During that removal disableEventListeners makes
 * updateValues do nothing.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems

import android.animation.Animator
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.dranelia.method.R
import com.dranelia.method.androidHelper.animation.AnimatorListener
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.ExerciseSet
import com.dranelia.method.ui.workout.workoutLog.LogWorkoutViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogExerciseSetRecyclerAdapter(val strengthSets: ArrayList<ExerciseSet>, var viewModel: LogWorkoutViewModel?, private val onFinishedSetAction: View.OnClickListener, val onRemoveSetListener: (cur: Int) -> Unit) : RecyclerView.Adapter<LogExerciseSetRecyclerAdapter.LogExerciseSetViewHolder>() {
	/**
	 * While true, updateValues returns at once, so edits made during a removal and its one-second
	 * wait are neither copied into the list nor saved.
	 */
	var disableEventListeners: Boolean = false

	/**
	 * Clears and refills the list passed to the constructor instead of replacing it, so every
	 * holder of that list sees the new contents; then everything rebinds.
	 */
	fun updateItems(newList: List<ExerciseSet>) {
		strengthSets.clear()
		strengthSets.addAll(newList)
		notifyDataSetChanged()
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogExerciseSetViewHolder {
		val view          = LayoutInflater.from(parent.context).inflate(R.layout.item_exercise_set, parent, false)
		return LogExerciseSetViewHolder(view)
	}

	override fun getItemCount(): Int {
		return strengthSets.size
	}

	override fun onBindViewHolder(holder: LogExerciseSetViewHolder, position: Int) {
		// Reads the holder's own position and skips binding when it is NO_POSITION (-1) or past
		// the end of the list.
		val adapterPosition = holder.absoluteAdapterPosition
		if (adapterPosition < 0 || adapterPosition > strengthSets.lastIndex || strengthSets.isEmpty()) return
		val set             = strengthSets[adapterPosition]
		holder.bind(adapterPosition, set, viewModel, onFinishedSetAction, object: OnRemoveListener {
			override fun onItemRemove() {
				// If the row's view tree has no lifecycle owner, nothing is launched and the set
				// is not removed.
				ViewTreeLifecycleOwner.get(holder.itemView)?.lifecycleScope?.launch {
					try {
						withContext(Dispatchers.Main){
							CircleLoadingDialog.showNotCancelable(holder.itemView.context)
						}
						disableEventListeners = true
						// Read again here because the position can change during the slide; on an
						// early return the finally block still clears the flag and dismisses the
						// dialog.
						val removePosition = holder.absoluteAdapterPosition
						if (removePosition == RecyclerView.NO_POSITION) return@launch
						strengthSets.removeAt(removePosition)
						// Renumbers after removal, for example sets "1","2","3" with index 1
						// removed become "1","2".
						strengthSets.forEachIndexed { index, set ->
							if (set.set_no != (index + 1).toString()) {
								set.set_no = (index + 1).toString()
							}
						}
						viewModel?.postUpdateProgressAndSaveWorkoutToStore()
						notifyItemRemoved(removePosition)
						// Rebinds the rows after the removed one so their shown numbers match the
						// new set_no values.
						notifyItemRangeChanged(removePosition, strengthSets.size)
						onRemoveSetListener(strengthSets.size)
						// Keeps the loading dialog and the edit suppression in place for a second
						// after notifying.
						delay(1000)
					} catch (e: Exception) {
						printDebugStackTrace(e)
					} finally {
						disableEventListeners = false
						withContext(Dispatchers.Main){
							CircleLoadingDialog.dismiss()
						}
					}
				}
			}
		})
	}

	/**
	 * Rows bound after this get a null view model and skip saving, and the removal path reads this
	 * field when it runs.
	 */
	fun dispose() {
		viewModel = null
	}

	inner class LogExerciseSetViewHolder(view: View): RecyclerView.ViewHolder(view) {
		private var repsWatcher: TextWatcher? = null
		private var weightWatcher: TextWatcher? = null
		fun bind(
				absoluteAdapterPosition: Int,
				setData: ExerciseSet,
				mainViewModel: LogWorkoutViewModel?,
				onFinishedSetAction: View.OnClickListener,
				onDeleteListener: OnRemoveListener
		) {
			// A recycled row can still carry the negative offset left by a delete slide, so it is
			// moved back into view.
			if (itemView.x < 0) {
				itemView.x = 0.0f
			}
			val numberField		= itemView.findViewById<TextView>(R.id.sets_text)
			val repsField		= itemView.findViewById<EditText>(R.id.reps_edit_text)
			val weightField 	= itemView.findViewById<EditText>(R.id.weight_edit_text)
			val onEditorAction = TextView.OnEditorActionListener { field, actionCode, _ ->
				when (actionCode) {
					EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_PREVIOUS -> {
						field.clearFocus()
					}
				}
				return@OnEditorActionListener false
			}
			// Only the weight field's keyboard action passes onFinishedSetAction, so finishing a
			// set from the keyboard works from the weight field but not from the reps field.
			val enterWeightListener = TextView.OnEditorActionListener { field, actionCode, _ ->
				when (actionCode) {
					EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_PREVIOUS -> {
						updateValues(setData, itemView, onFinishedSetAction, mainViewModel)
						field.clearFocus()
					}
				}
				return@OnEditorActionListener false
			}

			// The old watchers hold the previously bound set, so without removing them the setText
			// calls below would copy this set's text into that other set.
			repsWatcher?.let { repsField.removeTextChangedListener(it) }
			weightWatcher?.let { weightField.removeTextChangedListener(it) }
			// The shown number comes from the position, which updateValues later copies into
			// set_no.
			numberField.text = (absoluteAdapterPosition + 1).toString()
			repsField.setText(setData.total_reps ?: "")
			repsField.setOnEditorActionListener(onEditorAction)
			weightField.setText(setData.total_weights ?: "")
			weightField.setOnEditorActionListener(enterWeightListener)
			// Each text change saves all three fields with a null action, so typing alone never
			// fires onFinishedSetAction.
			repsField.addTextChangedListener(object : TextWatcher {
				override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

				override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

				override fun afterTextChanged(s: Editable?) {
					updateValues(setData, itemView, null, mainViewModel)
				}
			}.also { repsWatcher = it })
			weightField.addTextChangedListener(object : TextWatcher {
				override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

				override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

				override fun afterTextChanged(s: Editable?) {
					updateValues(setData, itemView, null, mainViewModel)
				}
			}.also { weightWatcher = it })
			setupRemoveSet(onDeleteListener)
		}

		private fun setupRemoveSet(onDeleteListener: OnRemoveListener) {
			itemView.findViewById<View>(R.id.delete_button).setOnClickListener {
				// Disabled so repeated taps cannot start more slides; it is enabled again when the
				// animation ends.
				it.isEnabled = false

				// Slides the row left by its own width, for example a 1080 px row ends at
				// translationX -1080.
				itemView.animate()
						.setDuration(300)
						.setInterpolator(AccelerateDecelerateInterpolator())
						.translationXBy(-1.0f * itemView.width)
						.setListener(object: AnimatorListener{
							override fun onAnimationCancel(animator: Animator) {
								super.onAnimationCancel(animator)
							}

							override fun onAnimationRepeat(animator: Animator) {
								super.onAnimationRepeat(animator)
							}

							override fun onAnimationStart(animator: Animator) {
								super.onAnimationStart(animator)
							}

							// Removal is requested only when the slide ends; the cancel callback
							// does not request it.
							override fun onAnimationEnd(animation: Animator) {
								it.isEnabled = true
								onDeleteListener.onItemRemove()
							}
						})
			}
		}

		fun updateValues(
				item: ExerciseSet,
				itemView: View,
				finishedSetAction: View.OnClickListener?,
				mainViewModel: LogWorkoutViewModel?
		) {
			if (disableEventListeners) return
			// set_no is taken from the shown number text, for example "3" for position 2.
			item.set_no = itemView.findViewById<TextView>(R.id.sets_text).text.toString()
			item.total_reps = itemView.findViewById<EditText>(R.id.reps_edit_text).text.toString()
			item.total_weights = itemView.findViewById<EditText>(R.id.weight_edit_text).text.toString()
			mainViewModel?.postUpdateProgressAndSaveWorkoutToStore()
			// The finished action gets the row view and runs only when the set reports itself
			// complete and an action was passed.
			if (item.isComplete) {
				finishedSetAction?.onClick(itemView)
			}
		}
	}

	interface OnRemoveListener {
		fun onItemRemove()
	}
}
