/*
 * Builds the affiliate program text as one styled string, alternating body and heading styles over
 * seven string resources.
 */
package com.dranelia.method.ui.rewards.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

import com.dranelia.method.R

/**
 * The discount text is placed into the third section.
 */
@Composable
fun getJoinAffiliateAnnotatedString(discount: String): AnnotatedString {
  val context = LocalContext.current
  // The string is cached and rebuilt only when discount changes.
  return remember(discount) {
    buildAnnotatedString {
      // A body section ends with a blank line, while a heading ends with a single line break so it
      // stays next to its body. The last section has no trailing break.
      withStyle(getTextStyleMedium().toSpanStyle()) {
        append(context.getString(R.string.affiliate_join_our_affiliate_program_content_1))
        append("\n\n")
      }
      withStyle(getTextStyleTitle().toSpanStyle()) {
        append(context.getString(R.string.affiliate_join_our_affiliate_program_content_2))
        append("\n")
      }
      withStyle(getTextStyleMedium().toSpanStyle()) {
        // A blank or whitespace-only discount, such as "" or "  ", falls back to "25%". A value
        // such as "10%" is used as given.
        append(context.getString(R.string.affiliate_join_our_affiliate_program_content_3, discount.ifBlank { "25%" }))
        append("\n\n")
      }
      withStyle(getTextStyleTitle().toSpanStyle()) {
        append(context.getString(R.string.affiliate_join_our_affiliate_program_content_4))
        append("\n")
      }
      withStyle(getTextStyleMedium().toSpanStyle()) {
        append(context.getString(R.string.affiliate_join_our_affiliate_program_content_5))
        append("\n\n")
      }
      withStyle(getTextStyleTitle().toSpanStyle()) {
        append(context.getString(R.string.affiliate_join_our_affiliate_program_content_6))
        append("\n")
      }
      withStyle(getTextStyleMedium().toSpanStyle()) {
        append(context.getString(R.string.affiliate_join_our_affiliate_program_content_7))
      }
    }
  }
}

/**
 * Body style is 13sp normal weight. It shares its letter spacing and 18sp line height with the
 * title style.
 */
private fun getTextStyleMedium() =
  TextStyle(
    fontSize = 13.sp,
    fontWeight = FontWeight.Normal,
    letterSpacing = (-0.08).sp,
    lineHeight = 18.sp
  )

/**
 * Headings are 15sp semibold but keep the same 18sp line height as the body.
 */
private fun getTextStyleTitle() =
  TextStyle(
    fontSize = 15.sp,
    fontWeight = FontWeight.SemiBold,
    letterSpacing = (-0.08).sp,
    lineHeight = 18.sp
  )
