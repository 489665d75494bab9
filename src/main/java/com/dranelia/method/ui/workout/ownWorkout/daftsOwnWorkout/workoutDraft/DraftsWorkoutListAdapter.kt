/*
 * Shows saved workout drafts in a RecyclerView, each row with the draft's name, its cover image
 * and a button. Tapping the button posts a dismissView result to the controller's parent fragment
 * manager and dismisses the controller. It then clears the in-progress setup preferences and shows
 * CreateOwnProgramFirstStepFragment with the tapped row's position as an argument. submitList,
 * removeItem and getData all work on the one ArrayList the adapter holds, so a caller holding that
 * list sees the same changes.
 */
package com.dranelia.method.ui.workout.ownWorkout.daftsOwnWorkout.workoutDraft

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.image.GlideUtil
import com.dranelia.method.api.ApiClient
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.OwnWorkoutDraft
import com.dranelia.method.ui.workout.ownWorkout.CreateOwnProgramFirstStepFragment
import com.google.android.material.button.MaterialButton
import java.util.ArrayList

class DraftsWorkoutListAdapter(
    private var workoutList: ArrayList<OwnWorkoutDraft> = arrayListOf(),
    private val controller: DraftsOwnProgramFragment
) :
    RecyclerView.Adapter<DraftsWorkoutListAdapter.ViewHolderPost>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderPost {
        return ViewHolderPost(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_workout_plan, parent, false)
        )
    }

    /**
     * Every position gets its own view type, so a holder is never reused for a different position
     * and each row is inflated separately.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: ViewHolderPost, position: Int) {
        // The holder's current position is used in place of the position argument, and binding is
        // skipped when it falls outside the list.
        val pos = holder.absoluteAdapterPosition
        if (pos in workoutList.indices) {
            holder.bind(workoutList[pos])
        }
    }

    override fun getItemCount(): Int {
        return workoutList.size
    }

    /**
     * The caller's list is kept as is, not copied, and every row is redrawn.
     */
    fun submitList(list: ArrayList<OwnWorkoutDraft>) {
        workoutList = list
        notifyDataSetChanged()
    }

    /**
     * Out-of-range positions are ignored, and removal is followed by notifyItemRemoved so the item
     * count and the shown rows stay in step.
     */
    fun removeItem(pos: Int) {
        if (pos in workoutList.indices) {
            try {
                workoutList.removeAt(pos)
                notifyItemRemoved(pos)
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
        }
    }

    /**
     * Returns the live list the adapter draws from, so changes to it affect the adapter.
     */
    fun getData(): ArrayList<OwnWorkoutDraft> {
        return workoutList
    }

    inner class ViewHolderPost(
        itemView: View
    ) :
        RecyclerView.ViewHolder(itemView) {
        private val image = itemView.findViewById<ImageView>(R.id.image_view)
        private val title = itemView.findViewById<TextView>(R.id.title_text_view)
        private val gotoProgram = itemView.findViewById<MaterialButton>(R.id.view_button)

        fun bind(itemArray: OwnWorkoutDraft) {
            title.text = itemArray.programName
            // Every "http:" in the cover address is replaced with "https:" before the image is
            // loaded through GlideUtil.
            itemArray.coverUri?.replace("http:", "https:").also { url ->
                GlideUtil.load(
                    url = ApiClient.getUrlWithHeaders(url),
                    imageView = image,
                    placeholder = R.drawable.placeholder_photo_rectangle_corner_5dp
                )
            }
            gotoProgram.text = "View Program"
            // The position is read when the button is tapped, not when the row was bound, so it
            // reflects any removals made since the last bind.
            gotoProgram.setOnClickListener {
                dismissOwnWorkoutFragment()
                dellSetupOwnWorkoutFromPreferences()
                gotoOwnWorkoutFragment(absoluteAdapterPosition)
            }
        }
    }

    private fun gotoOwnWorkoutFragment(adapterPosition: Int) {
        (controller.activity as? MainActivity)?.also { mainActivity ->
            CreateOwnProgramFirstStepFragment().also {

                it.arguments = Bundle().apply {
                    putBoolean("draftKey", true)
                    putInt("adapterPosition", adapterPosition)
                }

                it.show(mainActivity.supportFragmentManager, "ownWorkoutFragment")
            }

        }
    }

    private fun dismissOwnWorkoutFragment() {
        fragmentResult("OwnWorkoutProvider", "dismissView", true)
        controller.dismiss()
    }

    /**
     * A listener registered for requestKey on the parent manager receives a bundle holding the
     * single Boolean under bundleKey.
     */
    private fun fragmentResult(requestKey: String, bundleKey: String, info: Boolean) {
        controller.parentFragmentManager.setFragmentResult(
            requestKey,
            bundleOf(bundleKey to info)
        )
    }

    /**
     * Only the in-progress setup store is cleared; the separate draft store read by the view model
     * is not touched. If the controller has no context, nothing is removed.
     */
    private fun dellSetupOwnWorkoutFromPreferences() {
        controller.context?.also {
            val sharedPreferences =
                it.getSharedPreferences("SHARED_SetupOwnWorkoutProvider", Context.MODE_PRIVATE)

            with(sharedPreferences.edit()) {
                remove("weeks")
                remove("titleOfOwnWorkout")
                remove("overview")
                remove("coverUri")
                remove("coverUriUri")
                remove("adapterPosition")
                remove("selectNumberOfWeeks")
                remove("lastSelectedTab")
                remove("isThisFromDraftStart")
                remove("isThisEditStart")
                remove("workout_plan_id")
                // apply commits the removals in memory at once and writes them to disk in the
                // background.
                apply()
            }
        }
    }
}
