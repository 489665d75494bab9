package com.dranelia.method.ui.settings.manageSubscription.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.utils.share.ShareUtil

// Contact support block of the subscription screen: a faded-in message with a
// tappable support email address.
@Composable
private fun ContactSupport(animIndex: Int, animValue: () -> Float) {
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    val context = LocalContext.current
    val resources = LocalResources.current
    // Read once and kept across recompositions.
    val contactUsAt = remember { resources.getString(R.string.contact_us_at) }
    val supportEmail = "support@app.example"
    val haveIssuesText = stringResource(R.string.having_issues_with_your_subscription)

    val draneliaStyle = TextStyle(
        color = draneliaColorScheme.primaryTextColor, fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
        letterSpacing = 0.6.sp
    )

    Text(
        text = haveIssuesText,
        modifier = Modifier
            .fadeInSlideUp(animValue(), animIndex)
            .padding(horizontal = 16.dp),
        style = draneliaStyle
    )

    Spacer(Modifier.height(16.dp))

    // The second index places this text right after the message in the animation sequence.
    Text(
        text = run {
            val linkStyle = TextLinkStyles(
                style = draneliaStyle
                    .copy(textDecoration = TextDecoration.Underline)
                    .toSpanStyle()
            )
            // Keyed on context, so the listener is rebuilt only when the context changes and the
            // link annotation stays the same across recompositions.
            val link = remember(context) {
                LinkInteractionListener {
                    ShareUtil.openEmailApp(context, supportEmail, "Dranelia Support", null)
                }
            }
            val builder = AnnotatedString.Builder()
            // This style is never popped, so it covers the prefix, space and address; the link
            // style is layered over the address only.
            builder.pushStyle(draneliaStyle.toSpanStyle())
            builder.append(contactUsAt)
            builder.append(" ")
            // The link starts after the prefix and the single space appended before it. A
            // 13-character prefix puts the 19-character address at offsets 14 to 33.
            val linkStart = contactUsAt.length + 1
            builder.append(supportEmail)
            builder.addLink(
                LinkAnnotation.Clickable(supportEmail, linkStyle, link),
                linkStart,
                linkStart + supportEmail.length
            )
            builder.toAnnotatedString()
        },
        modifier = Modifier
            .fadeInSlideUp(animValue(), animIndex + 1)
            .padding(horizontal = 16.dp),
        style = draneliaStyle
    )

    Spacer(Modifier.height(16.dp))
}
