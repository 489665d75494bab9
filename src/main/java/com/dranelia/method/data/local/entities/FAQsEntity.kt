/*
 * Cached FAQ content keyed by coachId, with the groups kept as a list of lists of question pairs.
 */
package com.dranelia.method.data.local.entities

import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

class FAQsEntity(
    @PrimaryKey
    var coachId: Int,
    @SerializedName("title")
    val title: String?,
    @SerializedName("faq_groups")
    val faqGroups: List<List<FAQGroup>>,
    @SerializedName("header_content")
    val headerContent: HeaderContent?,
)
