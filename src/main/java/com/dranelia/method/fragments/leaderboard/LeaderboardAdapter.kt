/*
 * Shows leaderboard rows in a RecyclerView, with one item_points row per Leaderboard entry. The
 * owning page pushes new lists through updateItems, which refills the list the adapter was built
 * with and redraws every row. onBindViewHolder passes each entry to the view holder, along with
 * whether its position is odd. The holder fills in the name, score, rank and two images, picking
 * between alternative fields an entry may carry. It colors the row by whether the entry is the
 * current user's, and otherwise by alternating stripes.
 */
package com.dranelia.method.fragments.leaderboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient

import java.text.NumberFormat
import java.util.Locale

import unnamed.Leaderboard

class LeaderboardAdapter(
    var items: ArrayList<Leaderboard>, var context: Context
) : RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder>() {

    /**
     * Clears and refills the list object given to the constructor rather than swapping the
     * reference. If newList is that same object, clear() empties it first and nothing is added
     * back.
     */
    fun updateItems(newList: List<Leaderboard>) {
        this.items.clear()
        this.items.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaderboardViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_points, parent, false)
        return LeaderboardViewHolder(view)
    }

    override fun onBindViewHolder(holder: LeaderboardViewHolder, position: Int) {
        // position % 2 == 1 marks odd rows, such as positions 1 and 3, for the secondary
        // background. A current-user row overrides the stripe in bind.
        holder.bind(items.get(position), context, position % 2 == 1)
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    class LeaderboardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val usernameTextView: TextView =
            view.findViewById(R.id.name_text)

        private val pointsTextView: TextView =
            view.findViewById(R.id.points_text_view)

        private val numberTextView: TextView =
            view.findViewById(R.id.number_text)

        private val avatarImageView: ImageView =
            view.findViewById(R.id.avatar_image_view)

        private val rankImageView: ImageView =
            view.findViewById(R.id.rank_image_view)

        fun bind(item: Leaderboard, context: Context, dark: Boolean) {
            usernameTextView.text = item.name
            // Non-empty points text takes priority. Otherwise total_steps is parsed as an integer
            // and grouped with US separators, so "12345" is shown as "12,345".
            if(!item.points.isNullOrEmpty()) {
                pointsTextView.text = item.points
            }else if(!item.total_steps.isNullOrEmpty()) {
                pointsTextView.text =
                    NumberFormat.getNumberInstance(Locale.US).format(item.total_steps.toInt())
            }
            // rank is preferred, with user_rank used when rank is null.
            numberTextView.text = item.rank ?: item.user_rank

            // The avatar comes from avatar, or from avatar_url when avatar is null. An http:
            // scheme is rewritten to https: before ApiClient.getUrlWithHeaders builds the request,
            // and the circle crop makes the image round.
            Glide.with(context).load(ApiClient.getUrlWithHeaders((item.avatar ?: item.avatar_url)?.replace("http:", "https:")))
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .into(avatarImageView)
            Glide.with(context)
                .load(ApiClient.getUrlWithHeaders(item.badge))
                .into(rankImageView)

            // Text colors are reset on every bind because a recycled holder may still carry the
            // white text from an earlier current-user row.
            usernameTextView.setTextColor(context.getColor(R.color.textColor))
            numberTextView.setTextColor(context.getColor(R.color.secondaryTextColor))

            // isCurrentUser is nullable, so comparing it with true treats null as not the current
            // user.
            if(item.isCurrentUser == true) {
                itemView.setBackgroundColor(context.getColor(R.color.colorPrimary))
                usernameTextView.setTextColor(context.getColor(android.R.color.white))
                numberTextView.setTextColor(context.getColor(android.R.color.white))
            }
            else if (dark) itemView.setBackgroundColor(context.getColor(R.color.colorSecondaryBackground))
            else itemView.setBackgroundColor(context.getColor(R.color.colorPrimaryBackground))
        }
    }
}
