/*
 * Drives a RecyclerView in which each row is one exercise of a workout log. A row holds a nested
 * list of sets, a summary of the previous sets, notes, a video link, and buttons to switch, delete
 * or add items. The outer adapter owns the exercise list and either passes row actions to listener
 * callbacks or pushes fragments onto the hosting activity. Each view holder fills its row and
 * builds a set adapter over the exercise's own set list, so edits made there change the shared
 * Exercise objects. NotificationCenter connects the pieces: "reloadExercisePage" refreshes the
 * list, "ExerciseIsCompleted" is posted when an exercise reaches its set target, and holders
 * listen for reloads of notes and of the weight unit.
 */
package com.dranelia.method.fragments.workoutLog

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.DataManager
import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseSet
import com.dranelia.method.model.Workout
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.IconButton
import com.dranelia.method.views.PlayerActivity
import com.dranelia.method.utils.player.AndroidPlayer
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Passing a null listener hides the matching button in every row. currentIndex becomes the first
 * half of the index string given to SwitchExerciseFragment.
 */
class LogExercisesRecyclerAdapter(
    private var items: ArrayList<Exercise>,
    var currentIndex: Int = 0,
    var currentWorkout: Workout? = null,
    var context: Context,
    private var ownerFragment: Fragment,
    var addExerciseListener: View.OnClickListener?,
    var deleteExerciseListener: OnExerciseSelectedListener?,
    var addWorkoutListener: View.OnClickListener?
    ) : RecyclerView.Adapter<LogExercisesRecyclerAdapter.LogExerciseViewHolder>() {

    /**
     * Gathers the player of each bound holder so that notifyAdapterDataSetChanged can stop them.
     * Null entries are kept in the list and skipped when stopping.
     */
    val players = ArrayList<AndroidPlayer?>()

    /**
     * The list is refilled in place, so the same ArrayList instance stays in use. The refresh goes
     * through notifyAdapterDataSetChanged so that players are stopped first.
     */
    fun updateItems(newList: List<Exercise>) {
        items.clear()
        items.addAll(newList)
        notifyAdapterDataSetChanged()
    }

    init {
        //Reloads the list when the exercise page is asked to reload
        NotificationCenter.defaultCenter()?.addFunctionForNotification("reloadExercisePage") {
            notifyAdapterDataSetChanged()
        }
    }

    /**
     * Serves both as the delete callback and as the way SwitchExerciseFragment hands back the
     * chosen replacement.
     */
    interface OnExerciseSelectedListener {
        fun onItemSelect(item: Exercise)
    }

    fun notifyAdapterDataSetChanged(){
        // return@forEach only skips a null entry; the loop goes on to stop the remaining players.
        players.forEach { if(it == null){ return@forEach } else{it.stop()} }
        super.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogExerciseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_log_exercise, parent, false)
        return LogExerciseViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: LogExerciseViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, context, ownerFragment)

        val adapter = this

        // The listener captures the position from this bind and uses it to index adapter.items
        // when clicked.
        holder.itemView.findViewById<IconButton>(R.id.change_button).setOnClickListener {
            val replaceExercisesFragment = SwitchExerciseFragment()
            replaceExercisesFragment.currentExercise = adapter.items[position]
            // Encodes workout and exercise position; for example, currentIndex 2 and position 3
            // give "2,3".
            replaceExercisesFragment.exerciseIndex = "${adapter.currentIndex},$position"
            // Takes the first non-null of workout_id, postId and user_logged_workout_id. If there
            // is no workout or all three are null, toString() gives "null".
            replaceExercisesFragment.workoutId = (adapter.currentWorkout?.workout_id ?: adapter.currentWorkout?.postId ?: adapter.currentWorkout?.user_logged_workout_id).toString()
            replaceExercisesFragment.home = adapter.currentWorkout?.is_home_selected ?: 0
            replaceExercisesFragment.listener = object: OnExerciseSelectedListener{
                override fun onItemSelect(item: Exercise) {
                    // A replacement that has no notes inherits the notes of the exercise it
                    // replaces.
                    if(item.exercise_notes.isNullOrEmpty()) {
                        item.exercise_notes = adapter.items[position].exercise_notes
                    }
                    adapter.items[position] = item
                    // The refresh rebinds every row and stops players before the completion
                    // notification is posted.
                    adapter.notifyAdapterDataSetChanged()
                    NotificationCenter.defaultCenter()?.postNotification("ExerciseIsCompleted")
                }
            }
            // Any context other than FreeWorkoutLogActivity is cast to MainActivity, and the cast
            // throws if the context is neither.
            if(adapter.context is FreeWorkoutLogActivity){
                (adapter.context as FreeWorkoutLogActivity).pushFragment(replaceExercisesFragment, "SwitchExerciseFragment")
            }else{
                (adapter.context as MainActivity).pushFragment(replaceExercisesFragment, "SwitchExerciseFragment")
            }

        }

        //Show Add Exercises Button if it's the last element
        if(addExerciseListener != null && position >= items.count() - 1){
            // position >= count - 1 holds only for the last row; with 4 items only position 3
            // shows the button.
            holder.itemView.findViewById<RelativeLayout>(R.id.add_exercises_button).visibility = VISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.add_exercises_button).setOnClickListener {adapter.addExerciseListener?.onClick(it)  }
        }else{
            holder.itemView.findViewById<RelativeLayout>(R.id.add_exercises_button).visibility = GONE
        }

        //Show Delete Button if the exercise has no code
        items[position].splitCode()
        // The code field is read after splitCode() has run on the item. Delete is offered only
        // when code is null or empty and a delete listener exists.
        if(items[position].code.isNullOrEmpty() && deleteExerciseListener != null){
            holder.itemView.findViewById<IconButton>(R.id.delete_exercise_button).visibility = VISIBLE
            holder.itemView.findViewById<IconButton>(R.id.delete_exercise_button).setOnClickListener {
                adapter.deleteExerciseListener?.onItemSelect(adapter.items[position])
            }
        }else{
        holder.itemView.findViewById<IconButton>(R.id.delete_exercise_button).visibility = GONE
        }

        //Show Add Workout Button if it's the last item
        if(addWorkoutListener != null && position >= items.count() - 1){
            holder.itemView.findViewById<RelativeLayout>(R.id.add_workout_button).visibility = VISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.add_workout_button).setOnClickListener {adapter.addWorkoutListener?.onClick(it)  }
        }else{
            holder.itemView.findViewById<RelativeLayout>(R.id.add_workout_button).visibility = GONE
        }
        // The contains check stops a rebound holder's player from being added twice, so at most
        // one null entry is kept.
        if (!players.contains(holder.player)) players.add(holder.player)
    }

    class LogExerciseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var setsAdapter: LogExerciseSetRecyclerAdapter?  = null
        var player: AndroidPlayer? = null
        /**
         * The notes notification reads this field, so a recycled holder shows the notes of
         * whatever item it was last bound to.
         */
        private var boundItem: Exercise? = null
        /**
         * Guards the NotificationCenter registrations so they happen once per holder and not on
         * every bind.
         */
        private var listenersAdded = false
        fun bind(item: Exercise, context: Context, ownerFragment: Fragment) {
            boundItem = item
            // Gives an exercise with no sets one blank set numbered "1". This changes the Exercise
            // itself, so the set persists beyond this row.
            if (item.exercise_sets.isNullOrEmpty()){
                item.exercise_sets = ArrayList()
                item.exercise_sets?.add(ExerciseSet("1","","",""))
            }

            itemView.findViewById<TextView>(R.id.exercise_title_text_view).text = item.exerciseName

            //Watch Video Button
            if(item.video_info?.url.isNullOrEmpty()){
                itemView.findViewById<RelativeLayout>(R.id.watch_video_button).visibility = GONE
            }else{
                itemView.findViewById<RelativeLayout>(R.id.watch_video_button).visibility = VISIBLE
                itemView.findViewById<RelativeLayout>(R.id.watch_video_button).setOnClickListener {

                    val player = Intent(context, PlayerActivity::class.java)
                    // Rewrites an http URL to https before handing it to PlayerActivity.
                    player.putExtra("VideoURL", item.video_info?.url?.replace("http://", "https://"))

                    context.startActivity(player)
                }
            }

            //Show Notes Text View if there are any
            if(item.exercise_notes.isNullOrEmpty()){
                itemView.findViewById<TextView>(R.id.notes_text_view).visibility = GONE
            }else{
                // Notes are rendered as HTML.
                itemView.findViewById<TextView>(R.id.notes_text_view).text = Html.fromHtml(item.exercise_notes)
                itemView.findViewById<TextView>(R.id.notes_text_view).visibility = VISIBLE
            }

            //Set Previous Set Section
            if(item.prev_exercise_sets.isNullOrEmpty() || (item.prev_exercise_sets?.last()?.total_reps ?: "" ).isNullOrEmpty()){
                // The previous section is hidden when there are no previous sets or the last one
                // has empty total_reps.
                itemView.findViewById<LinearLayout>(R.id.prev_sets_view).visibility = GONE
                itemView.findViewById<ImageButton>(R.id.prev_sets_button).alpha = 0f
            }else{
                // Shows the set_no of the last previous set.
                itemView.findViewById<TextView>(R.id.prev_sets).text = item.prev_exercise_sets?.last()?.set_no
                // min starts at the last set's value and max starts at 0, then both are widened
                // over all sets. Reps "8", "10", "6" give 6 and 10. Unparsable text counts as 0,
                // which pulls min down to 0.
                var minReps = item.prev_exercise_sets?.last()?.total_reps?.toIntOrNull() ?: 0
                var maxReps = 0
                var minWeight = item.prev_exercise_sets?.last()?.total_weights?.toFloatOrNull() ?: 0f
                var maxWeight = 0f

                item.prev_exercise_sets?.forEach {
                    val repeatValue = it.total_reps?.toIntOrNull() ?: 0
                    if (repeatValue < minReps){
                        minReps = repeatValue
                    }
                    if(repeatValue > maxReps){
                        maxReps = repeatValue
                    }

                    // toFloat() throws on text that is not a number; that case is caught and
                    // counted as 0.
                    val weightValue: Float = try { it.total_weights?.toFloat() ?: 0f }catch (ex: Exception){ex.printStackTrace(); 0f }
                    if(weightValue < minWeight){
                        minWeight = weightValue
                    }
                    if(weightValue > maxWeight){
                        maxWeight = weightValue
                    }
                }

                // A range is shown only when min and max differ and max is non-zero; reps "5",
                // "5", "5" show "5".
                val repeats = if (minReps != maxReps && maxReps != 0) "$minReps-$maxReps" else "$minReps"

                itemView.findViewById<TextView>(R.id.prev_reps).text = repeats

                // "0.##" keeps at most two decimals and drops trailing zeros, so 20.0 shows as
                // "20". HALF_EVEN rounds 20.125 to "20.12".
                val myFormatter = DecimalFormat("0.##")
                myFormatter.roundingMode = RoundingMode.HALF_EVEN
                itemView.findViewById<TextView>(R.id.prev_weight).text = if(minWeight != maxWeight && maxWeight != 0f){"%s-%s".format(myFormatter.format(minWeight), myFormatter.format(maxWeight))}else{myFormatter.format(minWeight)}

                // The details start collapsed on every bind, and the button toggles them open and
                // closed.
                itemView.findViewById<LinearLayout>(R.id.prev_sets_view).visibility = GONE
                itemView.findViewById<ImageButton>(R.id.prev_sets_button).alpha = 1f
                itemView.findViewById<ImageButton>(R.id.prev_sets_button).setOnClickListener {
                    if(itemView.findViewById<LinearLayout>(R.id.prev_sets_view).visibility == GONE){
                        itemView.findViewById<LinearLayout>(R.id.prev_sets_view).visibility = VISIBLE
                    }else{
                        itemView.findViewById<LinearLayout>(R.id.prev_sets_view).visibility = GONE
                    }
                }
            }
            // Counts the sets where both reps and weights are filled in. With total_sets 3, two
            // filled sets do nothing and a third sets set_completed to 1 and posts. Nothing here
            // sets the flag back to 0.
            val onSetCompleted = View.OnClickListener {
                if (item.total_sets != null) {
                    val totalCompletedSets = item.exercise_sets?.filter { exerciseSet -> !exerciseSet.total_reps.isNullOrEmpty() && !exerciseSet.total_weights.isNullOrEmpty() }?.count() ?: 0
                    if(totalCompletedSets >= item.total_sets!!){
                        item.set_completed = 1
                        NotificationCenter.defaultCenter()?.postNotification("ExerciseIsCompleted")
                    }
                }
            }

            // The set adapter works on the item's own list, so sets added or edited there stay on
            // the Exercise.
            setsAdapter = LogExerciseSetRecyclerAdapter(item.exercise_sets!!, onSetCompleted, context)
            itemView.findViewById<RecyclerView>(R.id.sets_recycler_view).layoutManager = LinearLayoutManager(context)
            itemView.findViewById<RecyclerView>(R.id.sets_recycler_view).adapter = setsAdapter
            itemView.findViewById<RelativeLayout>(R.id.add_set_button).setOnClickListener {
                // A new set is numbered one past the current count, so 3 existing sets give "4".
                item.exercise_sets?.add(ExerciseSet( "${ (item.exercise_sets?.count() ?: 0) + 1 }", "", "", ""))
                setsAdapter?.notifyDataSetChanged()
            }

            // WorkoutNotesFragment gets the Exercise object itself, not a copy of its notes.
            itemView.findViewById<RelativeLayout>(R.id.add_notes_button).setOnClickListener {

                val workoutNoteFragment = WorkoutNotesFragment()
                workoutNoteFragment.currentExercise = item
                if(context is FreeWorkoutLogActivity){
                    (context as? FreeWorkoutLogActivity)?.pushFragment(workoutNoteFragment, "WorkoutNotesFragment")
                }else{
                    (context as MainActivity).pushFragment(workoutNoteFragment, "WorkoutNotesFragment")
                }
            }
            // A listener is added once per holder. It updates the notes of the item last bound to
            // this holder.
            if (!listenersAdded) {
                NotificationCenter.defaultCenter()?.addFunctionForNotification("reloadExerciseNotes") {
                    // Every holder that registered reacts to each post and refreshes only its own
                    // bound item.
                    if(boundItem?.exercise_notes.isNullOrEmpty()){
                        itemView.findViewById<TextView>(R.id.notes_text_view).visibility = GONE
                    }else{
                        itemView.findViewById<TextView>(R.id.notes_text_view).text = Html.fromHtml(boundItem?.exercise_notes)
                        itemView.findViewById<TextView>(R.id.notes_text_view).visibility = VISIBLE
                    }
                }
            }

            // Uses the saved unit and falls back to "KG" when none is stored.
            itemView.findViewById<TextView>(R.id.weight_unit_text).text = DataManager.getInstance().getJson("selected_weight_type", context) ?: "KG"
            itemView.findViewById<LinearLayout>(R.id.weight_button).setOnClickListener {
                if (itemView.findViewById<TextView>(R.id.weight_unit_text).text == "KG") {
                    itemView.findViewById<TextView>(R.id.weight_unit_text).text = "LBS"
                } else {
                    itemView.findViewById<TextView>(R.id.weight_unit_text).text = "KG"
                }
                // The choice is saved before posting, so every holder's listener reads the new
                // value from DataManager.
                DataManager.getInstance().saveJson(itemView.findViewById<TextView>(R.id.weight_unit_text).text.toString(), "selected_weight_type", context)
                NotificationCenter.defaultCenter()?.postNotification("reloadSelectedWeightUnit")
            }
            if (!listenersAdded) {
                NotificationCenter.defaultCenter()?.addFunctionForNotification("reloadSelectedWeightUnit") {
                        itemView.findViewById<TextView>(R.id.weight_unit_text).text = DataManager.getInstance().getJson("selected_weight_type", context) ?: "KG"
                }
                // The flag is set only after both notification blocks have run, so the first bind
                // registers both listeners.
                listenersAdded = true
            }

        }
    }
}
