/*
 * Binds one attachment thumbnail in a RecyclerView row. bind sets the row's horizontal margins,
 * hands the image to setupImageView, and shows or hides the delete and video-play buttons.
 * setupImageView chooses whether loadImage receives the raw url or the value from
 * NPApiClient.getUrlWithHeaders. loadImage starts a Glide request and keeps the row's progress bar
 * visible until Glide reports success or failure. Because holders are reused, bind sets the
 * visibility of both buttons on every call.
 */
package com.valterel.nutrition_planner.checkIn

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.utils.NPApiClient
import com.dranelia.method.log.printDebugStackTrace

class CheckInAttachmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView? = itemView.findViewById(R.id.image_view)
    val deleteBtn: ImageView? = itemView.findViewById(R.id.delete_button)
    val videoPlayBtn: ImageButton? = itemView.findViewById(R.id.video_play_button)

    fun bind(
        item: ImageItem,
        startMargin: Int,
        endMargin: Int,
        previewImageListener: View.OnClickListener,
        deleteAction: View.OnClickListener? = null
    ) {
        (itemView.layoutParams as? RecyclerView.LayoutParams)?.let {
            // Top and bottom margins are forced to 0, and reassigning layoutParams makes the view
            // lay out again with the new margins.
            it.setMargins(startMargin, 0, endMargin, 0)
            itemView.layoutParams = it
        }
        setupImageView(
            imageView = imageView,
            item = item,
            context = itemView.context,
            previewImageListener = previewImageListener
        )
        // Without a deleteAction the button is hidden explicitly, so a recycled row does not keep
        // the button from an earlier item.
        deleteAction?.let {
            deleteBtn?.apply {
                visibility = View.VISIBLE
                setOnClickListener(it)
            }
        } ?: kotlin.run {
            deleteBtn?.visibility = View.GONE
        }
        // A null or blank videoUrl hides the play button. Otherwise the button is shown and
        // brought in front of its siblings so it draws over the thumbnail.
        item.videoUrl
            ?.takeIf(String::isNotBlank)
            ?.let {
                videoPlayBtn?.apply {
                    visibility = View.VISIBLE
                    bringToFront()
                }
            } ?: kotlin.run {
                videoPlayBtn?.visibility = View.GONE
            }
    }

    private fun setupImageView(
        imageView: ImageView?,
        item: ImageItem?,
        context: Context,
        previewImageListener: View.OnClickListener
    ) {
        if (imageView == null || item == null) return
        imageView.visibility = View.VISIBLE
        imageView.setOnClickListener(previewImageListener)
        val url = item.url
        // A url that does not start with "http", such as a content: uri or a file path, is loaded
        // as given. A url starting with "http", or a null url, goes through
        // NPApiClient.getUrlWithHeaders first.
        if (url != null && (!url.startsWith("http") || url.startsWith("content:")))
            loadImage(context, imageView, url)
        else
            loadImage(context, imageView, NPApiClient.getUrlWithHeaders(url))
    }

    private fun loadImage(
        context: Context,
        view: ImageView,
        url: Any?
    ) {
        try {
            val progressBar = itemView.findViewById<ProgressBar>(R.id.progress_bar)
            progressBar?.visibility = View.VISIBLE
            val listener = object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    progressBar?.visibility = View.GONE
                    // Returning false lets Glide carry on with its own handling, so the error
                    // drawable is still set on failure and the image on success.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    progressBar?.visibility = View.GONE
                    return false
                }
            }
            Glide
                .with(context)
                .load(if (url is String && url.startsWith("http")) {
                    GlideUrl(url, LazyHeaders.Builder()
                        .addHeader("Referer", NPApiClient.OLD_BASE_URL)
                        .build())
                } else {
                    url
                })
                .apply(
                    RequestOptions.placeholderOf(R.drawable.placeholder_photo_rectangle)
                        .error(R.drawable.error_photo)
                )
                .addListener(listener)
                .centerCrop()
                .into(view)
        } catch (ex: Exception) {
            printDebugStackTrace(ex)
        }
    }
}
