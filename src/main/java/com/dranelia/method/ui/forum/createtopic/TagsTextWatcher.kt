/*
 * Forwards each change to the tag field to the view model as the field's whole current text, not
 * just the changed part.
 */
package com.dranelia.method.ui.forum.createtopic

import android.text.Editable
import android.text.TextWatcher

/**
 * Class for watching the tag field's text.
 */
internal class TagsTextWatcher(
    private val provider: CreateTopicProvider,
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        // ignored
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence becomes an empty string, so the view model gets non-null text.
        val tagsText = charSequence?.toString().orEmpty()

        provider.viewModel.onTagsTextChanged(tagsText)
    }

    override fun afterTextChanged(editable: Editable?) {
        // ignored
    }
}
