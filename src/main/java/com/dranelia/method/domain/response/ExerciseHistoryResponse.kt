/*
 * Pairs an optional Meta with a list of DataNotesAndHistory entries, matched to JSON keys by
 * property name.
 */
package com.dranelia.method.domain.response

import com.dranelia.method.model.DataNotesAndHistory
import com.dranelia.method.model.Meta

data class ExerciseHistoryResponse(
    val meta: Meta?,
    val dataNotesAndHistory: ArrayList<DataNotesAndHistory>
)
