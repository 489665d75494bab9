/*
 * Tells apart two kinds of preview item, IMAGE and VIDEO, with no behaviour attached.
 */
package com.dranelia.method.common.compose.dialog

enum class PreviewItemType {
    IMAGE,
    VIDEO,
}
