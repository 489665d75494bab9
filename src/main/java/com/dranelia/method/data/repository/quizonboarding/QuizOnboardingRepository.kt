/*
 * Declares the quiz onboarding contract: fetching questions and submitting answers return Flows of
 * Either, with ApiError on the left.
 */
package com.dranelia.method.data.repository.quizonboarding

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.request.QuizOnboardingRequest
import com.dranelia.method.domain.response.QuizOnboardingQuestionResponse
import com.dranelia.method.domain.response.RecommendProgramResponse
import kotlinx.coroutines.flow.Flow

interface QuizOnboardingRepository {
  fun fetchQuiz(): Flow<Either<ApiError, List<QuizOnboardingQuestionResponse>>>
  fun completeQuizOnboarding(rqt: List<QuizOnboardingRequest>): Flow<Either<ApiError, Unit>>
  /**
   * Unlike the other two methods, recommendations come wrapped in ApiState rather than Either.
   */
  fun getRecommendProgram(): Flow<ApiState<List<RecommendProgramResponse>>>
}
