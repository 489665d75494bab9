package com.dranelia.method.ui.faqs

/**
 * A data class representing a collapsable section.
 *
 * This data class holds information about a section that can be collapsed or expanded
 * in the user interface. It includes the section's ID, question, and answer.
 *
 * @param id An integer representing the identifier of the section.
 * @param question A [String] containing the question or title of the section.
 * @param answer A [String] containing the answer or content of the section.
 */
data class CollapsableSection(
    val id: Int,
    val question: String,
    val answer: String
)
