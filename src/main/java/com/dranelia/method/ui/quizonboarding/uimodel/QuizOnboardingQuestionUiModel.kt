/*
 * Holds one quiz question, its answers and a selection limit, and returns updated copies when an
 * answer is tapped instead of changing itself. updateAnswers takes the single-choice path for a
 * limit of 1 and the multiple-choice path otherwise. Both paths rebuild the whole answer list and
 * match the tapped answer by id.
 */
package com.dranelia.method.ui.quizonboarding.uimodel

import androidx.compose.runtime.Immutable
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

@Immutable
data class QuizOnboardingQuestionUiModel(
    val id: Int,
    val question: String,
    val answers: ImmutableList<QuizOnboardingAnswerUiModel>,
    val limitAnswersSelected: Int,
) {
    companion object {

        fun mocks(): List<QuizOnboardingQuestionUiModel> {
            return buildList {
                // Five random questions are followed by a fixed single-choice last question with
                // id 100.
                val count = 5
                repeat(count) {
                    val id = (0..Int.MAX_VALUE).random()
                    add(
                        QuizOnboardingQuestionUiModel(
                            id = id,
                            question = "Question $id",
                            answers = QuizOnboardingAnswerUiModel.mocks().toImmutableList(),
                            limitAnswersSelected = (1..3).random(),
                        )
                    )
                }
                add(
                    QuizOnboardingQuestionUiModel(
                        id = 100,
                        question = "Question Last",
                        answers = QuizOnboardingAnswerUiModel.mocks().toImmutableList(),
                        limitAnswersSelected = 1,
                    )
                )
            }
        }
    }

    fun hasAnswered(): Boolean {
        return answers.any { it.isSelected }
    }

    fun isSingleChoice(): Boolean {
        return limitAnswersSelected == 1
    }

    fun isMultipleChoice(): Boolean {
        // A limit of 0 or below is neither single nor multiple choice, yet updateAnswers still
        // sends it down the multiple path, where only deselecting changes anything.
        return limitAnswersSelected > 1
    }

    fun updateAnswers(answer: QuizOnboardingAnswerUiModel): QuizOnboardingQuestionUiModel {
        return if (isSingleChoice()) {
            selectSingleAnswer(answer)
        } else {
            selectMultipleAnswer(answer)
        }
    }

    private fun selectMultipleAnswer(newAnswer: QuizOnboardingAnswerUiModel): QuizOnboardingQuestionUiModel {
        val currentAnswersCount = answers.count { it.isSelected }
        // With limit 2 and two answers selected, tapping a third unselected answer returns this
        // unchanged, while tapping a selected one still toggles it off.
        val isReachedLimitAnswers = currentAnswersCount >= limitAnswersSelected
        // A tap on an already selected answer deselects it
        val isDeselectAnswer = newAnswer.isSelected

        if (isDeselectAnswer || !isReachedLimitAnswers) {
            val updatedAnswers = answers.map { answer ->
                if (answer.id == newAnswer.id) {
                    answer.copy(isSelected = !answer.isSelected)
                } else {
                    answer
                }
            }
            return copy(answers = updatedAnswers.toImmutableList())
        }
        return this
    }

    private fun selectSingleAnswer(newAnswer: QuizOnboardingAnswerUiModel): QuizOnboardingQuestionUiModel {
        val updatedAnswers = answers.map { answer ->
            if (answer.id == newAnswer.id) {
                // Tapping the selected answer again clears it and leaves nothing selected; any
                // other tap makes it the only selected answer.
                answer.copy(isSelected = !answer.isSelected)
            } else {
                answer.copy(isSelected = false)
            }
        }
        return copy(answers = updatedAnswers.toImmutableList())
    }

}
