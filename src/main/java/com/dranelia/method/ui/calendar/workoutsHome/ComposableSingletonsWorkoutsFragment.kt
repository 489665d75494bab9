/*
 * Supplies ready-made composable lambdas for the workouts screen: fixed-size spacers, carousel
 * shimmer placeholders and the workout library section title. Each lambda is built once and stored
 * in a field, so every caller reuses the same instance instead of creating a new lambda each time
 * it composes. Each shimmer comes as a pair: a plain carousel body, and a LazyItemScope wrapper
 * that passes that body to AppShimmer so it can go straight into a lazy list item slot.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.ui.calendar.workoutsHome.components.CarouselBodyShimmer
import com.dranelia.method.ui.calendar.workoutsHome.components.CollectionSectionTitle

internal object ComposableSingletonsWorkoutsFragment {

    /**
     * A fixed 4 dp vertical gap that takes no lazy-list receiver.
     */
    @JvmField
    val spacerHeight4: @Composable () -> Unit = {
        Spacer(Modifier.height(4.dp))
    }

    /**
     * The only scrollable shimmer body: 12 dp start and end padding, a scroll state remembered per
     * composition, and a height of 274.5 dp, which is 10 dp taller than the 264.5 dp variants.
     */
    @JvmField
    val carouselShimmerWithScroll: @Composable () -> Unit = {
        CarouselBodyShimmer(
            modifier = Modifier
                .fillMaxWidth()
                .height(274.5.dp)
                .horizontalScroll(rememberScrollState()),
            startPadding = 12.dp,
            endPadding = 12.dp,
            itemCount = 3,
        )
    }

    /**
     * Looks up carouselShimmerWithScroll only when it is invoked, so the body it draws is whatever
     * that field holds at that moment.
     */
    @JvmField
    val lazyCarouselShimmerWithScroll: @Composable LazyItemScope.() -> Unit = {
        AppShimmer(content = carouselShimmerWithScroll)
    }

    /**
     * This and the b, c and d spacer fields are identical 12 dp horizontal gaps, kept as separate
     * instances.
     */
    @JvmField
    val lazySpacerWidth12a: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(12.dp))
    }

    /**
     * The a to d carousel bodies match exactly: 3 items, 264.5 dp tall and inset 4 dp on each
     * side, with no horizontal scroll.
     */
    @JvmField
    val carouselShimmer264a: @Composable () -> Unit = {
        CarouselBodyShimmer(
            modifier = Modifier
                .fillMaxWidth()
                .height(264.5.dp)
                .padding(horizontal = 4.dp),
            itemCount = 3,
        )
    }

    @JvmField
    val lazyCarouselShimmer264a: @Composable LazyItemScope.() -> Unit = {
        AppShimmer(content = carouselShimmer264a)
    }

    @JvmField
    val lazySpacerWidth12b: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(12.dp))
    }

    @JvmField
    val lazySpacerWidth12c: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(12.dp))
    }

    @JvmField
    val carouselShimmer264b: @Composable () -> Unit = {
        CarouselBodyShimmer(
            modifier = Modifier
                .fillMaxWidth()
                .height(264.5.dp)
                .padding(horizontal = 4.dp),
            itemCount = 3,
        )
    }

    @JvmField
    val lazyCarouselShimmer264b: @Composable LazyItemScope.() -> Unit = {
        AppShimmer(content = carouselShimmer264b)
    }

    @JvmField
    val lazySpacerWidth12d: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(12.dp))
    }

    /**
     * Padding comes before height, so the 50 dp applies inside the padding, and the 12 dp bottom
     * padding makes the item 62 dp tall.
     */
    @JvmField
    val lazyCollectionSectionTitle: @Composable LazyItemScope.() -> Unit = {
        CollectionSectionTitle(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 12.dp)
                .fillMaxWidth()
                .height(50.dp),
            labelResId = R.string.workout_library_header,
            descriptionResId = R.string.targeted_workouts,
        )
    }

    @JvmField
    val carouselShimmer264c: @Composable () -> Unit = {
        CarouselBodyShimmer(
            modifier = Modifier
                .fillMaxWidth()
                .height(264.5.dp)
                .padding(horizontal = 4.dp),
            itemCount = 3,
        )
    }

    @JvmField
    val lazyCarouselShimmer264c: @Composable LazyItemScope.() -> Unit = {
        AppShimmer(content = carouselShimmer264c)
    }

    @JvmField
    val carouselShimmer264d: @Composable () -> Unit = {
        CarouselBodyShimmer(
            modifier = Modifier
                .fillMaxWidth()
                .height(264.5.dp)
                .padding(horizontal = 4.dp),
            itemCount = 3,
        )
    }

    @JvmField
    val lazyCarouselShimmer264d: @Composable LazyItemScope.() -> Unit = {
        AppShimmer(content = carouselShimmer264d)
    }
}
