/*
 * Declares the quiz onboarding data contract as flows. Fetching questions and submitting answers
 * wrap their results in Either with ApiError, while the program recommendation reports through
 * ApiState.
 */
package com.dranelia.method.data.remote.repository.quizonboarding

import arrow.core.Either

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.program.QuizOnboardingQuestionResponse
import com.dranelia.method.data.remote.model.program.QuizOnboardingRequest
import com.dranelia.method.data.remote.model.program.RecommendProgramResponse

import kotlinx.coroutines.flow.Flow

interface QuizOnboardingRepository {
    fun fetchQuiz(): Flow<Either<ApiError, List<QuizOnboardingQuestionResponse>>>

    fun completeQuizOnboarding(rqt: List<QuizOnboardingRequest>): Flow<Either<ApiError, Unit>>

    /**
     * Callers of this method handle errors through the ApiState type rather than through Either.
     */
    fun getRecommendProgram(): Flow<ApiState<List<RecommendProgramResponse>>>
}
