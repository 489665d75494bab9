/*
 * Shows a full-screen discount offer built with Compose inside a fragment, hiding the status bar
 * while the fragment lives and showing it again on exit. The view model supplies the screen data
 * (title, discount, discount text, description) and a navigation state. Button clicks go to the
 * view model, and the fragment acts only on what navigationState emits: it pops the back stack or
 * opens the paywall, then resets the state. Layout is chosen at measure time by SubcomposeLayout,
 * which compares the screen height with a measure-only copy of the content and picks either a
 * fixed layout or one with a scrolling top section.
 */
package com.dranelia.method.ui.viewOffer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.ui.viewOffer.uiModel.ViewOfferNavigationState
import dagger.hilt.android.AndroidEntryPoint

/**
 * The annotation's Fragment::class argument is why the class extends Hilt_ViewOfferFragment
 * directly, which lets viewModels() receive a Hilt-provided view model.
 */
@AndroidEntryPoint(Fragment::class)
class ViewOfferFragment : Hilt_ViewOfferFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes
     * and keeps its screen data and navigation state across them.
     */
    private val viewModel: ViewOfferViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The as? cast makes this a no-op when the host is not a MainActivity, including when
        // getSafeActivityV2 gives null. The call is paired with showStatusBar in onDestroy.
        super.onCreate(savedInstanceState)
        (getSafeActivityV2() as? MainActivity)?.hideStatusBar()
    }

    override fun onDestroy() {
        (getSafeActivityV2() as? MainActivity)?.showStatusBar()
        // onDestroy runs only when the fragment itself is destroyed, so both navigation branches
        // in collectStateNavigation also restore the status bar before leaving.
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        // Collection starts only after onCreateView has built the ComposeView, so the view exists
        // when navigation state is handled.
        collectStates()
    }

    private fun collectStates() {
        // All flow collection for the fragment starts here; at present that is only the navigation
        // state.
        collectStateNavigation()
    }

    private fun collectStateNavigation() {
        // Each actionable state triggers a one-off action and is then reset through
        // resetStateNavigation, so the same value does not repeat the pop or the navigation.
        // StandBy is the idle state and does nothing.
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { navState ->
            when (navState) {
                is ViewOfferNavigationState.BackScreen -> {
                    (getSafeActivityV2() as? MainActivity)?.showStatusBar()
                    // parentFragmentManager holds this fragment's transaction, so popping it
                    // removes this screen.
                    parentFragmentManager.popBackStack()
                    viewModel.resetStateNavigation()
                }

                is ViewOfferNavigationState.PayWallScreen -> {
                    (getSafeActivityV2() as? MainActivity)?.showStatusBar()
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        R.id.payWallFragment,
                        afterActionId = R.id.viewOfferFragment
                    )
                    // The state is reset after the navigation call, matching the BackScreen
                    // branch.
                    viewModel.resetStateNavigation()
                }

                is ViewOfferNavigationState.StandBy -> Unit
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without an attached context the fragment returns null and shows no view at all.
        return ComposeView(context ?: return null).apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed, not
            // when the view is merely detached from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ViewOfferScreen()
            }
        }
    }

    @Composable
    private fun ViewOfferScreen() {
        // The state is read once at the top, so each new screen-data value recomposes the whole
        // screen, including both measure passes below.
        val value = viewModel.screenDataState.collectAsStateWithLifecycle().value
        Box(
            modifier = Modifier
                .fillMaxSize()
                .drawWithCache {
                    // The background is a solid fill plus four lighter circles. Each drawArc with
                    // a 360° sweep and the default Fill style paints a filled circle inside its
                    // bounding box.
                    onDrawBehind {
                        drawRect(
                            color = Color(0xFF00A687)
                        )

                        // This is the only circle anchored to the width: its 70dp box starts 70dp
                        // in from the right edge and 10dp above the top, so it hangs off the
                        // top-right corner.
                        drawArc(
                            color = Color(0xFF33B89F),
                            startAngle = 0f,
                            sweepAngle = 360f,
                            useCenter = false,
                            topLeft = Offset(
                                x = size.width - 70.dp.toPx(),
                                y = -10.dp.toPx()
                            ),
                            size = Size(70.dp.toPx(), 70.dp.toPx())
                        )

                        drawArc(
                            color = Color(0xFF33B89F),
                            startAngle = 0f,
                            sweepAngle = 360f,
                            useCenter = false,
                            topLeft = Offset(
                                x = 100.dp.toPx(),
                                y = 50.dp.toPx(),
                            ),
                            size = Size(16.dp.toPx(), 16.dp.toPx())
                        )

                        // The box spans x −220dp to 220dp and y 70dp to 510dp. The circle is
                        // therefore centred on the left edge at y = 290dp, and only its right half
                        // lies inside the screen.
                        drawArc(
                            color = Color(0xFF33B89F),
                            startAngle = 0f,
                            sweepAngle = 360f,
                            useCenter = false,
                            topLeft = Offset(
                                x = -220.dp.toPx(),
                                y = 70.dp.toPx(),
                            ),
                            size = Size(
                                440.dp.toPx(),
                                440.dp.toPx()
                            )
                        )

                        // This circle sits at fixed dp offsets, so on a screen narrower than 296dp
                        // it falls past the right edge.
                        drawArc(
                            color = Color(0xFF33B89F),
                            startAngle = 0f,
                            sweepAngle = 360f,
                            useCenter = false,
                            topLeft = Offset(
                                x = 280.dp.toPx(),
                                y = 290.dp.toPx(),
                            ),
                            size = Size(16.dp.toPx(), 16.dp.toPx())
                        )
                    }
                },
            contentAlignment = Alignment.TopStart
        ) {
            // Uses the static layout when the content fits the screen height, otherwise makes the top part scrollable
            SubcomposeLayout(modifier = Modifier.fillMaxSize()) { constraints ->
                val screenHeight = subcompose("measure_screen") {
                    // An empty fillMaxSize Box measured with the incoming constraints takes the
                    // full available height. The fold keeps the tallest placeable, and gives 0 if
                    // there are none.
                    Box(modifier = Modifier.fillMaxSize())
                }.map { it.measure(constraints) }
                    .fold(0) { maxHeight, placeable -> maxOf(maxHeight, placeable.height) }

                // Only maxWidth is set here, so height is unbounded and the result is the
                // content's natural height. It includes the same Description and Buttons as the
                // real screen.
                val contentHeight = subcompose("measure_min_height_of_screen") {
                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // The measure-only twin stands in for LogoTitleAndDiscountText in this
                        // pass. Any change to sizes, fonts, spacers or padding in one must be made
                        // in the other, or the layout choice will be wrong.
                        LogoTitleAndDiscountTextMeasure(
                            value.title,
                            value.discount,
                            value.discountText
                        )
                        DescriptionAndButtons(value.description)
                    }
                }.map { it.measure(Constraints(maxWidth = constraints.maxWidth)) }
                    .fold(0) { maxHeight, placeable -> maxOf(maxHeight, placeable.height) }

                // The comparison is strict, so content exactly as tall as the screen gets the
                // scrolling variant. Example: an 800px screen with 760px of content gets the fixed
                // layout, and the 40px left over goes to the weighted spacer.
                val placeable = if (screenHeight > contentHeight) {
                    // Each variant has its own slot id, so switching between them composes a
                    // separate tree rather than reusing the other one.
                    subcompose("screen_no_scroll") {
                        Column(
                            modifier = Modifier.fillMaxSize()
                        ) {
                            LogoTitleAndDiscountText(
                                value.title,
                                value.discount,
                                value.discountText
                            )
                            // The spacer absorbs the spare height, pushing the description and
                            // buttons to the bottom of the screen.
                            Spacer(modifier = Modifier.weight(1f))
                            DescriptionAndButtons(value.description)
                        }
                    }
                } else {
                    subcompose("screen_with_scroll") {
                        Column(
                            modifier = Modifier.fillMaxSize()
                        ) {
                            // With weight(1f), this section gets only the height left after
                            // Buttons and scrolls inside it. That keeps both buttons visible at
                            // the bottom however long the text is.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f)
                                    .verticalScroll(rememberScrollState())
                            ) {
                                LogoTitleAndDiscountText(
                                    value.title,
                                    value.discount,
                                    value.discountText
                                )
                                // Description is split from Buttons here so that only the buttons
                                // stay outside the scroll.
                                Description(value.description)
                            }
                            Buttons()
                        }
                    }
                }.map { it.measure(constraints) }
                    .maxBy { it.height }

                // Each branch emits a single root Column, so maxBy always gets one placeable. Only
                // that one is placed, and the measure-only slots are measured but never drawn.
                layout(placeable.width, placeable.height) {
                    placeable.placeRelative(0, 0)
                }
            }
        }
    }

    @Composable
    private fun ColumnScope.LogoTitleAndDiscountText(
        title: String,
        discount: String,
        discountText: String,
    ) {
        // LocalDensity converts the dp shadow and stroke values to pixels.
        val density = LocalDensity.current
        // remember has no key, so the shadow's 4dp horizontal offset and 8dp blur are fixed in
        // pixels at the density of the first composition.
        val shadow = remember {
            Shadow(
                color = Color(0xFF5D5D5D),
                offset = Offset(
                    x = density.run { 4.dp.toPx() },
                    y = 0f
                ),
                blurRadius = density.run { 8.dp.toPx() }
            )
        }

        // This is the outline stroke width: 1dp, which is 3px at a density of 3. Like the shadow,
        // it is fixed at first composition.
        val floatValue = remember {
            density.run { 1.dp.toPx() }
        }

        Spacer(modifier = Modifier.height(97.dp))
        Image(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .height(45.dp),
            painter = painterResource(R.drawable.img_dranelia_logo),
            contentDescription = stringResource(R.string.dranelia_logo)
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The fallback string replaces the title when it is empty or whitespace only. The measure
        // twin receives title unchanged.
        val text = title.ifBlank {
            stringResource(R.string.offer_title)
        }
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp),
            text = text,
            style = TextStyle(
                color = colorResource(id = R.color.light_002019_dark_002019),
                fontSize = 34.sp,
                fontWeight = FontWeight.Black,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = 0.37.sp
            )
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The two Texts overlap at the same TopStart position, and the later child draws on top.
        // The result is white shadowed digits with a thin black outline traced over them.
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // This is the filled layer; the shadow applies only here, not to the outline.
            Text(
                text = discount,
                style = TextStyle(
                    color = Color.White,
                    fontSize = 130.sp,
                    fontWeight = FontWeight.Black,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = 0.37.sp,
                    shadow = shadow,
                )
            )

            Text(
                text = discount,
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 130.sp,
                    fontWeight = FontWeight.Black,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = 0.37.sp,
                    drawStyle = Stroke(
                        width = floatValue,
                        cap = StrokeCap.Round
                    ),
                )
            )
        }

        // This uses the same fill-then-outline overlay as the discount, but both layers use
        // fillMaxWidth, so long discount text wraps at the full padded width.
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = discountText,
                style = TextStyle(
                    color = Color.White,
                    fontSize = 50.sp,
                    fontWeight = FontWeight.Black,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = 0.37.sp,
                    shadow = shadow,
                )
            )

            Text(
                modifier = Modifier.fillMaxWidth(),
                text = discountText,
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 50.sp,
                    fontWeight = FontWeight.Black,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = 0.37.sp,
                    drawStyle = Stroke(
                        width = floatValue,
                        cap = StrokeCap.Round
                    ),
                )
            )
        }
    }

    /**
     * This twin is measured but never placed, so it omits colour, shadow and stroke, which do not
     * change height. It keeps the same spacers, image height, font size, weight, family and letter
     * spacing as the drawn version.
     */
    @Composable
    private fun ColumnScope.LogoTitleAndDiscountTextMeasure(
        title: String,
        discount: String,
        discountText: String,
    ) {
        Spacer(modifier = Modifier.height(97.dp))
        Image(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .height(45.dp),
            painter = painterResource(R.drawable.img_dranelia_logo),
            contentDescription = stringResource(R.string.dranelia_logo)
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp),
            text = title,
            style = TextStyle(
                fontSize = 34.sp,
                fontWeight = FontWeight.Black,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = 0.37.sp
            )
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = discount,
            style = TextStyle(
                fontSize = 130.sp,
                fontWeight = FontWeight.Black,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = 0.37.sp,
            )
        )
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = discountText,
            style = TextStyle(
                fontSize = 50.sp,
                fontWeight = FontWeight.Black,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = 0.37.sp,
            )
        )
    }

    /**
     * The measure pass and the fixed layout both use this. The scrolling layout calls Description
     * and Buttons separately so the buttons stay out of the scroll.
     */
    @Composable
    private fun DescriptionAndButtons(description: String) {
        Description(description)
        Buttons()
    }

    @Composable
    private fun Description(description: String) {
        // The leading spacer sits inside Description, so the gap above the text is identical in
        // all three layouts that use it.
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            text = description,
            style = TextStyle(
                color = Color(0xFF191C1B),
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = 0.37.sp
            )
        )
    }

    @Composable
    private fun Buttons() {
        // The fixed height taken by Buttons is 24 + 50 + 8 + 50 + 40 = 172dp, which is part of
        // every content height measured above.
        Spacer(modifier = Modifier.height(24.dp))
        val textViewOffer = stringResource(R.string.view_offer)
        // Clicks go to the view model by function reference. The fragment reacts only to the
        // resulting navigationState in collectStateNavigation.
        ViewOfferButton(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(50.dp),
            text = textViewOffer,
            containerColor = Color(0xFF42DEB9),
            textColor = R.color.light_1c1c1e_dark_1c1c1e,
            onClickCall = viewModel::openPayWallScreen
        )
        Spacer(modifier = Modifier.height(8.dp))
        val textNoThanks = stringResource(R.string.no_thanks)
        // This is the dismiss button, styled with a dark fill and a mint label.
        ViewOfferButton(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(50.dp),
            text = textNoThanks,
            containerColor = Color(0xFF3A3A3C),
            textColor = R.color.light_42deb9_dark_42deb9,
            onClickCall = viewModel::closeScreen
        )
        Spacer(modifier = Modifier.height(40.dp))
    }

    @Composable
    private fun ViewOfferButton(
        modifier: Modifier = Modifier,
        text: String,
        containerColor: Color,
        textColor: Int,
        onClickCall: () -> Unit,
    ) {

        // The clip comes before background and singleClick, so the fill and the ripple stay inside
        // the rounded shape. The border is drawn on top with the same CircleShape. textColor is a
        // colour resource id that is resolved with colorResource.
        Box(
            modifier = modifier
                .clip(CircleShape)
                .background(color = containerColor)
                .border(1.dp, color = Color(0xFF42DEB9), shape = CircleShape)
                .singleClick(
                    indication = ripple(
                        color = colorResource(id = R.color.click_effect)
                    ),
                    onClick = onClickCall
                )
        ) {
            // One line with an ellipsis keeps a long label from growing past the button's 50dp
            // height.
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = text,
                maxLines = 1,
                style = SfProTextTypography.fontSize17LineHeight22FontWeight600
                    .copy(color = colorResource(id = textColor)),
                overflow = TextOverflow.Ellipsis,
            )
        }
    }

}
