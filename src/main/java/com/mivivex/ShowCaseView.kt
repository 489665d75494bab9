package com.mivivex

import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * Shows the targets' showcases one after another, once per key: ShowCaseViewV2 with its
 * defaults.
 */
@Composable
fun ShowCaseView(
    targets: SnapshotStateMap<String, ShowcaseProperty>,
    key: String? = null,
    onShowCaseCompleted: (() -> Unit)? = null,
) {
    ShowCaseViewV2(
        targets = targets,
        key = key,
        onShowCaseCompleted = onShowCaseCompleted,
    )
}
