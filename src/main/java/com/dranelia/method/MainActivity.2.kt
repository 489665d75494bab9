package com.dranelia.method

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.base.androidComponent.ToastUiData
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTypography
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber
import kotlin.math.max

@Composable
fun BoxScope.AppToast(
    modifier: Modifier = Modifier,
    toastStateProvider: () -> StateFlow<ToastUiData>,
    onCloseToast: () -> Unit,
) {
    val toastState by toastStateProvider().collectAsStateWithLifecycle()
    AppToast(
        modifier = modifier,
        toastState = toastState,
        onCloseToast = onCloseToast,
    )
}

@Composable
fun BoxScope.AppToast(
    modifier: Modifier = Modifier,
    toastState: ToastUiData,
    onCloseToast: () -> Unit,
) {
    val displayDensity = LocalDensity.current
    var lastToastData by remember { mutableStateOf(ToastUiData()) }
    var job by remember { mutableStateOf<CoroutineScope?>(null) }

    // Keyed on the message text, so a new toast with the same text as the current one does not
    // restart the timer. A blank message starts no timer.
    LaunchedEffect(toastState.message) {
        if (!toastState.message.isBlank()) {
            // Cancels the scope of the previous toast's timer so that only the newest toast's
            // delay can call onCloseToast.
            job.cancelSafe()

            // The text is read from this copy rather than from toastState, so it stays on screen
            // during the exit animation after the message turns blank.
            lastToastData = toastState
            job = this
            // Keep the toast on screen for at least one second
            delay(max(toastState.duration, 1000L))
            onCloseToast()
        }
    }

    // Closing on dispose stops a toast from still being shown when this composable leaves and
    // later returns to the composition.
    DisposableEffect(Unit) {
        onDispose {
            onCloseToast()
        }
    }

    // A blank message is the hidden state. onCloseToast is expected to blank it.
    val visible = !toastState.message.isBlank()

    val toastModifier = modifier
        .fillMaxWidth()
        .then(
            when {
                toastState.isBottom -> Modifier
                    .align(Alignment.BottomStart)
                    .padding(bottom = toastState.bottomMarginDp.dp)

                else -> Modifier
                    .align(Alignment.TopStart)
                    .padding(top = toastState.topMarginDp.dp)
            },
        )


    val enter: EnterTransition
    val exit: ExitTransition

    when {
        toastState.isBottom -> {
            // The toast starts below its final place by half its height plus the bottom margin in
            // pixels. For example, 100 px tall with a 16 dp margin at density 2.5 gives 50 + 40 =
            // 90 px.
            enter = fadeIn(animationSpec = tween(400)) + slideInVertically(
                animationSpec = tween(400),
                initialOffsetY = {
                    (it / 2) + (toastState.bottomMarginDp * displayDensity.density).toInt()
                },
            )

            exit = fadeOut(animationSpec = tween(400)) + slideOutVertically(
                animationSpec = tween(400),
                targetOffsetY = {
                    (it / 2) + (toastState.bottomMarginDp * displayDensity.density).toInt()
                },
            )
        }

        else -> {
            // Mirrors the bottom case with negative offsets, so the toast slides in from above the
            // top margin.
            enter = fadeIn(animationSpec = tween(300)) + slideInVertically(
                animationSpec = tween(400),
                initialOffsetY = {
                    (-it / 2) - (toastState.topMarginDp * displayDensity.density).toInt()
                },
            )

            exit = fadeOut(animationSpec = tween(400)) + slideOutVertically(
                animationSpec = tween(400),
                targetOffsetY = {
                    (-it / 2) - (toastState.topMarginDp * displayDensity.density).toInt()
                },
            )
        }
    }

    AnimatedVisibility(
        modifier = toastModifier,
        visible = visible,
        enter = enter,
        exit = exit,
        label = "show_hide_toast",
    ) {
        Row(
            modifier = Modifier
                .shadow(
                    toastState.shadowDp.dp,
                    RoundedCornerShape(8.dp),
                )
                .background(
                    color = colorResource(id = toastState.bgColorRes.takeIf { it != 0 } ?: R.color.bottom_toast_background),
                    shape = RoundedCornerShape(8.dp),
                )
                .padding(
                    start = 16.dp,
                    top = 8.dp,
                    end = 8.dp,
                    bottom = 8.dp,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // As with the background, 0 falls back to the default text color, and the close icon
            // uses the same tint.
            val textColor = colorResource(id = toastState.textColorRes.takeIf { it != 0 } ?: R.color.dark_text_color)
            Text(
                modifier = Modifier.weight(1f),
                style = AppTypography.fontSize13LineHeight18FontWeight500.copy(color = textColor, textAlign = TextAlign.Start),
                text = lastToastData.message,
                overflow = TextOverflow.Ellipsis,
            )

            Icon(
                modifier = Modifier
                    .clip(shape = CircleShape)
                    .singleClick(
                        indication = ripple(
                            color = colorResource(id = R.color.click_effect),
                        ),
                        onClick = onCloseToast,
                    )
                    .padding(4.dp)
                    .size(18.dp),
                painter = painterResource(id = R.drawable.ic_close_round_28),
                contentDescription = "close bottom toast button",
                tint = textColor,
            )
        }
    }
}

/**
 * Calls with retry starting at 0 make up to six attempts. Each retry starts at once from the
 * completion listener with no delay. When every attempt fails, onSuccess is never called and
 * nothing else is signalled.
 */
fun subscribeFirebaseTopicWithRetry(isSubscribe: Boolean, firebaseTopic: String, retry: Int, onSuccess: () -> Unit = {}) {
    if (retry > 5) return

    ApiSwitcher.switchToDotNetApi
    if (isSubscribe) {
        FirebaseMessaging.getInstance().subscribeToTopic(firebaseTopic)
            .addOnCompleteListener { subscribeTask ->
                val resultTap = if (subscribeTask.isSuccessful) "Subscribed successfully!" else "Subscribed failed!"
                Timber.tag("Firebase").d("Subscribe forum $firebaseTopic - $resultTap")

                if (!subscribeTask.isSuccessful) {
                    // The retry repeats the same action and carries onSuccess forward, so it runs
                    // at most once, after the first successful attempt.
                    subscribeFirebaseTopicWithRetry(isSubscribe, firebaseTopic, retry + 1, onSuccess)
                } else {
                    onSuccess()
                }
            }
    } else {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(firebaseTopic)
            .addOnCompleteListener { subscribeTask ->
                val resultTap = if (subscribeTask.isSuccessful) "Unsubscribed successfully!" else "Unsubscribed failed!"
                Timber.tag("Firebase").d("Unsubscribe forum $firebaseTopic - $resultTap")

                if (!subscribeTask.isSuccessful) {
                    subscribeFirebaseTopicWithRetry(isSubscribe, firebaseTopic, retry + 1, onSuccess)
                } else {
                    onSuccess()
                }
            }
    }
}
