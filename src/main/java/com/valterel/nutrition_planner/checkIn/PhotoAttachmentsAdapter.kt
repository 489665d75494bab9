/*
 * Shows image attachments as RecyclerView rows, binding each ImageItem with edge padding, a
 * preview click and, when editable, a delete click. A delete builds a new list without the tapped
 * item and redraws everything, while updateItems swaps in a caller's list wholesale. listOfItems
 * exposes whichever list is current. Preview clicks hand the current list and the tapped position
 * to the OnItemClickListener given at construction.
 */
package com.valterel.nutrition_planner.checkIn

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valterel.nutrition_planner.R

class PhotoAttachmentsAdapter(
    private var items: List<ImageItem>,
    val editable: Boolean = false,
    val grid: Boolean = false,
    private val horizontalPadding: Int = 0,
    private val previewImageListener: OnItemClickListener
) :
    RecyclerView.Adapter<CheckInAttachmentViewHolder>() {
    /**
     * Takes the new list by reference and redraws every row, since no diff is computed.
     */
    fun updateItems(newList: List<ImageItem>) {
        items = newList

        notifyDataSetChanged()
    }

    val listOfItems: List<ImageItem>
        get() = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckInAttachmentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_photo, parent, false)
        return CheckInAttachmentViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CheckInAttachmentViewHolder, position: Int) {
        // Reads the holder's live position instead of the position argument, and skips binding
        // while the holder has none.
        val index = holder.bindingAdapterPosition
        if (index != RecyclerView.NO_POSITION) {
            items.getOrNull(index)?.let { checkInAttachment ->
                val deleteOnClick = when (editable) {
                    // Adapters that are not editable pass a null delete listener to the holder.
                    false -> null
                    else -> View.OnClickListener { view ->
                        val index = holder.bindingAdapterPosition
                        if (index == RecyclerView.NO_POSITION) {
                            return@OnClickListener
                        }
                        // Clone the list of items without the removed one.
                        // We do not directly remove the item from the original list
                        // Because we should not modify the passed dataSource
                        val newListOfItems = mutableListOf<ImageItem>()
                        for (i in 0 until items.size) {
                            if (i != index) {
                                newListOfItems.add(items[i])
                            }
                        }
                        // The caller's list is never modified; listOfItems returns this new
                        // list from now on.
                        items = newListOfItems
                        // A full redraw rebinds every row, so the item that is now last picks up
                        // the end padding.
                        notifyDataSetChanged()

                    }
                }
                // Outer edges get horizontalPadding and inner gaps get padding_4. With three
                // items, index 0 gets horizontalPadding at its start, index 2 at its end, and
                // index 1 gets padding_4 on both sides. A single item gets horizontalPadding on
                // both sides.
                val paddingStart = if (index == 0) horizontalPadding else holder.itemView.resources.getDimensionPixelSize(
                    R.dimen.padding_4
                )
                val paddingEnd = if (index == itemCount - 1) horizontalPadding else holder.itemView.resources.getDimensionPixelSize(
                    R.dimen.padding_4
                )

                holder.bind(checkInAttachment, paddingStart, paddingEnd, {
                    // The position is taken at click time, so the listener gets the tapped item's
                    // current index within items.
                    val index = holder.bindingAdapterPosition
                    previewImageListener.onImageItemClicked(items, index)

                }, deleteOnClick)
            }
        }
    }

    /**
     * Receives the full current list and the index at which the preview should open.
     */
    interface OnItemClickListener {
        fun onImageItemClicked(imageUrls: List<ImageItem>, startIndex: Int)
    }
}
