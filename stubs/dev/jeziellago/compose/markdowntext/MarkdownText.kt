// Stand-in for the unserved compose-markdown library (com.github.jeziellago:compose-markdown, JitPack only): only the members this app calls.
// Shows the text as plain Compose Text with the markdown markers stripped; links are kept as their text.
package dev.jeziellago.compose.markdowntext

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnitType

@Composable
fun MarkdownText(
    markdown: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    linkColor: Color = Color.Unspecified,
) {
    val plain = remember(markdown) { stripMarkdown(markdown) }
    Text(text = plain, modifier = modifier, style = style)
}

/** Removes headings, emphasis, list bullets, quotes, code fences and link/image syntax. */
internal fun stripMarkdown(markdown: String): String = markdown.lines().joinToString("\n") { raw ->
    var line = raw
        .replace(Regex("^\\s{0,3}#{1,6}\\s+"), "")
        .replace(Regex("^\\s{0,3}>\\s?"), "")
        .replace(Regex("^(\\s*)[*+-]\\s+"), "$1• ")
        .replace(Regex("^\\s*```.*$"), "")
    line = line
        .replace(Regex("!\\[([^\\]]*)]\\([^)]*\\)"), "$1")
        .replace(Regex("\\[([^\\]]*)]\\([^)]*\\)"), "$1")
        .replace(Regex("\\*\\*(.+?)\\*\\*|(?<!\\w)__(.+?)__(?!\\w)"), "$1$2")
        .replace(Regex("\\*(.+?)\\*|(?<!\\w)_(.+?)_(?!\\w)"), "$1$2")
        .replace(Regex("~~(.+?)~~"), "$1")
        .replace(Regex("`([^`]*)`"), "$1")
    line
}

/** Bold for weights of 600 and above, normal otherwise. */
fun TextView.applyFontWeight(fontWeight: FontWeight) {
    typeface = Typeface.create(typeface, if (fontWeight.weight >= 600) Typeface.BOLD else Typeface.NORMAL)
}

/** Sets the text size from the style's font size (sp or em; unspecified leaves it unchanged). */
fun TextView.applyFontSize(style: TextStyle) {
    val size = style.fontSize
    when (size.type) {
        TextUnitType.Sp -> setTextSize(TypedValue.COMPLEX_UNIT_SP, size.value)
        TextUnitType.Em -> setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * size.value)
        else -> Unit
    }
}

/** The same as [TextView.applyFontWeight], called with the view as the first argument. */
@JvmName("applyFontWeightTo")
fun applyFontWeight(textView: TextView, fontWeight: FontWeight) = textView.applyFontWeight(fontWeight)

/** The same as [TextView.applyFontSize], called with the view as the first argument. */
@JvmName("applyFontSizeTo")
fun applyFontSize(textView: TextView, style: TextStyle) = textView.applyFontSize(style)
