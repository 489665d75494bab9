/*
 * Builds two reusable composable lambdas for a topic profile screen: a shimmering placeholder
 * skeleton of the whole profile, and a 32 dp blank list item that fades in. The skeleton is a flat
 * run of fixed-size Spacers, each clipped or shaped and animated through
 * shimmerAnimationWithShape, with Rows, a Box and dividers for the parts that sit side by side or
 * overlap. The skeleton lambda has no Column of its own, so how its top-level children stack
 * depends on the layout that invokes it. Neither lambda holds state, so they can be used
 * independently and in any order.
 */
package com.dranelia.method.ui.forum.profile.components

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape

/**
 * Each val is created once when the object is initialized, so every caller gets the same lambda
 * instance.
 */
public object `ComposableSingletons$TopicProfileComponentsV2Kt` {
  // Shimmer skeleton of the topic profile layout.
  internal val `lambda$-1013113822`: @Composable () -> Unit =
      {
            Spacer(modifier = Modifier.Companion.height(18.dp))
            Spacer(modifier = Modifier.Companion.padding(10.dp)/*modifier*/
                .size(120.dp)/*modifier*/
                .clip(CircleShape)/*modifier*/
                .shimmerAnimationWithShape(CircleShape))
            Spacer(modifier = Modifier.Companion.height(8.dp))
            Spacer(modifier = Modifier.Companion.padding(horizontal = 16.dp)/*modifier*/
                .width(220.dp)/*modifier*/
                .height(34.dp)/*modifier*/
                .shimmerAnimationWithShape(RoundedCornerShape(8.dp)))
            Spacer(modifier = Modifier.Companion.height(8.dp))
            Row {
              // A 17 by 15 dp block, a 1.5 dp gap and a 120 dp bar make one line; the Row takes
              // the height of its tallest child, here 15 dp.
              Spacer(modifier = Modifier.Companion.size(17.dp, 15.dp)/*modifier*/
                  .shimmerAnimationWithShape(RoundedCornerShape(4.dp)))
              Spacer(modifier = Modifier.Companion.width(1.5.dp))
              Spacer(modifier = Modifier.Companion.width(120.dp)/*modifier*/
                  .height(15.dp)/*modifier*/
                  .shimmerAnimationWithShape(RoundedCornerShape(4.dp)))
            }
            Spacer(modifier = Modifier.Companion.height(8.dp))
            Spacer(modifier = Modifier.Companion.padding(horizontal = 16.dp)/*modifier*/
                .size(300.dp, 15.dp)/*modifier*/
                .shimmerAnimationWithShape(RoundedCornerShape(8.dp)))
            Spacer(modifier = Modifier.Companion.height(2.dp))
            Spacer(modifier = Modifier.Companion.padding(horizontal = 16.dp)/*modifier*/
                .size(200.dp, 15.dp)/*modifier*/
                .shimmerAnimationWithShape(RoundedCornerShape(8.dp)))
            Spacer(modifier = Modifier.Companion.height(34.dp))
            HorizontalDivider(Modifier.padding(horizontal = 16.dp).fillMaxWidth().height(1.dp))
            Spacer(modifier = Modifier.Companion.height(8.dp))
            Row {
              // Two 146 by 64 dp tiles plus the 8 dp gap span 300 dp; this Row has no horizontal
              // padding, so it starts at the parent's left edge, unlike the padded bars above.
              Spacer(modifier = Modifier.Companion.size(146.dp, 64.dp)/*modifier*/
                  .shimmerAnimationWithShape(RoundedCornerShape(8.dp)))
              Spacer(modifier = Modifier.Companion.width(8.dp))
              Spacer(modifier = Modifier.Companion.size(146.dp, 64.dp)/*modifier*/
                  .shimmerAnimationWithShape(RoundedCornerShape(8.dp)))
            }
            Spacer(modifier = Modifier.Companion.height(8.dp))
            HorizontalDivider(Modifier.fillMaxWidth().height(1.dp))
            Spacer(modifier = Modifier.Companion.height(16.dp))
            Spacer(modifier = Modifier.Companion.padding(horizontal = 16.dp).fillMaxWidth().wrapContentWidth(Alignment.Companion.Start)
                .size(160.dp, 18.dp)/*modifier*/
                .shimmerAnimationWithShape(RoundedCornerShape(8.dp)))
            Spacer(modifier = Modifier.Companion.height(6.dp))
            Box(modifier = Modifier.Companion.fillMaxWidth()/*modifier*/.height(42.dp)/*modifier*/,
                content = {
                  Spacer(modifier = Modifier.Companion.align(Alignment.Companion.CenterStart)/*modifier*/
                      .padding(start = 16.dp)/*modifier*/
                      .size(18.dp)/*modifier*/
                      .shimmerAnimationWithShape(CircleShape))
                  Spacer(modifier = Modifier.Companion.align(Alignment.Companion.CenterEnd)/*modifier*/
                      .padding(end = 16.dp)/*modifier*/
                      .size(18.dp)/*modifier*/
                      .shimmerAnimationWithShape(CircleShape))
                  Spacer(modifier = Modifier.Companion.align(Alignment.Companion.Center)/*modifier*/
                      .size(120.dp, 22.dp)/*modifier*/
                      .shimmerAnimationWithShape(RoundedCornerShape(4.dp)))
                })
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), Arrangement.SpaceBetween, Alignment.Companion.Top) {
              // Seven 36 dp cells share the padded width through SpaceBetween; on a 360 dp wide
              // parent, 328 dp remain after padding, 7 × 36 = 252 dp are cells, and the leftover
              // 76 dp splits into six gaps of about 12.7 dp.
              repeat(7,
                  {
                    Spacer(modifier = Modifier.Companion.size(36.dp, 13.dp)/*modifier*/
                        .shimmerAnimationWithShape(RoundedCornerShape(4.dp)))
                  })
            }
            repeat(6,
                {
                  // Each of the six rows adds a 2 dp gap plus a 29 dp row, so this grid is 6 × 31
                  // = 186 dp tall.
                  Spacer(modifier = Modifier.Companion.height(2.dp))
                  // Same horizontal padding, seven cells of the same 36 dp width and SpaceBetween
                  // as the header Row, so each column lines up under its header cell.
                  Row(Modifier.fillMaxWidth().height(29.dp).padding(horizontal = 16.dp), Arrangement.SpaceBetween, Alignment.Companion.Top) {
                    repeat(7,
                        {
                          // Padding comes after size, so the cell still takes 36 by 26 dp in the
                          // Row but the shimmer is drawn in the inner 26 by 26 dp area; Compose
                          // clamps the 26 dp corner radius to half the shorter side, 13 dp, so the
                          // shape renders as a circle.
                          Spacer(modifier = Modifier.Companion.size(36.dp, 26.dp)/*modifier*/
                              .padding(horizontal = 5.dp)
                              .shimmerAnimationWithShape(RoundedCornerShape(26.dp)))
                        })
                  }
                })
      }

  // Trailing spacer item of the lazy list, fading in when it appears.
  internal val `lambda$1041245947`: @Composable LazyItemScope.() -> Unit =
      {
        Spacer(modifier = Modifier.Companion.animateItem(fadeInSpec = tween(250)).height(32.dp))
      }
}
