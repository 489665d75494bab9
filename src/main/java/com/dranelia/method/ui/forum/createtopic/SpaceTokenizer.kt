/*
 * Tokenizer for MultiAutoCompleteTextView that treats a space as the separator: tokens run between
 * spaces, and a completed token gets one trailing space.
 */
package com.dranelia.method.ui.forum.createtopic

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.widget.MultiAutoCompleteTextView

class SpaceTokenizer : MultiAutoCompleteTextView.Tokenizer {

    /**
     * Moves back to just after the previous space, then past spaces up to the cursor. Example:
     * "run gy" with cursor 6 gives 4, the start of "gy".
     */
    override fun findTokenStart(text: CharSequence, cursor: Int): Int {
        var i = cursor

        while (i > 0 && text[i - 1] != ' ') {
            i--
        }
        while (i < cursor && text[i] == ' ') {
            i++
        }

        return i
    }

    override fun findTokenEnd(text: CharSequence, cursor: Int): Int {
        var i = cursor
        val len = text.length

        while (i < len) {
            if (text[i] == ' ') {
                return i
            } else {
                i++
            }
        }

        return len
    }

    override fun terminateToken(text: CharSequence): CharSequence {
        var i = text.length

        // Skip trailing spaces
        while (i > 0 && text[i - 1] == ' ') {
            i--
        }

        return when {
            i > 0 && text[i - 1] == ' ' -> text
            // Spanned input is copied into a SpannableString so its spans survive the added space.
            text is Spanned -> text.toString().plus(" ").let { str ->
                SpannableString(str).also { spanStr ->
                    TextUtils.copySpansFrom(text, 0, text.length, Any::class.java, spanStr, 0)
                }
            }
            else -> "$text "
        }
    }
}
