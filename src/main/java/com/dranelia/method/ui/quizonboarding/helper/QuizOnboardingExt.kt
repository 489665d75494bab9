/*
 * Maps quiz question and answer responses into UI models, and maps a question UI model back into a
 * request. Missing fields get fallbacks (id -1, empty text, an empty answer list), and mapped
 * answers start unselected. The request carries the question id and the ids of the selected
 * answers only.
 */
package com.dranelia.method.ui.quizonboarding.helper

import com.dranelia.method.data.remote.model.program.QuizOnboardingAnswerResponse
import com.dranelia.method.data.remote.model.program.QuizOnboardingQuestionResponse
import com.dranelia.method.data.remote.model.program.QuizOnboardingRequest
import com.dranelia.method.ui.quizonboarding.uimodel.QuizOnboardingAnswerUiModel
import com.dranelia.method.ui.quizonboarding.uimodel.QuizOnboardingQuestionUiModel
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

fun QuizOnboardingQuestionResponse.toQuizOnboardingQuestionUiModel(): QuizOnboardingQuestionUiModel {
    // A null limit becomes 1, which makes the question single-choice under isSingleChoice.
    val limitAnswers = answerLimit ?: 1
    return QuizOnboardingQuestionUiModel(
        id = id ?: -1,
        question = question ?: "",
        answers = answers?.map { answer ->
            answer.toQuizOnboardingAnswerUiModel()
        }?.toImmutableList() ?: persistentListOf(),
        limitAnswersSelected = limitAnswers,
    )
}

fun QuizOnboardingAnswerResponse.toQuizOnboardingAnswerUiModel(): QuizOnboardingAnswerUiModel {
    return QuizOnboardingAnswerUiModel(
        id = id ?: -1,
        answer = answer ?: "",
    )
}

fun QuizOnboardingQuestionUiModel.toQuizOnboardingRequest(): QuizOnboardingRequest {
    return QuizOnboardingRequest(
        id,
        answers.filter { it.isSelected }.map { it.id },
    )
}
