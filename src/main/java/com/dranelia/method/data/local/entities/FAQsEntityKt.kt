/*
 * Turns a FAQResponse into a cache entity, giving null when the response or its coachId is null.
 */
package com.dranelia.method.data.local.entities

import com.dranelia.method.model.faq.FAQResponse

/**
 * Tabela do banco para fins de cache dos:
 * [FAQResponse]
 * */
const val TABLE_FAQS = "table_faqs"

fun FAQResponse?.toEntity(): FAQsEntity? {
    if (this == null) {
        return null
    }
    this.coachId?.let { coachId ->
        val faqGroups = this.faqGroups?.mapNotNull {
            // Null pairs are dropped, then empty or null groups, so [[null],[a,null]] becomes
            // [[a]].
            it?.filterNotNull().takeIf { !(it.isNullOrEmpty()) }
        } ?: emptyList()

        return FAQsEntity(
            coachId = coachId,
            title = this.title,
            faqGroups = faqGroups,
            headerContent = this.headerContent,
        )
    }
    return null
}
