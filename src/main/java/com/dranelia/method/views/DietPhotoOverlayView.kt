/*
 * Inflates diet_photo_overlay into itself at construction, so the overlay's views become its
 * direct children.
 */
package com.dranelia.method.views

import android.content.Context
import android.widget.RelativeLayout
import com.dranelia.method.R

class DietPhotoOverlayView(context: Context) : RelativeLayout(context) {
    init{
        inflate(context, R.layout.diet_photo_overlay,this)
    }
}
