/*
 * Fixed Compose TextStyle values shared by the app's screens, each setting font size, weight and
 * line height, most also letter spacing, and some centred alignment. Properties not set here, such
 * as colour and font family, stay unspecified in each TextStyle. Several values are
 * field-for-field equal but are separate objects, so editing one never changes its twin.
 */
package com.dranelia.method.utils

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * Same values as textStyleFieldSubtitle; FontWeight(400) is the normal weight.
 */
val textStyleSmallTitle = TextStyle(
    fontSize = 14.sp,
    fontWeight = FontWeight(400),
    letterSpacing = 0.25.sp,
    lineHeight = 20.sp,
)

/**
 * Equal to textStyleJumboHeader; textStyleMajorTitleBold adds only centring and keeps weight 600.
 */
val textStyleMajorTitle = TextStyle(
    fontSize = 32.sp,
    fontWeight = FontWeight(600),
    lineHeight = 40.sp,
    )

/**
 * Differs from textStyleTinySubtitle only in weight, 500 against 400.
 */
val textStyleTinyTitle = TextStyle(
    fontSize = 12.sp,
    fontWeight = FontWeight(500),
    letterSpacing = 0.5.sp,
    lineHeight = 16.sp,
    )

val textStyleLargeSubtitle = TextStyle(
    fontSize = 20.sp,
    fontWeight = FontWeight(600),
    lineHeight = 28.sp,
    )

/**
 * Same values as textStyleScreenTitle.
 */
val textStyleLargeTitle = TextStyle(
    fontSize = 22.sp,
    fontWeight = FontWeight(600),
    lineHeight = 32.sp,
    )

/**
 * Same values as textStyleFieldTitle and lightTitleStyle.
 */
val textStyleSmallerTitle = TextStyle(
    fontSize = 16.sp,
    fontWeight = FontWeight(400),
    letterSpacing = 0.5.sp,
    lineHeight = 24.sp,
    )

/**
 * Like textStyleTinySubtitle but with no letter spacing set, so the default applies.
 */
val textStyleSmallerTitleLighter = TextStyle(
    fontSize = 12.sp,
    fontWeight = FontWeight(400),
    lineHeight = 16.sp,
)


/**
 * Same values as textStyleFieldTitleBolder.
 */
val textStylePageTitle = TextStyle(
    fontSize = 16.sp,
    fontWeight = FontWeight(500),
    letterSpacing = 0.15.sp,
    lineHeight = 24.sp,
)

val textStyleFieldTitle = TextStyle(
    fontSize = 16.sp,
    fontWeight = FontWeight(400),
    letterSpacing = 0.5.sp,
    lineHeight = 24.sp,
)

/**
 * textStyleFieldTitle with centred alignment added.
 */
val textStyleFieldTitleCentered = TextStyle(
    fontSize = 16.sp,
    fontWeight = FontWeight(400),
    letterSpacing = 0.5.sp,
    lineHeight = 24.sp,
    textAlign = TextAlign.Center
)

/**
 * Same as textStyleTitleSmall except for the centred alignment.
 */
val buttonTextStyle = TextStyle(
    fontSize = 14.sp,
    fontWeight = FontWeight(500),
    letterSpacing = 0.1.sp,
    lineHeight = 20.sp,
    textAlign = TextAlign.Center
)

val textStyleTitleSmall = TextStyle(
    fontSize = 14.sp,
    fontWeight = FontWeight(500),
    letterSpacing = 0.1.sp,
    lineHeight = 20.sp,
)

val textStyleFieldSubtitle = TextStyle(
    fontSize = 14.sp,
    letterSpacing = 0.25.sp,
    fontWeight = FontWeight(400),
    lineHeight = 20.sp,
)

val textStyleJumboHeader = TextStyle(
    fontSize = 32.sp,
    fontWeight = FontWeight(600),
    lineHeight = 40.sp,
)
val lightTitleStyle = TextStyle(
    fontSize = 16.sp,
    fontWeight = FontWeight(400),
    letterSpacing = 0.5.sp,
    lineHeight = 24.sp,
)

val textStyleMajorTitleBold = TextStyle(
    fontSize = 32.sp,
    fontWeight = FontWeight(600),
    lineHeight = 40.sp,
    textAlign = TextAlign.Center
)

/**
 * Compared with textStyleTinyTitle, this is heavier at weight 600 and centred.
 */
val notificationHeadsUpStyle = TextStyle(
    fontSize = 12.sp,
    fontWeight = FontWeight(600),
    letterSpacing = 0.5.sp,
    lineHeight = 16.sp,
    textAlign = TextAlign.Center
)

val textStyleTinySubtitle = TextStyle(
    fontSize = 12.sp,
    fontWeight = FontWeight(400),
    letterSpacing = 0.5.sp,
    lineHeight = 16.sp,
)

/**
 * Like textStyleTitleSmall but with weight 600 instead of 500.
 */
val textStyleSmallSingleText = TextStyle(
    fontSize = 14.sp,
    fontWeight = FontWeight(600),
    letterSpacing = 0.1.sp,
    lineHeight = 20.sp,
)

val textStyleCurrentProgramTitle = TextStyle(
    fontSize = 22.sp,
    fontWeight = FontWeight(500),
    lineHeight = 28.sp,
)

val textStyleScreenTitle = TextStyle(
    fontSize = 22.sp,
    fontWeight = FontWeight(600),
    lineHeight = 32.sp,
)

val textStyleHeadline = TextStyle(
    fontSize = 16.sp,
    fontWeight = FontWeight(600),
    letterSpacing = 0.5.sp,
    lineHeight = 24.sp,
)

val textStyleFieldTitleBolder = TextStyle(
    fontSize = 16.sp,
    fontWeight = FontWeight(500),
    letterSpacing = 0.15.sp,
    lineHeight = 24.sp,
)

/**
 * Letter spacing of 0.38 sp and line height of 25 sp appear in no other style here.
 */
val textStyleCustomGaugeExercise = TextStyle(
    fontSize = 20.sp,
    fontWeight = FontWeight(400),
    letterSpacing = 0.38.sp,
    lineHeight = 25.sp,
    textAlign = TextAlign.Center
)

/**
 * Largest size in the file, 45 sp with a 52 sp line height, centred.
 */
val textStyleCustomGaugeTimer = TextStyle(
    fontSize = 45.sp,
    fontWeight = FontWeight(400),
    lineHeight = 52.sp,
    textAlign = TextAlign.Center
)
