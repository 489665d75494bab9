/*
 * Wraps a minimal program entity for list display, with a tag and a creation-time timestamp.
 */
package com.dranelia.method.ui.calendar.programcategory.model

import com.dranelia.method.data.entities.MinimalProgramEntity
import com.dranelia.method.domain.usecase.payment.ProgramTag

data class ProgramCategoryUiItem(
        val programId: String,
        val program: MinimalProgramEntity,
        val programTag: ProgramTag = ProgramTag.NORMAL,
        val timeStamp: Long = System.currentTimeMillis()
) {
        /**
         * Joins the program id and the timestamp, for example "p7-1000". Two items for one program
         * built in different milliseconds therefore get distinct ids.
         */
        val id: String
                get() = "$programId-$timeStamp"
}
