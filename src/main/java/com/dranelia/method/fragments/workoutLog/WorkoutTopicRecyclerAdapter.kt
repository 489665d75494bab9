/*
 * Shows workout topics in a RecyclerView, each row with a round avatar, author name, last-active
 * text and title, and opens a topic screen when tapped. The adapter keeps the list,
 * onCreateViewHolder inflates rows, and onBindViewHolder passes each item and the adapter's
 * context to the holder's bind. That context has to be a MainActivity or a FreeWorkoutLogActivity,
 * because taps push the fragment through it.
 */
package com.dranelia.method.fragments.workoutLog

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.model.WorkoutTopic
import com.dranelia.method.retrofit.ApiClient

class WorkoutTopicRecyclerAdapter(
    var items: ArrayList<WorkoutTopic>,
    var context: Context
) :
    RecyclerView.Adapter<WorkoutTopicRecyclerAdapter.WorkoutTopicViewHolder>() {

    /**
     * Replaces the contents of the same list object in place. notifyDataSetChanged then redraws
     * every row, because no per-item changes are worked out.
     */
    fun updateItems(newList: List<WorkoutTopic>) {
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

    class WorkoutTopicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var avatarImageView: ImageView = view.findViewById(R.id.avatar_image_view)
        private val usernameTextView: TextView = view.findViewById(R.id.username_text_view)
        private val dateTextView: TextView = view.findViewById(R.id.date_text_view)
        private val titleTextView: TextView = view.findViewById(R.id.title_text_view)
        fun bind(item: WorkoutTopic, context: Context) {
            // Avatar URLs are loaded over HTTPS
            val avatar = item.author_info?.avatar?.replace("http:","https:")


            Glide.with(context).apply {
                // The avatar is null when the topic has no author_info or avatar, and it is still
                // passed on. centerCrop followed by circleCropTransform turns it into a round
                // image.
                load(ApiClient.getUrlWithHeaders(avatar))

                    .centerCrop()
                    .apply(RequestOptions.circleCropTransform())
                    .into(avatarImageView)
            }


            usernameTextView.text = item.author_info?.display_name
            dateTextView.text = item.last_active

            // Renders markup in the title, so "&amp;" shows as "&".
            titleTextView.text = Html.fromHtml(item.topic_title)
            // Every bind sets a new listener that captures this item, so a recycled row opens the
            // topic it shows now.
            itemView.setOnClickListener {
                val topicFragment = TopicFragment()
                topicFragment.currentTopic = item
                // A context of any other type fails the cast in the else branch with a
                // ClassCastException.
                if (context is MainActivity) {
                    context.pushFragment(topicFragment, "TopicFragment")
                } else {
                    (context as FreeWorkoutLogActivity).pushFragment(topicFragment, "TopicFragment")
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkoutTopicViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_workout_topic, parent, false)
        return WorkoutTopicViewHolder(view)
    }


    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: WorkoutTopicViewHolder, position: Int) {
        // The position indexes items directly, so it relies on getItemCount reading the same list.
        holder.bind(items[position], context)
    }
}
