/*
 * Turns an x-axis value, read as milliseconds since the epoch, into a two-digit day and month
 * label separated by a slash, using the default time zone.
 */
package com.dranelia.method.fragments.diet

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyXAxisFormatter : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {

        val datetime = Date(value.toLong())
        return SimpleDateFormat("dd/MM", Locale.ENGLISH).format(datetime)
    }
}
