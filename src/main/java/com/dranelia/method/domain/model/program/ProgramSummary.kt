/*
 * Summarises a program for listing and classifies it through IProgramType, deriving the free,
 * custom and rolling flags from isFreeProgram and the categoryIds codes.
 */
package com.dranelia.method.domain.model.program

import com.dranelia.method.data.local.entities.IProgramType

data class ProgramSummary(
        val programId: String,
        val name: String? = null,
        val content: String? = null,
        val cover4x5: String? = null,
        val cover16x9: String? = null,
        val cover1x1: String? = null,
        val categoryIds: List<String>? = null,
        val isFreeProgram: Boolean? = null
) : IProgramType {
        override fun isFree(): Boolean {
                // A null isFreeProgram counts as not free.
                return isFreeProgram == true
        }

        override fun isCustom(): Boolean {
                return isCustomProgram()
        }

        // Rolling programs are tagged with category "600"
        override fun isRollingProgram(): Boolean {
                // A null category list yields false rather than throwing.
                return categoryIds?.any { it == "600" } ?: false
        }

        override fun getSetIds(): Set<Int> {
                // A numeric id such as "42" gives setOf(42), while a non-numeric id such as "abc"
                // gives an empty set.
                val id = programId.toIntOrNull()
                return if (id != null) setOf(id) else emptySet()
        }

        // Custom programs are tagged with category "246"
        private fun isCustomProgram(): Boolean {
                return categoryIds?.any { it == "246" } ?: false
        }
}
