package com.dranelia.method.ui.workoutsHome

import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.State
import com.dranelia.method.base.androidComponent.UiEvent
import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.data.remote.repository.program.RemoteProgramDataSource
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.user.UserActivityLogger
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.firebase.PublishedProgramFirebaseData
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController
import com.dranelia.method.ui.splash.FirebaseRemoteManager
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramLoadState
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramUiData
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsDialogState
import com.dranelia.method.ui.workoutsHome.usecases.CheckActiveWorkoutCacheUseCase
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class WorkoutsViewModel @Inject constructor(
    private val apiHandler: ApiHandlerUseCaseV2,
    private val userActivityLogger: UserActivityLogger,
    private val lazyToastAndDialogUseCase: Lazy<AppToastAndDialogUseCase>,
    private val lazyRemoteProgramDataSource: Lazy<RemoteProgramDataSource>,
    private val lazyFloatWorkoutController: Lazy<FloatWorkoutController>,
    private val lazyCheckActiveWorkoutCacheUseCase: Lazy<CheckActiveWorkoutCacheUseCase>,
    private val lazyDataStore: Lazy<AppDataStore>,
    private val firebaseRemoteManager: FirebaseRemoteManager,
    private val lazyGson: Lazy<Gson>
) : BaseAppViewModel() {
    private var cacheRemoteConfigData: RemoteConfigData? = null
    private val _currentProgramUiData = MutableStateFlow(CurrentProgramUiData())
    private val _dialogState = MutableStateFlow<WorkoutsDialogState>(WorkoutsDialogState.None)

    /**
     * Only a lite member whose current phase id parses as an Int and is not in the purchased list
     * gets a details request. Otherwise, or when that id is already stored as loaded, it returns
     * without a request.
     */
    private suspend fun checkIfCurrentProgramIsPurchased(
        data: CurrentProgramUiData
    ) {
        val user = DataManager.getInstance().getCurrentUser() ?: return
        if (!user.isLiteMember()) return
        val programId = data.phaseId.toIntOrNull() ?: return
        val purchasedProgramIds = user.purchasedSingleProgramIds ?: emptyList()
        if (purchasedProgramIds.contains(programId)) return
        // Skip if the program details were already loaded
        val loadedProgramIds = lazyDataStore.get().getStringBy(
            "loaded-details-program-ids"
        ).firstOrNull().orEmpty()
        // A missing, empty or unparsable stored value counts as no loaded ids, so the details are
        // requested.
        val loadedProgramIdsParsed = try {
            lazyGson.get().fromJson<List<Int>>(
                loadedProgramIds,
                object : TypeToken<List<Int>>() {}.type
            )
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        }.orEmpty()
        if (loadedProgramIdsParsed.contains(programId)) return
        apiHandler.handleRequest(
            lazyRemoteProgramDataSource.get().getProgramDetails(programId)
        ).catchExceptionV3().apply {
            collect { result ->
                if(result is State.Success) {
                    // A success whose data is null still falls through and sets the
                    // cancel-subscription effect.
                    result.data.data?.let {
                        val isFree = it.isFree == true || it.isPurchased == true
                        // This only skips the current emission; the effect is set only for a
                        // program that is neither free nor purchased.
                        if (isFree) return@collect
                    }
                    _currentProgramUiData.update {
                        it.copy(effectOtherDialog = UiEvent.CancelSubscription)
                    }
                }
            }
        }

    }

    private fun observeRemotePublishedPrograms() {
        firebaseRemoteManager.fetchAndObserveMainRemoteConfigs { publishedPrograms ->
            viewModelScope.launch(Dispatchers.IO) {
                handleNewRollingProgramPublished(publishedPrograms)
            }
        }
    }

    /**
     * - this method gets called whenever new published program data is detected in remote config
     * - this method runs on a side thread (Dispatchers.IO)
     * - to show UI related logic, make sure to switch context to [Dispatchers.Main] before
     * */
    private suspend fun handleNewRollingProgramPublished(
        publishedPrograms: List<PublishedProgramFirebaseData>,
        isForceSwitchProgram: Boolean = false
    ) {
        getUserPrograms(true)
        checkIfRefreshCurrentProgram(publishedPrograms, isForceSwitchProgram = isForceSwitchProgram)
    }

    private suspend fun checkIfRefreshCurrentProgram(
        publishedPrograms: List<PublishedProgramFirebaseData>,
        isForceSwitchProgram: Boolean = false,
    ) {
        val currentProgramData = _currentProgramUiData.value
        // Nothing is refreshed while the current program is still loading, so a second load does
        // not start over the first.
        if (_currentProgramUiData.value.loadState == CurrentProgramLoadState.LOADING) return
        val shouldFetchCurrentProgram = if (isForceSwitchProgram) {
            true // Switch no matter what
        } else {
            // A refresh is needed only when a published program has the current root program id
            // but a different phase id.
            publishedPrograms.any {
                currentProgramData.rootProgramId == it.programId
                        && it.phaseId != currentProgramData.phaseId
            }
        }
        if (shouldFetchCurrentProgram) {
            getCurrentProgram(forceRefresh = true, clearCacheFirst = false)
            if (isFloatWorkoutViewVisible()) {
                lazyFloatWorkoutController.get().setMinimizedState()
            }
            // The toast follows one second after the refresh call and the float view minimizing.
            delay(1000L)
            lazyToastAndDialogUseCase.get().showToast(
                R.string.switching_to_new_rolling_phase, showAtTheTop = true
            )
        }
    }

    private suspend fun shouldShowRollingDialog() {
        // The dialog is skipped whenever the use case returns true.
        val canShowDialog = !lazyCheckActiveWorkoutCacheUseCase.get().invoke()
        if (!canShowDialog) return
        val user = DataManager.getInstance().getCurrentUser() ?: return
        val currentUserEmail = user.userEmail.orEmpty()
        if (currentUserEmail.isBlank()) return
        // Early exit if the rolling dialog has already been shown
        val dialogShown = userActivityLogger.hasShownRollingChallengeDialog(currentUserEmail)
        if (dialogShown) return
        // Proceed with challenge dialog logic..
        val data = cacheRemoteConfigData?.challengeEventData ?: return
        val activeProgramId = data.programId ?: return
        // everything is perfect, should now mark in log & show the dialog
        userActivityLogger.markRollingChallengeDialogShown(currentUserEmail)
        _dialogState.update {
            WorkoutsDialogState.RollingChallenge(
                title = data.challengePeriod.title,
                programName = data.programName,
                programId = activeProgramId
            )
        }
    }
}
