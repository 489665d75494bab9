package com.dranelia.method.common.compose.capture

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.drawToBitmap
import com.dranelia.method.log.printDebugStackTrace

/**
 * Composable that renders a given UI content off-screen (alpha = 0) and
 * captures it as a [Bitmap] once it's fully laid out.
 *
 * Captured view should display with default of its rounded shape
 *
 * @param onCaptured called with the captured [Bitmap], or null if the
 *  capture failed.
 * @param backgroundColor background fill behind the content (transparent by default).
 * @param capturedDpSize dimensions of both the parent layout and the captured view.
 * @param capturedIntSize [IntSize] counterpart of [capturedDpSize], used as a
 *  MeasureSpec hint inside the underlying [AndroidView].
 * @param onCanCaptureAllViews gate that must return true before capture is allowed.
 * @param composable the content to render and capture.
 */
@Composable
fun ComposableCapture(
    onCaptured: (Bitmap?) -> Unit = {},
    backgroundColor: Color = Color.Transparent,
    capturedDpSize: DpSize,
    capturedIntSize: IntSize,
    onCanCaptureAllViews: () -> Boolean,
    composable: @Composable () -> Unit,
) {
    // Zero alpha and zero size keep the capture host invisible and take no layout space. The two
    // scroll modifiers lift the size limit for the child, so the inner Box can still measure at
    // capturedDpSize.
    Column(
        modifier = Modifier
            .alpha(0f)
            .size(height = 0.dp, width = 0.dp)
            .verticalScroll(rememberScrollState())
            .horizontalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier.size(capturedDpSize)
                .background(backgroundColor)
                .clip(RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // Factory that creates the ComposeView hosting the content;
            // remembered per backgroundColor / composable.
            val factory = remember(backgroundColor, composable) {
                { context: Context ->
                    ComposeView(context).apply {
                        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

                        setContent {
                            Box(
                                modifier = Modifier.background(backgroundColor)
                                    .fillMaxSize()
                                    .clip(RoundedCornerShape(16.dp)),
                                contentAlignment = Alignment.TopStart
                            ) {
                                composable()
                            }
                        }
                    }
                }
            }
            // `update` callback runs after the ComposeView is created and again on recomposition.
            // This is where we can capture the bitmap once the ComposeView is laid out and ready to render.
            val update = remember(onCaptured, capturedIntSize, onCanCaptureAllViews) {
                { view: ComposeView ->
                    if (onCanCaptureAllViews()) {
                        // Capture right away only when a layout has finished and none is pending.
                        // Otherwise the bitmap could show stale or zero bounds.
                        if (view.isLaidOut && !view.isLayoutRequested) {
                            // AT_MOST lets the content measure smaller than capturedIntSize. The
                            // bitmap then takes the measured size, capped at capturedIntSize
                            // pixels.
                            view.measure(
                                View.MeasureSpec.makeMeasureSpec(
                                    capturedIntSize.width,
                                    View.MeasureSpec.AT_MOST
                                ),
                                View.MeasureSpec.makeMeasureSpec(
                                    capturedIntSize.height,
                                    View.MeasureSpec.AT_MOST
                                )
                            )
                            // drawToBitmap throws if the view is not laid out or has a zero width
                            // or height. This explicit layout sets the bounds it reads.
                            view.layout(view.left, view.top, view.measuredWidth, view.measuredHeight)
                            try {
                                // update runs again on recomposition when its keys change. Each
                                // run that passes the gate captures again, so onCaptured can be
                                // called more than once.
                                onCaptured(view.drawToBitmap())
                            } catch (e: Exception) {
                                // A failed capture is logged and reported as null, not rethrown
                                // into composition.
                                e.printDebugStackTrace()
                                onCaptured(null)
                            }
                        } else {
                            // Not laid out yet—wait until the next layout pass finishes.
                            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                // The gate was checked when this listener was registered and is
                                // not checked again here. Each update run that reaches the else
                                // branch adds its own one-shot listener, so several pending
                                // listeners each capture once.
                                override fun onLayoutChange(
                                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                                ) {
                                    // Unsubscribe to avoid repeated callbacks.
                                    v.removeOnLayoutChangeListener(this)
                                    // Measure and layout explicitly to ensure correct sizes.
                                    view.measure(
                                        View.MeasureSpec.makeMeasureSpec(
                                            capturedIntSize.width,
                                            View.MeasureSpec.AT_MOST
                                        ),
                                        View.MeasureSpec.makeMeasureSpec(
                                            capturedIntSize.height,
                                            View.MeasureSpec.AT_MOST
                                        )
                                    )
                                    view.layout(
                                        view.left,
                                        view.top,
                                        view.measuredWidth,
                                        view.measuredHeight
                                    )
                                    try {
                                        // The result goes through the same onCaptured path as an
                                        // immediate capture, with null on failure.
                                        onCaptured(view.drawToBitmap())
                                    } catch (e: Exception) {
                                        e.printDebugStackTrace()
                                        onCaptured(null)
                                    }
                                }
                            })
                        }
                    }
                }
            }
            // The view fills the capturedDpSize Box. The parent therefore lays it out at that size
            // before the listener or the next update sees it.
            AndroidView(
                factory = factory,
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(16.dp)),
                update = update,
            )
        }
    }
}
