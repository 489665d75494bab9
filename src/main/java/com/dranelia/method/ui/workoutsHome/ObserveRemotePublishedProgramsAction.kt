/*
 * Packages a list of published programs as an assisted-injected action; calling run hands the
 * whole list, unchanged, to the view model's handler for newly published rolling programs.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.model.firebase.PublishedProgramFirebaseData
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class ObserveRemotePublishedProgramsAction @AssistedInject constructor(
    @Assisted private val publishedPrograms: List<PublishedProgramFirebaseData>,
    private val model: WorkoutsViewModel
){
    suspend fun run(){
        model.handleNewRollingProgramPublished(publishedPrograms = publishedPrograms)
    }

    /**
     * Callers pass only the list; Dagger supplies the view model.
     */
    @AssistedFactory
    interface Factory{
        fun create(
            publishedPrograms: List<PublishedProgramFirebaseData>,
        ) : ObserveRemotePublishedProgramsAction
    }
}
