package com.dranelia.method.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView that draws its content clipped to the largest circle fitting its bounds (used for
 * avatars in the post and comment layouts).
 */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The circle is centred in the padded content area.
        val contentWidth = (w - paddingLeft - paddingRight).toFloat()
        val contentHeight = (h - paddingTop - paddingBottom).toFloat()
        val radius = minOf(contentWidth, contentHeight) / 2f
        clipPath.reset()
        clipPath.addCircle(
            paddingLeft + contentWidth / 2f,
            paddingTop + contentHeight / 2f,
            radius,
            Path.Direction.CW
        )
    }

    override fun onDraw(canvas: Canvas) {
        val saveCount = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(saveCount)
    }
}
