package com.dranelia.method.androidHelper.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Loads an image (url, GlideUrl with headers, uri, file...) into an ImageView through Glide.
 */
object GlideUtil {

    /**
     * placeholder shows while loading, error when the load fails; onLoadComplete runs once the
     * image has loaded. A null imageView does nothing.
     */
    fun load(
        url: Any?,
        imageView: ImageView?,
        @DrawableRes placeholder: Int? = null,
        @DrawableRes error: Int? = null,
        onLoadComplete: (() -> Unit)? = null,
    ) {
        imageView ?: return
        var request = Glide.with(imageView).load(url)
        placeholder?.let { request = request.placeholder(it) }
        error?.let { request = request.error(it) }
        if (onLoadComplete != null) {
            request = request.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean,
                ): Boolean = false

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    onLoadComplete()
                    return false
                }
            })
        }
        request.into(imageView)
    }
}
