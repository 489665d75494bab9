/*
 * Formats chart values to at most one decimal place, so 72.46 gives "72.5" and 70.0 gives "70".
 */
package com.dranelia.method.fragments.diet

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.DecimalFormat

class MyValueFormatter : ValueFormatter() {

    private val format = DecimalFormat("#0.#")

    override fun getPointLabel(entry: Entry?): String {
        // The entry's data is appended only when it is a String; otherwise nothing is added.
        return "${format.format(entry?.y)}${entry?.data as? String ?: ""}"
    }

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return "${format.format(value)}"
    }
}
