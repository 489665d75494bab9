/*
 * Pagination bar that combines a horizontal list of page numbers with a next arrow and a label.
 * The starting total and current page come from XML attributes, each defaulting to 1, and are kept
 * in the adapter, which this view reads and writes directly. Tapping a number, pressing next, or
 * calling setCurrentPage refreshes the list and hides the next controls once the current page
 * equals the total. Taps and next presses also notify listener.
 */
package com.dranelia.method.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.views.PageRecyclerAdapter.OnPageClickListener

class PageView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    var listener: OnPageClickListener? = null
    var pageAdapter: PageRecyclerAdapter

    init {
        inflate(context, R.layout.page_view, this)

        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.PageView)

        pageAdapter = PageRecyclerAdapter(
            styledAttributes.getInteger(2, 1),
            styledAttributes.getInteger(1, 1),
            object : OnPageClickListener {
                override fun onPageClick(item: Int, lastPage: Boolean?) {
                    // The adapter's wrapper passes lastPage as item == totalPages, so the arrow
                    // hides when the tapped page is the last one, and the label copies the arrow's
                    // visibility.
                    findViewById<ImageView>(R.id.next_arrow).visibility = if (lastPage!!) View.INVISIBLE else View.VISIBLE
                    findViewById<TextView>(R.id.next_text_view).visibility = findViewById<ImageView>(R.id.next_arrow).visibility
                    listener?.onPageClick(item, lastPage)
                }
            }
        )

        findViewById<TextView>(R.id.next_text_view).setOnClickListener {
            nextPressed()
        }
        findViewById<ImageView>(R.id.next_arrow).setOnClickListener {
            nextPressed()
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = pageAdapter

        styledAttributes.recycle()
    }

    private fun nextPressed() {
        // Does nothing on the last page. For example, with 5 pages and current page 4, it moves to
        // 5, hides the next controls and reports lastPage true.
        if (pageAdapter.currentPage < pageAdapter.totalPages) {
            pageAdapter.currentPage++
            pageAdapter.notifyDataSetChanged()
            findViewById<ImageView>(R.id.next_arrow).visibility = if (pageAdapter.currentPage == pageAdapter.totalPages) View.INVISIBLE else View.VISIBLE
            findViewById<TextView>(R.id.next_text_view).visibility = findViewById<ImageView>(R.id.next_arrow).visibility
            listener?.onPageClick(pageAdapter.currentPage, pageAdapter.currentPage == pageAdapter.totalPages)
        }
    }

    fun setTotalPages(totalPages: Int) {
        pageAdapter.totalPages = totalPages
        pageAdapter.notifyDataSetChanged()
        // The whole bar is hidden when there is one page or none; the visibility of the next
        // controls is not recomputed here.
        visibility = if (totalPages <= 1) View.GONE else View.VISIBLE
    }

    /**
     * Unlike a tap, this does not notify listener; it only moves the highlight and updates the
     * next controls.
     */
    fun setCurrentPage(currentPage: Int) {
        pageAdapter.currentPage = currentPage
        pageAdapter.notifyDataSetChanged()
        findViewById<ImageView>(R.id.next_arrow).visibility = if (pageAdapter.currentPage == pageAdapter.totalPages) View.INVISIBLE else View.VISIBLE
        findViewById<TextView>(R.id.next_text_view).visibility = findViewById<ImageView>(R.id.next_arrow).visibility
    }
}
