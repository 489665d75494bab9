/*
 * Loads a coach's FAQ content and exposes it to the UI as one screen state flow. getFAQs first
 * collects the repository's local flow. A stored entry is turned into sections directly, while a
 * null entry or a failed read starts a remote request through the API handler, whose loading,
 * error and success states set loadState. The coach id is kept so reload can repeat only the
 * remote request. Every change goes through copy on the shared state flow, so a load-state update
 * keeps the title, header and sections set by the other path.
 */
package com.dranelia.method.ui.faqs

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.data.local.entities.FAQsEntity
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.domain.usecase.faq.FAQUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.rewards.component.LoadState

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FAQViewModel @Inject constructor(
    @param:ApplicationContext
    appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle")
    savedStateHandle: SavedStateHandle,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val repository: GeneralRepository,
    private val faqUseCase: FAQUseCase,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Starts in LOADING so the screen shows progress before getFAQs has run.
     */
    private val _screenState = MutableStateFlow(FAQUiState(loadState = LoadState.LOADING))
    val screenState: StateFlow<FAQUiState> = _screenState

    /**
     * Stays -1 until getFAQs runs, and reload refuses any id of zero or below.
     */
    private var cacheCoachId:Int = -1
    /**
     * Never reset, so sections built by a later load or reload get ids that earlier sections did
     * not use.
     */
    private val itemId = AtomicInteger(0)

    fun getFAQs(
        screenTitle: String,
        coachId: Int,
        isTitleCenter: Boolean = false,
        backBtn : FaqBackButton = FaqBackButton.CLOSE
    ) {

        // The repository flow stays collected, so each later emission either refreshes the
        // sections or, when it is null, starts another remote fetch.
        viewModelScope.launch(Dispatchers.IO) {
            _screenState.update { it.copy(title = screenTitle, isTitleCenter = isTitleCenter,
                backBtn = backBtn, loadState = LoadState.LOADING) }
            // Stored before the local read, so reload still has an id when that read fails.
            cacheCoachId = coachId
            repository.getFAQsByCoachId(coachId)
                // A failed local read is treated as a missing entry so the remote source is used
                .catch { if(it !is CancellationException) {
                    printDebugStackTrace(it); emit(null) } }
                .collect { faq ->
                    if (faq != null) {
                        updateUI(faq)
                    } else {
                        fetchFAQsRemote(coachId)
                    }
                }
        }
    }

    fun reload() {
        // Covers both the unset -1 and a non-positive id passed to getFAQs.
        if(cacheCoachId <= 0) {
            showBottomToast("Could not reload the data. Contact support for help!")
            return
        }
        fetchFAQsRemote(cacheCoachId)
    }

    private fun fetchFAQsRemote(coachId: Int) {

        viewModelScope.launch(Dispatchers.IO) {

            // An exception from the request ends in FAILED, the same as an ApiState.Error.
            apiHandler.handleRequest(faqUseCase.invoke(coachId), true).catchExceptionV2 {
                _screenState.update { it.copy(loadState = LoadState.FAILED) }
            }.collect { state ->
                when(state) {
                    is ApiState.Error -> {
                        _screenState.update { it.copy(loadState = LoadState.FAILED) }
                    }
                    is ApiState.Loading -> {
                        _screenState.update { it.copy(loadState = LoadState.LOADING) }
                    }
                    is ApiState.Success -> {
                        _screenState.update { it.copy(loadState = LoadState.SUCCESS) }
                        // updateUI sets SUCCESS again together with the content, so both updates
                        // leave the same final state.
                        updateUI(state.data)
                    }
                }
            }


        }
    }

    private fun updateUI(faq: FAQsEntity) {

        val headerContent = faq.headerContent
        val title = faq.title
        // Only the first inner list of faqGroups is shown, and a null or empty faqGroups gives no
        // sections.
        val faqGroups = faq.faqGroups?.firstOrNull()?: listOf()

        val list = ArrayList<CollapsableSection>()

        faqGroups.forEach {

            val question = it.question
            val answer = it.answer
            // Entries missing either text are skipped before an id is taken. For example, with the
            // counter at 4 and the middle of three entries blank, the kept entries get ids 5 and
            // 6.
            if(!question.isNullOrBlank() && !answer.isNullOrBlank()) {
                val _id = itemId.incrementAndGet()
                list.add(CollapsableSection(_id, question, answer))
            }
        }

        _screenState.update {
            // A title already passed to getFAQs is kept. The entity title only fills a blank one,
            // and "" is used when it is null.
            it.copy(title = it.title.ifNullOrBlank { title?: "" },
                header = headerContent, sections = list, loadState = LoadState.SUCCESS)
        }
    }
}
