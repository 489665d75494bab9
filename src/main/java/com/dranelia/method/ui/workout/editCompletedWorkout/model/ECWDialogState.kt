/*
 * Lists every dialog state as a closed set. PreviewImages and RemoveProgressMedia carry data. The
 * other three are singletons with nothing to configure.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

import com.dranelia.method.common.compose.dialog.PreviewUiItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

sealed class ECWDialogState {
    data object StandBy : ECWDialogState()
    /**
     * Nothing here checks that startIndex lies within previewUiItems. With the defaults the list
     * is empty, so index 0 points at no item.
     */
    data class PreviewImages(
        val startIndex: Int = 0,
        val previewUiItems: ImmutableList<PreviewUiItem> = persistentListOf()
    ) : ECWDialogState()
    data class RemoveProgressMedia(val data: CompletedWorkoutProgressUiData) : ECWDialogState()
    data object ReachMediaItemLimit : ECWDialogState()
    data object ChooseProgressMedia : ECWDialogState()
}
