/*
 * Wires the topic-creation screen: it registers the pickers and the video trimmer, binds the
 * classic views held by CreateTopicPresenter, and hosts a Compose block for the title and content
 * fields. Data moves one way. The view model's flows are collected here and pushed into the views
 * and composables. User edits, picks and clicks are sent back to the view model as calls. Loading
 * and submit state always returns through screenState, whose collector switches between
 * full-screen loading, inline submitting and normal content. The optional presenter and the dialog
 * reference are the shared state that dispose clears.
 */
package com.dranelia.method.ui.forum.createtopic

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valterel.nutrition_planner.utils.PermissionHelper
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.hideSoftKeyboard
import com.dranelia.method.androidHelper.extensions.isAvailable
import com.dranelia.method.androidHelper.extensions.navigateUpSafe
import com.dranelia.method.common.compose.modifier.singleClick.SingleClickEventListener
import com.dranelia.method.common.compose.modifier.singleClick.get
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.dataHelper.extensions.primitiveData.toViewVisibility
import com.dranelia.method.common.dataHelper.utils.VideoUtils
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.forum.components.SuggestMentionsPopup
import com.dranelia.method.ui.forum.components.addMentionStyle
import com.dranelia.method.ui.forum.createTopicV2.model.LoadForumUiState
import com.dranelia.method.ui.forum.createtopic.model.CreateTopicLoadState
import com.dranelia.method.ui.forum.createtopic.model.CreateTopicNavigationState
import com.dranelia.method.ui.forum.createtopic.model.CreateTopicUiModel
import com.dranelia.method.ui.forum.createtopic.model.CreateUpdateTopicDialogState
import com.dranelia.method.ui.forum.model.MentionUserData
import com.dranelia.method.ui.forum.topic.model.AttachmentMediaType
import com.dranelia.method.ui.forum.utils.TopicMediaUtils
import com.dranelia.method.utils.BunnyLibrary
import com.dranelia.method.utils.BunnyUploadingProgressListener
import com.dranelia.method.utils.Extensions
import com.dranelia.method.utils.KIOBunnyUploadManager
import com.dranelia.method.utils.compress.AppVideoUtil
import com.google.android.material.button.MaterialButton
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Created with a fragment and its view model. Launchers are registered in the property
 * initializers, so an instance has to be built while the fragment can still register for results
 * (before it is started); registering later throws.
 */
class CreateTopicProvider(
    internal var controller: CreateTopicFragment,
    internal var viewModel: CreateTopicViewModel
) {

    /**
     * Holds the dialog returned by the presenter's search popup, so that dispose can dismiss it.
     */
    private var alreadyTopicsDialog: AlertDialog? = null
    /**
     * Built once on first use with 500L. Submit clicks go through its processEvent rather than
     * calling submitTopic directly.
     */
    private val singleClickEvent: SingleClickEventListener by lazy { SingleClickEventListener.get(500L) }

    // register select media
    private var pickMultipleMedia: ActivityResultLauncher<Intent> =
        controller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { selectFileResult ->
            if (!controller.isAvailable() || selectFileResult.resultCode != Activity.RESULT_OK) return@registerForActivityResult

            // Reached only when the fragment is available and the result is RESULT_OK. A null from
            // the result parser (no clip data and no single uri) skips attachment handling.
            this.handleResultPickMultipleMedia(selectFileResult)?.let(::handleAttachmentData)
        }

    /**
     * Lets the user pick several documents. The resulting uris go through the same attachment path
     * as media, launched on the fragment's lifecycle scope.
     */
    private val pickMultipleDocuments: ActivityResultLauncher<Array<String>> =
        controller.registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
            controller.lifecycleScope.launch {
                handleAttachmentData(uris)
            }
        }

    /**
     * Gets the result of the trimming screen that handleAttachmentData opens. Cancelled results,
     * and results without data, are dropped.
     */
    private val trimmingVideoActivityResult: ActivityResultLauncher<Intent> =
        controller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {activityResult ->
            val data: Intent? = activityResult.data
            // A cancelled trim leaves the untrimmed video handled by handleUrisOfSelectedFiles as
            // the only record of that pick.
            if (activityResult.resultCode == Activity.RESULT_OK && data != null) {
                viewModel.handleOnTrimmingVideoSuccess(data)
            }

        }

    /**
     * The system photo picker, limited to 100 items per pick. Closing the picker without choosing
     * sends an empty list, and handleAttachmentData turns that into a pass-through with no trim.
     */
    private val pickMultipleVisualMedia: ActivityResultLauncher<PickVisualMediaRequest> =
        controller.registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(100)) { uris ->
            // Callback is invoked after the user selects media items or closes the
            // photo picker.
            handleAttachmentData(uris)
        }

    /**
     * Declared before init on purpose. Kotlin runs property initializers and init blocks in source
     * order, so the presenter already exists when initTarget binds views. It is nullable because
     * dispose sets it to null.
     */
    var presenter: CreateTopicPresenter? = CreateTopicPresenter(controller, viewModel)

    /**
     * Gives outside code the visual-media launcher, so that the same registered callback handles
     * picks started elsewhere.
     */
    fun getPickMultipleVisualMedia(): ActivityResultLauncher<PickVisualMediaRequest> = pickMultipleVisualMedia

    init {
        initTarget()
    }

    /**
     * Binds every collector and listener once, at construction. Collectors use
     * collectFlowWithinLifeCycleSafe, and all view access goes through presenter?. so that it
     * becomes a no-op after dispose.
     */
    private fun initTarget() {

        // Sets the header title and the submit label from resource ids in the UI model, so that
        // create and edit modes can show different texts.
        controller.collectFlowWithinLifeCycleSafe(viewModel.screenUiData) { screenUiData ->
            presenter?.headerView?.let { headerView ->
                headerView.setTitle(
                    headerView.context.getString(screenUiData.screenTitleResId)
                )
            }
            presenter?.submitButton?.let { submitButton ->
                submitButton.text = submitButton.context.getString(screenUiData.submitBtnTextResId)
            }
        }

        // Repeated taps within the single-click window start only one submit.
        presenter?.submitButton?.setOnClickListener {
            singleClickEvent.processEvent {
                submitTopic()
            }
        }

        // The keyboard is hidden before the picker opens, so it does not cover the picker or stay
        // up after returning.
        presenter?.addVideoPhotoLayout?.setOnClickListener {
            it.hideSoftKeyboard()
            attachFile()
        }


        // The reload button is disabled for 400 ms after a tap. This drops rapid repeat taps, so
        // loadForums is not called several times at once.
        controller.view?.findViewById<MaterialButton>(R.id.btn_reload_forums)?.setOnClickListener { view ->
            view.isEnabled = false
            viewModel.loadForums()
            view.postDelayed({
                view.isEnabled = true
            }, 400)
        }

        // --------------- Compose ----------------------------------------------------------------
        controller.view?.findViewById<ComposeView>(R.id.compose_input_content)?.let {

            // Disposes the composition when the view tree lifecycle is destroyed, which ties it to
            // the fragment's view rather than to the fragment.
            it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            it.setContent {

                // Three flows drive the Compose block. screenUiData gives the title and enabled or
                // error flags, contentFieldState gives the body text and mentioned users, and
                // mentionListState gives the popup.
                val screenUiData by viewModel.screenUiData.collectAsStateWithLifecycle()
                val contentState by viewModel.contentFieldState.collectAsStateWithLifecycle()
                val mentionListState by viewModel.mentionListState.collectAsStateWithLifecycle()

                val manager = LocalFocusManager.current
                val darkTheme = isSystemInDarkTheme()

                // fieldRawX is set from the content field's window position. textLayoutResult
                // comes from the content field's onTextLayout. minXOffset is the result of the
                // effect below and is passed to the mention popup.
                var fieldRawX by remember { mutableFloatStateOf(0f) }
                var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
                var minXOffset by remember { mutableIntStateOf(0) }
                // ---------------------------------------------------------------------
                val focusedComment = textLayoutResult
                val screenX = fieldRawX

                // The effect restarts when the selection start changes, so moving the caret or
                // typing recomputes the popup offset.
                val startCursorPos = contentState.fieldValue.selection.start

                // Scans the laid-out lines for the caret's line and derives the popup offset from
                // that line's left edge. The result stays 0 while no text layout has been
                // reported.
                LaunchedEffect(focusedComment, screenX, startCursorPos) {
                    // Khởi tạo minXOffset an toàn
                    var currentMinXOffset = 0
                    val layoutResult = focusedComment

                    if (layoutResult != null) {
                        val caretByte = startCursorPos

                        // Every line from 0 to lineCount - 1 is scanned, with no check of what is
                        // scrolled into view.
                        val firstVisibleLine = 0
                        val lastVisibleLine = layoutResult.lineCount - 1

                        // Khởi tạo an toàn
                        var caret: Offset = Offset.Zero
                        var left = 0f
                        var top = 0f

                        // Lines whose left edge is exactly 0 are skipped. When every line starts
                        // at 0, caret stays Offset.Zero and the result comes out as 8.
                        for (lineNumber in firstVisibleLine..lastVisibleLine) {
                            left = layoutResult.getLineLeft(lineNumber)
                            if (left != 0f) {
                                top = layoutResult.getLineTop(lineNumber)
                                caret = Offset(left + screenX, top)
                                // Kiểm tra xem vị trí caret có nằm trong phạm vi dòng này không
                                if (caretByte in layoutResult.getLineStart(lineNumber)..layoutResult.getLineEnd(
                                        lineNumber
                                    )
                                ) {
                                    // Stops at the first line with a non-zero left edge whose
                                    // start..end range includes the caret index. If none matches,
                                    // caret keeps the last non-zero-left line that was seen.
                                    caret = Offset(left + screenX, top)
                                    break // Tìm thấy dòng chứa caret, gán xong thì thoát khỏi vòng lặp.
                                }
                            }
                            // Nếu lặp đến cuối mà chưa tìm thấy (có thể caret ở dòng bị ẩn), caret sẽ giữ giá trị cuối cùng được tính toán.
                        }

                        // Clamps to the layout width and adds 8.dp.value, the raw number 8, not
                        // converted to pixels. Example: with caret.x 120.7, width 300 and
                        // fieldRawX 0, min(120, 300) + 8 = 128.
                        currentMinXOffset = minOf(
                            caret.x.toInt(),
                            layoutResult.size.width
                        ) + 8.dp.value.toInt()
                    }
                    // Written to state once per run, so the popup recomposes with the new offset.
                    minXOffset = currentMinXOffset
                }

                // A tap anywhere in the box clears focus. When the title loses focus this way, it
                // can fire the title's onLostFocus live search.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .singleClick {
                            manager.clearFocus()
                        },
                    contentAlignment = Alignment.TopStart
                ) {

                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {

                        Spacer(Modifier.height(16.dp))

                        // The trailing lambda is onLostFocus. Leaving the title after it has been
                        // focused once asks the view model for a live search of matching topics.
                        TitleField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            fieldValue = screenUiData.topicNameValue,
                            enable = screenUiData.titleFieldEnable,
                            placeholder = stringResource(R.string.topic_title),
                            fieldError = screenUiData.titleError,
                            imeAction = ImeAction.Next,
                            onFieldValueChanged = {
                                viewModel.onTitleValueChanged(it)
                            },
                            isDarkMode = darkTheme,
                        ) {
                            viewModel.getTopicLiveSearch()
                        }

                        Spacer(Modifier.height(16.dp))

                        // Only the content field reports its position and text layout, so the
                        // mention popup is placed relative to the body field alone.
                        ContentField(
                            modifier = Modifier
                                .onGloballyPositioned {
                                    // Stores the field's vertical window coordinate in fieldRawX,
                                    // and the caret effect adds it to line left edges.
                                    fieldRawX = it.positionInWindow().y
                                }
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            placeholder = stringResource(R.string.topic_content),
                            fieldValue = contentState.fieldValue,
                            mentionedUsers = contentState.mentionedUsers,
                            enable = screenUiData.contentFieldEnable,
                            fieldError = screenUiData.contentError,
                            onFieldValueChanged = {
                                viewModel.onContentValueChanged(it)
                            },
                            onTextLayoutChanged = {
                                textLayoutResult = it
                            },
                            isDarkMode = darkTheme
                        )

                        Spacer(Modifier.height(16.dp))
                    }

                    // The computed minXOffset goes in as the y component of the IntOffset, with x
                    // fixed at 0. Selecting a user and dismissing the popup go to the view model.
                    SuggestMentionsPopup(
                        Modifier,
                        mentionListState,
                        PaddingValues(horizontal = 16.dp),
                        IntOffset(0, minXOffset),
                        darkTheme,
                        { viewModel.selectMention(it) },
                        { viewModel.closeSuggestMentions() }
                    )
                }
            }
        }

        // Each load state maps to a view mode through setupScreenState. This is where loading
        // requested via emitShowLoading and emitHideLoading reaches the views.
        controller.collectFlowWithinLifeCycleSafe(viewModel.screenState) {
            setupScreenState(screenState = it)
        }

        // A second collector of screenUiData, separate from the title and label one. On each
        // emission it rebuilds the forum spinner and updates the broadcast checkbox.
        controller.collectFlowWithinLifeCycleSafe(viewModel.screenUiData) { screenUiData ->
            setupForumsSpinner(screenUiData.forumsState)
            setupPushBroadcastNotiView(screenUiData)
        }

        // Keeps the attachment list adapter in step with the view model's current media list.
        controller.collectFlowWithinLifeCycleSafe(viewModel.mediaAttachmentList) {
            presenter?.attachmentsAdapter?.updateItems(it)
        }

        // Reacts to the submit outcome. Any other state is ignored.
        controller.collectFlowWithinLifeCycleSafe(viewModel.createTopicResultState) {
            when (it) {
                is CreateTopicNavigationState.CreateSuccess -> {
                    /* Get MainActivity data */
                    val mainActivity = this.controller.getSafeActivityV2() as? MainActivity
                    // Success leaves the screen through the activity's navigation controller. The
                    // cast gives null outside MainActivity, and then nothing navigates.
                    mainActivity?.navController?.navigateUpSafe()
                    // The state is reset after it is handled, so a later re-collection does not
                    // navigate or hide loading a second time.
                    viewModel.resetStateCreateTopicResult()
                }

                is CreateTopicNavigationState.CreateFailed -> {
                    // Failure only restores the editable content. Any message is left to the view
                    // model.
                    hideLoading()
                    viewModel.resetStateCreateTopicResult()
                }

                else -> {}
            }

        }

        // Collected only while RESUMED, so search popups and errors are not shown while the screen
        // is in the background.
        controller.collectFlowWithinLifeCycleSafe(
            viewModel.topicLiveSearchState,
            Lifecycle.State.RESUMED
        ) {
            // Branch order matters. A live-search state that carries a non-blank error shows the
            // error, and only error-free ones open the popup of existing topics.
            when {
                it is CreateUpdateTopicDialogState.TopicTitleLiveSearch && !it.errorMessage.isNullOrBlank() -> {
                    this.controller.activity?.let { activity ->
                        Extensions.showError(activity, it.errorMessage) {
                            viewModel.resetCreateUpdateTopicDialogState()
                        }
                    }
                }

                it is CreateUpdateTopicDialogState.TopicTitleLiveSearch -> {
                    // The dialog is kept for dispose. Both the error dismissal and the popup's
                    // callback reset the dialog state, so the same result does not open again.
                    alreadyTopicsDialog = presenter?.searchPopUp(it.searchText.orEmpty()) {
                        viewModel.resetCreateUpdateTopicDialogState()
                    }
                }
            }
        }

        // Tag input setup. threshold = 1 starts suggestions after one typed character, and the
        // tokenizer sets how entered text is split into tokens for completion.
        controller.lifecycleScope.launch {
            presenter?.tagsAutoCompleteTV?.let { tagAutoCompleteTV ->

                tagAutoCompleteTV.threshold = 1
                tagAutoCompleteTV.setTokenizer(SpaceTokenizer())

                // On gaining focus, the suggestion list opens right away, but only while the view
                // is attached to a window; showing a dropdown when detached has no window to
                // anchor to.
                tagAutoCompleteTV.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        presenter?.tagsAutoCompleteTV?.apply {
                            // Chỉ khi TextView đang gắn liền với cửa sổ (Window)
                            if (isAttachedToWindow) {
                                // Khi có focus, buộc nó hiển thị list gợi ý
                                presenter?.tagsAutoCompleteTV?.showDropDown()
                            }
                        }
                    }
                }

                // Every edit, including text set from tagState, is reported to the view model as
                // the full current string.
                tagAutoCompleteTV.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        viewModel.onTagsTextChanged(s?.toString().orEmpty())
                    }
                })
            }
        }

        // Pushes the view model's tag text into the field. The equality check prevents a loop:
        // setText fires afterTextChanged, which calls onTagsTextChanged again.
        controller.collectFlowWithinLifeCycleSafe(viewModel.tagState) { tagsText ->
            presenter?.tagsAutoCompleteTV?.let {
                if (it.text.toString() != tagsText) {
                    it.setText(tagsText)
                }
            }
        }

        // While tags load, the field is disabled and the spinner shown. When loading ends, both
        // flip back.
        controller.collectFlowWithinLifeCycleSafe(viewModel.loadTagState) { loadTagsState ->
            presenter?.tagsAutoCompleteTV?.let { autoCompleteTextView ->

                val currentAdapter = autoCompleteTextView.adapter
                if (loadTagsState.isLoading) {
                    autoCompleteTextView.isEnabled = false
                    presenter?.tagsLoadingView?.visibility = View.VISIBLE
                } else {
                    presenter?.tagsLoadingView?.visibility = View.GONE
                    autoCompleteTextView.isEnabled = true
                    // The suggestion adapter is set only when none exists or it is empty. A later
                    // load with different tags does not replace a non-empty adapter.
                    if (currentAdapter == null || currentAdapter.isEmpty) {
                        autoCompleteTextView.setAdapter(
                            ArrayAdapter(
                                autoCompleteTextView.context,
                                android.R.layout.simple_dropdown_item_1line,
                                loadTagsState.dropDownTags
                            )
                        )
                    }
                }
            }

        }
    }

    /**
     * A multi-line title input with a placeholder and an error line below it. onLostFocus fires
     * only after the field has been focused at least once.
     */
    @Composable
    private fun TitleField(
        modifier: Modifier = Modifier,
        fieldValue: TextFieldValue,
        enable: Boolean,
        placeholder: String = "",
        fieldError: String,
        imeAction: ImeAction,
        onFieldValueChanged: (TextFieldValue) -> Unit,
        isDarkMode: Boolean = isSystemInDarkTheme(),
        onLostFocus: (() -> Unit)? = null,
    ) {

        // Remembered across recompositions, so focus requests reach the same field.
        val focusRequester = remember { FocusRequester() }

        // Despite its name, this flag shows the placeholder. It starts true for blank text and is
        // then recomputed on each focus change as unfocused and blank.
        val showError = remember { mutableStateOf(fieldValue.text.isBlank()) }
        // Set to true on the first focus gain. This keeps the unfocused state reported at first
        // layout from triggering onLostFocus before the user has entered the field.
        val returnAction = remember { mutableStateOf(false) }

        BasicTextField(
            value = fieldValue,
            onValueChange = {
                onFieldValueChanged(it)
            },
            modifier = modifier
                .focusRequester(focusRequester)
                .onFocusChanged { focusState ->
                    showError.value = (!focusState.isFocused && fieldValue.text.isBlank())
                    // Example: the field is shown unfocused (no call), the user taps it (flag
                    // set), then taps elsewhere, and onLostFocus runs. Every later loss of focus
                    // calls it again.
                    if (returnAction.value && !focusState.isFocused) {
                        onLostFocus?.invoke()
                    } else if (!returnAction.value && focusState.isFocused) {
                        returnAction.value = true
                    }
                }
                .border(1.dp, colorResource(R.color.itemBorder), RoundedCornerShape(6.dp))
                .background(colorResource(R.color.itemBackground))
                .padding(8.dp),
            textStyle = TextStyle(
                color = colorResource(R.color.colorText),
                fontSize = 16.sp
            ),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                autoCorrectEnabled = true,
                keyboardType = KeyboardType.Text,
                imeAction = imeAction,
                showKeyboardOnFocus = true,
            ),
            decorationBox = { innerTextField ->
                AnimatedVisibility(
                    visible = showError.value,
                    enter = fadeIn(animationSpec = tween(300)) +
                            scaleIn(animationSpec = tween(300)),
                    exit = fadeOut(animationSpec = tween(300)) +
                            scaleOut(animationSpec = tween(300)),
                    label = "show_hide_error_text"
                ) {
                    // The placeholder is drawn behind the inner text field in the decoration box,
                    // not as a hint the text replaces. It only fades and scales with the flag.
                    BasicText(
                        text = placeholder,
                        style = TextStyle(
                            color = DraneliaTheme.draneliaColorScheme.textPlaceholder,
                            fontSize = 16.sp
                        )
                    )
                }

                innerTextField()

            },
            enabled = enable,
            readOnly = false,
            singleLine = false,
            cursorBrush = if (isDarkMode) {
                // The cursor color is picked from the passed isDarkMode, not from the theme, so
                // the caller's dark-mode value decides it.
                SolidColor(Color.White)
            } else {
                SolidColor(Color(0xFF191C1B))
            }
        )

        // The error line sits below the field and animates on its own, based on whether fieldError
        // is blank.
        FieldErrorText(fieldError, isDarkMode)
    }

    /**
     * A multi-line body input that draws mention styling and reports its text layout, so the popup
     * can be placed at the caret.
     */
    @Composable
    private fun ContentField(
        modifier: Modifier = Modifier,
        fieldValue: TextFieldValue,
        mentionedUsers: ImmutableList<MentionUserData>?,
        enable: Boolean,
        placeholder: String = "",
        fieldError: String,
        onFieldValueChanged: (TextFieldValue) -> Unit,
        onTextLayoutChanged: (TextLayoutResult) -> Unit,
        isDarkMode: Boolean = isSystemInDarkTheme(),
        onLostFocus: (() -> Unit)? = null
    ) {

        // Selection handles and highlight use the scheme's primary color, with the highlight at
        // 0.6 alpha. They are provided only inside this field's composition.
        val textSelectionColors = TextSelectionColors(
            handleColor = (if (isDarkMode) darkColorScheme else lightColorScheme).primary,
            backgroundColor = (if (isDarkMode) darkColorScheme else lightColorScheme).primary.copy(
                alpha = 0.6f
            )
        )

        CompositionLocalProvider(
            LocalTextSelectionColors provides textSelectionColors
        ) {

            // When there are mentions, the text is rebuilt as styled annotated text with the same
            // selection, using the 15.sp body size. Without mentions, the value passes through
            // unchanged.
            val annotatedValue = if (!mentionedUsers.isNullOrEmpty()) {
                fieldValue.copy(
                    addMentionStyle(
                        fieldValue.text,
                        mentionedUsers,
                        15.sp,
                        isDarkMode
                    )
                )
            } else {
                fieldValue
            }

            val focusRequester = remember { FocusRequester() }

            // Controls the placeholder the same way as in the title, but focus loss here has no
            // first-focus guard.
            val showError = remember { mutableStateOf(fieldValue.text.isBlank()) }

            BasicTextField(
                value = annotatedValue,
                onValueChange = {
                    onFieldValueChanged(it)
                },
                modifier = modifier
                    .focusRequester(focusRequester)
                    .onFocusChanged { focusState ->
                        showError.value = (!focusState.isFocused && fieldValue.text.isBlank())

                        // Calls onLostFocus on every focus change to unfocused, including the
                        // first report. The caller here passes none, so nothing runs.
                        if (!focusState.isFocused) {
                            onLostFocus?.invoke()
                        }
                    }
                    .border(1.dp, colorResource(R.color.itemBorder), RoundedCornerShape(6.dp))
                    .background(colorResource(R.color.itemBackground))
                    .padding(8.dp),
                textStyle = TextStyle(
                    color = colorResource(R.color.colorText),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = (-0.41).sp,
                ),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.None,
                    showKeyboardOnFocus = true,
                ),
                decorationBox = { innerTextField ->

                    AnimatedVisibility(
                        visible = showError.value,
                        enter = fadeIn(animationSpec = tween(300)) +
                                scaleIn(animationSpec = tween(300)),
                        exit = fadeOut(animationSpec = tween(300)) +
                                scaleOut(animationSpec = tween(300)),
                        label = "show_hide_error_text"
                    ) {
                        // The placeholder uses 16.sp while the body text is 15.sp, so the two do
                        // not line up exactly.
                        BasicText(
                            text = placeholder,
                            style = TextStyle(
                                color = DraneliaTheme.draneliaColorScheme.textPlaceholder,
                                fontSize = 16.sp
                            ),
                        )
                    }

                    innerTextField()

                },
                enabled = enable,
                readOnly = false,
                singleLine = false,
                minLines = 5,
                cursorBrush = if (isDarkMode) {
                    SolidColor(Color.White)
                } else {
                    SolidColor(Color(0xFF191C1B))
                },
                onTextLayout = {
                    onTextLayoutChanged(it)
                }
            )

            // Inside the selection-color provider, so it sits directly under the content field.
            FieldErrorText(fieldError, isDarkMode)
        }
    }

    /**
     * Shows fieldError below a field with a fade and slide, and hides it when the error becomes
     * blank.
     */
    @Composable
    private fun FieldErrorText(fieldError: String, isDarkMode: Boolean) {
        // show and text are seeded from the first error. After that only the keyed effect updates
        // them, because remember would otherwise keep the first value.
        val show = remember { mutableStateOf(fieldError.isNotBlank()) }
        val text = remember { mutableStateOf(fieldError) }

        // Runs again whenever the error string changes. A blank error hides the line and clears
        // the kept text.
        LaunchedEffect(fieldError) {
            if(fieldError.isNotBlank()) {
                show.value = true
                text.value = fieldError
            } else {
                show.value = false
                text.value = ""
            }
        }

        // Enter and exit both slide by half the content height. Example: a 40 px line starts 20 px
        // above and fades in over 300 ms.
        AnimatedContent(
            targetState = show.value,
            transitionSpec = {
                (fadeIn(animationSpec = tween(300)) + slideInVertically(
                    animationSpec = tween(300),
                    initialOffsetY = { fullHeight -> -fullHeight / 2 })).togetherWith(
                    fadeOut(animationSpec = tween(300)) + slideOutVertically(
                        animationSpec = tween(300),
                        targetOffsetY = { fullHeight -> -fullHeight / 2 })
                )
            },
            label = "show_hide_error_text"
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The Box is kept for both states, so AnimatedContent has a target to animate even
                // when no text is shown.
                if (it) {
                    BasicText(
                        text = text.value,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 0.dp),
                        style = TextStyle(
                            color = if (isDarkMode) {
                                darkColorScheme.error
                            } else {
                                lightColorScheme.error
                            },
                            fontSize = 16.sp
                        ),
                        minLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }

    // -------------------- Setup UI ----------------------------------------------------------------------------------------------------------
    private fun setupScreenState(screenState: CreateTopicLoadState) {

        // FullScreenLoading hides the content behind a loader. SubmittingTopic keeps the content
        // visible but locked. Normal restores everything.
        when (screenState) {
            is CreateTopicLoadState.FullScreenLoading -> {
                showLoadingFullScreen(loadingMessage = screenState.message)
            }

            is CreateTopicLoadState.Normal -> {
                hideLoading()
            }

            is CreateTopicLoadState.SubmittingTopic -> {
                showSubmittingTopic()
            }
        }
    }

    /**
     * The checkbox's visibility and checked state both come from the UI model, so a checkbox
     * change made elsewhere is overwritten on the next emission.
     */
    private fun setupPushBroadcastNotiView(screenUiData: CreateTopicUiModel) {
        presenter?.pushBroadcastNotiCheckBox?.let { checkBox ->
            checkBox.visibility = screenUiData.isShowBroadcastNotiCheckbox.toViewVisibility()
            checkBox.isChecked = screenUiData.isPushBroadcastNoti
        }
    }

    // -------------------- Create topic ------------------------------------------------------------------------------------------------------
    private fun submitTopic() {
        // video path
        var videoPath = ""
        // video name
        var videoName = ""
        var videoThumb: String? = null
        // Takes a snapshot of the current attachments at tap time.
        val selectedAttachedMediaList = viewModel.mediaAttachmentList.value
        // A local video (path not starting with http) sets the upload path and name. A remote
        // video contributes its videoId. If several match, the last one in the list wins.
        for (media in selectedAttachedMediaList) {
            if (media.mediaType == AttachmentMediaType.VIDEO && !media.pathOrUrl.startsWith("http")) {
                videoPath = media.pathOrUrl
                videoName = media.sourceVideoName
            } else if (media.mediaType == AttachmentMediaType.VIDEO) {
                // An existing remote video's id is passed as-is when there is nothing new to
                // upload.
                videoThumb = media.videoId
            }
        }

        // Only a local path ending in .mp4 is uploaded first. Example: "/x/clip.mp4" uploads, and
        // a local "clip.mov" is skipped, so submit gets the remote id or "".
        if (videoPath.endsWith(".mp4")) {
            uploadVideo(videoPath, videoName)
        } else {
            viewModel.submitToCreateOrEditTopic(videoThumb.orEmpty())
        }
    }

    // -------------------- Set Up Forum Spinner view -----------------------------------------------------------------------------------------
    private fun setupForumsSpinner(forumsState: LoadForumUiState) {
        // Returns before any view work when the fragment is detached or its activity is gone or
        // finishing, because the adapter needs a live activity.
        if (!controller.isAdded) return
        val activity = controller.activity
        if (activity == null || activity.isDestroyed || activity.isFinishing) return

        // Three cases. While loading, the spinner is disabled and the failure layout hidden. On an
        // error or an empty list, the failure layout with the reload button is shown. Otherwise
        // the spinner is filled.
        presenter?.let { presenter ->

            if (forumsState.isLoading) {
                presenter.controller.view?.findViewById<LinearLayout>(R.id.layout_failed_to_load_forums)?.visibility = View.GONE
                presenter.forumSpinner?.isEnabled = false
                presenter.forumTitle?.text = activity.getString(R.string.loading_3_dots)
            } else if (forumsState.error.isNotBlank() || forumsState.items.isEmpty()) {
                // An empty list counts as a failure even with no error text, so the user can
                // reload.
                presenter.forumSpinner?.isEnabled = false
                presenter.forumTitle?.let { forumTitle ->
                    forumTitle.text = forumTitle.resources.getString(R.string.error)
                }
                presenter.controller.view?.findViewById<LinearLayout>(R.id.layout_failed_to_load_forums)?.visibility = View.VISIBLE
            } else if (forumsState.items.isNotEmpty()) {
                // The dropdown is rebuilt from scratch on every emission, with a new adapter and a
                // new listener.
                presenter.controller.view?.findViewById<LinearLayout>(R.id.layout_failed_to_load_forums)?.visibility = View.GONE
                presenter.forumSpinner?.let { forumSpinner ->
                    val dropdownItems = mutableListOf<String>()
                    var selectedIndex = 0

                    // Example: items A, B (selected), C give index 1 and title "B". With no
                    // selected item the index stays 0. With several selected items the last one
                    // wins.
                    forumsState.items.forEachIndexed { index, data ->
                        dropdownItems.add(data.forumName)
                        if (data.isSelected) {
                            selectedIndex = index
                        }
                    }

                    // Guards the empty list, though the branch already requires items. Index 0 is
                    // always valid here.
                    if (selectedIndex in dropdownItems.indices) {
                        presenter.forumTitle?.text = dropdownItems[selectedIndex]
                    }

                    // Uses the app's spinner cell layout. The separate forum title view shows the
                    // chosen name.
                    val adapter = ArrayAdapter(
                        activity,
                        R.layout.cell_spinner,
                        dropdownItems
                    )
                    forumSpinner.adapter = adapter

                    // The selection is set before the listener is attached, so this call is not
                    // reported through the new listener.
                    if (selectedIndex in dropdownItems.indices) {
                        forumSpinner.setSelection(selectedIndex)
                    }

                    forumSpinner.isEnabled = true

                    // The listener captures this emission's items, so positions map to the list
                    // that built the adapter. The selected forum's id goes to the view model.
                    forumSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            // A position outside the captured list is ignored.
                            forumsState.items.getOrNull(position)?.let { forumItem ->
                                presenter.forumTitle?.text = forumItem.forumName
                                viewModel.updateSelectedForum(forumItem.forumId)
                            }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                    }
                }
            }

        }
    }

    // ----------------------------------------------------------------------------------------------------------------------------------------
    // -------------------- Pick File ---------------------------------------------------------------------------------------------------------
    // ----------------------------------------------------------------------------------------------------------------------------------------

    private fun attachFile() {
        // Skipped while the fragment is detached, since the helper needs its activity.
        if (!controller.isAdded) return

        // The helper receives all three registered launchers and decides which picker to start.
        // Its failure callback shows a generic error toast.
        PermissionHelper.pickImagesAndVideos(
            this.controller.activity,
            this.pickMultipleVisualMedia,
            pickMultipleDocuments,
            pickMultipleMedia
        ) { _ ->
            Toast.makeText(
                this.controller.context,
                R.string.something_went_wrong,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Finds the last video among the picked uris and opens the trimmer for it. Every uri, that
     * video included, is then handed to the view model.
     */
    internal fun handleAttachmentData(uris: List<Uri>) {
        var longVideoUri: Uri? = null
        var notVideoExceptTrimmer = true
        // The iterator starts past the end and walks backwards. Example: img1, vid1, img2, vid2
        // selects vid2 and stops scanning. An empty list selects nothing.
        val reversedAttachments = uris.listIterator(uris.size)
        // check video uri
        while (notVideoExceptTrimmer && reversedAttachments.hasPrevious()) {
            val preAttachment: Uri = reversedAttachments.previous()
            val requestVideo = VideoUtils.isVideoUri(this.controller.requireContext(), preAttachment)
            // requireContext throws when the fragment is not attached, so this must run while the
            // fragment is still attached.
            if (requestVideo) {
                longVideoUri = preAttachment
                notVideoExceptTrimmer = false
            }
        }
        // trimming video
        if (longVideoUri != null) {
            // Opens the trimmer with the view model's maximum trim time. Its result comes back
            // through trimmingVideoActivityResult. If launching fails, a toast is shown instead.
            try {
                AppVideoUtil.trimVideo(
                    this.controller.getSafeActivityV2(),
                    longVideoUri,
                    viewModel.getMaxTrimVideoTime(),
                    trimmingVideoActivityResult
                )
            } catch (exception: Exception) {
                exception.printDebugStackTrace()
                this.controller.context?.let {
                    Toast.makeText(
                        it,
                        R.string.failed_to_trim_video,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        // Runs whether or not trimming started or failed, so the selection is always recorded.
        this.viewModel.handleUrisOfSelectedFiles(uris)

    }

    /**
     * Clip data (several picks) is checked before the single data uri, because a multi-select
     * result can carry both. Each path is filtered through TopicMediaUtils.
     */
    private fun handleResultPickMultipleMedia(selectFileResult: ActivityResult): List<Uri>? {

        // handling multiple choose
        selectFileResult.data?.clipData?.let { clipData ->
            return TopicMediaUtils.filterAttachmentDataFrom(
                controller.context,
                clipData
            )
        }

        // handling single choose
        selectFileResult.data?.data?.let {
            return TopicMediaUtils.filterAttachmentDataFrom(
                controller.context,
                listOf(it)
            )
        }

        // No clip data and no uri means nothing to attach, and the caller skips handling.
        return null

    }

    /**
     * Uploads the local video file and then submits the topic with the returned video id. On
     * failure it logs, shows a message and hides loading.
     */
    private fun uploadVideo(videoPath: String, videoName: String) {
        // The listener sits on a shared singleton, so it is replaced each upload and set to null
        // when the upload completes.
        KIOBunnyUploadManager.shared.listener = object : BunnyUploadingProgressListener {
            override fun setProgress(progress: Float, type: BunnyLibrary) {
                // Example: progress 0.456 gives 45 and "Uploading video...45%". Values past 1.0
                // are clamped to 100.
                val progressInt = minOf((progress * 100).toInt(), 100)
                this@CreateTopicProvider.emitShowLoading(
                    String.format(
                        Locale.getDefault(),
                        "Uploading video...%d%%",
                        progressInt
                    )
                )
            }
        }
        // Start time kept so that a failure log can report elapsed milliseconds.
        val start = System.currentTimeMillis()
        val context = controller.context
        // With no context, nothing is uploaded and no loading is shown.
        if (context != null) {
            this.emitShowLoading("Uploading video...")
            KIOBunnyUploadManager.shared.sendVideo(
                context,
                videoPath,
                BunnyLibrary.video
            ) { videoId, errorMessage ->
                KIOBunnyUploadManager.shared.listener = null
                // A non-blank id counts as success, and submitting continues with it. Loading is
                // left for screenState to change.
                if (!videoId.isNullOrBlank()) {
                    viewModel.submitToCreateOrEditTopic(videoId)
                } else {
                    // On failure the path, name, duration and error text go to the view model's
                    // failure log before the user sees the message.
                    viewModel.logFirebaseUploadVideoFailed(
                        videoPath,
                        videoName,
                        System.currentTimeMillis() - start,
                        errorMessage
                    )
                    controller.activity?.let { activity ->
                        Extensions.showInfoMessage(
                            activity,
                            activity.getString(R.string.dranelia_method),
                            "There was a problem uploading the video file.\n\n" + errorMessage
                        )
                    }
                    // Only the failure path hides loading here, so the form becomes usable again.
                    emitHideLoading()
                }
            }

        }
    }

    // ----------- Loading -----------------------------------------------------------------------------------------------------------------
    private fun emitShowLoading(loadingMessage: String = "") {
        // The view model is asked to show loading. Views change only when the screenState
        // collector calls showLoadingFullScreen.
        viewModel.showFullScreenLoading(loadingMessage)
    }

    /**
     * Like emitShowLoading, this leaves view changes to the screenState collector.
     */
    private fun emitHideLoading() {
        viewModel.hideFullScreenLoading()
    }

    /**
     * Hides the content and shows the loader. The message line is hidden when the message is
     * blank, as with the first "" call path.
     */
    private fun showLoadingFullScreen(loadingMessage: String) {

        this.controller.view?.findViewById<View>(R.id.screen_loading)?.visibility = View.VISIBLE

        controller.view?.findViewById<TextView>(R.id.loading_message)?.apply {
            text = loadingMessage
            visibility = loadingMessage.isNotBlank().toViewVisibility()
        }

        this.controller.view?.findViewById<View>(R.id.screen_content)?.visibility = View.GONE

    }

    /**
     * Returns to normal mode. The inline progress is hidden and inputs re-enabled only while the
     * presenter exists.
     */
    fun hideLoading() {

        this.controller.view?.findViewById<View>(R.id.screen_loading)?.visibility = View.GONE

        this.controller.view?.findViewById<View>(R.id.loading_message)?.visibility = View.GONE

        this.controller.view?.findViewById<View>(R.id.screen_content)?.visibility = View.VISIBLE

        // After dispose, only the three layout views are toggled.
        presenter?.let {
            it.createTopicProgress?.visibility = View.GONE
            toggleAccessibleContentViews(accessible = true)
        }
    }

    /**
     * Enables or disables every input the user could change during a submit, so the topic data
     * cannot be edited mid-request.
     */
    private fun toggleAccessibleContentViews(accessible: Boolean) {
        controller.view?.findViewById<View>(R.id.check_box_broadcast_notification)?.isEnabled =
            accessible

        presenter?.let {
            it.headerView?.findViewById<ImageButton>(R.id.back_button)?.isEnabled = accessible

            it.tagEdt?.isEnabled = accessible

            it.galleryRecycleView?.isEnabled = accessible

            it.setEnabledForAllAttachmentItems(accessible)

            it.submitButton?.isEnabled = accessible

            it.tagsAutoCompleteTV?.isEnabled = accessible

            it.addVideoPhotoLayout?.isEnabled = accessible

            it.tagLayout?.isEnabled = accessible

            it.forumSpinner?.isEnabled = accessible

            it.forumSpinnerView?.isEnabled = accessible
        }
    }


    /**
     * Submitting mode. The content stays visible with an inline progress bar and locked inputs,
     * unlike full-screen loading, which hides the content.
     */
    private fun showSubmittingTopic() {

        this.controller.view?.findViewById<View>(R.id.screen_loading)?.visibility = View.GONE

        this.controller.view?.findViewById<View>(R.id.loading_message)?.visibility = View.GONE


        this.controller.view?.findViewById<View>(R.id.screen_content)?.visibility = View.VISIBLE

        presenter?.let {
            it.createTopicProgress?.visibility = View.VISIBLE
            toggleAccessibleContentViews(accessible = false)
        }
    }


    /**
     * Clearing the presenter makes the presenter?. accesses in collectors that still run do
     * nothing. The search dialog is dismissed and released.
     */
    fun dispose() {
        presenter = null
        alreadyTopicsDialog?.dismiss()
        alreadyTopicsDialog = null
    }
}
