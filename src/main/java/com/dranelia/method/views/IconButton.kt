/*
 * Compound view that inflates an icon-and-title layout into itself and styles it from XML
 * attributes: the title text, the icon drawable, one shared color for both the text and the icon
 * tint, and whether the title stretches to full width.
 */
package com.dranelia.method.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dranelia.method.R

class IconButton(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    var titleTextView: TextView
    var iconImageView: ImageView
    var topView: LinearLayout

    init {
        inflate(context, R.layout.icon_button, this)
        titleTextView = findViewById(R.id.title_text_view)
        iconImageView = findViewById(R.id.icon_image_view)
        topView = findViewById(R.id.container)


        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.IconButton)
        // Index 0 supplies a single color used for both the text and the icon tint, with white as
        // the default, and index 3 decides between MATCH_PARENT and WRAP_CONTENT.
        titleTextView.text = "  " + styledAttributes.getString(1)
        iconImageView.setImageDrawable(styledAttributes.getDrawable(2))
        titleTextView.setTextColor(
            styledAttributes.getColor(
                0,
                context.getColor(android.R.color.white)
            )
        )
        iconImageView.setColorFilter(
            styledAttributes.getColor(
                0,
                context.getColor(android.R.color.white)
            )
        )
        if (styledAttributes.getBoolean(3, false)) {
            titleTextView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            titleTextView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Recycling has to come after the last read, because the typed array can't be used once it
        // is recycled.
        styledAttributes.recycle()
    }

    /**
     * Adds the same two-space prefix as the constructor, so titles set later line up with titles
     * set from XML.
     */
    fun setTitle(text: String) {
        titleTextView.text = "  $text"
    }
}
