/*
 * Binds question/answer pairs to expandable rows: each row shows the question in its title view
 * and the answer in a content view that a tap on the title row hides or shows.
 */
package com.valterel.nutrition_planner.faqs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.R

class FAQsAdapter(var items: ArrayList<Pair<String, String>>)
    : RecyclerView.Adapter<FAQsAdapter.ExpandedItemViewHolder>() {
    class ExpandedItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up and the click listener is replaced on every bind, so a recycled
         * holder always acts on the content view of the item it currently shows.
         */
        fun bind(item: Pair<String, String>) {
            val contentTextView = itemView.findViewById<TextView>(R.id.content_text_view)
            itemView.findViewById<TextView>(R.id.title_text_view).text = item.first
            contentTextView.text = item.second
            itemView.findViewById<LinearLayout>(R.id.title_view)
                .setOnClickListener {
                    if (contentTextView.visibility == View.GONE)
                        contentTextView.visibility = View.VISIBLE
                    else
                        contentTextView.visibility = View.GONE
                }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FAQsAdapter.ExpandedItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ExpandedItemViewHolder(inflater.inflate(R.layout.item_expanded_text, parent, false))
    }

    /**
     * items is read by position at bind time, so changing or replacing the list needs a matching
     * notify call before the next bind.
     */
    override fun onBindViewHolder(holder: FAQsAdapter.ExpandedItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.count()
}
