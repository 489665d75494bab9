/*
 * Maps an onboarding quiz question, its answer_limit and nested answers; all fields are nullable,
 * so absent keys stay null.
 */
package com.dranelia.method.data.remote.model.program

import com.google.gson.annotations.SerializedName

data class QuizOnboardingQuestionResponse(
    @SerializedName("question_id") val id: Int?,
    @SerializedName("question_name") val question: String?,
    @SerializedName("answer_limit") val answerLimit: Int?,
    @SerializedName("answers") val answers: List<QuizOnboardingAnswerResponse>?
)
