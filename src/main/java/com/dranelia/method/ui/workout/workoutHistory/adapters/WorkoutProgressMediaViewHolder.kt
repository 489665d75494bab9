/*
 * Binds one progress media item into a list row. It loads either a video thumbnail or an image
 * into the row's image view with Glide, shows a loading indicator until the request settles, and
 * shows a play icon for video items. Taps and load results both go to the adapter's ItemListener,
 * which the holder keeps for its whole lifetime.
 */
package com.dranelia.method.ui.workout.workoutHistory.adapters

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.databinding.ItemRvCompletedWorkoutProgressMediaBinding
import com.dranelia.method.model.WorkoutProgressMedia

class WorkoutProgressMediaViewHolder(
    view: View,
    private val onItemClickListener: WorkoutProgressMediaAdapter.ItemListener
) : RecyclerView.ViewHolder(view) {

    private val binding: ItemRvCompletedWorkoutProgressMediaBinding =
        ItemRvCompletedWorkoutProgressMediaBinding.bind(view)

    /**
     * Null data returns before any view or listener is touched, so a recycled row keeps whatever
     * its previous binding showed.
     */
    fun bind(data: WorkoutProgressMedia?, position: Int) {
        if (data == null) return

        setupView(data)
        setupOnClick(data, position)
    }

    /**
     * A tap on the image reports the adapter position, but a tap on the play icon reports -1 for
     * the same item, so the listener can tell the two gestures apart by position alone.
     */
    private fun setupOnClick(data: WorkoutProgressMedia, position: Int) {
        binding.imageView.setOnClickListener { onItemClickListener.onItemClick(data, position) }
        binding.icPlayVideo.setOnClickListener { onItemClickListener.onItemClick(data, -1) }
    }

    private fun setupView(data: WorkoutProgressMedia) {
        // Video thumbnails need request headers; plain images are loaded by their URL
        val videoThumbnail = data.video?.videoThumbnail ?: ""
        // A blank thumbnail, including a missing video, falls back to the image URL and then to an
        // empty string.
        val url: Any? = if (videoThumbnail.isNotBlank()) {
            ApiClient.getUrlWithHeaders(videoThumbnail)
        } else {
            data.image ?: ""
        }

        binding.imageView.context?.let { context ->
            binding.loading.isVisible = true
            // Placeholder and error use the same drawable. CenterCrop runs before RoundedCorners,
            // so the 16-pixel radius rounds the cropped image.
            Glide.with(context)
                .load(url)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder_photo_rectangle_corner_16dp)
                        .error(R.drawable.placeholder_photo_rectangle_corner_16dp)
                        .transform(CenterCrop(), RoundedCorners(16))
                )
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        binding.loading.isVisible = false
                        // A failure is reported as an empty URL with a null drawable, and
                        // returning false lets Glide still show the error drawable.
                        this@WorkoutProgressMediaViewHolder.onItemClickListener.onGetImageResource("", null)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable?>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        binding.loading.isVisible = false
                        // If url is the header-wrapped thumbnail rather than a String, or is
                        // blank, the reported URL falls back to the model when that is a String,
                        // and otherwise to empty.
                        var imageUrl = url as? String ?: ""
                        if (imageUrl.isBlank())
                            imageUrl = model as? String ?: ""
                        this@WorkoutProgressMediaViewHolder.onItemClickListener.onGetImageResource(imageUrl, resource)
                        return false
                    }

                })
                .into(binding.imageView)
        }
        // The play icon depends only on whether a video exists, not on whether its thumbnail
        // loaded.
        binding.icPlayVideo.isVisible = data.video != null
    }
}
