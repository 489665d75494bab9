/*
 * Holds the extra key shared by PlayerActivity's sender and reader.
 */
package com.dranelia.method.utils.player

const val BUNDLE_VIDEO_URL = "VideoURL"
