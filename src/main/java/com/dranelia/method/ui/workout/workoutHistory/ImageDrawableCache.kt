/*
 * Pairs an image URL with the Drawable loaded for it, as a plain value holder.
 */
package com.dranelia.method.ui.workout.workoutHistory

import android.graphics.drawable.Drawable

data class ImageDrawableCache(
    val url: String,
    val drawable: Drawable
)
