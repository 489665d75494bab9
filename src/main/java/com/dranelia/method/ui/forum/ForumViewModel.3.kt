package com.dranelia.method.ui.forum

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import arrow.atomic.AtomicBoolean
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.data.local.OverlayShowingState
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Forum
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.forum.model.ForumScreenState
import com.dranelia.method.ui.forum.model.ForumSearchBoxState
import com.dranelia.method.ui.forum.model.ForumSearchUiState
import com.dranelia.method.ui.forum.model.ForumUiData
import com.dranelia.method.ui.forum.model.ListTopicsLoadState
import com.dranelia.method.ui.forum.usecases.ForumDataManager
import com.dranelia.method.ui.forum.usecases.LoadForumType
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import com.google.gson.JsonParser
import dagger.Lazy
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ForumViewModel(
    private val appLaunchUseCase: AppLaunchUseCase,
    val gson: Gson,
    val lazyForumDataManager: Lazy<ForumDataManager>
) : BaseAppViewModel() {
    private var loadForumIdWaitForUserProfileReloaded: Int? = null
    private val jobMap = ConcurrentHashMap<String, Job>()
    private var isInChallengePeriod = AtomicBoolean(false)
    private var didOpenSignupChallengeWebPage = AtomicBoolean(false)
    private var isUserChangedForumSubscribe = AtomicBoolean(false)
    private val _screenUiState = MutableStateFlow(ForumUiData())
    private val _searchFieldState = MutableStateFlow(ForumSearchUiState())
    private var selectedTabIndex: Int = 0

    /**
     * @param initialForumId is default value will be applied for _selectedTabIndex and Load data by that forum id
     */

    fun loadScreenData(
        initialForumId: Int?,
        forced: Boolean = true, //forced mean force to loadScreenData instead of check if necessary
    ) {
        // With forced false the load is skipped if the tab is already current, its topics are
        // already loaded, or a screen load is already running.
        if (!forced) {
            if (initialForumId != null) {
                val loadingTabIndexValue = getForums().getOrNull(selectedTabIndex)
                // The requested forum is already the tab at selectedTabIndex, so nothing changes.
                if (loadingTabIndexValue != null && loadingTabIndexValue.id == initialForumId) {
                    //loading data for current visible tab -> return
                    return
                }
            }
            // indexOfFirst gives -1 when no forum has this id, which the check below excludes.
            val visibleTabIndexPotentially =
                getForums().indexOfFirst { it.id == initialForumId }

            if (initialForumId != null && visibleTabIndexPotentially > -1) {
                //initialForumId can be visible imaginaryTabIndex -> check if list topics had been already loaded
                val visibleTabData = getTabUiMutableState(initialForumId)
                // A tab still in Loading has never had its topics loaded. In any other state the
                // tab is only switched through imaginaryTabIndex, without fetching again.
                if (visibleTabData.value.loadState !is ListTopicsLoadState.Loading) {
                    _screenUiState.update {
                        it.copy(
                            imaginaryTabIndex = visibleTabIndexPotentially,
                        )
                    }
                    return
                }
            }
            // Only a Loading screen whose previous load job is missing or finished falls through
            // to a new load. Any other screen state returns.
            when (_screenUiState.value.screenState) { //in other case, loading data should be already started -> return
                is ForumScreenState.Loading -> {
                    val previousJobIsStillRunning =
                        jobMap["JOB_LOAD_FORUM_SCREEN"]?.isActive == true
                    if (previousJobIsStillRunning) {
                        return
                    }
                }

                else -> return
            }

        }

        val job = viewModelScope.launch(Dispatchers.IO) {
            loadScreenDataJob(
                initialForumId = initialForumId,
                this@ForumViewModel,
                forcedToTriggerFetchForumFromServer = forced
            )
        }
        // This key is what the non-forced check reads to tell whether a screen load is still
        // active.
        jobMap["JOB_LOAD_FORUM_SCREEN"] = job
    }

    /**
     * Gives an empty list on any failure, such as unparsable JSON or no "forums" array.
     */
    private fun isForumsDataExists(): List<Forum> {
        return try {
            val jsonStr = DataManager.getInstance().getJson("Forums")
            val jsonObj = JsonParser.parseString(jsonStr)

            val result = gson.fromJson(
                jsonObj.asJsonObject.getAsJsonArray("forums"),
                Array<Forum>::class.java
            )
            result.asList()
        } catch (e: Exception) {
            printDebugStackTrace(e)
            listOf()
        }//just to protect, maybe never have exception here
    }

    private fun checkIfShowGoPro() {
        val newSetupValue = isLiteMember(DataManager.getInstance().getCurrentUser())
        // The state is updated only on a real change, so collectors are not notified for an equal
        // value.
        if (_screenUiState.value.showGoProBtn != newSetupValue) {
            _screenUiState.update {
                it.copy(showGoProBtn = newSetupValue)
            }
        }
    }

    fun checkDataOnScreenVisible() {
        viewModelScope.launch {
            checkIfShowGoPro()

            // getAndSet(false) clears the flag, so the profile is fetched once per return from the
            // signup challenge page.
            if (didOpenSignupChallengeWebPage.getAndSet(false)) {
                appLaunchUseCase.fetchUserProfile()
            }

            // A subscription change forces a full reload of the selected tab's forum, or forum 1
            // if none is selected. That reload replaces the time-value update below.
            if (isUserChangedForumSubscribe.getAndSet(false)) {
                val currentForumId =
                    getForums().getOrNull(
                        getSelectedTabIndex()
                    )?.id ?: 1
                loadScreenData(initialForumId = currentForumId, forced = true)
                return@launch
            }

            lazyForumDataManager.get().updateTimeValueForLoadedForum()
        }
    }

    fun loadForumTabDataIfNever(forumId: Int) {
        val currentTabUiState = getTabUiMutableState(forumId).value
        // Any state other than Loading means this tab was loaded before.
        if (currentTabUiState.loadState !is ListTopicsLoadState.Loading) {//already done
            return
        }
        loadForumTabDataAtPage(
            forumId = forumId,
            pageToLoad = 1,
            loadType = LoadForumType.LOAD_IF_BEFORE_NOT
        )
    }

    fun loadForumTabDataAtPage(
        forumId: Int,
        pageToLoad: Int,
        loadType: LoadForumType = LoadForumType.LOAD_IF_BEFORE_NOT
    ) {
        lazyForumDataManager.get().loadForumTab(viewModelScope, forumId, pageToLoad, loadType)
    }

    fun reloadScreen() {
        viewModelScope.launch {
            //reload uiState = force refresh ForumData, or reload user profile first while in challenge period
            val forumIdToReloadForumData =
                getForums().getOrNull(getSelectedTabIndex())?.id
                    ?: 1

            // During the challenge period the user profile is reloaded first, and the forum id is
            // kept to be loaded afterwards.
            if (isInChallengePeriod.get()) {
                reloadUserProfile(forumIdToReloadForumData)
            } else {
                loadScreenData(initialForumId = forumIdToReloadForumData, forced = true)
            }
        }
    }

    fun onCreateTopicBtnOverlayHidden() {
        viewModelScope.launch {
            _screenUiState.update {
                it.copy(
                    createTopicBtnOverlayState = OverlayShowingState.HIDE
                )
            }
        }
    }

    fun onSearchValueUpdated(newValue: TextFieldValue) {
        viewModelScope.launch {
            _searchFieldState.update { current ->
                if (current.trailingIconState == ForumSearchBoxState.SEARCHING) {
                    return@update current.copy(
                        value = newValue
                    ) //keep search icon
                } else {
                    return@update current.copy(
                        trailingIconState = if (newValue.text.isNotBlank()) {
                            ForumSearchBoxState.CLEAR_TEXT
                        } else {
                            ForumSearchBoxState.NONE
                        },
                        value = newValue
                    )
                }
            }
        }
    }

    fun reloadUserProfile(initialTabId: Int?) {
        // An earlier profile fetch is cancelled so that only the latest requested forum id is
        // kept.
        jobMap["JOB_FETCH_USER_PROFILE"]?.cancelSafeIfRunning()
        jobMap["JOB_FETCH_USER_PROFILE"] = viewModelScope.launch(Dispatchers.IO) {
            //loadForumIdWaitForUserProfileReloaded -> prepare for loading forum tab data after reload userProfile.
            this@ForumViewModel.loadForumIdWaitForUserProfileReloaded =
                initialTabId ?: getForums().getOrNull(
                    getSelectedTabIndex()
                )?.id
                        ?: 1
            appLaunchUseCase.fetchUserProfile()
        }
    }

}
