/*
 * Sets up Fresco image loading once, when the application process starts.
 */
package com.dranelia.method

import android.app.Application
import com.facebook.drawee.backends.pipeline.Fresco

class GMApplication: Application() {
    override fun onCreate() {
        super.onCreate()
        Fresco.initialize(this)
    }
}
