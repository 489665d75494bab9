/*
 * Holds fixed Compose UI pieces for a workouts screen as lambdas created once in a singleton
 * object: a 4dp vertical spacer, 12dp horizontal spacers, a library section title and shimmer
 * placeholders that each show a three-item carousel. Each private lambda is paired with a public
 * getter that returns the stored instance. The LazyItemScope lambdas can be passed directly as
 * lazy list item content. Each shimmer wrapper calls a private no-receiver lambda inside
 * AppShimmer.
 */
package com.dranelia.method.ui.workoutsHome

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
import com.dranelia.method.ui.workoutsHome.components.CarouselBodyShimmer
import com.dranelia.method.ui.workoutsHome.components.CollectionSectionTitle

/**
 * The backtick names break function naming rules, so those lint warnings are suppressed for the
 * whole object.
 */
@Suppress("FunctionName", "ktlint:standard:function-naming")
internal object `ComposableSingletons$WorkoutsFragmentKt` {
    private val `lambda$_235691848`: @Composable () -> Unit = {
        Spacer(modifier = Modifier.height(4.dp))
    }

    /**
     * The getter returns the stored field and does not build a new lambda, so every read yields
     * the object created when this object was initialized.
     */
    val `lambda$_235691848$app_productionRelease`: @Composable () -> Unit
        get() = `lambda$_235691848`

    /**
     * The width fills the parent and the height is fixed at 274.5dp before horizontalScroll is
     * applied, so the three placeholder items can lay out wider than the screen and scroll
     * sideways inside that fixed box. The explicit 12dp paddings are used only here; the other
     * carousel placeholders rely on the defaults of CarouselBodyShimmer.
     */
    private val `lambda$276045318`: @Composable () -> Unit = {
        CarouselBodyShimmer(
            modifier = Modifier.fillMaxWidth().height(274.5.dp).horizontalScroll(rememberScrollState()),
            horizontalPadding = 12.dp,
            bottomPadding = 12.dp,
            itemCount = 3,
        )
    }

    val `lambda$276045318$app_productionRelease`: @Composable () -> Unit
        get() = `lambda$276045318`

    /**
     * The body does not use its LazyItemScope receiver; the receiver only lets this lambda fit a
     * lazy list item slot.
     */
    private val `lambda$_96907883`: @Composable LazyItemScope.() -> Unit = {
        AppShimmer {
            `lambda$276045318`()
        }
    }

    val `lambda$_96907883$app_productionRelease`: @Composable LazyItemScope.() -> Unit
        get() = `lambda$_96907883`

    private val `lambda$1013326583`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.width(12.dp))
    }

    val `lambda$1013326583$app_productionRelease`: @Composable LazyItemScope.() -> Unit
        get() = `lambda$1013326583`

    /**
     * Padding comes after the fixed height, so it takes space from the filled width. For example,
     * on a 360dp parent the row gets 352dp (4dp off each side) and stays 264.5dp tall.
     */
    private val `lambda$281850670`: @Composable () -> Unit = {
        CarouselBodyShimmer(
            modifier = Modifier.fillMaxWidth().height(264.5.dp).padding(horizontal = 4.dp),
            itemCount = 3,
        )
    }

    val `lambda$281850670$app_productionRelease`: @Composable () -> Unit
        get() = `lambda$281850670`

    /**
     * The later 264.5dp placeholders have identical bodies, but each is a separate instance with
     * its own getter.
     */
    private val `lambda$148961279`: @Composable LazyItemScope.() -> Unit = {
        AppShimmer {
            `lambda$281850670`()
        }
    }

    val `lambda$148961279$app_productionRelease`: @Composable LazyItemScope.() -> Unit
        get() = `lambda$148961279`

    /**
     * This is one of four identical 12dp gap spacers, so changing one does not change the others.
     */
    private val `lambda$_2030163104`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.width(12.dp))
    }

    val `lambda$_2030163104$app_productionRelease`: @Composable LazyItemScope.() -> Unit
        get() = `lambda$_2030163104`

    private val `lambda$_1503552592`: @Composable () -> Unit = {
        CarouselBodyShimmer(
            modifier = Modifier.fillMaxWidth().height(264.5.dp).padding(horizontal = 4.dp),
            itemCount = 3,
        )
    }

    val `lambda$_1503552592$app_productionRelease`: @Composable () -> Unit
        get() = `lambda$_1503552592`

    private val `lambda$_1636441983`: @Composable LazyItemScope.() -> Unit = {
        AppShimmer {
            `lambda$_1503552592`()
        }
    }

    val `lambda$_1636441983$app_productionRelease`: @Composable LazyItemScope.() -> Unit
        get() = `lambda$_1636441983`

    private val `lambda$_772076679`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.width(12.dp))
    }

    val `lambda$_772076679$app_productionRelease`: @Composable LazyItemScope.() -> Unit
        get() = `lambda$_772076679`

    private val `lambda$479400930`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.width(12.dp))
    }

    val `lambda$479400930$app_productionRelease`: @Composable LazyItemScope.() -> Unit
        get() = `lambda$479400930`

    /**
     * Padding is applied before the 50dp height, so the item takes 62dp vertically (50 plus 12
     * bottom) and its content is 32dp narrower than the parent. The strings are passed as resource
     * ids.
     */
    private val `lambda$786568188`: @Composable LazyItemScope.() -> Unit = {
        CollectionSectionTitle(
            sectionTitle = R.string.workout_library_header,
            bodyPartName = R.string.targeted_workouts,
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 12.dp).fillMaxWidth().height(50.dp),
        )
    }

    val `lambda$786568188$app_productionRelease`: @Composable LazyItemScope.() -> Unit
        get() = `lambda$786568188`

    private val `lambda$2043150527`: @Composable () -> Unit = {
        CarouselBodyShimmer(
            modifier = Modifier.fillMaxWidth().height(264.5.dp).padding(horizontal = 4.dp),
            itemCount = 3,
        )
    }

    val `lambda$2043150527$app_productionRelease`: @Composable () -> Unit
        get() = `lambda$2043150527`

    private val `lambda$_1109502640`: @Composable LazyItemScope.() -> Unit = {
        AppShimmer {
            `lambda$2043150527`()
        }
    }

    val `lambda$_1109502640$app_productionRelease`: @Composable LazyItemScope.() -> Unit
        get() = `lambda$_1109502640`

    private val `lambda$_37433151`: @Composable () -> Unit = {
        CarouselBodyShimmer(
            modifier = Modifier.fillMaxWidth().height(264.5.dp).padding(horizontal = 4.dp),
            itemCount = 3,
        )
    }

    val `lambda$_37433151$app_productionRelease`: @Composable () -> Unit
        get() = `lambda$_37433151`

    /**
     * Like the other wrappers, this one takes no data and renders only the placeholder it wraps.
     */
    private val `lambda$1104880978`: @Composable LazyItemScope.() -> Unit = {
        AppShimmer {
            `lambda$_37433151`()
        }
    }

    val `lambda$1104880978$app_productionRelease`: @Composable LazyItemScope.() -> Unit
        get() = `lambda$1104880978`
}
