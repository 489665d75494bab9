/*
 * Lists exercise drafts in a RecyclerView, with each row showing the draft's name and a cover
 * image loaded through Glide. Each row's button opens DraftsExerciseOverviewFragment as a dialog,
 * passing along the row's position. It then dismisses the controller fragment. The list given to
 * the constructor is the adapter's only data, and no code here replaces or changes it.
 */
package com.dranelia.method.ui.workout.ownWorkout.daftsOwnWorkout.exerciseDraft

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valterel.nutrition_planner.utils.NPApiClient
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.model.OwnExerciseDraft
import com.google.android.material.button.MaterialButton

class DraftsExerciseListAdapter(private var workoutList: ArrayList<OwnExerciseDraft> = arrayListOf(),
                                private val controller: DraftsOwnExerciseFragment
) : RecyclerView.Adapter<DraftsExerciseListAdapter.ViewHolderPost>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DraftsExerciseListAdapter.ViewHolderPost {
        return ViewHolderPost(
            LayoutInflater.from(parent.context).inflate(R.layout.item_workout_plan, parent, false))
    }

    override fun onBindViewHolder(holder: DraftsExerciseListAdapter.ViewHolderPost, position: Int) = holder.bind(workoutList[position])

    override fun getItemCount(): Int = workoutList.size

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses one
     * row's holder for another position.
     */
    override fun getItemViewType(position: Int): Int = position

    inner class ViewHolderPost(itemView: View) : RecyclerView.ViewHolder(itemView){
        private val image_view: ImageView = itemView.findViewById(R.id.image_view)
        private val title_text_view: TextView = itemView.findViewById(R.id.title_text_view)
        private val view_button: MaterialButton = itemView.findViewById(R.id.view_button)

        @SuppressLint("SetTextI18n")
        fun bind(itemArray: OwnExerciseDraft?){
            title_text_view.text = itemArray?.workoutName

            // The image loads only when NPApiClient.context is set; otherwise this step is
            // skipped.
            NPApiClient.context?.let { Glide
                .with(it)
                .load(ApiClient.getUrlWithHeaders(itemArray?.coverUri?.replace("http:", "https:")))
                .centerCrop()
                .into(image_view)
            }

            view_button.text = "View Program"
            view_button.setOnClickListener {
                val newFragment = DraftsExerciseOverviewFragment()
                val bundle = Bundle()
                // The position is read when the button is clicked, not when the row is bound;
                // RecyclerView reports -1 if the row is no longer in the adapter.
                bundle.putInt("adapterPosition", adapterPosition)
                newFragment.arguments = bundle

                // The dialog is shown only when the context is an AppCompatActivity; if it is not,
                // nothing opens.
                val activity = NPApiClient.context as? AppCompatActivity
                if (activity != null) {
                    val fm = activity.supportFragmentManager
                    if (fm != null) {
                        newFragment.show(fm, "bottomNumberPickerFragment")
                    }
                }

                // The controller is dismissed in either case, after the dialog has been shown.
                controller.dismiss()
            }
        }

    }
}
