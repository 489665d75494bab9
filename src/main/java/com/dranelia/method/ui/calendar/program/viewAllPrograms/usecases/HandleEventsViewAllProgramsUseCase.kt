package com.dranelia.method.ui.calendar.program.viewAllPrograms.usecases

// Ids of app events already handled, so each event is consumed only once.
internal val viewAllProgramsConsumedEventIds = hashSetOf<String>()
