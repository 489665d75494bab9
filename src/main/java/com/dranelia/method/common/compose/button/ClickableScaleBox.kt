package com.dranelia.method.common.compose.button

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.modifier.singleClick.singleClick

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val DEFAULT_SCALE = 1f
/**
 * With the default ratio the box shrinks to half its size.
 */
private const val RATIO_SCALE = 0.5f
/**
 * Milliseconds, passed to tween.
 */
private const val ANIMATION_DURATION = 100

/**
 * Контейнер, который позволяет задавать кастомную
 * анимацию уменьшения кнопки при клике.
 *
 * @param modifier Modifier.
 * @param scaleRatio До какой доли размера уменьшается кнопка. Например, 80% - 0.8f
 * @param contentAlignment Выравнивание контента бокса.
 * @param animationDuration Длительность анимации.
 * @param thresholdTimeDebounceClick Время дебаунса клика.
 * @param enabled Состояние кликабельности.
 * @param onClick Клик по кнопке.
 * @param content Слот для контента.
 */
@Composable
public fun ClickableScaleBox(
    modifier: Modifier = Modifier,
    scaleRatio: Float = RATIO_SCALE,
    contentAlignment: Alignment = Alignment.Center,
    animationDuration: Int = ANIMATION_DURATION,
    thresholdTimeDebounceClick: Long = 1000L,
    enabled: Boolean = true,
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    val scope = rememberCoroutineScope()

    // Target scale starts at 1. Setting it to scaleRatio animates down, and finishedListener sets
    // it back to 1, so one press takes two animation runs: 100 ms down plus 100 ms back with the
    // defaults.
    val scaleState = remember { mutableFloatStateOf(DEFAULT_SCALE) }
    // After the shrink animation finishes, the box returns to its normal size
    val buttonScale by animateFloatAsState(
        targetValue = scaleState.floatValue,
        animationSpec = tween(durationMillis = animationDuration),
        label = "ClickableScale",
        finishedListener = { scaleState.floatValue = DEFAULT_SCALE }
    )

    // Keyed on scope, onClick and scaleRatio so a new onClick or ratio replaces the lambda passed
    // to singleClick instead of keeping a stale one.
    val customOnClick: () -> Unit = remember(scope, onClick, scaleRatio) {
        {
            scope.launch {
                // onClick runs 30 ms after the tap, and the shrink starts only after onClick
                // returns. If onClick throws, the box does not shrink.
                delay(30)
                onClick()
                scaleState.floatValue = scaleRatio
            }
        }
    }

    Box(
        modifier = modifier
            .scale(buttonScale)
            .singleClick(
                enabled = enabled,
                debounceTime = thresholdTimeDebounceClick,
                showRipple = false,
                onClick = customOnClick
            ),
        contentAlignment = contentAlignment
    ) {
        content()
    }
}

@Preview
@Composable
private fun Preview() {
    Box(
        modifier = Modifier.size(200.dp),
        contentAlignment = Alignment.Center
    ) {
        ClickableScaleBox(
            onClick = {}
        ) {
        }
    }
}
