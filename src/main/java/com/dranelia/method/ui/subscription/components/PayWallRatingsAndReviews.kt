/*
 * Shows the paywall's ratings-and-reviews section, driven by a StateFlow of
 * RatingsAndReviewsState. PayWallRatingsAndReviews collects that flow and crossfades between three
 * branches: a shimmer placeholder while loading, a rating summary above a horizontal testimonial
 * carousel on success, and an error view on failure. The error view's reload action is passed
 * straight through to the caller's onReloadData. The private helpers hold no state and lay out
 * only what they are given.
 */
package com.dranelia.method.ui.subscription.components

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.R
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.shimmer.appShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.components.CarouselItemViewTestimonial
import com.dranelia.method.ui.components.RatingBar
import com.dranelia.method.ui.subscription.model.PayWallReviewsData
import com.dranelia.method.ui.subscription.model.RatingsAndReviewsState
import com.dranelia.method.utils.textStyleTinyTitle

import kotlinx.coroutines.flow.StateFlow

@Composable
fun PayWallRatingsAndReviews(
    dataStateProvider: () -> StateFlow<RatingsAndReviewsState>, onReloadData: () -> Unit
) {
    // The provider is invoked on every recomposition, and collection pauses while the lifecycle is
    // below STARTED. Each new emitted value triggers a recomposition through the delegated state.
    val dataState by dataStateProvider().collectAsStateWithLifecycle()
    // Crossfade compares target states by equality, so an emission equal to the current state
    // causes no fade. The content lambda reads loadingState rather than dataState, so the outgoing
    // content keeps drawing its own state during the 300 ms fade.
    Crossfade(
        targetState = dataState,
        animationSpec = tween(durationMillis = 300),
        label = "transform_ratings_loading"
    ) { loadingState ->
        when (loadingState) {
            is RatingsAndReviewsState.Loading -> {
                RatingShimmer()
            }

            is RatingsAndReviewsState.Success -> {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // RatingsViewComposable emits its row, spacers and text directly into this
                    // Column, so they stack vertically only because the caller is a Column.
                    RatingsViewComposable(loadingState.reviewSummary, loadingState.appInstall)
                    TestimonialCarouselComposable(testimonialsDataList = loadingState.reviewList)
                }
            }

            is RatingsAndReviewsState.Failure -> {
                // The error view shows the state's message, and its reload action goes to
                // onReloadData.
                LoadFailureAndReload(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    errorMessage = loadingState.message,
                    onReload = onReloadData
                )
            }
        }
    }
}

@Composable
private fun RatingsViewComposable(reviewSummary: String, appInstall: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        RatingBar()
        Spacer(modifier = Modifier.width(12.dp))
        // The tightened letter spacing of -0.5 sp applies only to the summary text, not to the
        // install line below it.
        Text(
            text = reviewSummary,
            style = SfProTextTypography.fontSize15LineHeight20FontWeight600.copy(
                color = colorResource(R.color.light_002019_dark_ffffff),
                letterSpacing = (-0.5).sp
            ),
        )
    }
    // This spacer and the following text are siblings of the Row in the caller's Column, not
    // children of the Row.
    Spacer(modifier = Modifier.height(12.dp))
    Text(
        text = appInstall,
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(id = R.color.new_text_color_primary),
        textAlign = TextAlign.Center,
        style = textStyleTinyTitle,
    )
    Spacer(modifier = Modifier.height(24.dp))
}

@Composable
private fun RatingShimmer() {
    // This layout matches the success layout: the same 5 dp row padding, a 12 dp gap and centred
    // text, so the swap on load keeps roughly the same height.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 5.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                RatingBar()
                Spacer(modifier = Modifier.width(12.dp))
                // This 100 x 20 dp shimmer block takes the place of the reviewSummary text.
                Spacer(
                    modifier = Modifier
                        .width(100.dp)
                        .height(20.dp)
                        .appShimmer(shape = RoundedCornerShape(8.dp))
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // A fixed string resource takes the place of the appInstall text, which is not yet
            // known while loading.
            Text(
                text = stringResource(id = R.string.paywall_shimmer_join_people_using_dranelia),
                modifier = Modifier.fillMaxWidth(),
                style = SfProTextTypography.fontSize12LineHeight16FontWeight500.copy(
                    color = colorResource(R.color.new_text_color_primary),
                    textAlign = TextAlign.Center
                ),
            )
        }
    }
}

@Composable
private fun TestimonialsShimmer() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Two 342 x 315 dp cards, each followed by an 8 dp gap, take 8 + 2 × (342 + 8) = 708 dp.
        // That exceeds a typical phone width, and because this Row does not scroll, the second
        // card is clipped.
        repeat(2) {
            Spacer(
                modifier = Modifier
                    .height(315.dp)
                    .width(342.dp)
                    .shimmerAnimationWithShape(shape = RoundedCornerShape(12.dp))
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
    }
}

@Composable
private fun TestimonialCarouselComposable(testimonialsDataList: List<PayWallReviewsData>) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        modifier = Modifier.fillMaxWidth()
    ) {
        // Items have no explicit key, so they are identified by position. An empty list leaves
        // only the 16 dp horizontal padding.
        items(testimonialsDataList) { reviewItem ->
            CarouselItemViewTestimonial(reviewItem.title, reviewItem.description, reviewItem.photoUrl)
        }
    }
}
