/*
 * Shows notification preferences as rows, each with a title and an on/off toggle. The caller fills
 * the list through updateItems and registers a callback with setOnUpdateNotificationPreference.
 * Each toggle change writes 1 or 0 back into the stored item and hands the whole list to that
 * callback.
 */
package com.dranelia.method.ui.profile.notificationsetting

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton

import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.R
import com.dranelia.method.model.NotificationPreferenceResponse

class NotificationSettingAdapter() :
    RecyclerView.Adapter<NotificationSettingAdapter.NotificationSettingViewHolder>()
{
    /**
     * Null until a callback is registered. Before then, toggles still change item values but
     * nobody is notified.
     */
    private var onUpdateNotificationPreference: ((items: List<NotificationPreferenceResponse>) -> Unit)? = null

    /**
     * Holds the same element objects as the list given to updateItems, so toggle changes show up
     * in the caller's objects too.
     */
    private val items: ArrayList<NotificationPreferenceResponse> = arrayListOf()

    inner class NotificationSettingViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
        fun bind(item: NotificationPreferenceResponse) {
            // A null name shows as empty text.
            itemView.findViewById<TextView>(R.id.title_text_view).text = item.name ?: ""
            itemView.findViewById<ToggleButton>(R.id.toggle_button).apply {
                setOnCheckedChangeListener(null)
                // Only a value of exactly 1 shows as checked. Any other value shows as unchecked.
                isChecked = (item.value == 1)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newList: List<NotificationPreferenceResponse>) {
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Returning the position gives every row its own view type, so a holder is never recycled into
     * a different position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationSettingViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_notification_preference, parent, false)
        return NotificationSettingViewHolder(view)
    }

    override fun onBindViewHolder(holder: NotificationSettingViewHolder, position: Int) {
        holder.bind(items[position])
        holder.itemView.findViewById<ToggleButton>(R.id.toggle_button).apply {
            // The listener is attached after bind(), which clears the previous one first, so
            // setting isChecked there never fires it.
            setOnCheckedChangeListener { _, isChecked ->
                items[position].value = if (isChecked) 1 else 0
                // Sends the full list rather than only the changed item.
                onUpdateNotificationPreference?.invoke(items)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setOnUpdateNotificationPreference(callBack: (items: List<NotificationPreferenceResponse>) -> Unit){
        onUpdateNotificationPreference = callBack
    }
}
