/*
 * Holds one quiz answer's nullable id and text, and builds random mock answer lists.
 */
package com.dranelia.method.data.remote.model.program

import com.google.gson.annotations.SerializedName

data class QuizOnboardingAnswerResponse(
    @SerializedName("answer_id") val id: Int?,
    @SerializedName("answer_name") val answer: String?) {

        companion object {
            fun mocks(): List<QuizOnboardingAnswerResponse> {
                val mocks = mutableListOf<QuizOnboardingAnswerResponse>()

                // Makes 4 to 10 answers, each with a random id from 0 to Int.MAX_VALUE and the
                // label "Answer <id>", so ids may repeat.
                for (i in 0 until (4..10).random()) {
                    (0..Int.MAX_VALUE).random().let {
                        mocks.add(QuizOnboardingAnswerResponse(id = it, answer = "Answer $it"))
                    }
                }

                return mocks
            }
        }
    }
