/*
 * Shows the dashboard as a vertical list of categories, each row inflated from item_swipe with a
 * title, a view button and a horizontal nested list of either posts or series. The hosting screen
 * hands a new category list to updateItems, and RecyclerView then calls onBindViewHolder, which
 * passes each category plus the shared width and context to the holder's bind. The view button
 * navigates by calling selectMenuItem on the context, so the context must be a MainActivity or the
 * click throws a ClassCastException.
 */
package com.dranelia.method.fragments.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.model.DashboardCategory
import com.valterel.nutrition_planner.checkIn.GridItemDecorator
import com.dranelia.method.views.PostsRecyclerAdapter
import com.dranelia.method.views.SeriesRecyclerAdapter

/**
 * items is the caller's own ArrayList, not a copy, so updateItems changes that list too; width is
 * only forwarded to the nested adapters.
 */
class DashboardCategoryRecyclerAdapter(private var items: ArrayList<DashboardCategory>, var width:Int, var context: Context) : RecyclerView.Adapter<DashboardCategoryRecyclerAdapter.DashboardCategoryViewHolder>() {

    /**
     * newList must be a different object from items, because clear runs first and would leave
     * nothing to add back.
     */
    fun updateItems(newList: List<DashboardCategory>) {
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()

    }

    class DashboardCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: DashboardCategory,width: Int,context: Context) {

            itemView.findViewById<TextView>(R.id.category_title)?.text = item.title

            // INVISIBLE keeps the button's space in the layout. The empty listener replaces any
            // navigation a recycled holder kept from an earlier row.
            if(item.name == "crash_course")
            {
                itemView.findViewById<Button>(R.id.view_button)?.visibility = View.INVISIBLE
                itemView.findViewById<Button>(R.id.view_button)?.setOnClickListener {

                }
            }
            else
            {
                // Visibility is reset explicitly because a holder recycled from a crash_course row
                // would still be invisible.
                itemView.findViewById<Button>(R.id.view_button)?.visibility = View.VISIBLE
                // Maps the category name to a menu id, for example qna goes to R.id.nav_qa; any
                // unlisted name falls back to R.id.nav_dashboard.
                itemView.findViewById<Button>(R.id.view_button)?.setOnClickListener {
                    (context as MainActivity).selectMenuItem(
                        when (item.name) {

                            "in_the_gym_with_trainer"->R.id.nav_gym
                            "topic_of_the_month"->R.id.nav_month
                            "exercise_lib"->R.id.nav_exercise
                            "live_streaming"->R.id.nav_live_streams
                            "qna"->R.id.nav_qa
                            "daily_workout"->R.id.nav_daily
                            "current_workout"->R.id.nav_vlogs

                            else->R.id.nav_dashboard

                        }


                    )
                }
            }

            // posts wins when both lists are set; when both are null, a recycled nested list keeps
            // its previous adapter.
            if(item.posts!=null)
            {
                var adapter = PostsRecyclerAdapter(item.posts!!,false,true,width, context = context)
                itemView.findViewById<RecyclerView?>(R.id.recycler_view)?.apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    this.adapter = adapter

                }

                // The decoration is added only once per nested RecyclerView, so rebinding a
                // recycled holder does not stack spacing.
                if(itemView.findViewById<RecyclerView?>(R.id.recycler_view)?.itemDecorationCount == 0) {
                    itemView.findViewById<RecyclerView?>(R.id.recycler_view)?.addItemDecoration(
                        GridItemDecorator(
                            context,
                            10,
                            5
                        )
                    )
                }
            }
            else if(item.series!= null)
            {
                // can_edit becomes true if any series has is_accessible == 0; for values [1, 0, 1]
                // it is true, for [1, 1] it stays false.
                var can_edit = false
                item.series?.forEach {
                    if(it.is_accessible == 0)
                    {
                        can_edit = true
                    }
                }
                var adapter = SeriesRecyclerAdapter(item.series!!,context,width=width,can_edit = can_edit)
                itemView.findViewById<RecyclerView?>(R.id.recycler_view)?.apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    this.adapter = adapter

                }

                if(itemView.findViewById<RecyclerView?>(R.id.recycler_view)?.itemDecorationCount == 0) {
                    itemView.findViewById<RecyclerView?>(R.id.recycler_view)?.addItemDecoration(
                        GridItemDecorator(
                            context,
                            10,
                            5
                        )
                    )
                }
            }




        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardCategoryViewHolder {
        // The parent is passed without attaching so RecyclerView can use its layout params.
        return DashboardCategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_swipe, parent, false))

    }

    override fun getItemCount(): Int {
        return items.size

    }

    override fun onBindViewHolder(holder: DashboardCategoryViewHolder, position: Int) {
        holder.bind(items[position],width,context)
    }
}
