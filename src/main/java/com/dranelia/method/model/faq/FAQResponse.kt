/*
 * Gson-parsed FAQ payload: title, header content and nested FAQ group lists.
 */
package com.dranelia.method.model.faq

import com.dranelia.method.data.local.entities.FAQGroup
import com.dranelia.method.data.local.entities.HeaderContent
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * coachId alone is var, so it can be reassigned after parsing.
 */
data class FAQResponse(
    @SerializedName("coachId")
    var coachId: Int?,
    @SerializedName("title")
    val title : String?,
    @SerializedName("faq_groups")
    val faqGroups : ArrayList<ArrayList<FAQGroup>>?,
    @SerializedName("header_content")
    val headerContent : HeaderContent?
)
