/*
 * Builds a debug dialog that first shows a list of diagnostic rows (bypass flag, purchase-token
 * API state, current purchase tokens) and can switch to a searchable list of logged cURL requests.
 * DebugDialog collects two StateFlows, the caller-supplied DebugUiData and the shared
 * debugCurlLog, and holds a flag that picks which of the two views fills the dialog. CurlListView
 * keeps its own query and filtered-list state and refreshes the filtered list through
 * onSearchFieldUpdated, either after a typing pause, on the keyboard search action, or at once
 * when cleared. CopyButton puts text on the system clipboard and confirms with a toast.
 */
package com.dranelia.method.ui.workoutsHome.components

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.text.AppTextField
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.data.remote.model.payment.PurchaseTokenData
import com.dranelia.method.event.DebugUiData
import com.dranelia.method.network.impl.httpLog.curl.CurlLogData
import com.dranelia.method.network.impl.httpLog.curl.debugCurlLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow

/**
 * Entry point of the dialog; the caller owns visibility and removes it from composition in
 * onDismiss, which is also how the view mode below gets reset.
 */
@Composable
fun DebugDialog(
    debugStateProvider: () -> StateFlow<DebugUiData>,
    onDismiss: () -> Unit,
) {
    // The provider is invoked on every recomposition and its flow is collected lifecycle-aware;
    // reading .value here makes the dialog recompose on each emission.
    val debugState = debugStateProvider().collectAsStateWithLifecycle().value
    // The cURL log is collected up here rather than inside CurlListView, so the list passed down
    // is always the latest emission.
    val curlLogs = debugCurlLog.collectAsStateWithLifecycle().value
    // Remembered for the dialog's lifetime; the code here only ever sets it to true, so once the
    // cURL view is opened it stays until the dialog leaves composition.
    val changeToCurlMode = remember { mutableStateOf(false) }
    val colorScheme = DraneliaTheme.colorScheme
    // Positional arguments are dismissOnBackPress, dismissOnClickOutside and
    // usePlatformDefaultWidth; turning off the platform width lets fillMaxWidth span the window
    // apart from the 16dp side padding below.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(true, true, false)
    ) {
        // Modifier order matters: the first padding acts as an outer margin, clip and background
        // then paint the rounded card inside it, and the last padding insets the content within
        // the card.
        val baseModifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 32.dp)
            .clip(shape = RoundedCornerShape(24.dp))
            .background(colorScheme.background)
            .padding(16.dp)
        if (!changeToCurlMode.value) {
            DebugListView(
                modifier = baseModifier,
                debugState = debugState,
                onChangeToCurlMode = { changeToCurlMode.value = true },
            )
        } else {
            CurlListView(
                modifier = baseModifier,
                curlsState = curlLogs,
            )
        }
    }
}

/**
 * Renders label/value rows; the whole column scrolls vertically because the token list under it
 * can grow past the dialog height.
 */
@Composable
private fun DebugListView(
    modifier: Modifier = Modifier,
    debugState: DebugUiData,
    onChangeToCurlMode: () -> Unit,
) {
    val context = LocalContext.current
    val colorScheme = DraneliaTheme.draneliaColorScheme
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Label and value both use weight 3f, so they split the row width 1:1; the weights are
            // relative, only their ratio counts.
            Text(
                text = "Environment:",
                modifier = Modifier.weight(3f),
                style = TextStyle(
                    color = colorScheme.primaryTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    lineHeight = 16.sp
                )
            )
            Text(
                text = "production",
                modifier = Modifier.weight(3f),
                style = TextStyle(
                    color = colorScheme.primaryTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    lineHeight = 16.sp
                )
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Build and Version:",
                modifier = Modifier.weight(3f),
                style = TextStyle(
                    color = colorScheme.primaryTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    lineHeight = 16.sp
                )
            )
            Text(
                text = "release - 4.47.0",
                modifier = Modifier.weight(3f),
                style = TextStyle(
                    color = colorScheme.primaryTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    lineHeight = 16.sp
                )
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "By pass:",
                modifier = Modifier.weight(3f),
                style = TextStyle(
                    color = colorScheme.primaryTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    lineHeight = 16.sp
                )
            )
            // Printed with toString, so the value column shows "true" or "false".
            Text(
                text = debugState.isByPass.toString(),
                modifier = Modifier.weight(3f),
                style = TextStyle(
                    color = colorScheme.primaryTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    lineHeight = 16.sp
                )
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "CURLs:",
                modifier = Modifier.weight(3f),
                style = TextStyle(
                    color = colorScheme.primaryTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    lineHeight = 16.sp
                )
            )
            // This icon is the only control that switches the dialog to the cURL view; it has a
            // fixed 24dp size and no weight, so the weighted label takes the rest of the row and
            // pushes it to the end.
            Image(
                painter = painterResource(R.drawable.search),
                contentDescription = "Search",
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .animateSingleClick(onClick = onChangeToCurlMode),
                colorFilter = ColorFilter.tint(colorScheme.primaryTextColor),
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "API update purchase tokens state:",
                modifier = Modifier.weight(3f),
                style = TextStyle(
                    color = colorScheme.primaryTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    lineHeight = 16.sp
                )
            )
            // A null state is shown as "Not call"; otherwise the state's own string is displayed.
            Text(
                text = debugState.updatePurchaseTokensState?.string ?: "Not call",
                modifier = Modifier.weight(3f),
                style = TextStyle(
                    color = colorScheme.primaryTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    lineHeight = 16.sp
                )
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Current purchase tokens:",
                modifier = Modifier.weight(3f),
                style = TextStyle(
                    color = colorScheme.primaryTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    lineHeight = 16.sp
                )
            )
            if (debugState.purchaseTokens.isEmpty()) {
                Text(
                    text = "No tokens",
                    modifier = Modifier.weight(3f),
                    style = TextStyle(
                        color = colorScheme.primaryTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        lineHeight = 16.sp
                    )
                )
            } else {
                Column(
                    modifier = Modifier.weight(3f),
                    verticalArrangement = Arrangement.Top,
                ) {
                    // The destructuring uses PurchaseTokenData's component1 and component2, so the
                    // order of its first two properties decides which value lands in productId and
                    // which in purchaseToken.
                    debugState.purchaseTokens.forEachIndexed { index, token: PurchaseTokenData ->
                        val (productId, purchaseToken) = token
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The same string is both displayed and copied, so the clipboard gets
                            // exactly what the row shows.
                            val tokenText =
                                "productId: $productId - purchaseToken: $purchaseToken"
                            // Weight 1f gives the text all space left after the fixed-size
                            // CopyButton, which keeps the button at the row's end and lets long
                            // tokens wrap.
                            Text(
                                text = tokenText,
                                modifier = Modifier.weight(1f),
                                style = TextStyle(
                                    color = colorScheme.primaryTextColor,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                    lineHeight = 16.sp
                                ),
                            )
                            CopyButton(
                                context = context,
                                clipLabel = "purchase token data",
                                copyText = tokenText,
                                color = colorScheme.primaryTextColor,
                            )
                        }
                        // Spacers go only between tokens, not after the last; with 3 tokens
                        // lastIndex is 2, so spacers follow indices 0 and 1.
                        if (index < debugState.purchaseTokens.lastIndex) {
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows the logged cURL entries filtered by a substring query on each entry's api field.
 */
@Composable
private fun CurlListView(
    modifier: Modifier = Modifier,
    curlsState: List<CurlLogData>,
) {
    val context = LocalContext.current
    val colorScheme = DraneliaTheme.draneliaColorScheme
    // Query state is local to this view, so it starts empty every time the view enters
    // composition.
    val searchFieldValue = remember { mutableStateOf(TextFieldValue()) }
    // Keyed on the list instance: a new emission recreates this state holding the full, unfiltered
    // list.
    val visibleCurls = remember(curlsState) { mutableStateOf(curlsState) }
    // Keyed on the list size, so the current query is re-applied whenever entries are added or
    // removed; on first composition it runs with an empty query and shows everything.
    LaunchedEffect(curlsState.size) {
        onSearchFieldUpdated(
            list = curlsState,
            searchFieldValue = searchFieldValue,
            visibleCurls = visibleCurls,
        )
    }
    // Keyed on the query text, so every text change cancels the running effect, including one
    // still waiting in delay, and starts a new one.
    LaunchedEffect(searchFieldValue.value.text) {
        // Debounce typing before filtering; clearing the query applies immediately.
        if (searchFieldValue.value.text.isNotBlank()) {
            // Typing "a" then "ab" within 2000 ms cancels the first wait, so only "ab" is
            // filtered, 2 seconds after the last keystroke.
            delay(2000)
        }
        // Filtering reads the query from the state at call time, so it always uses the latest text
        // rather than the text captured when the effect started.
        onSearchFieldUpdated(
            list = curlsState,
            searchFieldValue = searchFieldValue,
            visibleCurls = visibleCurls,
        )
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "CURLs",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 16.dp),
            style = TextStyle(
                color = colorScheme.primaryTextColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                lineHeight = 24.sp
            )
        )
        // The keyboard Search action filters immediately without waiting for the debounce; the
        // pending effect still fires later with the same text and the same result.
        AppTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            value = searchFieldValue.value,
            placeHolderText = stringResource(R.string.search),
            placeHolderColor = colorResource(R.color.new_text_hint),
            textAlign = TextAlign.Start,
            shape = RoundedCornerShape(6.dp),
            paddingValues = PaddingValues(vertical = 6.dp),
            onValueChanged = { searchFieldValue.value = it },
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Search,
            onKeyBoardAction = KeyboardActions(
                onSearch = {
                    onSearchFieldUpdated(
                        list = curlsState,
                        searchFieldValue = searchFieldValue,
                        visibleCurls = visibleCurls,
                    )
                }
            ),
            focusBorderColor = colorResource(R.color.edit_text_border_focused),
            unFocusBorderColor = colorResource(R.color.app_search_border_unfocused),
            textColor = colorScheme.primaryTextColor,
            textStyle = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
                letterSpacing = (-0.41).sp,
            ),
            headingComposable = {
                Icon(
                    painter = painterResource(R.drawable.search),
                    contentDescription = null,
                )
            },
            trailingComposable = {
                if (searchFieldValue.value.text.isNotBlank()) {
                    Icon(
                        painter = painterResource(R.drawable.ic_close_round_28),
                        contentDescription = stringResource(R.string.clear_all),
                        modifier = Modifier
                            .size(28.dp)
                            .clip(CircleShape)
                            .animateSingleClick {
                                // The text is cleared before filtering so onSearchFieldUpdated
                                // sees a blank query and restores the full list; the text change
                                // also relaunches the effect above, which skips the delay because
                                // the query is blank.
                                searchFieldValue.value = TextFieldValue("")
                                onSearchFieldUpdated(
                                    list = curlsState,
                                    searchFieldValue = searchFieldValue,
                                    visibleCurls = visibleCurls
                                )
                            }
                            .padding(4.dp),
                        tint = colorResource(R.color.primary_title_text_color),
                    )
                }
            },
        )
        // The list, rather than the whole column, handles scrolling of the entries; the search
        // field above stays in place.
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Read once per content pass, so the items and the empty check below use the same
            // snapshot of the filtered list.
            val list = visibleCurls.value
            // Keys come from item.id; LazyColumn requires keys to be unique, so two entries with
            // the same id would throw when the list is laid out.
            itemsIndexed(
                items = list,
                key = { _, item -> item.id }
            ) { index, _ ->
                IndexedItemContent(list, colorScheme, context)(this, index)
            }
            // The fixed key lets animateItem fade the placeholder in and out as filtering empties
            // or refills the list.
            if (list.isEmpty()) {
                item(key = "empty_item") {
                    Text(
                        text = "No CURLs",
                        modifier = Modifier
                            .animateItem(
                                tween(300), tween(300), tween(300)
                            )
                            .fillMaxWidth(),
                        style = TextStyle(
                            color = colorScheme.deselected,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                            lineHeight = 16.sp,
                            textAlign = TextAlign.Center,
                        )
                    )
                }
            }
        }
    }
}

/**
 * Internal rather than private, so other composables in the same module can reuse it with their
 * own label and text.
 */
@Composable
internal fun CopyButton(
    context: Context,
    clipLabel: String,
    copyText: String,
    color: Color,
) {
    Image(
        painter = painterResource(R.drawable.ic_copy),
        contentDescription = "Copy",
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .animateSingleClick {
                // getSystemService can return null; the safe call then skips the copy, but the
                // toast below is still shown.
                val clipboardManager = ContextCompat.getSystemService(context, ClipboardManager::class.java)
                // clipLabel is only a description attached to the clip; copyText alone is the
                // copied content.
                val clipData = ClipData.newPlainText(clipLabel, copyText)
                clipboardManager?.setPrimaryClip(clipData)
                Toast.makeText(
                    context,
                    "Copied to clipboard",
                    Toast.LENGTH_SHORT
                ).show()
            }
            .padding(2.dp)
            .size(24.dp),
        colorFilter = ColorFilter.tint(color)
    )
}

/**
 * Plain function, not composable: it writes visibleCurls, and that state write is what makes the
 * LazyColumn recompose with the new list.
 */
private fun onSearchFieldUpdated(
    list: List<CurlLogData>,
    searchFieldValue: MutableState<TextFieldValue>,
    visibleCurls: MutableState<List<CurlLogData>>,
) {
    // The match is a case-sensitive substring test on api, and the query is not trimmed: "users"
    // matches "/v1/users/me" but not "/v1/Users", while a query of only spaces counts as blank and
    // shows every entry.
    visibleCurls.value = if (searchFieldValue.value.text.isNotBlank()) {
        list.filter { it.api.contains(searchFieldValue.value.text) }
    } else {
        list
    }
}
