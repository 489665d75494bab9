/*
 * Holder that only wraps its item view, with no binding logic.
 */
package com.dranelia.method.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CoverViewHolder(view: View) : RecyclerView.ViewHolder(view)
