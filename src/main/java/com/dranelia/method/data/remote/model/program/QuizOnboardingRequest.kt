/*
 * Sends one question id with the list of chosen answer ids, both required.
 */
package com.dranelia.method.data.remote.model.program

import com.google.gson.annotations.SerializedName

data class QuizOnboardingRequest(
    @SerializedName("question_id") val questionId: Int,
    @SerializedName("answer_id") val answerId: List<Int>
)
