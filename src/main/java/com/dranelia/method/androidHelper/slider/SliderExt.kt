package com.dranelia.method.androidHelper.slider

import com.google.android.material.slider.Slider
import kotlin.math.roundToInt

/**
 * Sets the slider's range (when [min] < [max]) and then its value, kept inside the range and on a
 * step, so Slider never throws for a value it does not accept. A null slider is left alone.
 */
fun Slider?.setValueSafe(value: Float, min: Float = this?.valueFrom ?: 0f, max: Float = this?.valueTo ?: 0f) {
    val slider = this ?: return
    if (min < max) {
        // Widen first, so that neither bound is ever set past the other.
        slider.valueFrom = minOf(min, slider.valueFrom)
        slider.valueTo = maxOf(max, slider.valueTo)
        slider.valueFrom = min
        slider.valueTo = max
    }
    var safeValue = value.coerceIn(slider.valueFrom, slider.valueTo)
    if (slider.stepSize > 0f) {
        val steps = ((safeValue - slider.valueFrom) / slider.stepSize).roundToInt()
        safeValue = (slider.valueFrom + steps * slider.stepSize).coerceIn(slider.valueFrom, slider.valueTo)
    }
    slider.value = safeValue
}
