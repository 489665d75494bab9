/*
 * Holds the user agent and the file-extension strings that MediaSourceBuilder matches against
 * URIs.
 */
package com.dranelia.method.views.player

object PlayerConstants {

    const val USER_AGENT = "Navi-Android-Play"

    const val FORMAT_M3U8 = "m3u8"
    const val FORMAT_MP3 = "mp3"
    const val FORMAT_MP4 = "mp4"
}
