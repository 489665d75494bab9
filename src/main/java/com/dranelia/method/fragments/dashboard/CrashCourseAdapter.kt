/*
 * Shows a fixed four-row checklist of crash course steps and routes taps on each row. Both binding
 * and clicks match the adapter position against each CrashCourseStep's position to decide which
 * step a row stands for. CourseStepViewHolder.bind reads that step's completion flag from the
 * DataManager singleton. A click posts a NotificationCenter message naming a dashboard section, or
 * for the last step opens an external page and marks the step complete.
 */
package com.dranelia.method.fragments.dashboard

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.CrashCourseStep
import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.retrofit.NotificationCenter

class CrashCourseAdapter(var context: Context) : RecyclerView.Adapter<CrashCourseAdapter.CourseStepViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseStepViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_crash_step, parent, false)
        return CourseStepViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CourseStepViewHolder, position: Int) {
        holder.bind(position, context)
        // A new listener replaces the old one on every bind, so a recycled row always acts for the
        // position it was last bound to.
        holder.itemView.setOnClickListener {
            if (position == CrashCourseStep.watchIntroduction.position) {
                // Only the notification name is sent; navigation is left to whatever observes it,
                // and this branch does not mark the step complete.
                NotificationCenter.defaultCenter()?.postNotification("openDashboardLearn")
            } else if (position == CrashCourseStep.selectProgram.position) {
                NotificationCenter.defaultCenter()?.postNotification("openDashboardWorkouts")
            } else if (position == CrashCourseStep.setMacros.position) {
                NotificationCenter.defaultCenter()?.postNotification("openDashboardDiet")
            } else if (position == CrashCourseStep.checkFb.position) {
                // This is the only branch that records completion, and it does so after
                // startActivity returns; if no app handles the VIEW intent, startActivity throws
                // and the step stays incomplete.
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse("https://www.facebook.com/groups/000000000000000")
                context.startActivity(intent)
                DataManager.getInstance().setCrashCourseStepComplete(CrashCourseStep.checkFb, context)
            }
        }
    }

    /**
     * The count is fixed at 4; a position that matches no step's position would bind nothing and
     * do nothing when tapped.
     */
    override fun getItemCount() = 4

    class CourseStepViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both visibility states are set on every bind because a recycled view keeps the label
         * state of the step it showed before; GONE also frees the label's space.
         */
        fun bind(position: Int, context: Context) {
            if (position == CrashCourseStep.watchIntroduction.position) {
                itemView.findViewById<TextView>(R.id.step_title).text = "Watch Crash Course"
                if (DataManager.getInstance().getCrashCourseStepComplete(CrashCourseStep.watchIntroduction, context)) {
                    itemView.findViewById<TextView>(R.id.step_complete_title).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.step_complete_title).visibility = View.GONE
                }
            } else if (position == CrashCourseStep.selectProgram.position) {
                itemView.findViewById<TextView>(R.id.step_title).text = "Pick Your Program"
                if (DataManager.getInstance().getCrashCourseStepComplete(CrashCourseStep.selectProgram, context)) {
                    itemView.findViewById<TextView>(R.id.step_complete_title).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.step_complete_title).visibility = View.GONE
                }
            } else if (position == CrashCourseStep.setMacros.position) {
                itemView.findViewById<TextView>(R.id.step_title).text = "Set Up Your Nutrition"
                if (DataManager.getInstance().getCrashCourseStepComplete(CrashCourseStep.setMacros, context)) {
                    itemView.findViewById<TextView>(R.id.step_complete_title).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.step_complete_title).visibility = View.GONE
                }
            } else if (position == CrashCourseStep.checkFb.position) {
                itemView.findViewById<TextView>(R.id.step_title).text = "Join the FB Group"
                if (DataManager.getInstance().getCrashCourseStepComplete(CrashCourseStep.checkFb, context)) {
                    itemView.findViewById<TextView>(R.id.step_complete_title).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.step_complete_title).visibility = View.GONE
                }
            }
        }
    }
}
