/*
 * Gathers quick start workout helpers: input patterns for set counts and weights, paywall
 * navigation from a fragment, a one-shot vibration, letter labels by index and launching the video
 * player.
 */
package com.dranelia.method.ui.quickstartworkout.helper

import android.content.Context
import android.content.Intent
import android.os.VibrationEffect
import android.os.Vibrator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.startActivitySafe
import com.dranelia.method.utils.player.PlayerActivity

import kotlin.text.Regex

object QSWHelper {
    const val DEFAULT_NAME_QUICK_START_WORKOUT = "Custom Workout 1"
    const val NONE_WEEK = "0"

    /**
     * Accepts up to four digits that do not start with 0, and also the empty string, so a field
     * can be cleared.
     */
    val regexOfSetNumber = Regex("^(?!0)\\d{0,4}$")
    /**
     * Allows up to four whole digits and up to two decimals with no leading dot, so "12.5", "12."
     * and the empty string all match.
     */
    val regexOfSetWeight = Regex("^(?!\\.)\\d{0,4}(\\.\\d{0,2})?$")

    fun Fragment?.openSubscription() {
        val hostActivity = this?.getSafeActivityV2()

        (hostActivity as? MainActivity)?.apply {
            safeNavigateToId(R.id.payWallFragment)
        }
    }

    fun vibrate(context: Context) {
        val vibrator = context.getSystemService(Vibrator::class.java)
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }

    private val AtoZLetters = (('A'..'Z').toList())
    fun getABCLetterByIndex(index: Int): String {
        // Indexes 0 to 25 give A to Z; anything outside that range, such as 26, gives "Z26".
        return if (index < 0 || index >= AtoZLetters.size) {
            "Z" + index
        } else {
            AtoZLetters[index].toString()
        }
    }

    fun showVideo(activity: FragmentActivity?, videoUrl: String) {
        if (activity != null && videoUrl.isNotBlank()) {
            val context: Context = activity
            val intent = Intent(context, PlayerActivity::class.java)
            intent.putExtra("VideoURL", videoUrl)
            context.startActivitySafe(intent)
        }
    }
}
