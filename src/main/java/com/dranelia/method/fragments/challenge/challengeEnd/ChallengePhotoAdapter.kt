/*
 * Shows a list of photos in a RecyclerView, with an optional "add" cell placed before them that
 * opens an image picker. onBindViewHolder maps each adapter position to an item, shifting by one
 * when addButton is set, and gives each holder a click action. The add cell calls pickImage, and
 * photo cells pass their item to onNewPhoto. A picked image is appended to items as a PhotoItem
 * holding the URI string, and then the list is redrawn and the listener is told. The adapter keeps
 * and changes the very list it was given, so updateItems and pickImage also change the caller's
 * list.
 */
package com.dranelia.method.fragments.challenge.challengeEnd

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.views.PhotoItem
import com.github.dhaval2404.imagepicker.ImagePicker

/**
 * parentFragment is the host the image picker is started from and that receives its result, and
 * context is used for the error toast and for Glide loads.
 */
class ChallengePhotoAdapter(
    var items: ArrayList<PhotoItem>,
    var addButton: Boolean = false,
    var onNewPhoto: OnItemSelectedListener?,
    var context: Context,
    var parentFragment: Fragment
) : RecyclerView.Adapter<ChallengePhotoAdapter.PhotoViewHolder>() {

    /**
     * Fires both when a new photo is picked and when an existing photo cell is tapped, so one
     * callback receives new and existing items alike.
     */
    interface OnItemSelectedListener {
        fun onItemSelect(item: PhotoItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_photo, parent, false)
        return PhotoViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // The extra first slot holds the "add photo" button
        if (addButton) {
            // For example, three photos with addButton set give four rows, and position 0 is the
            // add cell.
            return items.size + 1
        }

        return items.size
    }

    /**
     * Changes the contents in place instead of replacing the reference, so any list shared with
     * the caller stays the same object, and every row is redrawn.
     */
    fun updateItems(newList: List<PhotoItem>) {
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * On a successful result with a URI, the picked image becomes a new item at the end of the
     * list. On RESULT_ERROR the picker's error text is shown in a toast, and any other result
     * code, such as a cancel, is ignored.
     */
    fun pickImage() {
        ImagePicker.with(this.parentFragment)
            .compress(1024)
            .start { resultCode, data ->
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        if (data?.data != null) {
                            val uri: Uri = data.data!!
                            val photoItem = PhotoItem(uri.toString())
                            items.add(photoItem)
                            notifyDataSetChanged()
                            onNewPhoto?.onItemSelect(photoItem)
                        }
                    }

                    ImagePicker.RESULT_ERROR -> {
                        Toast.makeText(this.context, ImagePicker.getError(data), Toast.LENGTH_SHORT).show()
                    }
                }
            }
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        if (addButton) {
            if (position == 0) {
                holder.bind(null, context) { pickImage() }
            } else {
                // Subtracting one skips the add cell, so position 1 shows items[0].
                holder.bind(items[position - 1], context) { onNewPhoto?.onItemSelect(items[position - 1]) }
            }
        } else {
            holder.bind(items[position], context) { onNewPhoto?.onItemSelect(items[position]) }
        }
    }

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * A non-null item shows the image and hides both buttons. A null item draws the add cell
         * instead: the image is hidden, the action button is shown, and addAction is wired to both
         * views.
         */
        fun bind(item: PhotoItem?, context: Context, addAction: View.OnClickListener? = null) {
            if (item != null) {
                itemView.findViewById<SimpleDraweeView>(R.id.image_view).visibility = View.VISIBLE

                // Local files load directly; remote images need the API headers
                if (item.url?.startsWith("file:") == true) {
                    Glide.with(context).load(item.url).centerCrop().into(itemView.findViewById<SimpleDraweeView>(R.id.image_view) as ImageView)
                } else {
                    Glide.with(context).load(ApiClient.getUrlWithHeaders(item.url ?: "")).centerCrop().into(itemView.findViewById<SimpleDraweeView>(R.id.image_view) as ImageView)
                }

                itemView.findViewById<ImageButton>(R.id.action_button).visibility = View.GONE
                itemView.findViewById<SimpleDraweeView>(R.id.image_view).setOnClickListener { addAction?.onClick(it) }

                itemView.findViewById<ImageButton>(R.id.delete_button).visibility = View.GONE
            } else {
                // INVISIBLE rather than GONE, so the cell keeps the image's space while the action
                // button sits in it.
                itemView.findViewById<SimpleDraweeView>(R.id.image_view).visibility = View.INVISIBLE
                itemView.findViewById<ImageButton>(R.id.action_button).visibility = View.VISIBLE
                itemView.findViewById<ImageButton>(R.id.delete_button).visibility = View.GONE

                itemView.findViewById<SimpleDraweeView>(R.id.image_view).setOnClickListener { addAction?.onClick(it) }
                itemView.findViewById<ImageButton>(R.id.action_button).setOnClickListener { addAction?.onClick(it) }
            }
        }
    }
}
