/*
 * Shows a list of workouts in which tapping a row toggles one shared selection, and a view button
 * opens the workout read-only. onBindViewHolder marks a row as selected when its postId matches
 * selectedWorkout, and only then calls bind, which reads that flag to show or hide the selection
 * group. When the view button is tapped, loadWorkout fetches the exercises from the API if the
 * workout has none yet. It then hands the filled workout to a callback, which pushes a
 * StartWorkoutFragment onto the MainActivity.
 */
package com.dranelia.method.fragments.memberWorkoutLog

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.workoutLog.StartWorkoutFragment
import com.dranelia.method.fragments.workoutLog.WorkoutRecyclerAdapter
import com.dranelia.method.model.Workout
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.views.CircleLoadingDialog
import com.google.gson.Gson
import kotlinx.android.synthetic.main.item_exercise_select.view.*

class WorkoutSelectionRecyclerAdapter(var items: ArrayList<Workout>, var context: Context): RecyclerView.Adapter<WorkoutSelectionRecyclerAdapter.WorkoutSelectionViewHolder>() {
    // Changes the list in place, so the ArrayList the adapter was built with changes too; a null
    // list leaves it empty.
    fun updateItems(newList: List<Workout>?) {
        items.clear()

        items.addAll(newList ?: listOf())

        notifyDataSetChanged()
    }

    class WorkoutSelectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Workout, context: Context) {
            // Rewrites "http:" to "https:" in the image URL before ApiClient.getUrlWithHeaders
            // builds the request that Glide loads and centre-crops.
            Glide.with(context).load(ApiClient.getUrlWithHeaders(item.post_image?.replace("http:", "https:"))).centerCrop().into(itemView.preview_image)

            itemView.title_text_view.text = item.title
            // Joins the tag names with " | ", so the tags Legs and Core give "Legs | Core"; null
            // tags give empty text.
            var categoryText = ""
            item.tag_name?.forEach {
                if (categoryText.isNotEmpty()) {
                    categoryText += " | "
                }
                categoryText += it.name
            }
            itemView.categories_text_view.text = categoryText
            // Works only because onBindViewHolder sets isSelected before it calls bind.
            if (itemView.isSelected) {
                itemView.selection_group.visibility = View.VISIBLE
            } else {
                itemView.selection_group.visibility = View.GONE
            }
            itemView.view_workout.visibility = View.VISIBLE
            itemView.view_workout.setOnClickListener {
                // The context must be a MainActivity, because the callback casts it to push the
                // fragment.
                loadWorkout(item, context, object : WorkoutRecyclerAdapter.WorkoutViewHolder.OnWorkoutLoaded {
                    override fun onItemLoaded(item: Workout) {
                        val fragment = StartWorkoutFragment().apply {
                            currentWorkout = item
                            viewOnly = true
                        }
                        (context as MainActivity).pushFragment(fragment, "StartWorkoutFragment")
                    }
                })
            }
        }

        /**
         * Calls callback at once when exercises are already present; otherwise it requests them
         * and fills them into the given workout object first.
         */
        fun loadWorkout(workout: Workout, context: Context, callback: WorkoutRecyclerAdapter.WorkoutViewHolder.OnWorkoutLoaded?) {
            if (workout.exercise_list.isNullOrEmpty()) {
                var postId = workout.postId
                // Fetches the user's logged copy instead of the post when has_previous_workouts_id
                // is 1 and the logged id is positive.
                if (workout.has_previous_workouts_id == 1 && workout.user_logged_workout_id != null) {
                    if (workout.user_logged_workout_id!! > 0) {
                        postId = workout.user_logged_workout_id
                    }
                }
                // The dialog stays up during the request and is hidden on both success and
                // failure.
                val loadingDialog = CircleLoadingDialog(context)
                loadingDialog.show()
                ApiClient.getWorkout(postId!!, null, null, context, object : ApiClient.ApiRequestCallback {
                    override fun onResponse(response: ApiResponse?) {
                        Log.d("API", response?.data.toString())
                        loadingDialog.hide()
                        if (response != null) {
                            // Uses only the first element of the response's data array, and copies
                            // its exercise fields into the existing workout.
                            val loadedWorkout = Gson().fromJson(response.data.asJsonArray.first(), Workout::class.java)
                            workout.is_superset = loadedWorkout.is_superset
                            workout.exercise_list = loadedWorkout.exercise_list
                            // Exercises without a code get the group letter followed by their position
                            workout.exercise_list?.forEach { list ->
                                list.forEach { exercise ->
                                    exercise.splitCode()
                                    if (exercise.code.isNullOrEmpty()) {
                                        // For example, the third exercise in the second group gets
                                        // the code "B3".
                                        exercise.code = "" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ"[workout.exercise_list?.indexOf(list) ?: 0] + (list.indexOf(exercise) + 1)
                                    }
                                }
                            }
                            workout.home_workout = loadedWorkout.home_workout
                            workout.home_workout?.forEach { list ->
                                list.forEach { exercise ->
                                    exercise.splitCode()
                                    if (exercise.code.isNullOrEmpty()) {
                                        exercise.code = "" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ"[workout.home_workout?.indexOf(list) ?: 0] + (list.indexOf(exercise) + 1)
                                    }
                                }
                            }
                            // The callback runs only for a non-null response; on failure only a
                            // log line is written.
                            callback?.onItemLoaded(workout)
                        }
                    }

                    override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                        loadingDialog.hide()
                        Log.e("API", message ?: "")
                    }
                })
            } else {
                callback?.onItemLoaded(workout)
            }
        }
    }

    // Holds the one selected workout for the whole list, matched to rows by postId.
    var selectedWorkout: Workout? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkoutSelectionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_exercise_select, parent, false
        )
        return WorkoutSelectionViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: WorkoutSelectionViewHolder, position: Int) {
        val item = items.get(position)
        holder.itemView.isSelected = (item.postId == selectedWorkout?.postId)
        holder.bind(item, context)

        holder.itemView.setOnClickListener {
            // Tapping the selected row clears the selection, and tapping any other row moves the
            // selection to it. The full refresh then redraws every row, so the previous row loses
            // its highlight.
            selectedWorkout = if (holder.itemView.isSelected) {
                null
            } else {
                item
            }
            notifyDataSetChanged()
        }
    }
}
