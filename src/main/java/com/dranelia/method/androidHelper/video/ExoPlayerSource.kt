package com.dranelia.method.androidHelper.video

/**
 * A source of video players for a screen. UseCaseHiltModule binds it to ExoPlayerSourceImpl; no
 * caller in the app reads a member of it yet, so it declares none.
 */
interface ExoPlayerSource
