/*
 * Binds one progress media tile: it picks a thumbnail url, loads it with Glide as a rounded,
 * center-cropped image, and shows the play icon for videos. A loading view is shown before each
 * request and hidden when Glide reports success or failure. Either way, the result goes to the
 * adapter's ItemListener through onGetImageResource. Taps on the image and on the play icon are
 * also forwarded to that listener, told apart by the index they pass.
 */
package com.dranelia.method.ui.workout.completedWorkout.adapters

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

    /**
     * The binding wraps the view given to the constructor, so it refers to the same inflated row.
     */
    private val binding = ItemRvCompletedWorkoutProgressMediaBinding.bind(view)

    fun bind(
        data: WorkoutProgressMedia?,
        position: Int
    ) {
        // A null item leaves the row as it was last bound, including its old click listeners.
        if (data == null) return
        setupView(data)
        setupOnClick(data, position)
    }

    private fun setupOnClick(
        data: WorkoutProgressMedia,
        index: Int
    ) {
        // Listeners are set again on every bind so a recycled holder reports the current item and
        // position.
        binding.imageView.setOnClickListener {
            onItemClickListener.onItemClick(
                data, index
            )
        }
        // -1 marks a click on the play button rather than on the image
        binding.icPlayVideo.setOnClickListener {
            onItemClickListener.onItemClick(
                data, -1
            )
        }
    }

    private fun setupView(data: WorkoutProgressMedia) {
        // A video thumbnail wins over the image. For a thumbnail "t.jpg" the request uses
        // getUrlWithHeaders("t.jpg"). A blank thumbnail falls back to data.image, and with no
        // image Glide is given an empty string.
        val url = data.video?.videoThumbnail ?: ""
        val finalUrl = when {
            url.isNotBlank() -> {
                ApiClient.getUrlWithHeaders(url)
            }
            else -> {
                data.image ?: ""
            }
        }

        val imageView = binding.imageView
        // Shown before the request starts; both listener callbacks below hide it again.
        binding.loading.visibility = View.VISIBLE
        Glide.with(imageView.context)
            .load(finalUrl)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.placeholder_photo_rectangle_corner_16dp)
                    .error(R.drawable.placeholder_photo_rectangle_corner_16dp)
                    .transform(CenterCrop(), RoundedCorners(16))
            )
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Fall back to the loaded model when the requested url is not a plain string
                    val resourceUrl = (finalUrl as? String).orEmpty().ifBlank { (model as? String).orEmpty() }
                    binding.loading.visibility = View.GONE
                    onItemClickListener.onGetImageResource(resourceUrl, resource)
                    // Returning false lets Glide still put the drawable into imageView, so the
                    // listener only observes the result.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.loading.visibility = View.GONE
                    // On failure the listener gets an empty url and a null drawable, as its
                    // interface doc allows. Returning false lets Glide show the error placeholder.
                    onItemClickListener.onGetImageResource("", null)
                    return false
                }
            })
            .into(imageView)
        // Based only on whether a video object exists, so a video with a blank thumbnail still
        // shows the play icon over the fallback image.
        binding.icPlayVideo.isVisible = data.video != null
    }

}
