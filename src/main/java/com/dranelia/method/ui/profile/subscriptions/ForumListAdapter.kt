/*
 * Shows forums as rows, each with a view button and a subscribe button. updateItems replaces the
 * adapter's whole backing list and redraws every row. Binding passes that list and the row
 * position to ForumSubscriptionViewHolder, which fills the row and handles subscribing, reporting
 * changes through the callback given to this adapter. Tapping view turns the forum into JSON with
 * Gson and opens the details screen through the MainActivity reached from NPApiClient.context.
 */
package com.dranelia.method.ui.profile.subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.utils.NPApiClient
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.model.Forum
import com.google.gson.Gson

class ForumListAdapter(
    private val onUserChangeForumSubscribe: (isSubscribed: Boolean, forumId: Int) -> Unit,
) : RecyclerView.Adapter<ForumSubscriptionViewHolder>() {

    /**
     * Owned by the adapter: cleared and refilled in place by updateItems, and shared with each
     * holder through bind.
     */
    private var forums: ArrayList<Forum> = ArrayList()

    // Every position gets its own view type, so view holders are not shared between rows.
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ForumSubscriptionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_forum, parent, false)
        return ForumSubscriptionViewHolder(view, onUserChangeForumSubscribe)
    }

    /**
     * Copies the given items, so later changes to the caller's list do not show until the next
     * call.
     */
    fun updateItems(forums: List<Forum>) {
        this.forums.clear()
        this.forums.addAll(forums)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ForumSubscriptionViewHolder, position: Int) {
        holder.bind(forums, position)
        holder.viewButton.setOnClickListener {
            onViewClicked(position)
        }
    }

    private fun onViewClicked(position: Int) {
        // A position past the end of the list yields null and the tap does nothing.
        forums.getOrNull(position)?.let {
            val forum = Gson().toJson(it)
            val bundle = Bundle().apply {
                putString("forum", forum)
            }
            // Navigation happens only when the context resolves to a MainActivity; otherwise the
            // tap is silently ignored.
            val act = NPApiClient.context?.getActivityOrNull() as? MainActivity
            act?.safeNavigateToId(R.id.ForumDetailsFragment, bundle)
        }
    }

    override fun getItemCount(): Int {
        return forums.size
    }
}
