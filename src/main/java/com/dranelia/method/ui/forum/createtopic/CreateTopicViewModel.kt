/*
 * Drives the create-or-edit topic screen, with one StateFlow per concern: load state, form,
 * content and mentions, attachments, tags, live title search, result and navigation. Construction
 * launches three concurrent loaders for remote config, the forum list (cache, then network) and
 * mention suggestions. readData then picks create or edit mode from the passed topic JSON and
 * restores saved fields. Attachments come from compressed picked photos, a trimmed video, or an
 * edited topic's remote media, whose images are downloaded to local files. Submitting validates,
 * waits for those downloads, sends one create/update request and routes the outcome into state,
 * temp-file cleanup and analytics.
 */
package com.dranelia.method.ui.forum.createtopic

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.androidHelper.image.AppImageUtil
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.isImageMimeType
import com.dranelia.method.common.dataHelper.extensions.primitiveData.isVideoMimeType
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.utils.FileHandler
import com.dranelia.method.common.dataHelper.utils.FileUtil
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Forum
import com.dranelia.method.model.HashTagResponse
import com.dranelia.method.model.TopicResponse
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.ForumRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.forum.createTopicV2.model.CreateTopicForumItemData
import com.dranelia.method.ui.forum.createTopicV2.model.LoadForumUiState
import com.dranelia.method.ui.forum.createtopic.model.CreateTopicLoadState
import com.dranelia.method.ui.forum.createtopic.model.CreateTopicNavigationState
import com.dranelia.method.ui.forum.createtopic.model.CreateTopicUiModel
import com.dranelia.method.ui.forum.createtopic.model.CreateUpdateTopicDialogState
import com.dranelia.method.ui.forum.createtopic.model.LoadTopicTagsState
import com.dranelia.method.ui.forum.model.MentionUserData
import com.dranelia.method.ui.forum.model.SuggestUserData
import com.dranelia.method.ui.forum.model.TopicReplyFieldUiData
import com.dranelia.method.ui.forum.model.parseMentionResponseToUiData
import com.dranelia.method.ui.forum.model.toMentionedUserData
import com.dranelia.method.ui.forum.topic.model.AttachmentMediaType
import com.dranelia.method.ui.forum.topic.model.SavedTopicAttachedMediaData
import com.dranelia.method.ui.forum.topic.model.TopicAttachedMediaData
import com.dranelia.method.ui.forum.topic.model.TopicNavigationStateModel
import com.dranelia.method.ui.forum.usecases.HandleMentionUseCase
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.isNotStoreVersion
import com.dranelia.method.video_trimmer_compressor.util.AppTrimUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val JOB_SHOW_LOADING_FORUMS = "JOB_SHOW_LOADING_FORUMS"

/**
 * Gson, the API handler and the mention and toast/dialog use cases come in as dagger Lazy. Each is
 * built on its first get() and that instance is reused, and get() is called at the point of use
 * throughout.
 */
@HiltViewModel
class CreateTopicViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    internal val fileHandler: FileHandler,
    private val appLaunchUseCase: AppLaunchUseCase,
    private val forumRepository: ForumRepository,
    private val lazyApiHandler: Lazy<ApiHandlerUseCaseV2>,
    internal val dataStore: AppDataStore,
    internal val lazyGson: Lazy<Gson>,
    private val appEventStore: AppEventStore,
    private val lazyHandleMentionUseCase: Lazy<HandleMentionUseCase>,
    private val lazyToastDialogUseCase: Lazy<AppToastAndDialogUseCase>,
    ) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Running live title search; a newer search and a submit both cancel it first.
     */
    private var getTopicLiveSearchJob: Job? = null
    /**
     * Running photo compression. A new pick cancels it before relaunching, and
     * handleOnTrimmingVideoSuccess waits on it before rewriting the attachment list.
     */
    private var compressNewPhotosJob: Job? = null
    /**
     * Kept so that repeated back presses while cleanup runs start no second exit.
     */
    private var exitScreenJob: Job? = null
    /**
     * Topic being edited, set at most once by setupWithTopicData. Null or an id of 0 or less means
     * create mode; a positive id becomes updateId on submit and picks the edit event on success.
     */
    private var topic: TopicResponse? = null
    private val _tagState = MutableStateFlow("")
    var tagState: StateFlow<String> = _tagState.asStateFlow()
    /**
     * Source of unique mention keys: loaded mentions get mention-1, mention-2 and so on.
     */
    private val mentionItemId = AtomicInteger(0)
    /**
     * Selected forum id, -1 while nothing is chosen. Arguments, the edited topic and the forum
     * picker write it; it marks the selected list item and becomes the parent of a new topic.
     */
    internal val atomicSelectedForumId = AtomicInteger(-1)
    private val _loadTagState: MutableStateFlow<LoadTopicTagsState> = MutableStateFlow(LoadTopicTagsState())
    var loadTagState: StateFlow<LoadTopicTagsState> = _loadTagState.asStateFlow()
    internal val _mediaAttachmentList: MutableStateFlow<List<TopicAttachedMediaData>> = MutableStateFlow(emptyList())
    var mediaAttachmentList: StateFlow<List<TopicAttachedMediaData>> = _mediaAttachmentList.asStateFlow()
    internal val _screenState: MutableStateFlow<CreateTopicLoadState> = MutableStateFlow(CreateTopicLoadState.Normal)
    public val screenState = _screenState.asStateFlow()
    internal val _screenUiData: MutableStateFlow<CreateTopicUiModel> = MutableStateFlow(CreateTopicUiModel())
    val screenUiData = _screenUiData.asStateFlow()
    internal val _createTopicResultState = MutableStateFlow<CreateTopicNavigationState>(CreateTopicNavigationState.StandBy)
    val createTopicResultState = _createTopicResultState.asStateFlow()
    internal val _topicLiveSearchState = MutableStateFlow<CreateUpdateTopicDialogState>(CreateUpdateTopicDialogState.StandBy)
    val topicLiveSearchState = _topicLiveSearchState.asStateFlow()
    internal val _mentionListState = MutableStateFlow<ImmutableList<SuggestUserData>>(persistentListOf())
    val mentionListState = _mentionListState.asStateFlow()
    private val _contentFieldState = MutableStateFlow(TopicReplyFieldUiData())
    val contentFieldState = _contentFieldState.asStateFlow()
    private val _navigationState = MutableStateFlow(TopicNavigationStateModel())
    val navigationState = _navigationState.asStateFlow()
    /**
     * Forums last read from the data store; empty until getCacheForums finishes.
     */
    internal var cacheForums = listOf<Forum>()
    /**
     * Named jobs; only the forum-loading flag job is stored here.
     */
    private var jobMap = HashMap<String, Job>()
    /**
     * Every remote-image download started for an edited topic; submit joins them all before
     * reading imageBinaryMap. Finished jobs stay in the list, which joinAll treats as already
     * done.
     */
    private val downloadImageJobs = mutableListOf<Job>()
    /**
     * Maps a remote image url to its downloaded local file. Submit uploads the file in place of
     * the url, and deleteAttachment and deleteAllTempFiles delete these files.
     */
    internal val imageBinaryMap = hashMapOf<String, File>()
    /**
     * Stays -1 until checkCommonConfigData accepts a config.
     */
    private var challengeForumId = -1

    /**
     * Each loader launches its own coroutine, so they run concurrently and their order here does
     * not order their results.
     */
    init {
        collectCommonConfigState()
        getCacheForums()
        collectMentionsState()
    }

    /**
     * The use case is started before its mentions flow is collected. collectLatest cancels
     * handling of a list when a newer one arrives, and each list is stored as an immutable copy.
     */
    private fun collectMentionsState() {
        viewModelScope.launch(Dispatchers.IO) {
            val handleMentionUseCase = lazyHandleMentionUseCase.get()
            handleMentionUseCase.initCollectActiveMention()
            handleMentionUseCase.mentionsState.collectLatest {
                _mentionListState.value = it.toImmutableList()
            }
        }
    }

    /**
     * Collects for the view model's lifetime; only Success states reach checkCommonConfigData, so
     * loading and error states leave the challenge forum id alone.
     */
    private fun collectCommonConfigState() {
        viewModelScope.launch(Dispatchers.IO) {
            appLaunchUseCase.getRemoteConfigStateFlow().collect { state ->
                if (state is ApiState.Success) {
                    checkCommonConfigData(state.data)
                }
            }
        }
    }

    /**
     * Takes the challenge forum id only when the config's minimumVersion is 2 or lower; otherwise
     * the earlier value, initially -1, stays.
     */
    internal fun checkCommonConfigData(it: RemoteConfigData) {
        if (it.challengeEventData.minimumVersion <= 2){
            challengeForumId = it.challengeEventData.challengeForumId
        }
    }

    /**
     * Fills the forum picker from the local cache, or from the network when the cache yields
     * nothing.
     */
    private fun getCacheForums(){
        viewModelScope.launch(Dispatchers.IO) {
            // Flags loading from a separate job so that a fast local read can cancel it before it
            // runs. Once it has run, isLoading stays true until the list below or loadForums
            // replaces forumsState.
            jobMap["JOB_SHOW_LOADING_FORUMS"] = viewModelScope.launch(Dispatchers.Default) {
                _screenUiData.update { current ->
                    current.copy(forumsState = current.forumsState.copy(isLoading = true))
                }
            }
            cacheForums = retrieveForumsFromLocal()
            jobMap["JOB_SHOW_LOADING_FORUMS"].cancelSafeIfRunning()
            delay(10)
            // Empty covers a missing or blank cache, a null parse and a cache whose forums are all
            // filtered out; each of these falls back to loadForums.
            if (cacheForums.isNotEmpty()){
                _screenUiData.update { current ->
                    val filteredFormData = buildList {
                        val seenIds = HashSet<Int>()
                        for (forum in cacheForums) {
                            val rawId = forum.id ?: continue
                            if (!seenIds.add(rawId)) continue
                            // Forums 1 and 2 are not offered as targets
                            val normalizedId = rawId.takeUnless { rawId == 1 || rawId == 2 } ?: continue
                            // A null title shows as empty text; other titles lose surrounding
                            // whitespace.
                            val title = forum.title?.trim() ?: ""
                            add(
                                CreateTopicForumItemData(
                                    normalizedId,
                                    title,
                                    isSelected = normalizedId == atomicSelectedForumId.get()
                                )
                            )
                        }
                    }
                    current.copy(
                        forumsState = LoadForumUiState(false, "", filteredFormData.toImmutableList())
                    )
                }
            } else {
                loadForums()
            }
        }
    }

    /**
     * Reads only the first value stored under "Forums", parses it as a Forum array and keeps
     * forums where isAvailable(isAdmin) holds; with no current user, isAdmin is false. Blank or
     * missing JSON and a null parse both return an empty list.
     */
    private suspend fun retrieveForumsFromLocal(): List<Forum> {
        val cachedForumsJson = dataStore.getStringBy("Forums").firstOrNull()

        if (cachedForumsJson.isNullOrBlank()) {
            return emptyList()
        }
        val forums = lazyGson.get().fromJsonOrNull(cachedForumsJson, Array<Forum>::class.java)?.asList().orEmpty()
        val currentUser = DataManager.getInstance().currentUser
        val isAdmin = currentUser?.isAdmin == true
        return forums.filter { it.isAvailable(isAdmin) }
    }

    /**
     * Network fallback used by getCacheForums when the cache gives no forums; runs on IO.
     */
    fun loadForums() {
        viewModelScope.launch(Dispatchers.IO) {
            // ForumsCollector replaces cacheForums and builds the forum list state from each state.
            val forumData = forumRepository.getForumData(1, 1)
            val flow = lazyApiHandler.get().handleRequest(forumData).catchSimply()
            flow.collect(ForumsCollector(this@CreateTopicViewModel))
        }
    }

    /**
     * Arguments are applied before saved state in one coroutine, so non-blank saved title, content
     * or attachments overwrite what the topic JSON filled in.
     */
    fun readData(arguments: Bundle?, savedInstanceState: Bundle?) {
        viewModelScope.launch(Dispatchers.Default) {
            readArguments(arguments)
            readSavedInstanceState(savedInstanceState)
        }
    }

    /**
     * A null Bundle does nothing; blank saved values leave their field as it is.
     */
    private fun readSavedInstanceState(savedInstanceState: Bundle?) {
        savedInstanceState?.let { savedState ->
            val titleName = savedState.getString("BUNDLE_TITLE_NAME").orEmpty()
            if (titleName.isNotBlank()) {
                _screenUiData.update { it.copy(topicNameValue = TextFieldValue(titleName)) }
            }
            val contentValue = savedState.getString("BUNDLE_CONTENT_VALUE").orEmpty()
            if (contentValue.isNotBlank()) {
                _contentFieldState.update { it.copy(fieldValue = TextFieldValue(contentValue)) }
            }
            val tempAttachmentsJson = savedState.getString("BUNDLE_ATTACHMENT_LIST").orEmpty()
            if (tempAttachmentsJson.isNotBlank()) {
                // Gson needs the parameterized type because List<SavedTopicAttachedMediaData> is
                // erased at runtime; a bare List type would not build items of that class.
                val listType = TypeToken.getParameterized(List::class.java, SavedTopicAttachedMediaData::class.java).type
                val gson = lazyGson.get()

                // Malformed JSON is logged and treated as no saved attachments, keeping the
                // current list.
                val tempAttachments: List<SavedTopicAttachedMediaData>? = try {
                    gson.fromJson(tempAttachmentsJson, listType)
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                    null
                }
                if (!tempAttachments.isNullOrEmpty()) {
                    val currentAttachments = tempAttachments.map { TopicAttachedMediaData.from(it) }
                    _mediaAttachmentList.value = currentAttachments
                }
            }
        }
    }

    private suspend fun readArguments(arguments: Bundle?) {
        // Bundle.getInt returns 0 when the key is absent, so only a null Bundle yields -1 and
        // skips checkIfUpdateForumUi.
        val forumId = arguments?.getInt("BUNDLE_SELECTED_FORUM_ID") ?: -1
        if (forumId != -1){
            checkIfUpdateForumUi(forumId)
        }
        val currentUser = DataManager.getInstance().currentUser
        val isAllowedToPushBroadcastNoti = currentUser?.isAllowedToPushBroadcastNoti == true
        // Writes only on change, so an equal value emits no new UI model.
        if (isAllowedToPushBroadcastNoti != screenUiData.value.isShowBroadcastNotiCheckbox) {
            _screenUiData.update {
                it.copy(isShowBroadcastNotiCheckbox = isAllowedToPushBroadcastNoti)
            }
        }

        // A missing topic string or a null parse result leads to create mode.
        val topicDataRequest = arguments?.getString("topic")
        val topicData = Gson().fromJsonOrNull(topicDataRequest, TopicResponse::class.java)
        setupWithTopicData(topicData)

        // Fetches tags only when none are loaded and no load is running, so a second readData call
        // does not refetch.
        val loadTagsState = loadTagState.value
        if (!loadTagsState.isLoading && loadTagsState.dropDownTags.isEmpty()) {
            loadTags()
        }
    }

    /**
     * Runs its main block only while topic is null, so the first non-null topic is applied once. A
     * null topic leaves topic null and only sets the create-mode title and button texts.
     */
    private suspend fun setupWithTopicData(topicData: TopicResponse?){
        // An explicit forum from the arguments wins; the topic's forum fills in only when none was
        // chosen, and a null topic or forum id keeps -1.
        if (atomicSelectedForumId.get() == -1){
            val forumId = topicData?.forumId ?: -1
            atomicSelectedForumId.set(forumId)
        }
        if (topic == null) {
            topic = topicData
            val currentState = screenUiData.value
            val topicTypeRes = topicData?.let { R.string.edit_topic } ?: R.string.create_new_topic
            val submitRes = topicData?.let { R.string.save_topic } ?: R.string.create_topic
            val currentTitle = currentState.topicNameValue.annotatedString
            val hasTypedTitle = currentTitle.text.isNotBlank()
            // Text the user already typed wins over the topic's title. The title is parsed from
            // HTML, so "A &amp; B" becomes "A & B".
            val topicName = if (hasTypedTitle) currentTitle else AnnotatedString.fromHtml(topicData?.title ?: "")
            _screenUiData.update {
                it.copy(
                    topicNameValue = TextFieldValue(topicName),
                    screenTitleResId = topicTypeRes,
                    submitBtnTextResId = submitRes
                )
            }
            if (topicData == null) {
                return
            }
            // Existing content text is kept; otherwise the topic content is loaded with its
            // mentions.
            if (contentFieldState.value.fieldValue.text.isBlank()) {
                val content = topicData.content.orEmpty()
                val mentionsList = topicData.mentions.parseMentionResponseToUiData(content)
                // Keeps mentions whose range fits 0 <= first < last <= content length, and uses
                // last as an exclusive end. Example: content "hi @Ann" (length 7) with range 3..7
                // gives "@Ann"; range 5..9 is dropped.
                val mentionUsers = mentionsList.mapNotNull { mention ->
                    if (mention.range.first < mention.range.last
                        && mention.range.first >= 0 && mention.range.first < content.length
                        && mention.range.last >= 0 && mention.range.last <= content.length) {
                        val displayMentionName = content.substring(mention.range.first, mention.range.last)
                        mention.toMentionedUserData("mention-${mentionItemId.incrementAndGet()}", displayMentionName)
                    } else null
                }
                // The use case receives the same mentions as the field, so later edits track them.
                lazyHandleMentionUseCase.get().setMentionedUsers(mentionUsers)
                // The cursor goes to the end of the loaded text.
                _contentFieldState.value = TopicReplyFieldUiData(
                    mentionedUsers = mentionUsers.toImmutableList(),
                    fieldValue = TextFieldValue(content, TextRange(content.length))
                )
            }
            // Tag names are joined by single spaces with nulls dropped, e.g. run, null, gym gives
            // "run gym"; getTagListAsString splits on spaces again at submit.
            _tagState.value = topicData.tags?.mapNotNull { it?.name }.orEmpty().joinToString(" ")
            // Attachment setup starts the image downloads, so it runs on IO.
            withContext(Dispatchers.IO) {
                setupAttachmentsWithTopicData(topicData)
            }
        }
    }

    /**
     * Runs the ImageDownloader under withRetry, passing it the attempt number; the job is recorded
     * so that submit can wait for it.
     */
    internal fun downloadImageInBackground(imagePath: String) {
        val downloadImageJob = viewModelScope.launch(Dispatchers.IO) {
            withRetry { attempt -> ImageDownloader(this@CreateTopicViewModel, imagePath)(attempt) }
        }
        downloadImageJobs.add(downloadImageJob)
    }

    /**
     * Asks for the key frame closest to 0 ms. A result outside 0 until Long.MAX_VALUE, e.g. -1,
     * falls back to the nearest key frame after 0 ms.
     */
    internal fun getVideoKeyFrameFrom(videoPath: String): Long {
        val startPosMs = 0L
        val keyFrameMs = AppTrimUtils.getClosestFrameKey(videoPath, startPosMs)
        return if (keyFrameMs in 0..<Long.MAX_VALUE){
            keyFrameMs
        } else{
            AppTrimUtils.getNearestFrameKeyAfter(videoPath, startPosMs)
        }
    }

    /**
     * Stores the id and re-marks the selection if the picker has items. With an empty list the id
     * waits in atomicSelectedForumId and is applied when getCacheForums builds the items.
     */
    private fun checkIfUpdateForumUi(forumId: Int){
        atomicSelectedForumId.set(forumId)
        _screenUiData.update { current ->
            val forumItems = current.forumsState.items
            if (forumItems.isNotEmpty()) {
                val updatedItems = forumItems.map { item ->
                    item.copy(isSelected = item.forumId == atomicSelectedForumId.get())
                }
                current.copy(
                    forumsState = current.forumsState.copy(
                        items = updatedItems.toImmutableList()
                    )
                )
            } else {
                current
            }
        }
    }

    /**
     * Marks tags as loading, then calls one of two clients chosen by ApiSwitcher; both callbacks
     * clear isLoading.
     */
    private fun loadTags() {
        _loadTagState.update { it.copy(isLoading = true) }
        val callback = object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                val allTags = mutableListOf<String>()
                // A parse failure is logged and keeps whatever names were gathered, possibly none,
                // so the load still ends with isLoading false.
                try {
                    val topicTags = Gson().fromJson(response?.data?.asJsonObject?.get("tags"),
                        Array<HashTagResponse>::class.java).toList()
                    for(tag in topicTags){
                        // Null and blank names are skipped.
                        if(!tag.name.isNullOrBlank()){
                            allTags.add(tag.name!!)
                        }
                    }
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                }
                _loadTagState.update { it.copy(isLoading = false, dropDownTags = allTags.toImmutableList()) }
            }

            override fun onFailure(code: Int?, errCode: Int?, message: String?, response: ApiResponse?) {
                // The server message is appended only when it is non-blank.
                val errorMessage = if (!message.isNullOrBlank()) {
                    "Unable to load tags! Error: $message"
                } else {
                    "Unable to load tags!"
                }
                lazyToastDialogUseCase.get().showCommonDialog(
                    titleResId = R.string.error,
                    titleColorResId = R.color.primary_title_text_color,
                    message = errorMessage,
                    messageColorRes = R.color.primary_title_text_color,
                    positiveTextResId = R.string.ok,
                    positiveBtnTextColorRes = R.color.white,
                    positiveBtnBgColorRes = R.color.new_green_primary_view,
                    negativeTextResId = R.string.cancel,
                    negativeBtnTextColorRes = R.color.primary_title_text_color,
                    bgColorRes = R.color.colorBackground,
                )
                _loadTagState.update { it.copy(isLoading = false) }
            }
        }
        ApiSwitcher.selectApi(
            { DotNetApiClient.getTopicTags(callback) },
            { ApiClient.getTopicTags(callback) }
        )
    }

    fun onTagsTextChanged(newText: String) {
        _tagState.value = newText
    }

    fun updateSelectedForum(selectedForumId: Int) {
        // The stored id and the mention use case's forum are updated even when the list already
        // shows this forum.
        atomicSelectedForumId.set(selectedForumId)
        lazyHandleMentionUseCase.get().forumId = selectedForumId
        // Also true when no item is selected, since find then gives null. Only a real change
        // repaints the picker and clears mentioned users in both the use case and the content
        // field.
        val needUpdate = screenUiData.value.forumsState.items.find { it.isSelected }?.forumId != selectedForumId
        if (needUpdate){
            viewModelScope.launch {
                _screenUiData.update { current ->
                    val updatedItems = current.forumsState.items.map { item ->
                        item.copy(isSelected = item.forumId == selectedForumId)
                    }
                    current.copy(
                        forumsState = current.forumsState.copy(
                            items = updatedItems.toImmutableList()
                        )
                    )
                }
                lazyHandleMentionUseCase.get().clearMentionedUsers()
                _contentFieldState.update {
                    it.copy(mentionedUsers = persistentListOf())
                }
            }
        }
    }

    /**
     * Cancels any running compression, then adds only uris not already attached as images.
     * Attached images keep their original uri, so picking the same photo again adds nothing.
     */
    fun handleUrisOfSelectedFiles(uris: List<Uri>){
        compressNewPhotosJob.cancelSafeIfRunning()
        compressNewPhotosJob = viewModelScope.launch(Dispatchers.IO) {
            val currentUris = _mediaAttachmentList.value
                .filter { it.mediaType == AttachmentMediaType.IMAGE }
                .mapNotNull { it.uri }

            val newImageUris = uris.filter { uri ->
                uri !in currentUris
            }

            // Compress only the newly selected photos
            val appendPhotos = compressOnlyPhotos(newImageUris)

            // Update attachment list
            updateStateAttachmentList(_mediaAttachmentList.value + appendPhotos)
        }
    }

    /**
     * Handles each uri in order. An image MIME type is compressed and written to the cache folder
     * as a timestamp-named .png, keeping the original uri beside the new path. A null compression
     * result or a blank written path drops that uri without notice; videos and other types produce
     * nothing.
     */
    private suspend fun compressOnlyPhotos(
        selectedFileUris: List<Uri>
    ): List<TopicAttachedMediaData> {
        val results = mutableListOf<TopicAttachedMediaData>()
        for (originalUri in selectedFileUris) {
            val mimeTypeOfUri = FileUtil.getMimeTypeFrom(appContext, originalUri)
            // Only handle images
            when {
                mimeTypeOfUri.isImageMimeType -> {
                    val compressedImage = AppImageUtil.compressImageFrom(originalUri, appContext)
                    if (compressedImage != null) {
                        val cacheFolder = FileUtil.ensureCacheFolderExists(appContext)
                        val fileName = "topic_comment_attachment_${System.currentTimeMillis()}.png"
                        val compressedUri = fileHandler.writeByteArrayToFile(
                            compressedImage,
                            cacheFolder,
                            fileName
                        )
                        if (!compressedUri.isNullOrBlank()) {
                            results.add(
                                TopicAttachedMediaData(
                                    mediaType = AttachmentMediaType.IMAGE,
                                    pathOrUrl = compressedUri,
                                    uri = originalUri
                                )
                            )
                        }
                    }
                }
                mimeTypeOfUri.isVideoMimeType -> {

                }
            }
        }
        return results
    }

    /**
     * Reads the trimmed video, waits for photo compression, then puts the video where the first
     * existing video was. Example: img1, vid, img2 becomes img1, new, img2; img1 alone becomes
     * img1, new. Later videos and items of other media types are dropped.
     */
    fun handleOnTrimmingVideoSuccess(videoIntent: Intent) {
        viewModelScope.launch(Dispatchers.IO) {
            val videoDataTrimmed = getVideoData(videoIntent)
            // Without a trimmed path the user sees a toast and the list is untouched.
            if (videoDataTrimmed == null) {
                showBottomToast(R.string.failed_to_trim_video)
                return@launch
            }
            // Waiting first means newly compressed photos are already in the list read below, or
            // their compression has been cancelled.
            waitJobCompressPhotos()

            val currentState = _mediaAttachmentList.value.toMutableList()
            val newState = mutableListOf<TopicAttachedMediaData>()
            var isAppendVideo = false
            for (item in currentState) {
                when(item.mediaType){
                    AttachmentMediaType.IMAGE -> {
                        newState.add(item)
                    }
                    AttachmentMediaType.VIDEO -> {
                        if (!isAppendVideo) {
                            newState.add(videoDataTrimmed)
                            isAppendVideo = true
                        }
                    }
                    else -> {

                    }
                }
            }
            if (!isAppendVideo) {
                newState.add(videoDataTrimmed)
            }
            updateStateAttachmentList(newState)
            // The key frame is found in a second job, so the list shows the video first. The item
            // is matched again by equality, and if it was removed in the meantime nothing changes.
            viewModelScope.launch(Dispatchers.IO) {
                val keyFrame = getVideoKeyFrameFrom(videoDataTrimmed.pathOrUrl)
                _mediaAttachmentList.update { current ->
                    current.map { if (it == videoDataTrimmed) it.copy(firstKeyFrame = keyFrame) else it }
                }
            }
        }
    }

    /**
     * Polls every 300 ms while compression is active. The first toast appears after the first
     * wait; past 3000 ms the job is cancelled with a second toast. Example: compression ending at
     * 700 ms gives one toast and returns at the 900 ms check.
     */
    private suspend fun waitJobCompressPhotos() {
        val startTime = System.currentTimeMillis()
        val timeout = 3000L
        var localToastCount = 0
        val localToastMax = 1
        while (compressNewPhotosJob?.isActive == true) {
            val elapsed = System.currentTimeMillis() - startTime
            if (elapsed > timeout) {
                compressNewPhotosJob.cancelSafeIfRunning()
                showBottomToast("Ignored selected photos")
                break
            }
            delay(300)
            if (localToastCount < localToastMax) {
                localToastCount++
                showBottomToast("Compressing selected photos...")
            }
        }
    }

    private fun getVideoData(videoIntent: Intent): TopicAttachedMediaData? {
        return try {
            val path = AppTrimUtils.getTrimmedVideoPath(videoIntent) ?: return null
            val uri = Uri.parse(path) ?: return null
            val sourceVideoName = AppTrimUtils.getSourceVideoName(videoIntent)
            val videoPath = File(uri.path.orEmpty()).path
            TopicAttachedMediaData(
                mediaType = AttachmentMediaType.VIDEO,
                pathOrUrl = videoPath,
                uri = uri,
                sourceVideoName = sourceVideoName ?: "",
                firstKeyFrame = -1,
            )
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        }
    }

    /**
     * Validation runs first: a blank title or content sets the matching error and stops with
     * nothing sent.
     */
    fun submitToCreateOrEditTopic(videoId: String){
        viewModelScope.launch(Dispatchers.IO) {
            val topic = _screenUiData.value.topicNameValue.text
            val content = contentFieldState.value.fieldValue.text
            val handleMentionUseCase = lazyHandleMentionUseCase.get()
            val mentionedUsers = handleMentionUseCase.sortAndDistinctMentions(contentFieldState.value.mentionedUsers ?: persistentListOf())
            var topicError = ""
            var contentError = ""
            if (topic.isBlank()){
                topicError = appContext.getString(R.string.field_is_required)
            }
            if (content.isBlank()){
                contentError = appContext.getString(R.string.field_is_required)
            }
            if ((topicError.isNotBlank() || contentError.isNotBlank())){
                _screenUiData.update { it.copy(titleError = topicError, contentError = contentError) }
                return@launch
            }
            // From here the form is locked: submitting state, fields disabled, any live search
            // cancelled and suggestions cleared.
            handleMentionUseCase.resetState()
            _screenState.value = CreateTopicLoadState.SubmittingTopic
            _screenUiData.update { it.copy(titleFieldEnable = false, contentFieldEnable = false) }

            //cancel search
            getTopicLiveSearchJob.cancelSafeIfRunning()
            _mentionListState.value = persistentListOf()

            val tagsString = getTagListAsString(tagState.value)
            val screenUiData = _screenUiData.value
            // Broadcast needs both the current user's permission, read again here, and the
            // checkbox.
            val isAllowedPushBroadcastNoti = DataManager.getInstance().currentUser?.isAllowedToPushBroadcastNoti == true
            val pushBroadcastNoti = isAllowedPushBroadcastNoti && screenUiData.isPushBroadcastNoti
            // Captured now for the success event, which therefore reports the selected forum
            // rather than the parent sent below.
            val selectedForumId = atomicSelectedForumId.get()
            val tempTopicId = this@CreateTopicViewModel.topic?.id ?: -1
            var topicId = ""
            val topicReplyId: String
            // Edit mode sends the topic id as updateId and the topic's forum as parent, falling
            // back to the selected forum; create sends an empty updateId. Example: editing topic
            // 42 of forum 7 sends "42" and "7"; a new topic with forum 5 selected sends "" and
            // "5".
            if (tempTopicId > 0){
                topicId = tempTopicId.toString()
                topicReplyId = this@CreateTopicViewModel.topic?.forumId?.toString().let {
                    if (it.isNullOrBlank()) {
                        atomicSelectedForumId.get().toString()
                    } else {
                        it
                    }
                }
            } else {
                topicReplyId = atomicSelectedForumId.get().toString()
            }

            // Waiting here lets imageBinaryMap hold every download that succeeded; remote images
            // without a file are left out of the upload. Only images go into filesPath; the video
            // goes as videoId.
            downloadImageJobs.joinAll()
            val filesPath = mutableListOf<String>()
            val mediaData = mediaAttachmentList.value
            for (item in mediaData) {
                when (item.mediaType) {
                    AttachmentMediaType.IMAGE -> {
                        if (item.pathOrUrl.startsWith("http")){
                            val imageFile = imageBinaryMap[item.pathOrUrl]
                            if (imageFile != null && imageFile.absolutePath.isNotBlank()){
                                filesPath.add(imageFile.absolutePath)
                            }
                        } else {
                            if (item.pathOrUrl.isNotBlank()){
                                filesPath.add(item.pathOrUrl)
                            }
                        }
                    }
                    else -> {

                    }
                }
            }
            // Failure reports measure elapsed milliseconds from here.
            val startTime = System.currentTimeMillis()
            val request = lazyApiHandler.get().handleRequest(
                forumRepository.createUpdateTopic(
                    videoTime = "",
                    parent = topicReplyId,
                    updateId = topicId,
                    tags = tagsString,
                    authKey = DataManager.authKey,
                    title = topic,
                    content = content,
                    photoPathList = filesPath,
                    mentions = mentionedUsers.toImmutableList(),
                    videoId = videoId,
                    isPushNotificationBroadcast = pushBroadcastNoti.toString()
                )
            ).catchExceptionV2 { error ->
                val elapse = System.currentTimeMillis() - startTime
                onCreateTopicFailure(error.apiCode, error.message, topic, videoId, elapse)
            }
            request.collect { state ->
                when (state) {
                    is ApiState.Success -> {
                        updateStateCreateTopicSuccess(selectedForumId)
                    }
                    is ApiState.Error -> {
                        val elapse = System.currentTimeMillis() - startTime
                        onCreateTopicFailure(state.apiCode, state.message, topic, videoId, elapse)
                    }
                    else -> {
                        // No-op
                    }
                }
            }
        }
    }

    /**
     * Quotes each space-separated tag and renders the list, e.g. "run  gym" gives ["run", "gym"]
     * and a blank string gives [].
     */
    private fun getTagListAsString(tagString: String): String {
        val tagList = mutableListOf<String>()
        tagString.split(" ").forEach {
            if (it.isNotBlank()) {
                tagList.add("\"${it.replace(" ", "")}\"")
            }
        }
        return tagList.toString()
    }

    /**
     * An out-of-range index is ignored. The removed item's file is deleted in the background: a
     * remote image loses its downloaded file and its imageBinaryMap entry, so submit no longer
     * uploads it; any other item passes pathOrUrl to deleteFileBy.
     */
    fun deleteAttachment(index: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            val currentList = _mediaAttachmentList.value.toMutableList()
            if (index !in currentList.indices) return@launch
            // Update state with filtered list
            val updatedList = buildList {
                currentList.forEachIndexed { idx, item ->
                    if (idx != index) {
                        add(item)
                    } else {
                        when {
                            item.mediaType == AttachmentMediaType.IMAGE && item.pathOrUrl.startsWith("http") -> {
                                viewModelScope.launch(Dispatchers.IO) {
                                    imageBinaryMap.remove(item.pathOrUrl)?.let { imageFile ->
                                        fileHandler.deleteFileBy(imageFile.absolutePath)
                                    }
                                }
                            }
                            else -> {
                                viewModelScope.launch(Dispatchers.IO) {
                                    fileHandler.deleteFileBy(item.pathOrUrl)
                                }
                            }
                        }
                    }
                }
            }
            updateStateAttachmentList(updatedList)
        }
    }

    /**
     * A blank title does nothing. Otherwise the previous search is cancelled and the title at call
     * time is searched on page 1.
     */
    fun getTopicLiveSearch(){
        val queryText = _screenUiData.value.topicNameValue.text
        if (queryText.isBlank()) return
        getTopicLiveSearchJob.cancelSafeIfRunning()
        getTopicLiveSearchJob = viewModelScope.launch(Dispatchers.IO) {
            // Errors are shown through the dialog state as a title search that carries an error
            // message.
            fun onError(error: ApiState.Error) {
                _topicLiveSearchState.value = CreateUpdateTopicDialogState.TopicTitleLiveSearch(
                    errorMessage = error.message
                )
            }
            val request = forumRepository.getTopicLiveSearch(queryText, 1).catchExceptionV2 { error ->
                onError(error)
            }
            // Found topics open the live-search sheet; errors update the dialog state.
            request.collect(TopicLiveSearchCollector(this@CreateTopicViewModel, queryText))
        }
    }

    /**
     * Deletes downloaded images, local video files, all temp trimmed videos and the temp folder,
     * all on IO. imageBinaryMap keeps its entries.
     */
    internal suspend fun deleteAllTempFiles() {
        withContext(Dispatchers.IO){
            imageBinaryMap.forEach {
                fileHandler.deleteFileBy(it.value.absolutePath)
            }
            _mediaAttachmentList.value.forEach { media ->
                if (media.mediaType == AttachmentMediaType.VIDEO && !media.pathOrUrl.startsWith("http")) {
                    fileHandler.deleteFileBy(media.pathOrUrl)
                }
            }
            AppTrimUtils.deleteAllTempTrimmedVideos(appContext, exceptVideoPaths = emptyList())
            FileUtil.clearTempFolder(appContext)
        }
    }

    /**
     * Ignored while an exit is running. Showing the loading state and deleting temp files run as
     * separate jobs, and the back signal is sent only after both finish.
     */
    fun onBackScreenPressed(){
        if (exitScreenJob?.isActive == true) return
        exitScreenJob = viewModelScope.launch {
            val showLoadingJob = viewModelScope.launch(Dispatchers.IO){
                _screenState.value = CreateTopicLoadState.FullScreenLoading("")
            }
            val deleteTempFilesJob = viewModelScope.launch(Dispatchers.IO) {
                deleteAllTempFiles()
            }
            deleteTempFilesJob.join()
            showLoadingJob.join()
            backScreen()
        }
    }

    /**
     * Emits the edit event with the topic id when editing, otherwise the create event with the
     * forum id. It then deletes temp files before resetting the load state and publishing
     * CreateSuccess, so the files are gone by the time the screen reacts.
     */
    internal fun updateStateCreateTopicSuccess(forumId: Int?) {
        viewModelScope.launch(Dispatchers.Default) {
            val topicId = topic?.id ?: -1
            if (topicId > 0) {
                appEventStore.emitEvent("EVENT_EDIT_TOPIC", topicId, System.currentTimeMillis())
            } else {
                appEventStore.emitEvent("EVENT_CREATE_TOPIC", forumId, System.currentTimeMillis())
            }
            deleteAllTempFiles()
            _screenState.value = CreateTopicLoadState.Normal
            _createTopicResultState.value = CreateTopicNavigationState.CreateSuccess(forumId)
        }
    }

    /**
     * Logs analytics first. Code -1 or the message "Login again" ends the session and leaves the
     * screen; any other failure unlocks the fields and shows the message. The call below has
     * (Int?, String) arguments, so it resolves to the private member, not the extension of the
     * same name taking (String, Int?).
     */
    internal fun onCreateTopicFailure(code: Int?, message: String?, topicTitle: String, videoId: String, elapsedTime: Long) {
        viewModelScope.launch(Dispatchers.Default) {
            logFirebaseCreateTopicFailed(topicTitle, code, message, videoId, elapsedTime)
            if (code == -1 || message == "Login again") {
                _screenState.value = CreateTopicLoadState.Normal
                onLogoutWrapper {
                    backScreen()
                }
            } else {
                _screenState.value = CreateTopicLoadState.Normal
                _screenUiData.update {
                    it.copy(
                        titleFieldEnable = true,
                        contentFieldEnable = true
                    )
                }
                updateStateCreateTopicFailure(code, message ?: "")
            }
        }
    }

    /**
     * Shows the failure message through the live search dialog state.
     */
    private fun updateStateCreateTopicFailure(code: Int?, message: String) {
        viewModelScope.launch(Dispatchers.Default) {
            _topicLiveSearchState.value = CreateUpdateTopicDialogState.TopicTitleLiveSearch(errorMessage = message)
        }
    }

    fun onPushBroadcastNotiChanged(isChecked: Boolean) {
        viewModelScope.launch {
            _screenUiData.update { it.copy(isPushBroadcastNoti = isChecked) }
        }
    }

    /**
     * Returns the result to StandBy so that a result already handled is not replayed to new
     * collectors.
     */
    fun resetStateCreateTopicResult(){
        _createTopicResultState.value = CreateTopicNavigationState.StandBy
    }

    private fun updateStateAttachmentList(list: List<TopicAttachedMediaData>) {
        _mediaAttachmentList.value = list
    }

    fun showFullScreenLoading(loadingMessage: String) {
        viewModelScope.launch {
            _screenState.value = CreateTopicLoadState.FullScreenLoading(loadingMessage)
        }
    }

    fun hideFullScreenLoading() {
        _screenState.value = CreateTopicLoadState.Normal
    }

    /**
     * Raises the back flag; resetStateNavigation clears it.
     */
    private fun backScreen() {
        _navigationState.value = TopicNavigationStateModel(true)
    }

    fun resetStateNavigation() {
        _navigationState.value = TopicNavigationStateModel()
    }

    fun resetCreateUpdateTopicDialogState() {
        viewModelScope.launch {
            _topicLiveSearchState.value = CreateUpdateTopicDialogState.StandBy
        }
    }

    /**
     * Coach users get 300 and everyone else gets 45.
     */
    fun getMaxTrimVideoTime(): Long {
        return if (DataManager.getInstance().currentUser?.isCoach == true) {
            300
        } else {
            45
        }
    }

    /**
     * The error clears once the title has text or when no error was shown; it stays only while an
     * error exists and the title is still blank.
     */
    fun onTitleValueChanged(newValue: TextFieldValue) {
        viewModelScope.launch {
            _screenUiData.update { current ->
                current.copy(
                    topicNameValue = newValue,
                    titleError = "".takeIf {
                        current.titleError.isBlank() ||
                                newValue.text.isNotBlank()
                    } ?: current.titleError
                )
            }
        }
    }

    /**
     * The mention use case computes the new field state from the old and new values, so mention
     * bookkeeping follows every edit. MutableStateFlow.update may run this lambda more than once
     * under contention.
     */
    fun onContentValueChanged(newValue: TextFieldValue) {
        _contentFieldState.update { currentState ->
            lazyHandleMentionUseCase.get().updateTextValue(currentState.fieldValue, newValue)
        }
    }

    /**
     * Inserting a mention goes through the use case, which returns the new field state.
     */
    fun selectMention(selectedMention: MentionUserData) {
        viewModelScope.launch {
            _contentFieldState.update { currentState ->
                lazyHandleMentionUseCase.get().selectMention(
                    currentState.fieldValue,
                    selectedMention,
                )
            }
        }
    }

    fun closeSuggestMentions() {
        viewModelScope.launch {
            lazyHandleMentionUseCase.get().hideSuggestedMentions()
        }
    }

    /**
     * Skipped for non-store builds. Besides the request details, it records Wi-Fi status and, only
     * on Wi-Fi with Android Q or later, the signal strength. Mobile status is recorded only off
     * Wi-Fi, and network_state is -1 when neither network is present.
     */
    private fun logFirebaseCreateTopicFailed(topicTitle: String, code: Int?, message: String?, videoId: String, elapsedTime: Long) {
        if (isNotStoreVersion()) return
        val analytics = FirebaseAnalytics.getInstance(appContext)
        val params = ParametersBuilder().apply {
            param("topic_title", topicTitle)
            code?.let { param("api_code", it.toLong()) }
            if (!message.isNullOrBlank()) param("api_error_message", message)
            if (videoId.isNotBlank()) param("video_id", videoId)
            param("elapsed_time", elapsedTime)

            // Add network information
            val isWifiNetwork = internetChecker.isWifiNetwork()
            param("is_wifi_network", if (isWifiNetwork) 1L else 0L)

            if (isWifiNetwork && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                param("wifi_strength", internetChecker.getSignalStrength().toLong())
            }

            val isMobileNetwork = internetChecker.isMobileNetwork()
            if (!isWifiNetwork) {
                param("is_mobile_network", if (isMobileNetwork) 1L else 0L)
            }

            val isInternetAvailable = internetChecker.isInternetAvailable()
            param("is_internet_available", if (isInternetAvailable) 1L else 0L)

            if (!isWifiNetwork && !isMobileNetwork) {
                param("network_state", -1L) // -1 for no network
            }
        }
        analytics.logEvent("create_topic_failed", params.bundle)
    }

    /**
     * Returns at once for non-store builds; otherwise builds the event on IO with the same network
     * fields as create failures.
     */
    fun logFirebaseUploadVideoFailed(
        videoPath: String?,
        sourceVideoName: String,
        elapsedTime: Long,
        error: String?
    ) {
        if (isNotStoreVersion()) return
        viewModelScope.launch(Dispatchers.IO) {
            val analytics = FirebaseAnalytics.getInstance(appContext)
            val params = ParametersBuilder().apply {
                if (!videoPath.isNullOrBlank()) {
                    val videoFile = try {
                        File(videoPath)
                    } catch (e: Exception) {
                        e.printDebugStackTrace()
                        null
                    }
                    // A missing file has length 0, so only an existing non-empty file reports its
                    // size, as a string.
                    if (videoFile != null && videoFile.length() > 0) {
                        param("video_file_size", videoFile.length().toString())
                    }
                }
                param("source_video_name", sourceVideoName)
                if (!error.isNullOrBlank()) param("error", error)
                param("elapsed_time", elapsedTime)

                // Add network information
                val isWifiNetwork = internetChecker.isWifiNetwork()
                param("is_wifi_network", if (isWifiNetwork) 1L else 0L)

                if (isWifiNetwork && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    param("wifi_strength", internetChecker.getSignalStrength().toLong())
                }

                val isMobileNetwork = internetChecker.isMobileNetwork()
                if (!isWifiNetwork) {
                    param("is_mobile_network", if (isMobileNetwork) 1L else 0L)
                }

                val isInternetAvailable = internetChecker.isInternetAvailable()
                param("is_internet_available", if (isInternetAvailable) 1L else 0L)

                if (!isWifiNetwork && !isMobileNetwork) {
                    param("network_state", -1L) // -1 for no network
                }
            }
            analytics.logEvent("upload_video_failed", params.bundle)
        }
    }

    /**
     * Stops the mention use case's work before the base class clears.
     */
    override fun onCleared() {
        lazyHandleMentionUseCase.get().cancelAll()
        super.onCleared()
    }
}
