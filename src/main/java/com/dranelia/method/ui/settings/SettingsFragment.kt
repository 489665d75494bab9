/*
 * A Compose settings screen hosted by a Hilt fragment. The fragment has its view model build the
 * section list from the current night-mode label, then refreshes it on every resume. It hosts a
 * ComposeView that provides the settings theme through LocalSettingsTheme, which every composable
 * here reads, so nothing here can be composed outside that provider. SettingsScreen collects the
 * view model's StateFlow and renders each section's items as rounded, clickable rows; a click
 * navigates through the NavController, or hands logout back to the fragment. A fixed footer shows
 * the version and opens the legal pages in a browser, and a top bar offers back navigation and
 * contact support.
 */
package com.dranelia.method.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.ui.settings.components.DarkSettingsTheme
import com.dranelia.method.ui.settings.components.LightSettingsTheme
import dagger.hilt.android.AndroidEntryPoint
import unnamed.contactSupport
import android.content.Context
import android.widget.Toast
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.openWebBrowser
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import com.dranelia.method.ui.settings.model.SettingsItemData
import com.dranelia.method.ui.settings.model.SettingsUiData
import com.dranelia.method.utils.appSafeNavigate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Renders the whole screen from the collected SettingsUiData: a fixed top bar and divider, then a
 * scrolling column of sections, the logout and delete-account rows, and the footer pinned in the
 * Scaffold's bottom bar. Every navigation goes through navController?., so a null controller turns
 * those clicks into no-ops; isDarkMode only chooses which icon resource each item shows.
 */
@Composable
fun SettingsScreen(
    uiStateProvider: () -> StateFlow<SettingsUiData>,
    navController: NavController? = null,
    onLogoutClicked: () -> Unit = {},
    isDarkMode: Boolean = isSystemInDarkTheme()
) {
    // The provider is called again on each recomposition, and collectAsStateWithLifecycle only
    // collects while the lifecycle is at least STARTED; every later read of uiState goes through
    // this delegated State.
    val uiState by uiStateProvider().collectAsStateWithLifecycle()
    val context = LocalContext.current
    val theme = LocalSettingsTheme.current
    // Tied to this composition, so actions delayed through onItemClicked are cancelled if the
    // screen leaves composition before they run.
    val coroutineScope = rememberCoroutineScope()

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = { Footer() },
        containerColor = theme.background,
        contentColor = theme.background,
        contentWindowInsets = WindowInsets.safeDrawing
    ) {
        // Applying the Scaffold's padding keeps the content clear of the safe-drawing insets and
        // of the footer's height.
        Column(modifier = Modifier.padding(it).fillMaxSize()) {
            TopBar(navController)

            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = theme.divider
            )

            // Only the sections and the two action rows scroll; the top bar above stays put, and
            // the footer lives in the bottom bar.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState())
            ) {
                uiState.sections.forEach { section ->
                    Text(
                        text = stringResource(section.titleResId),
                        modifier = Modifier.padding(16.dp),
                        style = theme.sectionHeaderTextStyle
                    )

                    // The corner rule groups a section's rows into one card: with three items,
                    // index 0 gets rounded top corners, index 1 stays square, and index 2 gets
                    // rounded bottom corners, while a lone item is rounded on all four corners.
                    section.items.forEachIndexed { itemIndex, itemData ->
                        val shape = when {
                            // Primeiro e único item
                            itemIndex == 0 && section.items.size == 1 -> {
                                RoundedCornerShape(theme.itemCornerRadius)
                            }
                            // Primeiro item de muitos
                            itemIndex == 0 -> {
                                RoundedCornerShape(topStart = theme.itemCornerRadius, topEnd = theme.itemCornerRadius)
                            }
                            // Último item
                            itemIndex == section.items.lastIndex -> {
                                RoundedCornerShape(bottomEnd = theme.itemCornerRadius, bottomStart = theme.itemCornerRadius)
                            }
                            // Itens do meio: sem cantos arredondados
                            else -> {
                                RectangleShape
                            }
                        }

                        // The clip comes before the background, so both the fill and the bounded
                        // ripple follow the chosen shape.
                        val baseModifier = Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth()
                            .height(theme.itemHeight)
                            .clip(shape)
                            .background(theme.itemBg)

                        val rippleIndication = ripple(
                            bounded = true,
                            color = theme.clickEffect
                        )

                        // A resource destination wins over NavDirections when both are set; if
                        // neither is set, the click does nothing.
                        val onItemClick: () -> Unit = {
                            val resId = itemData.destinationResId
                            val directions = itemData.destinationNavDirections
                            if (resId != null) {
                                navController?.appSafeNavigate(resId)
                            } else if (directions != null) {
                                navController?.appSafeNavigate(directions)
                            }
                        }

                        // Item navigation runs straight from the click, unlike the logout and
                        // delete rows below, which go through the delayed onItemClicked.
                        val itemModifier = baseModifier.animateSingleClick(
                            indication = rippleIndication,
                            onClick = onItemClick,
                        )

                        SettingsItem(
                            modifier = itemModifier,
                            leadingIconRes = if (isDarkMode) itemData.darkIconResId else itemData.lightIconResId,
                            isLeadingIconFill = itemData.isIconFullFill,
                            itemText = stringResource(itemData.titleResId),
                            itemDescription = getItemDescriptionText(context, itemData),
                            iconSize = itemData.iconSize
                        )

                        // Separador entre itens (se não for o último)
                        if (itemIndex < section.items.lastIndex) {
                            // Drawn only between rows, so an n-item section gets n-1 dividers and
                            // none after its last row.
                            HorizontalDivider(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .fillMaxWidth()
                                    .height(1.dp)
                                    .background(theme.divider)
                            )
                        }
                    }
                }

                Spacer(Modifier.height(16.dp))

                val logoutRippleIndication = ripple(
                    color = theme.clickEffect
                )

                // A separate rounded row outside the sections; the logout callback runs 30 ms
                // after the click, on the screen's coroutine scope.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(theme.itemHeight)
                        .clip(RoundedCornerShape(theme.itemCornerRadius))
                        .background(theme.itemBg)
                        .animateSingleClick(
                            indication = logoutRippleIndication,
                            onClick = { onItemClicked(coroutineScope) { onLogoutClicked() } }
                        )
                ) {
                    Text(
                        text = stringResource(R.string.log_out),
                        modifier = Modifier.align(Alignment.Center),
                        style = theme.cautionTextStyle,
                    )
                }

                Spacer(Modifier.height(8.dp))

                val deleteRippleIndication = ripple(
                    color = theme.clickEffect
                )

                // Opens the cancel-and-delete-account destination through the same 30 ms delayed
                // path as logout.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(theme.itemHeight)
                        .clip(RoundedCornerShape(theme.itemCornerRadius))
                        .animateSingleClick(
                            indication = deleteRippleIndication,
                            onClick = {
                                onItemClicked(coroutineScope) {
                                    navController?.appSafeNavigate(R.id.cancelAndDeleteAccountFragment)
                                }
                            },
                        )
                ) {
                    Text(
                        text = stringResource(R.string.delete_account),
                        modifier = Modifier.align(Alignment.Center),
                        style = theme.cautionTextStyle
                    )
                }
            }
        }
    }
}

/**
 * Executa a ação após um pequeno atraso.
 */
private fun onItemClicked(scope: CoroutineScope, onClick: () -> Unit) {
    // The action runs 30 ms after the click; if the scope is cancelled first, onClick never runs.
    scope.launch {
        delay(30)
        onClick()
    }
}

/**
 * A descriptionResId of 0 means no resource is set, since 0 is never a valid Android resource ID;
 * in that case the plain descriptionText is used as given. Otherwise the format args are spread
 * into getString in list order.
 */
private fun getItemDescriptionText(context: Context, itemData: SettingsItemData): String {
    return if (itemData.descriptionResId != 0) {
        context.getString(
            itemData.descriptionResId,
            *itemData.descriptionFormatArgs.toTypedArray(),
        )
    } else {
        itemData.descriptionText
    }
}

/**
 * Lays out one row inside a Box: an optional leading icon, the title, an optional right-aligned
 * description, and a chevron. The title's end padding depends on the description's measured width,
 * so a row settles after one extra layout pass.
 */
@Composable
private fun SettingsItem(
    modifier: Modifier = Modifier,
    leadingIconRes: Int? = null,
    isLeadingIconFill: Boolean = false,
    itemText: String,
    itemDescription: String = "",
    iconSize: Size
) {
    val theme = LocalSettingsTheme.current
    val density = LocalDensity.current
    // Holds the description's width in dp; it stays 0 until the description is first positioned,
    // and it keeps its last value if the description later turns blank.
    var descriptionWidth by remember { mutableStateOf(0f) }

    Box(modifier = modifier) {
        // Ícone de leading
        if (leadingIconRes != null && !isLeadingIconFill) {
            // A tinted glyph on a primary-colored circle. The inner padding centres the glyph:
            // with itemIconSize 32 dp and iconSize 16×16, each side gets (32 − 16) / 2 = 8 dp.
            // Compose rejects negative padding, so iconSize must not exceed itemIconSize.
            Icon(
                painter = painterResource(leadingIconRes),
                contentDescription = itemText,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp, end = 18.dp, top = 10.dp, bottom = 10.dp)
                    .size(theme.itemIconSize)
                    .background(theme.primary, shape = CircleShape)
                    .padding(
                        horizontal = (theme.itemIconSize - iconSize.width.dp) / 2,
                        vertical = (theme.itemIconSize - iconSize.height.dp) / 2
                    ),
                tint = theme.itemIconTint,
            )
        } else if (leadingIconRes != null && isLeadingIconFill) {
            // A fill icon is drawn untinted and fills the whole slot, with no circle behind it; a
            // null resource draws no icon at all.
            Image(
                painter = painterResource(leadingIconRes),
                contentDescription = itemText,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 16.dp, end = 18.dp, top = 10.dp, bottom = 10.dp)
                    .size(theme.itemIconSize)
            )
        }

        // Texto principal
        Text(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(
                    start = 16.dp + 18.dp + theme.itemIconSize,
                    end = (descriptionWidth + 16 * 2f).dp
                ),
            text = itemText,
            style = theme.itemTextStyle
        )

        // Descrição
        if (itemDescription.isNotBlank()) {
            // The description sits 32 dp from the end, which leaves room for the 16 dp chevron
            // padding plus its 8 dp width. Its pixel width divided by the density gives dp: 150 px
            // at density 2.5 is stored as 60 dp, so the title's end padding becomes 60 + 32 = 92
            // dp. The title's start padding of 16 + 18 + itemIconSize matches the icon slot, so
            // titles line up even in rows without an icon.
            Text(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 32.dp)
                    .onGloballyPositioned { layoutCoordinates ->
                        descriptionWidth = layoutCoordinates.size.width / density.density
                    },
                text = itemDescription,
                style = theme.itemDescriptionStyle,
            )
        }

        // Seta trailing
        Icon(
            painter = painterResource(R.drawable.ic_simple_arrow_right),
            contentDescription = itemText,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp)
                .size(width = 8.dp, height = 14.dp),
            tint = theme.chevronIconTint
        )
    }
}

//region Footer
@Composable
private fun AppVersion() {
    // Shows the logo in a 24 dp rounded tile next to a fixed version string.
    val theme = LocalSettingsTheme.current
    // The logo is padded to sit centred in the tile: a versionIconSize of 16×12 gives 4 dp of
    // horizontal and 6 dp of vertical padding. That size must fit within 24 in both dimensions, or
    // the padding would be negative.
    val totalBackgroundSize = 24f
    val horizontalPadding = (totalBackgroundSize - theme.versionIconSize.width) / 2
    val verticalPadding = (totalBackgroundSize - theme.versionIconSize.height) / 2

    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_dranelia_logo),
            contentDescription = stringResource(R.string.app_name),
            modifier = Modifier
                .size(totalBackgroundSize.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(theme.versionIconBg)
                .padding(horizontal = horizontalPadding.dp, vertical = verticalPadding.dp),
            tint = theme.versionIconTint
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = "Version 4.47.0",
            style = theme.versionTextStyle,
        )
    }
}

@Composable
private fun TermsAndPrivacyPolicy(
    onTermsClicked: () -> Unit = {},
    onPrivacyClicked: () -> Unit = {}
) {
    val theme = LocalSettingsTheme.current

    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val termsText = stringResource(R.string.terms_and_conditions)
        val termsRippleIndication = ripple(
            bounded = true,
            color = theme.clickEffect
        )
        // The clip comes before singleClick, so the ripple is rounded; the padding after it puts
        // the extra 4 dp inside the clickable area, enlarging the touch target around the text.
        Text(
            text = termsText,
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .singleClick(
                    indication = termsRippleIndication,
                    onClick = onTermsClicked
                )
                .padding(4.dp),
            style = theme.termsAndPolicyTextStyle
        )

        // A bullet separator padded with spaces and drawn in the version style; it takes no
        // clicks.
        Text("     \u2022     ", style = theme.versionTextStyle)

        val policyText = stringResource(R.string.privacy_policy)
        val privacyRippleIndication = ripple(
            bounded = true,
            color = theme.clickEffect
        )
        Text(
            text = policyText,
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .singleClick(
                    indication = privacyRippleIndication,
                    onClick = onPrivacyClicked
                )
                .padding(4.dp),
            style = theme.termsAndPolicyTextStyle
        )
    }
}
//endregion

@Composable
private fun TopBar(navController: NavController? = null) {
    // The contact-support icon plays a press-and-release scale on each click.
    val theme = LocalSettingsTheme.current
    var isPressed by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    val pressedScale = 0.8f
    val normalScale = 1.0f
    // Setting isPressed starts a 150 ms shrink to 0.8. When that finishes, the listener clears
    // isPressed, and the target returns to 1.0, so the icon animates back over another 150 ms.
    val targetScale = if (isPressed) pressedScale else normalScale

    val animationSpec: AnimationSpec<Float> = tween(durationMillis = 150)

    val scale by animateFloatAsState(
        targetValue = targetScale,
        animationSpec = animationSpec,
        label = "scale_contact_support_button",
        finishedListener = {
            if (isPressed) isPressed = false
        }
    )

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_arrow_left_round),
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(width = 43.42.dp, height = 48.dp)
                .singleClick {
                    // Goes back through popBackStackSafe; nothing happens when no NavController
                    // was found.
                    navController?.popBackStackSafe()
                }
                .padding(horizontal = 16.dp, vertical = 14.dp),
            contentDescription = stringResource(R.string.back_button),
            tint = theme.primary
        )

        Text(
            modifier = Modifier.align(Alignment.Center),
            text = stringResource(R.string.settings),
            style = theme.screenTitleStyle
        )

        Icon(
            painter = painterResource(R.drawable.ic_communication),
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(width = 50.dp, height = 48.dp)
                .singleClick {
                    isPressed = true
                    // contactSupport is launched on this composable's scope, so it is cancelled if
                    // the top bar leaves composition; the press animation starts at the same
                    // moment, without waiting for it.
                    coroutineScope.launch { contactSupport() }
                }
                .graphicsLayer {
                    // graphicsLayer sits after size, so the whole 50×48 dp hit box scales visually
                    // while its layout size stays fixed.
                    scaleX = scale
                    scaleY = scale
                }
                .padding(16.dp),
            contentDescription = stringResource(R.string.contact_support),
            tint = theme.primary
        )
    }
}

/**
 * Stacks the version row and the terms/privacy links; both links share the same browser-opening
 * pattern.
 */
@Composable
fun Footer() {
    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppVersion()
        Spacer(Modifier.height(4.dp))

        // The trailing lambda passed to openWebBrowser shows a long toast saying the browser
        // couldn't be opened; the privacy handler below does the same for its own page.
        val onTermsClick: () -> Unit = {
            context.openWebBrowser(
                "https://legal.example/terms-conditions/"
            ) {
                Toast.makeText(
                    context,
                    context.getString(R.string.something_went_wrong_we_couldnt_open_the_web_browser),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        val onPrivacyClick: () -> Unit = {
            context.openWebBrowser(
                "https://legal.example/privacy-policy/"
            ) {
                Toast.makeText(
                    context,
                    context.getString(R.string.something_went_wrong_we_couldnt_open_the_web_browser),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        TermsAndPrivacyPolicy(onTermsClick, onPrivacyClick)
        Spacer(Modifier.height(12.dp))
    }
}

/**
 * Hosts SettingsScreen: builds its sections from SettingsViewModel, shows the chosen appearance
 * and unit, and hands "Log out" to the view model (the main screen's logout takes it from there).
 */
@AndroidEntryPoint(Fragment::class)
class SettingsFragment : Hilt_SettingsFragment() {

    /**
     * Scoped to this fragment, so it survives configuration changes and is shared by onCreate,
     * onResume and the composed screen.
     */
    private val viewModel: SettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds the sections once per fragment instance, labelled with the night mode that is in
        // effect now.
        viewModel.generateUiData(currentThemeText())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no attached context there is nothing to build, so the fragment returns no view.
        return ComposeView(context ?: return null).apply {
            // Ties the composition's disposal to the view tree's lifecycle owner, so it ends with
            // the fragment's view rather than living on after it.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The settings theme follows the system dark flag, and is picked again whenever
                // the composition reads that flag anew.
                val theme = if (isSystemInDarkTheme()) DarkSettingsTheme else LightSettingsTheme
                CompositionLocalProvider(LocalSettingsTheme provides theme) {
                    // The state is passed as a provider lambda over viewModel.screenState; the
                    // NavController is looked up when this content is composed and may be null,
                    // and logout is handed back to the view model.
                    SettingsScreen(
                        uiStateProvider = { viewModel.screenState },
                        navController = findNavControllerOrNull(),
                        onLogoutClicked = { viewModel.onLogoutBtnClicked() },
                    )
                }
            }
        }
    }

    /**
     * This runs on every resume, including the first one after onCreate, so the UI data is rebuilt
     * right after generateUiData.
     */
    override fun onResume() {
        super.onResume()
        // Appearance and units may have been changed on their own screens.
        viewModel.updateUi(currentThemeText())
    }

    /** The appearance item's text, as the Appearance screen names the night mode. */
    private fun currentThemeText(): String = getString(
        when (AppCompatDelegate.getDefaultNightMode()) {
            // Only the explicit light and dark modes get their own labels; every other mode, such
            // as follow-system, auto-battery or unspecified, falls through to the "system" label.
            AppCompatDelegate.MODE_NIGHT_NO -> R.string.light
            AppCompatDelegate.MODE_NIGHT_YES -> R.string.dark
            else -> R.string.system
        }
    )
}
