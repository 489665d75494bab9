/*
 * One question-and-answer pair parsed by Gson; either text may be null.
 */
package com.dranelia.method.data.local.entities

import com.google.gson.annotations.SerializedName

data class FAQGroup(
    @SerializedName("question")
    val question: String?,
    @SerializedName("answer")
    val answer: String?,
)
