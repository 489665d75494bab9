/*
 * Sends the selected answers for one quiz question.
 */
package com.dranelia.method.domain.request

import com.google.gson.annotations.SerializedName

/**
 * Does not extend BaseRequest, and answerId holds a list, so one question can carry several
 * answers.
 */
data class QuizOnboardingRequest(
    @SerializedName("question_id") val questionId: Int,
    @SerializedName("answer_id") val answerId: List<Int>
)
