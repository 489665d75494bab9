/*
 * Null- and blank-tolerant String helpers for numeric validation, MIME and link-extension checks,
 * HTML-to-Spanned conversion, character scanning, counting, digit grouping and letter-suffix
 * stepping. Every function is standalone and none shares state. Several wrap their work in
 * try/catch, log through printDebugStackTrace and return a fallback such as the receiver, false,
 * an empty SpannableString or null instead of throwing.
 */
package com.dranelia.method.common.dataHelper.extensions.primitiveData

import android.text.SpannableString
import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.dranelia.method.log.printDebugStackTrace

fun String.replaceLineBreak(): String {
    // Blank input is returned unchanged without attempting the replacement.
    if (isBlank()) return this

    try {
        return replace("<br>", "\n")
    } catch (e: Exception) {
        printDebugStackTrace(e)
        return this
    }
}

fun String?.toLongSafe(defaultValue: Long = 0): Long {
    // Null, text like "12a" or "", and values beyond the Long range all produce defaultValue,
    // because toLongOrNull returns null for them.
    return (this ?: "").toLongOrNull() ?: defaultValue
}

fun String.isBlankOrValidNumber() : Boolean {
    return try {
        // The pattern accepts only ASCII digits across the whole string, so "-1", "1.5" and " 7"
        // all give false.
        if (this.isBlank() || this.matches(Regex("^[0-9]*$"))) {
            true
        } else false
    }
    catch (e : Exception) {
        printDebugStackTrace(e)
        false
    }
}

val String.isNotBlankAndInvalidNumber inline get() = !isBlankOrValidNumber()

/**
 * Blank text is not flagged. Non-integer text like "ab" gives null, and null != false is true, so
 * it counts as invalid. Integers outside 0..59 are also invalid: "75" gives true and "30" gives
 * false.
 */
val String.isNotBlankAndInvalidSecond inline get() =
    if (isBlank()) false
    else toIntOrNull()?.let {
        it <
                0 || it >= 60
    } != false

inline fun String?.ifNullOrBlank(block: () -> String) = if (this.isNullOrBlank()) block() else this

inline fun String.ifNotBlank(crossinline callBack: () -> Unit) {
    if (isBlank()) return
    callBack()
}

fun String?.replaceHttpByHttps(): String {
    // Every "http:" occurrence is replaced, and null becomes "".
    return this?.replace("http:", "https:") ?: ""
}

val String?.isVideoMimeType: Boolean inline get() = this?.startsWith("video/") == true
val String?.isImageMimeType: Boolean inline get() = this?.startsWith("image/") == true

inline fun String.fold(ifNotBlank: () -> String, ifBlank: () -> String): String =
    if (isBlank()) ifBlank() else ifNotBlank()

fun String.indexOfFirstFrom(start: Int, predicate: (Char) -> Boolean): Int {
    // A negative start scans the whole string. A start past lastIndex gives an empty range and so
    // returns -1.
    val range = if (start < 0) indices else start..lastIndex
    for (index in range) if (predicate(this[index])) return index
    return -1
}

fun String.firstSubFrom(start: Int, predicate: (Char) -> Boolean): String {
    val range = if (start < 0) indices else start..lastIndex
    val result = StringBuilder()
    // Collects only the first run of consecutive matching chars: "ab12cd34" with isDigit from 0
    // yields "12".
    for (index in range) {
        if (predicate(this[index])) result.append(this[index])
        else if(result.isNotEmpty()) break
    }
    return result.toString()
}

fun String.insertSeparatorFromEnd(separator: String, groupCharsNumber: Int): String {
    val sb = StringBuilder()
    var count = 0
    for (char in this.reversed()) {
        // Counts chars from the right and prepends the separator before each full group:
        // "1234567", "," and 3 give "1,234,567". groupCharsNumber must be positive, because zero
        // makes the modulo throw ArithmeticException once count exceeds 0.
        if (count > 0 && count % groupCharsNumber == 0) {
            sb.insert(0, separator)
        }
        sb.insert(0, char)
        count++
    }
    return sb.toString()
}

fun String.getFileName(): String {
    // Text without '/' is returned whole.
    return substringAfterLast('/')
}

fun String.getExtension(): String {
    // Takes the text after the last '.', lowercased, and cuts any query part: "dir/Photo.JPG?w=1"
    // gives "jpg".
    return substringAfterLast('.').lowercase().substringBefore("?")
}

fun String.isImageLink(definedExtensions: List<String> = listOf("jpg", "jpeg", "png", "gif")): Boolean =
    definedExtensions.contains(this.getExtension())

fun String.isVideoLink(definedExtensions: List<String> = listOf("mp4", "m3u8")): Boolean =
    definedExtensions.contains(this.getExtension())


/**
 *
 * @param condition: checked against the string
 *
 * @param block: applied to the string when [condition] matches
 *
 * @return the result of [block] if [condition] matched, the original string otherwise
 */
inline fun String.onMatch(condition: String.() -> Boolean, block: String.() -> String): String =
    if (condition(this)) block(this) else this

fun String?.toSpannableString(flag: Int): SpannableString {
    return try {
        SpannableString(HtmlCompat.fromHtml(this ?: "", flag))
    } catch (e: Exception) {
        printDebugStackTrace(e)
        SpannableString("")
    }
}

/**
 * @return number of non-overlapping occurrences of [subString] lying fully within the [start]..[end] range
 */
fun String.countAppearances(subString: String, start: Int, end: Int) : Int {

    // An empty subString counts as zero occurrences.
    if (subString.isEmpty() || subString.isEmpty()) return 0

    var count = 0

    var currentPosition = start

    // end is inclusive and must lie inside the string, with start below it; otherwise the result
    // is 0.
    if (end < 0 || end >= this.length || currentPosition < 0 || currentPosition >= end) return count

    // A match counts only if it ends at or before end. For example, "aaaa", "aa", 0, 3 finds
    // indices 0 and 2, giving 2.
    while (currentPosition <= end - subString.length + 1) {
        val index = this.indexOf(subString, currentPosition, ignoreCase = false)
        if (index == -1 || index > end - subString.length + 1) break
        count++
        currentPosition = index + subString.length
    }

    return count
}

fun String.indexOfNthSubstring(substring: String, nth: Int = 1): Int {
    if (nth < 1) return -1
    if (this.isEmpty()) return -1

    var i = 0
    var foundIndex = -1
    while (i < nth) {

        // Each search resumes after the previous match, so matches never overlap: "abab", "ab", 2
        // gives 2.
        val start = if (foundIndex == -1) {
            0
        } else {
            foundIndex + substring.length
        }

        if (start >= this.length) return -1

        foundIndex = this.indexOf(substring, startIndex = start)
        if (foundIndex == -1) return -1

        i++
    }

    return foundIndex
}


inline fun String?.upperCaseFirstChar(): String {
    if (this.isNullOrBlank()) return ""
    val result = with(StringBuilder()) {
        val first = this@upperCaseFirstChar.first()
        // A first char that is already uppercase returns the receiver itself; "hello" becomes
        // "Hello".
        if (first.isUpperCase()) return@with this@upperCaseFirstChar
        append(first.uppercaseChar())
        if (this@upperCaseFirstChar.length > 1) append(this@upperCaseFirstChar.substring(1))
        return@with toString()
    }
    return result
}

inline fun String?.increaseLastChar(): String {
    if (this.isNullOrBlank()) return "A"
    val lastChar = this.trim().last()
    val lastCharUpperCase = lastChar.uppercaseChar()
    // The last non-space char is stepped to its uppercase successor ("Ab" gives "AC"), and a
    // non-letter becomes 'A' ("a1" gives "aA").
    val newLastChar =
        if (!lastCharUpperCase.isLetter()) 'A'
        else if (lastCharUpperCase == 'Z') null
        else lastCharUpperCase + 1

    // 'Z' has no successor, so "A" is appended instead: "AZ" gives "AZA".
    return if (newLastChar != null) this.dropLast(1) + newLastChar else "${this}A"
}

inline fun getUppercaseLetterByIndex(inputIndex: Int) : Char? {
    // Negative indexes clamp to 'A' and indexes above 25 give null. Adding 65, the code of 'A',
    // maps 0 to 'A' and 25 to 'Z'.
    if (inputIndex < 0) return 'A'
    if (inputIndex > 25) return null
    return (inputIndex + 65).toChar()
}

fun getSpannedOrNull(htmlInput: String, flags: Int): Spanned? {
    return try {
        // A parsing failure yields null rather than an empty Spanned, unlike toSpannableString.
        HtmlCompat.fromHtml(htmlInput, flags)
    } catch (e: Exception) {
        printDebugStackTrace(e)
        null
    }
}
