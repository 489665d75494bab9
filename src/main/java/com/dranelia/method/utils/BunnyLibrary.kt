/*
 * Upload libraries, each carrying a display title, library id and key.
 */
package com.dranelia.method.utils

enum class BunnyLibrary(val title: String, val libraryId: String, val apiKey: String) {
    video(title = "comment video", "YOUR_LIBRARY_ID", "YOUR_API_KEY")
}
