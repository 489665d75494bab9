/*
 * Renders the exercises of a completed workout, choosing one of four row layouts from each
 * exercise's kind: timed, cardio, mark-as-complete, or a default for everything else.
 * getItemViewType turns the kind into its enum ordinal, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder derives the same ordinal again to call that holder's bind with the
 * shared fragment. The timed, cardio and default holders fill a title, a video button that opens
 * PlayerActivity, an HTML exercise note and a dated user note, then attach a nested adapter for
 * sets or cardio time. The hosting fragment is held only until dispose clears it.
 */
package com.dranelia.method.ui.workout.completedWorkout.adapters

import android.content.Context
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
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.TimedExerciseSet
import com.dranelia.method.model.VideoInfo
import com.dranelia.method.ui.workout.completedWorkout.CompletedWorkoutFragment
import com.dranelia.method.utils.Extensions.toDateString
import com.dranelia.method.utils.player.PlayerActivity

/**
 * The fragment is nullable and mutable so dispose can drop it, and each bind receives whatever
 * value it holds at that moment.
 */
class CompletedExercisesAdapter(var fragment: CompletedWorkoutFragment?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned internally; updateItems copies entries in, so later changes to the caller's list do
     * not reach this adapter.
     */
    private val exerciseItems = ArrayList<Exercise?>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // View types are ExerciseType ordinals; any ordinal not listed here, including NORMAL,
        // gets the default exercise layout.
        if (viewType == ExerciseType.TIMED.ordinal) {
            val view: View = inflater.inflate(R.layout.item_completed_exercise_timed, parent, false)
            return CompletedTimedExerciseViewHolder(view)
        } else if (viewType == ExerciseType.CARDIO.ordinal) {
            val view: View = inflater.inflate(R.layout.item_completed_exercise_cardio, parent, false)
            return CompletedCardioExerciseViewHolder(view)
        } else if (viewType == ExerciseType.MARK_AS_COMPLETE.ordinal) {
            return CompletedWorkoutMarkCompleteExerciseViewHolder.get(inflater, parent)
        } else {
            val view: View = inflater.inflate(R.layout.item_completed_exercise, parent, false)
            return CompletedExerciseViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null entry or a null kind both map to NORMAL, so such rows get the default holder.
        return (exerciseItems[position]?.exerciseKind ?: ExerciseType.NORMAL).ordinal
    }

    /**
     * Replaces every entry and notifies a full change, which rebinds all visible rows.
     */
    fun updateItems(exercisesData: ArrayList<Exercise?>) {
        exerciseItems.clear()
        exerciseItems.addAll(exercisesData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null entry still has a row (typed NORMAL) but returns before binding, so nothing is
        // written into that holder.
        val item: Exercise? = exerciseItems.elementAt(position)
        if (item == null) {
            return
        }
        // Safe casts mean a holder whose class does not match the ordinal is silently left unbound
        // rather than throwing.
        when (getItemViewType(position)) {
            ExerciseType.TIMED.ordinal -> {
                (holder as? CompletedTimedExerciseViewHolder)?.bind(item, fragment)
            }

            ExerciseType.CARDIO.ordinal -> {
                (holder as? CompletedCardioExerciseViewHolder)?.bind(item, fragment)
            }

            ExerciseType.MARK_AS_COMPLETE.ordinal -> {
                (holder as? CompletedWorkoutMarkCompleteExerciseViewHolder)?.bind(item, fragment)
            }

            else -> {
                (holder as? CompletedExerciseViewHolder)?.bind(item, fragment)
            }
        }
    }

    override fun getItemCount(): Int {
        return exerciseItems.size
    }

    /**
     * After this, new binds pass a null fragment and their video clicks do nothing; rows already
     * bound keep the fragment captured in their listeners until they are rebound.
     */
    fun dispose() {
        this.fragment = null
    }

    class CompletedExerciseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Exercise, fragment: Fragment?) {
            val watchVideoBtn = itemView.findViewById<ImageView>(R.id.watch_video_button)
            val exerciseTitleTextView =
                itemView.findViewById<TextView>(R.id.exercise_title_text_view)
            // String templates print a null code or name as the text "null"; the timed holder uses
            // orEmpty instead.
            exerciseTitleTextView.text = "${item.code}: ${item.exerciseName1}"

            // A null videoInfo, a null url or an empty url all hide the button.
            if (item.videoInfo?.url.isNullOrEmpty()) {
                watchVideoBtn.visibility = View.GONE
            } else {
                watchVideoBtn.visibility = View.VISIBLE
                watchVideoBtn.setOnClickListener {
                    try {
                        val url = item.videoInfo?.url?.replace("http://", "https://")
                        // With a null fragment or context, the safe calls skip startActivity; any
                        // exception thrown here is logged by printDebugStackTrace and the click
                        // does nothing else.
                        val intent = Intent(fragment?.context, PlayerActivity::class.java)
                        intent.putExtra("VideoURL", url)
                        fragment?.context?.startActivity(intent)
                    } catch (e: Exception) {
                        e.printDebugStackTrace()
                    }
                }
            }
            val exerciseNoteTextView =
                itemView.findViewById<TextView?>(R.id.exercise_note_text_view)
            val userNoteTv = itemView.findViewById<TextView?>(R.id.completed_workout_user_note)
            val userNoteDateTv =
                itemView.findViewById<TextView?>(R.id.completed_workout_user_note_date)
            // Both note helpers take nullable views, so layouts lacking these ids are tolerated.
            setExerciseNoteTextView(
                exerciseNoteTextView = exerciseNoteTextView,
                exercise = item,
            )

            setUserNoteTextView(
                userNoteTv = userNoteTv,
                userNoteDateTv = userNoteDateTv,
                exercise = item,
            )
            val recyclerView = itemView.findViewById<RecyclerView?>(R.id.recycler_view)
            // When exerciseSets is null the adapter is set to null, which also clears any sets
            // left from a recycled row.
            recyclerView?.adapter = item.exerciseSets?.let {
                CompletedSetsAdapter(
                    exerciseItems = it,
                    weightType = item.weightType
                )
            }

        }
    }

    /**
     * Unlike the other holders, its click handler checks that the fragment is attached and has a
     * context before building the intent, and shows a toast if launching fails.
     */
    class CompletedTimedExerciseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Exercise, fragment: Fragment?) {
            val watchVideoBtn = itemView.findViewById<ImageView?>(R.id.watch_video_button)
            val exerciseTitleTextView =
                itemView.findViewById<TextView?>(R.id.exercise_title_text_view)
            // Code and name are trimmed and null becomes empty before they fill the exercise_code
            // string resource.
            exerciseTitleTextView?.text = itemView.resources.getString(
                R.string.exercise_code,
                item.code.orEmpty().trim(),
                item.exerciseName1.orEmpty().trim()
            )

            if (item.videoInfo?.url.isNullOrEmpty()) {
                watchVideoBtn?.visibility = View.GONE
            } else {
                watchVideoBtn?.visibility = View.VISIBLE
                watchVideoBtn?.setOnClickListener {
                    // Checked at click time, not bind time, because the fragment may detach after
                    // the row was bound.
                    if (fragment == null || !fragment.isAdded) return@setOnClickListener
                    val context = fragment.context ?: return@setOnClickListener
                    try {
                        val intent = Intent(fragment.context, PlayerActivity::class.java)
                        val url = item.videoInfo?.url?.replace("http://", "https://")
                        intent.putExtra("VideoURL", url)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printDebugStackTrace()
                        Toast.makeText(
                            context,
                            context.getString(R.string.something_went_wrong),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }


            val exerciseNoteTextView =
                itemView.findViewById<TextView?>(R.id.exercise_note_text_view)
            val userNoteTv = itemView.findViewById<TextView?>(R.id.completed_workout_user_note)
            val userNoteDateTv =
                itemView.findViewById<TextView?>(R.id.completed_workout_user_note_date)
            setExerciseNoteTextView(
                exerciseNoteTextView = exerciseNoteTextView,
                exercise = item,
            )

            setUserNoteTextView(
                userNoteTv = userNoteTv,
                userNoteDateTv = userNoteDateTv,
                exercise = item,
            )

            val recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view)
            // Only sets with isComplete set are shown; for example three sets flagged true, false,
            // true give two rows. A null timedExerciseSets sets the adapter to null.
            recyclerView.adapter = item.timedExerciseSets?.filter { it.isComplete }
                ?.toCollection(ArrayList<TimedExerciseSet>())?.let {
                    CompletedSetsTimedAdapter(it)
                }

        }
    }

    class CompletedCardioExerciseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Exercise, fragment: Fragment?) {
            val watchVideoBtn = itemView.findViewById<ImageView?>(R.id.watch_video_button)
            val exerciseTitleTextView =
                itemView.findViewById<TextView>(R.id.exercise_title_text_view)
            exerciseTitleTextView.text = "${item.code}: ${item.exerciseName1}"

            if (item.videoInfo?.url.isNullOrEmpty()) {
                watchVideoBtn?.visibility = View.GONE
            } else {
                watchVideoBtn?.visibility = View.VISIBLE
                watchVideoBtn?.setOnClickListener {
                    try {
                        val url = item.videoInfo?.url?.replace("http://", "https://")
                        val intent = Intent(fragment?.context, PlayerActivity::class.java)
                        intent.putExtra("VideoURL", url)
                        fragment?.context?.startActivity(intent)
                    } catch (e: Exception) {
                        e.printDebugStackTrace()
                    }
                }
            }
            val exerciseNoteTextView =
                itemView.findViewById<TextView?>(R.id.exercise_note_text_view)
            val userNoteTv = itemView.findViewById<TextView?>(R.id.completed_workout_user_note)
            val userNoteDateTv =
                itemView.findViewById<TextView?>(R.id.completed_workout_user_note_date)

            setExerciseNoteTextView(
                exerciseNoteTextView = exerciseNoteTextView,
                exercise = item,
            )

            setUserNoteTextView(
                userNoteTv = userNoteTv,
                userNoteDateTv = userNoteDateTv,
                exercise = item,
            )

            val recyclerView = itemView.findViewById<RecyclerView?>(R.id.recycler_view)
            // The nested list always holds exactly one value, so it shows a single cardio duration
            // row.
            recyclerView?.adapter =
                CompletedCardioAdapter(arrayListOf<Long>(item.completedCardioSecondsForHistory))

        }
    }

    /**
     * Shared by the holders; handleWatchingVideo and getExerciseTitle use the same video and title
     * rules as the holders' inline code.
     */
    companion object {

        fun setExerciseNoteTextView(exerciseNoteTextView: TextView?, exercise: Exercise) {
            if (exerciseNoteTextView == null) return
            if (!exercise.exerciseNotes.isNullOrBlank()) {
                // If HTML parsing throws, the text becomes empty but the view is still made
                // visible.
                exerciseNoteTextView.text = try {
                    Html.fromHtml(exercise.exerciseNotes)
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                    ""
                }
                exerciseNoteTextView.visibility = View.VISIBLE
            } else {
                exerciseNoteTextView.visibility = View.GONE
            }
        }

        fun setUserNoteTextView(
            userNoteTv: TextView?,
            userNoteDateTv: TextView?,
            exercise: Exercise,
        ) {
            // With no note view the date view is left untouched as well.
            if (userNoteTv == null) return
            // A note made only of whitespace counts as blank and hides both views.
            if (!exercise.userNote?.note.isNullOrBlank()) {
                userNoteTv.text = exercise.userNote?.note.orEmpty().replaceLineBreak()
                userNoteTv.visibility = View.VISIBLE

                // A missing date view does not stop the note itself from showing.
                if (userNoteDateTv != null) {
                    val timestamp = exercise.userNote?.timestamp.orZero()
                    // Only a positive timestamp gets a date; zero or a negative value hides the
                    // date view.
                    if (timestamp > 0) {
                        userNoteDateTv.visibility = View.VISIBLE
                        userNoteDateTv.text =
                            timestamp.toDateString(DateTimeFormat.NOTES_LOG_WORKOUT_PATTERN)

                    } else {
                        userNoteDateTv.visibility = View.GONE
                    }
                }
            } else {
                userNoteTv.visibility = View.GONE
                userNoteDateTv?.visibility = View.GONE
            }
        }

        /**
         * Returns before touching the button when the fragment is null or not added, leaving its
         * visibility and listener as they were.
         */
        fun handleWatchingVideo(videoBtn: ImageView, exercise: Exercise, fragment: Fragment?) {
            if (fragment?.isAdded != true) return
            if (exercise.videoInfo?.url.isNullOrEmpty().not()) {
                videoBtn.visibility = View.VISIBLE
                videoBtn.setOnClickListener {
                    // The listener captures the fragment; openVideoActivity checks isAdded again
                    // because the click may come after detachment.
                    openVideoActivity(fragment, exercise.videoInfo)
                }
            } else {
                videoBtn.visibility = View.GONE
            }
        }


        /**
         * Failures are only logged here, with no toast.
         */
        private fun openVideoActivity(fragment: Fragment?, videoInfo: VideoInfo?) {
            if (fragment == null || !fragment.isAdded) return
            try {
                val intent = Intent(fragment.context, PlayerActivity::class.java)
                val url = videoInfo?.url?.replace("http://", "https://")
                intent.putExtra("VideoURL", url)
                fragment.context?.startActivity(intent)
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
        }

        /**
         * Builds "code: name" from trimmed parts and falls back to the not_applicable string only
         * when both are null or blank.
         */
        fun getExerciseTitle(exercise: Exercise, context: Context): String {
            val code = exercise.code?.trim()
            val exerciseName = exercise.exerciseName1?.trim()
            // One non-blank part is enough: code "A1" with a null name gives "A1: ", and a blank
            // code with name "Squat" gives ": Squat".
            return if (!code.isNullOrBlank() || !exerciseName.isNullOrBlank()) {
                "%s: %s".format(code.orEmpty(), exerciseName.orEmpty())
            } else {
                context.resources.getString(R.string.not_applicable)
            }
        }
    }
}
