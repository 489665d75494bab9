/*
 * Declares the quiz onboarding operations: loading quiz questions, submitting the answered
 * questions and fetching recommended programs. The first two report failure as the left side of an
 * Either holding ApiError, while the third reports its outcome through ApiState.
 */
package com.dranelia.method.domain.usecase.quizonboarding

import arrow.core.Either

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.local.entities.RecommendedProgramEntity
import com.dranelia.method.ui.quizonboarding.uimodel.QuizOnboardingQuestionUiModel

import kotlinx.coroutines.flow.Flow

interface QuizOnboardingUseCase {
    fun fetchQuiz(): Flow<Either<ApiError, List<QuizOnboardingQuestionUiModel>>>
    fun completeQuizOnboarding(listQuiz: List<QuizOnboardingQuestionUiModel>): Flow<Either<ApiError, Unit>>
    fun fetchAndCacheRecommendProgram(): Flow<ApiState<List<RecommendedProgramEntity>>>
}
