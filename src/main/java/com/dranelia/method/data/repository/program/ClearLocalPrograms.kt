package com.dranelia.method.data.repository.program

/**
 * Action that clears all locally stored programs and categories; the Int argument is ignored.
 */
fun ProgramRepositoryImpl.clearLocalPrograms(): suspend (Int) -> Boolean = {
    localProgramDataSource.clearAllProgramsAndCategories()
}
