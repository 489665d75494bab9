package com.dranelia.method.fragments

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dranelia.method.R

import com.dranelia.method.model.Notification

/**
 * The adapter changes the list it is given in place, so `notifications` always holds exactly the
 * rows being drawn.
 */
class NotificationAdapter(var notifications: java.util.ArrayList<Notification>, private var itemClickListener: OnItemClickListener) :
    RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

    /**
     * Refills the same list instead of swapping it, then redraws every row because no per-item
     * diff is worked out.
     */
    fun updateItems(newList: List<Notification>) {
        notifications.clear()
        notifications.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * position must be a valid current index; removing and notifying together keeps later row
     * positions in step.
     */
    fun removeItem(position: Int) {

        notifications.removeAt(position)
        notifyItemRemoved(position)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view: View

        view = layoutInflater.inflate(
            R.layout.item_notification,
            parent, false
        )


        return NotificationViewHolder(
            view
        )
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val item = notifications[position]
        holder.bind(item, itemClickListener)
    }


    class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val textView = view.findViewById<TextView>(R.id.title_text_view)
        private val timeTextView = view.findViewById<TextView>(R.id.time_text_view)
        private val unreadView = view.findViewById<FrameLayout>(R.id.unread_background)
        private val imageView = view.findViewById<ImageView>(R.id.image_view)

        @SuppressLint("CheckResult")
        fun bind(
            item: Notification,
            listener: OnItemClickListener
        ) {
            textView.text = item.message
            timeTextView.text = item.date

            // Only is_read == 0 shows the unread marker; every other value hides it.
            if (item.isRead == "0") {
                unreadView.visibility = VISIBLE
            } else {
                unreadView.visibility = GONE
            }
            // Rows without an image URL hide the image view, so a recycled row cannot show the
            // previous row's picture.
            if(item.imageUrl.isNullOrEmpty()){
                imageView.visibility = GONE
            } else {
                imageView.visibility = VISIBLE
                Glide.with(itemView).load(item.imageUrl).into(imageView)
            }
            itemView.setOnClickListener {
                // The marker fades at once on tap, before any read request is confirmed.
                unreadView.animate().alpha(0f)
                listener!!.onItemClick(item)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: Notification)
    }

}
