/*
 * Runs the quiz onboarding flow as a Compose screen hosted in a Hilt fragment. The fragment builds
 * a ComposeView that renders QuizOnboardingScreen, which collects the view model's uiState and
 * feeds a HorizontalPager whose user swiping is off. Pages move only when the view model's
 * questionPageState changes and QuestionPageIndexStateEffect animates to that index. Answer, next,
 * complete and retry actions all go to the view model. Back goes one page earlier, or asks to
 * confirm exit on the first page. The completion result either navigates to the dashboard or shows
 * an error dialog whose dismissal resets the state.
 */
package com.dranelia.method.ui.quizonboarding

import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.valterel.nutrition_planner.utils.Extension.findNavControllerSafe
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.common.compose.theme.DraneliaTheme
import dagger.hilt.android.AndroidEntryPoint
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.dranelia.method.common.compose.button.ClickableScaleBox
import com.dranelia.method.common.compose.dialog.LoadingDialog
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppColor
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.quizonboarding.component.QuizOnboardingActionBar
import com.dranelia.method.ui.quizonboarding.component.QuizOnboardingCommonDialog
import com.dranelia.method.ui.quizonboarding.component.QuizOnboardingLoadedFail
import com.dranelia.method.ui.quizonboarding.component.QuizOnboardingShimmer
import com.dranelia.method.ui.quizonboarding.uimodel.QuizOnboardingAnswerUiModel
import com.dranelia.method.ui.quizonboarding.uimodel.QuizOnboardingQuestionUiModel
import com.dranelia.method.ui.quizonboarding.uimodel.QuizOnboardingUiModel
import com.dranelia.method.utils.appSafeNavigateToId
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.StateFlow

@AndroidEntryPoint(Fragment::class)
class QuizOnboardingFragment: Hilt_QuizOnboardingFragment() {
    /**
     * Scoped to this fragment, so the same view model instance outlives configuration changes and
     * the recreated composition reads the same state.
     */
    private val viewModel by viewModels<QuizOnboardingViewModel>()

    /**
     * Returns null, so no view is created, when the fragment has no context yet.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = context?.let { context ->
        ComposeView(context).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to
            // window detachment, so the composition ends exactly when the fragment's view is
            // destroyed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                DraneliaTheme {
                    // The nav controller may be null; the screen then skips navigation and exit
                    // popping instead of failing.
                    QuizOnboardingScreen(viewModel, this@QuizOnboardingFragment.findNavControllerSafe())
                }
            }
        }
    }

    /**
     * Reapplies the status bar colour each time the fragment comes back to the foreground, not
     * only on first creation.
     */
    override fun onResume() {
        super.onResume()
        setStatusBarColor()
    }

    private fun setStatusBarColor() {
        // Does nothing when no activity is returned.
        getSafeActivityV2()?.let { activity ->
            activity.window?.statusBarColor =
                ContextCompat.getColor(activity, R.color.light_ffffff_dark_2c2c2e)
        }
    }
}

/**
 * Fixed height in dp of the question header block, so every page's answer list starts at the same
 * offset.
 */
private const val QUESTION_HEIGHT = 76
/**
 * Top content padding in dp of the answer list, below the question header.
 */
private const val QUESTION_HEIGHT_PADDING_VERTICAL = 21

@Composable
internal fun QuizOnboardingScreen(
    model: QuizOnboardingViewModel,
    controller: NavController?,
) {
    // Collection pauses while the lifecycle is below STARTED, so no updates reach the UI in the
    // background.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // The page count lambda reads uiState, so the pager's count follows listQuiz as the quiz loads
    // or changes.
    val pagerState = rememberPagerState {
        uiState.listQuiz.size
    }
    // Saveable, so an open exit dialog stays open across configuration changes.
    val isShowDialogConfirmToExit = rememberSaveable { mutableStateOf(false) }
    val isCompleteSuccessful = uiState.isCompleteSuccessful
    // Keyed on the completion flag: null means no result yet and does nothing, true navigates, and
    // false is handled by the error dialog further down.
    LaunchedEffect(isCompleteSuccessful) {
        val completeSuccessful = uiState.isCompleteSuccessful
        if (completeSuccessful == null) {
            return@LaunchedEffect
        }
        // Navigates to the dashboard, popping the back stack to it non-inclusively.
        if (completeSuccessful && controller != null) {
            controller.appSafeNavigateToId(
                R.id.DashboardFragment,
                popupToDestinationId = R.id.DashboardFragment,
                isInclusive = false
            )
        }
    }
    // Overrides system back so it steps through pages instead of leaving the screen directly.
    BackHandler {
        onBackPress(pagerState, model, isShowDialogConfirmToExit)
    }
    // Passed as a provider lambda, so the StateFlow is read inside the effect composable rather
    // than at this call site.
    QuestionPageIndexStateEffect(pageIndexStateProvider = { model.questionPageState }, pagerState)
    // Next and back only ask the view model for a page index; the actual scroll comes back through
    // questionPageState. For example, next on page 2 requests page 3.
    ScreenContent(
        pagerState = pagerState,
        uiData = uiState,
        onAnswerClick = { question, answer ->
            model.updateAnswer(question, answer, pagerState.currentPage)
        },
        onNextPage = {
            model.scrollToPage(pagerState.currentPage + 1)
        },
        onComplete = model::completeQuiz,
        onRetry = model::fetchQuiz,
        onBack = { onBackPress(pagerState, model, isShowDialogConfirmToExit) }
    )
    // Confirming pops this screen off the back stack; dismissing only hides the dialog.
    if (isShowDialogConfirmToExit.value) {
        val title = stringResource(R.string.quiz_onboarding_confirm_exit_dialog_title)
        val content = stringResource(R.string.quiz_onboarding_confirm_exit_dialog_message)
        val negativeText = stringResource(R.string.no)
        QuizOnboardingCommonDialog(
            title,
            content,
            negativeText = negativeText,
            onPositiveClick = { controller?.popBackStack() },
            onDismiss = {
                isShowDialogConfirmToExit.value = false
            })
    }
    // A null or blank failure message falls back to the generic retry string.
    if (isCompleteSuccessful == false) {
        val errorMessage = uiState.completeFailedMessage.takeIf {
            !it.isNullOrBlank()
        } ?: stringResource(R.string.something_went_wrong_try_again)
        val title = stringResource(R.string.complete_quiz_failed_dialog_title)
        val okText = stringResource(R.string.ok)
        QuizOnboardingCommonDialog(
            title = title,
            message = errorMessage,
            positiveText = okText,
            onDismiss = {
                model.resetState()
            })
    }
    // Shown over the content for as long as the view model reports completion in progress.
    if (uiState.isCompletingQuiz) {
        LoadingDialog(
            dimColorResId = R.color.dim_loading,
            progressIndicatorColorResId = R.color.nutrition_planner_color_accent
        )
    }
}

/**
 * On page 0 this opens the exit confirmation. On any later page it requests the previous index, so
 * page 3 requests page 2.
 */
private fun onBackPress(
    pagerState: PagerState,
    model: QuizOnboardingViewModel,
    isShowDialogConfirmToExit: MutableState<Boolean>, ) {
    if (pagerState.currentPage == 0) {
        isShowDialogConfirmToExit.value = true
        return
    }
    model.scrollToPage(pagerState.currentPage - 1)
}

@Composable
private fun QuestionPageIndexStateEffect(pageIndexStateProvider: () -> StateFlow<Int>, pagerState: PagerState) {
    // The index comes from the view model; the pager never changes it by user gesture.
    val state by pageIndexStateProvider().collectAsStateWithLifecycle()
    // Re-runs only when the model's index changes. An index already on screen is skipped, so
    // a page already shown does not start a second scroll.
    LaunchedEffect(state) {
        if (state == pagerState.currentPage) {
            return@LaunchedEffect
        }
        try {
            // Out-of-range indices are ignored. With five pages only 0 to 4 scroll, so a request
            // for 5 leaves the pager where it is.
            val isPageValid = state in 0..<pagerState.pageCount
            if (isPageValid) {
                pagerState.animateScrollToPage(state)
            }
        } catch (e: Exception) {
            // Errors from the scroll are logged and not rethrown, so the composition keeps
            // running.
            printDebugStackTrace(e)
        }
    }
}

@Composable
private fun ScreenContent(
    pagerState: PagerState,
    uiData: QuizOnboardingUiModel,
    onAnswerClick: (question: QuizOnboardingQuestionUiModel, answer: QuizOnboardingAnswerUiModel) -> Unit,
    onNextPage: () -> Unit,
    onComplete: () -> Unit,
    onRetry: () -> Unit,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DraneliaTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        QuizOnboardingActionBar(
            modifier = Modifier
                .padding(top = 20.dp)
                .fillMaxWidth(),
            onBack = onBack
        )
        Spacer(Modifier.height(8.dp))
        HorizontalDivider()
        Spacer(Modifier.height(21.dp))
        // Loading is checked before failure, and the pager shows only when neither flag is set.
        when {
            uiData.isLoadingQuiz -> {
                QuizOnboardingShimmer()
            }
            uiData.isLoadedQuizFail -> {
                QuizOnboardingLoadedFail(onRetry = onRetry)
            }
            else -> {
                QuizListPager(
                    pagerState = pagerState,
                    list = uiData.listQuiz,
                    onAnswerClick = onAnswerClick,
                    onNextPage = onNextPage,
                    onComplete = onComplete
                )
            }
        }
    }
}

@Composable
private fun QuizListPager(
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    list: SnapshotStateList<QuizOnboardingQuestionUiModel>,
    onAnswerClick: (question: QuizOnboardingQuestionUiModel, answer: QuizOnboardingAnswerUiModel) -> Unit,
    onNextPage: () -> Unit,
    onComplete: () -> Unit,
) {
    // Swiping is disabled, so users can only change page through the answer, next and back
    // callbacks.
    HorizontalPager(
        state = pagerState,
        modifier = modifier,
        userScrollEnabled = false
    ) { pageNumber ->
        val question = list.getOrNull(pageNumber)
        // Shows a no-data message when the page index has no question in the list, for example
        // while the list is shorter than the pager's count.
        if (question == null) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(R.string.no_data),
                    color = colorResource(R.color.light_191c1b_dark_ffffff),
                    style = SfProTextTypography.fontSize20LineHeight25FontWeight600
                )
            }
            return@HorizontalPager
        }
        // The last-page flag compares the pager's current page, not this pageNumber, with the
        // final index. With four pages it is true while page 3 is current.
        QuizListPage(
            question = question,
            isLastPage = pagerState.currentPage == (pagerState.pageCount - 1),
            onAnswerClick = {
                onAnswerClick(question, it)
            },
            onNextPage = onNextPage,
            onComplete = onComplete
        )
    }
}

@Composable
private fun QuizListPage(
    question: QuizOnboardingQuestionUiModel,
    isLastPage: Boolean,
    onAnswerClick: (item: QuizOnboardingAnswerUiModel) -> Unit,
    onNextPage: () -> Unit,
    onComplete: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Weighted so the question and answers take the remaining height and the button below
        // stays pinned at the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The fixed-height header centres the question text and optional subtitle vertically.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(QUESTION_HEIGHT.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    text = question.question,
                    color = colorResource(R.color.light_191c1b_dark_ffffff),
                    style = SfProTextTypography.fontSize20LineHeight25FontWeight600,
                    textAlign = TextAlign.Center
                )
                // Multiple-choice questions add a hint that carries the question's limit on
                // selected answers.
                if (question.isMultipleChoice()) {
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(top = 2.dp),
                        text = stringResource(R.string.quiz_onboarding_placeholder_select_multiple, question.limitAnswersSelected),
                        color = colorResource(R.color.light_191c1b_dark_ffffff),
                        style = SfProTextTypography.fontSize15LineHeight22FontWeight600,
                        textAlign = TextAlign.Center
                    )
                }
            }
            // Answer clicks are reported upward; the selected state shown comes back through the
            // answer models.
            QuizListView(
                list = question.answers,
                onAnswerClick = onAnswerClick
            )
        }
        // May render nothing, depending on question type and page position.
        NextButton(
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp),
            quiz = question,
            isLastPage = isLastPage,
            onNextPage = onNextPage,
            onComplete = onComplete
        )
    }
}

@Composable
private fun NextButton(
    modifier: Modifier = Modifier,
    quiz: QuizOnboardingQuestionUiModel,
    isLastPage: Boolean,
    onNextPage: () -> Unit,
    onComplete: () -> Unit,
) {
    // Single-choice questions advance on answer, so only the last page needs a button
    if (quiz.isSingleChoice() && !isLastPage) {
        return
    }
    // On the last page the button completes the quiz; on other pages it advances.
    val title = if (isLastPage) stringResource(R.string.complete) else stringResource(R.string.next)
    // The button stays grey and disabled until the question has an answer, then turns to the
    // primary colour.
    val bgColor = if (quiz.hasAnswered()) DraneliaTheme.colorScheme.primary else AppColor.color_C7C7CC
    // The label includes the question id, so each page's colour animation is labelled separately.
    val animatedBgColor by animateColorAsState(bgColor, label = "NextButton " + quiz.id)
    ClickableScaleBox(
        modifier = modifier,
        enabled = quiz.hasAnswered(),
        onClick = {
            if (isLastPage) {
                onComplete()
            } else {
                onNextPage()
            }
        }
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(AppDimension.radius30))
                .background(
                    color = animatedBgColor,
                    shape = RoundedCornerShape(AppDimension.radius30)
                )
                .padding(vertical = dimensionResource(R.dimen.padding_16)),
            text = title,
            color = colorResource(R.color.light_ffffff_dark_1c1c1e),
            style = SfProTextTypography.fontSize15LineHeight20FontWeight600,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun QuizListView(
    modifier: Modifier = Modifier,
    list: ImmutableList<QuizOnboardingAnswerUiModel>,
    onAnswerClick: (item: QuizOnboardingAnswerUiModel) -> Unit,
) {
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(top = QUESTION_HEIGHT_PADDING_VERTICAL.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.padding_8))
    ) {
        // Items are emitted by index, with no stable keys supplied.
        items(list.size) {
            val model = list[it]
            QuizAnswerItem(model = model, onAnswerClick = onAnswerClick)
        }
    }
}

@Composable
private fun QuizAnswerItem(
    model: QuizOnboardingAnswerUiModel,
    onAnswerClick: (item: QuizOnboardingAnswerUiModel) -> Unit, ) {
    val radius5 = 5.dp
    val shape = RoundedCornerShape(radius5)
    // Modifier order matters here. The outer 31dp padding sits outside the clip, so the click
    // ripple and background are bounded by the rounded shape. The border is drawn over the
    // background, and the 16dp padding applies only to the text inside.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 31.dp)
            .clip(shape)
            .singleClick(showRipple = true) {
                onAnswerClick(model)
            }
            .background(color = colorResource(R.color.light_ffffff_dark_3a3a3c), shape)
            .composed {
                val isSelected = remember {
                    mutableStateOf(model.isSelected)
                }
                LaunchedEffect(model.isSelected) {
                    isSelected.value = model.isSelected
                }

                // A selected item animates to the primary colour and a 1.5dp border; an unselected
                // item uses grey and 1dp.
                val animatedBorderColor by animateColorAsState(
                    if (isSelected.value) DraneliaTheme.colorScheme.primary else AppColor.color_C7C7CC,
                    label = "animatedBorderColor" + model.id
                )
                val borderSize by animateDpAsState(
                    if (isSelected.value) 1.5.dp else 1.dp,
                    label = "animatedBorderSize" + model.id
                )

                border(borderSize, animatedBorderColor, shape)
            }
            .padding(dimensionResource(R.dimen.padding_16)),
        text = model.answer,
        color = colorResource(R.color.light_191c1b_dark_ffffff),
        style = SfProTextTypography.fontSize15LineHeight22FontWeight500,
        textAlign = TextAlign.Center
    )
}

@Preview
@Composable
private fun Preview() {
    // Preview data comes from the mock model, and all callbacks are no-ops.
    val model = remember { QuizOnboardingUiModel.mock() }
    val pagerState = rememberPagerState {
        model.listQuiz.size
    }
    ScreenContent(
        pagerState = pagerState,
        uiData = model,
        onAnswerClick = { _, _ ->
        },
        onNextPage = {
        },
        onComplete = {
        },
        onRetry = {
        },
        onBack = {
        },
    )
}
