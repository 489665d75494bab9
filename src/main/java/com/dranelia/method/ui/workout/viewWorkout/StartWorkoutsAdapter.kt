/*
 * Shows a workout's exercises in a RecyclerView, one row each with code, name, sets, rest,
 * optional HTML notes and a video button. updateItems replaces the adapter's own list and redraws
 * every row. onBindViewHolder compares each name's first character before the dot with its
 * neighbours' to decide the connector lines, then passes them and the fragment to the holder's
 * bind. Tapping the video icon starts PlayerActivity through the fragment's context, with the URL
 * switched to https.
 */
package com.dranelia.method.ui.workout.viewWorkout

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.Exercise
import com.dranelia.method.utils.player.PlayerActivity

class StartWorkoutsAdapter(private var controller: StartWorkoutFragment) :
    RecyclerView.Adapter<StartWorkoutsAdapter.PlanWorkoutViewHolder>() {
    private val exerciseItem: ArrayList<Exercise>

    init {
        exerciseItem = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanWorkoutViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val taskView = inflater.inflate(R.layout.item_start_workout, parent, false)
        return PlanWorkoutViewHolder(taskView)
    }

    /**
     * Entries are copied into the adapter's own list, so later changes to the passed list do not
     * show until this is called again.
     */
    fun updateItems(exercisesData: ArrayList<Exercise>) {
        exerciseItem.clear()
        exerciseItem.addAll(exercisesData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PlanWorkoutViewHolder, position: Int) {
        // If the holder has no adapter position (-1), getOrNull returns null and the row is not
        // bound.
        val pos = holder.bindingAdapterPosition
        val item: Exercise = exerciseItem.getOrNull(pos) ?: return
        val topLine: Boolean
        val bottomLine: Boolean
        // Neighbouring exercises whose names start with the same character before the dot are linked
        val initial = item.exerciseName?.substringBefore(".")?.firstOrNull()
        val initialBefore = exerciseItem.getOrNull(pos - 1)
            ?.exerciseName?.substringBefore(".")?.firstOrNull()
        val initialAfter = exerciseItem.getOrNull(pos + 1)
            ?.exerciseName?.substringBefore(".")?.firstOrNull()
        // The pos > 0 check keeps the first row from matching a missing neighbour when its own
        // name is null.
        topLine = pos > 0 && initial == initialBefore
        // The same guard for the last row, which has no next neighbour.
        bottomLine = pos < itemCount - 1 && initial == initialAfter

        holder.bind(
            item,
            topLine,
            bottomLine,
            controller
        )
    }

    override fun getItemCount(): Int {
        return exerciseItem.size
    }


    class PlanWorkoutViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val exerciseTextView: TextView
        val exerciseCode: TextView
        val topView: FrameLayout
        val bottomView: FrameLayout
        val setsTextView: TextView
        val restTextView: TextView
        val notesTextView : TextView
        val imgVideo:ImageView
        /**
         * Nullable because the divider is looked up with a nullable type, and every use goes
         * through ?.
         */
        val bottomDivider: View?



        init {
            exerciseTextView = itemView.findViewById(R.id.exercise_title)
            exerciseCode = itemView.findViewById(R.id.code_text_view)
            topView = itemView.findViewById(R.id.top_line_view)
            bottomView = itemView.findViewById(R.id.bottom_line_view)
            setsTextView = itemView.findViewById(R.id.sets_text)
            restTextView = itemView.findViewById(R.id.rest_text)
            notesTextView = itemView.findViewById(R.id.notes_workout)
            imgVideo = itemView.findViewById(R.id.img_video)
            bottomDivider = itemView.findViewById<View?>(R.id.bottom_divider)
        }

        fun bind(
            item: Exercise?,
            topLine: Boolean,
            bottomLine: Boolean,
            controller :StartWorkoutFragment
        ) {

            val videoUrl = item?.videoInfo?.url

            // Both branches set visibility because recycled holders keep the state of the row they
            // showed before.
            if(!videoUrl.isNullOrEmpty()){
                imgVideo.visibility = View.VISIBLE
                imgVideo.setOnClickListener {
                    var intent = Intent(controller.context, PlayerActivity::class.java)
                    intent.putExtra("VideoURL", item!!.videoInfo!!.url!!.replace("http://", "https://"))
                    controller.context?.startActivity(intent)
                }
            }else{
                imgVideo.visibility = View.GONE
            }


            // With no dot, substringAfter returns the whole name; "A1.Squat" becomes "Squat".
            val formattedExerciseName = item?.exerciseName.orEmpty().substringAfter(".")
            exerciseCode.text = item?.code.orEmpty()
            exerciseTextView.text = formattedExerciseName
            setsTextView.text = item?.totalSetString
            restTextView.text = item?.restTimeString


            val notes = item?.exerciseNotes
            // Notes are parsed as HTML. Otherwise they are cleared and hidden so a recycled row
            // shows no old notes.
            if (!notes.isNullOrEmpty()) {
                notesTextView.setHtmlContent(item!!.exerciseNotes)
                notesTextView.visibility=View.VISIBLE
            } else {
                notesTextView.text = ""
                notesTextView.visibility=View.GONE
            }

            // Alpha 0 hides the connector while it still takes up its space in the layout.
            if(topLine){
                topView.alpha = 1f
            }else{
                topView.alpha = 0f
            }

            // The divider appears only when this row is not linked to the next one.
            if(bottomLine){
                bottomView.alpha = 1f
                bottomDivider?.visibility = View.GONE
            }else{
                bottomView.alpha = 0f
                bottomDivider?.visibility = View.VISIBLE
            }


        }


    }

}
