/*
 * Closed set of post-splash destinations; only Main carries data: a key, a notiDataJson string and
 * an optional Uri.
 */
package com.dranelia.method.ui.splash.uimodel

import android.net.Uri

sealed class CustomSplashNextScreen {
    data object Intro : CustomSplashNextScreen()

    data class Main(
        val key: String,
        val notiDataJson: String,
        val uri: Uri?,
    ) : CustomSplashNextScreen()

    data object StandBy : CustomSplashNextScreen()
}
