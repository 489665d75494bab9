/*
 * Turns recommended-program results into UI state on the view model. Loading resets the error and
 * empty flags, and Error stores a message with a fixed fallback. Success maps each entity to a
 * RecommendedProgramUiItem with computed tags and an HTML-parsed description. It also keeps the
 * take-the-quiz flag in step with whether the list is empty. Both Error and Success end with
 * hideRefreshingIfAllDataLoaded.
 */
package com.dranelia.method.ui.workoutsHome

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.data.local.entities.RecommendedProgramEntity
import com.dranelia.method.ui.workoutsHome.uiModel.RecommendedProgramUiItem
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class RecommendedProgramsCollector(
    private val viewModel: WorkoutsViewModel,
) : FlowCollector<ApiState<List<RecommendedProgramEntity>>> {
    override suspend fun emit(apiState: ApiState<List<RecommendedProgramEntity>>) {
        when (apiState) {
            is ApiState.Loading -> viewModel._recommendedProgramsUiState.update {
                it.copy(isLoading = true, isEmpty = false, errorMessage = null)
            }
            is ApiState.Error -> {
                // A blank message falls back to the fixed text; items already shown stay, since
                // only isLoading and errorMessage change.
                val errorMsg = apiState.message.takeIf { it.isNotBlank() }
                    ?: "Failed to load the recommended programs! Please try again!"

                viewModel._recommendedProgramsUiState.update { it.copy(isLoading = false, errorMessage = errorMsg) }
                viewModel.hideRefreshingIfAllDataLoaded()
            }

            is ApiState.Success -> {
                val recommendedPrograms = apiState.data

                // showTakeTheQuiz is true exactly when no programs came back, and the screen data
                // is written only when that value differs from the stored one.
                if (recommendedPrograms.isEmpty() != viewModel._workoutScreenData.value.showTakeTheQuiz) {
                    viewModel._workoutScreenData.update { it.copy(showTakeTheQuiz = recommendedPrograms.isEmpty()) }
                }

                val recommendedProgramUiItems = recommendedPrograms
                    .map {
                        // The local user profile is read again for every entity, and the tag
                        // checker is fetched through get() on each call.
                        val tags = viewModel.lazyProgramTagChecker.get().getTags(
                            it,
                            viewModel.userProfileRepository.retrieveLocalUserProfile(),
                        )

                        // Missing fields become defaults: a null id turns into "0" and null text
                        // into an empty string, while postContent is parsed as HTML so markup
                        // becomes styled text.
                        RecommendedProgramUiItem(
                            programId = it.id.orZero().toString(),
                            name = it.planName.orEmpty(),
                            thumbnail = it.cover4x5.orEmpty(),
                            description = AnnotatedString.fromHtml(it.postContent.orEmpty()),
                            programTags = tags,
                        )
                    }
                    .toImmutableList()

                // isEmpty comes from the mapped list, which has the same size as the response.
                viewModel._recommendedProgramsUiState.update {
                    it.copy(
                        items = recommendedProgramUiItems,
                        isLoading = false,
                        isEmpty = recommendedProgramUiItems.isEmpty(),
                        errorMessage = null,
                    )
                }

                viewModel.hideRefreshingIfAllDataLoaded()
            }
        }
    }
}
