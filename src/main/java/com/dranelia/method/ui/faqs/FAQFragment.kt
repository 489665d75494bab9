/*
 * Shows frequently asked questions as a full-screen dialog built with Compose. onCreate sets the
 * dialog style and passes the navigation arguments to FAQViewModel.getFAQs. onCreateView hosts
 * FAQsScreen in a ComposeView, and FAQsScreen redraws whenever the view model's screenState
 * changes. The screen draws a Header with a back or close button, then cross-fades between a
 * spinner, a reload prompt and the question list, depending on loadState. CollapsableLazyColumn
 * keeps one hidden-or-shown flag per section in a state list, and tapping a question flips that
 * flag so its answer animates in or out.
 */
package com.dranelia.method.ui.faqs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.modifier.bottomShadow
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.data.local.entities.HeaderContent
import com.dranelia.method.ui.rewards.component.LoadState
import com.dranelia.method.utils.textStyleHeadline
import dagger.hilt.android.AndroidEntryPoint
import dev.jeziellago.compose.markdowntext.MarkdownText
import kotlinx.coroutines.launch

@AndroidEntryPoint(DialogFragment::class)
class FAQFragment : Hilt_FAQFragment() {

    /**
     * Scoped to this fragment through viewModels(), so the view model and its screenState are
     * shared by onCreate and every composable below.
     */
    private val faqViewModel: FAQViewModel by viewModels()
    /**
     * Reads the fragment's arguments bundle, which newInstance fills under the key coachId.
     */
    private val args: FAQFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style has to be set before the dialog is created, so it is set here rather
        // than in onCreateView.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NewFullScreenDialog)
        // The title, coach, title alignment and button kind go to the view model. FAQsScreen then
        // reads them back from screenState, not from args.
        faqViewModel.getFAQs(
            args.screenTitle.ifNullOrBlank {
                // Falls back to a string resource when screenTitle is null or blank. If no context
                // is attached, the title becomes an empty string.
                context?.getString(R.string.dranelia_method_faqs).orEmpty()
            },
            args.coachId,
            args.isScreenTitleCenter,
            if (args.isBackButtonVisible) FaqBackButton.BACK else FaqBackButton.CLOSE,
        )
    }

    /**
     * Returns null when the fragment has no context. Otherwise the whole UI is a single
     * ComposeView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = context?.let { context ->
        ComposeView(context).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, not when
            // the view leaves the window.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            setContent { FAQsScreen(faqViewModel) }
        }
    }

    @Composable
    private fun FAQsScreen(model: FAQViewModel) {
        // Collection follows the lifecycle, so state updates are only collected while the
        // lifecycle is at least started.
        val state by model.screenState.collectAsStateWithLifecycle()
        Scaffold(
            topBar = {},
            containerColor = colorResource(R.color.colorBackground),
        ) { padding ->
            Column(
                Modifier.padding(padding)
                    .fillMaxSize(),
            ) {
                // Sits outside AnimatedContent, so the header stays still while the body
                // cross-fades.
                Header(
                    title = state.title,
                    button = state.backBtn,
                    isTitleCenter = state.isTitleCenter,
                )
                // The body uses the lambda's loadState parameter rather than state.loadState. This
                // lets the outgoing content keep drawing its own state while the two fade into
                // each other.
                AnimatedContent(
                    targetState = state.loadState,
                    transitionSpec = {
                        fadeIn() togetherWith fadeOut()
                    },
                    label = "transform_ui_state",
                ) { loadState ->
                    Box(
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        when (loadState) {
                            LoadState.LOADING -> {
                                CircularProgressIndicator(
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .size(32.dp),
                                    color = colorResource(R.color.new_green_primary_view),
                                    strokeWidth = 3.dp,
                                )
                            }

                            LoadState.FAILED -> {
                                // Remembered per model so LoadFailureAndReload gets the same
                                // callback on every recomposition.
                                val onReload = remember(model) {
                                    { model.reload() }
                                }
                                LoadFailureAndReload(
                                    errorMessage = "Something went wrong. Data not found!",
                                    onReload = onReload,
                                    modifier = Modifier.align(Alignment.Center),
                                )
                            }

                            LoadState.SUCCESS -> {
                                // The optional SubHeader becomes the first list item, so it
                                // scrolls away together with the questions.
                                CollapsableLazyColumn(
                                    modifier = Modifier.fillMaxSize(),
                                    sections = state.sections,
                                    header = {
                                        state.header?.let {
                                            SubHeader(content = it)
                                        }
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun Header(
        title: String?,
        button: FaqBackButton,
        isTitleCenter: Boolean,
    ) {
        val context = LocalContext.current
        val onBackPressedDispatcher =
            LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
                .bottomShadow(4.dp),
        ) {
            // The click area wraps both icon kinds, so BACK and CLOSE do the same thing: they
            // forward to the back-press dispatcher. If no dispatcher owner is present, a tap does
            // nothing.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .singleClick {
                        onBackPressedDispatcher?.onBackPressed()
                    }.padding(horizontal = 12.dp, vertical = 4.dp),
            ) {
                when (button) {
                    FaqBackButton.BACK -> {
                        // The padding brings this icon to the same 24 dp box as the close icon:
                        // 11.42 + 2 × 6.29 = 24 wide and 20 + 2 × 2 = 24 high.
                        Icon(
                            painter = painterResource(R.drawable.ic_arrow_left_round),
                            contentDescription = "Back Button",
                            modifier = Modifier
                                .padding(horizontal = 6.29f.dp, vertical = 2.dp)
                                .size(
                                    width = 11.42f.dp,
                                    height = 20.dp,
                                ),
                            tint = DraneliaTheme.colorScheme.primary,
                        )
                    }

                    FaqBackButton.CLOSE -> {
                        Icon(
                            painter = painterResource(R.drawable.ic_close_round_28),
                            contentDescription = "Back Button",
                            modifier = Modifier
                                .size(24.dp),
                            tint = colorResource(R.color.primary_title_text_color),
                        )
                    }
                }
            }

            // This holds a lambda, not a String. The resource is read only when ifNullOrBlank
            // needs the fallback, that is when title is null or blank.
            val faqsString =
                remember(context) {
                    { context.getString(R.string.faqs) }
                }

            // The Text itself is always centred in the Box. isTitleCenter only sets how lines
            // align within the Text, which shows once a long title wraps.
            Text(
                text = title.ifNullOrBlank(faqsString),
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(R.color.primary_title_text_color),
                style = TextStyle(
                    fontSize = 18.sp,
                    fontWeight = FontWeight(600),
                    letterSpacing = 0.15.sp,
                    textAlign = if (isTitleCenter) TextAlign.Center else TextAlign.Start,
                    lineHeight = 24.sp,
                ),
            )
        }
    }

    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    private fun SubHeader(
        content: HeaderContent,
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Spacer(modifier = Modifier.height(24.dp))
            // The image is cropped to a 96 dp circle. The same placeholder drawable stands in
            // while the image loads and if loading fails.
            GlideImage(
                model = content.image,
                contentDescription = "",
                modifier = Modifier
                    .width(96.dp)
                    .height(96.dp)
                    .clip(CircleShape)
                    .align(Alignment.CenterHorizontally),
                contentScale = ContentScale.Crop,
                loading = placeholder(R.drawable.placeholder_photo_rectangle_corner_5dp),
                failure = placeholder(R.drawable.placeholder_photo_rectangle_corner_5dp),
            )
            Spacer(modifier = Modifier.height(12.dp))
            // A null subtitle still takes up space as an empty line.
            Text(
                text = content.subtitle.orEmpty(),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = 12.dp),
                color = colorResource(R.color.primary_title_text_color),
                style = textStyleHeadline,
            )
            // The body and the 8 dp gap above it are dropped together when body is null or blank.
            if (!content.body.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = content.body,
                    modifier = Modifier.padding(horizontal = 12.dp),
                    color = colorResource(R.color.secondary_text_color),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        letterSpacing = 0.25.sp,
                        lineHeight = 20.sp,
                    ),
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
        }
    }

    /**
     * Each section adds two lazy items: a question row keyed by its index and an answer keyed by
     * section.id. A header, if given, adds one more item. All keys must be distinct from one
     * another.
     */
    @Composable
    private fun CollapsableLazyColumn(
        modifier: Modifier = Modifier,
        sections: List<CollapsableSection>,
        header: (@Composable () -> Unit)? = null,
    ) {
        // An entry is true while the answer of its section is hidden
        val isExpanded = remember(sections) {
            // One flag per section, all true at first, so every answer starts hidden. The list is
            // remembered by sections, so a new sections value closes every answer again.
            sections.map { true }.toMutableStateList()
        }
        // The list state is shared with the scroll helper launched for the last section.
        val listState = rememberLazyListState()
        val scope = rememberCoroutineScope()
        val density = LocalDensity.current

        LazyColumn(
            modifier = modifier,
            state = listState,
        ) {
            // The header item is left out entirely when header is null.
            header?.let {
                item(key = "header_content") {
                    header()
                }
            }

            // expanded is read once per section while the items are built. Both items of that
            // section use this same value.
            sections.forEachIndexed { index, section ->
                val expanded = isExpanded[index]

                item(key = "header_${index}") {
                    // expanded is one of the remember keys, so the lambda is rebuilt after each
                    // toggle and always flips the current value.
                    val onClick = remember(
                        index,
                        sections,
                        scope,
                        isExpanded,
                        expanded,
                        listState,
                        density,
                    ) {
                        {
                            // Only the last section launches animateCollapsableScrollBy, on both
                            // opening and closing. It runs in the coroutine scope while the flag
                            // flips at once below.
                            if (index == sections.lastIndex) {
                                scope.launch { animateCollapsableScrollBy(listState, density) }
                            }
                            // Example: the flag starts true (answer hidden). One tap sets it to
                            // false, which shows the answer and turns the arrow to 180 degrees.
                            isExpanded[index] = !expanded
                        }
                    }

                    // singleClick is given a debounceTime of 500, which limits how often a
                    // question can be toggled.
                    Row(
                        modifier = Modifier
                            .singleClick(debounceTime = 500L, onClick = onClick)
                            .padding(start = 16.dp, top = 32.dp, end = 16.dp, bottom = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "${index + 1}. ${section.question}",
                            modifier = Modifier.weight(1f),
                            color = colorResource(R.color.new_green_primary),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        Icon(
                            painter = painterResource(R.drawable.dropdown_arrow),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(start = 16.dp)
                                .composed {
                                    // Created inside composed, so each arrow keeps its own
                                    // animation state. It turns to 0 degrees while the answer is
                                    // hidden and to 180 degrees while it is shown, over 300 ms.
                                    val rotate by animateFloatAsState(
                                        targetValue = if (expanded) 0f else 180f,
                                        animationSpec = tween(durationMillis = 300),
                                        label = "anim_rotate_icon",
                                    )
                                    graphicsLayer {
                                        rotationZ = rotate
                                    }
                                },
                            tint = colorResource(R.color.new_green_primary),
                        )
                    }

                    // The divider under the question shows only while the answer is hidden. When
                    // the answer is open, the answer item draws its own divider at its bottom
                    // instead. Outside of animations, each section therefore shows exactly one
                    // divider.
                    if (expanded) {
                        HorizontalDivider(
                            modifier = Modifier.padding(
                                start = 16.dp,
                                top = 0.dp,
                                end = 0.dp,
                                bottom = 0.dp,
                            ),
                            color = colorResource(R.color.faq_divider_colour),
                        )
                    }
                }

                // The answer item stays in the list even while hidden. AnimatedVisibility
                // collapses it with a 300 ms fade and vertical shrink, and shows it with the
                // matching fade and expansion.
                item(key = section.id) {
                    AnimatedVisibility(
                        visible = !expanded,
                        enter = fadeIn(animationSpec = tween(300)) +
                            expandVertically(animationSpec = tween(300)),
                        exit = fadeOut(animationSpec = tween(300)) +
                            shrinkVertically(animationSpec = tween(300)),
                        label = "transformation_question_content",
                    ) {
                        Column {
                            Row(
                                modifier = Modifier.padding(
                                    start = 16.dp,
                                    top = 0.dp,
                                    end = 16.dp,
                                    bottom = 16.dp,
                                ),
                                verticalAlignment = Alignment.Top,
                            ) {
                                // The answer is rendered as Markdown, with links drawn in the
                                // green primary colour.
                                MarkdownText(
                                    markdown = section.answer,
                                    linkColor = colorResource(R.color.new_green_primary_view),
                                    style = TextStyle(
                                        color = colorResource(R.color.primary_title_text_color),
                                    ),
                                )
                            }
                            HorizontalDivider(
                                modifier = Modifier.padding(
                                    start = 16.dp,
                                    top = 0.dp,
                                    end = 0.dp,
                                    bottom = 0.dp,
                                ),
                                color = colorResource(R.color.faq_divider_colour),
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Only coachId is put into the arguments, under the key that args.coachId reads. The
         * default is 0.
         */
        fun newInstance(coachId: Int = 0): FAQFragment {
            val fragment = FAQFragment()
            fragment.arguments = bundleOf(
                "coachId" to coachId,
            )
            return fragment
        }
    }
}
