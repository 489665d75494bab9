/*
 * RecyclerView adapter that shows the page numbers 1 to totalPages and highlights the one equal to
 * currentPage. A tap goes from the holder's click listener to a wrapper built in onBindViewHolder.
 * That wrapper stores the page as currentPage, redraws every item, and then passes the page to the
 * outer listener along with a flag saying whether it is the last page.
 */
package com.dranelia.method.views

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import android.view.View

class PageRecyclerAdapter(
    var totalPages: Int,
    var currentPage: Int,
    private var itemClickListener: OnPageClickListener?
) : RecyclerView.Adapter<PageRecyclerAdapter.PageViewHolder>() {

    class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(page: Int, isSelected: Boolean, listener: OnPageClickListener) {
            itemView.findViewById<TextView>(R.id.text_view).text = "$page"
            itemView.findViewById<TextView>(R.id.text_view).isSelected = isSelected
            itemView.setOnClickListener {
                listener.onPageClick(page)
            }
        }
    }

    interface OnPageClickListener {
        /**
         * lastPage defaults to false: the holder calls with one argument, and the adapter's
         * wrapper computes the real flag for the outer listener.
         */
        fun onPageClick(item: Int, lastPage: Boolean? = false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_page, parent, false)
        return PageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return totalPages
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        // Positions are zero-based and pages are one-based, so position 0 shows page 1; with
        // currentPage 3, the item at position 2 is the selected one.
        val page = position + 1
        val isSelected = page == currentPage
        holder.bind(page, isSelected, object : OnPageClickListener {
            override fun onPageClick(item: Int, lastPage: Boolean?) {
                currentPage = item
                // A full refresh is needed so the previously selected item also loses its selected
                // state.
                notifyDataSetChanged()
                itemClickListener?.onPageClick(item, item == totalPages)
            }
        })
    }
}
