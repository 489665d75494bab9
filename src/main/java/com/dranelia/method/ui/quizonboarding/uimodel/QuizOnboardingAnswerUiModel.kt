/*
 * Holds one answer option and its selection flag, which starts false. mocks builds 4 to 10 answers
 * with random non-negative ids.
 */
package com.dranelia.method.ui.quizonboarding.uimodel

import androidx.compose.runtime.Immutable

@Immutable
data class QuizOnboardingAnswerUiModel(
    val id: Int,
    val answer: String,
    val isSelected: Boolean = false,
) {
    companion object {

        fun mocks(): List<QuizOnboardingAnswerUiModel> {
            return buildList {
                val count = (4..10).random()
                repeat(count) {
                    // The random id also names the text, so id 42 gives "Answer 42".
                    val id = (0..Int.MAX_VALUE).random()
                    add(
                        QuizOnboardingAnswerUiModel(
                            id = id,
                            answer = "Answer $id",
                        )
                    )
                }
            }
        }
    }
}
