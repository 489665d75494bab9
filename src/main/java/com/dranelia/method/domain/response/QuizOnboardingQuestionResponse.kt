/*
 * One onboarding quiz question with its answer_limit and nested answer options. Every field is
 * nullable and stays null when its key is missing.
 */
package com.dranelia.method.domain.response

import com.google.gson.annotations.SerializedName

data class QuizOnboardingQuestionResponse(
    @SerializedName("question_id")
    val id: Int?,
    @SerializedName("question_name")
    val question: String?,
    @SerializedName("answer_limit")
    val answerLimit: Int?,
    @SerializedName("answers")
    val answers: List<QuizOnboardingAnswerResponse>?
)
