/*
 * A RelativeLayout that inflates the diet_photo_overlay layout into itself when created.
 */
package com.valterel.nutrition_planner.utils

import android.content.Context
import android.widget.RelativeLayout
import com.valterel.nutrition_planner.R

class DietPhotoOverlayView(context: Context) : RelativeLayout(context) {

    init {
        inflate(context, R.layout.diet_photo_overlay, this)
    }
}
