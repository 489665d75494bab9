/*
 * Binds a list of chat messages to rows that show an avatar, a user name, a verified badge, an
 * HH:mm time and the comment text. updateItems clears and refills the same list the adapter was
 * built with, so the caller's list changes too, and then redraws every row. Each view holder looks
 * up its views once when it is created, and bind fills them for each message.
 */
package com.dranelia.method.fragments

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranelia.method.R
import com.dranelia.method.model.ChatMessage
import com.dranelia.method.retrofit.ApiClient
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatRecyclerAdapter(var items: ArrayList<ChatMessage>, var context: Context) : RecyclerView.Adapter<ChatRecyclerAdapter.ChatViewHolder>() {

    fun updateItems(newList: List<ChatMessage>) {
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false)

        return ChatViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val item = items[position]

        holder.bind(item, context)
    }

    class ChatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var avatarImageView = view.findViewById<ImageView>(R.id.avatar_image_view)
        private val usernameTextView = view.findViewById<TextView>(R.id.username_text_view)
        private val dateTextView = view.findViewById<TextView>(R.id.date_text_view)
        private val commentTextView = view.findViewById<TextView>(R.id.comment_text_view)

        fun bind(item: ChatMessage, context: Context) {
            Glide.with(context)
                    .load(ApiClient.getUrlWithHeaders(item.user_avatar_url?.replace("http:", "https:")))
                    .centerCrop()
                    .apply(RequestOptions.circleCropTransform())
                    .into(avatarImageView)

            usernameTextView.text = item.user_name

            // Only a dojo_user value of exactly 1 shows the badge, and visibility is set in both
            // cases because recycled rows keep their previous state.
            if (item.dojo_user == 1) {
                itemView.findViewById<ImageView>(R.id.dojo_verified).visibility = View.VISIBLE
            } else
                itemView.findViewById<ImageView>(R.id.dojo_verified).visibility = View.GONE

            // A missing or unparsable time leaves the date empty
            try {
                var format = SimpleDateFormat("HH:mm", Locale.getDefault())
                // comment_time is read as epoch milliseconds through its string form, so 3600000
                // formats as 01:00 in UTC, though the hour shown follows the device time zone. A
                // null time throws at the !! and ends up in the catch.
                var date = Date(item.comment_time?.toString()?.toLong()!!)

                dateTextView.text = format.format(date)
            } catch (ex: Exception) {
                Log.d("API", ex.toString())

                dateTextView.text = ""
            }

            commentTextView.text = item.comment
        }
    }

}
