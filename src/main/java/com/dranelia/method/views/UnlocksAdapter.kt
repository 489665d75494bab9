/*
 * Shows each UnlocksItem as a card with a title, rounded progress, either one cover image or a
 * grid of up to six covers, and then a lock overlay or a click action depending on is_unlocked.
 * The adapter holds the list and a Context. Each bind finds views by id in the recycled item
 * layout and sets their text, progress, visibility and click listener again. Unlocked programs
 * push a plan overview fragment. Other unlocked types go back and post two notifications one after
 * the other.
 */
package com.dranelia.method.views

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.workoutLog.PlanOverviewFragment
import com.dranelia.method.model.UnlocksItem
import com.dranelia.method.model.WorkoutPlan
import com.dranelia.method.retrofit.ApiClient.getUrlWithHeaders
import com.dranelia.method.retrofit.Extension.getActivity
import com.dranelia.method.retrofit.NotificationCenter
import java.text.DecimalFormat
import kotlin.math.roundToInt

class UnlocksAdapter(
    var items: ArrayList<UnlocksItem>,
    var context: Context
) :
    RecyclerView.Adapter<UnlocksAdapter.UnlockViewHolder>() {

    /**
     * Clears and refills the same ArrayList passed to the constructor, so a caller holding that
     * list sees the change; a null newList leaves the adapter empty, and notifyDataSetChanged
     * rebinds every visible row.
     */
    fun updateItems(newList: List<UnlocksItem>?){
        items.clear()
        items.addAll(newList ?: emptyList())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnlockViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_unlocks, parent, false)
        return UnlockViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: UnlockViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, context)
    }

    class UnlockViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: UnlocksItem, context: Context) {
            itemView.findViewById<TextView>(R.id.title_text_view).text = item.title ?: ""
            // Null progress shows 0; otherwise it is rounded to the nearest whole number, e.g.
            // 42.5 becomes 43 on both the bar and the label.
            itemView.findViewById<ProgressBar>(R.id.progress_bar).progress = item.progress?.roundToInt() ?: 0
            itemView.findViewById<TextView>(R.id.progress_value_text).text = "${item.progress?.roundToInt() ?: 0}%"

            // Exactly one cover uses the single full image view; null, empty or multiple covers
            // all take the grid branch, where null or empty gives a grid with no cells.
            if (item.covers?.size == 1) {
                //load cover image url
                Glide.with(context).load(item.covers?.first().getUrlWithHeaders()).centerCrop().into(
                    itemView.findViewById(R.id.cover_image_view))
                itemView.findViewById<ImageView>(R.id.cover_image_view).visibility = View.VISIBLE
                itemView.findViewById<RecyclerView>(R.id.covers_recycler).visibility = View.GONE
            } else {
                //setup covers
                itemView.findViewById<RecyclerView>(R.id.covers_recycler).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    override fun onCreateViewHolder(
                        parent: ViewGroup,
                        viewType: Int
                    ): RecyclerView.ViewHolder {
                        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cover_image, parent, false)
                        return CoverViewHolder(view)
                    }

                    // Caps the grid at six cells: 8 covers show 6, two rows of three, while 4
                    // covers show 4.
                    override fun getItemCount() = if(item.covers?.size ?: 0 > 6) 6 else { item.covers?.size ?: 0 }

                    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                        Glide.with(context).load(item.covers?.get(position).getUrlWithHeaders()).centerCrop().into(holder.itemView.findViewById<ImageView>(R.id.image_view))
                        // Taps on a cover are forwarded to the row, so they follow the same locked
                        // or unlocked listener set below.
                        holder.itemView.setOnClickListener { itemView.callOnClick() }
                    }
                }

                itemView.findViewById<RecyclerView>(R.id.covers_recycler).layoutManager = GridLayoutManager(context, 3)
                // Holders are recycled, so without this check each bind would add another spacing
                // decoration to the same RecyclerView.
                if (itemView.findViewById<RecyclerView>(R.id.covers_recycler).itemDecorationCount == 0) {
                    itemView.findViewById<RecyclerView>(R.id.covers_recycler).addItemDecoration(GridItemDecorator(context, 8, 3))
                }

                itemView.findViewById<RecyclerView>(R.id.covers_recycler).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.cover_image_view).visibility = View.GONE
            }

            if (item.is_unlocked != 1) {
                //show lock view with required points
                val s = DecimalFormat("#,###,###").format(item.unlock_points ?: 3000)
                itemView.findViewById<TextView>(R.id.points_text_view).text = "$s points"
                itemView.findViewById<ConstraintLayout>(R.id.lock_view).visibility = View.VISIBLE
                // An empty listener replaces any listener left from an earlier bind of this
                // recycled holder, so a locked row does nothing when tapped.
                itemView.setOnClickListener { }
            } else {
                //remove lock view
                itemView.findViewById<ConstraintLayout>(R.id.lock_view).visibility = View.GONE
                itemView.setOnClickListener {
                    if (item.type == "program") {
                        val plan = WorkoutPlan(item.plan_id, item.plan_id)
                        val fragment = PlanOverviewFragment()
                        fragment.currentPlan = plan
                        //open plan
                        val activity = context.getActivity() as? MainActivity
                        activity?.pushFragment(fragment, "PlanOverviewFragment")
                    } else {
                        //close
                        context.getActivity()?.onBackPressed()
                        //open individual workouts
                        NotificationCenter.defaultCenter()?.postNotification("openDashboardWorkouts")
                        // Posts the second notification 1000 ms after the first, on the looper of
                        // the thread running this click.
                        Handler().postDelayed({
                            NotificationCenter.defaultCenter()?.postNotification("openIndividualWorkouts")
                        }, 1000)
                    }
                }
            }
        }
    }
}
