/*
 * Shows the draft exercises of a user-built workout as editable rows, using a timed or a normal
 * row layout for each item. Each holder fills its fields from the item during bind. After that,
 * one shared text watcher copies every edit back into the same item and reports it through
 * BackDataFromAdapter under "AddExercise". Description edits open a DescriptionFragment dialog,
 * whose result comes back under the fragment result key "CreateExerciseAdapter". Guided overlays
 * are posted on the controller's view after a delay and appear only if the fragment is still added
 * by then.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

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
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.DraftOwnExerciseData
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.ui.workoutLibrary.BackDataFromAdapter
import com.dranelia.method.utils.XmlViewOverlayGenerator
import com.google.android.material.button.MaterialButton
import kotlin.math.abs

/**
 * View type values returned by getItemViewType and turned into row layouts by getLayoutId.
 */
private const val TIMED_EXERCISE_TYPE = 1

private const val NORMAL_EXERCISE_TYPE = 0

/**
 * The holders change the items of itemList in place. setsCount is indexed by adapter position and
 * compared with each item's own setsCount to decide which rows show the superset button.
 */
class OwnWorkoutExerciseAdapter(
    private val itemList: List<DraftOwnExerciseData> = listOf(),
    private val controller: ManageOwnWorkoutFragment,
    private val backDataFromAdapter: BackDataFromAdapter,
    private val setsCount: List<Int>,
    private val itemClickListener: ItemClickListener
) : RecyclerView.Adapter<OwnWorkoutExerciseAdapter.ViewHolderPost>() {

    /**
     * Shows the add-superset overlay once on the first row; bind clears it as soon as the overlay
     * is scheduled, so later rebinds do not show it again.
     */
    var isShowAddSupersetOverlay: Boolean = false

    /**
     * Run from the onClick of the edit-exercise overlay shown for the first row.
     */
    private var onShowSwipeToDeleteOverlayListener: (() -> Unit)? = null

    fun setOnShowSwipeToDeleteOverlayListener(listener: () -> Unit) {
        onShowSwipeToDeleteOverlayListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderPost {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(getLayoutId(viewType), parent, false)
        return ViewHolderPost(itemView)
    }

    /**
     * A position past the end of itemList is skipped, so the holder keeps whatever it showed
     * before.
     */
    override fun onBindViewHolder(holder: ViewHolderPost, position: Int) {
        val item = itemList.getOrNull(position)
        if (item != null) {
            holder.bind(item)
        }
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * An item whose exerciseType equals ExerciseType.TIME's string form gets the timed layout;
     * every other item gets the normal layout, and so does a position with no item.
     */
    override fun getItemViewType(position: Int): Int {
        return itemList.getOrNull(position)?.let { item ->
            if (item.exerciseType == ExerciseType.TIME.toString()) TIMED_EXERCISE_TYPE else NORMAL_EXERCISE_TYPE
        } ?: NORMAL_EXERCISE_TYPE
    }

    inner class ViewHolderPost(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var exerciseCodeTextView: TextView? = null
        private var exerciseNameField: EditText? = null
        private var descriptionView: TextView? = null
        private var setsField: EditText? = null
        private var repsField: EditText? = null
        private var rirField: EditText? = null
        private var restField: EditText? = null
        private val addDescriptionButton: ImageView? =
            itemView.findViewById(R.id.add_description_button)
        private val addSupersetButton: MaterialButton? =
            itemView.findViewById(R.id.add_superset_button)

        private val overlayEditExercise: View? = itemView.findViewById(R.id.overlayEditExercise)

        private val edtMin: EditText? = itemView.findViewById(R.id.edtMin)
        private val edtSec: EditText? = itemView.findViewById(R.id.edtSec)

        // True while bind() fills the fields, so setText does not write back into the item.
        private var isBinding = false

        /**
         * One watcher per holder, shared by all seven fields. It reports on every keystroke using
         * the holder's current position, so a recycled holder writes to the item it now shows.
         */
        private val rowTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!isBinding) {
                    updateData(absoluteAdapterPosition, "AddExercise")
                }
            }

            override fun afterTextChanged(s: Editable) = Unit
        }

        init {
            exerciseCodeTextView = itemView.findViewById(R.id.index_txt)
            exerciseNameField = itemView.findViewById(R.id.enter_name_edit_text)
            descriptionView = itemView.findViewById(R.id.descriptionView)
            setsField = itemView.findViewById(R.id.enter_sets_edit_text)
            repsField = itemView.findViewById(R.id.enter_reps_edit_text)
            rirField = itemView.findViewById(R.id.enter_rir_edit_text)
            restField = itemView.findViewById(R.id.enter_rest_edit_text)
        }

        fun bind(item: DraftOwnExerciseData) {
            isBinding = true
            // The superset button shows only when the position is inside setsCount and the item's
            // setsCount equals that entry. For example, with setsCount = [3, 2], an item at
            // position 1 with setsCount 2 shows it, and one with setsCount 3 hides it.
            if (absoluteAdapterPosition in setsCount.indices && item.setsCount == setsCount[absoluteAdapterPosition]) {
                addSupersetButton?.visibility = View.VISIBLE

                // The flag is reset before the overlay is posted with a 300 ms delay and padding
                // 5.
                if (isShowAddSupersetOverlay && absoluteAdapterPosition == 0) {
                    isShowAddSupersetOverlay = false
                    addSupersetButton?.let {
                        showOverlay(XmlViewOverlayGenerator.createCustomWorkoutOverlay4(it), 300, 5)
                    }
                }

            } else {
                addSupersetButton?.visibility = View.GONE
            }
            exerciseCodeTextView?.setText(item.setText)
            exerciseNameField?.setText(item.exerciseName ?: "")
            setsField?.setText(item.sets ?: "")
            repsField?.setText(item.reps ?: "")
            rirField?.setText(item.rir ?: "")
            restField?.setText(item.rest ?: "")

            // exerciseTime is stored in seconds and shown as minutes and seconds
            item.exerciseTime?.let {
                // An unparseable value becomes 0, and abs drops the sign. For example, 125 is
                // shown as "2" and "5", and -75 as "1" and "15".
                val exerciseTime = it.toIntOrNull() ?: 0
                edtMin?.setText("${abs(exerciseTime) / 60}")
                edtSec?.setText("${abs(exerciseTime) % 60}")
            } ?: run {
                edtMin?.setText("")
                edtSec?.setText("")
            }

            if (item.description.isNullOrBlank()) {
                descriptionView?.visibility = View.GONE
                descriptionView?.text = ""
            } else {
                descriptionView?.visibility = View.VISIBLE
                // The description is rendered from HTML in compact mode; if parsing throws, the
                // error is logged and the view shows empty text.
                descriptionView?.text = try {
                    HtmlCompat.fromHtml(item.description ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                    ""
                }
            }

            val textWatchersList: ArrayList<EditText?> = arrayListOf(
                exerciseNameField, setsField, repsField, rirField, restField, edtMin, edtSec
            )

            // Removing before adding keeps exactly one watcher per field across rebinds. On a
            // rebind the setText calls above fire the watcher that is already attached, but
            // isBinding blocks the write-back.
            textWatchersList.forEach {
                it?.removeTextChangedListener(rowTextWatcher)
                it?.addTextChangedListener(rowTextWatcher)
            }
            isBinding = false

            // Passes the displayed text, not the stored HTML, to the dialog. The result listener
            // is registered on every click, and a new registration under the same request key
            // replaces the old one, so the row clicked last receives the result.
            addDescriptionButton?.setOnClickListener {
                controller.getSafeActivityV2()?.let {
                    val bundle = Bundle()
                    val s = descriptionView?.text?.toString() ?: ""
                    bundle.putString("description", s)
                    val descriptionFragment = DescriptionFragment()
                    descriptionFragment.arguments = bundle
                    descriptionFragment.show(it.supportFragmentManager, "descriptionFragment")

                    fragmentResultListener()
                }
            }

            // saveToPreferences only forwards this row's position to ItemClickListener. Navigation
            // to the exercise library happens only when the activity is a MainActivity.
            addSupersetButton?.setOnClickListener {
                saveToPreferences()
                controller.getSafeActivityV2()?.let {
                    if (it is MainActivity) {
                        it.safeNavigateToId(R.id.exerciseLibraryFragment)
                    }
                }
            }

            // Scheduled without delay on each bind of position 0 whose layout has the
            // edit-exercise target.
            if (absoluteAdapterPosition == 0 && overlayEditExercise != null) {
                showOverlay(XmlViewOverlayGenerator.createCustomWorkoutOverlay2(overlayEditExercise)) {
                    onShowSwipeToDeleteOverlayListener?.invoke()
                }
            }
        }

        /**
         * Copies the holder's views into the item at adapterPosition. Name, description and rest
         * are always written; sets, reps and rir only for normal exercises; and the time only for
         * timed ones. The description is read as plain rendered text, so any HTML markup is
         * replaced by its text.
         */
        fun updateData(adapterPosition: Int, key: String?) {
            itemList.getOrNull(adapterPosition)?.let {
                it.exerciseName = exerciseNameField?.text.toString()
                it.description = descriptionView?.text.toString()
                it.rest = restField?.text.toString()

                if (it.isNormalExercise) {
                    it.sets = setsField?.text.toString()
                    it.reps = repsField?.text.toString()
                    it.rir = rirField?.text.toString()
                }

                if (it.isTimedExercise) {
                    val minutes = edtMin?.text.toString().toIntOrNull() ?: 0
                    val second = edtSec?.text.toString().toIntOrNull() ?: 0
                    // For example, 2 min and 5 s gives 125. Seconds over 59 are kept as they are,
                    // so 1 min and 90 s gives 150.
                    val totalTime = minutes * 60 + second
                    it.exerciseTime = (totalTime).toString()
                }

                // Only these three keys are forwarded. Any other key, including null, updates the
                // item without notifying backDataFromAdapter.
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
            itemClickListener.onSuperSetBtnClicked(absoluteAdapterPosition)
        }

        private fun fragmentResultListener() {
            controller.getSafeActivityV2()?.let {
                // The listener is bound to the controller's view lifecycle and is removed when
                // that view is destroyed.
                it.supportFragmentManager.setFragmentResultListener(
                    "CreateExerciseAdapter",
                    controller.viewLifecycleOwner
                ) { _, bundle ->
                    val result = bundle.getString("description")
                    // If the bundle has no description, the old text stays but the view is hidden
                    // below.
                    result?.let {
                        descriptionView?.setText(result)
                    }
                    // Stores the new description in the item and reports it as "AddExercise".
                    updateData(absoluteAdapterPosition, "AddExercise")

                    descriptionView?.visibility = if (result.isNullOrBlank()) View.GONE else View.VISIBLE
                }
            }
        }
    }

    interface ItemClickListener {
        fun onSuperSetBtnClicked(superSetPos: Int)
    }

    /**
     * Does nothing when there is no activity. The overlay is also skipped if the controller has no
     * view or is no longer added when the delay ends.
     */
    private fun showOverlay(
        item: OverlayItemUiModel,
        delayTimeToAppear: Long = 0,
        targetPadding: Int = 20,
        onClick: (() -> Unit)? = null,
    ) {
        val safeActivity = controller.getSafeActivityV2()
        if (safeActivity != null) {
            controller.view?.postDelayed({
                if (controller.isAdded) {
                    IntroViewHelper.show(
                        safeActivity,
                        modelList = item,
                        targetPadding = targetPadding,
                        isShowNextButton = true,
                        onClick = { onClick?.invoke() }
                    )
                }
            }, delayTimeToAppear)
        }
    }

    private fun getLayoutId(viewType: Int): Int {
        // Picks the row layout for each of the two view types; any unknown value falls back to the
        // normal layout.
        return if (viewType == TIMED_EXERCISE_TYPE) {
            R.layout.item_custom_timed_exercise
        } else {
            R.layout.item_custom_normal_exercise
        }
    }
}
