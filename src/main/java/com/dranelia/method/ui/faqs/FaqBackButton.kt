/*
 * Names the back control carried in the FAQ screen state.
 */
package com.dranelia.method.ui.faqs

enum class FaqBackButton {
    BACK, CLOSE,
}
