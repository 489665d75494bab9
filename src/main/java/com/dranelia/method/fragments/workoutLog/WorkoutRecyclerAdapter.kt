/*
 * Renders a list of workouts as rows and decides each row's label, button text, colour, lock
 * overlay and click behaviour from the workout's flags. The flags are tested in a fixed order:
 * unlocked mode, then in_progress, is_completed, is_current_workout, current-week or additional,
 * and finally a locked fallback. Taps that start or preview a workout go through loadWorkout,
 * which fetches the exercise list from ApiClient only when it is missing, writes it into the same
 * Workout object held in the list, and then calls back to push a StartWorkoutFragment. The adapter
 * passes its plan and block ids and its flags down on every bind, and navigation needs the context
 * to be a FreeWorkoutLogActivity or a MainActivity.
 */
package com.dranelia.method.fragments.workoutLog

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dranelia.method.DataManager
import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.model.Workout
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.views.CircleLoadingDialog
import com.google.gson.Gson
import com.google.gson.JsonArray
import java.text.DecimalFormat

/**
 * Holds the items list by reference, and updateItems mutates that list in place. A null unlocked
 * behaves like false because bind only tests it with == true. deleteWorkoutListener reuses the
 * OnWorkoutLoaded interface for the long-press on additional workouts.
 */
class WorkoutRecyclerAdapter(var items: ArrayList<Workout>, var unlocked: Boolean? = false,var context: Context, var lastWeek:Boolean, var workout_plan_id:Int?, var workout_block_id:Int?,var deleteWorkoutListener: WorkoutViewHolder.OnWorkoutLoaded?) : RecyclerView.Adapter<WorkoutRecyclerAdapter.WorkoutViewHolder>() {

    /**
     * Clears the list and then copies the new contents in, so a null argument leaves an empty
     * list; notifyDataSetChanged then rebinds every visible row.
     */
    fun updateItems(newList: List<Workout>?) {
        items.clear()
        items.addAll(newList ?: emptyList())
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkoutViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_workout, parent, false)
        return WorkoutViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: WorkoutViewHolder, position: Int) {
        // A row counts as "tomorrows" only when the row just before it is the current workout, so
        // position 0 never qualifies. For example, with items [A(current), B], B at position 1
        // gets tomorrows = true.
        val tomorrows = position > 0 && items.get( position - 1).is_current_workout == 1
       // lastWorkout is true only for the final position; with 5 items that is position 4.
       holder.bind(items.get(position),tomorrows,unlocked,context,position==items.size-1,lastWeek,workout_plan_id,workout_block_id,deleteWorkoutListener)

    }

    class WorkoutViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Holders are recycled, so each branch below sets its own texts and listeners on top of
         * the defaults reset just after the image load. Later branches only run when every earlier
         * condition failed, so a completed workout that is also in progress shows as in progress.
         */
        fun bind(item: Workout, tomorrows: Boolean? = false, unlocked: Boolean? = false, context:Context, lastWorkout:Boolean, lastWeek:Boolean, workout_plan_id:Int?,workout_block_id:Int?,deleteWorkoutListener: OnWorkoutLoaded?) {
            itemView.findViewById<TextView>(R.id.title_text_view).text = item.title
            // Load the image using Glide
            Glide.with(context)
                    .load(ApiClient.getUrlWithHeaders(item.postCover))
                    .centerCrop() // Crop to fit the ImageView
                    .into(itemView.findViewById<ImageView>(R.id.preview_image))


            // Resets the overlay, the preview button and the date colour to their defaults before
            // any branch runs, so state left over from a recycled row does not carry over.
            itemView.findViewById<ConstraintLayout>(R.id.lock_view).visibility = View.GONE
            itemView.findViewById<ImageButton>(R.id.preview_button).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.date_text_view).setTextColor(context.getColor(R.color.colorAccent))

            // In unlocked mode every row is shown as viewable, whatever its completion or
            // current-week flags say.
            if (unlocked == true) {
                itemView.findViewById<TextView>(R.id.date_text_view).text = "Workout"
                itemView.findViewById<Button>(R.id.action_button).text = "VIEW WORKOUT"
                itemView.findViewById<Button>(R.id.action_button)?.setBackgroundTintList(ColorStateList.valueOf(
                    context.getColor(R.color.colorAccent)));
                itemView.findViewById<Button>(R.id.action_button).isEnabled = true
                itemView.findViewById<Button>(R.id.action_button)?.setOnClickListener {
                    // The load-and-navigate block is handed to checkWorkoutInProgress with the
                    // context as an Activity, or null if the context is not one.
                    StartWorkoutFragment.checkWorkoutInProgress(context as? Activity) {
                        loadWorkout(item, workout_block_id, workout_plan_id,context, object : OnWorkoutLoaded {
                            override fun onItemLoaded(item: Workout) {
                                val startWorkoutFragment = StartWorkoutFragment()
                                // The fragment receives a copy of the loaded workout with
                                // has_previous_workouts_id forced to 0 and the adapter's block and
                                // plan ids set on it; todays is false in this branch.
                                startWorkoutFragment.currentWorkout = item.copy()
                                startWorkoutFragment.currentWorkout?.has_previous_workouts_id =0
                                startWorkoutFragment.currentWorkout?.workout_block_id =workout_block_id
                                startWorkoutFragment.currentWorkout?.workout_plan_id =workout_plan_id
                                startWorkoutFragment.todays = false
                                startWorkoutFragment.lastWeek =lastWeek
                                startWorkoutFragment.lastWorkout =lastWorkout
                                (if (context is FreeWorkoutLogActivity) {
                                    context.pushFragment(startWorkoutFragment,"StartWorkoutFragment")
                                } else {
                                    (context as MainActivity).pushFragment(startWorkoutFragment,"StartWorkoutFragment")
                                })
                            }
                        })
                    }
                }
                // A tap anywhere on the row replays the button's current click listener, so the
                // row follows any later replacement of that listener, including the empty one set
                // for locked workouts.
                itemView.setOnClickListener {
                    itemView.findViewById<Button>(R.id.action_button)?.callOnClick()
                }

                // A workout that is not unlocked and needs a positive number of points gets the
                // lock overlay, and its button handler is replaced with one that does nothing, so
                // neither a button tap nor a row tap opens it.
                if(item.is_unlocked == 0){
                    if(item.unlock_points !=null && item.unlock_points!! >0){
                        itemView.findViewById<ConstraintLayout>(R.id.lock_view).visibility = View.VISIBLE

                        val formatter = DecimalFormat("#,###,###") // No decimal places, thousands separator
                        // Groups thousands with no decimals using the default locale; for example,
                        // 12500 becomes "12,500" in an English locale.
                        val formattedNumber = formatter.format(item.unlock_points?:3000)
                        itemView.findViewById<Button>(R.id.action_button).text = "Gain " + formattedNumber + " points to unlock"
                        itemView.findViewById<Button>(R.id.action_button).setOnClickListener {

                        }
                    }
                }

            } else  if(item.in_progress == true){
                // A workout in progress is resumed from the state that DataManager stores, not
                // from the API, and its date label turns red.
                itemView.findViewById<TextView>(R.id.date_text_view).text = "In Progress"
                itemView.findViewById<TextView>(R.id.date_text_view).setTextColor(context.getColor(R.color.redButtonColor))

                itemView.findViewById<Button>(R.id.action_button).text = "RESUME WORKOUT"
                itemView.findViewById<Button>(R.id.action_button)?.setBackgroundTintList(ColorStateList.valueOf(
                    context.getColor(R.color.colorAccent)));

                itemView.findViewById<Button>(R.id.action_button)?.setOnClickListener {
                    // The restore data comes from DataManager.getWorkoutToRestore(context), not
                    // from this row's item, so the button resumes whatever workout DataManager has
                    // stored.
                    var restoreWorkout = DataManager.getInstance().getWorkoutToRestore(context)
                    val logWorkoutFragment = LogWorkoutFragment()
                    logWorkoutFragment.restoreWorkout =restoreWorkout
                    (if (context is FreeWorkoutLogActivity) {
                        context.pushFragment(logWorkoutFragment,"LogWorkoutFragment")
                    } else {
                        (context as MainActivity).pushFragment(logWorkoutFragment,"LogWorkoutFragment")
                    })
                }
                itemView.setOnClickListener {
                    itemView.findViewById<Button>(R.id.action_button)?.callOnClick()
                }

                // Prefetches the exercise list at bind time with no callback. If the list is
                // empty, this shows the loading dialog and sends a request on every bind of this
                // row.
                loadWorkout(item, workout_block_id, workout_plan_id,context , null)
            }
            else if (item.is_completed == 1) {
                // Completed rows get a red button that opens CompletedWorkoutFragment for the
                // item, and a preview button that loads the workout and opens it in
                // StartWorkoutFragment.
                itemView.findViewById<Button>(R.id.action_button)?.setBackgroundTintList(ColorStateList.valueOf(
                    context.getColor(R.color.redButtonColor)));
                itemView.findViewById<Button>(R.id.action_button).text = "COMPLETED"
                itemView.findViewById<TextView>(R.id.date_text_view).text = "Previous Workout"
                itemView.findViewById<Button>(R.id.action_button)?.setOnClickListener {
                   val completedWorkoutFragment = CompletedWorkoutFragment.newInstance(item)

                    (if (context is FreeWorkoutLogActivity) {
                        context.pushFragment(completedWorkoutFragment,"CompletedWorkoutFragment")
                    } else {
                        (context as MainActivity).pushFragment(completedWorkoutFragment,"CompletedWorkoutFragment")
                    })
                }
                itemView.setOnClickListener {
                    itemView.findViewById<Button>(R.id.action_button)?.callOnClick()
                }
                itemView.findViewById<ImageButton>(R.id.preview_button).visibility = View.VISIBLE
                itemView.findViewById<ImageButton>(R.id.preview_button).setOnClickListener {
                    // The preview path goes through the same in-progress check and load as the
                    // start buttons, with todays left false.
                    StartWorkoutFragment.checkWorkoutInProgress(context as? Activity) {
                        loadWorkout(item, workout_block_id, workout_plan_id,context , object : OnWorkoutLoaded {
                            override fun onItemLoaded(item: Workout) {
                                val startWorkoutFragment = StartWorkoutFragment()
                                startWorkoutFragment.currentWorkout = item.copy()
                                startWorkoutFragment.currentWorkout?.has_previous_workouts_id =0
                                startWorkoutFragment.currentWorkout?.workout_block_id =workout_block_id
                                startWorkoutFragment.currentWorkout?.workout_plan_id =workout_plan_id
                                startWorkoutFragment.todays = false
                                startWorkoutFragment.lastWeek =lastWeek
                                startWorkoutFragment.lastWorkout =lastWorkout

                                (if (context is FreeWorkoutLogActivity) {
                                    context.pushFragment(startWorkoutFragment,"StartWorkoutFragment")
                                } else {
                                    (context as MainActivity).pushFragment(startWorkoutFragment,"StartWorkoutFragment")
                                })
                            }
                        })
                    }
                }
            }
            else if (item.is_current_workout == 1) {
                // Only the current workout's row sets todays = true on the fragment; every other
                // start path passes false.
                itemView.findViewById<TextView>(R.id.date_text_view).text = "Todays Workout"
                itemView.findViewById<Button>(R.id.action_button).text = "START TODAYS WORKOUT"
                itemView.findViewById<Button>(R.id.action_button)?.setBackgroundTintList(ColorStateList.valueOf(
                    context.getColor(R.color.colorAccent)));
                itemView.findViewById<Button>(R.id.action_button)?.setOnClickListener {
                    StartWorkoutFragment.checkWorkoutInProgress(context as? Activity) {
                        loadWorkout(item, workout_block_id, workout_plan_id,context , object : OnWorkoutLoaded {
                            override fun onItemLoaded(item: Workout) {
                                val startWorkoutFragment = StartWorkoutFragment()
                                startWorkoutFragment.currentWorkout = item.copy()
                                startWorkoutFragment.currentWorkout?.has_previous_workouts_id = 0
                                startWorkoutFragment.currentWorkout?.workout_block_id = workout_block_id
                                startWorkoutFragment.currentWorkout?.workout_plan_id =workout_plan_id
                                startWorkoutFragment.todays = true
                                startWorkoutFragment.lastWeek = lastWeek
                                startWorkoutFragment.lastWorkout = lastWorkout
                                (if (context is FreeWorkoutLogActivity) {
                                    context.pushFragment(startWorkoutFragment,"StartWorkoutFragment")
                                } else {
                                    (context as MainActivity).pushFragment(startWorkoutFragment,"StartWorkoutFragment")
                                })
                            }
                        })
                    }
                }
                itemView.setOnClickListener {
                    itemView.findViewById<Button>(R.id.action_button)?.callOnClick()
                }
                // Prefetch with no callback; the result is written into item, so the later tap can
                // reuse it.
                loadWorkout(item,workout_block_id, workout_plan_id, context,null)
            } else {
                // Workouts from the current week and additional workouts can be started even
                // though they are not today's workout.
                if(item.is_current_week == 1 || item.is_additional_workout ==1) {
                    itemView.findViewById<TextView>(R.id.date_text_view).text = "Following Workout"
                    itemView.findViewById<Button>(R.id.action_button).text = "START WORKOUT"
                    itemView.findViewById<Button>(R.id.action_button)?.setBackgroundTintList(ColorStateList.valueOf(
                        context.getColor(R.color.colorAccent)));
                    itemView.findViewById<Button>(R.id.action_button)?.setOnClickListener {
                        StartWorkoutFragment.checkWorkoutInProgress(context as? Activity) {
                            loadWorkout(item, workout_block_id, workout_plan_id,context, object : OnWorkoutLoaded {
                                override fun onItemLoaded(item: Workout) {
                                    val startWorkoutFragment = StartWorkoutFragment()
                                    startWorkoutFragment.currentWorkout = item.copy()
                                    startWorkoutFragment.currentWorkout?.has_previous_workouts_id =0
                                    startWorkoutFragment.currentWorkout?.workout_block_id =workout_block_id
                                    startWorkoutFragment.currentWorkout?.workout_plan_id =workout_plan_id
                                    startWorkoutFragment.todays = false
                                    startWorkoutFragment.lastWeek =lastWeek
                                    startWorkoutFragment.lastWorkout =lastWorkout
                                    (if (context is FreeWorkoutLogActivity) {
                                        context.pushFragment(startWorkoutFragment,"StartWorkoutFragment")
                                    } else {
                                        (context as MainActivity).pushFragment(startWorkoutFragment,"StartWorkoutFragment")
                                    })
                                }
                            })
                        }
                    }
                    itemView.setOnClickListener {
                        itemView.findViewById<Button>(R.id.action_button)?.callOnClick()
                    }
                    // Only additional workouts get a long-press, and it hands the item to
                    // deleteWorkoutListener and consumes the event by returning true.
                    if(item.is_additional_workout ==1){
                        itemView.setOnLongClickListener {
                            deleteWorkoutListener?.onItemLoaded(item)
                            true
                        }
                    }
                }
                else{
                    // Every other workout is locked: it shows the overlay, and both the button and
                    // row listeners are cleared so taps do nothing.
                    itemView.findViewById<ConstraintLayout>(R.id.lock_view).visibility = View.VISIBLE
                    // The label depends on whether the row directly follows the current workout,
                    // as worked out in onBindViewHolder.
                    if(tomorrows ==true){
                        itemView.findViewById<TextView>(R.id.date_text_view).text = "Tomorrows Workout"
                    } else{
                        itemView.findViewById<TextView>(R.id.date_text_view).text = "Following Workout"
                    }
                    itemView.findViewById<Button>(R.id.action_button).text = "PLEASE COMPLETE PREVIOUS"
                    itemView.findViewById<Button>(R.id.action_button)?.setOnClickListener(null)
                    itemView.setOnClickListener(null)
                   itemView.findViewById<Button>(R.id.action_button)?.setBackgroundTintList(ColorStateList.valueOf(
                       context.getColor(R.color.colorAccent)));

                    // An access type of 3 hides the preview. Any other value shows a preview that
                    // opens the workout with viewOnly = true and does not go through
                    // checkWorkoutInProgress.
                    var karateGoAccessType = DataManager.getInstance().getWorkoutLogAccess(context)
                    if(karateGoAccessType != 3){
                        itemView.findViewById<ImageButton>(R.id.preview_button).visibility = View.VISIBLE
                        itemView.findViewById<ImageButton>(R.id.preview_button).setOnClickListener {
                            loadWorkout(item, workout_block_id, workout_plan_id,context , object : OnWorkoutLoaded {
                                override fun onItemLoaded(item: Workout) {
                                    val startWorkoutFragment = StartWorkoutFragment()
                                    startWorkoutFragment.currentWorkout = item.copy()
                                    startWorkoutFragment.currentWorkout?.has_previous_workouts_id =0
                                    startWorkoutFragment.currentWorkout?.workout_block_id =workout_block_id
                                    startWorkoutFragment.currentWorkout?.workout_plan_id =workout_plan_id
                                    startWorkoutFragment.todays = false
                                    startWorkoutFragment.lastWeek =lastWeek
                                    startWorkoutFragment.lastWorkout =lastWorkout
                                    startWorkoutFragment.viewOnly = true


                                    (if (context is FreeWorkoutLogActivity) {
                                        context.pushFragment(startWorkoutFragment,"StartWorkoutFragment")
                                    } else {
                                        (context as MainActivity).pushFragment(startWorkoutFragment,"StartWorkoutFragment")
                                    })
                                }
                            })
                        }
                    }
                }
            }
        }

        /**
         * Goes to the network only when exercise_list is null or empty; otherwise the callback
         * runs at once with the same object. A null callback turns the call into a prefetch.
         */
        fun loadWorkout(workout: Workout, workout_block_id: Int?,workout_plan_id: Int?,context: Context, callback: OnWorkoutLoaded?) {
            if (workout.exercise_list.isNullOrEmpty()) {
                var postId = workout.postId
                // A workout that was logged before, with a positive user_logged_workout_id, is
                // fetched by that logged id instead of postId; for example,
                // has_previous_workouts_id = 1 with user_logged_workout_id = 57 requests 57.
                if(workout.has_previous_workouts_id ==1 && workout.user_logged_workout_id !=null && workout.user_logged_workout_id!! >0){
                    postId = workout.user_logged_workout_id
                }
                // The dialog is shown before the request and hidden in both onResponse and
                // onFailure.
                val loadingDialog = CircleLoadingDialog(context)

                loadingDialog.show()

                // postId!! throws a NullPointerException when both postId and the substitute id
                // are null.
                ApiClient.getWorkout(postId!!, workout_block_id,workout_plan_id,context, object : ApiClient.ApiRequestCallback {
                    override fun onResponse(response: ApiResponse?) {
                        Log.d("API", response?.data.toString())
                        loadingDialog.hide()

                        // Only a non-empty JSON array is used. Any other response hides the dialog
                        // without calling the callback, so the tap that started the load ends with
                        // no navigation.
                        if (response?.data is JsonArray && response.data.asJsonArray.size() > 0) {
                            var gson = Gson()
                            // Only the first element of the array is parsed into a Workout.
                            val item = gson.fromJson(response.data.asJsonArray.first(), Workout::class.java)
                            // Writes the superset flag and the lists into the passed-in workout,
                            // which is the adapter's list item, so later loads of the same row
                            // skip the network.
                            workout.set_superset(item.is_superset())
                            workout.exercise_list = item.exercise_list
                            workout.exercise_list?.forEach { groupList ->
                                groupList.forEach { exercise ->
                                    exercise.splitCode()
                                    // When splitCode leaves no code, a code is built from the
                                    // group's letter and the exercise's 1-based position; for
                                    // example, the second exercise of the third group becomes
                                    // "C2". indexOf matches by equality, so equal groups or
                                    // exercises get the first match's index, and a 27th group
                                    // would index past "Z" and throw.
                                    if(exercise.code.isNullOrEmpty()){
                                        exercise.code = "${ "ABCDEFGHIJKLMNOPQRSTUVWXYZ"[workout.exercise_list?.indexOf(groupList) ?: 0]}${(groupList.indexOf(exercise) + 1)}"
                                    }
                                }
                            }
                            // home_workout gets the same fallback coding, with letters counted
                            // within home_workout itself.
                            workout.home_workout = item.home_workout
                            workout.home_workout?.forEach { groupList ->
                                groupList.forEach { exercise ->
                                    exercise.splitCode()
                                    if(exercise.code.isNullOrEmpty()){
                                        exercise.code = "${ "ABCDEFGHIJKLMNOPQRSTUVWXYZ"[workout.home_workout?.indexOf(groupList) ?: 0]}${(groupList.indexOf(exercise) + 1)}"
                                    }
                                }
                            }
                            callback?.onItemLoaded(workout)
                        }
                    }

                    // On failure the dialog is hidden and the message is logged, and the callback
                    // is never called.
                    override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                        // Handle API request failure
                        loadingDialog.hide()
                        Log.e("API", message?:"")
                    }
                })
            } else {
                callback?.onItemLoaded(workout)
            }
        }
        /**
         * Serves both as the completion callback of loadWorkout and as the adapter's long-press
         * delete listener.
         */
        interface OnWorkoutLoaded {
            fun onItemLoaded(item: Workout)
        }
    }
}
