/*
 * Holds the quiz screen state: the questions in a Compose snapshot list, flags for loading and
 * completing, and a completion result whose default null is neither success nor failure. Because
 * data class copy is shallow, a copied state shares the same listQuiz instance. mock fills the
 * list from the question mocks and leaves the flags at their defaults.
 */
package com.dranelia.method.ui.quizonboarding.uimodel

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList

@Stable
data class QuizOnboardingUiModel(
    val listQuiz: SnapshotStateList<QuizOnboardingQuestionUiModel> = mutableStateListOf(),
    val isLoadedQuizFail: Boolean = false,
    val isLoadingQuiz: Boolean = false,
    val isCompletingQuiz: Boolean = false,
    val isCompleteSuccessful: Boolean? = null,
    val completeFailedMessage: String? = null,
) {
    companion object {
        fun mock(): QuizOnboardingUiModel {
            return QuizOnboardingUiModel(
                listQuiz = QuizOnboardingQuestionUiModel.mocks().toMutableStateList(),
                isLoadedQuizFail = false,
                isLoadingQuiz = false,
                isCompletingQuiz = false,
                isCompleteSuccessful = null,
                completeFailedMessage = null,
            )
        }
    }
}
