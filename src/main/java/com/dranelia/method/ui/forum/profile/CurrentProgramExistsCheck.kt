/*
 * Acts as a suspend predicate that ignores its retry number and reads the first current-program
 * value. It stores that value in the shared ref for the caller and returns whether it exists.
 */
package com.dranelia.method.ui.forum.profile

import com.dranelia.method.data.local.entities.CurrentProgramEntity
import kotlinx.coroutines.flow.firstOrNull
import kotlin.jvm.internal.Ref

internal class CurrentProgramExistsCheck(
    private val currentProgramEntity: Ref.ObjectRef<CurrentProgramEntity?>,
    private val viewModel: TopicProfileViewModel
) : suspend (Int) -> Boolean {
    override suspend fun invoke(retryNumber: Int): Boolean {
        currentProgramEntity.element = viewModel.localProgramDataSource.getCurrentProgram().firstOrNull()
        return currentProgramEntity.element != null
    }
}
