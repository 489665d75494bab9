/*
 * Loads the programs of one category and keeps that list in step with create, edit, delete and
 * subscription events. getProgramsByCategory first starts the event listener, then collects the
 * category request through apiHandlerUseCase, and handleApiState folds each ApiState into
 * screenDataState. Event callbacks patch the loaded list in place instead of reloading it.
 * screenActionState carries one-shot navigation flags that the screen clears through movedBack or
 * movedToProgramDescription. handleEventUseCase is disposed by both closeScreen and onCleared.
 */
package com.dranelia.method.ui.calendar.programcategory

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.data.entities.MinimalProgramEntity
import com.dranelia.method.domain.program.programList.usecase.GetProgramsByCategoryUseCase
import com.dranelia.method.domain.program.programList.usecase.ProgramsByCategoryData
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.calendar.programcategory.model.ProgramCategoryUiItem
import com.dranelia.method.ui.calendar.programcategory.usecase.HandleEventsProgramCategoryUseCase
import com.dranelia.method.ui.rewards.component.LoadState
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ProgramCategoryViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val programTypeExtractor: ProgramTagChecker,
    private val apiHandlerUseCase: ApiHandlerUseCaseV2,
    private val getProgramsByCategoryUseCase: GetProgramsByCategoryUseCase,
    lazyHandleEventUseCase: Lazy<HandleEventsProgramCategoryUseCase>,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {
    /**
     * Resolved from the Lazy at construction, so the event use case is created together with the
     * view model rather than on first use.
     */
    private val handleEventUseCase = lazyHandleEventUseCase.get()

    /**
     * Holds the title, program list, load state and error message the screen renders; every write
     * goes through update.
     */
    private val _screenDataState = MutableStateFlow(ProgramCategoryScreenState())
    val screenDataState = _screenDataState.asStateFlow()

    private val _screenActionState = MutableStateFlow(ProgramCategoryActionState())

    /**
     * Exposes the mutable flow upcast to StateFlow, while screenDataState is wrapped with
     * asStateFlow.
     */
    val screenActionState: StateFlow<ProgramCategoryActionState> = _screenActionState

    /**
     * Lets a repeated getProgramsByCategory call replace the previous listener instead of running
     * two side by side.
     */
    private var listenEventReloadDataJob: Job? = null
    private fun listenEventsRelatedCustomProgram(categoryId: String) =
        viewModelScope.launch(Dispatchers.IO) {
            listenEventReloadDataJob.cancelSafeIfRunning()
            // The inner coroutine is launched in viewModelScope, not as a child of the outer one,
            // so it keeps running after the outer coroutine returns; its Job is stored for the
            // next cancel.
            viewModelScope.launch(Dispatchers.IO) {
                handleEventUseCase.invoke(
                    categoryId = categoryId, onHandleApiState = { apiState, scope ->
                        handleApiState(apiState, scope)
                    }, onProgramCreated = { newProgram ->
                        onProgramCreated(newProgram)
                    }, onProgramEdited = { editedProgram ->
                        onProgramEdited(editedProgram)
                    }, onProgramDeleted = { deletedProgramId ->
                        onProgramDeleted(deletedProgramId)
                    }, onSubscriptionChanged = {
                        // Refresh each item's tag after a purchase event
                        _screenDataState.takeIf { it.value.programs.isNotEmpty() }?.update {
                            // Each item gets a fresh tag and a new lastUpdated value, so the
                            // emitted list differs from the old one even when no tag changed; the
                            // takeIf skips the update entirely while the list is empty.
                            it.copy(programs = it.programs.map {
                                it.copy(
                                    tag = programTypeExtractor.getTag(it.program),
                                    lastUpdated = System.currentTimeMillis(),
                                )
                            })
                        }
                    }
                )
            }.also { listenEventReloadDataJob = it }
        }

    internal fun onProgramCreated(newProgram: MinimalProgramEntity) {
        val currentPrograms = _screenDataState.value.programs
        // A program whose id is already listed is ignored, so a repeated create event adds no
        // duplicate row.
        val isProgramExisted = currentPrograms.any { it.program.programId == newProgram.programId }
        if (isProgramExisted) return
        // The whole list is re-sorted by name, with a null name treated as empty so it sorts
        // first; items from the initial load keep server order until the first create.
        val updatedPrograms =
            currentPrograms.toMutableList().apply { add(convertEntityToUiItem(newProgram)) }
                .sortedBy { it.program.name.orEmpty() }
        _screenDataState.update {
            it.copy(programs = updatedPrograms)
        }
    }

    internal fun onProgramEdited(editedProgram: MinimalProgramEntity) {
        val currentPrograms = _screenDataState.value.programs
        val newProgramUiItem = convertEntityToUiItem(editedProgram)
        val newProgramList = mutableListOf<ProgramCategoryUiItem>()
        var isEdited = false
        // Matching entries are replaced at their old position and not re-sorted. For example,
        // editing B in [A, B, C] gives [A, B', C] even if B's new name sorts last.
        currentPrograms.forEach {
            if (it.program.programId == editedProgram.programId) {
                newProgramList.add(newProgramUiItem)
                isEdited = true
            } else {
                newProgramList.add(it)
            }
        }
        // No emission happens when no id matched, so an edit to a program outside this category
        // leaves the state untouched.
        if (isEdited) {
            _screenDataState.update {
                it.copy(programs = newProgramList)
            }
        }
    }

    internal fun onProgramDeleted(deletedProgramId: String) {
        val currentPrograms = _screenDataState.value.programs
        val newProgramList = mutableListOf<ProgramCategoryUiItem>()
        var isDeleted = false
        // Every item with the deleted id is dropped, not just the first.
        currentPrograms.forEach {
            if (it.program.programId == deletedProgramId) {
                isDeleted = true
            } else {
                newProgramList.add(it)
            }
        }
        if (isDeleted) {
            _screenDataState.update {
                it.copy(programs = newProgramList)
            }
        }
    }

    /**
     * The listener is started before the request, and listenEventsRelatedCustomProgram launches
     * its own coroutine, so it does not block the load.
     */
    fun getProgramsByCategory(categoryId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            listenEventsRelatedCustomProgram(categoryId)
            // Exceptions thrown while collecting are routed by catchExceptionV2 into
            // onLoadDataFailure instead of ending the coroutine with an error.
            getProgramsByCategoryUseCase(categoryId).let { apiHandlerUseCase.handleRequest(it, false) }
                .catchExceptionV2 { onLoadDataFailure(it) }.collect { handledApiState ->
                    handleApiState(handledApiState)
                }
        }
    }

    /**
     * scope is only passed on the event-handler path; the initial load calls this with the default
     * null.
     */
    private suspend fun onLoadDataFailure(
        apiState: ApiState.Error, scope: CoroutineScope? = null
    ) {
        showBottomToast(apiState.message)
        _screenDataState.update {
            it.copy(loadState = LoadState.FAILED, errorMessage = apiState.message)
        }
        // On the event path this ends the scope that handleEventUseCase supplied, using cancelSafe
        // with 1000L.
        scope.cancelSafe(1000L)
    }

    internal suspend fun handleApiState(
        apiState: ApiState<ProgramsByCategoryData>,
        scope: CoroutineScope? = null
    ) = when (apiState) {
        is ApiState.Loading -> {
            _screenDataState.update { it.copy(loadState = LoadState.LOADING) }
        }

        is ApiState.Success -> {
            // A success replaces the whole list rather than merging it, and a null or blank
            // category name falls back to "Title".
            apiState.data.let { data ->
                _screenDataState.update {
                    it.copy(
                        title = data.category.name.ifNullOrBlank { "Title" },
                        programs = data.programs.map(::convertEntityToUiItem),
                        loadState = LoadState.SUCCESS,
                        errorMessage = "",
                    )
                }
                scope.cancelSafe(1000L)
            }
        }

        is ApiState.Error -> {
            onLoadDataFailure(apiState, scope)
        }
    }

    private fun convertEntityToUiItem(entity: MinimalProgramEntity): ProgramCategoryUiItem {
        return ProgramCategoryUiItem(
            uiId = entity.programId,
            program = entity,
            tag = programTypeExtractor.getTag(entity)
        )
    }

    /**
     * Disposing before raising isClosing stops further event callbacks from patching the state
     * once the screen starts closing.
     */
    fun closeScreen() {
        viewModelScope.launch {
            handleEventUseCase.dispose()
            _screenActionState.update { it.copy(isClosing = true) }
        }
    }

    /**
     * Resetting isClosing after navigation makes the flag a one-shot signal, so the screen does
     * not close again on re-collection.
     */
    fun movedBack() {
        viewModelScope.launch {
            _screenActionState.update { it.copy(isClosing = false) }
        }
    }

    fun onProgramItemClicked(program: MinimalProgramEntity) {
        viewModelScope.launch {

            // The tag is read at click time, so it reflects any subscription change since the list
            // was built.
            val tag = programTypeExtractor.getTag(program)
            _screenActionState.update {
                it.copy(
                    isProgramSelected = true,
                    selectedProgramId = program.programId,
                    selectedProgramTag = tag
                )
            }
        }
    }

    /**
     * Runs synchronously, without a coroutine, restoring the empty id and NORMAL tag so the same
     * selection is not handled twice.
     */
    fun movedToProgramDescription() {
        _screenActionState.update {
            it.copy(
                isProgramSelected = false,
                selectedProgramId = "",
                selectedProgramTag = ProgramTag.NORMAL
            )
        }
    }

    /**
     * Disposes here too, because the view model can be cleared without closeScreen ever being
     * called.
     */
    override fun onCleared() {
        handleEventUseCase.dispose()
        super.onCleared()
    }
}
