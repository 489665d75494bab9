/*
 * Loading dialog with no title and a transparent background, drawn from circle_loading_dialog.
 * When a dialog is created it hides the one stored before and stores itself in the companion, so
 * the companion's hide() acts on the most recently created dialog.
 */
package com.dranelia.method.views

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import com.dranelia.method.R

class CircleLoadingDialog(private val mContext: Context) : Dialog(mContext) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be requested before setContentView, or the window feature cannot be applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Inflate the view
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = inflater.inflate(R.layout.circle_loading_dialog, findViewById(R.id.loading_cont))

        setContentView(rootView)

        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Hide any existing instance
        instance?.hide()

        instance = this
    }

    companion object {
        var instance: CircleLoadingDialog? = null

        fun hide() {
            instance?.hide()
        }
    }
}
