/*
 * Shows a list of diet check-ins, one row per entry, with the date, the weight and one extra value
 * picked by a label string. The adapter owns the list and the current label, and the view holder
 * fills a row from one check-in and that label. The view holder also shows an attachment icon when
 * the entry has files. updateItems swaps both the list and the label, then redraws every row, and
 * tapping a row opens that check-in's detail screen through the activity.
 */
package com.dranelia.method.fragments.diet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.model.DietCheckIn
import com.dranelia.method.model.Measurement
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

class CheckInRecyclerAdapter(
 private var items: ArrayList<DietCheckIn>?,
 var selectedItem: String,
 var activity: MainActivity?) :
    RecyclerView.Adapter<CheckInRecyclerAdapter.CheckInViewHolder>() {

    class CheckInViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Sets every text and icon on each call, so a recycled row never keeps values from an
         * earlier entry.
         */
        fun bind(item: DietCheckIn?, selected: String) {
            // Date
            item?.time?.let {
                // The date text is filled only when time is non-null, but the text itself comes
                // from date; otherwise it is cleared.
                val date = item.date
                val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
                itemView.findViewById<TextView>(R.id.date_text).text = dateFormat.format(date)
            } ?: run {
                itemView.findViewById<TextView>(R.id.date_text).text = ""
            }

            // Weight
            val df = DecimalFormat("#0.#")
            itemView.findViewById<TextView>(R.id.weight_text).text = df.format(item?.weight ?: 0.0f) + (item?.weight_type ?: "")
            // Cleared first because some branches below only write when their value is non-null,
            // and a label that matches no branch writes nothing at all.
            itemView.findViewById<TextView>(R.id.selected_text).text = ""

            // Value shown depends on the selected option
            when (selected) {
                "Energy & Mood" -> itemView.findViewById<TextView>(R.id.selected_text).text = (item?.energy_rating ?: 0.0f).toString()
                "Calories" -> item?.calories?.let { itemView.findViewById<TextView>(R.id.selected_text).text = it.toString() }
                "Fats" -> item?.fat?.let { itemView.findViewById<TextView>(R.id.selected_text).text = it.toString() + "g" }
                "Sleep" -> itemView.findViewById<TextView>(R.id.selected_text).text = (item?.sleep_rating ?: 0.0f).toString()
                "Appetite" -> itemView.findViewById<TextView>(R.id.selected_text).text = (item?.appetite_rating ?: 0.0f).toString()
                "Protein" -> item?.protein?.let { itemView.findViewById<TextView>(R.id.selected_text).text = it.toString() + "g" }
                "Carbs" -> item?.carbs?.let { itemView.findViewById<TextView>(R.id.selected_text).text = it.toString() + "g" }

                "Arm" -> {
                    item?.measurements?.find { it.name == "arm" }?.let {
                        itemView.findViewById<TextView>(R.id.selected_text).text = df.format(it.value ?: 0.0f) + (it.unit ?: "")
                    }
                }
                "Chest" -> {
                    item?.measurements?.find { it.name == "chest" }?.let {
                        itemView.findViewById<TextView>(R.id.selected_text).text = df.format(it.value ?: 0.0f) + (it.unit ?: "")
                    }
                }
                "Hip" -> {
                    item?.measurements?.find { it.name == "hip" }?.let {
                        itemView.findViewById<TextView>(R.id.selected_text).text = df.format(it.value ?: 0.0f) + (it.unit ?: "")
                    }
                }
                "Thigh" -> {
                    item?.measurements?.find { it.name == "thigh" }?.let {
                        itemView.findViewById<TextView>(R.id.selected_text).text = df.format(it.value ?: 0.0f) + (it.unit ?: "")
                    }
                }
                "Waist" -> {
                    item?.measurements?.find { it.name == "waist" }?.let {
                        itemView.findViewById<TextView>(R.id.selected_text).text = df.format(it.value ?: 0.0f) + (it.unit ?: "")
                    }
                }
            }

            // Show an image icon if we have an attachment
            item?.files?.let { files ->
                if (files.isEmpty()) {
                    // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned
                    // whether or not they have attachments.
                    itemView.findViewById<ImageView>(R.id.attachment_image).visibility = View.INVISIBLE
                }
                else {
                    itemView.findViewById<ImageView>(R.id.attachment_image).visibility = View.VISIBLE
                }
            } ?: run {
                itemView.findViewById<ImageView>(R.id.attachment_image).visibility = View.INVISIBLE
            }
        }

    }

    /**
     * Copies newList into a new list that the adapter owns, so later changes to the caller's list
     * don't reach the adapter. It then rebinds all rows with the new label.
     */
    fun updateItems(newList: List<DietCheckIn>, selected: String) {
        items = (ArrayList<DietCheckIn>()).apply {
            addAll(newList)
        }
        selectedItem = selected
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckInViewHolder {
        return CheckInViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_check_in, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // No list counts as zero rows.
        return items?.count() ?: 0
    }

    override fun onBindViewHolder(holder: CheckInViewHolder, position: Int) {
        holder.bind(items?.get(position), selectedItem)
        // The listener is replaced on each bind. It looks up the item at the bound position in the
        // current list only when the row is tapped.
        holder.itemView.setOnClickListener { _ ->
            val checkInFragment = CompletedCheckInFragment()
            checkInFragment.currentCheckIn = items?.get(position)
            // Nothing happens if there is no activity.
            activity?.pushFragment(checkInFragment, "CompletedCheckInFragment")
        }
    }
}
