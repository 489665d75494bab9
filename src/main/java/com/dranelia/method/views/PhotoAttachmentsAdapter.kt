/*
 * Shows photo items in a RecyclerView, either as a grid or as a list, with an optional leading
 * "add" cell that opens an image picker and optional delete buttons when editable. When addButton
 * is set, every position is shifted by one, so row 0 is the add cell and row n shows items[n - 1].
 * Tapping a photo opens a full-screen viewer over every item's url. In add-button mode the
 * viewer's overlay shows a page counter and a formatted date, plus a server-side delete that
 * replaces the whole list with the files the server returns. Picked images are put at the front in
 * grid mode and also reported through onNewPhoto; in list mode they are appended.
 */
package com.dranelia.method.views

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.Extension.getActivity
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.stfalcon.frescoimageviewer.ImageViewer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The adapter changes items in place (through updates, removals and picks), so any other holder of
 * the same list sees these changes; context serves Glide, toasts and the viewer, while
 * parentFragment hosts the picker.
 */
class PhotoAttachmentsAdapter(
    var items: ArrayList<PhotoItem>,
    var addButton: Boolean = false,
    var editable: Boolean = false,
    var grid: Boolean = false,
    var onNewPhoto: OnNewItemListener?,
    var context: Context,
    var parentFragment: Fragment
) : RecyclerView.Adapter<PhotoAttachmentsAdapter.PhotoViewHolder>() {

    /**
     * Keeps the same list instance instead of assigning a new one, then rebinds every row.
     */
    fun updateItems(newList: List<PhotoItem>) {
        items.clear() // Clear existing items
        items.addAll(newList) // Add new items
        notifyDataSetChanged() // Notify adapter of the data change
    }

    /**
     * Called only in grid mode, after a picked image has been inserted.
     */
    interface OnNewItemListener {
        fun onItemSelect(item: Uri)
    }

    /**
     * viewType is ignored and grid picks the layout for every cell, the add cell included, so both
     * layouts need image_view, action_button and delete_button, which bind looks up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view: View
        return if (grid) {
            val inflater = LayoutInflater.from(parent.context)
            view = inflater.inflate(R.layout.item_grid_photo, parent, false)
            PhotoViewHolder(view)
        } else {
            val inflater = LayoutInflater.from(parent.context)
            view = inflater.inflate(R.layout.item_photo, parent, false)
            PhotoViewHolder(view)
        }
    }

    /**
     * The add cell counts as one extra row, e.g. 3 items with addButton give 4 rows, and positions
     * 1..3 map to items 0..2.
     */
    override fun getItemCount(): Int {
        return if (addButton) {
            items.count() + 1
        } else {
            items.count()
        }
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        if (addButton) {
            if (position == 0) {
                holder.bind(null, context, View.OnClickListener {
                    // The cap of five photos applies only in list mode; grid mode has no limit.
                    if (items.count() >= 5 && !grid) {
                        Toast.makeText(context, "You can add up to 5 photos", Toast.LENGTH_SHORT).show()
                    } else { pickImage() }
                })
            } else {
                // Declared before the builder so the delete callback can dismiss the viewer that
                // show() returns.
                var imageViewer: ImageViewer? = null
                holder.bind(items[position - 1], context, View.OnClickListener {
                    val overlayView = DietPhotoOverlayView(context)
                    // The viewer pages through all items, starting at the tapped one (position
                    // minus the add cell).
                    imageViewer = ImageViewer.Builder(context, items.map { it.url })
                        .setStartPosition(position - 1) // Set the start position
                        .setOverlayView(overlayView)    // Pass the custom overlay view
                        .setImageChangeListener { index ->
                            overlayView.findViewById<TextView>(R.id.tvPosition).text =
                                "${index + 1}/${items.count()}"

                            // Bind the corresponding date and delete action
                            val currentItem = items[index]
                            // Only dated items get a date line and a delete action.
                            if (!currentItem.date.isNullOrEmpty()) {
                                // Parse the UTC date string
                                val isoDate = items[index].date
                                // The stored date is read as UTC, and the output formatter uses
                                // the device time zone, e.g. "2024-05-02 23:30:00" shows as "3
                                // May, 2024" at UTC+2.
                                val sdfInput = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                                sdfInput.timeZone = TimeZone.getTimeZone("UTC")
                                val date = sdfInput.parse(isoDate)

                                // Format the date to "2 May, 2024"
                                val sdfOutput = SimpleDateFormat("d MMMM, yyyy", Locale.ENGLISH)
                                val formattedDate = sdfOutput.format(date)
                                overlayView.findViewById<TextView>(R.id.tvDescription).text = formattedDate
                                overlayView.findViewById<TextView>(R.id.tvDelete).visibility = View.VISIBLE
                                overlayView.findViewById<TextView>(R.id.tvDelete).setOnClickListener {
                                    // The photo is deleted by its url, and a null url is sent as
                                    // an empty string.
                                    ApiClient.deleteDietPhotos(items[index].url ?: "", object: ApiClient.ApiRequestCallback{
                                        override fun onResponse(response: ApiResponse?) {
                                            // The reply's files array is treated as the complete
                                            // new list; nothing changes if it is absent.
                                            if(response?.files != null){
                                                val json = response.files.toString()
                                                val jarray= JsonParser().parse(json).asJsonArray
                                                val item_array =Gson().fromJson(jarray, Array<PhotoItem>::class.java)
                                                val mutableItems = ArrayList(item_array.asList())
                                                // Shown in the reverse of the server's order.
                                                updateItems(mutableItems.reversed())
                                                imageViewer?.onDismiss()
                                                // The raw, unreversed JSON is cached under
                                                // "diet_photos".
                                                DataManager.getInstance().saveJson(json, "diet_photos", context)

                                            }
                                        }

                                        // Failures are ignored: the viewer stays open and the list
                                        // is left as it is.
                                        override fun onFailure(
                                            errorCode: Int?,
                                            errorMessage: String?,
                                            response: ApiResponse?
                                        ) {
                                        }

                                    })

                                }
                            } else {
                                // The overlay is reused across pages, so the delete action has to
                                // be hidden again for items without a date.
                                overlayView.findViewById<TextView>(R.id.tvDelete).visibility = View.GONE
                            }
                        }
                        .show()
                },
                    if (editable) View.OnClickListener {
                        // position - 1 skips the add cell.
                        items.removeAt(position - 1)
                        notifyDataSetChanged()
                    } else null
                    )
            }
        } else {
            // With no add cell, positions map straight to item indexes.
            holder.bind(items[position], context, View.OnClickListener {
                ImageViewer.Builder(context, items.map { it.url }).setStartPosition(position).show() },
                if (editable) View.OnClickListener {
                    items.removeAt(position)
                    notifyDataSetChanged()
                } else null)
        }
    }

    /**
     * Binding null turns the cell into the add cell, and any other item makes it a photo cell.
     */
    class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: PhotoItem?, context: Context, addAction: View.OnClickListener? = null, deleteAction: View.OnClickListener? = null) {
            if (item != null) {
                itemView.findViewById<SimpleDraweeView>(R.id.image_view).visibility = View.VISIBLE

                // Urls starting with "file:" load as given, and all other urls go through
                // ApiClient.getUrlWithHeaders.
                if (item.url?.startsWith("file:") == true) {
                    Glide.with(context).load(item.url).centerCrop()
                         .into(itemView.findViewById<SimpleDraweeView>(R.id.image_view))
                } else {
                    Glide.with(context)
                        .load(ApiClient.getUrlWithHeaders(item.url?:""))
                        .centerCrop()
                        .into(itemView.findViewById<SimpleDraweeView>(R.id.image_view))

                }
                // Holders are recycled, so a photo cell must hide the add icon that an earlier
                // binding may have shown.
                itemView.findViewById<ImageButton>(R.id.action_button).visibility = View.GONE
                // For photo cells, addAction is the open-viewer action.
                itemView.findViewById<SimpleDraweeView>(R.id.image_view).setOnClickListener { addAction?.onClick(it) }
                // A delete button appears only when a delete action is passed, which happens only
                // when the adapter is editable.
                if (deleteAction != null) {
                    itemView.findViewById<ImageButton>(R.id.delete_button).visibility = View.VISIBLE
                    itemView.findViewById<ImageButton>(R.id.delete_button).setOnClickListener { deleteAction.onClick(it) }
                } else {
                    itemView.findViewById<ImageButton>(R.id.delete_button).visibility = View.GONE
                }
            } else {
                // INVISIBLE keeps the image's space, so the add cell keeps the same size as photo
                // cells.
                itemView.findViewById<SimpleDraweeView>(R.id.image_view).visibility = View.INVISIBLE
                itemView.findViewById<ImageButton>(R.id.action_button).visibility = View.VISIBLE
                itemView.findViewById<ImageButton>(R.id.delete_button).visibility = View.GONE
                // Both the empty image area and the icon trigger the add action.
                itemView.findViewById<SimpleDraweeView>(R.id.image_view).setOnClickListener { addAction?.onClick(it) }
                itemView.findViewById<ImageButton>(R.id.action_button).setOnClickListener { addAction?.onClick(it) }
            }
        }
    }

    /**
     * Opens the picker with compression capped at 1024 (the library's size limit in KB), and
     * handles the result in the callback.
     */
    fun pickImage() {
        ImagePicker.with(parentFragment)
            .compress(1024)
            .start { resultCode, data ->
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // A cancelled pick or a missing uri leaves the list untouched.
                        if (data?.data != null) {
                            val newImage = data!!.data
                            if (grid) {
                                // Grid mode shows new photos first and passes the uri on to the
                                // listener.
                                items.add(0, PhotoItem(newImage.toString()))
                                onNewPhoto?.onItemSelect(newImage!!)
                            } else {
                                // List mode appends, so the new photo appears after the existing
                                // ones.
                                items.add(PhotoItem(newImage.toString()))
                            }
                            // Full rebind, because the add cell shifts every later position.
                            notifyDataSetChanged()

                        }
                    }
                    ImagePicker.RESULT_ERROR -> {
                        // The error is shown only if the context resolves to an Activity.
                        val currentActivity = context.getActivity()
                        if (currentActivity != null) {
                            Extension.showFailureMessage(currentActivity, ImagePicker.getError(data))
                        }
                    }
                }
        }
    }
}
