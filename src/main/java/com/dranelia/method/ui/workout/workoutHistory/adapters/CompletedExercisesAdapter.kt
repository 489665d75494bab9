/*
 * Shows the exercises of a completed workout as a list, with one of four row layouts picked from
 * each exercise's kind: timed, cardio, mark-as-complete, or strength for anything else. The owning
 * screen fills it through updateItems and setSetTypeListData, and each call redraws every row.
 * getItemViewType returns the ExerciseType ordinal, and both onCreateViewHolder and
 * onBindViewHolder branch on that same value, so the three must stay in step. Each row holder sets
 * the title and video button, fills the note views through the shared companion helpers, then
 * attaches a nested adapter for its sets. dispose drops the fragment reference, so rows bound
 * after it get null and start no video player.
 */
package com.dranelia.method.ui.workout.workoutHistory.adapters

import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.DateTimeFormat
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.replaceLineBreak
import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.VideoInfo
import com.dranelia.method.ui.workout.workoutHistory.WorkoutHistoryFragment
import com.dranelia.method.utils.Extensions.toDateString
import com.dranelia.method.utils.player.PlayerActivity
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * The fragment is nullable and mutable so that dispose can clear it. Each bind passes along its
 * value at that moment, and video click listeners capture that value.
 */
class CompletedExercisesAdapter(var fragment: WorkoutHistoryFragment?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter. updateItems copies elements into it, so later changes to the caller's
     * list do not reach the rows until updateItems is called again.
     */
    private val exerciseItems = ArrayList<Exercise>()
    /**
     * Starts empty and is handed to the strength and timed rows, whose nested set adapters read
     * it.
     */
    private var setTypeItems: ImmutableList<SetTypeItemData> = persistentListOf()

    /**
     * viewType is an ExerciseType ordinal from getItemViewType. For example, an exercise of kind
     * CARDIO yields CARDIO.ordinal and gets the cardio layout. STRENGTH, or any ordinal not
     * matched here, falls through to the strength layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            ExerciseType.TIME.ordinal -> {
                val view = inflater.inflate(R.layout.item_completed_exercise_timed, parent, false)
                CompletedTimedExerciseViewHolder(view)
            }

            ExerciseType.CARDIO.ordinal -> {
                val view = inflater.inflate(R.layout.item_completed_exercise_cardio, parent, false)
                CompletedCardioExerciseViewHolder(view)
            }

            ExerciseType.MARK_AS_COMPLETE.ordinal -> {
                // This holder inflates its own view through its factory instead of taking one
                // inflated here.
                HistoryMarkCompleteExerciseViewHolder.get(inflater, parent)
            }

            else -> {
                val view = inflater.inflate(
                    R.layout.item_completed_exercise_strength,
                    parent,
                    false
                )
                CompletedStrengthExerciseViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's bindingAdapterPosition is read instead of the position argument. getOrNull
        // skips binding when that position is -1 or past the end of the list.
        val adapterPosition = holder.bindingAdapterPosition

        exerciseItems.getOrNull(adapterPosition)?.let { model ->
            when(getItemViewType(adapterPosition)){
                ExerciseType.TIME.ordinal ->{
                    if (holder is CompletedTimedExerciseViewHolder) {
                        holder.bind(model, fragment, setTypeItems)
                    }
                }

                ExerciseType.CARDIO.ordinal->{
                    if (holder is CompletedCardioExerciseViewHolder) {
                        holder.bind(model, fragment)
                    }
                }

                ExerciseType.MARK_AS_COMPLETE.ordinal ->{
                    if (holder is HistoryMarkCompleteExerciseViewHolder) {
                        holder.bind(model, fragment)
                    }
                }

                else -> {
                    if (holder is CompletedStrengthExerciseViewHolder) {
                        holder.bind(model, fragment, setTypeItems)
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // position must be a valid index or the lookup throws. An exercise whose kind is null is
        // shown as strength.
        val exerciseType = exerciseItems[position]?.exerciseKind ?: ExerciseType.STRENGTH

        return exerciseType.ordinal
    }

    override fun getItemCount(): Int {
        return exerciseItems.size
    }

    /**
     * Clears, then refills, then calls notifyDataSetChanged, so every visible row is rebound from
     * the new contents.
     */
    fun updateItems(exercisesData: ArrayList<Exercise>) {
        exerciseItems.clear()
        exerciseItems.addAll(exercisesData)

        notifyDataSetChanged()
    }

    /**
     * Redraws every row, so strength and timed rows rebuild their nested set adapters with the new
     * set-type data.
     */
    fun setSetTypeListData(setTypeUiItems: ImmutableList<SetTypeItemData>) {
        setTypeItems = setTypeUiItems

        notifyDataSetChanged()
    }

    fun dispose() {
        fragment = null
    }

    /**
     * Row for strength exercises: title, a KG or LBS header, video button, notes, and a nested
     * list of strength sets.
     */
    class CompletedStrengthExerciseViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        fun bind(item: Exercise, fragment: Fragment?, setTypeItems: ImmutableList<SetTypeItemData>) {
            val videoButton = itemView.findViewById<ImageView>(R.id.watch_video_button)
            val title = itemView.findViewById<TextView>(R.id.tv_exercise_title)
            title.text = item.exerciseName ?: ""
            val tvStrengthSetHeader = itemView.findViewById<TextView>(R.id.tv_strength_set_header)
            
            // Set strength unit header based on the exercise's unit system
            tvStrengthSetHeader?.let {
                // The unit string is uppercased, so the header reads as the uppercase form of the
                // kg or lbs resource, chosen by item.isKgUnit().
                val weightUnit = if (item.isKgUnit()) {
                    itemView.context.getString(R.string.kg).uppercase()
                } else {
                    itemView.context.getString(R.string.lbs).uppercase()
                }
                it.text = weightUnit
            }

            if (item.videoInfo?.url?.isNotEmpty() == true) {
                videoButton.visibility = View.VISIBLE
                videoButton.setOnClickListener {
                    try {
                        val intent = Intent(
                            fragment?.context,
                            PlayerActivity::class.java
                        )
                        intent.putExtra(
                            "VideoURL",
                            item.videoInfo?.url?.replace("http://", "https://")
                        )
                        // The player starts only if the fragment still has a context. Any
                        // exception is only logged.
                        fragment?.context?.let { context ->
                            context.startActivity(intent)
                        }
                    } catch (e: Exception) {
                        printDebugStackTrace(e)
                    }
                }
            } else {
                // Hiding the button here matters because a recycled view may still show it from
                // the previous exercise.
                videoButton.visibility = View.GONE
            }

            val exerciseNoteTextView = itemView.findViewById<TextView>(R.id.exercise_note_text_view)
            val userNoteTextView = itemView.findViewById<TextView>(R.id.completed_workout_user_note)
            val userNoteTimestamp =
                itemView.findViewById<TextView>(R.id.completed_workout_user_note_date)

            setExerciseNoteTextView(exerciseNoteTextView, item)
            setUserNoteTextView(userNoteTextView, userNoteTimestamp, item)

            // When strengthSets is null, the adapter is set to null, which clears sets left over
            // from a recycled row.
            itemView.findViewById<RecyclerView>(R.id.recycler_view)?.let { recyclerView ->
                recyclerView.adapter = item.strengthSets?.let { sets ->
                    CompletedStrengthSetsAdapter(sets, item.weightType, setTypeItems)
                }
            }


        }
    }

    /**
     * Row for timed exercises. Unlike the strength row, it opens the video only while the fragment
     * is added, and it shows a toast when launching fails.
     */
    class CompletedTimedExerciseViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        fun bind(item: Exercise, fragment: Fragment?, setTypeItems: ImmutableList<SetTypeItemData>) {
            val videoButton = itemView.findViewById<ImageView>(R.id.watch_video_button)
            val timedExerciseName = itemView.findViewById<TextView>(R.id.tv_exercise_title)
            timedExerciseName?.text = item.exerciseName ?: ""

            if (item.videoInfo?.url?.isNotEmpty() == true) {
                videoButton?.visibility = View.VISIBLE
                videoButton?.setOnClickListener {
                    // isAdded is checked at click time, not at bind time, because the fragment may
                    // have detached since the row was bound.
                    if (fragment?.isAdded == true) {
                        (fragment?.context)?.let { context ->
                            try {
                                val intent = Intent(
                                    fragment.context,
                                    PlayerActivity::class.java
                                )
                                intent.putExtra(
                                    "VideoURL",
                                    item.videoInfo?.url?.replace("http://", "https://")
                                )
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                printDebugStackTrace(e)
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.something_went_wrong),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                }
            } else videoButton?.visibility = View.GONE

            val exerciseNoteTextView = itemView.findViewById<TextView>(R.id.exercise_note_text_view)
            val userNoteTextView = itemView.findViewById<TextView>(R.id.completed_workout_user_note)
            val userNoteTimestamp =
                itemView.findViewById<TextView>(R.id.completed_workout_user_note_date)

            setExerciseNoteTextView(exerciseNoteTextView, item)
            setUserNoteTextView(userNoteTextView, userNoteTimestamp, item)

            // A null timeSets becomes an empty list, so the nested adapter always receives a list.
            itemView.findViewById<RecyclerView>(R.id.recycler_view)?.let { recyclerView ->
                recyclerView.adapter = CompletedTimeSetsAdapter(item.timeSets?.toList().orEmpty(), setTypeItems)
            }

        }
    }

    /**
     * Row for cardio exercises. It has no set-type data, and its nested list holds a single
     * duration value.
     */
    class CompletedCardioExerciseViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        fun bind(item: Exercise, fragment: Fragment?) {
            val videoButton = itemView.findViewById<ImageView>(R.id.watch_video_button)
            val title = itemView.findViewById<TextView>(R.id.tv_exercise_title)
            title.text = item.exerciseName ?: ""

            if (item.videoInfo?.url?.isNotEmpty() == true) {
                videoButton?.visibility = View.VISIBLE
                videoButton?.setOnClickListener {
                    try {
                        val intent = Intent(
                            fragment?.context,
                            PlayerActivity::class.java
                        )
                        intent.putExtra(
                            "VideoURL",
                            item.videoInfo?.url?.replace("http://", "https://")
                        )
                        fragment?.context?.let { context ->
                            context.startActivity(intent)
                        }
                    } catch (e: Exception) {
                        printDebugStackTrace(e)
                    }
                }
            } else videoButton?.visibility = View.GONE

            val exerciseNoteTextView = itemView.findViewById<TextView>(R.id.exercise_note_text_view)
            val userNoteTextView = itemView.findViewById<TextView>(R.id.completed_workout_user_note)
            val userNoteTimestamp =
                itemView.findViewById<TextView>(R.id.completed_workout_user_note_date)

            setExerciseNoteTextView(exerciseNoteTextView, item)
            setUserNoteTextView(userNoteTextView, userNoteTimestamp, item)
            // The nested adapter always gets a one-element list containing
            // completedCardioSecondsForHistory.
            itemView.findViewById<RecyclerView>(R.id.recycler_view)?.let { recyclerView ->
                recyclerView.adapter = CompletedCardioAdapter(arrayListOf(item.completedCardioSecondsForHistory))
            }

        }
    }

    companion object{
        /**
         * Does nothing for a null view. Blank or null notes hide the view. Otherwise the notes are
         * parsed as HTML; if parsing throws, the view stays visible with empty text.
         */
        fun setExerciseNoteTextView(exerciseNoteTextView: TextView?, exercise: Exercise) {
            if (exerciseNoteTextView == null) return

            if (exercise.exerciseNotes.isNullOrBlank()) {
                exerciseNoteTextView.visibility = View.GONE
            } else {
                val notes: CharSequence = try {
                    Html.fromHtml(exercise.exerciseNotes)
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                    ""
                }

                exerciseNoteTextView.text = notes
                exerciseNoteTextView.visibility = View.VISIBLE
            }
        }

        /**
         * A blank or null note hides both the note and its date. Otherwise the note is shown after
         * replaceLineBreak, and the date appears only for a positive timestamp.
         */
        fun setUserNoteTextView(
            userNoteTextView: TextView?,
            userNoteTimestamp: TextView?,
            exercise: Exercise,
        ) {
            if (userNoteTextView == null) return

            val userNote = exercise.userNote?.note
            if (userNote.isNullOrBlank()) {
                userNoteTextView.visibility = View.GONE
                userNoteTimestamp?.visibility = View.GONE
            } else {
                userNoteTextView.text = userNote.replaceLineBreak()
                userNoteTextView.visibility = View.VISIBLE

                // orZero turns a missing timestamp into 0, which fails the > 0 check and hides the
                // date. For example, a note with a null timestamp shows its text without a date.
                userNoteTimestamp?.let { tvTimestamp ->
                    val timestamp = exercise.userNote?.timestamp.orZero()

                    if (timestamp > 0) {
                        tvTimestamp.visibility = View.VISIBLE
                        tvTimestamp.text = timestamp.toDateString(DateTimeFormat.NOTES_LOG_WORKOUT_PATTERN)
                    } else {
                        tvTimestamp.visibility = View.GONE
                    }
                }
            }
        }

        /**
         * When the fragment is not added, this changes nothing, so the button keeps whatever
         * visibility and listener it already had.
         */
        fun handleWatchingVideo(
            videoButton: ImageView,
            exercise: Exercise,
            fragment: Fragment?
        ) {
            if (fragment?.isAdded == true) {
              if (exercise.videoInfo?.url.isNullOrEmpty()) {
                    videoButton.visibility = View.GONE
                } else {
                    videoButton.visibility = View.VISIBLE
                    videoButton.setOnClickListener {
                        openVideoActivity(fragment, exercise.videoInfo)
                    }
                }
            }
        }

        /**
         * Repeats the isAdded check at click time because the fragment may have detached after the
         * listener was set. The same http-to-https rewrite and "VideoURL" extra are used here, and
         * failures are only logged.
         */
        private fun openVideoActivity(fragment: Fragment?, videoInfo: VideoInfo?) {
            if(fragment?.isAdded != true) return

            try {
                val intent = Intent(
                    fragment.context,
                    PlayerActivity::class.java
                )
                intent.putExtra(
                    "VideoURL",
                    videoInfo?.url?.replace("http://", "https://")
                )
                fragment.context?.startActivity(intent)
            } catch (e: java.lang.Exception) {
                printDebugStackTrace(e)
            }
        }
    }
}
