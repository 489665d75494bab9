package com.dranelia.method.ui.settings.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.openWebBrowser
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import java.util.Locale

// Draws the terms and privacy policy line; the lower-cased titles found in the text become links.
@Composable
private fun TermsAndPolicyText() {
    val context = LocalContext.current

    val settingsTheme = LocalSettingsTheme.current

    Text(
        modifier = Modifier.padding(horizontal = 16.dp),
        text = buildAnnotatedString {
            val fullText =
                context.getString(R.string.for_full_information_see_our_terms_and_privacy_policy)

            withStyle(
                SpanStyle(
                    color = settingsTheme.primaryTextColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = 0.6.sp
                )
            ) {
                // Links are added after this append because their offsets index into fullText,
                // which is the only text in the builder and starts at 0.
                append(fullText)
            }

            context.getString(R.string.term_and_conditions).apply {
                // The search is case-sensitive, so a link appears only where the text holds this
                // exact lower-cased form; Locale.ROOT keeps the lower-casing the same on every
                // device locale.
                val lowerCasedIndex = lowercase(Locale.ROOT)

                val indexTermsAndConditions =
                    fullText.indexOf(string = lowerCasedIndex)

                // indexOf returns -1 when the title is absent, so this check skips the link rather
                // than passing a negative start.
                if (indexTermsAndConditions in (0 until fullText.length)) {
                    // This matches the base style except for the colour, so linked words differ
                    // from the surrounding text only in colour.
                    val linkStyles = TextLinkStyles(
                        SpanStyle(
                            color = settingsTheme.primary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                            letterSpacing = 0.6.sp
                        )
                    )

                    // Keyed on context, so the listener survives recomposition and is rebuilt only
                    // when the context changes.
                    val listener = remember(context) {
                        LinkInteractionListener {
                            context.openWebBrowser("https://fitness-app.example/terms-conditions")
                        }
                    }
                    // The end offset is exclusive; with the title at index 20 and 12 characters
                    // long, the link covers 20 until 32.
                    addLink(
                        clickable = LinkAnnotation.Clickable(
                            tag = "termsAndConditions",
                            styles = linkStyles,
                            linkInteractionListener = listener,
                        ), indexTermsAndConditions, indexTermsAndConditions + lowerCasedIndex.length
                    )
                }
            }

            context.getString(R.string.privacy_policy).apply {
                val lowerCasedIndex = lowercase(Locale.ROOT)

                val indexTermsAndConditions =
                    fullText.indexOf(string = lowerCasedIndex)

                if (indexTermsAndConditions in (0 until fullText.length)) {
                    val linkStyles = TextLinkStyles(
                        SpanStyle(
                            color = settingsTheme.primary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400,
                            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                            letterSpacing = 0.6.sp
                        )
                    )

                    val listener = remember(context) {
                        LinkInteractionListener {
                            context.openWebBrowser("https://fitness-app.example/privacy-policy")
                        }
                    }
                    addLink(
                        clickable = LinkAnnotation.Clickable(
                            tag = "termsAndConditions",
                            styles = linkStyles,
                            linkInteractionListener = listener,
                        ), indexTermsAndConditions, indexTermsAndConditions + lowerCasedIndex.length
                    )
                }
            }
        }
    )
}
