/*
 * Turns the recommended-programs load flow into UI state on the view model. Loading sets isLoading
 * and clears isEmpty and the error. Error stops loading and stores the message, or a default when
 * it is blank. Success maps each entity to a RecommendedProgramUiItem, stores the immutable list
 * and clears the error. Error and Success both end with hideRefreshingIfAllDataLoaded, but Loading
 * does not. An empty success also turns on the take-the-quiz flag on the screen data.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.data.entities.RecommendedProgramEntity
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.RecommendedProgramUiItem

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class LoadRecommendedProgramsStateCollector(private val viewModel: WorkoutViewModel) :
    FlowCollector<ApiState<List<RecommendedProgramEntity>>> {

    override suspend
    fun emit(state: ApiState<List<RecommendedProgramEntity>>) {
        when (state) {
            is ApiState.Loading -> {
                viewModel._recommendedProgramsUiState.update {
                    it.copy(isLoading = true, isEmpty = false, errorMessage = null)
                }
            }

            is ApiState.Error -> {
                viewModel._recommendedProgramsUiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = state.message
                            .ifBlank { "Failed to load the recommended programs! Please try again!" }
                    )
                }
                viewModel.hideRefreshingIfAllDataLoaded()
            }

            is ApiState.Success -> {
                val isEmpty = state.data.isEmpty()

                // Writes showTakeTheQuiz only when it differs. For example, empty data with the
                // flag already true causes no update.
                if (isEmpty != viewModel._workoutScreenData.value.showTakeTheQuiz) {
                    viewModel._workoutScreenData.update {
                        it.copy(showTakeTheQuiz = isEmpty)
                    }
                }

                // Null fields fall back to defaults: a null id becomes "0" through orZero, and a
                // null name or cover becomes an empty string. postContent is parsed from HTML into
                // an AnnotatedString.
                val uiItems = state.data.map { recommendedProgram ->
                    RecommendedProgramUiItem(
                        id = recommendedProgram.id.orZero().toString(),
                        name = recommendedProgram.planName.orEmpty(),
                        webpLogoUrl = recommendedProgram.cover4x5.orEmpty(),
                        postContent = AnnotatedString.fromHtml(
                            recommendedProgram.postContent.orEmpty()
                        ),
                        tagUiData = viewModel.programTagChecker.getTag(recommendedProgram)
                    )
                }
                    .toImmutableList()

                // isEmpty comes from the mapped list, which has the same size as state.data.
                viewModel._recommendedProgramsUiState.update {
                    it.copy(
                        recommendedPrograms = uiItems,
                        isLoading = false,
                        isEmpty = uiItems.isEmpty(),
                        errorMessage = null
                    )
                }
                viewModel.hideRefreshingIfAllDataLoaded()
            }
        }
    }

}
