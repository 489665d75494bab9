/*
 * Builds an expandable outline of a workout plan's split from currentPlan, which is read once in
 * onCreateView, so it must be set before the view is created. An optional Introduction group holds
 * the split's description text. It is followed by one group per workout, whose children are that
 * workout's training splits. The first group starts expanded.
 */
package com.dranelia.method.fragments.workoutLog

import android.os.Bundle
import android.text.Html
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.model.WorkoutPlan
import com.dranelia.method.views.ExpandableAdapter
import com.dranelia.method.views.ExpandableGroup
import com.dranelia.method.views.ExpandableItem
import com.dranelia.method.views.HeaderView

class PlanSplitOverviewFragment : Fragment() {
    /**
     * When this is null, the title is left as the layout has it and the list stays empty.
     */
    var currentPlan: WorkoutPlan ?= null
    lateinit var fragmentView : View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentView = inflater.inflate(R.layout.fragment_plan_split_overview, container, false)
        fragmentView.findViewById<HeaderView?>(R.id.header_view)?.setBackButtonVisible(true)
        retainInstance = true

        currentPlan?.planTitle?.let {
            // The title can carry HTML markup, so it is rendered as styled text.
            fragmentView.findViewById<TextView?>(R.id.plan_title_text)?.text = Html.fromHtml(currentPlan?.planTitle)
        }

        val content = ArrayList<ExpandableGroup>()

        if(!currentPlan?.workout_split?.content.isNullOrEmpty()) {
            val desc = currentPlan?.workout_split?.content ?: ""
            // Removes the heading tag, every other occurrence of the word Introduction and all
            // newlines, since the group header already shows that word; for example
            // "<h3>Introduction</h3><p>Hi</p>" becomes "<p>Hi</p>".
            val cleanedDesc = desc.replace("<h3>Introduction</h3>","").replace("Introduction","").replace("\n","")
            content.add(ExpandableGroup("Introduction", listOf(ExpandableItem(cleanedDesc, null))))
        }

        currentPlan?.workout_split?.exercise_list?.let { list ->
            for(workout in list) {
                val subList = ArrayList<ExpandableItem>()
                workout.training_splits?.let {
                    for(s in it) {
                        // splitCode runs on each split before the split is wrapped as a child item
                        // with no text.
                        s.splitCode()
                        subList.add(ExpandableItem(null, s))
                    }
                }
                content.add(ExpandableGroup(workout.workout_name, subList))
            }
        }

        fragmentView.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val planAdapter = ExpandableAdapter(content)
        fragmentView.findViewById<RecyclerView>(R.id.recycler_view).adapter = planAdapter
        // Open the first group by default
        val openedGroups = SparseBooleanArray(1)
        openedGroups.append(0, true)
        planAdapter.setExpandedGroups(openedGroups)

        return fragmentView
    }
}
