/*
 * Bundle keys under which CreateTopicFragment saves the title, the content and the attachment
 * JSON.
 */
package com.dranelia.method.ui.forum.createtopic

internal const val BUNDLE_TITLE_NAME = "BUNDLE_TITLE_NAME"

internal const val BUNDLE_CONTENT_VALUE = "BUNDLE_CONTENT_VALUE"

internal const val BUNDLE_ATTACHMENT_LIST = "BUNDLE_ATTACHMENT_LIST"
