/*
 * Builds the editable exercise rows of a custom workout screen, picking a timed or normal row
 * layout from each item's exerciseType string. Binding first detaches the row's old text watchers,
 * fills the fields from the Sets item, then attaches fresh watchers. Every keystroke then calls
 * updateData, which copies the row's fields back into the same Sets object in itemList and reports
 * it through backDataFromAdapter. The description button opens DescriptionFragment and takes its
 * reply through a fragment result keyed "CreateExerciseAdapter". Intro overlays are posted on the
 * controller fragment's root view and shown only while that fragment is still added.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.uimodel.OverlayItemUiModel
import com.valterel.nutrition_planner.utils.IntroViewHelper
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.common.dataHelper.extensions.toIntOrZero
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.Sets
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.BackDataFromAdapter
import com.dranelia.method.utils.XmlViewOverlayGenerator
import com.google.android.material.button.MaterialButton
import kotlin.math.abs

/**
 * View type ids returned by getItemViewType; getLayoutId maps them to the two row layouts.
 */
private const val NORMAL_EXERCISE_TYPE = 0
private const val TIMED_EXERCISE_TYPE = 1

/**
 * updateData writes edits into the Sets objects of itemList in place. setsCount is read at the
 * same index as itemList, so it needs an entry for every bound position.
 */
class CreateExerciseAdapter(
    private var itemList: ArrayList<Sets> = ArrayList(),
    private var controller: CreateEditCustomWorkoutFragment,
    private val backDataFromAdapter: BackDataFromAdapter,
    private val setsCount: ArrayList<Int>,
    private val itemClickListener: ItemClickListener,
) : RecyclerView.Adapter<CreateExerciseAdapter.ViewHolderPost>() {

    /**
     * Runs when the user clicks the edit-exercise overlay shown on the first row.
     */
    internal var onShowSwipeToDeleteOverlayListener: (() -> Unit)? = null
    /**
     * One-shot flag set from outside; the first bind of row 0 that shows the add-superset button
     * clears it and shows that overlay once.
     */
    var isShowAddSupersetOverlay: Boolean = false

    fun setOnShowSwipeToDeleteOverlayListener(listener: () -> Unit) {
        onShowSwipeToDeleteOverlayListener = listener
    }

    /**
     * The viewType from getItemViewType decides which layout is inflated, so timed and normal rows
     * never share a holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderPost {
        val layout = getLayoutId(viewType)
        val itemView = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolderPost(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolderPost, position: Int) {
        // An out-of-range position returns without binding, leaving the holder's old contents on
        // screen.
        val data = itemList.getOrNull(position) ?: return
        holder.bind(data)
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * Only an exerciseType equal to ExerciseType.TIMED.toString() gives a timed row; null, any
     * other string, a null element or a position out of range all give the normal type.
     */
    override fun getItemViewType(position: Int): Int {
        // Get the item type at a specific position
        if (position >= 0 && position < itemList.size) {
            val exerciseType = itemList[position]?.exerciseType

            if (exerciseType == ExerciseType.TIMED.toString()) {
                return TIMED_EXERCISE_TYPE
            }

            return NORMAL_EXERCISE_TYPE
        }

        return NORMAL_EXERCISE_TYPE
    }

    @Suppress("SameParameterValue")
    private fun showOverlay(
        item: OverlayItemUiModel,
        delayTimeToAppear: Long = 0L,
        targetPadding: Int = 20,
        onClick: (() -> Unit)? = null
    ) {
        // Returns silently when the controller has no activity or view. The isAdded check inside
        // runs after the delay, because the fragment may have been detached in the meantime.
        val activity = controller.getSafeActivityV2() ?: return
        val rootView = controller.view ?: return

        rootView.postDelayed({
            if (!controller.isAdded) return@postDelayed

            IntroViewHelper.show(
                activity = activity,
                overlayItem = item,
                targetPadding = targetPadding,
                autoDismissAfterClicking = true,
                onClick = { onClick?.invoke() }
            )
        }, delayTimeToAppear)
    }

    inner class ViewHolderPost(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var index_txt: TextView? = null

        private var enter_name_edit_text: EditText? = null
        private var descriptionView: TextView? = null
        private var enter_sets_edit_text: EditText? = null
        private var enter_reps_edit_text: EditText? = null
        private var enter_rir_edit_text: EditText? = null
        private var enter_rest_edit_text: EditText? = null

        /**
         * The views are nullable because findViewById returns null when the inflated layout has no
         * view with that id, and every use goes through a null check.
         */
        private val add_description_button: ImageView?
        private val add_superset_button: MaterialButton?
        private val overlayEditExercise: View?

        private val edtMin: EditText?
        private val edtSec: EditText?

        private val rowWatchers = ArrayList<TextWatcher>()

        // The row's text fields, each given one watcher per bind.
        private val rowFields
            get() = listOf(
                enter_name_edit_text,
                enter_sets_edit_text,
                enter_reps_edit_text,
                enter_rir_edit_text,
                enter_rest_edit_text,
                edtMin,
                edtSec,
            )

        init {
            index_txt = itemView.findViewById(R.id.index_txt)
            enter_name_edit_text = itemView.findViewById(R.id.enter_name_edit_text)
            descriptionView = itemView.findViewById(R.id.descriptionView)
            enter_sets_edit_text = itemView.findViewById(R.id.enter_sets_edit_text)
            enter_reps_edit_text = itemView.findViewById(R.id.enter_reps_edit_text)
            enter_rir_edit_text = itemView.findViewById(R.id.enter_rir_edit_text)
            enter_rest_edit_text = itemView.findViewById(R.id.enter_rest_edit_text)
            add_description_button = itemView.findViewById(R.id.add_description_button)
            add_superset_button = itemView.findViewById(R.id.add_superset_button)
            overlayEditExercise = itemView.findViewById(R.id.overlayEditExercise)
            edtMin = itemView.findViewById(R.id.edtMin)
            edtSec = itemView.findViewById(R.id.edtSec)
        }

        /**
         * The order matters. Old watchers come off before any setText, and new ones go on after
         * the last one, so filling the fields never fires updateData.
         */
        fun bind(item: Sets) {
            // Holders are recycled. Without this removal, watchers from earlier binds would pile
            // up and each keystroke would call updateData once per stacked watcher.
            rowWatchers.forEach { w -> rowFields.forEach { it?.removeTextChangedListener(w) } }
            rowWatchers.clear()

            // Show add superset button to latest normal exercise only
            if (item.sets_count == setsCount[absoluteAdapterPosition]) {
                // Reached when this row's sets_count equals setsCount at the same position; a
                // setsCount list shorter than the row count throws IndexOutOfBoundsException in
                // the lookup above.
                add_superset_button?.visibility = View.VISIBLE

                // The flag is cleared before the overlay is posted, so later rebinds of row 0
                // don't queue it again; it appears after 300 ms with a target padding of 5.
                if (isShowAddSupersetOverlay && absoluteAdapterPosition == 0) {
                    isShowAddSupersetOverlay = false

                    add_superset_button?.let {
                        showOverlay(
                            XmlViewOverlayGenerator.createCustomWorkoutOverlay4(it),
                            delayTimeToAppear = 300,
                            5
                        )
                    }
                }
            } else {
                add_superset_button?.visibility = View.GONE
            }

            index_txt?.let {
                it.text = item.sets_index
            }

            enter_name_edit_text?.let {
                it.setText(item.exerciseName.orEmpty())
            }

            enter_sets_edit_text?.let {
                it.setText(item.sets.orEmpty())
            }

            enter_reps_edit_text?.let {
                it.setText(item.reps.orEmpty())
            }

            enter_rir_edit_text?.let {
                it.setText(item.rir.orEmpty())
            }

            enter_rest_edit_text?.let {
                it.setText(item.rest.orEmpty())
            }
            // A stored exerciseTime of "125" shows as 2 minutes and 5 seconds; abs makes "-125"
            // show the same way. A null exerciseTime clears both fields.
            val exerciseDuration = item.exerciseTime?.toIntOrZero()
            exerciseDuration?.let { duration ->
                edtMin?.setText((abs(duration) / 60).toString())
                edtSec?.setText((abs(duration) % 60).toString())
            } ?: run {
                edtMin?.setText("")
                edtSec?.setText("")
            }

            // The description is rendered as compact HTML. A null or blank one hides the view and
            // clears its text, so the button handler below sends an empty string.
            if (item.description.isNullOrBlank()) {
                descriptionView?.let {
                    it.visibility = View.GONE
                    it.text = ""
                }
            } else {
                descriptionView?.let {
                    it.visibility = View.VISIBLE
                    it.text = HtmlCompat.fromHtml(item.description.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
                }
            }

            // One watcher per present field. Each change rewrites the whole item at the holder's
            // current absoluteAdapterPosition and reports it with the "AddExercise" key.
            rowFields.forEach {
                it?.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        updateData(absoluteAdapterPosition, "AddExercise")
                    }

                    override fun afterTextChanged(s: Editable) {
                    }
                }.also { w -> rowWatchers.add(w) })
            }

            // Passes the currently displayed description to the sheet, then registers for its
            // reply. After the reply updates the view, updateData saves it into the item.
            add_description_button?.setOnClickListener {
                controller.getSafeActivityV2()?.let { act ->
                    val args = Bundle()
                    args.putString("description", descriptionView?.text?.toString() ?: "")
                    val descriptionFragment = DescriptionFragment()
                    descriptionFragment.apply {
                        arguments = args
                    }
                    descriptionFragment.show(act.supportFragmentManager, "descriptionFragment")
                    fragmentResultListener()
                }
            }

            // The listener gets this row's position before navigation. If the activity is not a
            // MainActivity, the cast gives null and no navigation happens.
            add_superset_button?.setOnClickListener {
                saveToPreferences()
                (controller.getSafeActivityV2() as? MainActivity)?.safeNavigateToId(R.id.addExerciseFragment)
            }

            // Only the first row shows the edit overlay, and clicking it chains straight into the
            // swipe-to-delete overlay.
            if (absoluteAdapterPosition == 0 && overlayEditExercise != null) {
                showOverlay(
                    XmlViewOverlayGenerator.createCustomWorkoutOverlay2(overlayEditExercise)
                ) {
                    onShowSwipeToDeleteOverlayListener?.invoke()
                }
            }
        }

        /**
         * Reads every field back from the views, so the item always mirrors what is on screen,
         * including the description as its displayed text.
         */
        fun updateData(adapterPosition: Int, key: String?) {
            val item = itemList.getOrNull(adapterPosition)
            item?.let {
                it.exerciseName = enter_name_edit_text?.text.toString()
                it.description = descriptionView?.text.toString()
                it.rest = enter_rest_edit_text?.text.toString()

                // Normal rows write sets, reps and rir, and timed rows write exerciseTime; name,
                // description and rest are written for both.
                if (it.isNormalExercise()) {
                    it.sets = enter_sets_edit_text?.text.toString()
                    it.reps = enter_reps_edit_text?.text.toString()
                    it.rir = enter_rir_edit_text?.text.toString()
                }

                if (it.isTimedExercise()) {
                    // Minutes and seconds are combined with no range check: 2 minutes and 75
                    // seconds become "195", which the next bind shows as 3 and 15.
                    it.exerciseTime =
                        (edtMin?.text.toString().toIntOrZero() * 60 + edtSec?.text.toString()
                            .toIntOrZero()).toString()
                }

                // Only these three keys reach backDataFromAdapter. Any other key, or null, still
                // changes the item but reports nothing.
                when (key) {
                    "AddSuperset" -> {
                        backDataFromAdapter.passData(adapterPosition, "AddSuperset", it)
                    }

                    "AddExercise" -> {
                        backDataFromAdapter.passData(adapterPosition, "AddExercise", it)
                    }

                    "AddSupersetFromOwn" -> {
                        backDataFromAdapter.passData(adapterPosition, "AddSupersetFromOwn", it)
                    }
                }
            }
        }

        private fun saveToPreferences() {
            // Forwards only the row position; the listener decides what to do with it.
            itemClickListener.onSuperSetBtnClicked(absoluteAdapterPosition)
        }

        /**
         * The listener goes on the activity's fragment manager, which is the one the sheet is
         * shown on, and lasts for the controller's view lifecycle. Registering again under the
         * same request key replaces the earlier listener, so only the most recently clicked row
         * receives the result.
         */
        private fun fragmentResultListener() {
            controller.getSafeActivityV2()?.let { activity ->
                activity.supportFragmentManager.setFragmentResultListener(
                    "CreateExerciseAdapter",
                    controller.viewLifecycleOwner
                ) { _, result ->
                    result.getString("description")?.let { description ->
                        descriptionView?.text = description
                    }
                    // Runs after the new text is in the view, because updateData copies the item's
                    // description from descriptionView. A result with no "description" entry keeps
                    // the old text but still hides the view.
                    updateData(absoluteAdapterPosition, "AddExercise")
                    descriptionView?.visibility =
                        if (result.getString("description")
                                ?.isNotBlank() == true
                        ) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Any viewType other than TIMED_EXERCISE_TYPE falls back to the normal layout.
     */
    private fun getLayoutId(viewType: Int): Int {
        return if (viewType == TIMED_EXERCISE_TYPE) {
            R.layout.item_custom_timed_exercise
        } else {
            R.layout.item_custom_normal_exercise
        }
    }

    /**
     * Called by the add-superset button with the adapter position of its row.
     */
    interface ItemClickListener {
        fun onSuperSetBtnClicked(superSetPos: Int)
    }
}
