/*
 * One onboarding quiz answer, read from answer_id and answer_name. mocks builds a random list of
 * fake answers without any network data.
 */
package com.dranelia.method.domain.response

import com.google.gson.annotations.SerializedName

data class QuizOnboardingAnswerResponse(
    @SerializedName("answer_id")
    val id: Int?,
    @SerializedName("answer_name")
    val answer: String?
) {
    companion object {
        fun mocks(): List<QuizOnboardingAnswerResponse> {
            val list = mutableListOf<QuizOnboardingAnswerResponse>()
            // Gives 4 to 10 answers, since random on an IntRange includes both ends.
            val amount = (4..10).random()
            for (i in 0 until amount) {
                // Each id is drawn on its own, so two answers can share an id. The label reuses
                // the id, e.g. id 42 gives "Answer 42".
                val id = (0..Int.MAX_VALUE).random()
                list.add(
                    QuizOnboardingAnswerResponse(
                        id, "Answer $id"
                    )
                )
            }
            return list
        }
    }
}
