/*
 * Wraps the quiz onboarding network calls in cold flows that emit the outcome of a request. Each
 * method passes its request to ApiHelper.launch, and ApiSwitcher.selectApiResponse chooses which
 * of the two injected APIs serves it. ApiHelper's callbacks become emitted values. Quiz fetching
 * and completion emit Either with ApiError on the left, while the recommended-program call emits
 * ApiState.
 */
package com.dranelia.method.data.remote.repository.quizonboarding

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.ApiHelper
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.data.remote.model.program.QuizOnboardingQuestionResponse
import com.dranelia.method.data.remote.model.program.QuizOnboardingRequest
import com.dranelia.method.data.remote.model.program.RecommendProgramResponse
import com.dranelia.method.network.base.ApiErrorConverter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject

/**
 * Both API clients are kept so every call can leave the choice to ApiSwitcher, and
 * apiErrorConverter is passed to each ApiHelper.launch call.
 */
class QuizOnboardingRepositoryImpl @Inject constructor(
    private val draneliaApi: DraneliaApi,
    private val apiErrorConverter: ApiErrorConverter,
    private val dotNetApi: DraneliaDotNetApi
) : QuizOnboardingRepository {
    /**
     * The flow is cold, so each collection sends a new request. ApiSwitcher.selectApiResponse
     * picks whether dotNetApi or draneliaApi serves it.
     */
    override fun fetchQuiz(): Flow<Either<ApiError, List<QuizOnboardingQuestionResponse>>> = flow {
        // Successful bodies are emitted as Right values and failures as Left values.
        ApiHelper.launch(
            apiTag = "get_survey_question",
            apiErrorConverter = apiErrorConverter,
            onRequest = { ApiSwitcher.selectApiResponse(newApi = { dotNetApi.fetchQuizOnboarding() }, oldApi = { draneliaApi.fetchQuizOnboarding() }) },
            onSuccess = { emit(it.right()) },
            onFail = { emit(it.left()) })
    }

    /**
     * The request list goes unchanged to whichever API is chosen, and any response body is
     * ignored, so success is reported only as Unit.
     */
    override fun completeQuizOnboarding(rqt: List<QuizOnboardingRequest>): Flow<Either<ApiError, Unit>> = flow {
        ApiHelper.launch(
            apiTag = "onboarding",
            apiErrorConverter = apiErrorConverter,
            onRequest = { ApiSwitcher.selectApiResponse(newApi = { dotNetApi.completeQuizOnboarding(rqt) }, oldApi = { draneliaApi.completeQuizOnboarding(rqt) }) },
            onSuccessFullBody = { emit(Unit.right()) },
            onFail = { emit(it.left()) })
    }

    /**
     * Failures become ApiState.Error, where a null errCode becomes -1 and a null message becomes
     * an empty string. For example, code 500 with no errCode gives apiErrorCode -1.
     */
    override fun getRecommendProgram(): Flow<ApiState<List<RecommendProgramResponse>>> = flow {
        // An empty body is emitted as success with an empty list, not as an error.
        ApiHelper.launch(
            apiTag = "get_recommend_program",
            apiErrorConverter = apiErrorConverter,
            onRequest = { ApiSwitcher.selectApiResponse(newApi = { dotNetApi.getRecommendProgram() }, oldApi = { draneliaApi.getRecommendProgram() }) },
            onSuccess = { emit(ApiState.Success(it)) },
            onSuccessBodyEmpty = { emit(ApiState.Success(emptyList())) },
            onFail = { emit(ApiState.Error(apiCode = it.code, apiErrorCode = it.errCode ?: -1, message = it.message ?: "")) })
    }
}
