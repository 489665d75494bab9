/*
 * Runs an onboarding quiz screen: it loads the questions when created, records answers, moves
 * between pages and submits the answered quiz. State is split across two flows, uiState for the
 * question list with its loading, failure and completion flags, and questionPageState for the page
 * index the screen should show. Both network calls go through the base class's callFlowApi, whose
 * onShowLoading and onHideLoading callbacks toggle the matching loading flag. The completion
 * result stays in uiState until resetState clears it.
 */
package com.dranelia.method.ui.quizonboarding

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.usecase.quizonboarding.QuizOnboardingUseCase
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.quizonboarding.uimodel.QuizOnboardingAnswerUiModel
import com.dranelia.method.ui.quizonboarding.uimodel.QuizOnboardingQuestionUiModel
import com.dranelia.method.ui.quizonboarding.uimodel.QuizOnboardingUiModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class QuizOnboardingViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val quizOnboardingUseCase: QuizOnboardingUseCase,
    private val appEventStore: AppEventStore
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Every change is made with update and copy, so collectors receive a new model object rather
     * than a mutated one.
     */
    private val _uiState = MutableStateFlow(QuizOnboardingUiModel())
    val uiState: StateFlow<QuizOnboardingUiModel> = _uiState.asStateFlow()

    /**
     * Zero-based page index, written only by updateAnswer and scrollToPage; neither checks it
     * against the list size, so answering a single-choice question on page 2 of a three-question
     * list sets it to 3.
     */
    private val _questionPageState = MutableStateFlow(0)
    val questionPageState: StateFlow<Int> = _questionPageState.asStateFlow()

    /**
     * Loading starts as soon as the view model is built, so the screen does not need to request
     * it.
     */
    init {
        fetchQuiz()
    }

    /**
     * The failure flag is cleared before the request, so a retry after a failed load does not keep
     * the error showing while the new call runs; on success the fetched list replaces the old one
     * as a SnapshotStateList.
     */
    fun fetchQuiz() {
        _uiState.update {
            it.copy(isLoadedQuizFail = false)
        }
        // isLoadingQuiz is set and cleared through onShowLoading and onHideLoading.
        callFlowApi(
            onRequest = { quizOnboardingUseCase.fetchQuiz() },
            onSuccess = { listQuiz ->
                _uiState.update { uiState -> uiState.copy(listQuiz = listQuiz.toMutableStateList()) }
            },
            onFail = {
                _uiState.update { uiState -> uiState.copy(isLoadedQuizFail = true) }
            },
            onShowLoading = {
                _uiState.update { uiState -> uiState.copy(isLoadingQuiz = true) }
            },
            onHideLoading = {
                _uiState.update { uiState -> uiState.copy(isLoadingQuiz = false) }
            }
        )
    }

    /**
     * Example: on page 0 of three questions, picking an answer for a single-choice question
     * publishes the new list, waits 300 ms and sets the page to 1; multi-choice answers never
     * change the page.
     */
    fun updateAnswer(
        question: QuizOnboardingQuestionUiModel,
        answer: QuizOnboardingAnswerUiModel,
        currentPage: Int
    ) {
        viewModelScope.launch {
            val uiState = _uiState.value
            val updatedQuesList = uiState.listQuiz.updateQuestion(question, answer)
            _uiState.update { uiState.copy(listQuiz = updatedQuesList) }
            // Single-choice questions move on to the next page once answered
            if (currentPage > updatedQuesList.lastIndex || !question.isSingleChoice()) return@launch
            // The answered state is read from the updated list by id, because the question
            // argument still carries the answers from before this change; an id not found counts
            // as unanswered.
            val isAnswered = updatedQuesList.find { it.id == question.id }
                ?.hasAnswered() ?: false
            if (isAnswered) {
                delay(300L)
                _questionPageState.update { currentPage + 1 }
            }
        }
    }

    /**
     * Returns a new list instead of changing the receiver, so the copied model holds a new list
     * reference. Only entries equal to the given question are passed through updateAnswers, and
     * all other entries are added unchanged.
     */
    private fun SnapshotStateList<QuizOnboardingQuestionUiModel>.updateQuestion(
        question: QuizOnboardingQuestionUiModel,
        answer: QuizOnboardingAnswerUiModel
    ): SnapshotStateList<QuizOnboardingQuestionUiModel> {
        val newList = mutableStateListOf<QuizOnboardingQuestionUiModel>()
        val iterator = iterator()
        var index = 0
        while (iterator.hasNext() || index < lastIndex) {
            val currentQuestion = iterator.next()
            try {
                if (currentQuestion == question) {
                    newList.add(question.updateAnswers(answer))
                } else {
                    newList.add(currentQuestion)
                }
            } catch (e: Exception) {
                // When updateAnswers throws, nothing is added for that question, so it is missing
                // from the returned list, and the user sees a retry toast.
                e.printDebugStackTrace()
                showBottomToast(R.string.something_went_wrong_try_again)
            }
            index++
        }
        return newList
    }

    fun scrollToPage(page: Int, isDelayToSmoothUI: Boolean = false) {
        viewModelScope.launch {
            // The optional 300 ms wait is the same delay updateAnswer uses before it moves to the
            // next page.
            if (isDelayToSmoothUI) delay(300L)
            _questionPageState.update { page }
        }
    }

    fun completeQuiz() {
        // The list is read when the request runs, so it includes every answer recorded up to that
        // point. On success the reload event is emitted before isCompleteSuccessful is set. Unlike
        // fetchQuiz, a missing connection here shows a toast.
        callFlowApi(
            onRequest = {
                val listQuiz = _uiState.value.listQuiz
                quizOnboardingUseCase.completeQuizOnboarding(listQuiz)
            },
            onSuccess = {
                appEventStore.emitEvent("EVENT_RELOAD_RECOMMENDED_PROGRAMS")
                _uiState.update { uiState ->
                    uiState.copy(isCompleteSuccessful = true)
                }
            },
            onFail = { error ->
                _uiState.update { uiState ->
                    uiState.copy(isCompleteSuccessful = false, completeFailedMessage = error.message)
                }
            },
            onShowLoading = {
                _uiState.update { it.copy(isCompletingQuiz = true) }
            },
            onHideLoading = {
                _uiState.update { it.copy(isCompletingQuiz = false) }
            },
            onNoInternetConnection = {
                showBottomToast(R.string.no_internet_connection)
            })
    }

    /**
     * Setting isCompleteSuccessful and completeFailedMessage back to null lets the screen handle
     * each result only once.
     */
    fun resetState() {
        _uiState.update { uiState ->
            uiState.copy(isCompleteSuccessful = null, completeFailedMessage = null)
        }
    }

}
