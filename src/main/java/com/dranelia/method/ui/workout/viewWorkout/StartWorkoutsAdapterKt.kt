/*
 * Shows a possibly null string as compact HTML in a TextView, first turning CRLF and LF line
 * breaks into <br>.
 */
@file:JvmName("StartWorkoutsAdapterKt")

package com.dranelia.method.ui.workout.viewWorkout

import android.text.Html
import android.widget.TextView

fun TextView.setHtmlContent(content: String?) {
    try {
        val formattedHtml = content?.replace("\r\n", "<br>")?.replace("\n", "<br>")

        this.text = Html.fromHtml(formattedHtml.orEmpty(), Html.FROM_HTML_MODE_COMPACT)
    } catch (e: Exception) {
        this.text = content.orEmpty()
    }
}
