package com.dranelia.method.ui.quizonboarding

import androidx.compose.runtime.MutableState
import com.dranelia.method.ui.quizonboarding.uimodel.QuizOnboardingAnswerUiModel

// Syncs the local selection state with the answer model.
internal suspend fun quizAnswerItemSelection(
    item: QuizOnboardingAnswerUiModel,
    isSelected: MutableState<Boolean>
) {
    // One-way copy: the item is the source and later local changes never write back.
    isSelected.value = item.isSelected
}
