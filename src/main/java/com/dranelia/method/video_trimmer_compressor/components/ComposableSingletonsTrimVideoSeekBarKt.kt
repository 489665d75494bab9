package com.dranelia.method.video_trimmer_compressor.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas for the seek bar. Both render the same SeekBarSide item.
 */
object `ComposableSingletons$TrimVideoSeekBarKt` {
    // Seek bar side item shown in the frames list.
    internal val `lambda$-909382415`: @Composable LazyItemScope.() -> Unit = {
        SeekBarSide()
    }

    // Seek bar side item shown in the frames list.
    internal val `lambda$-768282200`: @Composable LazyItemScope.() -> Unit = {
        SeekBarSide()
    }
}
