/*
 * Shows workout plans as cards in a RecyclerView, each with a cover image loaded through Glide
 * from a URL built by ApiClient. The adapter keeps one mutable list, which updateItems replaces in
 * place, and onBindViewHolder hands each plan plus the adapter's context to PlanViewHolder.bind.
 * Bind picks one of three states: unlocked plans open PlanOverviewFragment, plans with a positive
 * unlock_points show a points goal and ignore taps, and other locked plans open UpgradeFragment.
 * Every navigation goes through pushFragment on the context, which must be a
 * FreeWorkoutLogActivity or a MainActivity.
 */
package com.dranelia.method.views

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.AlertFragment
import com.dranelia.method.fragments.UpgradeFragment
import com.dranelia.method.fragments.workoutLog.PlanOverviewFragment
import com.dranelia.method.model.WorkoutPlan
import com.dranelia.method.retrofit.ApiClient

import java.text.DecimalFormat

/**
 * The constructor's list is kept by reference, so updateItems clears and refills the caller's own
 * ArrayList object.
 */
class PlanRecyclerAdapter(private var items: ArrayList<WorkoutPlan>, var context: Context) : RecyclerView.Adapter<PlanRecyclerAdapter.PlanViewHolder>() {

    fun updateItems(newList: List<WorkoutPlan>) {
        items.clear()
        items.addAll(newList)
        // A full refresh is used because the whole list is swapped at once, with no per-item
        // change events.
        notifyDataSetChanged()
    }

    class PlanViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val previewImageView = view.findViewById<ImageView>(R.id.preview_image)
        private val actionTextView = view.findViewById<TextView>(R.id.action_text)
        private val lockView = view.findViewById<ConstraintLayout>(R.id.lock_view)

        /**
         * Rows are reused across plans, so each branch sets or clears the click listener on
         * itemView itself rather than relying on the earlier state of the row.
         */
        fun bind(item: WorkoutPlan, context: Context) {

            Glide.with(context)
                    .load(ApiClient.getUrlWithHeaders(item.cover))
                    .centerCrop()
                    .into(previewImageView)

            // Plans without a title are treated as unlocked
            if ((item.is_unlocked != null && item.is_unlocked == 1) || (item.planTitle.isNullOrEmpty())) {
                // An is_unlocked of 1 unlocks a plan even when it has a title; a null or any other
                // value sends the plan to the locked branch unless its title is null or empty.
                actionTextView.setText(context.getText(R.string.view_workout))
                lockView.visibility = View.GONE
                itemView.setOnClickListener {
                    val fragment = PlanOverviewFragment()
                    fragment.currentPlan = item
                    // The type check runs when the row is tapped, and any context that is not a
                    // FreeWorkoutLogActivity is cast to MainActivity, so a different Context type
                    // would throw ClassCastException here.
                    if (context is FreeWorkoutLogActivity) {
                        context.pushFragment(fragment, "PlanOverviewFragment")
                    } else {
                        (context as MainActivity).pushFragment(fragment, "PlanOverviewFragment")
                    }
                }
                itemView.findViewById<ImageButton>(R.id.info_button).visibility = View.GONE
            } else {
                // A null unlock_points counts as 0, so only plans needing a positive number of
                // points take this path; for example 12500 is grouped by the formatter and shown
                // as "Gain 12,500 points to unlock".
                if ((item.unlock_points ?: 0) > 0) {
                    val formatter = DecimalFormat("#,###,###")
                    val formattedPoints = formatter.format(item.unlock_points ?: 3000)
                    itemView.findViewById<TextView>(R.id.lock_text).setText("Gain $formattedPoints points to unlock")
                    actionTextView.visibility = View.GONE
                    // Clearing the listener keeps a reused row from still opening a screen set up
                    // for an earlier plan.
                    itemView.setOnClickListener(null)
                } else {
                    actionTextView.setText(context.getText(R.string.unlock_workout))
                    actionTextView.visibility = View.VISIBLE
                    itemView.setOnClickListener {
                        val fragment = UpgradeFragment()
                        if (context is FreeWorkoutLogActivity) {
                            // The extra true argument is passed only on the FreeWorkoutLogActivity
                            // path.
                            context.pushFragment(fragment, "UpgradeFragment", true)
                        } else {
                            (context as MainActivity).pushFragment(fragment, "UpgradeFragment") }
                    }
                    if (item.planTitle != null) {
                        // The title may contain HTML markup, which fromHtml turns into plain text
                        // before upper-casing, so "<b>Core</b>" becomes "CORE" with "IS LOCKED" on
                        // a second line.
                        val planTitle = Html.fromHtml(item.planTitle!!)
                        itemView.findViewById<TextView>(R.id.lock_text).setText("${planTitle.toString().toUpperCase()}\nIS LOCKED")
                    }
                }
                lockView.visibility = View.VISIBLE

                // The info button is shown only for locked plans with non-empty content, which
                // AlertFragment displays under the tag "Tutorial".
                if (item.content.isNullOrEmpty()) {
                    itemView.findViewById<ImageButton>(R.id.info_button).visibility = View.GONE
                } else {
                    itemView.findViewById<ImageButton>(R.id.info_button).visibility = View.VISIBLE
                    itemView.findViewById<ImageButton>(R.id.info_button).setOnClickListener {
                        val fragment = AlertFragment.newInstance(item.content, null)
                        if (context is FreeWorkoutLogActivity) {
                            context.pushFragment(fragment, "Tutorial")
                        } else {
                            (context as MainActivity).pushFragment(fragment, "Tutorial")
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_plan, parent, false)
        return PlanViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, context)
    }
}
