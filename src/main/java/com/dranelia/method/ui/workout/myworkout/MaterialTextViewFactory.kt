/*
 * Builds a new MaterialTextView for the given Context on each call. The object keeps no state.
 */
package com.dranelia.method.ui.workout.myworkout

import android.content.Context
import com.google.android.material.textview.MaterialTextView

internal object MaterialTextViewFactory : (Context) -> MaterialTextView {

    override fun invoke(context: Context): MaterialTextView {
        return MaterialTextView(context)
    }
}
