/*
 * Holds three shared composable lambdas. One shows a string as large, centred, bold text. One
 * draws a Colon. One passes a value and its TimeUnit to TimerUnit. Each is a val in an object, so
 * it is built once and reused.
 */
package com.dranelia.method.ui.subscription.components.featureList

import android.icu.util.TimeUnit

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY

object `ComposableSingletons$SubscriptionsFeaturePagesKt` {
    /**
     * Does not use its AnimatedContentScope receiver and only styles the given string. With
     * lineHeight 30.sp and fontSize 28.sp, each line gets 2.sp of extra spacing.
     */
    internal val `lambda$203264104`: @Composable AnimatedContentScope.(String) -> Unit =
        { textNumber: String ->
            Text(
                text = textNumber,
                style = TextStyle(
                    color = colorResource(id = R.color.light_000000_dark_ffffff),
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    textAlign = TextAlign.Center,
                    lineHeight = 30.sp
                )
            )
        }

    internal val `lambda$_434799965`: @Composable () -> Unit = {
        Colon()
    }

    /**
     * Passes the String and the android.icu TimeUnit to TimerUnit unchanged.
     */
    internal val `lambda$900061326`: @Composable (String, TimeUnit) -> Unit =
        { timeValue: String, timeUnit: TimeUnit ->
            TimerUnit(
                timeValue = timeValue, 
                timeUnit = timeUnit
            )
        }
}
