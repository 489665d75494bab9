/*
 * Renders a category's program list in Jetpack Compose from a view model's screen state: a title
 * bar with a back button, then a loading spinner, an error message, a two-column grid of program
 * cards or an empty-state text. ProgramCategoryScreen collects screenDataState and sends both the
 * system back gesture and the header's back button to closeScreen. A card click passes that card's
 * program to onProgramItemClicked. ProgramItemComposable draws one card from a
 * ProgramCategoryUiItem, loading the cover through a Coil request and overlaying a price tag.
 * TopHeaderView draws the title bar with a painted drop shadow beneath it.
 */
package com.dranelia.method.ui.calendar.programcategory

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import coil.request.CachePolicy
import coil.request.ImageRequest

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.ui.calendar.program.viewAllPrograms.FreeProgramTag
import com.dranelia.method.ui.calendar.program.viewAllPrograms.PurchasedProgramTag
import com.dranelia.method.ui.calendar.programcategory.model.LocalProgramCategoryConfiguration
import com.dranelia.method.ui.calendar.programcategory.model.ProgramCategoryUiItem
import com.dranelia.method.ui.components.AnimatedLoadThumbnail
import com.dranelia.method.ui.components.ProgramThumbnailError
import com.dranelia.method.ui.rewards.component.LoadState
import com.dranelia.method.utils.textStyleSmallerTitle
import com.dranelia.method.utils.textStyleTinySubtitle
import com.dranelia.method.utils.textStyleTitleSmall

/**
 * isDarkMode defaults to the system theme and is used only for the spinner colour; the cards take
 * their theme flag from LocalProgramCategoryConfiguration instead.
 */
@Composable
internal fun ProgramCategoryScreen(
    viewModel: ProgramCategoryViewModel,
    isDarkMode: Boolean = isSystemInDarkTheme(),
) {
    // The state is collected with lifecycle awareness, and each new emission recomposes the screen
    // from its title, loadState, errorMessage and programs fields.
    val state by viewModel.screenDataState.collectAsStateWithLifecycle()

    // While this composable is in composition the system back press is intercepted and routed to
    // closeScreen, the same call the header's back arrow makes.
    BackHandler {
        viewModel.closeScreen()
    }

    Column(
        modifier = Modifier.background(colorResource(R.color.normal_background)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Top seperator
        Spacer(Modifier.height(21.dp))

        // Top header
        TopHeaderView(
            categoryName = state.title,
            onBackClicked = { viewModel.closeScreen() },
        )

        // The branches are tested in order, so loadState wins over the list: for example, FAILED
        // with five programs still shows the error text, and the grid appears only when loading
        // has neither started nor failed and the list is non-empty.
        if (state.loadState == LoadState.LOADING) {
            // weight(1f) gives this box all the height left below the header in the Column, so
            // centring the spinner places it in the middle of the free area.
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center)
                        .size(32.dp),
                    color = if (isDarkMode) {
                        darkColorScheme.primary
                    } else {
                        lightColorScheme.primary
                    },
                    strokeWidth = 2.5.dp,
                    strokeCap = StrokeCap.Round,
                )
            }
        } else if (state.loadState == LoadState.FAILED) {
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                // The error message is shown exactly as the state provides it, centred in the
                // remaining space.
                Text(
                    text = state.errorMessage,
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(R.color.deselected),
                    style = textStyleTitleSmall,
                )
            }
        } else if (state.programs.isNotEmpty()) {
            // Program list
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.fillMaxWidth().padding(end = 16.dp),
                contentPadding = PaddingValues(
                    start = 8.dp,
                    end = 8.dp,
                    bottom = 24.dp,
                ),
                verticalArrangement = Arrangement.Center,
            ) {
                // Keying by id keeps each card's identity stable when the list changes, so ids
                // must be unique within programs, since the lazy grid rejects duplicate keys. A
                // null contentType puts every card in one reuse pool. With the 16dp end padding on
                // the grid plus 8dp content padding, cards sit 8dp from the left edge and 24dp
                // from the right.
                items(
                    items = state.programs,
                    key = { it.id },
                    contentType = { null },
                ) { currentItem ->
                    ProgramItemComposable(
                        uiItem = currentItem,
                        onItemClicked = { viewModel.onProgramItemClicked(currentItem.program) },
                    )
                }
            }
        } else {
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    text = "No programs",
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(R.color.primary_title_text_color),
                    style = textStyleSmallerTitle,
                )
            }
        }
    }
}

/**
 * Builds one tappable card: a square cover with an optional tag, the program name, and up to three
 * lines of its content text.
 */
@Composable
internal fun ProgramItemComposable(
    uiItem: ProgramCategoryUiItem,
    onItemClicked: () -> Unit,
) {
    // Only isDarkTheme is read from this configuration, and only the purchased tag uses it.
    val configuration = LocalProgramCategoryConfiguration.current

    // clip comes before singleClick so the black ripple stays inside the rounded corners. The
    // padding comes after it, so the whole card, padding included, reacts to taps.
    Column(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .singleClick(
                indication = ripple(color = Color.Black),
                onClick = onItemClicked,
            )
            .padding(
                horizontal = 8.dp,
                vertical = 12.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Program's cover photo
        Box (
            modifier = Modifier.fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            // The request is rebuilt on each recomposition of this box, but memory and disk
            // caching are enabled, so a cover already fetched is served from cache.
            val currentContext = LocalContext.current
            val imageRequest = ImageRequest.Builder(currentContext)
                .data(uiItem.program.cover1x1)
                .memoryCachePolicy(policy = CachePolicy.ENABLED)
                .diskCachePolicy(policy = CachePolicy.ENABLED)
                .error(R.drawable.placeholder_photo_rectangle_corner_5dp)
                .crossfade(enable = true)
                .build()

            // The placeholder colour painted behind the thumbnail shows while the image loads and
            // around a cover that ContentScale.Fit does not stretch to fill the square. A null
            // program name gives an empty content description. Failure needs no callback here
            // because errorPhotoContent supplies the fallback view.
            AnimatedLoadThumbnail(
                modifier = Modifier.align(Alignment.TopStart)
                    .fillMaxSize()
                    .background(
                        color = colorResource(R.color.placeholder_and_error_photo),
                        shape = RoundedCornerShape(8.dp),
                    ),
                imageModifier = Modifier.fillMaxSize(),
                request = imageRequest,
                contentScale = ContentScale.Fit,
                contentDescription = uiItem.program.name ?: "",
                onLoadFailed = {},
                errorPhotoContent = {
                    ProgramThumbnailError(
                        modifier = Modifier.align(Alignment.Center),
                    )
                },
            )

            // SINGLE_PURCHASE shows the purchased badge, which follows the configured theme, and
            // FREE shows the free badge. Both are inset 5dp from the cover's top-left corner, and
            // any other tag draws nothing.
            when (uiItem.programTag) {
                ProgramTag.SINGLE_PURCHASE -> {
                    PurchasedProgramTag(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(start = 5.dp, top = 5.dp),
                        isDarkTheme = configuration.isDarkTheme,
                    )
                }
                ProgramTag.FREE -> {
                    FreeProgramTag(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(start = 5.dp, top = 5.dp)
                    )
                }
                else -> {
                    // Ignore
                }
            }
        }

        // Program's name
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = uiItem.program.name ?: "",
            color = colorResource(R.color.primary_title_text_color),
            style = textStyleTitleSmall,
        )

        // Program's content
        Text(
            modifier = Modifier.padding(top = 6.dp),
            text = uiItem.program.content ?: "",
            color = colorResource(R.color.secondary_text_color),
            style = textStyleTinySubtitle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )
    }
}

/**
 * Draws a fixed 42dp bar with the back arrow at the start and the title centred.
 */
@Composable
private fun TopHeaderView(
    categoryName: String,
    onBackClicked: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxWidth()
            .height(42.dp)
            .drawWithCache {
                // drawWithCache builds the shadow brush once per size change instead of on every
                // frame. The gradient runs from 10% black at the bar's bottom edge to transparent
                // 4dp lower.
                val dropShadowSize = 4.dp.toPx()
                val brush = Brush.verticalGradient(
                    colors = listOf(Color.Black.copy(alpha = 0.1f), Color.Transparent),
                    startY = size.height,
                    endY = size.height + dropShadowSize,
                )
                // The rectangle starts at y = size.height, below the bar's own bounds, so the
                // shadow falls onto the content underneath. Because the padding modifier comes
                // after drawWithCache, size here is the full unpadded bar.
                onDrawBehind {
                    drawRect(
                        brush = brush,
                        topLeft = Offset(x = 0f, y = size.height),
                        size = androidx.compose.ui.geometry.Size(
                            size.width, dropShadowSize,
                        )
                    )
                }
            }
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Clipping to a circle keeps the ripple round. The 8dp padding around the 16dp icon makes
        // a 32dp target inside the bar's 8dp side padding.
        Box(
            modifier = Modifier.align(Alignment.CenterStart)
                .clip(CircleShape)
                .singleClick(
                    indication = ripple(color = Color.Black),
                    onClick = onBackClicked,
                )
                .padding(8.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Icon(
                modifier = Modifier.align(Alignment.Center).size(16.dp),
                painter = painterResource(R.drawable.ic_arrow_left_round),
                contentDescription = stringResource(R.string.close),
                tint = colorResource(R.color.new_green_primary_view),
            )
        }

        // An empty or whitespace-only category name falls back to the featured_programs string.
        val displayText = if (categoryName.isBlank()) {
            stringResource(R.string.featured_programs)
        } else {
            categoryName
        }

        // The 32dp horizontal padding matches the back button's 32dp width, so the centred title
        // never overlaps the arrow. A long title is cut to one line with an ellipsis.
        Text(
            modifier = Modifier.align(Alignment.Center)
                .padding(horizontal = 32.dp),
            text = displayText,
            style = SfProTextTypography.fontSize17LineHeight22FontWeight600.copy(
                color = colorResource(R.color.primary_title_text_color),
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
