/*
 * Shows attachments as square thumbnails in a RecyclerView and reports delete taps by position.
 * The owner pushes a whole list through updateItems and toggles deletion with
 * setEnabledForAllItems. Both calls rebind every row, so each row reflects the current list and
 * flag. Each bind picks a loading path from the media type and whether pathOrUrl starts with
 * "http": remote items get headers through ApiClient.getUrlWithHeaders and are disk-cached, while
 * local videos have a still frame decoded by Glide.
 */
package com.dranelia.method.ui.forum.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.ui.forum.topic.model.AttachmentMediaType
import com.dranelia.method.ui.forum.topic.model.TopicAttachedMediaData

/**
 * The adapter never removes items itself, so the caller must drop the item and push the new list
 * through updateItems.
 */
class AttachmentsAdapter(
    private val itemDeleteCallback: (position: Int) -> Unit
) : RecyclerView.Adapter<AttachmentsAdapter.AttachmentHolder>() {

    /**
     * Adapter-owned copy that updateItems clears and refills instead of keeping the caller's list.
     */
    private val _pickedMediaList = mutableListOf<TopicAttachedMediaData>()
    private var _enabled = true

    fun setEnabledForAllItems(enabled: Boolean) {
        this._enabled = enabled
        notifyDataSetChanged()
    }

    fun updateItems(newArray: List<TopicAttachedMediaData>?) {
        _pickedMediaList.clear()
        // A null list empties the adapter.
        _pickedMediaList.addAll(newArray ?: listOf())
        notifyDataSetChanged()
    }

    class AttachmentHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        private val imageView by lazy {
            itemView.findViewById<ImageView>(R.id.image_view)
        }

        /**
         * Read once per holder and used as both width and height in the Glide override, which
         * keeps thumbnails square.
         */
        private val imageSize by lazy {
            itemView.resources.getDimensionPixelSize(R.dimen.size_100)
        }

        fun bind(item: TopicAttachedMediaData) {
            when (item.mediaType) {
                AttachmentMediaType.IMAGE -> {
                    imageView.isVisible = true
                    // The safe call tolerates layouts without a play icon, and the line clears an
                    // icon left over from a video bound earlier.
                    itemView.findViewById<ImageView>(R.id.play_video_icon)?.isVisible = false

                    Glide.with(itemView.context)
                        .load(
                            if(item.pathOrUrl.startsWith("http")) {
                                ApiClient.getUrlWithHeaders(item.pathOrUrl)
                            } else item.pathOrUrl)
                        .override(imageSize, imageSize)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .placeholder(R.drawable.placeholder_photo_rectangle_corner_5dp)
                        .error(R.drawable.placeholder_photo_rectangle_corner_5dp)
                        .apply { if (item.pathOrUrl.startsWith("http")) {
                            diskCacheStrategy(DiskCacheStrategy.ALL)
                        } else this }
                        .centerCrop()
                        .into(imageView)
                }

                AttachmentMediaType.VIDEO -> {
                    // The remote check looks at pathOrUrl, but the image loaded is the server
                    // thumbnail in videoThumbnail.
                    if (item.pathOrUrl.startsWith("http")) {
                        imageView.isVisible = true

                        val preparedUrl = ApiClient.getUrlWithHeaders(item.videoThumbnail)
                        Glide.with(itemView.context)
                            .load(preparedUrl)
                            .override(imageSize, imageSize)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .placeholder(R.drawable.placeholder_photo_rectangle_corner_5dp)
                            .error(R.drawable.placeholder_photo_rectangle_corner_5dp)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(imageView)

                        itemView.findViewById<ImageView>(R.id.play_video_icon)?.isVisible = true
                    } else if (item.pathOrUrl.isNotBlank()) {
                        imageView.isVisible = true

                        Glide.with(itemView.context)
                            .load(item.pathOrUrl)
                            .override(imageSize, imageSize)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .placeholder(R.drawable.placeholder_photo_rectangle_corner_5dp)
                            .error(R.drawable.placeholder_photo_rectangle_corner_5dp)
                            .apply { if (item.firstKeyFrame in 0..<Long.MAX_VALUE) {
                                this.apply(RequestOptions()
                                    .frame(item.firstKeyFrame / 1000L)
                                    .centerCrop())
                            } else this }
                            .centerCrop()
                            .into(imageView)

                        itemView.findViewById<ImageView>(R.id.play_video_icon)?.isVisible = true
                    } else {
                        imageView.isGone = true
                        itemView.findViewById<ImageView>(R.id.play_video_icon)?.isGone = true
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_attachment, parent, false)

        return AttachmentHolder(view)
    }

    override fun onBindViewHolder(holder: AttachmentHolder, position: Int) {
        // getOrNull leaves the row untouched when the position is past the end of the list.
        val pickedMedia = _pickedMediaList.getOrNull(position)
        pickedMedia?.let {

            holder.bind(it)

            val deleteButton = holder.itemView.findViewById<ImageButton>(R.id.delete_button)

            deleteButton?.let { button ->
                button.isEnabled = _enabled

                if (_enabled) {
                    button.setOnClickListener {
                        // The position is captured at bind time. Every list change rebinds all
                        // rows, so the index follows the new list.
                        itemDeleteCallback(position)
                    }
                }
            }
        }
    }

    override fun getItemCount() = _pickedMediaList.size

    /**
     * Returning the position gives each row its own view type, so a holder is reused only for the
     * same position.
     */
    override fun getItemViewType(position: Int) = position
}
