/*
 * Starts a published program by emitting its program and phase ids as a KEY_SWITCH_PROGRAM event,
 * then moving navigation to the new-program state. The model's isStartingRollingProgram flag is
 * set to false after every call, whether these steps succeeded or threw.
 */
package com.dranelia.method

import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.mainActivity.model.MainActivityNavigationState
import com.dranelia.method.model.firebase.PublishedProgramFirebaseData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class RollingProgramStarter(
    private val programId: Int?,
    private val phaseId: Int?,
    private val model: MainViewModel
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // A null id becomes an empty string, so programId 12 with phaseId null gives "12" and
            // "".
            val programIdString = programId?.toString() ?: ""
            val phaseIdString = phaseId?.toString() ?: ""
            // appEventStoreのKEY_SWITCH_PROGRAMのデータを構築
            val publishedProgramFirebaseData = PublishedProgramFirebaseData(
                programIdString,
                phaseIdString
            )
            // appEventStoreに直接データをemitする
            model.appEventStore.emitEvent(
                "KEY_SWITCH_PROGRAM",
                listOf(publishedProgramFirebaseData)
            )

            // NavigationStateを更新
            model._navigationState.update {
                // Navigation changes only after the event was emitted; if emitEvent throws, this
                // step is skipped and the error is only logged.
                MainActivityNavigationState.NewPublishedProgram
            }

        } catch (e: Exception) {
            // エラー時の処理
            printDebugStackTrace(e)
        } finally {
            // 処理の成否に関わらずフラグを解除
            model.isStartingRollingProgram.set(false)
        }
    }
}
